package com.fennovik.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;

/**
 * Shows a link tapped in the opportunity description, inside the Opportunity tab.
 */
public class OpportunityUrlFragment extends BaseFragment {

    private View mView;

    /**
     * The key must match the reads in onCreateView and onSaveInstanceState.
     */
    public static FragmentData createData(String url) {
        FragmentData data = new FragmentData();
        data.put("Url", url);
        return data;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_opportunity_url, container, false);
        // workaround if this activity is destroyed and re created by system
        if (getData() == null && savedInstanceState != null) {
            setData(createData(savedInstanceState.getString("Url")));
        }

        WebView webView = (WebView) mView.findViewById(R.id.opportunity_url_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links and redirects stay inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl((String) getData().get("Url"));
        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("Url", (String) getData().get("Url"));
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getAssociatedTabTag() {
        return "Opportunity";
    }

    @Override
    protected String getReportScreen() {
        return "Opportunity Link";
    }

    @Override
    public void onDestroyView() {
        mView = null;
        super.onDestroyView();
    }
}
