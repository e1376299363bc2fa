// Stand-in for Google Play services location (play-services-location, not served here). The fused
// location API hands on to the platform's LocationManager: a request is served by the GPS provider
// for priority 100 (high accuracy) and by the network provider otherwise (whichever is enabled,
// preferred one first), with the request's interval and smallest displacement. Updates for a client
// stop once it is disconnected. The settings check answers SUCCESS.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationServices {

    public static final Api<Void> API = new Api<>();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationApiImpl();
    public static final SettingsApi SettingsApi = new SettingsApiImpl();

    private LocationServices() {
    }

    private static final class SettingsApiImpl implements SettingsApi {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                           LocationSettingsRequest locationSettingsRequest) {
            // The real check can answer RESOLUTION_REQUIRED when location settings fall short;
            // this one reports 0 whatever the device settings.
            return new PendingResult<>(new LocationSettingsResult(new Status(0)));
        }
    }

    private static final class FusedLocationApiImpl implements FusedLocationProviderApi {

        private static final int PRIORITY_HIGH_ACCURACY = 100;
        private static final int PRIORITY_NO_POWER = 105;

        private final Map<LocationListener, Registration> registrations = new HashMap<>();

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                            LocationListener listener) {
            // The client's connection state is not checked here, while the real API throws
            // IllegalStateException when the client is not connected yet.
            LocationManager locationManager = locationManager(client);
            Registration registration;
            synchronized (registrations) {
                registration = registrations.remove(listener);
                if (registration != null) {
                    registration.locationManager.removeUpdates(registration);
                }
                registration = new Registration(client, locationManager, listener);
                registrations.put(listener, registration);
            }
            // Updates always arrive on the main looper, while the real call delivers on the
            // calling thread's looper; request.fastestInterval is not passed on.
            locationManager.requestLocationUpdates(chooseProvider(locationManager, request.priority),
                    request.interval, request.smallestDisplacement, registration, Looper.getMainLooper());
            return new PendingResult<>(new Status(0));
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            Registration registration;
            synchronized (registrations) {
                registration = registrations.remove(listener);
            }
            if (registration != null) {
                registration.locationManager.removeUpdates(registration);
            }
            return new PendingResult<>(new Status(0));
        }

        private static LocationManager locationManager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        private static String chooseProvider(LocationManager locationManager, int priority) {
            if (priority == PRIORITY_NO_POWER) {
                return LocationManager.PASSIVE_PROVIDER;
            }
            String[] order = priority == PRIORITY_HIGH_ACCURACY
                    ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                    : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
            for (String provider : order) {
                if (locationManager.isProviderEnabled(provider)) {
                    return provider;
                }
            }
            // none enabled: wait on the first one the device has until the user turns it on
            List<String> all = locationManager.getAllProviders();
            for (String provider : order) {
                if (all.contains(provider)) {
                    return provider;
                }
            }
            return LocationManager.PASSIVE_PROVIDER;
        }

        /** Adapts a platform listener to the Play-services one; drops itself once its client is disconnected. */
        private final class Registration implements android.location.LocationListener {

            final GoogleApiClient client;
            final LocationManager locationManager;
            final LocationListener listener;

            Registration(GoogleApiClient client, LocationManager locationManager, LocationListener listener) {
                this.client = client;
                this.locationManager = locationManager;
                this.listener = listener;
            }

            @Override
            public void onLocationChanged(Location location) {
                if (!client.isConnected() && !client.isConnecting()) {
                    synchronized (registrations) {
                        if (registrations.get(listener) == this) {
                            registrations.remove(listener);
                        }
                    }
                    locationManager.removeUpdates(this);
                    return;
                }
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }
    }
}
