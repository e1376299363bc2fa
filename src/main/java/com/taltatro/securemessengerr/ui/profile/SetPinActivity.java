/*
 * Lets the user choose a new PIN and sends it to the server through changePin. Typed digits are
 * mirrored in four masking dots by a TextWatcher. The confirm button runs savePin, which validates
 * the input, makes the call and, on success, returns the PIN to the calling activity as the
 * "NEW_PIN" result extra. Each onStart checks for usage-stats access and, while it is missing,
 * shows a dialog that either opens the system settings screen or closes this activity.
 */
package com.taltatro.securemessengerr.ui.profile;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.ProfileApi;
import com.taltatro.securemessengerr.network.request.profile.ChangePinRequest;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Response;

public class SetPinActivity extends BaseActivity implements View.OnClickListener {

    private EditText pinEditText;
    private Button unlockButton;
    private ImageView backButton;
    private ThemeResources themeManager;
    private TextView enterPinText, dotOne, dotTwo, dotThree, dotFour, companyNameText;
    private ImageView backgroundImage, logoImage;

    /**
     * Null-safe: it makes the field focusable in touch mode before requesting focus, so a tapped
     * dot can hand focus to the field.
     */
    public static void focusEditText(EditText edit) {
        if (edit == null)
            return;
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
    }

    /**
     * Blank input only shows a toast; input of the wrong length also clears the field, and
     * pinWatcher then empties the dots.
     */
    private boolean validatePin(String pin) {

        if (Validator.isBlank(pin)) {
            showToast(getString(R.string.pin) + getString(R.string.cannot_left_blank));
            return false;
        }

        if (!Validator.isPinLength(pin)) {
            showToast(getString(R.string.pin) + getString(R.string.pin_cannot_be_less));
            pinEditText.setText("");
            return false;
        }
        return true;
    }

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
     * Fills one dot per typed character up to four, so "123" fills the first three dots.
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
            // Any other length, including zero, shows all four dots empty.
            dotOne.setText("");
            dotTwo.setText("");
            dotThree.setText("");
            dotFour.setText("");
        }
    }


    private void initViews() {
        themeManager = ThemeResources.getInstance();
        unlockButton = (Button) findViewById(R.id.activity_pin_bt_set);
        enterPinText = (TextView) findViewById(R.id.activity_pin_tv_enter_pin);
        backButton = (ImageView) findViewById(R.id.toolbar_img_back);
        pinEditText = (EditText) findViewById(R.id.activity_pin_et_pin);
        dotOne = (TextView) findViewById(R.id.activity_pin_tv_one);
        dotTwo = (TextView) findViewById(R.id.activity_pin_tv_two);
        dotThree = (TextView) findViewById(R.id.activity_pin_tv_three);
        dotFour = (TextView) findViewById(R.id.activity_pin_tv_four);
        companyNameText = (TextView) findViewById(R.id.activity_pin_tv_company_name);
        backgroundImage = (ImageView) findViewById(R.id.activity_pin_iv_bg);
        logoImage = (ImageView) findViewById(R.id.activity_pin_iv_logo);

        companyNameText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.font_avenir_heavy)));

        loadBranding();
        unlockButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        dotOne.setOnClickListener(this);
        dotTwo.setOnClickListener(this);
        dotThree.setOnClickListener(this);
        dotFour.setOnClickListener(this);

        pinEditText.addTextChangedListener(pinWatcher);
    }

    /**
     * Unlike PinActivity there is no try/catch here, so an exception while branding would
     * propagate out of onCreate.
     */
    private void loadBranding() {
        String logo = Prefs.getAppLogo();
        String banner = Prefs.getBannerImage();
        if (Validator.isBlank(logo)) {
            String name = Prefs.getAppName();
            if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase(getString(R.string.app_name))) {
                companyNameText.setText(name);
            } else logoImage.setImageResource(R.drawable.app_name_bg);

        } else Picasso.with(this).load(logo).into(logoImage);

        // When the banner is blank nothing is set, so the background from the layout stays.
        if (!Validator.isBlank(banner))
            Picasso.with(this).load(banner).into(backgroundImage);

        // Colours come from ThemeResources by key; the accent colour tints the button background
        // with SRC_ATOP, which keeps the drawable's shape.
        enterPinText.setTextColor(themeManager.getColor("TITLECOLOR"));
        unlockButton.getBackground().setColorFilter(new PorterDuffColorFilter(themeManager.getColor("COLOR_ACCENT"), PorterDuff.Mode.SRC_ATOP));
        unlockButton.setTextColor(themeManager.getColor("HEADER"));
    }


    @Override
    public void onClick(View v) {

        if (v == unlockButton) {
            savePin();
        } else if (v == backButton) {
            // The default back behaviour finishes without calling setResult, so the caller
            // receives RESULT_CANCELED.
            onBackPressed();
        } else if (v == dotOne || v == dotTwo || v == dotThree || v == dotFour) {
            focusEditText(pinEditText);
            showKeyboard(pinEditText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pin);
        initViews();
    }

    /**
     * This runs on every start, so coming back from the settings screen checks the permission
     * again and the dialog returns if access is still missing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!MessageHelper.hasUsageStatsPermission(this)) {
            View.OnClickListener positiveButtonListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                }
            };

            View.OnClickListener negativeButtonListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Refusing to grant usage access closes the screen, so no PIN is saved without
                   // that permission.
                   finish();
                }
            };

            showAlertDialog(getString(R.string.attention), getString(R.string.please_enable_lock)
                    , getString(R.string.ok), getString(R.string.cancel), false, positiveButtonListener, negativeButtonListener);
            }
    }

    /**
     * Nothing is sent if validation fails; validatePin has already shown why.
     */
    public void savePin() {
        final String pin = pinEditText.getText().toString();

        if (validatePin(pin)) {
            ProfileApi api = ApiClient.getInstance().createService(ProfileApi.class);

            ChangePinRequest request = new ChangePinRequest();
            request.oldPin = 0 + "";
            request.newPin = "" + pin;

            // The progress indicator shown here is hidden in both callbacks.
            Call<ApiResponse> call = api.changePin(request);
            showProgress();

            call.enqueue(new BaseCallback<ApiResponse>(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    hideProgress();
                    if (response != null) {
                        if (response.isSuccess()) {
                            showToast(response.getMessage() + "");
                            // The PIN is returned through the result intent before finish, so the
                            // caller gets it in its activity result.
                            setResult(RESULT_OK, new Intent().putExtra("NEW_PIN", pin));
                            finish();
                        } else showToast(response.getMessage() + "");
                    }
                }

                @Override
                public void onResponseError(Response<ApiResponse> errorResponse) {
                    // The toast shows the HTTP status message of the failed response, or a generic
                    // message when there is none; the screen stays open so the user can try again.
                    hideProgress();
                    if (errorResponse != null) {
                        showToast(errorResponse.message() + "");
                    } else showToast(getString(R.string.oops_message));

                }
            });
        }
    }

}
