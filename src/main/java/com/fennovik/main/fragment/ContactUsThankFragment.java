/*
 * Displays a fixed thank-you layout after the contact form is sent, reporting its own screen name
 * and sharing the "ContactUs" tab tag with ContactUsFragment.
 */
package com.fennovik.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.BaseFragment;

public class ContactUsThankFragment extends BaseFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_contact_us_thank, container, false);
	}
	
	@Override
	protected String getReportScreen() {
		return "Contact Us Thank You";
	}

	@Override
	public String getAssociatedTabTag() {
		return "ContactUs";
	}
}
