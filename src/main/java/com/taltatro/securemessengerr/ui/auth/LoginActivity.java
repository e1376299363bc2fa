/*
 * Collects email and password, signs in to the server, then uploads the device's public key before
 * moving on to mobile verification. onCreate builds and themes the views, then gets the device id
 * (asking for phone-state permission on API 23+) and refreshes the stored FCM token, so both exist
 * before the user taps sign in. Sign-in is two chained asynchronous calls: performLogin stores the
 * access token on success and passes the response to handleLoginResponse, which saves the public
 * key and only then persists the profile and opens VerifyActivity. Each call shows progress before
 * it is queued, and both onSuccess and onResponseError hide it.
 */
package com.taltatro.securemessengerr.ui.auth;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.AuthApi;
import com.taltatro.securemessengerr.network.request.auth.DeviceInfo;
import com.taltatro.securemessengerr.network.request.auth.Location;
import com.taltatro.securemessengerr.network.request.auth.LoginRequest;
import com.taltatro.securemessengerr.network.request.auth.PublicKey;
import com.taltatro.securemessengerr.network.response.auth.LoginResponse;
import com.taltatro.securemessengerr.network.response.auth.PublicKeyResponse;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.util.ChatCipher;
import com.taltatro.securemessengerr.util.LocationFragment;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;
import com.squareup.picasso.Picasso;

import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText emailField, passwordField;
    private TextView signInTitle, signInSubtext, termsLink, forgotPasswordLink, companyName;
    private Button signInButton;
    private ImageView backgroundImage, logoImage;
    /**
     * Shared theme lookup; colours are fetched by key strings such as "TITLECOLOR" and
     * "COLOR_ACCENT".
     */
    private ThemeResources themeManager = ThemeResources.getInstance();

    /**
     * Second step of sign-in, called only from performLogin with a response that reported success
     * and after the access token was stored. It posts the locally stored public key, and the login
     * data is written to Prefs only if that call does not report failure.
     */
    private void handleLoginResponse(final LoginResponse loginResponse) {
        final retrofit2.Call<PublicKeyResponse> apiCall = ApiClient.getInstance().createService(AuthApi.class, false).savePublicKey(new PublicKey(Prefs.getSecPublicKey()));
        showProgress();
        apiCall.enqueue(new BaseCallback<PublicKeyResponse>(LoginActivity.this) {

            @Override
            public void onSuccess(final PublicKeyResponse response) {
                hideProgress();
                // Only an explicit failure flag stops the flow here; a null key-save response
                // falls through and the login still completes. Because the sole caller passes a
                // successful response, the else branch that shows the login message is a fallback.
                if (response != null && !response.isSuccess()) {
                    showToast(getString(R.string.oops_message));
                } else if (loginResponse != null) {
                    if (loginResponse.isSuccess()) {

                        // The server key is overwritten only when the admin keys carry a non-empty
                        // key; otherwise whatever was stored before is kept.
                        if (loginResponse.getAdminKeys() != null && !TextUtils.isEmpty(loginResponse.getAdminKeys().getPublicKey()))
                            Prefs.setServerPublicKey(loginResponse.getAdminKeys().getPublicKey());

                        Prefs.setUserProfile(loginResponse.getUser());
                        // SplashActivity reads this flag to send the user to ChatSyncFullActivity
                        // instead of HomeActivity on a later launch.
                        Prefs.setUserNew(true);
                        // Reads the profile back from Prefs, so it depends on the store at the
                        // previous line. PIN counts as enabled unless the pin equals "0", ignoring
                        // case: "0" gives false, "4821" gives true.
                        Prefs.setPinEnabled(!Prefs.getUserProfile().getPin().equalsIgnoreCase("0"));

                        startActivity(new Intent(LoginActivity.this, VerifyActivity.class));
                        // Finishing removes the login screen from the back stack, so back on the
                        // verify screen cannot land on it; VerifyActivity starts a new
                        // LoginActivity instead.
                        finish();
                    } else {
                        showToast("" + loginResponse.getMessage());
                    }
                }
            }

            @Override
            public void onResponseError(final Response<PublicKeyResponse> errorResponse) {
                hideProgress();
                if (errorResponse != null) {
                    showToast("" + errorResponse.message());
                } else {
                    showToast(getString(R.string.oops_message));
                }
            }
        });
    }

    /**
     * Binds views, sets the company-name font, applies theme colours and images, then registers
     * this activity as the click listener for four views, which onClick dispatches by view id.
     */
    private void initViews() {

        emailField = (EditText) findViewById(R.id.activity_login_et_email);
        passwordField = (EditText) findViewById(R.id.activity_login_et_password);
        signInTitle = (TextView) findViewById(R.id.activity_login_tv_sign_in);
        signInSubtext = (TextView) findViewById(R.id.activity_login_tv_sign_in_subtext);
        termsLink = (TextView) findViewById(R.id.activity_login_terms_and_condition);
        forgotPasswordLink = (TextView) findViewById(R.id.activity_login_forgot_password);
        companyName = (TextView) findViewById(R.id.activity_login_tv_company_name);
        backgroundImage = (ImageView) findViewById(R.id.activity_login_iv_bg);
        logoImage = (ImageView) findViewById(R.id.activity_login_iv_logo);
        signInButton = (Button) findViewById(R.id.activity_login_bt_sign_in);

        ImageView backArrowImage = (ImageView) findViewById(R.id.toolbar_img_back);

        // The font asset path comes from a string resource, so changing the font means changing
        // that resource, not this code.
        Typeface sourceSanProRegular = Typeface.createFromAsset(getAssets(), getString(R.string.font_avenir_heavy));
        companyName.setTypeface(sourceSanProRegular);

        applyTheme();

        // Other view actions
        termsLink.setOnClickListener(this);
        forgotPasswordLink.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        backArrowImage.setOnClickListener(this);
    }

    /**
     * Logo and banner come from URLs saved in Prefs. A blank logo URL leaves the logo the layout
     * defines. The banner falls back to login_bg both when the URL is blank and when Picasso fails
     * to load it, so the background is never left empty.
     */
    private void applyTheme() {

        String logoUrl = Prefs.getAppLogo();
        String bannerImageUrl = Prefs.getBannerImage();

        if (Validator.isBlank(logoUrl)) {
            String url = Prefs.getAppName();
            if(!TextUtils.isEmpty(url)) {
                if (url.equalsIgnoreCase(getString(R.string.app_name))) {

                }
            }
        } else {
            Picasso.with(this)
                    .load(logoUrl)
                    .into(logoImage);
        }

        if (!Validator.isBlank(bannerImageUrl)) {

            Picasso.with(this)
                    .load(bannerImageUrl)
                    .error(R.drawable.login_bg)
                    .into(backgroundImage);
        } else {
            backgroundImage.setImageResource(R.drawable.login_bg);
        }

        signInTitle.setTextColor(themeManager.getColor("TITLECOLOR"));
        signInSubtext.setTextColor(themeManager.getColor("TITLECOLOR"));
        termsLink.setTextColor(themeManager.getColor("COLOR_ACCENT"));
        forgotPasswordLink.setTextColor(themeManager.getColor("COLOR_ACCENT"));
        // SRC_ATOP tints the existing button drawable with the accent colour while keeping its
        // shape and ripple.
        signInButton.getBackground().setColorFilter(new PorterDuffColorFilter(themeManager.getColor("COLOR_ACCENT"), PorterDuff.Mode.SRC_ATOP));
        signInButton.setTextColor(themeManager.getColor("HEADER"));
        emailField.setTextColor(themeManager.getColor("TITLECOLOR"));
        passwordField.setTextColor(themeManager.getColor("TITLECOLOR"));
    }

    /**
     * Checks run in order and stop at the first problem, so only one field shows an error per tap.
     * An empty email reports only the email error, even if the password is empty too. Login starts
     * only when all three checks pass.
     */
    private void validateLoginForm() {

        final String emailId = emailField.getText().toString();
        final String password = passwordField.getText().toString();

        if (Validator.isBlank(emailId)) {
            emailField.setError(getString(R.string.email_id_required));
        } else if (!Validator.isValidEmail(emailId)) {
            emailField.setError(getString(R.string.enter_valid_email));
        } else if (Validator.isBlank(password)) {
            passwordField.setError(getString(R.string.password_is_required));
        } else {
            performLogin();
        }
    }

    private void openForgotPassword() {

        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        intent.putExtra("FROM", "FORGOT_PASSWORD");
        startActivity(intent);

    }

    private void openTerms() {

        Intent intent = new Intent(this, TermsConditionsActivity.class);
        startActivity(intent);

    }

    /**
     * Generates a key pair if no private key is stored yet, so keys exist before the server calls
     * below. Builds the sign-in request from the form, the stored device id and token, the last
     * known location and the chosen company id.
     */
    private void performLogin() {

        if (TextUtils.isEmpty(Prefs.getPrivateKey()))
            new ChatCipher().generateKeys();

        final AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class, true);
        final LoginRequest data = new LoginRequest();
        // Concatenating with "" turns the Editable into a String.
        data.email = "" + emailField.getText();
        data.password = "" + passwordField.getText();

        final DeviceInfo info = new DeviceInfo();
        info.deviceId = Prefs.getDeviceId();
        final String deviceToken = Prefs.getDeviceToken();
        // Uses a fixed placeholder token when syncFcmToken has not stored one yet.
        info.deviceToken = (Validator.isBlank(deviceToken) ? "1234" : deviceToken);
        // Release string appended with no separator; release "9" gives "Android9".
        info.deviceOs = "Android" + Build.VERSION.RELEASE;
        final Location location = new Location();
        // Coordinates are sent as strings. Without a stored location both are sent as empty
        // strings rather than left null.
        if (Prefs.getUserLocation() != null) {
            location.lat = "" + Prefs.getUserLocation().getLatitude();
            location.lng = "" + Prefs.getUserLocation().getLongitude();
        } else {
            location.lat = "";
            location.lng = "";
        }
        data.location = location;
        data.deviceInfo = info;
        // Company id saved when the user picked a company on CompanyChooserActivity, the screen
        // back navigation returns to.
        data.companyId = Prefs.getUserCompanyId();
        final retrofit2.Call<LoginResponse> apiCall = authApi.signIn(data);
        showProgress();
        apiCall.enqueue(new BaseCallback<LoginResponse>(LoginActivity.this) {

            @Override
            public void onSuccess(final LoginResponse response) {
                hideProgress();
                // A null response only hides progress; the user stays on the form with no message.
                if (response != null) {
                    if (response.isSuccess()) {
                        // The token is stored before the key-upload call in handleLoginResponse is
                        // created.
                        Prefs.setAccessToken(response.getToken());
                        handleLoginResponse(response);
                    } else {
                        showToast("" + response.getMessage());
                    }
                }
            }

            @Override
            public void onResponseError(final Response<LoginResponse> errorResponse) {
                hideProgress();
                if (errorResponse != null) {
                    showToast("" + errorResponse.message());
                } else {
                    showToast(getString(R.string.oops_message));
                }
            }
        });
    }

    /**
     * Below API 23 the permission is granted at install time, so the device id is read directly
     * and the location prompt shown.
     */
    private void checkPhoneStatePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPhoneStatePermission();
        } else {
            Prefs.setDeviceId(MessageHelper.getDeviceId(this));
            LocationFragment.show(this);
        }
    }

    private void requestPhoneStatePermission() {
        // Request code 1 is matched in onRequestPermissionsResult, which does the same device-id
        // and location steps once access is granted.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            Prefs.setDeviceId(MessageHelper.getDeviceId(this));
            LocationFragment.show(this);
        }
    }

    /**
     * getToken can return null if Firebase has not issued a token yet. The stored token changes
     * only when a non-blank token differs from it; otherwise performLogin falls back to its
     * placeholder.
     */
    private void syncFcmToken() {
        final String token = FirebaseInstanceId.getInstance().getToken();
        LogUtil.debug("FCM", "Generated token");
        final String deviceToken = Prefs.getDeviceToken();
        if (token != null && token.trim().length() > 0 && !token.equals(deviceToken)) {
            Prefs.setDeviceToken(token);
        }
    }

    /**
     * Back leads to the company chooser instead of closing the app, letting the user switch
     * company.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(LoginActivity.this, CompanyChooserActivity.class));
        finish();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.toolbar_img_back:
                onBackPressed();
                break;
            case R.id.activity_login_forgot_password:
                openForgotPassword();
                break;
            case R.id.activity_login_terms_and_condition:
                openTerms();
                break;
            case R.id.activity_login_bt_sign_in:
                validateLoginForm();
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        initViews();

        // Permission handling runs before the token sync. The device id is stored here or in the
        // permission callback, both before the user can submit the form.
        checkPhoneStatePermission();
        syncFcmToken();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 1 is the phone-state request made in requestPhoneStatePermission.
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Prefs.setDeviceId(MessageHelper.getDeviceId(this));
                    LocationFragment.show(this);

                } else {
                    // Without the permission the device id cannot be read, so the login screen
                    // closes.
                    showToast(getString(R.string.not_granted_read_phone_state));
                    finish();
                }
            }
        }
    }
}
