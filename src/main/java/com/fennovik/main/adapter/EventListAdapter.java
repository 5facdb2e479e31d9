/*
 * Shows events, each row with a remote image, name, HTML-rendered description and reformatted
 * date. Events come from DtoProvider, by event city id through setData or by search term through
 * setSearchData. The list and its size are kept here rather than in ArrayAdapter, which gets no
 * objects, so until a setter runs, count is zero and items is null. Rows are recycled through a
 * ViewHolder, and each bind starts an image load into the row's image view alongside its progress
 * bar.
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
import com.fennovik.model.viewModel.EventDetail;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.SearchTextWatcher;
import com.fennovik.util.system.ImageLoaderExt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Event listing, customised list for each row item
 */
public class EventListAdapter extends ArrayAdapter<EventDetail> implements
    SearchTextWatcher.SearchAdapterData {

    private List<EventDetail> items;
    private LayoutInflater mInflater;
    private int rowResourceId;
    /**
     * Size taken when items is set; getCount returns this value, not the list's current size.
     */
    private int count;
    private DisplayImageOptions doption;

    public EventListAdapter(Context context, int resource) {
        super(context, resource);

        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.rowResourceId = resource;

        // Shared by every row: loaded images are kept in memory and on disc.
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
            holder.image = (ImageView) rowView.findViewById(R.id.event_image);
            holder.loading = (ProgressBar) rowView.findViewById(R.id.loading);
            holder.name = (TextView) rowView.findViewById(R.id.eventName);
            holder.date = (TextView) rowView.findViewById(R.id.eventDate);
            holder.desc = (TextView) rowView
                    .findViewById(R.id.eventDescription);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        EventDetail item = items.get(position);

        // A recycled row's image view is handed to the loader again with the new URL, together
        // with the row's progress bar.
        ImageLoaderExt.getInstance().displayImage(item.getImageUrl(),
                holder.image, holder.loading, this.doption, 500);

        holder.name.setText(item.getName());

        // The description is parsed as HTML, so tags appear as styling rather than as text.
        holder.desc.setText(Html.fromHtml(item.getDescription()));

        // Starts as the raw string so that, when parsing fails, the stored value is shown
        // unchanged.
        String formatedTime = item.getDate();
        try {
            SimpleDateFormat orgFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // Input is year-month-day with a 24-hour time; output is the two-digit day, the short
            // month name in the default locale and the four-digit year, dropping the time.
            SimpleDateFormat newFormat = new SimpleDateFormat("dd MMM yyyy");
            Date date = orgFormat.parse(item.getDate());
            formatedTime = newFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.date.setText(formatedTime);

        return rowView;
    }

    public void setData(int eventCityId) {
        // Unlike setSearchData, this does not call notifyDataSetChanged.
        this.items = DtoProvider.getEventsByCity(eventCityId);
        this.count = items.size();
    }

    @Override
    public void setSearchData(String searchTerm) {
        this.items = DtoProvider.getEventList(searchTerm);
        this.count = this.items.size();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public EventDetail getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id only identifies a row within the list currently set.
        return position;
    }

    private static class ViewHolder {
        public ProgressBar loading;
        public ImageView image;
        public TextView name;
        public TextView desc;
        public TextView date;
    }
}
