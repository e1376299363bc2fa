/*
 * Guards access with a PIN entry screen: typing into the PIN field drives four masking dots
 * through a TextWatcher, and the unlock button runs checkPin. checkPin validates the input, then
 * either asks the server to verify it, when Prefs says a PIN is requested, or compares it with the
 * PIN saved in the stored user profile. A PIN the server accepts is written into that profile and
 * the requested flag is cleared, so later unlocks are checked locally. Between onStart and onStop
 * the screen sets LockService.lockScreenShown, and back navigation goes home instead of finishing.
 */
package com.taltatro.securemessengerr.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.locker.LockService;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.AuthApi;
import com.taltatro.securemessengerr.network.request.profile.VerifyPinRequest;
import com.taltatro.securemessengerr.network.response.auth.UserData;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.auth.ForgotPasswordActivity;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.ViewShaker;
import com.taltatro.securemessengerr.util.Validator;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Response;

public class PinActivity extends BaseActivity implements View.OnClickListener {

    private EditText pinEditText;
    private Button unlockButton;
    private ImageView backButton;
    private TextView forgotPinText;
    private ThemeResources themeManager;

    private TextView enterPinText, dotOne, dotTwo, dotThree, dotFour, companyNameText;
    private ImageView backgroundImage, logoImage;

    /**
     * Null-safe helper used when a dot is tapped; it makes the field focusable in touch mode
     * before requesting focus, since requestFocus has no effect on a view that cannot take focus.
     */
    public static void focusEditText(EditText edit) {
        if (edit == null)
            return;
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
    }

    /**
     * Returns false and shows a toast for blank or wrong-length input; checkPin then shakes the
     * dots and vibrates.
     */
    private boolean validatePin(String pin) {

        if (Validator.isBlank(pin)) {
            showToast(getString(R.string.pin_required_enter_pin));
            return false;
        }

        // Only the wrong-length case clears the field, which also resets the dots through
        // pinWatcher; blank input has nothing to clear.
        if (!Validator.isPinLength(pin)) {
            pinEditText.setText("");
            showToast(getString(R.string.pin) + getString(R.string.pin_cannot_be_less));
            return false;
        }
        return true;
    }

    /**
     * Sends the PIN to the server asynchronously and keeps the progress indicator up until either
     * callback runs; the screen closes only when the server reports success.
     */
    private void verifyPin(final String pin) {
        AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);
        VerifyPinRequest request = new VerifyPinRequest();
        request.pin = pin;

        Call<ApiResponse> call = authApi.verifyPin(request);
        showProgress();
        call.enqueue(new BaseCallback<ApiResponse>(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                hideProgress();
                // A null body hides the progress and does nothing else, so the user stays on the
                // screen and can retry.
                if (response != null) {
                    if (response.isSuccess()) {
                        showToast(response.getMessage() + "");

                        // set the pin in local prefs.
                        UserData data = Prefs.getUserProfile();
                        // The profile is updated before the requested flag is cleared, so the next
                        // checkPin takes the local branch and finds this PIN to compare with.
                        data.setPin(pin);
                        Prefs.setUserProfile(data);

                        // since the pin is verified from the server.
                        Prefs.setPinRequested(false);

                        finish();
                    } else {
                        showToast(response.getMessage() + "");
                    }
                }
            }

            // The toast shows the HTTP status message of the failed response, or a generic message
            // when there is no response object.
            @Override
            public void onResponseError(Response<ApiResponse> errorResponse) {
                hideProgress();
                if (errorResponse != null) {
                    showToast(errorResponse.message() + "");
                } else showToast(getString(R.string.oops_message));
            }
        });

    }

    /**
     * Only afterTextChanged does work, so the dots are redrawn once per edit, including edits made
     * by setText("") elsewhere.
     */
    private TextWatcher pinWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateDots();
        }
    };

    /**
     * Maps the current input length to the number of filled dots, for example "12" has length 2
     * and fills the first two dots.
     */
    private void updateDots() {
        String inputText = pinEditText.getText().toString();

        if (inputText.length() == 1) {
            dotOne.setText("*");
            dotTwo.setText("");
            dotThree.setText("");
            dotFour.setText("");
        } else if (inputText.length() == 2) {
            dotOne.setText("*");
            dotTwo.setText("*");
            dotThree.setText("");
            dotFour.setText("");
        } else if (inputText.length() == 3) {
            dotOne.setText("*");
            dotTwo.setText("*");
            dotThree.setText("*");
            dotFour.setText("");
        } else if (inputText.length() == 4) {
            dotOne.setText("*");
            dotTwo.setText("*");
            dotThree.setText("*");
            dotFour.setText("*");
        } else {
            // Any other length, including zero after a clear, blanks all four dots.
            dotOne.setText("");
            dotTwo.setText("");
            dotThree.setText("");
            dotFour.setText("");
        }
    }

    /**
     * Gives failure feedback only: it shakes the four dots and vibrates, and clearing the text is
     * left to the caller.
     */
    private void resetPinInput() {
        ViewShaker.shake(dotOne);
        ViewShaker.shake(dotTwo);
        ViewShaker.shake(dotThree);
        ViewShaker.shake(dotFour);
        vibrate();
    }

    private void initViews() {
        themeManager = ThemeResources.getInstance();
        unlockButton = (Button) findViewById(R.id.activity_pin_bt_unlock);
        enterPinText = (TextView) findViewById(R.id.activity_pin_tv_enter_pin);
        backButton = (ImageView) findViewById(R.id.toolbar_img_back);
        forgotPinText = (TextView) findViewById(R.id.activity_pin_tv_forgot_pin);
        pinEditText = (EditText) findViewById(R.id.activity_pin_et_pin);
        dotOne = (TextView) findViewById(R.id.activity_pin_tv_one);
        dotTwo = (TextView) findViewById(R.id.activity_pin_tv_two);
        dotThree = (TextView) findViewById(R.id.activity_pin_tv_three);
        dotFour = (TextView) findViewById(R.id.activity_pin_tv_four);
        companyNameText = (TextView) findViewById(R.id.activity_pin_tv_company_name);
        backgroundImage = (ImageView) findViewById(R.id.activity_pin_iv_bg);
        logoImage = (ImageView) findViewById(R.id.activity_pin_iv_logo);

        companyNameText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.font_avenir_heavy)));
        applyTheme();
        forgotPinText.setOnClickListener(this);
        unlockButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        dotOne.setOnClickListener(this);
        dotTwo.setOnClickListener(this);
        dotThree.setOnClickListener(this);
        dotFour.setOnClickListener(this);

        pinEditText.addTextChangedListener(pinWatcher);
    }

    /**
     * Branding comes from Prefs: a logo URL is loaded with Picasso; without one, a stored app name
     * that differs from the built-in app_name is shown as text, otherwise the default name
     * drawable is used.
     */
    private void applyTheme() {
        try {
            String logo = Prefs.getAppLogo();
            String banner = Prefs.getBannerImage();
            if (Validator.isBlank(logo)) {
                String name = Prefs.getAppName();
                if(TextUtils.isEmpty(name)) {
                    logoImage.setImageResource(R.drawable.app_name_bg);
                }
                else if(!name.equalsIgnoreCase(getString(R.string.app_name))) {
                    companyNameText.setText(name);
                }  else logoImage.setImageResource(R.drawable.app_name_bg);
            } else Picasso.with(this).load(logo).into(logoImage);

            // A blank banner falls back to the bundled login background, so the screen always has
            // a background image.
            if (!Validator.isBlank(banner))
                Picasso.with(this).load(banner).into(backgroundImage);
            else backgroundImage.setImageResource(R.drawable.login_bg);

            // These run after the image steps inside the same try, so an exception above also
            // skips the theme colours; it is only logged.
            enterPinText.setTextColor(themeManager.getColor("TITLECOLOR"));
            unlockButton.getBackground().setColorFilter(new PorterDuffColorFilter(themeManager.getColor("COLOR_ACCENT"), PorterDuff.Mode.SRC_ATOP));
            unlockButton.setTextColor(themeManager.getColor("HEADER"));
            forgotPinText.setTextColor(themeManager.getColor("COLOR_ACCENT"));
        } catch (Exception e) {
            LogUtil.error("PinActivity", e.toString());
        }
    }

    private void vibrate() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Wait 100 milliseconds, then vibrate for 200 milliseconds
        long[] pattern = {100, 200};

        // The '-1' here means the pattern is not repeated
        v.vibrate(pattern, -1);
    }

    /**
     * Back never simply finishes this activity; like the toolbar back button, it calls goToHome.
     */
    @Override
    public void onBackPressed() {
        AppController.getInstance().goToHome(this);
    }

    @Override
    public void onClick(View v) {

        if (v == unlockButton) {
            checkPin();
        } else if (v == backButton) {
            AppController.getInstance().goToHome(this);
        } else if (v == dotOne || v == dotTwo || v == dotThree || v == dotFour) {
            // Tapping any dot gives focus to the PIN field and opens the keyboard, which makes the
            // dots act as the visible input area.
            focusEditText(pinEditText);
            showKeyboard(pinEditText);
        } else if(v == forgotPinText) {
            // if user forgets the pin then he can access the forgot password or reset password screen.
            Intent intent = new Intent(this, ForgotPasswordActivity.class);
            // The "FROM" extra tells ForgotPasswordActivity that it was opened from this PIN
            // screen.
            intent.putExtra("FROM", "FORGOT_PIN");
            startActivity(intent);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The static flag stays true only while this activity is started, and onStop resets it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LockService.lockScreenShown = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        LockService.lockScreenShown = false;
    }

    /**
     * Any exception in this flow, for example from reading the stored profile, is logged and the
     * screen stays as it was.
     */
    public void checkPin() {
        try {
            String pin = pinEditText.getText().toString();

            if (!validatePin(pin))
                resetPinInput();
            else {
                // When a PIN is requested, the server decides whether the PIN is right and no
                // local comparison is made.
                if (Prefs.isPinRequested()) {
                    hideCurrentKeyboard();
                    verifyPin(pin);
                } else if (Prefs.getUserProfile().getPin().equalsIgnoreCase(pin)) {
                    // The local check succeeded; the comparison ignores case.
                    hideCurrentKeyboard();
                    // success
                    finish();
                } else {
                    // On a local mismatch the field is cleared, which empties the dots, and then
                    // the dots shake.
                    MessageHelper.showToast(PinActivity.this, getString(R.string.invalid_pin_entered));
                    pinEditText.setText("");
                    resetPinInput();
                }
            }

        }catch (Exception e) {
            LogUtil.error("PinActivity", e.toString());
        }
    }

}
