// Stand-in for Google Play services location (play-services-location, not served here): receives the
// location updates requested through LocationServices.FusedLocationApi.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
