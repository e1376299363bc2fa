/*
 * Wraps Retrofit callbacks so that screens implement only onSuccess and onResponseError while
 * shared handling happens here. Failures show a toast for no connection or a timeout and hide the
 * progress indicator. Responses to non-auth URLs are dropped when no access token is stored, and a
 * 401 shows the server message and logs the user out. Only a 2xx response with a body reaches
 * onSuccess. The context is held weakly, and every UI step runs only while it is still a
 * BaseActivity.
 */
package com.taltatro.securemessengerr.network;

import android.content.Context;
import android.widget.Toast;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONObject;

public abstract class BaseCallback<T> implements Callback<T> {

    /**
     * Holds the simple name of Retrofit's Callback interface, not of this class.
     */
    public static final String TAG = Callback.class.getSimpleName();

    /**
     * Weak, so a pending call does not keep a finished activity in memory. It may be null by the
     * time a result arrives.
     */
    private WeakReference<Context> contextRef;

    public BaseCallback(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public abstract void onSuccess(T response);

    public abstract void onResponseError(Response<T> apiErrorResponse);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtil.debug(">>>>>>>", t.getMessage());
        // ConnectException and UnknownHostException both show the no-connection message. Errors of
        // any other type only hide progress.
        if (t instanceof ConnectException || t instanceof UnknownHostException) {

            Context context = contextRef.get();
            if (context != null && context instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) context;
                Toast.makeText(baseActivity, baseActivity.getString(R.string.no_internet_connection_pls_chk_connection), Toast.LENGTH_SHORT).show();
                baseActivity.hideProgress();
            }
        } else if (t instanceof SocketTimeoutException) {
            Context context = contextRef.get();
            if (context != null && context instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) context;
                Toast.makeText(baseActivity, baseActivity.getString(R.string.timeout_pls_chk_connection), Toast.LENGTH_SHORT).show();
                baseActivity.hideProgress();
            }
        } else {
            Context context = contextRef.get();
            if (context != null && context instanceof BaseActivity) {
                ((BaseActivity) context).hideProgress();
            }
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            // Reading the URL sits inside the try, so a failure there is logged and normal
            // handling continues below.
            String url = response.raw().request().url().toString();
            // With no stored token, a response to a non-auth URL is discarded: neither onSuccess
            // nor onResponseError runs.
            if (!MessageHelper.isAuthUrl(url) && Validator.isBlank(Prefs.getAccessToken())) {
                Context context = contextRef.get();
                if (context != null && context instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) context;
                    activity.hideProgress();
                }
                return;
            }
            LogUtil.debug(">>>>>>>======", url);
        } catch (Exception e) {
            LogUtil.error("BaseCallback", e.toString());
        }

        if (response.isSuccessful()) {

            LogUtil.debug(">>>>>>>======", "Response Success");
            // A 2xx response with a null body, such as 204, falls through to onResponseError.
            if (response.body() != null) {
                LogUtil.debug(">>>>>>>=======", "Success : On Success====" + contextRef.get());

                LogUtil.debug(">>>>>>>=======", "Success : On Success1====" + response.body().toString());

                onSuccess(response.body());
                return;
            } else {
                LogUtil.debug(">>>>>>>======", "Success : On Fail");
            }
        } else {
            LogUtil.debug(">>>>>>>", "Response Unsuccessfull : " + response.code());
            // A 401 is handled entirely here and never reaches onResponseError, even when the
            // context is gone.
            if (response.code() == 401) {
                Context context = contextRef.get();
                if (context != null && context instanceof BaseActivity) {
                    try {
                        String errMessage = "";

                        try {
                            // The error body is read as JSON with a message field. If that fails,
                            // errMessage stays blank and the invalid-user string is shown instead.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            errMessage = jsonObject.getString("message");
                        } catch (Exception e) {
                            LogUtil.error("BaseCallback", e.toString());
                        }

                        BaseActivity activity = (BaseActivity) context;
                        activity.hideProgress();
                        MessageHelper.showToast(context, Validator.isBlank(errMessage) ? context.getString(R.string.invalid_user) : errMessage);
                        activity.logout();
                    } catch (Exception e) {
                        LogUtil.error("BaseCallback", e.toString());
                    }
                }
                return;
            }
        }

        // Reached for non-401 errors and for successful responses that have no body.
        onResponseError(response);
    }
}
