/*
 * Shows event cities as a list of names and filters them in place by a search term. The caller's
 * list is the one ArrayAdapter displays, while originalItems holds a copy made in the constructor.
 * Each filter call clears the displayed list and refills it from that copy, so narrowing and
 * widening the term both work.
 */
package com.fennovik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fennovik.model.viewModel.EventCityItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.helper.SearchTextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists event cities, filterable by name
 */
public class EventCityListAdapter extends ArrayAdapter<EventCityItem>
        implements SearchTextWatcher.SearchFilter {
    private List<EventCityItem> items;
    private int rowResourceId;
    private Context context;

    /**
     * Keep a reference of the full list, for the search adapter to work with
     * later
     */
    public List<EventCityItem> originalItems;

    public EventCityListAdapter(Context context, int resource,
            List<EventCityItem> objects) {
        super(context, resource, objects);
        this.context = context;
        // Shared with super, so filter's clear and add calls alter what ArrayAdapter counts and
        // returns, and alter the caller's list as well.
        this.items = objects;
        this.rowResourceId = resource;
        this.originalItems = new ArrayList<EventCityItem>();
        this.originalItems.addAll(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row and ignores convertView.
        View row = inflater.inflate(rowResourceId, parent, false);

        TextView txt = (TextView) row.findViewById(R.id.cityName);

        EventCityItem item = items.get(position);
        txt.setText(item.getName());

        return row;
    }

    @Override
    public long getItemId(int position) {
        // The id is the event city's own id, not the position.
        return items.get(position).getId();
    }

    @Override
    public void filter(String charText) {
        // Term and names are compared in lowercase under the default locale as a substring test,
        // so "EAST" matches "West East"; an empty term puts every city back.
        charText = charText.toLowerCase(Locale.getDefault());
        this.items.clear();
        if (charText.length() == 0) {
            this.items.addAll(originalItems);
        } else {
            for (EventCityItem item : originalItems) {
                if (item.getName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    this.items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }
}
