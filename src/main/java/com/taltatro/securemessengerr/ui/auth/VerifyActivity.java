/*
 * Asks the user saved during login for a mobile number and, for some user types, a public-sector
 * number, then submits them to the mobile verification endpoint. initViews themes the screen and
 * fills name and photo from the stored profile, validateForm checks the fields in order, and
 * requestVerification marks the login verified and opens ContactSyncActivity in a new task. Back
 * leads to LoginActivity rather than the previous screen.
 */
package com.taltatro.securemessengerr.ui.auth;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.AuthApi;
import com.taltatro.securemessengerr.network.request.auth.VerifyRequest;
import com.taltatro.securemessengerr.network.response.auth.UserData;
import com.taltatro.securemessengerr.network.response.auth.VerifyResponse;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.widget.CircleImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import retrofit2.Response;

public class VerifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Loaded from Prefs in initViews before the click listeners are set, so validateForm always
     * sees it.
     */
    private UserData currentUser;
    private CircleImageView profileImage;
    private ImageView defaultProfileImage;
    private TextView nameText;
    private EditText publicNumberField, phoneField;

    /**
     * Sends both values as strings and, on success, records the verified login, which makes
     * SplashActivity route to ContactSyncActivity on later launches until last-updated data
     * exists.
     */
    private void requestVerification(final String serNo, final String phoneNo) {
        final AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);

        final VerifyRequest request = new VerifyRequest();
        request.publicSectorNumber = "" + serNo;
        request.mobile = "" + phoneNo;

        final retrofit2.Call<VerifyResponse> apiCall = authApi.verifyMobile(request);
        showProgress();
        apiCall.enqueue(new BaseCallback<VerifyResponse>(VerifyActivity.this) {

            @Override
            public void onSuccess(final VerifyResponse response) {
                hideProgress();

                if (response != null) {
                    if (response.isSuccess()) {

                        Prefs.setLoginVerified(true);
                        // NEW_TASK with CLEAR_TASK empties the back stack, so back from contact
                        // sync cannot return to verification or login.
                        startActivity(new Intent(VerifyActivity.this, ContactSyncActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    } else {
                        showToast("" + response.getMessage());
                    }
                }
            }

            @Override
            public void onResponseError(final Response<VerifyResponse> errorResponse) {
                hideProgress();
                if (errorResponse != null) {
                    showToast("" + errorResponse.message());
                } else {
                    showToast(getString(R.string.oops_message));
                }
            }
        });
    }

    private void initViews() {

        nameText = (TextView) findViewById(R.id.activity_verify_tv_name);
        final TextView subtitleText = (TextView) findViewById(R.id.activity_verify_tv_title);
        final TextInputLayout publicNumberInputLayout = (TextInputLayout) findViewById(R.id.activity_verify_til_public);
        publicNumberField = (EditText) findViewById(R.id.activity_verify_et_public_no);
        final TextInputLayout phoneInputLayout = (TextInputLayout) findViewById(R.id.activity_verify_til_phone);
        phoneField = (EditText) findViewById(R.id.activity_verify_et_phone);

        defaultProfileImage = (ImageView) findViewById(R.id.activity_verify_iv_profile);

        final ImageView backArrowImg = (ImageView) findViewById(R.id.activity_verify_iv_back);
        profileImage = (CircleImageView) findViewById(R.id.activity_verify_civ_profile);

        final RelativeLayout profilePicContainer = (RelativeLayout) findViewById(R.id.lay_activity_verify_image_holder);
        final Button button = (Button) findViewById(R.id.activity_verify_bt_get_started);

        final ThemeResources themeManager = ThemeResources.getInstance();

        profilePicContainer.setBackgroundColor(themeManager.getSecondaryColor("HEADER"));
        nameText.setTextColor(themeManager.getColor("HEADER"));
        button.getBackground().setColorFilter(new PorterDuffColorFilter(themeManager.getColor("COLOR_ACCENT"), PorterDuff.Mode.SRC_ATOP));
        button.setTextColor(themeManager.getColor("HEADER"));
        subtitleText.setTextColor(themeManager.getColor("TITLECOLOR"));
        publicNumberField.setTextColor(themeManager.getColor("TITLECOLOR"));
        phoneField.setTextColor(themeManager.getColor("TITLECOLOR"));

        currentUser = Prefs.getUserProfile();

        // User type 4 never sees the public number field; its value is then sent as an empty
        // string.
        if(currentUser.getUserType() == 4) {
            publicNumberInputLayout.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(themeManager.getSecondaryColor("HEADER"));
        }

        nameText.setText(String.valueOf(currentUser.getName()));

        // The camera placeholder shows while loading and on failure. The callback then chooses
        // which of the two image views is visible.
        Picasso.with(VerifyActivity.this)
                .load(currentUser.getProfilePicture())
                .placeholder(R.drawable.ic_profile_circular_camera)
                .error(R.drawable.ic_profile_circular_camera)
                .into(profileImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        ((RelativeLayout.LayoutParams) nameText.getLayoutParams()).addRule(RelativeLayout.BELOW, profileImage.getId());
                        defaultProfileImage.setVisibility(View.GONE);
                        profileImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        defaultProfileImage.setVisibility(View.VISIBLE);
                        profileImage.setVisibility(View.GONE);
                    }
                });

        backArrowImg.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    private void validateForm() {

        final String serviceNo = publicNumberField.getText().toString();
        final String phoneNo = phoneField.getText().toString();

        // The public number is required only for user type 5; other types pass with it blank. The
        // phone must be non-blank and at least phone_min_length characters long, so if that
        // resource is 10 a 9-digit number is rejected. Only the first failing check shows an
        // error.
        if(currentUser.getUserType() == 5 && Validator.isBlank(serviceNo)) {
            publicNumberField.setError(getString(R.string.public_service_no_required));
        } else if (Validator.isBlank(phoneNo)) {
            phoneField.setError(getString(R.string.mobile_no_required));
        } else if(phoneNo.length() < getResources().getInteger(R.integer.phone_min_length)) {
            phoneField.setError(getString(R.string.enter_valid_mobile_number));
        } else {
            requestVerification(serviceNo, phoneNo);
        }
    }

    /**
     * Returns to a new login screen, since LoginActivity finished itself before opening this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(VerifyActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.activity_verify_iv_back:
                onBackPressed();
                break;
            case R.id.activity_verify_bt_get_started:
                validateForm();
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify);

        initViews();
    }
}
