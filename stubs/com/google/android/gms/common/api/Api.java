// Stand-in for Google Play services (play-services-base, not served here): names an API that a
// GoogleApiClient is built with (only LocationServices.API here).
package com.google.android.gms.common.api;

public final class Api<O> {

    public Api() {
    }
}
