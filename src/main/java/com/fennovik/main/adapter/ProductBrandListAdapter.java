/*
 * Shows product brands as rows holding only the brand's icon, fetched from its URL. The list given
 * to the constructor is both handed to ArrayAdapter, which supplies the count, and kept in items,
 * which getView reads, so both see the same entries. Rows are recycled through a ViewHolder that
 * keeps the image view and its progress bar.
 */
package com.fennovik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.model.viewModel.ProductBrandItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.ImageLoaderExt;

import java.util.List;

public class ProductBrandListAdapter extends ArrayAdapter<ProductBrandItem> {

    /**
     * Public and the same object ArrayAdapter holds, so a change made through it alters both what
     * getView reads and the row count.
     */
    public List<ProductBrandItem> items;
    private LayoutInflater mInflater;
    private int rowResourceId;
    private DisplayImageOptions doption;

    public ProductBrandListAdapter(Context context, int resource,
            List<ProductBrandItem> objects) {
        super(context, resource, objects);

        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = objects;
        this.rowResourceId = resource;

        // Shared by every row: fetched icons are kept in memory and on disc.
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
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        ProductBrandItem item = items.get(position);
        // A recycled row's image view gets the new brand's URL, so the loader replaces the icon
        // shown earlier in that row.
        ImageLoaderExt.getInstance().displayImage(item.getIconUrl(),
                holder.image, holder.loading, this.doption);

        return rowView;
    }

    private static class ViewHolder {
        public ProgressBar loading;
        public ImageView image;
    }
}
