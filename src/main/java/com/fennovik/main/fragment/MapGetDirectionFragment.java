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

public class MapGetDirectionFragment extends BaseFragment{
	
	/* mView : the root view of this fragment */
    private View mView;

    /**
     * The keys must match the reads in onCreateView. The current position is passed as Double and
     * the target as Float, and the casts there depend on these types.
     */
    public static FragmentData createData(Double current_lat, Double current_lng, Float target_lat, Float target_lng) {
		FragmentData data = new FragmentData();
		data.put("Current Lat", current_lat);
		data.put("Current Lng", current_lng);
		data.put("Target Lat", target_lat);
		data.put("Target Lng", target_lng);
		return data;
	}
    
    /**
     * Initialize the contents of the Fragment's UI
     */
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
    	mView = inflater.inflate(R.layout.fragment_map_getdirection, container, false);
    	
    	WebView mapView = (WebView) mView.findViewById(R.id.mapview_getdirection);
    	mapView.getSettings().setJavaScriptEnabled(true);
    	// A plain WebViewClient makes links and redirects load inside this WebView rather than in
    	// another app.
    	mapView.setWebViewClient(new WebViewClient());
    	
    	// These casts only hold for data built by createData. A value of another type throws
    	// ClassCastException, and a missing key gives null, which fails at toString below.
    	Double current_lat = (Double) getData().get("Current Lat");
    	Double current_lng = (Double) getData().get("Current Lng");
    	Float target_lat = (Float) getData().get("Target Lat");
    	Float target_lng = (Float) getData().get("Target Lng");

    	
    	// Current 1.3, 103.8 and target 1.35, 103.9 give "...?saddr=1.3,103.8&daddr=1.35,103.9".
    	String mapPath = "http://maps.google.com/maps?saddr=" + 
    			current_lat.toString() + "," + current_lng.toString() + 
    			"&daddr=" + 
    			target_lat.toString() + "," + target_lng.toString();
    	mapView.loadUrl(mapPath);
    	return mView;
    }
  
    /* Get tag of the parent tab, this should always be defined in the subclass */
    @Override
    public String getAssociatedTabTag() {
        return "Hidden";
    }

    /* getReportScreen : implement the abstract function, return the screen name for reporting */
    @Override
    protected String getReportScreen() {
        return null;
    }
    
    /**
     * Called when the view previously created by onCreateView(LayoutInflater, ViewGroup, Bundle) has been detached from the fragment. The next time the fragment needs to be displayed, a new view will be created.
     */
    @Override
    public void onDestroyView() {
    	// Release the detached root view so it is not held after its destruction.
    	mView = null;
    	super.onDestroyView();
    }
	
}
