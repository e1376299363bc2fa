/*
 * Reacts to Firebase token refreshes by keeping the newest token in Prefs and starting
 * UpdateDeviceTokenService to upload it.
 */
package com.taltatro.securemessengerr.firebase;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Prefs;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private void storeToken(String token) {
        // Null, blank or unchanged tokens are ignored, so a refresh that repeats the stored token
        // starts no upload.
        if (token != null && token.trim().length() > 0 && !token.equals(Prefs.getDeviceToken())) {
            Prefs.setDeviceToken(token);
            // Clearing the flag before the service starts makes sendTokenIfNeeded send this token,
            // and only a successful reply sets it back.
            Prefs.setDeviceTokenUpdateOnServer(false);
            startService(new Intent(this, UpdateDeviceTokenService.class));
        }
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        LogUtil.debug("MyFirebaseIIDService", "Refreshed token");
        storeToken(refreshedToken);
    }
}
