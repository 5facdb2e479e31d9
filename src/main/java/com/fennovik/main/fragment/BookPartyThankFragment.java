/*
 * Shows the thank-you screen that BookPartyFragment opens after the server returns a zero result.
 * It only inflates its layout and supplies a fixed tab tag and report screen name.
 */
package com.fennovik.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.BaseFragment;

public class BookPartyThankFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_party_thank, container, false);
        return view;
    }

    @Override
    public String getAssociatedTabTag() {
        return "Hidden";
    }

    @Override
    protected String getReportScreen() {
        return "BookAParty Thank You";
    }
}
