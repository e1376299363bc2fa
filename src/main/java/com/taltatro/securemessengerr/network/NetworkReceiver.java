/*
 * Restarts the chat connection when the device regains a network. On a connectivity broadcast, it
 * does nothing until login is verified. It then reads the network info from the extras. If that
 * network is connected and the XMPP connection is neither connected nor connecting, it asks
 * AppController to start the connection service.
 */
package com.taltatro.securemessengerr.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.chat.transport.XmppConnectionManager;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Prefs;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            LogUtil.debug("app", "Network connectivity change");
            // Until login is verified there is no session to reconnect, so the change is ignored.
            if(!Prefs.isLoginVerified()){
                LogUtil.info("NetworkReceiver","login not verified, so should not act on network changed");
                return;
            }
            if (intent.getExtras() != null) {
                NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                    LogUtil.info("app", "Network " + ni.getTypeName() + " connected"+
                            "\n Connection status: "+XmppConnectionManager.getInstance().getState().toString());
                    // States are compared by their string form, ignoring case. Skipping CONNECTED
                    // and CONNECTING keeps a second start from overlapping a live or pending
                    // connection.
                    if(!XmppConnectionManager.getInstance().getState().toString().
                            equalsIgnoreCase(XmppConnectionManager.ConnectionState.CONNECTED.toString()) &&
                            ! XmppConnectionManager.getInstance().getState().toString().
                                    equalsIgnoreCase(XmppConnectionManager.ConnectionState.CONNECTING.toString()))
                        AppController.getInstance().startConnectionService();
                } else {
                    LogUtil.info("app", "Network " +
                            "\n Connection status: "+XmppConnectionManager.getInstance().getState().toString());
                }
            }
        }
    }
}
