package com.taltatro.securemessengerr.util;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.t;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

/**
 * Class responsible for receiving the location updates from the Google API client
 */
public class LocationFragment extends android.support.v4.app.l implements com.google.android.gms.common.api.c_2.b_2, com.google.android.gms.common.api.c_2.c_3, com.google.android.gms.common.api.g<LocationSettingsResult>, com.google.android.gms.location.f {

    public static final String TAG = "k";

    protected Boolean locationPermissionGranted;

    protected com.google.android.gms.common.api.c_2 apiClient;

    protected LocationRequest locationRequest;

    protected Location lastLocation;


    protected LocationSettingsRequest settingsRequest;

    public static LocationFragment newInstance() {
        return new LocationFragment();
    }

    public static void show(android.support.v7.a.d_2 activity) {
        t transaction = activity.e().a();
        transaction.a(newInstance(), TAG);

        transaction.b();
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.a_2} to build
     * a {@link LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.a_2 builder = new LocationSettingsRequest.a_2();
        builder.a(locationRequest);
        settingsRequest = builder.a();
    }

    /**
     * Checks if the device's location settings are adequate; the result is delivered
     * to this fragment.
     */
    protected void checkLocationSettings() {
        com.google.android.gms.location.h.d.a(apiClient, settingsRequest).a(this);
    }

    public void startLocationCheck() {
        checkLocationSettings();
    }



    /**
     * Requests location updates, or asks for the fine location permission if it is not granted.
     */
    protected void requestLocationUpdates() {
        if (android.support.v4.content.a_2.b(m(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {

            com.google.android.gms.location.h.b.a(apiClient, locationRequest, this).a(new com.google.android.gms.common.api.g<Status>(){
                @Override
                public void a(Status status) {
                    locationPermissionGranted = true;
                }
            });
        } else{
            a(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    1000);
        }

    }

    /**
     * Removes the location updates.
     */
    protected void removeLocationUpdates() {
        com.google.android.gms.location.h.b.a(apiClient, this).a(new com.google.android.gms.common.api.g<Status>() {
            @Override
            public void a(Status status) {
                locationPermissionGranted = false;
            }
        });
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code supplied when showing the location settings resolution dialog.
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        LogUtil.info(TAG, "User agreed to make required location settings changes.");
                        requestLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        LogUtil.info(TAG, "User chose not to make required location settings changes.");
                        break;
                }
                break;
        }
    }

    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            }
        } else {
            super.a(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void a(Location location) {
        this.lastLocation = location;
        Prefs.setUserLocation(location);
        LogUtil.debug("Location","Lat : "+location.getLatitude()+", Long : "+location.getLongitude());
    }

    @Override
    public void a(Bundle bundle) {
        LogUtil.info(TAG, "Connected to GoogleApiClient");
    }

    @Override
    public void a(ConnectionResult connectionResult) {
        LogUtil.info(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.c());
    }

    @Override
    public void a(LocationSettingsResult result) {
        final Status status = result.a();
        // 0: settings satisfied, 6: resolution required, 8502: settings change unavailable
        switch (status.g()) {
            case 0:
                LogUtil.info(TAG, "All location settings are satisfied.");
                requestLocationUpdates();
                break;
            case 6:
                LogUtil.info(TAG, "Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");

                try {
                    // Shows the resolution dialog; the outcome arrives with request code 1.
                    status.a(m(), 1);
                } catch (IntentSender.SendIntentException e) {
                    LogUtil.info(TAG, "PendingIntent unable to execute request.");
                }
                break;
            case 8502:
                LogUtil.info(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                break;
        }
    }

    @Override
    public void a_(int i) {
        LogUtil.info(TAG, "Connection suspended");

    }


    /**
     * Builds the Google API client with this fragment as connection callbacks and
     * connection failure listener.
     */
    protected synchronized void buildGoogleApiClient() {
        LogUtil.info(TAG, "Building GoogleApiClient");
        apiClient = new com.google.android.gms.common.api.c_2.a_2(l())
                .a((com.google.android.gms.common.api.c_2.b_2) this)
                .a((com.google.android.gms.common.api.c_2.c_3) this)
                .a(com.google.android.gms.location.h.a)
                .b();
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        locationPermissionGranted = false;

        buildGoogleApiClient();
        createLocationRequest();
        buildLocationSettingsRequest();

        startLocationCheck();
    }

    /**
     * Sets up the location request: 500 ms update intervals, priority 104 and a
     * smallest displacement of 100.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();

        // Desired interval for active location updates.
        locationRequest.a(500L);

        // Fastest rate for active location updates.
        locationRequest.b(500L);

        locationRequest.a(104);

        locationRequest.a(100.0F);
    }

    @Override
    public void e() {
        super.e();

        apiClient.b();
    }

    @Override
    public void f() {
        super.f();

        apiClient.c();
    }

    @Override
    public void u() {
        super.u();

        if (apiClient.d()
                && locationPermissionGranted) {
            requestLocationUpdates();
        }
    }

    @Override
    public void v() {
        super.v();

        if (apiClient.d()) {
            removeLocationUpdates();
        }
    }
}
