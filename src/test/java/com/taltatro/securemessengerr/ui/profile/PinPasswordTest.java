/*
 * Robolectric tests that drive ChangePinPasswordActivity and SetPinActivity from the Profile tab
 * and check toasts, field errors, finishing and the stored profile. annasHome, screen and fill
 * open ANNA's home offline, open the screen a Profile label leads to, and type into its three
 * fields. A successful change is undone through Backend in finally. This is needed because every
 * test assumes ANNA.password and PIN 1234 at the start. gus and fay are left with their new PIN
 * and password.
 */
package com.taltatro.securemessengerr.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltatro.securemessengerr.Backend;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.Session;
import com.taltatro.securemessengerr.SignedIn;
import com.taltatro.securemessengerr.locker.LockService;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.taltatro.securemessengerr.Backend.json;
import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static com.taltatro.securemessengerr.SignedIn.FAY;
import static com.taltatro.securemessengerr.SignedIn.GUS;
import static com.taltatro.securemessengerr.SignedIn.click;
import static com.taltatro.securemessengerr.SignedIn.error;
import static com.taltatro.securemessengerr.SignedIn.toastAfterClick;
import static com.taltatro.securemessengerr.SignedIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Password and PIN changes from the Profile tab (ChangePinPasswordActivity), the forced
 * password change after a first sign-in (fay) and a first PIN (SetPinActivity, gus), against the
 * backend stand-in. anna's password and PIN are put back through the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PinPasswordTest {

    /**
     * Both modes of ChangePinPasswordActivity share these view ids; the FOR extra in its intent
     * chooses between password and PIN.
     */
    private static final int OLD = R.id.activity_change_pin_password_et_old, NEW = R.id.activity_change_pin_password_et_new,
            CONFIRM = R.id.activity_change_pin_password_et_confirm, DONE = R.id.activity_change_pin_password_bt_done;

    /** Opens anna's home (offline) and returns it. */
    private static HomeActivity annasHome() {
        SignedIn.as(ANNA);
        return SignedIn.home();
    }

    /** Taps view id of the Profile tab and returns the screen it opens. */
    private static ChangePinPasswordActivity screen(HomeActivity home, int id) {
        // Index 3 is Profile only for a non-reporter, whose bar has four tabs; for a reporter,
        // index 3 would be Reports.
        SignedIn.tab(home, 3).getView().findViewById(id).performClick();
        return SignedIn.open(home, ChangePinPasswordActivity.class);
    }

    /**
     * Always types all three fields, so it suits only the modes that ask for the current value.
     */
    private static void fill(Activity screen, String old, String now, String confirm) {
        type(screen, OLD, old);
        type(screen, NEW, now);
        type(screen, CONFIRM, confirm);
    }

    private static String message(JsonObject answer) {
        return answer.get("message").getAsString();
    }

    @Test
    public void passwordAndPinAreChangedForcedAndSet() {
        HomeActivity home = annasHome();
        ChangePinPasswordActivity password = screen(home, R.id.fragment_profile_tv_change_password);
        assertEquals("CHANGE_PASSWORD", password.getIntent().getStringExtra("FOR"));
        fill(password, ANNA.password, "anna-pass2", "anna-pass2");
        String toast = toastAfterClick(password, DONE);
        // back is declared outside the try so that the restore's result can be asserted after
        // finally has run.
        JsonObject back;
        try {
            assertEquals("Password changed.", toast);
            assertTrue(password.isFinishing());
            // Signing in with the old password failing shows the change reached the server, not
            // just the screen.
            assertEquals("Invalid email or password.", message(Backend.signIn(ANNA.email, ANNA.password)));
        } finally {
            // The new password serves as the old one here; if the change never reached the server,
            // this call fails and the assertion below reports it.
            back = Backend.post("/api/users/change-password", json("oldPassword", "anna-pass2", "newPassword", ANNA.password));
        }
        assertTrue("the backend had the new password", back.get("success").getAsBoolean());

        ChangePinPasswordActivity pin = screen(home, R.id.fragment_profile_tv_set_pin);
        assertEquals("CHANGE_PIN", pin.getIntent().getStringExtra("FOR"));
        // The old PIN 1234 is what the finally at the PIN restore puts back, and what the other
        // tests expect.
        fill(pin, "1234", "5678", "5678");
        toast = toastAfterClick(pin, DONE);
        try {
            assertEquals("PIN changed.", toast);
            assertTrue(pin.isFinishing());
            assertEquals("5678", Prefs.getUserProfile().getPin());
        } finally {
            back = Backend.post("/api/users/change-pin", json("oldPin", "5678", "newPin", "1234"));
        }
        assertTrue("the backend had the new PIN", back.get("success").getAsBoolean());
        Session.logout();

        // gus has no PIN: the Profile tab offers to set one; a short one is refused on the screen
        SignedIn.as(GUS);
        home = SignedIn.home();
        // The label shows "Set PIN" while no PIN exists and becomes "Change PIN" once home
        // receives SetPinActivity's result.
        TextView label = SignedIn.tab(home, 3).getView().findViewById(R.id.fragment_profile_tv_set_pin);
        assertEquals("Set PIN", label.getText().toString());
        label.performClick();
        // The screen is started for a result, so home only learns the outcome when that result is
        // fed back by hand below.
        Intent setPin = shadowOf(home).getNextStartedActivityForResult().intent;
        SetPinActivity set = Robolectric.buildActivity(SetPinActivity.class, setPin).setup().get();
        // Three digits are refused: the toast names the 4-digit rule and the field is cleared for
        // another try.
        type(set, R.id.activity_pin_et_pin, "246");
        assertEquals("PIN must be 4 digits", toastAfterClick(set, R.id.activity_pin_bt_set));
        assertEquals("", ((TextView) set.findViewById(R.id.activity_pin_et_pin)).getText().toString());
        type(set, R.id.activity_pin_et_pin, "2468");
        assertEquals("PIN changed.", toastAfterClick(set, R.id.activity_pin_bt_set));
        assertTrue(set.isFinishing());
        // Robolectric does not deliver results between activities; passing SetPinActivity's result
        // intent to home is what updates the label.
        shadowOf(home).receiveResult(setPin, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        assertEquals("Change PIN", label.getText().toString());
        assertEquals("2468", Prefs.getUserProfile().getPin());
        assertTrue(Prefs.isPinEnabled());
        // Setting the first PIN also starts LockService with firstTimeExtra set to true.
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();   // the app lock, first time
        assertEquals(LockService.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra(LockService.firstTimeExtra, false));
        // Checking the PIN on the server confirms it was stored there, not only in Prefs.
        assertEquals("PIN verified.", message(Backend.post("/api/users/verify-pin", json("pin", "2468"))));
        Session.logout();

        // fay (loginOnce 0) must change her password after her first sign-in; the old one is not asked
        ChangePinPasswordActivity forced = Robolectric.buildActivity(ChangePinPasswordActivity.class, SignedIn.as(FAY)).setup().get();
        assertEquals(View.GONE, forced.findViewById(R.id.activity_change_pin_password_til_old).getVisibility());
        type(forced, NEW, "fay-pass2");
        type(forced, CONFIRM, "fay-pass2");
        assertEquals("Password changed.", toastAfterClick(forced, DONE));
        assertEquals(HomeActivity.class.getName(), SignedIn.next(forced).getComponent().getClassName());
        // loginOnce goes from 0 to 1 locally; the fresh sign-in with the new password below
        // confirms the server has 1 as well.
        assertEquals(1, Prefs.getUserProfile().getLoginOnce());
        Session.logout();
        assertEquals(1, Backend.signIn(FAY.email, "fay-pass2").getAsJsonObject("user").get("loginOnce").getAsInt());
    }

    /** A wrong current password or PIN: the backend refuses the change, the screen stays. */
    @Test
    public void wrongCurrentPasswordOrPinIsRefused() {
        HomeActivity home = annasHome();
        ChangePinPasswordActivity password = screen(home, R.id.fragment_profile_tv_change_password);
        // The "not-" prefix guarantees the typed password differs from the real one.
        fill(password, "not-" + ANNA.password, "anna-pass2", "anna-pass2");
        assertEquals("The current password is wrong.", toastAfterClick(password, DONE));
        assertFalse(password.isFinishing());

        ChangePinPasswordActivity pin = screen(home, R.id.fragment_profile_tv_set_pin);
        fill(pin, "9999", "5678", "5678");
        assertEquals("The current PIN is wrong.", toastAfterClick(pin, DONE));
        assertFalse(pin.isFinishing());
        // The refused change leaves the stored PIN at 1234.
        assertEquals("1234", Prefs.getUserProfile().getPin());
    }

    /** A repeat that differs from the new password or PIN: the screen refuses it and sends nothing. */
    @Test
    public void mismatchedRepeatsAreRefused() {
        HomeActivity home = annasHome();
        ChangePinPasswordActivity password = screen(home, R.id.fragment_profile_tv_change_password);
        fill(password, ANNA.password, "anna-pass2", "anna-pass3");
        // Clearing toasts here lets the final assertNull cover both screens' clicks.
        ShadowToast.reset();
        click(password, DONE);
        Backend.answered();
        // The mismatch shows up as an error on the confirm field, compared against the string
        // resource rather than literal text.
        assertEquals(password.getString(R.string.new_confirm_password_should_same), error(password, CONFIRM));

        ChangePinPasswordActivity pin = screen(home, R.id.fragment_profile_tv_set_pin);
        fill(pin, "1234", "5678", "5679");
        click(pin, DONE);
        Backend.answered();
        assertEquals(pin.getString(R.string.new_and_confirm_pin_should_be_same), error(pin, CONFIRM));
        assertNull(ShadowToast.getLatestToast());
        // Neither screen finishes, since neither got past its own check.
        assertFalse(password.isFinishing() || pin.isFinishing());
    }
}
