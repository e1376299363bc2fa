/*
 * Drives the app's sign-in screens under Robolectric by typing into views by id, clicking, then
 * waiting for the activity that click starts and building it from that intent. The steps chain
 * through their return values: chooseCompany gives the login screen, signIn gives the verify
 * screen, verify gives the contact sync screen, and sync gives the intent that screen starts. as()
 * runs them in that order. Every step waits through next(), which polls the activity's queue of
 * started intents while Wait runs the main looper. The screen helpers (type, click, toast, error,
 * tab, next, open) are shared with other tests.
 */
package com.taltatro.securemessengerr;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import com.taltatro.securemessengerr.ui.auth.CompanyChooserActivity;
import com.taltatro.securemessengerr.ui.auth.ContactSyncActivity;
import com.taltatro.securemessengerr.ui.auth.LoginActivity;
import com.taltatro.securemessengerr.ui.auth.VerifyActivity;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.util.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signs a seed user of the backend stand-in (stubs/backend/seed.json) in through the app's screens:
 * company chooser, login, verify, contact sync. Each step returns the screen it leads to.
 */
public final class SignedIn {

    /** A seed user: email, password, and what the verify screen asks (mobile, public sector number). */
    public static final class User {
        /**
         * Values typed verbatim into the login and verify fields; nothing here checks their
         * format.
         */
        public final String email, password, mobile, publicSectorNumber;

        public User(String email, String password, String mobile, String publicSectorNumber) {
            this.email = email;
            this.password = password;
            this.mobile = mobile;
            this.publicSectorNumber = publicSectorNumber;
        }
    }

    /**
     * Company code typed into the chooser for every user, so all seed users sign in under the same
     * company.
     */
    public static final String COMPANY = "ACME1";
    /**
     * The user that the connection, push and location tests sign in as.
     */
    public static final User ANNA = new User("anna@acme.example", "anna-pass1", "5550100101", "PS-101");
    /** userType 4: the verify screen hides the public sector number field. */
    public static final User BEN = new User("ben@acme.example", "ben-pass1", "5550100102", "PS-102");
    /** userType 5, a reporter: the verify screen requires the public sector number. */
    public static final User CLARA = new User("clara@acme.example", "clara-pass1", "5550100103", "PS-103");
    /** loginOnce 0: a forced password change follows the contact sync. */
    public static final User DAN = new User("dan@acme.example", "dan-pass1", "5550100104", "PS-104");
    /** loginOnce 0, for the test that makes the forced password change (DAN keeps his). */
    public static final User FAY = new User("fay@acme.example", "fay-pass1", "5550100106", "PS-106");
    /** pin "0": no PIN yet, for the test that sets the first one. */
    public static final User GUS = new User("gus@acme.example", "gus-pass1", "5550100107", "PS-107");

    /**
     * Static helpers only; no instances.
     */
    private SignedIn() {
    }

    /**
     * Signs user in and returns once the contact sync has moved on: Prefs then hold the company,
     * profile, token, keys, the verified flag and the last-updated time, and Realm the contacts,
     * groups and broadcasts. Returns the intent of the next screen (ChatSyncFullActivity, or the
     * forced password change for DAN), which is not created; services started on the way (the
     * XMPP connection) are only recorded by Robolectric, not run.
     */
    public static Intent as(User user) {
        // Java evaluates the innermost call first, so the order is chooser, login, verify, sync,
        // and each step gets the activity the one before it returned.
        return sync(verify(signIn(chooseCompany(), user), user));
    }

    /** Opens the company chooser, enters the company code and returns the login screen. */
    public static LoginActivity chooseCompany() {
        // Drops intents that earlier code recorded. Without this, next() could return a stale
        // screen (for example from an earlier sign-in in the same test), and open() would fail its
        // class check.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // setup() takes the activity through create, start and resume, so its views exist before
        // type() runs.
        CompanyChooserActivity chooser = Robolectric.buildActivity(CompanyChooserActivity.class).setup().get();
        type(chooser, R.id.activity_company_chooser_et_company_name, COMPANY);
        // click() returns the chooser itself, so open() waits on the activities the chooser
        // starts.
        return open(click(chooser, R.id.activity_company_chooser_bt_sign_in), LoginActivity.class);
    }

    /** Signs user in on the login screen and returns the verify screen. */
    public static VerifyActivity signIn(LoginActivity login, User user) {
        type(login, R.id.activity_login_et_email, user.email);
        type(login, R.id.activity_login_et_password, user.password);
        // Same pattern as the chooser: the click's screen is the one whose started intents are
        // polled.
        return open(click(login, R.id.activity_login_bt_sign_in), VerifyActivity.class);
    }

    /** Enters user's public sector number and mobile on the verify screen and returns the contact sync screen. */
    public static ContactSyncActivity verify(VerifyActivity verify, User user) {
        // Typed for every user. Whether the screen reads or requires this field depends on the
        // user type, as the comments on the user constants say.
        type(verify, R.id.activity_verify_et_public_no, user.publicSectorNumber);
        type(verify, R.id.activity_verify_et_phone, user.mobile);
        return open(click(verify, R.id.activity_verify_bt_get_started), ContactSyncActivity.class);
    }

    /** Waits until the contact sync screen moves on; returns the intent it started. */
    public static Intent sync(ContactSyncActivity sync) {
        // Only waits for and returns the intent; unlike open(), it does not create the next
        // screen.
        return next(sync);
    }

    /**
     * Opens the signed-in user's home screen as a returning user, offline: the services it starts
     * (the XMPP connection among them) are only recorded, then forgotten.
     */
    public static HomeActivity home() {
        // Set before HomeActivity is built, so its creation already sees the user as returning.
        Prefs.setUserNew(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Forgets the services Home recorded during setup, so later checks of started services see
        // only what happens after this point.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        return home;
    }

    // ---------------------------------------------------------------- screen helpers

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns the screen so a click can be passed straight into open() or next().
     */
    public static Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return screen;
    }

    /** Clicks view id of screen and returns the text of the toast that follows. */
    public static String toastAfterClick(Activity screen, int id) {
        // Clears earlier toasts; otherwise toast() could return at once with a toast from before
        // the click.
        ShadowToast.reset();
        click(screen, id);
        return toast();
    }

    /** Waits for a toast (since the last ShadowToast.reset) and returns its text. */
    public static String toast() {
        // Uses Wait's default timeout of 20 s; the looper runs each round, so a toast posted after
        // a background reply gets shown.
        Wait.until("a toast", () -> ShadowToast.getLatestToast() != null);
        // If several toasts appeared, only the latest one's text is returned.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The error view id of screen shows, or null. */
    public static String error(Activity screen, int id) {
        // getError() is null when the field has no error set; that case maps to null rather than
        // an empty string.
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Selects tab on the home screen and returns the fragment it shows. */
    public static Fragment tab(HomeActivity home, int tab) {
        ((AHBottomNavigation) home.findViewById(R.id.activity_home_bottomBar)).setCurrentItem(tab);
        // Runs the fragment transaction the tab switch posted, so the lookup below finds the new
        // fragment and not the old one.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_home_content);
    }

    /** Waits for the next screen of the app that from starts (system intents such as permission requests are skipped). */
    public static Intent next(Activity from) {
        // One-element array because the lambda can only capture effectively final locals; it
        // carries the found intent out of the wait.
        final Intent[] started = new Intent[1];
        Wait.until("a screen after " + from.getClass().getSimpleName(), () -> {
            Intent i;
            // Drains the queue of started intents. Intents with no component (implicit ones such
            // as permission requests) are discarded and are never seen again.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    started[0] = i;
                    return true;
                }
            }
            // The queue is empty for now; Wait runs the looper, sleeps 50 ms and polls again.
            return false;
        });
        // Never null on a normal return, because Wait fails the test on timeout.
        return started[0];
    }

    /** Waits for the next screen that from starts, checks it is a type and creates it. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = next(from);
        // On a mismatch, the failure shows both the expected and the started class names.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the intent hands the new screen the extras the previous screen put in it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
