/*
 * Shows a web page under a title, both taken from the fragment's FragmentData. createData stores
 * the URL and the name under fixed keys. onCreateView rebuilds that data from the saved Bundle
 * when the system recreated the fragment without it, then renders the name as the title and loads
 * the URL. onSaveInstanceState writes both values back under the same keys so that a later
 * recreation can read them.
 */
package com.fennovik.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;

/**
 * Shows an event's web page inside the app, titled with the event name.
 */
public class FindOutMoreFragment extends BaseFragment {

    private View mView;

    /**
     * The keys must match the reads in onCreateView and onSaveInstanceState.
     */
    public static FragmentData createData(String url, String name) {
        FragmentData data = new FragmentData();
        data.put("Url", url);
        data.put("Name", name);
        return data;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_find_out_more, container, false);
        // workaround if this activity is destroyed and re created by system
        if (getData() == null && savedInstanceState != null) {
            // Runs only when no data was passed in and a saved state exists, as after the process
            // was recreated.
            setData(createData(savedInstanceState.getString("Url"), savedInstanceState.getString("Name")));
        }

        TextView title = (TextView) mView.findViewById(R.id.find_out_more_title);
        // Html.fromHtml renders markup and entities in the name as styled text rather than showing
        // them literally.
        title.setText(Html.fromHtml((String) getData().get("Name")));

        WebView webView = (WebView) mView.findViewById(R.id.find_out_more_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links and redirects stay inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl((String) getData().get("Url"));
        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reads the current data, so the keys here must stay the same as those in createData.
        outState.putString("Url", (String) getData().get("Url"));
        outState.putString("Name", (String) getData().get("Name"));
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getAssociatedTabTag() {
        return "Hidden";
    }

    @Override
    protected String getReportScreen() {
        // The name is used raw here, without the HTML rendering that the title gets.
        return "Event Find Out More - " + getData().get("Name");
    }

    @Override
    public void onDestroyView() {
        // Drops the reference so the fragment does not keep the old view tree while it has no
        // view.
        mView = null;
        super.onDestroyView();
    }
}
