/*
 * Shows a map centred on a latitude and longitude passed in the fragment data, with one marker at
 * that point and one marker for each business centre that DtoProvider returns as nearby. The
 * nested SupportMapFragment is fetched from the child fragment manager, and all markers and the
 * camera are set inside its asynchronous ready callback. On destroy, location updates are stopped
 * through the application's helper, and the map fragment is removed.
 */
package com.fennovik.main.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fennovik.TApplication;
import com.fennovik.model.viewModel.BusinessCentreNearbyItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.system.BaseFragment;

import java.util.List;

//This fragment is used to display Google Maps.

public class SearchNearbyResultFragment extends BaseFragment implements GoogleMap.OnMarkerClickListener
{
    /**
     * Both keys must be present in the fragment data as Double values, or the unboxing in
     * initilizeMap fails.
     */
    public static final String LOCATION_LAT = "Latitude" ;
    public static final String LOCATION_LNG = "Longtitude" ;

    private GoogleMap googleMap;
 
    private View mView;
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_search_nearby_result, container, false);

        initilizeMap();

        return mView;
    }

    @Override
    public String getAssociatedTabTag() {
        return "Hidden";
    }
    
    private void initilizeMap() {
    	
		// Both values are read before the callback, which captures them as final locals.
		double target_lat = (Double) getData().get(LOCATION_LAT);
		double target_lng = (Double) getData().get(LOCATION_LNG);
		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {

				LatLng target = new LatLng(target_lat, target_lng);

				MarkerOptions yourMarker = new MarkerOptions()
						.position(target).title("your location");

				// This marker uses the default hue, so it stands apart from the business-centre
				// markers below.
				googleMap.addMarker(yourMarker);
				List<BusinessCentreNearbyItem> businessCentresNearby = DtoProvider
						.getNearbyBusinessCentres(target_lat, target_lng);

				for (BusinessCentreNearbyItem item : businessCentresNearby) {
					// Each coordinate passes through float before it becomes a double.
					double bcLat = item.getLatitude().floatValue();
					double bcLng = item.getLongitude().floatValue();
					LatLng businessCenterLocation = new LatLng(bcLat, bcLng);

					MarkerOptions marker = new MarkerOptions()
							.position(businessCenterLocation)
							.title(item.getName())
							.icon(BitmapDescriptorFactory.defaultMarker(210));

					googleMap.addMarker(marker);
				}
				// Zoom 12 centred on the searched point; the camera is moved without animation,
				// after all markers are added.
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.zoom(12).target(target).build();

				googleMap.moveCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition));
			}
		});
	}
      
    @Override
    public void onDestroyView() {

        ((TApplication) getActivity().getApplication())
                .getLocationHelper().removeLocationUpdates();
        
        SupportMapFragment f = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map);

        if (f != null) {

        	FragmentManager fM = getFragmentManager();
        	fM.beginTransaction()
            	.remove(f)
            	.commitAllowingStateLoss();
        }
        mView = null;
        
        super.onDestroyView();
        
    }

	@Override
     public boolean onMarkerClick(Marker arg0) {

		return true;
	}

	@Override
	protected String getReportScreen() {
		return "Search Nearby";
	}
}
