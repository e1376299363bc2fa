/*
 * Started service that, on its first start, connects a GoogleApiClient to fused location and
 * requests high-accuracy updates. Each fix is saved to Prefs and uploaded as latitude and
 * longitude through ProfileApi from an AsyncTask. The static running flag lets other code see
 * whether an instance exists between onCreate and onDestroy. A missing location permission or a
 * failed connection stops the service, and onDestroy disconnects the client.
 */
package com.taltatro.securemessengerr.location;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.ProfileApi;

public class LocationSenderService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private GoogleApiClient googleApiClient;
    static LocationManager locationManager;
    private final long interval = 60000L;
    /**
     * Makes only the first onStartCommand build and connect a client; later starts do nothing
     * until onDestroy clears it.
     */
    private boolean tracking = false;
    /**
     * True from onCreate to onDestroy of this service.
     */
    private static volatile boolean running = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    /**
     * Reads the static flag, so the answer covers only this process.
     */
    public static boolean isRunning(Context context) {
        return running;
    }

    private void startTracking() {

        LogUtil.debug("LocationService", "startTracking");
        // Without Play Services no client is built and no updates arrive, but the service keeps
        // running.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

            if (!googleApiClient.isConnected() || !googleApiClient.isConnecting()) {
                googleApiClient.connect();
            }
        } else {
            LogUtil.debug("LocationService", "unable to connect to google play services.");
        }
    }

    public static boolean isGpsEnabled(Context context) {
        // The LocationManager is cached in a static field from the first context passed in.
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        boolean result = false;
        // Any exception from the provider query leaves the result false.
        try {
            result = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug("LocationService", "GPS enabled->" + result);
        return result;
    }

    private void stopTracking() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("LocationService", "Location services destroyed");
        tracking = false;
        running = false;
        stopTracking();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The value returned is Service's default start mode.
        if (!tracking) {
            LogUtil.debug("LocationService", "about to start tracking....");
            tracking = true;
            startTracking();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public static void sendLocation(Location location) {
        // The full name is used because android.location.Location is also imported; coordinates
        // become strings by concatenation, so a latitude of 12.5 is sent as "12.5".
        final com.taltatro.securemessengerr.network.request.auth.Location locationBody = new com.taltatro.securemessengerr.network.request.auth.Location();
        locationBody.lat = "" + location.getLatitude();
        locationBody.lng = "" + location.getLongitude();
        // The call is enqueued asynchronously, and the callback's only work is logging the result.
        ApiClient.getInstance().createService(ProfileApi.class).updateLatLong(locationBody).enqueue(new BaseCallback<ApiResponse>(null) {
            @Override
            public void onSuccess(ApiResponse response) {
                LogUtil.info(TAG, "Send location success"+response.getMessage());
            }

            @Override
            public void onResponseError(retrofit2.Response<ApiResponse> response) {
                LogUtil.info(TAG, "Send location failed"+response.message());
            }
        });
    }


    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            LogUtil.debug("LocationService", "position: " + location.getLatitude() +
                    ", " + location.getLongitude() + " accuracy: " + location.getAccuracy());

            Prefs.setUserLocation(location);
            new LocationUploadTask(location).execute();

        } else {
            LogUtil.debug("LocationService", "NO POSITION FOUND");
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.debug("LocationService", "onConnected");

        final LocationRequest request = LocationRequest.create();
        // Updates require at least 1 metre of movement, and priority 100 is
        // LocationRequest.PRIORITY_HIGH_ACCURACY.
        request.setSmallestDisplacement(1.0F);
        request.setPriority(100);

        // The permission is checked when the client connects; without it the service stops itself,
        // and onDestroy then disconnects the client.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, request, this);
        } else {
            stopSelf();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtil.debug("LocationService", "onConnectionFailed");
        // The client is disconnected before stopSelf, and onDestroy repeats the check harmlessly.
        stopTracking();
        stopSelf();
    }

    @Override
    public void onConnectionSuspended(int i) {
        LogUtil.debug("LocationService", "GoogleApiClient connection has been suspend");
    }


    /**
     * Calls sendLocation off the main thread for one fix; the network request itself is still
     * enqueued asynchronously by Retrofit.
     */
    private class LocationUploadTask extends AsyncTask<Void, Void, Void> {
        private Location location;

        LocationUploadTask(Location location) {
            this.location = location;

        }

        @Override
        protected Void doInBackground(Void... params) {

            sendLocation(location);

            return null;
        }
    }
}
