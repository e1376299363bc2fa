/*
 * Uploads the device token stored in Prefs on the IntentService worker thread. It sends only when
 * Prefs marks the token as not yet on the server and the network is available. A successful reply
 * sets that mark, so later starts of the service skip the request.
 */
package com.taltatro.securemessengerr.firebase;

import android.app.IntentService;
import android.content.Intent;

import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.NetworkUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.api.AuthApi;
import com.taltatro.securemessengerr.network.request.auth.UpdateDeviceTokenRequest;

public class UpdateDeviceTokenService extends IntentService {

    public UpdateDeviceTokenService() {
        super("UpdateDeviceTokenService");
    }

    private void sendTokenToServer() {
        AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class, true);

        // Both the access token and the device token are read from Prefs when the call is built,
        // so the newest stored token is sent.
        authApi.updateDeviceToken(new UpdateDeviceTokenRequest(Prefs.getAccessToken(), Prefs.getDeviceToken()))
                .enqueue(new BaseCallback<ApiResponse>(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response != null) {
                    LogUtil.error(TAG, response.getMessage());
                    // The flag is set only on a reported success; any other outcome leaves it
                    // false, so the next start of this service tries again.
                    if (response.isSuccess()) {
                        Prefs.setDeviceTokenUpdateOnServer(true);
                    }
                }
            }

            @Override
            public void onResponseError(retrofit2.Response<ApiResponse> response) {
                if (response != null) {
                    LogUtil.error(TAG, response.message());
                }
            }
        });
    }

    void sendTokenIfNeeded() {
        // Both checks must pass; with no network the call is skipped until the service is started
        // again.
        if (!Prefs.isDeviceTokenUpdateOnServer() && NetworkUtil.isNetworkAvailable(this, false)) {
            sendTokenToServer();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sendTokenIfNeeded();
    }
}
