// Stand-in for Play services maps: a marker icon, which the stand-in map never draws.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
