/*
 * Connects the app's service starts, which Robolectric only records, to live service instances,
 * and gives tests waits and server actions around the signed-in session. All state is static and
 * tied to one Application: pump resets it whenever RuntimeEnvironment hands out a new one, which
 * is how a test starts clean. until wraps Wait.until so each poll first pumps, letting background
 * connection work progress while a test waits. LockService starts are held back until runLock and
 * torn down by stopLock. ejabberd runs the server's admin tool; logout, dropped and closed wait
 * until the app has let its connection go.
 */
package com.taltatro.securemessengerr;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.taltatro.securemessengerr.chat.service.ConnectionService;
import com.taltatro.securemessengerr.chat.sync.GroupRejoinTask;
import com.taltatro.securemessengerr.locker.LockService;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in user's XMPP session, run by the app's own ConnectionService. Robolectric only
 * records the services the app starts; {@link #pump} hands each recorded ConnectionService start
 * (connect, or the "stopConnectionService" action) to one live service, as the system would, and
 * LockService starts likewise once a test runs the app lock ({@link #runLock}).
 */
public final class Session {

    /**
     * The application the state belongs to; a different one means a new test.
     */
    private static Application app;
    private static ConnectionService service;
    /**
     * One counter for both services, so start ids keep rising across them as onStartCommand
     * expects.
     */
    private static int startId;
    private static ServiceController<LockService> lock;
    /** Whether LockService starts are run ({@link #runLock}); else the last one is only kept. */
    private static boolean lockRuns;
    /**
     * The latest LockService start seen while the lock does not run, replayed by runLock.
     */
    private static Intent lockStart;
    /** Class names of every service the app started in this test, in order. */
    public static final List<String> started = new ArrayList<>();

    private Session() {
    }

    /** Delivers the service starts the app recorded since the last call. */
    public static void pump() {
        // Reset for a new application, so one test's service instances and starts never reach the
        // next.
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            service = null;
            lock = null;
            lockRuns = false;
            lockStart = null;
            started.clear();
        }
        Intent intent;
        // Each start is taken off the queue, so later calls see only new ones; starts of other
        // services are recorded in started and otherwise dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName());
            if (LockService.class.getName().equals(intent.getComponent().getClassName()))
                lock(intent);
            if (!ConnectionService.class.getName().equals(intent.getComponent().getClassName()))
                continue;
            // Built and created once, then reused for every later start, the stop action included,
            // as the system keeps one instance; pump never destroys it.
            if (service == null)
                service = Robolectric.buildService(ConnectionService.class, intent).create().get();
            service.onStartCommand(intent, 0, ++startId);
        }
        // Checked once more without a start, so a lock that stopped itself from its timer since
        // the last call is destroyed.
        lock(null);
    }

    /**
     * Hands a LockService start to the live lock, made first if there is none; destroys the lock
     * once it has stopped itself (on the "stopLockerService" action, or from its own timer).
     */
    private static void lock(Intent start) {
        if (!lockRuns) {
            // Only the latest start is kept; earlier ones are dropped.
            lockStart = start != null ? start : lockStart;
            return;
        }
        if (start != null) {
            if (lock == null)
                lock = Robolectric.buildService(LockService.class, start).create();
            lock.get().onStartCommand(start, 0, ++startId);
        }
        // isStoppedBySelf becomes true after the service calls stopSelf; it is destroyed and
        // forgotten so a later start makes a new one.
        if (lock != null && shadowOf(lock.get()).isStoppedBySelf()) {
            lock.destroy();
            lock = null;
        }
    }

    /**
     * The last start of type that the app recorded, for a test that runs that service from it as
     * the system would. Takes every recorded start and runs none (the XMPP connection stays off).
     */
    public static Intent lastStart(Class<? extends Service> type) {
        Intent last = null, intent;
        // Drains the whole queue, dropping other services' starts without adding them to started,
        // so a later pump has nothing older to run.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (type.getName().equals(intent.getComponent().getClassName()))
                last = intent;
        return last;
    }

    /**
     * Runs the app lock from here on: the last LockService start the app recorded now, later ones
     * as they come. Its timer thread runs until {@link #stopLock}, which the test must call.
     */
    public static void runLock() {
        // Pumps first while lockRuns is still false, so starts recorded until now are only kept in
        // lockStart and the last one is run below.
        pump();
        lockRuns = true;
        lock(lockStart);
    }

    /** Destroys the live LockService, as the system would at the end (its timer thread stops). */
    public static void stopLock() {
        if (lock != null)
            lock.destroy();
        lock = null;
        // Cleared, so a later runLock does not replay a start from before.
        lockRuns = false;
        lockStart = null;
    }

    /** Wait.until that also runs the app's service starts. */
    public static void until(String what, Callable<Boolean> condition) {
        // Defaults to a 30 s timeout.
        until(what, 30000, condition);
    }

    public static void until(String what, long timeoutMillis, Callable<Boolean> condition) {
        Wait.until(what, timeoutMillis, () -> {
            // Pumping before each check lets the condition see the effect of every start recorded
            // until that poll.
            pump();
            return condition.call();
        });
    }

    /**
     * Signs user in as a returning user (history already imported), opens the home screen, which
     * starts the connection, and waits until the session is authenticated and the groups rejoined.
     */
    public static HomeActivity home(SignedIn.User user) {
        return homeScreen(user).get();
    }

    /** The same, as the controller of the home screen (which takes it through its lifecycle). */
    public static ActivityController<HomeActivity> homeScreen(SignedIn.User user) {
        SignedIn.as(user);
        // Not new, so the home screen skips importing history.
        Prefs.setUserNew(false);
        // setup takes the home screen through create, start and resume, which starts the
        // connection.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        awaitOnline();
        return home;
    }

    /** Waits until the app's connection is authenticated and its rejoin pass is over. */
    public static void awaitOnline() {
        until("the XMPP session", AppController::isXmppAuthenticated);
        // Checked after authentication, so a false rejoin flag is not read before the rejoin could
        // have begun.
        until("the group rejoin", () -> !GroupRejoinTask.isRejoining);
    }

    /** Android's broadcast that a network is connected. */
    public static void networkConnected() {
        // A connected, available Wi-Fi network with subtype 0.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The network info goes in the broadcast's extra, where receivers of CONNECTIVITY_ACTION
        // read it; idle then runs the receivers queued on the main looper.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server drops user's session; waits until the app has let it go. */
    public static void dropped(String user) {
        // Captured before the kick, since the test waits for the app to clear its field.
        AbstractXMPPConnection dropped = AppController.xmppConnection;
        // The admin command kick_session takes user, host, resource and reason, in that order.
        ejabberd("kick_session", user, "chat.example", user + "@chat.example", "test");
        until("the app to let the session go", () -> AppController.xmppConnection == null && !dropped.isConnected());
    }

    /** Runs ejabberd's admin tool with args and returns what it printed. */
    public static String ejabberd(String... args) {
        List<String> command = new ArrayList<>();
        command.add("ejabberdctl");
        command.addAll(Arrays.asList(args));
        try {
            // Errors are merged into the output and all of it is read before waitFor, so a full
            // pipe cannot stall the tool; the exit code is not checked and any exception becomes a
            // RuntimeException.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.waitFor();
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs out through the app and waits until its connection is closed. */
    public static void logout() {
        // The open screens first draw what they still have to, as they would have on a device
        // long before (logout clears the theme colours they are drawn with).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Captured before logout, which leaves the app's field null.
        AbstractXMPPConnection connection = AppController.xmppConnection;
        MessageHelper.logoutAndGoToCompanyChooser(RuntimeEnvironment.getApplication());
        closed(connection);
    }

    /**
     * Waits until the app keeps no connection and connection (the one it had before, if it had
     * one) is closed.
     */
    public static void closed(AbstractXMPPConnection connection) {
        // connection may be null when the app had none, and then only the field is checked.
        until("the connection to close", () -> AppController.xmppConnection == null
                && (connection == null || !connection.isConnected()));
    }
}
