/*
 * Shows one report passed in the EXTRA_REPORT_DETAIL intent extra. populateViews themes the
 * toolbar and text, fills in the recipient count, priority, name, reporter and location, and loads
 * the report picture with Picasso. The report it stores is read later by onClick, which opens the
 * picture in ImagePreviewActivity or the recipient list in ReportRecipientsActivity using the
 * report id. onCreate touches infoButton only after populateViews, since that field is assigned
 * there.
 */
package com.taltatro.securemessengerr.ui.broadcastAndReports;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.network.response.reports.ReportListModel;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.chat.ImagePreviewActivity;
import com.taltatro.securemessengerr.util.Validator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Activity that shows the Report details.
 */
public class ReportDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null when the intent carried no report. In that case the fields keep their layout defaults
     * and taps on the image and info icons do nothing.
     */
    private ReportListModel report;
    private ThemeResources theme;
    private ProgressBar progressBar;
    private ImageView  infoButton;

    public ReportDetailActivity() {
        theme = ThemeResources.getInstance();
    }

    private void populateViews() {

        RelativeLayout toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_activity_report_details);
        TextView titleView = (TextView) findViewById(R.id.toolbar_tv_title);
        ImageView backButton = (ImageView) findViewById(R.id.toolbar_img_back);

        infoButton = (ImageView) findViewById(R.id.toolbar_iv_info);
        RelativeLayout reportImageLayout = (RelativeLayout) findViewById(R.id.rl_activity_report_detail_report_image);
        ImageView reportImage = (ImageView) findViewById(R.id.iv_activity_report_detail_report_image);
        progressBar = (ProgressBar) findViewById(R.id.pb_activity_report_detail_report_image);

        TextView reportPriority = (TextView) findViewById(R.id.tv_activity_report_detail_report_priority);
        TextView reportName = (TextView) findViewById(R.id.tv_activity_report_detail_report_name);
        TextView reportedBy = (TextView) findViewById(R.id.tv_activity_report_detail_reported_by);
        TextView reportLocation = (TextView) findViewById(R.id.tv_activity_report_detail_report_location);

        toolbarLayout.setBackgroundColor(theme.getSecondaryColor("HEADER"));
        titleView.setTextColor(theme.getColor("HEADER"));
        reportName.setTextColor(theme.getColor("TITLECOLOR"));
        reportedBy.setTextColor(theme.getColor("TITLECOLOR"));
        reportPriority.setTextColor(theme.getColor("TITLECOLOR"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(theme.getSecondaryColor("HEADER"));
        }

        infoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        reportImage.setOnClickListener(this);
        if (getIntent().hasExtra("EXTRA_REPORT_DETAIL")) {
            report = getIntent().getParcelableExtra("EXTRA_REPORT_DETAIL");
        }
        if (report != null) {

            int n;
            try {
                // The recipient count arrives as text. A non-numeric value falls back to 0, and so
                // does null, because Integer.parseInt throws NumberFormatException for null as
                // well.
                n = Integer.parseInt(report.getReportUsers());
            } catch (NumberFormatException e) {
                n = 0;
            }

            // The plural suffix is added only above one. "3" gives n=3 with "s", "1" gives no
            // suffix, and a failed parse gives 0 with no suffix.
            titleView.setText(getString(R.string.n_recipient, n, (n > 1 ? "s" : "")));
            // 1 = high, 2 = medium, anything else = low
            reportPriority.setText(getString((report.getPriority() == 1) ? R.string.high : (report.getPriority() == 2) ? R.string.medium : R.string.low) + getString(R.string.text_priority));
            reportName.setText(report.getName());
            reportedBy.setText(getString(R.string.reported_by, report.getReportedBy().getName()));
            String location = report.getManualAddress();
            String geocodedLocation = report.getAddress();
            String locationName;
            // The manually entered address takes precedence. The geocoded address is used only
            // when the manual one is blank, and an empty string when both are blank.
            if (Validator.isBlank(location)) {
                if (Validator.isBlank(geocodedLocation)) {
                    locationName = "";
                } else {
                    locationName = "" + geocodedLocation;
                }
            } else {
                locationName = location;
            }
            reportLocation.setText(locationName);

            // A null or empty picture URL hides the whole image block, including its progress bar.
            if (TextUtils.isEmpty(report.getReportPicture())) {
                reportImageLayout.setVisibility(View.GONE);
            } else {
                reportImageLayout.setVisibility(View.VISIBLE);
                // The placeholder shows while the picture loads and also stays on failure. Both
                // callbacks hide the spinner, so it stops whether the load succeeds or not.
                Picasso.with(this)
                        .load(report.getReportPicture())
                        .placeholder(R.drawable.report_image_placeholder)
                        .error(R.drawable.report_image_placeholder)
                        .into(reportImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onError() {
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Stays null for the back button and when no report is loaded, so nothing is started in
        // those cases.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.toolbar_img_back:
                finish();
                break;
            case R.id.iv_activity_report_detail_report_image:
                if (report == null) {
                    break;
                }
                intent = new Intent(this, ImagePreviewActivity.class);
                intent.putExtra("IMAGE_URL", report.getReportPicture());
                break;
            case R.id.toolbar_iv_info:
                if (report == null) {
                    break;
                }
                intent = new Intent(this, ReportRecipientsActivity.class).putExtra("EXTRA_REPORT_ID", report.getId());
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        populateViews();
        // Runs after populateViews, which assigns infoButton; calling this earlier would hit a
        // null field.
        infoButton.setVisibility(View.VISIBLE);
    }
}
