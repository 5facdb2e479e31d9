/*
 * Lists business centres, each row showing a name plus either the centre's city or its telephone
 * number, as fixed once by the isCityMode flag. Rows come from DtoProvider by city id through
 * setData, from a caller's list through the other setData, or by search term through
 * setSearchData. The list and its size live in this class, not in ArrayAdapter, which is built
 * without objects, so getCount, getItem and getView all read these fields. Until a setter runs,
 * count is zero and items is null.
 */
package com.fennovik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fennovik.model.viewModel.BusinessCentreItem;
import com.fennovik.model.viewModel.BusinessCityItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.SearchTextWatcher;

import java.util.List;

public class BusinessCentreListAdapter extends ArrayAdapter<BusinessCentreItem>
    implements SearchTextWatcher.SearchAdapterData {
    private List<BusinessCentreItem> items;
    private LayoutInflater mInflater;
    private int rowResourceId;
    private boolean isCityMode;
    /**
     * Size of items taken when the list is set; getCount returns this snapshot, not the list's
     * current size.
     */
    private int count;

    public BusinessCentreListAdapter(Context context, int textViewResourceId,
            boolean isCityMode) {
        super(context, textViewResourceId);

        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.rowResourceId = textViewResourceId;

        this.isCityMode = isCityMode;
    }

    public void setData(Integer cityId) {
        // cityId is unboxed, so it must not be null. Unlike setSearchData, this setter does not
        // call notifyDataSetChanged.
        this.items = DtoProvider.getBusinessCentreList(cityId.intValue());
        this.count = items.size();
    }

    public void setData(List<BusinessCentreItem> listItems) {
        this.items = listItems;
        this.count = items.size();
    }

    @Override
    public void setSearchData(String searchTerm) {
        this.items = DtoProvider.getBusinessCentreList(searchTerm);
        this.count = this.items.size();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        ViewHolder holder;

        if (convertView == null) {
            // Inflate a new view
            rowView = mInflater.inflate(this.rowResourceId, parent, false);

            holder = new ViewHolder();

            holder.name = (TextView) rowView.findViewById(R.id.businesscentreName);
            holder.secondaryText = (TextView) rowView
                    .findViewById(R.id.businesscentreTel);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.name.setText(items.get(position).getName());

        // City mode looks up the centre's city by its city id; when no city matches, the text is
        // cleared so a recycled row does not keep the previous centre's city.
        if (this.isCityMode) {
            BusinessCityItem cityItem = DtoProvider.getBusinessCityById(items
                    .get(position).getCityId());
            if (cityItem != null) {
                holder.secondaryText.setText(cityItem.getName());
            } else {
                holder.secondaryText.setText("");
            }
        } else {
            // Phone mode shows the tel_text string, a space, then the centre's number.
            String telText = getContext().getString(R.string.tel_text);
            holder.secondaryText
                    .setText(telText + " " + items.get(position).getTel());
        }

        return rowView;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public BusinessCentreItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id only identifies a row within the list currently set.
        return position;
    }

    private static class ViewHolder {
        public TextView name;
        public TextView secondaryText;
    }
}
