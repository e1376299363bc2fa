/*
 * Fragment added without a container view that keeps the device's latest location while its host
 * is active. onCreate builds the API client, the location request and the settings request, in
 * that order, and then starts a settings check whose result arrives in onResult. A satisfied
 * check, an accepted resolution dialog or a granted permission each lead to
 * requestLocationUpdates. The client connects in onStart and disconnects in onStop. Updates are
 * removed in onPause and asked for again in onResume or onConnected once locationPermissionGranted
 * is true, and each new fix goes to lastLocation and Prefs.
 */
package com.taltatro.securemessengerr.util;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

/**
 * Class responsible for receiving the location updates from the Google API client
 */
public class LocationFragment extends android.support.v4.app.Fragment implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.common.api.ResultCallback<LocationSettingsResult>, com.google.android.gms.location.LocationListener {

    /**
     * Used both as the fragment manager tag in show and as the log tag for every message in this
     * class.
     */
    public static final String TAG = "k";

    /**
     * Set to false in onCreate and to true when a requestLocationUpdates call reports back;
     * onResume and onConnected read it to decide whether to restart updates.
     */
    protected Boolean locationPermissionGranted;

    protected com.google.android.gms.common.api.GoogleApiClient apiClient;

    protected LocationRequest locationRequest;

    /**
     * Most recent fix, replaced on each onLocationChanged call.
     */
    protected Location lastLocation;


    protected LocationSettingsRequest settingsRequest;

    public static LocationFragment newInstance() {
        return new LocationFragment();
    }

    public static void show(android.support.v7.app.AppCompatActivity activity) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(newInstance(), TAG);

        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, at the cost that the fragment may not be restored with it.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // locationRequest must already exist; onCreate calls createLocationRequest just before
        // this method.
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    /**
     * Checks if the device's location settings are adequate; the result is delivered
     * to this fragment.
     */
    protected void checkLocationSettings() {
        com.google.android.gms.location.LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest).setResultCallback(this);
    }

    public void startLocationCheck() {
        checkLocationSettings();
    }



    /**
     * Requests location updates, or asks for the fine location permission if it is not granted.
     */
    protected void requestLocationUpdates() {
        // When the permission is missing, the user is asked with request code 1000, and
        // onRequestPermissionsResult calls this method again only on a grant, so a denial ends the
        // chain.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {

            com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this).setResultCallback(new com.google.android.gms.common.api.ResultCallback<Status>(){
                @Override
                public void onResult(Status status) {
                    // Marks that updates have been requested at least once, which lets onResume
                    // and onConnected start them again after a pause or reconnect.
                    locationPermissionGranted = true;
                }
            });
        } else{
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    1000);
        }

    }

    /**
     * Removes the location updates. The flag stays set, so they are asked for again on resume.
     */
    protected void removeLocationUpdates() {
        com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, the resolution dialog, is handled; any other code leaves this
        // method without action.
        switch (requestCode) {
            // Request code supplied when showing the location settings resolution dialog.
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        LogUtil.info(TAG, "User agreed to make required location settings changes.");
                        // The settings now fit the request, but requestLocationUpdates still runs
                        // its own permission check before asking for updates.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000) {
            // An empty result array or a denial leaves updates off; only a grant retries
            // requestLocationUpdates, which then passes its permission check.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            }
        } else {
            // Other request codes go to the base fragment's handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Because the request sets a smallest displacement of 100, a new fix arrives here only
        // after the device has moved at least 100 meters since the last one.
        this.lastLocation = location;
        Prefs.setUserLocation(location);
        LogUtil.debug("Location","Lat : "+location.getLatitude()+", Long : "+location.getLongitude());
    }

    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.info(TAG, "Connected to GoogleApiClient");
        // After a stop the client connects again only after onResume, so the updates restart here.
        if (locationPermissionGranted)
            requestLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only the error code is logged and no resolution is tried, so location stays off until
        // the next connect in onStart.
        LogUtil.info(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        // 0: settings satisfied, 6: resolution required, 8502: settings change unavailable
        switch (status.getStatusCode()) {
            case 0:
                LogUtil.info(TAG, "All location settings are satisfied.");
                requestLocationUpdates();
                break;
            case 6:
                LogUtil.info(TAG, "Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");

                try {
                    // Shows the resolution dialog; the outcome arrives with request code 1.
                    status.startResolutionForResult(getActivity(), 1);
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
    public void onConnectionSuspended(int i) {
        // Only logs; updates are neither removed nor requested again here.
        LogUtil.info(TAG, "Connection suspended");

    }


    /**
     * Builds the Google API client with this fragment as connection callbacks and
     * connection failure listener.
     */
    protected synchronized void buildGoogleApiClient() {
        LogUtil.info(TAG, "Building GoogleApiClient");
        // getContext needs the fragment to be attached, which holds when onCreate calls this
        // method.
        apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks((com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(com.google.android.gms.location.LocationServices.API)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts false on each creation, so updates begin only after a new settings check and
        // permission flow.
        locationPermissionGranted = false;

        // Order matters: buildLocationSettingsRequest reads locationRequest, and
        // startLocationCheck needs both apiClient and settingsRequest.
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
        locationRequest.setInterval(500L);

        // Fastest rate for active location updates.
        locationRequest.setFastestInterval(500L);

        locationRequest.setPriority(104);

        // With both intervals at 500 ms, movement is what limits delivery: the 500 ms pace applies
        // only once the device has moved at least 100 meters.
        locationRequest.setSmallestDisplacement(100.0F);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A completed connection calls onConnected, which restarts updates if the flag is already
        // true.
        apiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pause comes before stop, so onPause has already removed updates by the time the client
        // disconnects.
        apiClient.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume after onStart the connection may still be pending; in that case
        // isConnected is false, and onConnected restarts updates once the client connects.
        if (apiClient.isConnected()
                && locationPermissionGranted) {
            requestLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removal goes through apiClient, so it is attempted only while the client is connected.
        if (apiClient.isConnected()) {
            removeLocationUpdates();
        }
    }
}
