package com.taltatro.securemessengerr.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.l;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public abstract class BaseFragment extends l {

    private Toast toast;

    protected boolean viewCreated;
    protected boolean started;
    /**
     * Created with the fragment, so it is bound to the looper of the thread that builds the
     * fragment.
     */
    protected Handler handler = new Handler();

    protected void showProgress() {
        // Forwarded only when m() is a BaseActivity; otherwise nothing happens.
        if (m() instanceof BaseActivity) ((BaseActivity) m()).showProgress();
    }

    protected void hideProgress() {
        if (m() instanceof BaseActivity) ((BaseActivity) m()).hideProgress();
    }

    protected void dismissAlertDialog() {
        if (m() instanceof BaseActivity) ((BaseActivity) m()).dismissAlertDialog();
    }

    /**
     * Requires a non-null v, since focus is requested before any check.
     */
    protected void showKeyboard(View v) {
        v.requestFocus();
        if (m() != null) {
            InputMethodManager imm = (InputMethodManager) m().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (v != null) {
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Retrieves the base activity object for this fragment
     *
     * @return - The base activity object
     */
    protected BaseActivity getBaseActivity() {
        // Cast with no check: throws ClassCastException when m() is not a BaseActivity.
        return (BaseActivity) m();
    }

    protected void showAlertDialog(String title, String message, String btnText, String negBtnText, boolean cancelOnTouch, View.OnClickListener callback) {
        if (m() instanceof BaseActivity) ((BaseActivity) m()).showAlertDialog(title,message,btnText,negBtnText,cancelOnTouch,callback);
    }

    protected void hideKeyboard() {
        // Requires m() to be non-null.
        InputMethodManager imm = (InputMethodManager) m().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = m().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Default is unlocked; subclasses can override to return true.
     */
    public boolean isLocked() {
        return false;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void e() {
        super.e();
        started = true;
    }

    @Override
    public void f() {
        // no more active state
        super.f();
        // Hides the keyboard after super.f() and before the flag is cleared.
        hideKeyboard();
        started = false;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void w() {
        // Cleared before super.w() runs.
        viewCreated = false;
        super.w();
    }

    /**
     * Displays the toast inside the application.
     *
     * @param message The message that should be shown to the user.
     */
    protected void showToast(String message) {
        // Does nothing without m() or with a null message.
        if ((m() == null) || (message == null)) return;
        if (toast != null) {
            toast.cancel();
        }
        // Uses the application context and a long duration, unlike the activity version.
        toast = Toast.makeText(m().getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }
}
