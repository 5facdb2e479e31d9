/*
 * Binds recipe categories into rows with a plain-text name and an image loaded by ImageLoaderExt,
 * cached in memory and on disk, with a progress bar in the row. Views are recycled through a
 * ViewHolder kept in the row's tag. The constructor's list is shared with ArrayAdapter, which
 * counts rows from it. items and rowResourceId are protected and final, so subclasses can read
 * them but not replace them.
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
import com.fennovik.model.viewModel.RecipeCatItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.ImageLoaderExt;

import java.util.List;

public class RecipeCatListAdapter extends ArrayAdapter<RecipeCatItem> {

	private LayoutInflater mInflater;
	protected final List<RecipeCatItem> items;
	protected final int rowResourceId;
	private DisplayImageOptions doption;

	public RecipeCatListAdapter(Context context, int rowResourceId, List<RecipeCatItem> objects) {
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
		// A fresh view is inflated only when none is offered for reuse; otherwise the holder from
		// its tag saves the lookups.
		if (rowView == null) {
			rowView = mInflater.inflate(rowResourceId, parent, false);
			holder = new ViewHolder();

			holder.image = (ImageView) rowView.findViewById(R.id.simpleRowImageItemId);
			holder.loading = (ProgressBar) rowView.findViewById(R.id.progress_bar);
			holder.text = (TextView) rowView.findViewById(R.id.simpleRowNameItemId);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// fill data
		RecipeCatItem item = items.get(position);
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
