// Stand-in for Play services maps: the callback a ready map is handed to.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
