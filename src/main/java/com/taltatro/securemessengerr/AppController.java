/*
 * Application subclass that sets up app-wide services when the process starts and holds the XMPP
 * connection state in static fields shared across the app. onCreate first records the instance and
 * application context. It then adds leak and StrictMode checks when isDebug is set, and sets up
 * crash reporting, Hawk storage and the Realm database. Finally it registers a connectivity
 * receiver and starts the connection service and usage sync. The other methods send intents to the
 * connection, lock and location services. readyToInitService decides whether the connection
 * service should be started, and clearStaticState resets the shared connection fields.
 */
package com.taltatro.securemessengerr;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.StrictMode;
import android.support.v7.app.AppCompatDelegate;

import com.orhanobut.hawk.Hawk;
import com.taltatro.securemessengerr.chat.UniversalMessageListener;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.chat.service.ConnectionService;
import com.taltatro.securemessengerr.chat.transport.XmppConnectionManager;
import com.taltatro.securemessengerr.location.LocationSenderService;
import com.taltatro.securemessengerr.locker.LockService;
import com.taltatro.securemessengerr.network.NetworkReceiver;
import com.taltatro.securemessengerr.network.response.auth.UserData;
import com.taltatro.securemessengerr.tasks.XmppConnectTask;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;
import com.squareup.leakcanary.LeakCanary;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.StanzaTypeFilter;

public class AppController extends Application {

    /**
     * Gates the LeakCanary and StrictMode setup in onCreate, and stays false unless it is assigned
     * before onCreate runs.
     */
    public static boolean isDebug;

    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static AppController instance;
    public static XmppConnectTask connectTask;
    /**
     * Application context captured in onCreate, so getContext returns null before then; the
     * intents for the lock and location services are built from it.
     */
    private static Context appContext;
    /**
     * Shared XMPP connection. Null means none exists, which isXmppAuthenticated reports as
     * unauthenticated and readyToInitService treats as needing a start.
     */
    public static AbstractXMPPConnection xmppConnection;
    public static ChatManager chatManager;
    public static boolean isLoggedIn = false;

    public static Context getContext() { return appContext; }

    /**
     *  static instance of AppController..
     */
    public static AppController getInstance() {
        return instance;
    }


    // connection status
    public static boolean isXmppAuthenticated() {
        return xmppConnection == null ? false : xmppConnection.isAuthenticated();
    }

    /**
     * Resets the shared connection fields and the login flag, and leaves instance, appContext and
     * isDebug untouched.
     */
    public static void clearStaticState(){
        chatManager = null;
        connectTask = null;
        chatManager = null;
        xmppConnection = null;
        isLoggedIn = false;
        LogUtil.debug("STATIC","Destroy all static variables.");
    }

    private void initDatabase() {
        // Realm.init must run before RealmHelper.init. Any exception is only logged, so startup
        // continues even if database setup failed.
        try {
            Realm.init(this);
            RealmHelper.init();
        } catch (Exception error){
            LogUtil.error("AppController",error.toString());
        }
    }

    public void goToHome(BaseActivity activity){
        // The HOME category sends the user to the launcher, and the activity is finished only
        // after that intent is issued.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(startMain);
        activity.finish();
    }

    public void startLockService(boolean isFirstTimeVisit){
        Intent intent = new Intent(appContext, LockService.class);
        if(isFirstTimeVisit) {
            // The static pending flag is only ever set to true here, so a call with false leaves
            // any earlier value in place.
            LockService.pendingPackageInit = isFirstTimeVisit;
            intent.putExtra(LockService.firstTimeExtra, isFirstTimeVisit);
        }
        startService(intent);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs at this earliest hook, before onCreate, so classes in secondary
        // dex files can load during startup.
        super.attachBaseContext(base);
        // support library setup that needs the base context
        android.support.multidex.MultiDex.install(this);
    }

    /**
     * Add async Message Listener
     */
    public void addMessageListener(){
        // Requires xmppConnection to be non-null, and registers the singleton listener for message
        // stanzas only, delivered asynchronously.
        xmppConnection.addAsyncStanzaListener(UniversalMessageListener.getInstance(), StanzaTypeFilter.MESSAGE);
    }

    /**
     * Check condition for start ConnectionService
     * User data must not be null
     * MessengerAccount must be verified
     * If xmpp is authenticated then ping server
     * if ping server is not success then should start service
     */
    public boolean readyToInitService(){
        // Trace: no profile or an unverified login gives false, and a verified login with no
        // connection gives true. An authenticated connection whose ping succeeds gives false. A
        // failed ping, an unauthenticated connection or any exception gives true.
        boolean state = false;

        UserData userData = Prefs.getUserProfile();
        if (userData != null && Prefs.isLoginVerified()) {
            if (xmppConnection == null)
                return true;

            try {
                if (xmppConnection.isAuthenticated()) {
                    state = !XmppConnectionManager.pingManager.pingMyServer();
                }else {
                    state = true;
                }
            } catch (Exception e) {
                // An exception from the check counts as a broken connection, so the caller is told
                // to start the service.
                state = true;
                LogUtil.error(AppController.class.getName() + ":readyToInitService:", e.getMessage());
            }

        }

        return state;
    }

    public void startConnectionService(){

        //get logged in user data
        String jid;
        String jKey;

        UserData userData = Prefs.getUserProfile();
        // Both jid and key must be non-blank; otherwise only an error is logged and no service is
        // started.
        if (userData != null && !Validator.isBlank(userData.getJid()) && !Validator.isBlank(userData.getJkey())) {

            jid = userData.getJid().split("@")[0];
            jKey = userData.getJkey();

            Intent intent = new Intent(getApplicationContext(), ConnectionService.class);
            intent.putExtra("user_name", jid);
            intent.putExtra("password", jKey);
            startService(intent);

        }else{
            LogUtil.error("Connection","Cannot setup connection profile details is null");
        }
    }


    /**
     * Stop smack chat roster & also service
     */
    public void stopChatService(){
        //stop roster
        XmppConnectionManager.stopRoster();

        //stop the connection service
        Intent intent = new Intent(getApplicationContext(), ConnectionService.class);
        // Stopping is requested through startService with an action rather than through
        // stopService, so it reaches ConnectionService as a start command carrying that action.
        intent.setAction("stopConnectionService");
        startService(intent);
    }


    /**
     * Sends the same stop request as stopChatService, but without calling
     * XmppConnectionManager.stopRoster first.
     */
    public void stopConnectionService(){
        //stop the connection service
        Intent intent = new Intent(getApplicationContext(), ConnectionService.class);
        intent.setAction("stopConnectionService");
        startService(intent);
    }

    public void stopLockerService(){
        Intent intent = new Intent(appContext, LockService.class);
        // As with the connection service, the locker is stopped by sending an action through
        // startService.
        intent.setAction("stopLockerService");
        startService(intent);
    }

    public void startLocationService(){
        // Starts only when LocationSenderService.isGpsEnabled allows it.
        if(LocationSenderService.isGpsEnabled(this)) {
            Intent locationIntent = new Intent(getContext(), LocationSenderService.class);
            startService(locationIntent);
        }
    }

    public void stopLocationService() {
        // Unlike the other stop helpers, this stops the service directly with stopService.
        Intent locationIntent = new Intent(getContext(), LocationSenderService.class);
        stopService(locationIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance and context are stored before anything else, so later startup steps and
        // services can read them through the static getters.
        instance = this;
        appContext = getApplicationContext();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        if (isDebug) {
            LeakCanary.install(this);
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .detectActivityLeaks()
                    .penaltyLog()
                    .build());

        }

        //For crash screen
        cat.ereza.customactivityoncrash.CustomActivityOnCrash.install(this);

        Fabric.with(this, new com.crashlytics.android.Crashlytics());

        Hawk.init(appContext).build();

        // Initialize realm database
        initDatabase();

        // Reconnects on network changes; a manifest receiver gets no CONNECTIVITY_ACTION from API 24.
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Runs on every process start, and without a stored profile it only logs an error.
        startConnectionService();

        MessageHelper.startUsageSync(appContext,false);
    }
}
