// Stand-in for Play services location: the listener fused location updates are passed to.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
