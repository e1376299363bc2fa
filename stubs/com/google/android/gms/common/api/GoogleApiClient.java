// Stand-in for Google Play services (play-services-base, not served here): the client that the
// location API is used through. connect() reports onConnected to the ConnectionCallbacks on the main
// looper; location work itself is done by the platform's LocationManager (see LocationServices).
// Only the members the project calls.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract boolean isConnecting();

    public abstract Context getContext();

    public static final class Builder {

        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api<?> api) {
            return this; // the only API used is LocationServices.API
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /**
         * Unlike the real builder, build() needs no addApi call beforehand, and no added API is
         * kept.
         */
        public GoogleApiClient build() {
            return new Client(context, connectionCallbacks, failedListeners);
        }
    }

    private static final class Client extends GoogleApiClient {

        private static final int DISCONNECTED = 0;
        private static final int CONNECTING = 1;
        private static final int CONNECTED = 2;

        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks;
        private final List<OnConnectionFailedListener> failedListeners;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private volatile int state = DISCONNECTED;

        Client(Context context, List<ConnectionCallbacks> connectionCallbacks,
               List<OnConnectionFailedListener> failedListeners) {
            this.context = context;
            this.connectionCallbacks = new ArrayList<>(connectionCallbacks);
            this.failedListeners = new ArrayList<>(failedListeners);
        }

        @Override
        public void connect() {
            if (state != DISCONNECTED) {
                return;
            }
            state = CONNECTING;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (state != CONNECTING) {
                        return; // disconnected before the connection was made
                    }
                    // Here the only failure is a missing location service, reported as
                    // SERVICE_MISSING with no resolution.
                    if (context.getSystemService(Context.LOCATION_SERVICE) == null) {
                        state = DISCONNECTED;
                        for (OnConnectionFailedListener listener : failedListeners) {
                            listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                        }
                        return;
                    }
                    state = CONNECTED;
                    for (ConnectionCallbacks callbacks : connectionCallbacks) {
                        callbacks.onConnected(null);
                    }
                }
            });
        }

        @Override
        public void disconnect() {
            // Only resets the state: a connect still posted then does nothing, and location
            // registrations for this client drop themselves on their next update.
            state = DISCONNECTED;
        }

        @Override
        public boolean isConnected() {
            return state == CONNECTED;
        }

        @Override
        public boolean isConnecting() {
            return state == CONNECTING;
        }

        @Override
        public Context getContext() {
            return context;
        }
    }
}
