/*
 * Inflates a static thank-you layout, shown under the Opportunity tab after a callback form is
 * posted successfully.
 */
package com.fennovik.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.BaseFragment;

public class OpportunityThankFragment extends BaseFragment {
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_opportunity_thank, container, false);

        return mView;
    }

    @Override
    public String getAssociatedTabTag() {
        return "Opportunity";
    }

    @Override
    protected String getReportScreen() {
        return "Opportunity Thank You";
    }

    /* onDestroyView : make mView null */
    @Override
    public void onDestroyView () {
        // Dropping the reference lets the old view hierarchy be released once it is detached.
        mView = null;
        super.onDestroyView();
    }
}
