/*
 * Walks the sign-in screens one at a time against the test backend: company chooser, login, mobile
 * verification, the terms page and forgot password. Each test starts from SignedIn.chooseCompany
 * or a freshly built screen, types into fields by id and clicks. It then checks the toast, the
 * field error, the next started intent and what Prefs holds. The key test also calls the auth API
 * directly, to show that the uploaded public key belongs with the stored private key.
 */
package com.taltatro.securemessengerr.ui.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltatro.securemessengerr.Backend;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.SignedIn;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.api.AuthApi;
import com.taltatro.securemessengerr.network.request.auth.SSKRequest;
import com.taltatro.securemessengerr.network.response.auth.SSKResponse;
import com.taltatro.securemessengerr.network.response.auth.UserData;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.util.ChatCipher;
import com.taltatro.securemessengerr.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static com.taltatro.securemessengerr.SignedIn.click;
import static com.taltatro.securemessengerr.SignedIn.error;
import static com.taltatro.securemessengerr.SignedIn.open;
import static com.taltatro.securemessengerr.SignedIn.toastAfterClick;
import static com.taltatro.securemessengerr.SignedIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company chooser, login, verify, forgot password and terms, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The URL the terms screen must load; the same address is fetched directly below to check what
     * the backend serves there.
     */
    private static final String TERMS = "http://terms.example/api/users/terms-and-conditions";

    /** A wrong code is refused with the backend's message; the right one stores the company and its white-label config. */
    @Test
    public void companyCodeIsCheckedWithTheBackend() {
        CompanyChooserActivity chooser = Robolectric.buildActivity(CompanyChooserActivity.class).setup().get();
        // An unknown code; the refusal must leave no company and no app name in Prefs.
        type(chooser, R.id.activity_company_chooser_et_company_name, "NOPE");
        assertEquals("No company matches this code.", toastAfterClick(chooser, R.id.activity_company_chooser_bt_sign_in));
        assertNull(Prefs.getUserCompany());
        assertNull(Prefs.getAppName());

        type(chooser, R.id.activity_company_chooser_et_company_name, SignedIn.COMPANY);
        // click hands back the chooser, so open can build the LoginActivity it started.
        LoginActivity login = open(click(chooser, R.id.activity_company_chooser_bt_sign_in), LoginActivity.class);
        assertEquals("Acme Field Services", Prefs.getUserCompany());
        assertEquals(1, Prefs.getUserCompanyId());
        assertEquals("Acme Messenger", Prefs.getAppName());
        // The company's white-label config is applied to ThemeResources before the login screen is
        // built, which is why its sign-in label already shows the secondary header color.
        ThemeResources theme = ThemeResources.getInstance();
        assertEquals(Color.parseColor("#FFFFFF"), theme.getColor(theme.headerKey));
        assertEquals(Color.parseColor("#2E86DE"), theme.getColor(theme.colorAccentKey));
        assertEquals(Color.parseColor("#1F3A5F"), theme.getSecondaryColor(theme.headerKey));
        assertEquals(Color.parseColor("#1F3A5F"),
                ((TextView) login.findViewById(R.id.activity_login_tv_sign_in)).getCurrentTextColor());
    }

    /** Sign-in stores profile and token, makes the RSA keys and uploads the public key. */
    @Test
    public void signInStoresProfileTokenAndKeys() throws Exception {
        VerifyActivity verify = SignedIn.signIn(SignedIn.chooseCompany(), ANNA);
        UserData me = Prefs.getUserProfile();
        assertEquals("anna@chat.example", me.getJid());
        assertEquals("Anna Berg", ((TextView) verify.findViewById(R.id.activity_verify_tv_name)).getText().toString());
        assertFalse(Prefs.getAccessToken().isEmpty());
        // The PIN lock is enabled right after sign-in, but the login counts as verified only after
        // the mobile step.
        assertTrue(Prefs.isPinEnabled());
        assertFalse(Prefs.isLoginVerified());

        // The backend holds our public key: the session key it returns (as the chat screen asks
        // for it, here for the pair anna-dan) opens with our private key.
        ChatCipher cipher = new ChatCipher();
        // The secret for the pair with dan's jid is encrypted with the server's public key and
        // signed with our private key.
        String secret = cipher.randomNumber("dan@chat.example");
        SSKRequest request = new SSKRequest(104, cipher.rsaEncrypt(secret, Prefs.getServerPublicKey()),
                cipher.sign(secret, Prefs.getPrivateKey()), 0);
        // The request is executed synchronously on the test thread; body() is the parsed
        // SSKResponse.
        SSKResponse answer = ApiClient.getInstance().createService(AuthApi.class).saveSsk(request).execute().body();
        assertTrue(answer.getMessage(), answer.isSuccess());
        // The returned key decrypts with our private key to sixteen digits. If the uploaded public
        // key did not match that private key, this check would fail.
        assertTrue(cipher.decryptRsa(answer.getSskKey(), Prefs.getPrivateKey()).matches("\\d{16}"));
    }

    /** Empty fields are refused on the screen; a wrong password gets the backend's message. */
    @Test
    public void signInRefusesEmptyFieldsAndWrongPassword() {
        LoginActivity login = SignedIn.chooseCompany();
        // Empty fields are refused on the screen in order: the email error comes first, and the
        // password error appears only once the email is filled.
        click(login, R.id.activity_login_bt_sign_in);
        assertEquals(login.getString(R.string.email_id_required), error(login, R.id.activity_login_et_email));
        type(login, R.id.activity_login_et_email, ANNA.email);
        click(login, R.id.activity_login_bt_sign_in);
        assertEquals(login.getString(R.string.password_is_required), error(login, R.id.activity_login_et_password));
        // No toast yet, because both refusals so far were field errors.
        assertNull(ShadowToast.getLatestToast());

        // A password that differs from the account's by a prefix.
        type(login, R.id.activity_login_et_password, "not-" + ANNA.password);
        assertEquals("Invalid email or password.", toastAfterClick(login, R.id.activity_login_bt_sign_in));
        // A failed login must store neither a token nor a profile.
        assertTrue(Prefs.getAccessToken().isEmpty());
        assertNull(Prefs.getUserProfile());
        assertFalse(login.isFinishing());
    }

    /** A wrong mobile number is refused; the right one verifies and opens the contact sync. */
    @Test
    public void verifyChecksTheMobileNumber() {
        VerifyActivity verify = SignedIn.signIn(SignedIn.chooseCompany(), ANNA);
        // A number that differs from the one on record for this account.
        type(verify, R.id.activity_verify_et_phone, "5550000000");
        assertEquals("The mobile number does not match our records.", toastAfterClick(verify, R.id.activity_verify_bt_get_started));
        assertFalse(Prefs.isLoginVerified());

        type(verify, R.id.activity_verify_et_phone, ANNA.mobile);
        // click returns the verify screen, and next reads the intent that screen started.
        Intent next = SignedIn.next(click(verify, R.id.activity_verify_bt_get_started));
        assertEquals(ContactSyncActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Prefs.isLoginVerified());
    }

    /**
     * The terms link shows the backend's terms page; the forgot link opens the
     * password mode: an unknown email is refused; for a known one the backend resets the password
     * and the screen closes (erin's account serves this, her password is never used).
     */
    @Test
    public void termsAndForgotPasswordFromTheLoginScreen() {
        LoginActivity login = SignedIn.chooseCompany();
        TermsConditionsActivity terms = open(click(login, R.id.activity_login_terms_and_condition), TermsConditionsActivity.class);
        // Idling the main looper runs the WebView load that was posted to it, before the shadow is
        // asked for the last URL.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TERMS, shadowOf((WebView) terms.findViewById(R.id.activity_terms_conditions_wv_view)).getLastLoadedUrl());
        // Fetched outside the app, to confirm that the loaded address serves a terms page.
        assertTrue(Backend.get(TERMS).contains("<h1>Terms and Conditions</h1>"));

        // Read as an intent and built below, so the screen runs with the FROM extra the login
        // screen set.
        Intent forgotStart = SignedIn.next(click(login, R.id.activity_login_forgot_password));
        assertEquals(ForgotPasswordActivity.class.getName(), forgotStart.getComponent().getClassName());
        ActivityController<ForgotPasswordActivity> screen = Robolectric.buildActivity(ForgotPasswordActivity.class, forgotStart).setup();
        ForgotPasswordActivity forgot = screen.get();
        assertEquals("FORGOT_PASSWORD", forgot.getIntent().getStringExtra("FROM"));
        // In password mode the button keeps its plain request label.
        assertEquals(forgot.getString(R.string.request),
                ((TextView) forgot.findViewById(R.id.activity_forgot_password_bt_request)).getText().toString());
        type(forgot, R.id.activity_forgot_password_et_email, "nobody@acme.example");
        assertEquals("No account uses this email.", toastAfterClick(forgot, R.id.activity_forgot_password_bt_request));
        assertFalse(forgot.isFinishing());
        type(forgot, R.id.activity_forgot_password_et_email, "erin@acme.example");
        assertEquals("A new password has been sent to erin@acme.example.", toastAfterClick(forgot, R.id.activity_forgot_password_bt_request));
        assertTrue(forgot.isFinishing());
        screen.pause().stop().destroy();   // as the system ends a finished screen: its onStop clears the app lock's flags for later tests
    }
}
