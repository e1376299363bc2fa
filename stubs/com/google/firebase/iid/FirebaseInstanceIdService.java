// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, not served here): an
// android.app.Service whose onTokenRefresh() is called, on a background thread, when the service is
// started (the platform starts it with "com.google.firebase.INSTANCE_ID_EVENT" when the token
// changes); the service then stops itself.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public class FirebaseInstanceIdService extends Service {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void onTokenRefresh() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onTokenRefresh();
                } finally {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopSelf(startId);
                        }
                    });
                }
            }
        }, "FirebaseInstanceIdService").start();
        return START_NOT_STICKY;
    }
}
