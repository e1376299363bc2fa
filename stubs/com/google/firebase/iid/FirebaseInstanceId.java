// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, not served here): the
// per-install token is a random UUID made on first use and kept in the application's
// SharedPreferences, so it stays the same until the app data is cleared. Only the members the
// project calls: getInstance() and getToken().
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String STORAGE_NAME = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    /** The instance for the running application. */
    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** The token of this install, or null when there is no application context to keep it in. */
    public synchronized String getToken() {
        Context context = currentApplication();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            // This token is a random UUID made on the device, while the Firebase library gets its
            // token from the Firebase servers and can return null until one has been issued.
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    // The real library gets its context from a content provider; here the running Application is
    // looked up from the framework instead.
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
