/*
 * Lists videos either of a category or matching a search keyword. setData loads a whole category
 * at once, so count equals mark and onScroll never adds rows. setSearchData loads the first 200
 * matches at most, sets count to the total and sets mark to the rows held; onScroll then appends
 * pages of 100, in search mode only. getView fills in the title, the description, an info line of
 * elapsed upload time and view count, and an image, reusing views through a ViewHolder. Before
 * either setter runs, count and mark are 0, so getCount reports no rows.
 */
package com.fennovik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.model.viewModel.VideosListItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.SearchTextWatcher;
import com.fennovik.util.system.ImageLoaderExt;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoListAdapter extends ArrayAdapter<VideosListItem> implements AbsListView.OnScrollListener, SearchTextWatcher.SearchAdapterData{

	private LayoutInflater mInflater;
	private List<VideosListItem> items;
	private int rowResourceId;
	private DisplayImageOptions doption;
	/**
	 * Held weakly so the adapter does not keep the context alive; get() returns null once the
	 * context is collected. It is used for the elapsed-time text.
	 */
	private WeakReference<Context> mContext;

	private int count;
	/**
	 * Rows loaded so far, and the offset of the next search page.
	 */
	private int mark;

	private boolean searchMode;
	private String searchTerm;

	public VideoListAdapter(Context context, int rowResourceId) {
		super(context, rowResourceId);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.rowResourceId = rowResourceId;
		doption = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		mContext = new WeakReference<Context>(context);
	}

	public void setData(Integer category) {
		searchMode = false;
		items = DtoProvider.getVideosInCat(category);
		count = items.size();
		mark = items.size();
		notifyDataSetChanged();
	}

	@Override
	public void setSearchData(String keyword) {
		searchMode = true;
		searchTerm = keyword;
		count = DtoProvider.getVideoCount(keyword);
		items = DtoProvider.getVideoList(keyword, 0, 200);
		mark = items.size();
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// reuse views
		View rowView = convertView;
		final ViewHolder holder;
		if (rowView == null) {
			rowView = mInflater.inflate(rowResourceId, parent, false);
			holder = new ViewHolder();

			holder.image = (ImageView) rowView.findViewById(R.id.videoImage);
			holder.loading = (ProgressBar) rowView.findViewById(R.id.progress_bar);
			holder.title = (TextView) rowView.findViewById(R.id.videoTitle);
			holder.info = (TextView) rowView.findViewById(R.id.videoInfo);
			holder.desc = (TextView) rowView.findViewById(R.id.videoDescription);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// fill data
		VideosListItem item = items.get(position);
		holder.title.setText(item.getTitle());
		holder.desc.setText(item.getDescription());
		// Filled with the elapsed-time text and the view count; a view count of 120 ends the line
		// with "120 views".
		String formatInfo = "%s ago    %d views";
		String info = String.format(formatInfo,
				CommonFunctions.convertToElapsedTime(mContext.get(), item.getUploadDate()), item.getViewCount());
		holder.info.setText(info);
		ImageLoaderExt.getInstance().displayImage(item.getIconUrl(), holder.image, holder.loading, doption);
		return rowView;
	}


	private static class ViewHolder {
		public ImageView image;
		public ProgressBar loading;
		public TextView title;
		public TextView info;
		public TextView desc;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This quick check runs outside the lock and is repeated inside it together with
		// searchMode, so the load, the append and the mark update happen as one step. With count
		// 350, a visible end at 200 loads from offset 200 and mark becomes 300. At 300 the last 50
		// arrive, mark becomes 400 and getCount returns 350.
		if (((firstVisibleItem + visibleItemCount) % 100) == 0 && mark < count) {
			synchronized (this) {
				if (((firstVisibleItem + visibleItemCount) % 100) == 0
						&& mark < count 
						&& searchMode) {
					List<VideosListItem> moreItems = DtoProvider.getVideoList(searchTerm,mark, 100);
					items.addAll(moreItems);
					mark += 100;
					notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Only the loaded rows are reported, so no position past them is asked for. The list's end
		// falls on the next page's start, where onScroll loads it.
		return Math.min(count, mark);
	}

	@Override
	public VideosListItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
