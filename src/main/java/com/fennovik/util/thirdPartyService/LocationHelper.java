package com.fennovik.util.thirdPartyService;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Wraps a GoogleApiClient for fused location. It connects on construction and keeps the latest
 * update as a fallback for getLastLocation.
 */
public class LocationHelper implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private GoogleApiClient mLocationClient;
    private LocationRequest mLocationRequest;
    private boolean mUpdatesRequested;

    private Context mContext;
    SharedPreferences mPrefs;
    private Location backupLocation;

    // Constructor
    public LocationHelper(Context context) {

        Log.e("", "LocationHelper");

        // Open Shared Preferences
        mContext = context;
        mPrefs = mContext.getSharedPreferences("AppSharedPrefs", Context.MODE_PRIVATE);

        mLocationClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect() returns before the client is connected, so calls made before onConnected see
        // isConnected() as false and do nothing or return null.
        mLocationClient.connect();
        // Create the LocationRequest object
        mLocationRequest = LocationRequest.create();
        // Set the update interval
        mLocationRequest.setInterval(5000);
        // Use high accuracy
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Set the fastest update interval
        mLocationRequest.setFastestInterval(1000);
        // Start with updates turned off
        mUpdatesRequested = false;

    }

    /*
     * Returns the last known location, or the last location received
     * from updates if none is known.
     */
    public Location getCurrentLocation() {
        Log.e("getCurrentLocation", ".");

        // servicesConnected() may show an error dialog or toast on each call when Play services is
        // missing.
        if (servicesConnected() && mLocationClient.isConnected()) {
            Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);
            if (currentLocation != null) {
                return currentLocation;
            } else {
                // backupLocation is set only by onLocationChanged, so it stays null until
                // requestLocationUpdates has delivered at least one update.
                if (backupLocation != null) {
                    Log.e("getCurrentLocation", "get backup location");
                    return backupLocation;
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }

    }

    public void requestLocationUpdates() {

        // The flag stops the listener from being registered twice. It is set only after the
        // request is made.
        if (servicesConnected() && !mUpdatesRequested && mLocationClient.isConnected()) {
            Log.e("requestLocationUpdates", ".");
            LocationServices.FusedLocationApi.requestLocationUpdates(this.mLocationClient, this.mLocationRequest, this);
            mUpdatesRequested = true;
        }
    }

    public void removeLocationUpdates() {

        if (servicesConnected() && mUpdatesRequested && mLocationClient.isConnected()) {
            Log.e("removeLocationUpdates", ".");
            LocationServices.FusedLocationApi.removeLocationUpdates(this.mLocationClient, this);
            mUpdatesRequested = false;
        }
    }

    // Reconnect when the connection is suspended
    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects on suspension. The flag is left unchanged, so any update request stays marked
        // as active.
        mLocationClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e("onConnectionFailed", ".");
    }


    @Override
    public void onConnected(Bundle dataBundle) {
        Log.e("onConnected", ".");
    }

    //Define a DialogFragment that displays the error dialog
    public static class ErrorDialogFragment extends DialogFragment {
        // Global field to contain the error dialog
        private Dialog mDialog;

        //Default constructor. Sets the dialog field to null
        public ErrorDialogFragment() {
            super();
            mDialog = null;
        }

        //Set the dialog to display
        public void setDialog(Dialog dialog) {
            mDialog = dialog;
        }

        //Return a Dialog to the DialogFragment.
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // setDialog must be called before the fragment is shown, or this returns null.
            return mDialog;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e("onLocationChanged", ".");
        // Keeps only the most recent update.
        this.backupLocation = location;
    }

    /**
     * Verify that Google Play services is available before making a request.
     *
     * @return true if Google Play services is available, otherwise false
     */
    public boolean servicesConnected() {

        // Check that Google Play services is available
        int resultCode =
                GooglePlayServicesUtil.
                        isGooglePlayServicesAvailable(mContext);

        // If Google Play services is available
        if (resultCode == ConnectionResult.SUCCESS) {

            // Continue
            return true;
            // Google Play services was not available for some reason
        } else {

            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // The cast requires mContext to be an Activity. Any other Context throws
                // ClassCastException here.
                GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) this.mContext, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(this.mContext, "context device is not supported.", Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }
}
