/*
 * Keeps the XMPP connection checked by pinging the server at a fixed interval on one shared
 * background thread and reacting to the result through AppController. getInstance hands out a
 * singleton, start schedules the repeating ping once, and stop shuts the thread down and resets
 * the static state so a later getInstance and start build a fresh executor. A failed ping stops
 * the connection service unless the user is new and authenticated, and a missing connection starts
 * it.
 */
package com.taltatro.securemessengerr.chat.transport;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Prefs;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smackx.ping.PingManager;

public class PingAlarmManager {

    /**
     * Used as both the first delay and the period, so the first ping comes 30 seconds after start.
     */
    private long                   intervalSeconds = 30;
    /**
     * Static, so only one ping schedule exists at a time; only stop clears it.
     */
    private static boolean         started;
    private static PingAlarmManager instance;
    private static ScheduledExecutorService executor;
    private int pingCounter;

    /**
     * A new executor is made only when a connection is passed and no running executor exists;
     * otherwise the existing one is kept.
     */
    private PingAlarmManager(AbstractXMPPConnection connection) {
        if (connection != null && (executor == null ||executor.isShutdown())) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    public static PingAlarmManager getInstance(AbstractXMPPConnection connection) {
        // A new instance is also made whenever AppController has no connection, even if an
        // instance already exists.
        if (instance == null || AppController.xmppConnection == null) {
            instance = new PingAlarmManager(connection);
        }

        return instance;
    }

    public static void stop() {
        try {
            // shutdownNow interrupts a ping in progress. Resetting started lets the next start
            // schedule again.
            executor.shutdownNow();
            instance = null;
            started = false;
            LogUtil.debug("MyAlarmPingManager", "alarm manager stopped.");
        }
        catch(Exception e){
            LogUtil.error("PingAM", e.toString());
        }
    }


    private void pingServer() {
        // The counter wraps: after a successful ping it returns to 0 once it passes 4, and in any
        // case once it passes 5, so it stays between 0 and 5 after each call.
        pingCounter++;
        if(AppController.xmppConnection != null) {
            try {
                if(!PingManager.getInstanceFor(AppController.xmppConnection).pingMyServer()){
                    if(!Prefs.isUserNew() || !AppController.isXmppAuthenticated())
                    {
                        AppController.getInstance().stopConnectionService();
                    }
                    LogUtil.debug("MyAlarmPingManager", "ping failed from alarm manager");
                }
                else {

                    try{
                        if(pingCounter > 4) {
                            pingCounter = 0;

                        }
                    }
                    catch(Exception e){
                        LogUtil.error("PingAM", e.toString());
                    }
                }
            }
            catch (SmackException.NotConnectedException e) {
                LogUtil.error(">>>", e.toString());
                AppController.getInstance().stopConnectionService();
            }
        }
        else {
            AppController.getInstance().startConnectionService();
        }
        if(pingCounter > 5){
            pingCounter = 0;

        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LogUtil.debug("MyAlarmPingManager", "start ping alarm manager");

        try {
            // Each run catches its own exceptions, because an exception escaping a
            // scheduleAtFixedRate task cancels all later runs.
            executor.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    try {
                        pingServer();
                    }
                    catch(Exception e){
                        LogUtil.error("PingAM", e.toString());
                    }
                }
            }, intervalSeconds, intervalSeconds, TimeUnit.SECONDS);
        }
        catch(Exception e){
            LogUtil.error("PingAM", e.toString());
        }
    }

}
