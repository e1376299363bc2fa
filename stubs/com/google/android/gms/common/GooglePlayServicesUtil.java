// Stand-in for Google Play services (play-services-base, not served here). Here the location part of
// Play services is carried by the platform's LocationManager, so the services count as available
// whenever the device has one.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // The real check also returns codes like SERVICE_VERSION_UPDATE_REQUIRED; this one never
        // does.
        return context.getSystemService(Context.LOCATION_SERVICE) != null
                ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
