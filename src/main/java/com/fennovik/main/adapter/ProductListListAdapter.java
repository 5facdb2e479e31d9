/*
 * Binds a fixed product list into rows showing a plain-text name, the SKU and a thumbnail that
 * AssetManagement builds from the item's icon path. The same list is handed to ArrayAdapter and
 * kept in items. originalItems holds a copy taken at construction, so later changes to items leave
 * it as it was.
 */
package com.fennovik.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovik.model.viewModel.ProductListItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.helper.AssetManagement;

import java.util.ArrayList;
import java.util.List;

public class ProductListListAdapter extends ArrayAdapter<ProductListItem> {

	private final Context context;
	private final List<ProductListItem> items;
	private final int rowResourceId;
	public List<ProductListItem> originalItems;

	public ProductListListAdapter(Context context, int textViewResourceId, List<ProductListItem> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
		rowResourceId = textViewResourceId;
		originalItems = new ArrayList<ProductListItem>();
		originalItems.addAll(objects);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		final View rowView = inflater.inflate(rowResourceId, parent, false);
		final ImageView imageView = (ImageView) rowView.findViewById(R.id.mainImage);
		final TextView name_tv = (TextView) rowView.findViewById(R.id.productListTextView); 
		final TextView sku_tv = (TextView) rowView.findViewById(R.id.productListTextViewSku);
		

		// fill data
		ProductListItem item = items.get(position);
		name_tv.setText(item.getName());
		sku_tv.setText(item.getSku());
		// The thumbnail is fetched inside getView, before the row is returned.
		Drawable icon = AssetManagement.getInstance().getBitmatThumbnailFromPath(context, item.getImageUrl().getIconUrl());
		imageView.setImageDrawable(icon);

		return rowView;
	}
}
