/*
 * Checks how SplashActivity routes from what earlier sign-in steps stored in Prefs. A single test
 * advances one step at a time through the real screens, launches the splash after each step and
 * compares the class of the intent it starts. It then logs out and signs in as DAN, whose account
 * must be routed to the forced password change.
 */
package com.taltatro.securemessengerr.ui.auth;

import android.content.Intent;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.SignedIn;
import com.taltatro.securemessengerr.ui.chat.ChatSyncFullActivity;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.ui.profile.ChangePinPasswordActivity;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static com.taltatro.securemessengerr.SignedIn.DAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher routes from the state the sign-in screens store, step by step. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Launches SplashActivity and returns the intent of the screen it routes to. */
    private static Intent launch() {
        // Clears intents left by earlier steps, so next reads the one this splash starts and not
        // an older one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash must finish after routing, leaving only the screen it started.
        assertTrue(splash.isFinishing());
        return SignedIn.next(splash);
    }

    private static void assertRoute(Class<?> expected) {
        assertEquals(expected.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void splashRoutesFromStoredState() {
        // With nothing stored, the splash starts at company selection.
        assertRoute(CompanyChooserActivity.class);
        LoginActivity login = SignedIn.chooseCompany();
        assertRoute(LoginActivity.class);
        // Signing in stores the profile and token but not the verified flag, so the splash resumes
        // at verification.
        VerifyActivity verify = SignedIn.signIn(login, ANNA);
        assertRoute(VerifyActivity.class);
        SignedIn.type(verify, R.id.activity_verify_et_phone, ANNA.mobile);
        Intent sync = SignedIn.next(SignedIn.click(verify, R.id.activity_verify_bt_get_started));
        assertRoute(ContactSyncActivity.class);         // verified, contacts not yet synced
        // The intent the verify screen started is used to build the sync screen, so the screen
        // gets the extras verify set.
        SignedIn.sync(Robolectric.buildActivity(ContactSyncActivity.class, sync).setup().get());
        assertRoute(ChatSyncFullActivity.class);       // a new user imports the history first
        Prefs.setUserNew(false);                        // as the history import does when done
        assertRoute(HomeActivity.class);

        // Logging out must clear every stored step, since the route falls back to the first
        // screen.
        MessageHelper.logoutAndGoToCompanyChooser(RuntimeEnvironment.getApplication());
        assertRoute(CompanyChooserActivity.class);
        SignedIn.as(DAN);                               // loginOnce 0
        Intent forced = launch();
        assertEquals(ChangePinPasswordActivity.class.getName(), forced.getComponent().getClassName());
        // FOR selects the password mode of the change screen.
        assertEquals("CHANGE_PASSWORD", forced.getStringExtra("FOR"));
        assertTrue(forced.getBooleanExtra("IS_FORCE_CHANGE", false));
    }
}
