/*
 * Binds video categories into rows with a plain-text name and an image that ImageLoaderExt loads
 * with memory and disk caching, shown with a progress bar in the row. Row views are recycled via a
 * ViewHolder stored in the tag, so the view lookups run once per view. The constructor's list is
 * shared with ArrayAdapter, whose count follows its size.
 */
package com.fennovik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.model.viewModel.VideoCatItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.ImageLoaderExt;

import java.util.List;

public class VideoCatListAdapter extends ArrayAdapter<VideoCatItem> {

	private LayoutInflater mInflater;
	protected final List<VideoCatItem> items;
	protected final int rowResourceId;
	private DisplayImageOptions doption;

	public VideoCatListAdapter(Context context, int rowResourceId, List<VideoCatItem> objects) {
		super(context, rowResourceId, objects);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = objects;
		this.rowResourceId = rowResourceId;
		doption = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// reuse views
		View rowView = convertView;
		final ViewHolder holder;
		// Inflation happens only when the list has no view to offer; a reused view keeps its
		// holder.
		if (rowView == null) {
			rowView = mInflater.inflate(rowResourceId, parent, false);
			holder = new ViewHolder();

			holder.image = (ImageView) rowView.findViewById(R.id.mainImage);
			holder.loading = (ProgressBar) rowView.findViewById(R.id.loading);
			holder.text = (TextView) rowView.findViewById(R.id.videoCatName);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// fill data
		VideoCatItem item = items.get(position);
		holder.text.setText(item.getName());
		// The image is requested on every bind, so a reused row is pointed at this item's image.
		ImageLoaderExt.getInstance().displayImage(item.getImageUrl(), holder.image, holder.loading, doption);
		return rowView;
	}

	private static class ViewHolder {
		public TextView text;
		public ImageView image;
		public ProgressBar loading;
	}
}
