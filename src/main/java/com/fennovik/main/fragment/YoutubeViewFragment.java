package com.fennovik.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fennovik.tupperwaresg.R;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;

/**
 * Plays a YouTube video in the YouTube embed player inside a WebView, under the video's title.
 */
public class YoutubeViewFragment extends BaseFragment {

    private View mView;
    private WebView mWebView;

    /**
     * The keys must match the reads in onCreateView and onSaveInstanceState.
     */
    public static FragmentData createData(String videoUrl, String title) {
        FragmentData data = new FragmentData();
        data.put("Url", videoUrl);
        data.put("Title", title);
        return data;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_youtube_view, container, false);
        // workaround if this activity is destroyed and re created by system
        if (getData() == null && savedInstanceState != null) {
            setData(createData(savedInstanceState.getString("Url"), savedInstanceState.getString("Title")));
        }

        String url = (String) getData().get("Url");
        String title = (String) getData().get("Title");

        TextView titleView = (TextView) mView.findViewById(R.id.youtube_title);
        // Product and recipe names may hold HTML.
        titleView.setText(Html.fromHtml(title));

        mWebView = (WebView) mView.findViewById(R.id.youtube_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // The embed player needs a chrome client to play HTML5 video.
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl("https://www.youtube.com/embed/" + CommonFunctions.getYoutubeVideoId(url));
        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("Url", (String) getData().get("Url"));
        outState.putString("Title", (String) getData().get("Title"));
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getAssociatedTabTag() {
        return "Hidden";
    }

    @Override
    protected String getReportScreen() {
        return "Video - " + getData().get("Title");
    }

    /**
     * MainApp only detaches this fragment when moving on, so the player is stopped and released here.
     */
    @Override
    public void onDestroyView() {
        mWebView.loadUrl("about:blank");
        mWebView.destroy();
        mWebView = null;
        mView = null;
        super.onDestroyView();
    }
}
