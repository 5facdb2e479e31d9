/*
 * Shows product categories, each row with a remote image and a name rendered from HTML. The
 * constructor hands its list to ArrayAdapter, which supplies the count, and keeps the same list in
 * items for getView to read. Rows are recycled through a ViewHolder holding the image view, its
 * progress bar and the name text.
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
import com.fennovik.model.viewModel.ProductCatItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.ImageLoaderExt;

import java.util.List;

/**
 * Product category listing, customised list for each row item
 */
public class ProductCatListAdapter extends ArrayAdapter<ProductCatItem> {

    /**
     * Same object ArrayAdapter holds; final only stops the field being reassigned, not the list
     * being changed.
     */
    private final List<ProductCatItem> items;
    private LayoutInflater mInflater;
    private final int rowResourceId;
    private DisplayImageOptions doption;

    public ProductCatListAdapter(Context context, int resource,
            List<ProductCatItem> objects) {
        super(context, resource, objects);

        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = objects;
        this.rowResourceId = resource;

        // Shared by every row: category images are kept in memory and on disc.
        this.doption = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        ViewHolder holder;

        if (convertView == null) {
            // Inflate a new view
            rowView = mInflater.inflate(this.rowResourceId, parent, false);

            holder = new ViewHolder();
            holder.image = (ImageView) rowView.findViewById(R.id.mainImage);
            holder.loading = (ProgressBar) rowView.findViewById(R.id.loading);
            holder.text = (TextView) rowView.findViewById(R.id.mainCatTextView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        ProductCatItem item = items.get(position);

        // Names are parsed as HTML, so markup in a name appears as styling rather than as text.
        holder.text.setText(Html.fromHtml(item.getName()));
        // A recycled row's image view is given the new category's URL along with its progress bar.
        ImageLoaderExt.getInstance().displayImage(item.getImageUrl(),
                holder.image, holder.loading, this.doption);

        return rowView;
    }

    private static class ViewHolder {
        public ProgressBar loading;
        public ImageView image;
        public TextView text;
    }
}
