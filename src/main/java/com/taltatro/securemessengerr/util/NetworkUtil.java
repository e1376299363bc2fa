/*
 * Reports whether any network on the device is connected, using the older network list below
 * Lollipop and per-network lookups from Lollipop on, and can show a toast when none is connected.
 */
package com.taltatro.securemessengerr.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.taltatro.securemessengerr.R;

/**
 * Helper class to check network state
 */
public class NetworkUtil {

    /**
     * Checks internet connection of the device
     *
     * @param context Context of the caller
     * @param isShowToast whether to show a toast when no network is connected
     * @return true if any network of the device is connected
     */
    public static boolean isNetworkAvailable(Context context, boolean isShowToast) {
        // Stays false unless a connected network is found, so a missing service or a thrown
        // exception counts as "no network".
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // Below Lollipop the device's network list is read directly; from Lollipop on,
                // each Network is looked up one by one.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
                    if (networkInfo != null) {
                        for (int i = 0; i < networkInfo.length; i++) {
                            // The first network in CONNECTED state ends the search; connecting or
                            // suspended networks do not count.
                            if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                                isConnected = true;
                                break;
                            }
                        }
                    }
                } else {
                    for (Network network : connectivityManager.getAllNetworks()) {
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            isConnected = true;
                            break;
                        }
                    }
                }

            }
        } catch (Exception exception) {
            // Errors are only logged, and the method then reports no connection.
            LogUtil.error(">>>", exception.toString());
        }

        // The toast is shown only when the result is false and the caller asked for it, so a
        // connected device never sees it.
        if (!isConnected && isShowToast) {
            MessageHelper.showToast(context, context.getString(R.string.no_internet_connection_pls_chk_connection));
        }
        return isConnected;
    }
}
