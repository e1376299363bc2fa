/*
 * Decides at launch which screen comes next from persisted state, then finishes so it never stays
 * on the back stack. It first makes sure a key pair exists. A non-blank last-updated value means a
 * logged-in user: loginOnce of 0 forces a password change, and otherwise new users go to chat sync
 * and others to home. Without it, a verified login goes to contact sync, a stored profile to
 * verification, a chosen company to login, and anything else to the company chooser.
 */
package com.taltatro.securemessengerr.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.chat.ChatSyncFullActivity;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.ui.profile.ChangePinPasswordActivity;
import com.taltatro.securemessengerr.util.ChatCipher;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the login layout as the brief splash background.
        setContentView(R.layout.activity_login);

        LogUtil.error("CRYPTO", "" + new ChatCipher().encryptWithCipher("abc", "abc"));

        if (TextUtils.isEmpty(Prefs.getPrivateKey()))
            new ChatCipher().generateKeys();

        Intent intent;
        if (!Validator.isBlank(Prefs.getLastUpdated())) {

            if(Prefs.getUserProfile().getLoginOnce() == 0) {

                intent = new Intent(SplashActivity.this, ChangePinPasswordActivity.class);
                intent.putExtra("FOR", "CHANGE_PASSWORD");
                // Tells ChangePinPasswordActivity that this is a forced password change, not one
                // the user asked for.
                intent.putExtra("IS_FORCE_CHANGE", true);

            } else {

                if (Prefs.isUserNew()) {
                    intent = new Intent(SplashActivity.this, ChatSyncFullActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, HomeActivity.class);
                }
            }
        } else {
            if (Prefs.isLoginVerified()) {
                intent = new Intent(SplashActivity.this, ContactSyncActivity.class);
            } else {
                if (Prefs.getUserProfile() != null) {
                    intent = new Intent(SplashActivity.this, VerifyActivity.class);
                } else if (Prefs.getUserCompany() != null) {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, CompanyChooserActivity.class);
                }
            }
        }

        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Usage-access check inherited from BaseActivity, run on every resume.
        checkUsageAccessPermission();
    }
}
