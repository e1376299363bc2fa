/*
 * One screen serves two reset flows, chosen by the FROM intent extra. FORGOT_PIN asks the server
 * to email a new PIN and then returns to LockService's PIN screen. Any other value asks for a new
 * password and simply closes. onCreate binds views, applies branding from Prefs and colours from
 * ThemeResources, then applyFromMode swaps the texts for PIN mode. While the screen is visible,
 * onStart and onStop set and clear LockService's bypass and lockScreenVisible flags. sendRequest
 * validates the email, picks the endpoint by mode and shows progress that both callback paths
 * hide.
 */
package com.taltatro.securemessengerr.ui.auth;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.locker.LockService;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.AuthApi;
import com.taltatro.securemessengerr.network.request.auth.ForgotPinRequest;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText emailInput;
    private Button requestButton;
    private TextView retryView;
    private TextView appLogoView;
    /**
     * Holds the FROM extra; every later branch compares it with FORGOT_PIN to decide between the
     * PIN and password flows.
     */
    private String fromScreen;
    private TextView subtitleView;
    private ImageView backgroundImage, logoImage;
    private ThemeResources theme = ThemeResources.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        subtitleView = (TextView) findViewById(R.id.activity_forgot_password_tv_subtext);
        emailInput = (EditText) findViewById(R.id.activity_forgot_password_et_email);
        requestButton = (Button) findViewById(R.id.activity_forgot_password_bt_request);
        retryView = (TextView) findViewById(R.id.activity_forgot_password_tv_retry);
        appLogoView = (TextView) findViewById(R.id.activity_forgot_password_tv_app_logo);
        backgroundImage = (ImageView) findViewById(R.id.activity_forgot_password_iv_bg);
        logoImage = (ImageView) findViewById(R.id.activity_forgot_password_iv_logo);
        // The title font is loaded from the asset path named by the font_avenir_heavy string
        // resource.
        appLogoView.setTypeface(Typeface.createFromAsset(this.getAssets(), getString(R.string.font_avenir_heavy)));
        applyTheme();
        retryView.setOnClickListener(this);
        requestButton.setOnClickListener(this);
        applyFromMode();
    }


    /**
     * Picks the logo in order. With a non-blank logo URL, Picasso loads it. Without one, an empty
     * app name, or one equal to the built-in app_name ignoring case, shows the bundled app_name_bg
     * drawable. Any other name is written into the title text. The banner likewise falls back to
     * login_bg when no banner URL is stored.
     */
    private void applyTheme() {
        String appLogo = Prefs.getAppLogo();
        String bannerImage = Prefs.getBannerImage();
        if (Validator.isBlank(appLogo)) {
            String appName = Prefs.getAppName();
            if (TextUtils.isEmpty(appName) || appName.equalsIgnoreCase(getString(R.string.app_name))) {
                logoImage.setImageResource(R.drawable.app_name_bg);
            } else {
                appLogoView.setText(appName);
            }
        } else {
            Picasso.with(this).load(appLogo).into(logoImage);
        }
        if (!Validator.isBlank(bannerImage)) {
            Picasso.with(this).load(bannerImage).into(backgroundImage);
        } else {
            backgroundImage.setImageResource(R.drawable.login_bg);
        }
        subtitleView.setTextColor(theme.getColor(theme.titleColorKey));
        // SRC_ATOP tints the button background with the accent colour while keeping the drawable's
        // own shape and transparency.
        requestButton.getBackground().setColorFilter(new PorterDuffColorFilter(theme.getColor(theme.colorAccentKey), PorterDuff.Mode.SRC_ATOP));
        retryView.setTextColor(theme.getColor(theme.colorAccentKey));
        requestButton.setTextColor(theme.getColor(theme.headerKey));
        emailInput.setTextColor(theme.getColor(theme.titleColorKey));
        // setStatusBarColor exists only from API 21 (Lollipop), so older devices skip the status
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(theme.getSecondaryColor(theme.headerKey));
        }
    }

    /**
     * Only FORGOT_PIN changes anything; in every other mode the layout's default password texts
     * stay.
     */
    private void applyFromMode() {
        fromScreen = getIntent().getStringExtra("FROM");
        if (fromScreen.equals("FORGOT_PIN")) {
            subtitleView.setText(R.string.forgot_pin_text);
            requestButton.setText(R.string.request_new_pin);
            retryView.setText(R.string.unlock_now);
        }
    }

    @Override
    public void onBackPressed() {
        // In PIN mode, leaving this screen reopens the PIN screen through LockService; in password
        // mode it only finishes.
        if (fromScreen.equals("FORGOT_PIN")) {
            finish();
            LockService.showPinScreen(this, true);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_forgot_password_tv_retry:
                // The retry link behaves exactly like Back, so both exits from PIN mode lead back
                // to the PIN screen.
                if (fromScreen.equals("FORGOT_PIN")) {
                    finish();
                    LockService.showPinScreen(this, true);
                } else {
                    finish();
                }
                break;
            case R.id.activity_forgot_password_bt_request:
                sendRequest();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on start and reversed in onStop, so LockService's bypass and lockScreenVisible stay
        // on only while this screen is visible.
        LockService.enableBypass();
        LockService.lockScreenVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.error(">>>>>>>>>", "ON STOP CALLED");
        LockService.disableBypass();
        LockService.lockScreenVisible = false;
    }

    public void sendRequest() {
        String email = emailInput.getText().toString();
        if (!validateEmail(email)) {
            return;
        }
        // The second createService argument is false in PIN mode and true otherwise.
        AuthApi api = ApiClient.getInstance().createService(AuthApi.class, !fromScreen.equals("FORGOT_PIN"));
        ForgotPinRequest request = new ForgotPinRequest();
        // Both endpoints take the same ForgotPinRequest body with only the email filled in; the
        // mode decides which AuthApi call it goes to.
        request.email = email;

        Call<ApiResponse> forgotPassCall;

        if (fromScreen.equals("FORGOT_PIN")) {
            forgotPassCall = api.requestNewPin(request);
        } else {
            forgotPassCall = api.requestNewPassword(request);
        }

        showProgress();
        forgotPassCall.enqueue(new BaseCallback<ApiResponse>(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                hideProgress();
                if (response != null) {
                    // In PIN mode a successful request is recorded with
                    // Prefs.setPinRequested(true) before the server message is shown and the PIN
                    // screen reopens. In password mode the message is shown and the screen closes.
                    if (response.isSuccess()) {
                        if (fromScreen.equals("FORGOT_PIN")) {
                            Prefs.setPinRequested(true);
                            showToast("" + response.getMessage());
                            finish();
                            LockService.showPinScreen(ForgotPasswordActivity.this, true);
                        } else {
                            showToast("" + response.getMessage());
                            finish();
                        }
                    } else {
                        // A request the server rejects shows its message and keeps the screen
                        // open, so the email can be corrected and sent again.
                        showToast("" + response.getMessage());
                    }
                }
            }

            @Override
            public void onResponseError(Response<ApiResponse> data) {
                hideProgress();
                // Shows Retrofit's HTTP status message if a response exists, otherwise the generic
                // oops text.
                if (data != null) {
                    showToast("" + data.message());
                } else {
                    showToast(getString(R.string.oops_message));
                }
            }
        });
    }

    /**
     * Shows at most one error on the field and returns true only when both checks pass. A blank
     * entry gets email_id_required. A non-blank entry that Validator rejects gets
     * enter_valid_email.
     */
    private boolean validateEmail(String email) {
        if (Validator.isBlank(email)) {
            emailInput.setError(getString(R.string.email_id_required));
        } else if (!Validator.isValidEmail(email)) {
            emailInput.setError(getString(R.string.enter_valid_email));
        } else {
            return true;
        }
        return false;
    }
}
