// Stand-in for Google Play services (play-services-base, not served here): a result carrying a Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
