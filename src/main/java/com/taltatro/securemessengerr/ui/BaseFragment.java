package com.taltatro.securemessengerr.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {

    private Toast toast;

    protected boolean viewCreated;
    protected boolean started;
    /**
     * Created with the fragment, so it is bound to the looper of the thread that builds the
     * fragment.
     */
    protected Handler handler = new Handler();

    protected void showProgress() {
        // Forwarded only when getActivity() is a BaseActivity; otherwise nothing happens.
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showProgress();
    }

    protected void hideProgress() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).hideProgress();
    }

    protected void dismissAlertDialog() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).dismissAlertDialog();
    }

    /**
     * Requires a non-null v, since focus is requested before any check.
     */
    protected void showKeyboard(View v) {
        v.requestFocus();
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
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
        // Cast with no check: throws ClassCastException when getActivity() is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    protected void showAlertDialog(String title, String message, String btnText, String negBtnText, boolean cancelOnTouch, View.OnClickListener callback) {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showAlertDialog(title,message,btnText,negBtnText,cancelOnTouch,callback);
    }

    protected void hideKeyboard() {
        // Requires getActivity() to be non-null.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        // no more active state
        super.onStop();
        // Hides the keyboard after super.onStop() and before the flag is cleared.
        hideKeyboard();
        started = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy() runs.
        viewCreated = false;
        super.onDestroy();
    }

    /**
     * Displays the toast inside the application.
     *
     * @param message The message that should be shown to the user.
     */
    protected void showToast(String message) {
        // Does nothing without getActivity() or with a null message.
        if ((getActivity() == null) || (message == null)) return;
        if (toast != null) {
            toast.cancel();
        }
        // Uses the application context and a long duration, unlike the activity version.
        toast = Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }
}
