/*
 * Lists recipes either of a category or matching a keyword, loading all of them at once from
 * DtoProvider. Each setter replaces items and sets count to its size. getCount reports count
 * rather than the size of ArrayAdapter's own list, which the constructor leaves empty. Before a
 * setter runs count is 0, so no row is requested while items is null. Rows are recycled through a
 * ViewHolder, and images load through ImageLoaderExt.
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
import com.fennovik.model.viewModel.RecipesListItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.SearchTextWatcher;
import com.fennovik.util.system.ImageLoaderExt;

import java.util.List;

public class RecipesListAdapter extends ArrayAdapter<RecipesListItem> implements SearchTextWatcher.SearchAdapterData {

	private LayoutInflater mInflater;
	protected List<RecipesListItem> items;
	protected int rowResourceId;
	/**
	 * Mirrors items.size() after each setter; it is the row count the list sees.
	 */
	protected int count;
	private DisplayImageOptions doption;

	public RecipesListAdapter(Context context, int rowResourceId) {
		super(context, rowResourceId);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
		if (rowView == null) {
			rowView = mInflater.inflate(rowResourceId, parent, false);
			holder = new ViewHolder();

			holder.image = (ImageView) rowView.findViewById(R.id.simpleRowImageItemId);
			holder.name = (TextView) rowView.findViewById(R.id.simpleRowNameItemId);
			holder.loading = (ProgressBar) rowView.findViewById(R.id.progress_bar);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// fill data
		RecipesListItem item = items.get(position);
		holder.name.setText(item.getName());
		ImageLoaderExt.getInstance().displayImage(item.getImageFile(), holder.image, holder.loading, doption,500);
		
		return rowView;
	}

	private static class ViewHolder {
		public ImageView image;
		public TextView name;
		public ProgressBar loading;
	}

	public void setData(Integer category) {
		items = DtoProvider.getRecipesInCategory(category);	
		// Unlike setSearchData, this does not call notifyDataSetChanged.
		count = items.size();
	}

	@Override
	public void setSearchData(String keyword) {
		// The keyword goes to the same getRecipesInCategory name that setData uses, here taking a
		// String.
		items = DtoProvider.getRecipesInCategory(keyword);	
		count = items.size();
		// Refreshes the list so it picks up the new count and rows.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public RecipesListItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
