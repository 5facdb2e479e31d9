/*
 * Supplies contact-us topics to a spinner. ArrayAdapter inflates or reuses each row from the given
 * layout and fills the text view with the item's toString() text. Both getView and getDropDownView
 * then pass the row through setLabel, which replaces that text with the topic's name.
 */
package com.fennovik.main.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fennovik.model.dataModel.PageData;

import java.util.List;

/**
 * Contact-us topic spinner: shows each topic's name, in the closed spinner and in the drop-down.
 */
public class ContactUsSpinnerAdapter extends ArrayAdapter<PageData.ContactUsData.ContactUsTopic> {

	/**
	 * Id of the label inside each row. It must exist in the row layout, since setLabel casts and
	 * dereferences the lookup result.
	 */
	private final int textViewResourceId;

	public ContactUsSpinnerAdapter(Context context, int resource, int textViewResourceId,
			List<PageData.ContactUsData.ContactUsTopic> topics) {
		super(context, resource, textViewResourceId, topics);
		this.textViewResourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return setLabel(position, super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return setLabel(position, super.getDropDownView(position, convertView, parent));
	}

	/**
	 * Runs after ArrayAdapter has filled the row, so the name written here is what the user sees.
	 */
	private View setLabel(int position, View view) {
		TextView label = (TextView) view.findViewById(textViewResourceId);
		label.setText(getItem(position).getName());
		return view;
	}
}
