/*
 * AsyncTask that opens the XMPP connection off the main thread, using the stored username and
 * password plus the host, port and domain from Constants. doInBackground hands off to connect,
 * which calls XmppConnectionManager.connect. onPostExecute passes through deliverResult to the
 * superclass, so nothing further runs after the connection attempt.
 */
package com.taltatro.securemessengerr.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.taltatro.securemessengerr.chat.transport.XmppConnectionManager;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.util.LogUtil;

public class XmppConnectTask extends AsyncTask<Void, Void, Void> {

    String username, password;
    Context context;

    /**
     * Call this for connect xmpp
     * @param username
     * @param password
     * @param context
     */
    public XmppConnectTask(String username, String password, Context context) {
        this.context = context;
        this.username = username;
        this.password = password;
    }

    /**
     * Any exception is logged and swallowed, and null is returned either way, so a caller cannot
     * tell success from failure by the result.
     */
    protected Void connect(Void... voids) {
        try {
            XmppConnectionManager.connect(username, password, Constants.serverHost, Constants.port, Constants.serverDomain, context);
        } catch (Exception error) {
            LogUtil.error("XMPPConTask", error.toString());
        }
        return null;
    }

    protected void deliverResult(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return connect(voids);
    }

    @Override
    protected void onPostExecute(Void result) {
        deliverResult(result);
    }
}
