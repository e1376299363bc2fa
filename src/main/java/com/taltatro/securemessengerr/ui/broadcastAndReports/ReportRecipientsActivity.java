/*
 * Lists the users a report was sent to. onCreate reads the report id from the intent, sets up a
 * vertical RecyclerView with dividers and calls loadReports. loadReports fetches the recipients
 * through ReportApi and installs a GroupMemberAdapter once they arrive. This activity is passed to
 * the adapter as its ReportRecipientClickListener, so tapping a row reaches onItemClick, which
 * opens the contact details screen for that person.
 */
package com.taltatro.securemessengerr.ui.broadcastAndReports;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.listeners.ReportRecipientClickListener;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.ReportApi;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.network.response.reports.ReportRecipientsModel;
import com.taltatro.securemessengerr.network.response.reports.ReportRecipientsResponse;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.contacts.ContactsDetailActivity;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ReportRecipientsActivity extends BaseActivity implements View.OnClickListener, ReportRecipientClickListener {
    private TextView titleView;
    private ImageView backButton;
    private ThemeResources theme;
    /**
     * Empty until a non-empty response replaces it with the server's list.
     */
    private List<ReportRecipientsModel> recipients;
    /**
     * Stays 0 when the launching intent had no EXTRA_REPORT_ID.
     */
    private long reportId;
    private RecyclerView recipientsRecycler;

    public ReportRecipientsActivity() {
        theme = ThemeResources.getInstance();
    }

    /**
     * The progress indicator shown here is hidden on both the success path and the error path.
     */
    private void loadReports() {
        showProgress();
        ApiClient.getInstance().createService(ReportApi.class, false).getReportUserDetails(reportId).enqueue(new BaseCallback<ReportRecipientsResponse>(ReportRecipientsActivity.this) {
            @Override
            public void onSuccess(ReportRecipientsResponse responseBody) {
                hideProgress();
                // A null response, a missing list or an empty list leaves the recycler with no
                // adapter, so the screen stays blank with no message.
                if (responseBody != null && responseBody.getReportUsers() != null && responseBody.getReportUsers().size() > 0) {
                    recipients = responseBody.getReportUsers();
                    GroupMemberAdapter recipientsAdapter = new GroupMemberAdapter(ReportRecipientsActivity.this, recipients, ReportRecipientsActivity.this);
                    recipientsRecycler.setAdapter(recipientsAdapter);
                }
            }

            @Override
            public void onResponseError(Response<ReportRecipientsResponse> resp) {
                hideProgress();
                if (resp != null) {
                    // An error response shows its HTTP status message; without a response object,
                    // a generic text is shown instead.
                    showToast(resp.message() + "");
                } else {
                    showToast(getString(R.string.oops_message));
                }
            }
        });
    }

    private void setupViews() {

        RelativeLayout toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_activity_report_recipeints_details);
        titleView = (TextView) findViewById(R.id.toolbar_tv_title);
        backButton = (ImageView) findViewById(R.id.toolbar_img_back);
        recipientsRecycler = (RecyclerView) findViewById(R.id.rv_report_recipients_activity);

        // Starts empty so the field is never null before the request completes.
        recipients = new ArrayList<>();

        toolbarLayout.setBackgroundColor(theme.getSecondaryColor("HEADER"));
        titleView.setTextColor(theme.getColor("HEADER"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(theme.getSecondaryColor("HEADER"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_recipients_activity);
        // setupViews must run first, because the lines below use the views it looks up.
        setupViews();

        titleView.setText(R.string.title_recipients);
        backButton.setOnClickListener(this);
        recipientsRecycler.setLayoutManager(new LinearLayoutManager(this));
        recipientsRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        if (getIntent().hasExtra("EXTRA_REPORT_ID")) {
            reportId = getIntent().getIntExtra("EXTRA_REPORT_ID", 0);
        }
        // The request is sent even when no id was found, with reportId left at 0.
        loadReports();
    }

    @Override
    public void onItemClick(int position, View itemView, ReportRecipientsModel model) {
        // Builds a ContactData holding only the name, picture, jid and mobile copied from the
        // tapped recipient, and passes it to the detail screen.
        ContactData contact = new ContactData();
        contact.setName(model.getName());
        contact.setProfilePicture(model.getProfilePicture());
        contact.setJid(model.getJid());
        contact.setMobile(model.getMobile());
        Intent intent = new Intent(ReportRecipientsActivity.this, ContactsDetailActivity.class);
        intent.putExtra("CONTACT_DATA", contact);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this listener, so any click that reaches here closes the
        // screen.
        this.finish();
    }
}
