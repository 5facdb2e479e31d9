/*
 * Shows wishlist products with an HTML-rendered name, the SKU, an image loaded by ImageLoader and
 * a checkbox whose state lives on each item's isSelected flag. Every getView inflates a new row
 * and attaches a click listener that flips the flag and swaps the checkbox background, so the
 * selection survives rows being rebuilt. getCount and getItem read items, which setItemList can
 * replace without touching ArrayAdapter's own list.
 */
package com.fennovik.main.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovik.model.viewModel.ProductListItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.helper.ImageLoader;

import java.util.List;

public class WishlistItemAdapter extends ArrayAdapter<ProductListItem> {

	private Context context;
	private List<ProductListItem> items;
	private int rowResourceId;

	public WishlistItemAdapter(Context context, int resourceId, List<ProductListItem> objects) {
		super(context, resourceId, objects);
		this.context = context;
		this.items = objects;
		this.rowResourceId = resourceId;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = inflater.inflate(rowResourceId, parent, false);
		final ImageView imageView = (ImageView) rowView.findViewById(R.id.wishlistImageView);
		final TextView textView = (TextView) rowView.findViewById(R.id.wishlistTextView);
		final Button checkBox = (Button) rowView.findViewById(R.id.wishlistItemCheckBox);
		final ImageView checkBoxImage = (ImageView) rowView.findViewById(R.id.wishlist_image_checkbox);
		final TextView skuTv = (TextView) rowView.findViewById(R.id.wishlistSkuTextView);

		final ProductListItem item = items.get(position);

		String itemName = item.getName();
		textView.setText(Html.fromHtml(itemName));
		final String sku = item.getSku();
		skuTv.setText(sku);

		final ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.progress_bar);
		// The row's progress bar is passed along with the target view for the image load.
		ImageLoader.loadBitmap(item.getImageUrl().getIconUrl(), progressBar, imageView);
		Boolean isItemSelected = item.getIsSelected();
		// The background is set from the stored flag, so a rebuilt row shows the current
		// selection.
		if (isItemSelected){
			checkBoxImage.setBackgroundResource(R.drawable.ic_cb_checked);
		}
		else {
			checkBoxImage.setBackgroundResource(R.drawable.ic_cb_normal);
		}
		// Each row gets its own listener bound to this item and to this row's checkbox image.
		checkBox.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				// toggle the selection and update the checkbox background
				item.setIsSelected(!item.getIsSelected());
				if(item.getIsSelected()){
					checkBoxImage.setBackgroundResource(R.drawable.ic_cb_checked);
				}
				else{
					checkBoxImage.setBackgroundResource(R.drawable.ic_cb_normal);
				}
			}
		});

		return rowView;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	public void setItemList(List<ProductListItem> itemList) {
		// Only the reference is swapped; no notifyDataSetChanged is called here.
		items = itemList;
	}

	@Override
	public ProductListItem getItem(final int position) {
		return items.get(position);
	}

	@Override 
	public boolean isEnabled(int position) {
		// Every row is enabled, whatever its position.
		return true;
	}
}
