package com.taltatro.securemessengerr.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.MessageHelper;

public abstract class BaseActivity extends AppCompatActivity {
    protected boolean resumed;
    private Dialog progressDialog;
    private boolean started;
    private Toast toast;
    /**
     * Tag used for log lines; some methods log under "BaseActivity" instead.
     */
    private final String logTag = "BASE_ACTIVITY";
    private AlertDialog alertDialog;

    /**
     * Possible transition types between Fragments.
     */
    public enum TransitionType {SLIDE, FADE, DEFAULT, NONE}

    /**
     * Hides the currently visible keyboard.
     *
     */
    protected void hideCurrentKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Puts the fragment into the main content container in a transaction.
     *
     * @param fragment final fragment to be set.
     * @param args     of the fragment (key, value pair). Can be null.
     */
    public void showFragment(BaseFragment fragment, Bundle args, TransitionType transition) {
        // A null fragment is ignored silently.
        if (fragment == null) return;
        try {
            // Arguments are applied before the isAdded() check, so they are set even when the method
            // then returns without adding the fragment.
            if (args != null)
                fragment.setArguments(args);

            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();

            // When isAdded() is true, no transaction is built or committed.
            if (fragment.isAdded()) {
                return;
            }

            fragmentManager.replace(R.id.activity_home_content, fragment);
            fragmentManager.commit();

        } catch (Exception e) {
            LogUtil.error(logTag, e.getMessage());
        }
    }

    /**
     * Shows a generic alert dialog to the user with title and message.
     *
     * @param title         title of the alert
     * @param message       message of the alert
     * @param btnText       text for the positive button
     * @param negBtnText    text for the negative button
     * @param cancelOnTouch boolean flag to tell the Dialog if touching outside dialog should cancel
     * @param callback      the button click callback.
     */
    public void showAlertDialog(String title, String message, String btnText, String negBtnText, boolean cancelOnTouch, View.OnClickListener callback) {
        showAlertDialog(title, message, btnText, negBtnText, cancelOnTouch, callback, null);
    }


    /**
     * Shows a generic alert dialog to the user with title and message.
     *
     * @param title             title of the alert
     * @param message           message of the alert
     * @param btnText           text for the positive button
     * @param negBtnText        text for the negative button
     * @param cancelOnTouch     boolean flag to tell the Dialog if touching outside dialog should cancel
     * @param callback          the button click callback.
     * @param negativeCallback  the negative button click callback. Can be null.
     */
    public void showAlertDialog(String title, String message, String btnText, String negBtnText, boolean cancelOnTouch, final View.OnClickListener callback, final View.OnClickListener negativeCallback) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setCancelable(cancelOnTouch);

        // A null title is skipped, but "" + message and the button texts turn null into the
        // literal text "null".
        if (title != null) {
            adb.setTitle("" + title);
        }

        adb.setMessage("" + message);

        adb.setPositiveButton("" + btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive callback is required and always gets a null View.
                callback.onClick(null);
            }
        });

        adb.setNegativeButton("" + negBtnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative callback is optional; with null, the button only closes the dialog.
                if (negativeCallback != null)
                    negativeCallback.onClick(null);
            }
        });

        // Kept so dismissAlertDialog can close it later; each new dialog replaces the stored
        // reference.
        alertDialog = adb.create();
        alertDialog.show();
    }


    /**
     * Displays the toast inside the application.
     *
     * @param message text to be shown to the user
     */
    public void showToast(String message) {
        // Cancels the previous toast so rapid calls replace it instead of queuing up.
        try { if (toast != null) { toast.cancel(); } toast = Toast.makeText(this, message, Toast.LENGTH_SHORT); toast.show(); } catch (Exception e) { LogUtil.error("BaseActivity", e.toString()); }
    }

    /**
     * Hides the current soft keyboard.
     *
     * @param v View use to get context related objects.
     */
    public void hideKeyboard(View v) {
        if (v == null) return;
        try {
            v.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            LogUtil.error(logTag, e.getMessage());
        }
    }

    /**
     * Runs on every onResume. While the PIN is enabled and usage access is missing, the dialog
     * shows again on each resume until access is granted or the user taps cancel.
     */
    public void checkUsageAccessPermission() {

        if (Prefs.isPinEnabled()) {
            if (!MessageHelper.hasUsageStatsPermission(this)) {
                if (!Prefs.isPinPermission()) {
                    // Show alert dialog to the user saying a separate permission is needed
                    // Launch the settings activity if the user prefers
                    View.OnClickListener openSettingsListener = new View.OnClickListener() {
                        public void onClick(View view) {
                            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            startActivity(intent);
                        }
                    };

                    View.OnClickListener allowPinListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel records the choice, so later resumes stop asking. OK only
                            // opens settings and records nothing.
                            Prefs.setPinPermission(true);
                        }
                    };
                    showAlertDialog(getString(R.string.attention), getString(R.string.please_enable_lock),getString(R.string.ok), getString(R.string.cancel), false, openSettingsListener, allowPinListener);
                }
            } else {
                // Sync starts only once usage access is present and the PIN is enabled.
                MessageHelper.startUsageSync(this, false);
            }
        }
    }

    /**
     * Shows the fixed loading circle.
     */
    public void showProgress() {
        try {
            // One dialog is reused while it exists, so repeated calls never stack spinners.
            if (progressDialog == null) {
                progressDialog = new Dialog(this, R.style.TransDialog);
                progressDialog.setContentView(R.layout.view_progress_dialog);
            }
            if (!progressDialog.isShowing()) {
                // Not cancelable, so back cannot hide it; only hideProgress does.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtil.error("BaseActivity", e.toString());
        }
    }

    /**
     * Hides the fixed loading circle.
     */
    public void hideProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
            // Cleared so the next showProgress builds a fresh dialog for the current window.
            progressDialog = null;
        } catch (Exception e) {
            LogUtil.error("BaseActivity", e.toString());
        }
    }

    /**
     * Called when the activity is about to be destroyed.
     */
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left on a window that is
        // going away.
        hideProgress();
        resumed = false;
        // Clears the keyboard and content views before the activity is torn down.
        removeAttachedViews();
        super.onDestroy();
    }

    /**
     * Hides the keyboard and removes the views attached
     * to this activity's content.
     */
    private void removeAttachedViews() {
        try {
            hideCurrentKeyboard();
            if (findViewById(android.R.id.content) != null) {
                ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
                if (vg != null) {
                    vg.removeAllViews();
                }
            }
        } catch (Exception e) {
            LogUtil.error("BaseActivity", "removeAttachedViews-> " + e.toString());
        }
    }

    /**
     * Called when the activity is being re-displayed
     * to the user.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        started = true;
    }

    /**
     * Called when the activity is being displayed
     * to the user.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        checkUsageAccessPermission();
    }

    /**
     * Called when the activity is starting.
     */
    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    /**
     * Called when the activity is no longer visible to
     * the user, because another activity has been resumed
     * on top of it.
     */
    @Override
    protected void onStop() {
        // The flag is cleared before super.onStop runs.
        started = false;
        super.onStop();
    }

    /**
     * Displays the current soft keyboard.
     *
     * @param v View use to get context related objects.
     */
    public void showKeyboard(View v) {
        if (v == null) return;
        try {
            v.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            LogUtil.error(logTag, e.getMessage());
        }
    }

    public void logout() {
        MessageHelper.logoutAndGoToCompanyChooser(this);
        finish();
    }

    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            // Only a showing dialog is hidden and forgotten; a dialog that is not showing keeps
            // its reference.
            alertDialog.hide();
            alertDialog = null;
        }
    }
}
