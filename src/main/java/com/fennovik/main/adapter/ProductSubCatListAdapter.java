/*
 * Binds subcategory items into rows with an HTML-rendered name and an image that ImageLoaderExt
 * loads while a progress bar shows. Rows are recycled: the first inflation stores a ViewHolder in
 * the view's tag and later calls reuse it. The list given to the constructor also backs
 * ArrayAdapter, so its size sets the row count.
 */
package com.fennovik.main.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.model.viewModel.ProductSubCatItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.ImageLoaderExt;

import java.util.List;

public class ProductSubCatListAdapter extends ArrayAdapter<ProductSubCatItem> {

	private LayoutInflater mInflater;
	private final List<ProductSubCatItem> items;
	private final int rowResourceId;
	/**
	 * Options shared by every row: loaded images are cached in memory and on disk.
	 */
	private DisplayImageOptions doption;

	public ProductSubCatListAdapter(Context context, int textViewResourceId, List<ProductSubCatItem> objects) {
		super(context, textViewResourceId, objects);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
		rowResourceId = textViewResourceId;
		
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
		// Inflates only when the list has no view to recycle; the holder keeps the lookups, so
		// findViewById runs once per view.
		if (rowView == null) {
			rowView = mInflater.inflate(rowResourceId, parent, false);
			holder = new ViewHolder();

			holder.image = (ImageView) rowView.findViewById(R.id.mainImage);
			holder.loading = (ProgressBar) rowView.findViewById(R.id.loading);
			holder.text = (TextView) rowView.findViewById(R.id.subCatTextView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// fill data
		ProductSubCatItem item = items.get(position);
		// Parsed as HTML, so markup in the name is rendered.
		holder.text.setText(Html.fromHtml(item.getName()));
		ImageLoaderExt.getInstance().displayImage(item.getImageUrl(), holder.image, holder.loading, doption);
		return rowView;
	}

	private static class ViewHolder {
		public TextView text;
		public ImageView image;
		public ProgressBar loading;
	}
}
