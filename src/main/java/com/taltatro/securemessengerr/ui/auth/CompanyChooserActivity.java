/*
 * Lets the user enter a company name, checks it with the server through AuthApi, and on success
 * stores the company name and id, applies the company's theme config, and moves on to
 * LoginActivity. onClick screens out an empty field before verifyCompany runs. verifyCompany shows
 * a progress indicator that both callback paths hide again. onCreate also resets AppController's
 * static state each time this screen is created.
 */
package com.taltatro.securemessengerr.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.AuthApi;
import com.taltatro.securemessengerr.network.request.auth.VerifyCompanyRequest;
import com.taltatro.securemessengerr.network.response.auth.CompanyVerifyResponse;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.util.Prefs;

import retrofit2.Call;
import retrofit2.Response;

public class CompanyChooserActivity extends BaseActivity implements View.OnClickListener{

    private EditText companyNameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_chooser);
        companyNameInput = (EditText) findViewById(R.id.activity_company_chooser_et_company_name);
        Button signInButton = (Button) findViewById(R.id.activity_company_chooser_bt_sign_in);
        signInButton.setOnClickListener(this);

        // Touch focus on the field is only switched on by the first touch. Returning false leaves
        // the event unconsumed, so the EditText still handles it as usual (focus, cursor,
        // keyboard).
        companyNameInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                companyNameInput.setFocusableInTouchMode(true);
                return false;
            }
        });
        AppController.clearStaticState();
    }

    @Override
    public void onBackPressed() {
        // Switches touch focus off again before leaving, undoing what the touch listener turned
        // on.
        if(companyNameInput != null){
            companyNameInput.setFocusableInTouchMode(false);
        }
        super.onBackPressed();
    }

    /**
     * Builds the request from the field text as typed and sends it asynchronously; the result
     * comes back on the BaseCallback below.
     */
    private void verifyCompany() {
        VerifyCompanyRequest verifyCompanyRequest = new VerifyCompanyRequest();
        verifyCompanyRequest.setCompany(companyNameInput.getText().toString());
        AuthApi api = ApiClient.getInstance().createService(AuthApi.class, true);
        showProgress();
        Call<CompanyVerifyResponse> verifyCall = api.checkCompany(verifyCompanyRequest);
        verifyCall.enqueue(new BaseCallback<CompanyVerifyResponse>(this) {
            @Override
            public void onSuccess(CompanyVerifyResponse response) {
                hideProgress();
                // A returned company means the name was accepted. Its name, id and theme config
                // are stored before LoginActivity starts, and finish removes this screen from the
                // back stack.
                if (response.getCompany() != null) {
                    Prefs.setUserCompany(response.getCompany().getName());
                    Prefs.setUserCompanyId(response.getCompany().getId());
                    ThemeResources theme = ThemeResources.getInstance();
                    theme.applyConfig(response.getCompany().getConfig());

                    startActivity(new Intent(CompanyChooserActivity.this, LoginActivity.class));
                    finish();
                } else if (!TextUtils.isEmpty(response.getMessage())) {
                    showToast("" + response.getMessage());
                }
            }

            @Override
            public void onResponseError(Response<CompanyVerifyResponse> data) {
                // Shows Retrofit's HTTP status message if a response exists, otherwise the generic
                // oops text.
                hideProgress();
                if (data != null) {
                    showToast("" + data.message());
                } else {
                    showToast(getString(R.string.oops_message));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only a completely empty field is rejected here; a name of just spaces still goes to the
        // server.
        if (TextUtils.isEmpty(companyNameInput.getText())) {
            showToast(getString(R.string.error_company_name_empty));
            return;
        }
        verifyCompany();
    }
}
