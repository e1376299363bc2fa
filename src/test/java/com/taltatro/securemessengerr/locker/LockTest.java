/*
 * Drives the app lock end to end under Robolectric: a signed-in home screen, the lock runner
 * started by Session.runLock, and the PIN and forgot-PIN screens it opens. Foreground state is
 * faked by replacing the process list of the shadow ActivityManager, so the lock's periodic check
 * sees either a foreground process or a cached one. Each test resets the lock's static flags
 * before and after, because those flags live in the JVM and outlast a single test. The first test
 * changes the user's PIN on the backend and sets it back to 1234 in its finally block, so later
 * runs can still unlock.
 */
package com.taltatro.securemessengerr.locker;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltatro.securemessengerr.Backend;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.Session;
import com.taltatro.securemessengerr.SignedIn;
import com.taltatro.securemessengerr.ui.auth.ForgotPasswordActivity;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.ui.profile.PinActivity;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static com.taltatro.securemessengerr.Backend.json;
import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static com.taltatro.securemessengerr.SignedIn.click;
import static com.taltatro.securemessengerr.SignedIn.toastAfterClick;
import static com.taltatro.securemessengerr.SignedIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app lock of anna (PIN 1234). LockService, run from the app's own starts, shows
 * PinActivity whenever the app comes to the foreground; the PIN opens it; forgot PIN asks the
 * backend for a new one. Whether the app is in the foreground is the host's state, which the lock
 * reads from the running processes: set here.
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * View ids of the PIN screen and the forgot-password screen, shared by both tests.
     */
    private static final int PIN = R.id.activity_pin_et_pin, UNLOCK = R.id.activity_pin_bt_unlock,
            FORGOT = R.id.activity_pin_tv_forgot_pin, EMAIL = R.id.activity_forgot_password_et_email,
            REQUEST = R.id.activity_forgot_password_bt_request;

    @Before
    public void freshProcess() {
        // The lock's static state belongs to the process; earlier tests in this JVM left some set
        // (a first-time start never run, a bypass left on); stopLock clears what this class leaves.
        LockService.pendingPackageInit = false;
        LockService.disableBypass();
        // Every test starts in the foreground; the first test switches this to false partway
        // through, and that must not carry over into the next test.
        appVisible(true);
    }

    @After
    public void stopLock() {
        // Stops the lock runner that Session.runLock started before its flags are reset below.
        Session.stopLock();
        // The PIN and forgot-PIN screens stay open here; their onStop would clear these for later tests.
        LockService.lockScreenShown = false;
        LockService.lockScreenVisible = false;
        LockService.disableBypass();
    }

    /** Puts the app's process in the foreground, or in the background (cached). */
    private static void appVisible(boolean visible) {
        Application app = RuntimeEnvironment.getApplication();
        // Builds one process entry with this app's package and the current pid. setProcesses
        // replaces the whole list, so this is the only process the lock can see.
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), new String[]{app.getPackageName()});
        // The importance level is the only difference between the two states: FOREGROUND for a
        // visible app, CACHED for one in the background.
        process.importance = visible ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND : RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** Waits for the lock screen and unlocks it with anna's PIN. */
    private static PinActivity unlock(HomeActivity home) {
        // Fails here if the lock started no PinActivity from home.
        PinActivity pin = SignedIn.open(home, PinActivity.class);
        type(pin, PIN, "1234");
        click(pin, UNLOCK);
        // Finishing is the sign of a successful unlock; a wrong PIN leaves the screen open, as the
        // second test checks.
        assertTrue(pin.isFinishing());
        return pin;
    }

    @Test
    public void lockShowsOnEachReturnAndForgotPinAsksForANewPin() throws Exception {
        ActivityController<HomeActivity> home = Session.homeScreen(ANNA);
        try {
            // Started only after the home screen exists, so the first check already finds a
            // visible app and opens the lock.
            Session.runLock();
            unlock(home.get());   // launched

            // Stopping home alone is not enough, because the process would still report foreground
            // importance. The process is also marked cached so the lock sees the app as
            // backgrounded.
            home.pause().stop();
            appVisible(false);
            Thread.sleep(2000);   // the lock looks every second
            // getNextStartedActivity consumes the intent it returns, so null means the lock
            // started nothing during the wait.
            assertNull("no lock in the background", shadowOf(home.get()).getNextStartedActivity());
            appVisible(true);
            // Home is restarted with the process back in the foreground, which is the return the
            // lock must react to. Session.pump then lets the check run and post its start.
            home.restart().start().resume();
            Session.pump();
            unlock(home.get());   // back in the foreground

            // a first-time start (the history import makes one at its end), then the app is closed and reopened
            MessageHelper.startUsageSync(home.get(), true);
            Session.pump();
            // Destroying home and building a new HomeActivity mimics closing and reopening the
            // app; the pending first-time start must still end at the lock screen.
            home.pause().stop().destroy();
            Session.pump();
            home = Robolectric.buildActivity(HomeActivity.class).setup();
            Session.pump();
            PinActivity pin = unlock(home.get());

            // The FROM extra is what tells this request apart from the password reset, which
            // carries FORGOT_PASSWORD instead.
            click(pin, FORGOT);
            ForgotPasswordActivity forgot = SignedIn.open(pin, ForgotPasswordActivity.class);
            assertEquals("FORGOT_PIN", forgot.getIntent().getStringExtra("FROM"));
            type(forgot, EMAIL, ANNA.email);
            assertEquals("A new PIN has been sent to anna@acme.example.", toastAfterClick(forgot, REQUEST));
            assertTrue(forgot.isFinishing());
            assertTrue("the next unlock asks the backend", Prefs.isPinRequested());
            // After the request the user is sent back to the PIN screen, not into the app.
            assertEquals(PinActivity.class.getName(), SignedIn.next(forgot).getComponent().getClassName());
        } finally {
            // Runs even when an assertion fails, since by now the backend holds a PIN this test
            // does not know.
            Session.logout();
            // anna is signed out of the app: her new PIN comes from a sign-in of her own, and is put back
            JsonObject signIn = Backend.signIn(ANNA.email, ANNA.password);
            // The sign-in response carries the current PIN under user.pin, which change-pin needs
            // as oldPin; the token from the same response authorizes the call.
            Backend.post("/api/users/change-pin", json("oldPin", signIn.getAsJsonObject("user").get("pin").getAsString(),
                    "newPin", "1234"), signIn.get("token").getAsString());
        }
    }

    /** A wrong PIN keeps the lock shut; forgot PIN refuses an email that is not the user's. */
    @Test
    public void wrongPinAndForeignEmailAreRefused() {
        HomeActivity home = Session.home(ANNA);
        try {
            Session.runLock();
            PinActivity pin = SignedIn.open(home, PinActivity.class);
            // 1111 differs from the account's PIN, so the unlock must be refused.
            type(pin, PIN, "1111");
            assertEquals("Invalid PIN", toastAfterClick(pin, UNLOCK));
            assertFalse(pin.isFinishing());
            // The PIN field is emptied after a refusal, so the next attempt starts from a blank
            // field.
            assertEquals("", ((TextView) pin.findViewById(PIN)).getText().toString());

            click(pin, FORGOT);
            ForgotPasswordActivity forgot = SignedIn.open(pin, ForgotPasswordActivity.class);
            // A well-formed address that belongs to another fixture user, so only the backend can
            // refuse it.
            type(forgot, EMAIL, "ben@acme.example");
            assertEquals("This email does not belong to your account.", toastAfterClick(forgot, REQUEST));
            assertFalse(forgot.isFinishing());
            // A refused request must not set the request flag; if it did, the next unlock would
            // ask the backend.
            assertFalse(Prefs.isPinRequested());
        } finally {
            Session.logout();
        }
    }
}
