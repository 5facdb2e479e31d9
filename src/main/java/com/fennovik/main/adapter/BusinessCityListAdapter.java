/*
 * Shows business cities as a list of names and narrows it in place as the user types. The
 * constructor uses the caller's list as the one ArrayAdapter displays and copies it into
 * originalItems. Each filter call rebuilds the displayed list from that copy, so earlier filters
 * never lose cities.
 */
package com.fennovik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fennovik.model.viewModel.BusinessCityItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.helper.SearchTextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists business cities, filterable by name
 */
public class BusinessCityListAdapter extends ArrayAdapter<BusinessCityItem>
        implements SearchTextWatcher.SearchFilter {
    private List<BusinessCityItem> items;
    private int rowResourceId;
    private Context context;

    /**
     * Keep a reference of the full list, for the search adapter to work with
     * later
     */
    public List<BusinessCityItem> originalItems;

    public BusinessCityListAdapter(Context context, int resource,
            List<BusinessCityItem> objects) {
        super(context, resource, objects);
        this.context = context;
        // Same list object that super was given, so clearing and refilling it in filter changes
        // what ArrayAdapter counts and returns, and also changes the caller's list.
        this.items = objects;
        this.rowResourceId = resource;
        this.originalItems = new ArrayList<BusinessCityItem>();
        this.originalItems.addAll(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View row = inflater.inflate(rowResourceId, parent, false);

        TextView txt = (TextView) row.findViewById(R.id.cityName);

        BusinessCityItem item = items.get(position);
        txt.setText(item.getName());

        return row;
    }

    @Override
    public long getItemId(int position) {
        // Returns the city's own id rather than the position.
        return items.get(position).getId();
    }

    @Override
    public void filter(String charText) {
        // Both sides are lowercased in the default locale, so matching ignores case: "NORTH"
        // becomes "north" and matches a city named "North Point". An empty term restores every
        // city.
        charText = charText.toLowerCase(Locale.getDefault());
        this.items.clear();
        if (charText.length() == 0) {
            this.items.addAll(originalItems);
        } else {
            for (BusinessCityItem item : originalItems) {
                if (item.getName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    this.items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }
}
