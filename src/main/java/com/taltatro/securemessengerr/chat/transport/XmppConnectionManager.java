/*
 * Sets up and tracks the Smack XMPPTCPConnection kept in AppController.xmppConnection. connect
 * registers the vCard and message-archive providers, builds a configuration that requires TLS,
 * obtains the connection from the singleton, connects and logs in, and then starts
 * PingAlarmManager. The instance's ConnectionListener keeps state current, and on authentication
 * it calls onAuthenticated. That method broadcasts, sets up pings and the chat and multi-user chat
 * managers, and then either schedules an old-message fetch for a new user or announces presence.
 * Close events stop the connection service and broadcast com.connection.disconnected.
 */
package com.taltatro.securemessengerr.chat.transport;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.chat.chatobjects.ChatUser;
import com.taltatro.securemessengerr.chat.xmpp.HistoryPacketParser;
import com.taltatro.securemessengerr.chat.xmpp.VCardProfile;
import com.taltatro.securemessengerr.chat.sync.GroupRejoinTask;
import com.taltatro.securemessengerr.chat.sync.ResendMessagesTask;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Scheduler;
import com.taltatro.securemessengerr.network.response.auth.UserData;


import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.vcardtemp.provider.VCardProvider;

/**
 * Holds app-wide connection state in static fields, and in its one instance the connection and
 * its state. connect must run before onAuthenticated, because onAuthenticated broadcasts through
 * context.
 */
public class XmppConnectionManager {
    /**
     * Set by connect and read by onAuthenticated and by the delayed old-messages broadcast.
     */
    public static Context context;
    public static PingFailedListener pingFailedListener;
    public static PingManager pingManager;
    /**
     * Seconds passed to PingManager.setPingInterval: the fast value for a new user, the slow one
     * otherwise.
     */
    public static int fastPingInterval = 10;
    public static int slowPingInterval = 15;
    /**
     * Runs from the listener's authenticated callback, so this whole setup runs again on every
     * authentication of the connection.
     */
    public static void onAuthenticated(){
        Intent intent = new Intent("com.connection.authenticated");
        context.sendBroadcast(intent);

        // Only logs. Nothing in this file reconnects after a failed ping.
        pingFailedListener = new PingFailedListener() {
            @Override
            public void pingFailed() {
                LogUtil.debug("pingmanager", "ping failed...");
            }
        };
        pingManager = PingManager.getInstanceFor(AppController.xmppConnection);
        pingManager.registerPingFailedListener(pingFailedListener);

        // Binds the shared chat manager, which createChat otherwise creates lazily, to the current
        // connection.
        AppController.chatManager = ChatManager.getInstanceFor(AppController.xmppConnection);
        MucManager.manager = MultiUserChatManager.getInstanceFor(AppController.xmppConnection);
        MucManager.registerInvitationListener(MucManager.manager, context);

        // A new user gets the fast ping and, 20000 ms later, a local broadcast with groupExtraKey
        // set to false. Presence is not announced on this path.
        if (Prefs.isUserNew()) {
            pingManager.setPingInterval(fastPingInterval);
            LogUtil.error("xcstatus", "required fetching old messages");
            new Scheduler().runDelayed(new Scheduler.Callback() {
                @Override
                public void onFinished() {
                    Intent intent = new Intent("com.taltatro.securemessenger.ui.home.HomeActivity.old.messages");
                    intent.putExtra(Constants.groupExtraKey, false);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }, 20000L);

        } else {
            pingManager.setPingInterval(slowPingInterval);
            announcePresence();
        }
    }

    /**
     * Configures the XMPP connection, then connects and logs in.
     */
    public static void connect(String jid, String password, String host, int port, String serviceName, Context context) {
        // Stored before the providers are built, because each HistoryPacketParser receives it.
        XmppConnectionManager.context = context;
        // Used as the connection resource, so the stored profile must be non-null here.
        String name = Prefs.getUserProfile().getJid();
        // setting up vcard profile related providers
        ProviderManager.addIQProvider("vCard", "vcard-temp", new VCardProvider());
        // Enable message archive providers
        ProviderManager.addExtensionProvider("result", "urn:xmpp:mam:0", new HistoryPacketParser(XmppConnectionManager.context));
        ProviderManager.addExtensionProvider("fin", "urn:xmpp:mam:0", new HistoryPacketParser(XmppConnectionManager.context));

        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
        builder.setUsernameAndPassword(jid, password);
        builder.setHost(host);
        builder.setPort(port);
        // No presence is sent on login. announcePresence sends it later, and only for users who
        // are not new.
        builder.setSendPresence(false);
        builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        builder.setDebuggerEnabled(false);
        builder.setServiceName(serviceName);
        // 60000 ms to connect. Replies later get 120000 ms through getConnection.
        builder.setConnectTimeout(60000);
        builder.setResource(name);

        // Set as defaults before getConnection creates the connection, so they apply to it.
        XMPPTCPConnection.setUseStreamManagementDefault(true);
        XMPPTCPConnection.setUseStreamManagementResumptiodDefault(true);
        // Removes SCRAM-SHA-1 from Smack's SASL blacklist so it can be negotiated.
        SASLAuthentication.unBlacklistSASLMechanism("SCRAM-SHA-1");
        // getConnection builds a connection only once. A later connect with other arguments reuses
        // the old connection unless releaseConnection ran first.
        AppController.xmppConnection = XmppConnectionManager.getInstance().getConnection(builder);
        // connectAndLogin logs failures instead of throwing, so startRoster still runs after a
        // failed login.
        connectAndLogin();
        startRoster();
    }

    public static void startRoster() {
        if (AppController.xmppConnection != null) {
            PingAlarmManager.getInstance(AppController.xmppConnection).start();
        }
    }

    public static void stopRoster() {
        PingAlarmManager.stop();
    }

    /**
     * Registers the app's message listener before presence goes out. A presence that fails to send
     * is only logged, and the group rejoin and vCard upload still run.
     */
    public static void announcePresence() {
        AppController.getInstance().addMessageListener();
        Presence presence = new Presence(Presence.Type.available, "I am available.", 42, Presence.Mode.available);
        try {
            AppController.xmppConnection.sendStanza(presence);
        } catch (SmackException.NotConnectedException e) {
            LogUtil.error(XmppConnectionManager.class.getName(), e.getMessage());
        } catch (Exception e) {
            LogUtil.error(XmppConnectionManager.class.getName(), e.getMessage());
        }

        startRejoin();

        UserData userData = Prefs.getUserProfile();
        if (userData != null) {
            ChatUser chatUser = new ChatUser();
            chatUser.setProfilePic(userData.getProfilePicture());
            chatUser.setMobile(userData.getMobile());
            chatUser.setName(userData.getName());
            new VCardProfile().uploadProfile(chatUser);
        }
    }

    public static void startRejoin() {
        // The flag stops a second GroupRejoinTask from starting while one is running.
        if (!GroupRejoinTask.isRejoining) {
            new GroupRejoinTask().execute();
        } else {
            LogUtil.debug("Connection", "rejoin already working...");
        }
    }

    public static void startArchiveSync() {
        new ResendMessagesTask().execute();
    }

    public static void requestArchives() {
        // Archive query whose form holds only FORM_TYPE, so no filter is applied. Results are
        // parsed by the "result" and "fin" providers registered in connect. The server refuses an
        // iq without id.
        Stanza packet = new Stanza() {
            @Override
            public CharSequence toXML() {
                return "<iq type='set' id='" + getStanzaId() + "'><query xmlns='urn:xmpp:mam:0'><x xmlns='jabber:x:data' type='submit'><field var='FORM_TYPE' type='hidden'><value>urn:xmpp:mam:0</value></field></x></query></iq>";
            }
        };
        try {
            // With no connection, nothing is sent and nothing is logged.
            if (AppController.xmppConnection != null) {
                AppController.xmppConnection.sendStanza(packet);
            }
        } catch (SmackException.NotConnectedException e) {
            LogUtil.error("getArchives" + XmppConnectionManager.class.getName(), e.getMessage());
        }
    }

    /**
     * Connects if not yet connected, then logs in unless already authenticated.
     */
    private static void connectAndLogin() {
        // Not connected means connect and then log in. Connected and authenticated means do
        // nothing. Connected but not authenticated means log in only. A failed connect skips
        // login, and every exception is logged rather than thrown.
        try {
            if (!AppController.xmppConnection.isConnected()) {
                AppController.xmppConnection.connect();
                AppController.xmppConnection.login();
            } else if (AppController.xmppConnection.isAuthenticated()) {
                return;
            } else {
                AppController.xmppConnection.login();
            }
        } catch (Exception e) {
            LogUtil.error("connectAndLogin::" + XmppConnectionManager.class.getName(), e.getMessage());
        }
    }


    @SuppressWarnings("unused")
    public enum ConnectionState {
        CONNECTED, DISCONNECTED, CONNECTING
    }

    private XMPPTCPConnection connection;
    /**
     * Written only by the connectionListener callbacks, starting from DISCONNECTED, and read
     * through getState.
     */
    private ConnectionState   state = ConnectionState.DISCONNECTED;

    static XmppConnectionManager instance;

    /**
     * Attached once to each connection that getConnection builds.
     */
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
            // Keeps AppController.xmppConnection pointing at the connection that actually
            // connected.
            AppController.xmppConnection = (AbstractXMPPConnection) connection;
        }

        @Override
        public void connectionClosed() {
            LogUtil.debug("xcstatus" , "connectionClosed");
            state = ConnectionState.DISCONNECTED;
            // Both close paths stop the connection service and send the same global broadcast.
            AppController.getInstance().stopConnectionService();
            Intent intent = new Intent("com.connection.disconnected");
            AppController.getContext()
                         .sendBroadcast(intent);
        }

        @Override
        public void connectionClosedOnError(Exception arg1) {
            LogUtil.debug("xcstatus" , "connectionClosedOnError:" + arg1.getMessage());
            state = ConnectionState.DISCONNECTED;
            AppController.getInstance().stopConnectionService();

            Intent intent = new Intent("com.connection.disconnected");
            AppController.getContext()
                         .sendBroadcast(intent);
        }

        @Override
        public void reconnectingIn(int arg0) {
            LogUtil.debug("xcstatus" , "reconnectingIn -> " + arg0);
            state = ConnectionState.CONNECTING;
        }

        @Override
        public void reconnectionFailed(Exception e) {
            LogUtil.debug("xcstatus" , "reconnectionFailed  " + e.getMessage());
            // A failed reconnection stops the service but sends no disconnect broadcast.
            AppController.getInstance().stopConnectionService();
            state = ConnectionState.DISCONNECTED;
        }

        @Override
        public void reconnectionSuccessful() {
            LogUtil.debug("xcstatus" , "reconnectionSuccessful");
            state = ConnectionState.CONNECTED;
        }
    };

    public static XmppConnectionManager getInstance() {
        if (instance == null) {
            instance = new XmppConnectionManager();
        }

        return instance;
    }

    private void registerListener() {
        connection.addConnectionListener(connectionListener);
    }

    /**
     * Builds a connection only when none exists, and ignores configBuilder otherwise. The reply
     * timeout and listener are attached once for each connection built.
     */
    public XMPPTCPConnection getConnection(XMPPTCPConnectionConfiguration.Builder configBuilder) {
        if (connection == null) {
            connection = new XMPPTCPConnection(configBuilder.build());
            connection.setPacketReplyTimeout(120000);
            registerListener();
        }

        return connection;
    }

    /**
     * Drops only this holder's reference. AppController.xmppConnection is left as it is, and the
     * connection is not disconnected here. The next getConnection call builds a new connection.
     */
    public void releaseConnection() {
        if (connection != null) {
            connection = null;
        }
    }

    public ConnectionState getState(){
        return state;
    }
}
