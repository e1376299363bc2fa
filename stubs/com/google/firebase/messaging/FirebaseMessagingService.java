// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not served here):
// an android.app.Service to which a push is delivered as an Intent with the action
// "com.google.firebase.MESSAGING_EVENT" whose extras are the message. onStartCommand builds a
// RemoteMessage from the extras, calls onMessageReceived on a background thread, and stops the
// service once every delivered message has been handled.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FirebaseMessagingService extends Service {

    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null || !ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(new RemoteMessage(intent.getExtras()));
                } finally {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // stops only when no later start is still pending
                            stopSelf(startId);
                        }
                    });
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }
}
