// Stand-in for Google Play services location (play-services-location, not served here): the wanted
// update interval, priority and smallest displacement. Only the members the project calls.
package com.google.android.gms.location;

public final class LocationRequest {

    long interval = 3600000L;
    long fastestInterval = 600000L;
    int priority = 102;
    float smallestDisplacement = 0F;

    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        // No checks here; the real one rejects negatives and, until setFastestInterval is called,
        // also sets the fastest interval to a sixth of this one.
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    /** 100 high accuracy, 102 balanced power, 104 low power, 105 no power. */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }
}
