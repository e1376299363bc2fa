package com.taltatro.securemessengerr.chat.transport;

import android.content.Intent;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.util.LogUtil;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

public class XmppConnectionManager2 {

    @SuppressWarnings("unused")
    public enum ConnectionState {
        CONNECTED, DISCONNECTED, CONNECTING
    }

    private XMPPTCPConnection connection;
    private ConnectionState   state = ConnectionState.DISCONNECTED;

    static XmppConnectionManager2 instance;

    private final ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void authenticated(XMPPConnection connection, boolean arg1) {
            LogUtil.debug("xcstatus" , "authenticated");
            state = ConnectionState.CONNECTED;
            XmppConnectionManager.onAuthenticated();
        }

        @Override
        public void connected(XMPPConnection connection) {
            LogUtil.debug("xcstatus" , "connected");
            AppController.xmppConnection = (AbstractXMPPConnection) connection;
        }

        @Override
        public void connectionClosed() {
            LogUtil.debug("xcstatus" , "connectionClosed");
            state = ConnectionState.DISCONNECTED;
            AppController.getInstance().stopConnectionService();
            Intent intent1 = new Intent("com.connection.disconnected");
            AppController.getContext()
                         .sendBroadcast(intent1);
        }

        @Override
        public void connectionClosedOnError(Exception arg1) {
            LogUtil.debug("xcstatus" , "connectionClosedOnError:" + arg1.getMessage());
            state = ConnectionState.DISCONNECTED;
            AppController.getInstance().stopConnectionService();

            Intent intent1 = new Intent("com.connection.disconnected");
            AppController.getContext()
                         .sendBroadcast(intent1);
        }

        @Override
        public void reconnectingIn(int arg0) {
            LogUtil.debug("xcstatus" , "reconnectingIn -> " + arg0);
            state = ConnectionState.CONNECTING;
        }

        @Override
        public void reconnectionFailed(Exception e) {
            LogUtil.debug("xcstatus" , "reconnectionFailed  " + e.getMessage());
            AppController.getInstance().stopConnectionService();
            state = ConnectionState.DISCONNECTED;
        }

        @Override
        public void reconnectionSuccessful() {
            LogUtil.debug("xcstatus" , "reconnectionSuccessful");
            state = ConnectionState.CONNECTED;
        }
    };

    public static XmppConnectionManager2 getInstance() {
        if (instance == null) {
            instance = new XmppConnectionManager2();
        }

        return instance;
    }

    private void registerListener() {
        connection.addConnectionListener(connectionListener);
    }

    public XMPPTCPConnection getConnection(XMPPTCPConnectionConfiguration.Builder configBuilder) {
        if (connection == null) {
            connection = new XMPPTCPConnection(configBuilder.build());
            connection.setPacketReplyTimeout(120000);
            registerListener();
        }

        return connection;
    }

    public void releaseConnection() {
        if (connection != null) {
            connection = null;
        }
    }

    public ConnectionState getState(){
        return state;
    }
}
