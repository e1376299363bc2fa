/*
 * Runs the XMPP connect and disconnect for the app, with all connection state kept in
 * AppController's static fields: connectTask holds the XmppConnectTask and xmppConnection the live
 * connection. onStartCommand checks for the stop action first, then takes credentials from the
 * intent or, after a sticky restart, from the stored profile. Missing credentials stop the service
 * without a sticky restart; otherwise START_STICKY asks Android to recreate the service after it
 * is killed.
 */
package com.taltatro.securemessengerr.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.chat.transport.XmppConnectionManager;
import com.taltatro.securemessengerr.network.response.auth.UserData;
import com.taltatro.securemessengerr.tasks.XmppConnectTask;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;

import org.jivesoftware.smack.AbstractXMPPConnection;

/**
 * Keeps the XMPP session alive. A start without action connects through XmppConnectTask with the
 * "user_name" (jid local part) and "password" (jkey) extras, unless a session is authenticated or a
 * connect is already running. The action "stopConnectionService" drops the connection and the
 * static XMPP state and stops the service; the ping watchdog is left to the caller.
 */
public class ConnectionService extends Service {

    private static final String TAG = "ConnectionService";
    private static final String ACTION_STOP = "stopConnectionService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Checked before any credentials are read, so a stop intent needs no extras.
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            stopConnection();
            return START_NOT_STICKY;
        }

        String user = null;
        String password = null;
        if (intent != null) {
            user = intent.getStringExtra("user_name");
            password = intent.getStringExtra("password");
        } else {
            // Sticky restart: the intent is gone, so the stored profile supplies the credentials.
            UserData userData = Prefs.getUserProfile();
            if (userData != null && !Validator.isBlank(userData.getJid())) {
                // Takes the local part of the jid, e.g. "user@host" gives "user"; a jid starting
                // with @ gives an empty user, which the check below rejects.
                user = userData.getJid().split("@")[0];
                password = userData.getJkey();
            }
        }

        if (Validator.isBlank(user) || Validator.isBlank(password)) {
            LogUtil.error(TAG, "No credentials, connection not started");
            stopSelf();
            return START_NOT_STICKY;
        }

        // A second start while a task runs or a session is live only keeps the sticky mode; no
        // second task is made.
        if (AppController.isXmppAuthenticated() || isConnecting()) {
            LogUtil.debug(TAG, "Already connected or connecting");
            return START_STICKY;
        }

        // Stored statically so later starts and stopConnection can see and cancel it.
        AppController.connectTask = new XmppConnectTask(user, password, this);
        AppController.connectTask.execute();
        return START_STICKY;
    }

    /**
     * Only a RUNNING task counts; a PENDING or FINISHED one lets a new task start.
     */
    private static boolean isConnecting() {
        return AppController.connectTask != null
                && AppController.connectTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * Safe to run again: the connection's connectionClosed callback sends this action a second
     * time, and by then the static state is already cleared.
     */
    private void stopConnection() {
        if (isConnecting()) {
            // cancel(true) also interrupts the task's thread.
            AppController.connectTask.cancel(true);
        }

        // Held in a final local so the thread keeps the connection after clearStaticState resets
        // the shared state.
        final AbstractXMPPConnection connection = AppController.xmppConnection;
        if (connection != null) {
            // disconnect waits for the writer and closes the socket, so it stays off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        LogUtil.error(TAG, e.toString());
                    }
                }
            }).start();
        }

        // Runs at once, without waiting for the disconnect thread to finish.
        XmppConnectionManager.getInstance().releaseConnection();
        AppController.clearStaticState();
        LogUtil.debug(TAG, "Connection service stopped");
        stopSelf();
    }
}
