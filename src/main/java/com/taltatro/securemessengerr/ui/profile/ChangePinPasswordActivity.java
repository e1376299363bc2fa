/*
 * Lets the user change either their PIN or their password on one shared form, with the mode chosen
 * by the FOR intent extra. initViews themes the views and calls loadFormMode. loadFormMode
 * relabels the three fields, limits them to four-digit masked numbers in PIN mode, and creates the
 * API service. Tapping done goes through submitForm to changePin or changePassword. Each of these
 * validates locally, sends the request, and on success updates the stored profile and closes the
 * screen. In forced password mode the old-password field is hidden, and after success the user is
 * sent on to HomeActivity.
 */
package com.taltatro.securemessengerr.ui.profile;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.ProfileApi;
import com.taltatro.securemessengerr.network.request.profile.ChangePasswordRequest;
import com.taltatro.securemessengerr.network.request.profile.ChangePinRequest;
import com.taltatro.securemessengerr.network.response.auth.UserData;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;

import retrofit2.Response;

/**
 * Allow user to change the PIN or change the PASSWORD
 */
public class ChangePinPasswordActivity extends BaseActivity implements View.OnClickListener {

    /***********************************************
     * View's of Activity used to set theme and fetch input values
     ***********************************************
     */
    private TextInputLayout oldPinLayout;
    /**
     * The same three layouts and inputs serve both modes. loadFormMode changes only their hints,
     * input types and filters.
     */
    private TextInputLayout newPinLayout;
    private TextInputLayout confirmPinLayout;
    private EditText oldPinInput;
    private EditText newPinInput;
    private EditText confirmPinInput;
    private TextView titleView;

    /***********************************************
     * Normal class members
     ***********************************************
     */
    private ProfileApi apiService;
    /**
     * Holds the FOR extra once loadFormMode has run. Exactly "CHANGE_PASSWORD" selects password
     * mode, and any other value selects PIN mode.
     */
    private String formType = "";
    /**
     * Read from IS_FORCE_CHANGE, defaulting to false. In forced mode the old-password field is
     * hidden, the old password is left out of the request, and HomeActivity is opened after
     * success.
     */
    private boolean isForceChange;

    /**
     * to validate change pin feilds
     */
    private boolean validatePinForm(String oldPin, String newPin, String confirmPin) {
        // Checks run in a fixed order, old then new then confirm, and stop at the first failure,
        // so only one field gets an error. Example: old 1234, new 5678 and confirm 5679 pass every
        // length check but fail the match, so the confirm field shows the mismatch message.
        EditText inputFeild;
        String message;
        if (!Validator.isBlank(oldPin)) {
            if (Validator.isPinLength(oldPin)) {
                if (Validator.isBlank(newPin)) {
                    inputFeild = newPinInput;
                    message = getString(R.string.new_pin_required);
                } else if (Validator.isPinLength(newPin)) {
                    if (!Validator.isBlank(confirmPin)) {
                        if (Validator.isPinLength(confirmPin)) {
                            if (newPin.equalsIgnoreCase(confirmPin)) {
                                // Rejects a new PIN that equals the old one. This is checked only
                                // after new and confirm are known to match.
                                if (!oldPin.equals(newPin)) {
                                    return true;
                                } else {
                                    inputFeild = newPinInput;
                                    message = getString(R.string.old_newpin_cannot_cannot_same);
                                }
                            } else {
                                inputFeild = confirmPinInput;
                                message = getString(R.string.new_and_confirm_pin_should_be_same);
                            }
                        } else {
                            inputFeild = confirmPinInput;
                            message = getString(R.string.confirm_pin) + getString(R.string.pin_cannot_be_less);
                        }
                    } else {
                        // A blank confirm PIN reports the mismatch message, not a required
                        // message.
                        inputFeild = confirmPinInput;
                        message = getString(R.string.new_and_confirm_pin_should_be_same);
                    }
                } else {
                    inputFeild = newPinInput;
                    message = getString(R.string.new_pin) + getString(R.string.pin_cannot_be_less);
                }
            } else {
                inputFeild = oldPinInput;
                message = getString(R.string.old_pin) + getString(R.string.pin_cannot_be_less);
            }
        } else {
            inputFeild = oldPinInput;
            message = getString(R.string.old_pin_required);
        }
        inputFeild.setError(message);

        return false;
    }

    /**
     * to validate change password feilds
     */
    private boolean validatePasswordForm(String oldPassword, String newPassword, String confirmPassword) {
        // Follows the same order as the PIN form and targets the same three inputs. Every length
        // failure, on any field, shows one shared length message.
        EditText inputFeild;
        String message;
        if (!Validator.isBlank(oldPassword)) {
            if (Validator.isValidPasswordLength(oldPassword)) {
                if (Validator.isBlank(newPassword)) {
                    inputFeild = newPinInput;
                    message = getString(R.string.new_password_required);
                } else if (Validator.isValidPasswordLength(newPassword)) {
                    if (!Validator.isBlank(confirmPassword)) {
                        if (Validator.isValidPasswordLength(confirmPassword)) {
                            // Unlike the PIN form, this match is case-sensitive: Abc123 and abc123
                            // count as different, so the confirm field gets the error.
                            if (newPassword.equals(confirmPassword)) {
                                if (!oldPassword.equals(newPassword)) {
                                    return true;
                                } else {
                                    inputFeild = newPinInput;
                                    message = getString(R.string.old_new_pass_cannot_same);
                                }
                            } else {
                                inputFeild = confirmPinInput;
                                message = getString(R.string.new_confirm_password_should_same);
                            }
                        } else {
                            inputFeild = confirmPinInput;
                            message = getString(R.string.password_should_6to14_character_long);
                        }
                    } else {
                        inputFeild = confirmPinInput;
                        message = getString(R.string.new_confirm_password_should_same);
                    }
                } else {
                    inputFeild = newPinInput;
                    message = getString(R.string.password_should_6to14_character_long);
                }
            } else {
                inputFeild = oldPinInput;
                message = getString(R.string.password_should_6to14_character_long);
            }
        } else {
            inputFeild = oldPinInput;
            message = getString(R.string.old_password_required);
        }
        inputFeild.setError(message);

        return false;
    }

    /***********************************************
     * UI/data types, Android initialization life cycle methods
     ***********************************************
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin_password);

        // All view binding, theming and mode setup happen in initViews, so the form is fully
        // configured before the first click can arrive.
        initViews();
    }

    /***********************************************
     ******** OTHER METHODS:- ********************
     ***********************************************
     */
    /**
     * attach the views and set the themes by getting the resources from theme resourse
     */
    private void initViews() {
        ThemeResources themeManager = ThemeResources.getInstance();
        Button doneButton = (Button) findViewById(R.id.activity_change_pin_password_bt_done);
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.toolbar_activity_change_pin_password);
        titleView = (TextView) findViewById(R.id.toolbar_tv_title);
        ImageView backImage = (ImageView) findViewById(R.id.toolbar_img_back);

        oldPinLayout = (TextInputLayout) findViewById(R.id.activity_change_pin_password_til_old);
        newPinLayout = (TextInputLayout) findViewById(R.id.activity_change_pin_password_til_new);
        confirmPinLayout = (TextInputLayout) findViewById(R.id.activity_change_pin_password_til_confirm);

        oldPinInput = (EditText) findViewById(R.id.activity_change_pin_password_et_old);
        newPinInput = (EditText) findViewById(R.id.activity_change_pin_password_et_new);
        confirmPinInput = (EditText) findViewById(R.id.activity_change_pin_password_et_confirm);

        oldPinInput.setTextColor(themeManager.getColor("TITLECOLOR"));
        newPinInput.setTextColor(themeManager.getColor("TITLECOLOR"));
        confirmPinInput.setTextColor(themeManager.getColor("TITLECOLOR"));

        // The header uses the secondary HEADER colour as its background and the primary HEADER
        // colour for the title text.
        headerLayout.setBackgroundColor(themeManager.getSecondaryColor("HEADER"));
        titleView.setTextColor(themeManager.getColor("HEADER"));

        // Tints the button's existing background drawable with the accent colour instead of
        // replacing it.
        doneButton.getBackground().setColorFilter(new PorterDuffColorFilter(themeManager.getColor("COLOR_ACCENT"), PorterDuff.Mode.SRC_ATOP));
        doneButton.setTextColor(themeManager.getColor("HEADER"));
        doneButton.setOnClickListener(this);
        backImage.setOnClickListener(this);

        // The status bar colour can only be set from API 21 onwards. Older devices keep their
        // default.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(themeManager.getSecondaryColor("HEADER"));
        }
        // Called last because it relabels and reconfigures views bound above.
        loadFormMode();
    }

    /**
     * Load form data according to form type CHANGE_PASSWORD or PIN
     */
    private void loadFormMode() {
        Intent i = getIntent();
        // Stored in a field so that submitForm, which runs later on a click, takes the same branch
        // as the labels set here.
        formType = i.getStringExtra("FOR");
        isForceChange = i.getBooleanExtra("IS_FORCE_CHANGE", false);
        if (formType.equals("CHANGE_PASSWORD")) {
            titleView.setText(R.string.change_password);
            oldPinLayout.setHint(getString(R.string.old_password));
            newPinLayout.setHint(getString(R.string.new_password));
            confirmPinLayout.setHint(getString(R.string.confirm_password));
            // The hidden old-password field gets a non-blank value, so validatePasswordForm's
            // old-password checks have text to test. changePassword then sends null in its place.
            if (isForceChange) {
                oldPinInput.setText(getString(R.string.old_password));
                oldPinLayout.setVisibility(View.GONE);
            }
        } else {
            titleView.setText(R.string.change_pin);
            oldPinLayout.setHint(getString(R.string.old_pin));
            newPinLayout.setHint(getString(R.string.new_pin));
            confirmPinLayout.setHint(getString(R.string.confirm_pin));
            // All three PIN fields get a numeric keyboard with masked entry.
            oldPinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            oldPinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmPinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

            // One shared filter array caps each PIN field at four characters, so any typed input
            // beyond four is dropped.
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(4);
            oldPinInput.setFilters(filterArray);
            newPinInput.setFilters(filterArray);
            confirmPinInput.setFilters(filterArray);
        }
        // The service is created here, so submitForm must not run before loadFormMode has
        // completed.
        apiService = ApiClient.getInstance().createService(ProfileApi.class);
    }


    /***********************************************
     ****ON FORM SUBMIT change password/change pin***
     ***********************************************
     */
    private void submitForm() {
        // Compares against the same literal as loadFormMode, so the submit path always matches the
        // labels shown.
        if (formType.equals("CHANGE_PASSWORD"))
            changePassword();
        else
            changePin();
    }

    /**
     * is used to change the old pin to new pin
     */
    private void changePin() {
        final String oldPin = oldPinInput.getText().toString();
        final String newPin = newPinInput.getText().toString();
        final String confirmPin = confirmPinInput.getText().toString();

        // Nothing is sent unless validation passes. When it fails, the validator has already shown
        // the error on a field.
        if (validatePinForm(oldPin, newPin, confirmPin)) {
            ChangePinRequest requestData = new ChangePinRequest();
            requestData.oldPin = "" + oldPin;
            requestData.newPin = "" + newPin;
            retrofit2.Call<ApiResponse> apiCall = apiService.changePin(requestData);
            // Progress is shown only once the call is built, and both callbacks hide it.
            showProgress();
            apiCall.enqueue(new BaseCallback<ApiResponse>(ChangePinPasswordActivity.this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    hideProgress();
                    // A null response only hides the progress, with no message and the screen left
                    // open.
                    if (response != null) {
                        if (response.isSuccess()) {
                            // The new PIN is written into the stored profile only after the server
                            // accepts it, so the local copy changes together with the server.
                            UserData userData = Prefs.getUserProfile();
                            userData.setPin(newPin);
                            Prefs.setUserProfile(userData);
                            showToast("" + response.getMessage());
                            finish();
                        } else {
                            showToast("" + response.getMessage());
                        }
                    }
                }

                @Override
                public void onResponseError(Response<ApiResponse> errorResponse) {
                    hideProgress();
                    // Shows the HTTP status message when an error response exists, and a generic
                    // message otherwise.
                    if (errorResponse != null) {
                        showToast("" + errorResponse.message());
                    } else {
                        showToast(ChangePinPasswordActivity.this.getString(R.string.oops_message));
                    }
                }
            });
        }
    }

    /**
     * is used to change the old password to new password
     */
    private void changePassword() {
        final String oldPassword = oldPinInput.getText().toString();
        final String newPassword = newPinInput.getText().toString();
        final String confirmPassword = confirmPinInput.getText().toString();

        if (validatePasswordForm(oldPassword, newPassword, confirmPassword)) {
            ChangePasswordRequest requestData = new ChangePasswordRequest();
            // In forced mode the old password is sent as null, so the placeholder text set by
            // loadFormMode is never sent.
            requestData.oldPassword = isForceChange ? null : oldPassword;
            requestData.newPassword = "" + newPassword;
            // The user id comes from the stored profile and is sent as a String.
            requestData.userId = "" + Prefs.getUserProfile().getId();
            retrofit2.Call<ApiResponse> apiCall = apiService.changePassword(requestData);
            showProgress();
            apiCall.enqueue(new BaseCallback<ApiResponse>(ChangePinPasswordActivity.this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    hideProgress();
                    if (response != null) {
                        if (response.isSuccess()) {
                            // A forced change also completes first login: the entry flag is
                            // marked, loginOnce is set to 1 and saved, and HomeActivity is started
                            // before this screen finishes.
                            if (isForceChange) {
                                Prefs.markCompletedEntered();
                                UserData userData = Prefs.getUserProfile();
                                userData.setLoginOnce(1);
                                Prefs.setUserProfile(userData);
                                Intent intent = new Intent(ChangePinPasswordActivity.this, HomeActivity.class);
                                startActivity(intent);
                            }
                            showToast("" + response.getMessage());
                            finish();
                        } else {
                            showToast("" + response.getMessage());
                        }
                    }
                }

                @Override
                public void onResponseError(Response<ApiResponse> errorResponse) {
                    hideProgress();
                    if (errorResponse != null) {
                        showToast("" + errorResponse.message());
                    } else {
                        showToast(ChangePinPasswordActivity.this.getString(R.string.oops_message));
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // The done button submits the form in the current mode. The toolbar back image behaves
        // like the system back key.
        switch (view.getId()) {
            // ui event for done button
            case R.id.activity_change_pin_password_bt_done:
                submitForm();
                break;

            // Ui event for back button
            case R.id.toolbar_img_back:
                onBackPressed();
                break;
        }
    }
}
