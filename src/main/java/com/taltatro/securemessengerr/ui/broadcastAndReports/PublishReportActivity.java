/*
 * Collects a new report's title, optional location text, priority and optional attached file, then
 * hands them to the contact-selection screen, which is started with request code 1001. onCreate
 * builds and themes the views, including priority buttons whose backgrounds come from
 * createPriorityBackground. It also captures the stored device location, but only when the
 * location sender service is running. The fields latitude, longitude, priority and reportFile are
 * filled by onCreate, the radio listener and the file-picker callback, and are read back when Next
 * is pressed. When the contacts screen later reports success, this screen passes that result to
 * its own caller and closes.
 */
package com.taltatro.securemessengerr.ui.broadcastAndReports;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.StateSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.location.LocationSenderService;
import com.taltatro.securemessengerr.locker.LockService;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.contacts.ContactsSelectionActivity;
import com.taltatro.securemessengerr.util.FilePicker;
import com.taltatro.securemessengerr.util.LocationFragment;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;

/**
 * This activity handles publishing of reports.
 */
public class PublishReportActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView documentCrossIcon;
    private EditText titleInput, documentInput, locationInput;
    private TextInputLayout documentLayout;
    /**
     * Set once in onCreate. They hold empty strings, not null, when no location is used, and are
     * sent unchanged to the next screen.
     */
    private String latitude, longitude;
    private ThemeResources theme;
    // 1 = high, 2 = medium, 3 = low
    private int priority = 3;
    /**
     * Path of the picked file. It is null until a file is picked and again after the cross icon
     * clears it, and it is passed to the next screen in either state.
     */
    private String reportFile;
    private RadioButton lowPriorityButton, mediumPriorityButton, highPriorityButton;

    public PublishReportActivity() {
        theme = ThemeResources.getInstance();
    }

    /**
     * Only the 1001 request started by the Next button is handled. A successful send on the
     * contacts screen is relayed: this screen returns RESULT_OK with IS_SUCCESS true to its caller
     * and closes, so the user does not come back to the filled form. A cancel, or IS_SUCCESS
     * false, leaves the form open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    boolean isSuccess = data.getBooleanExtra("IS_SUCCESS", false);
                    if (isSuccess) {
                        Intent intent = new Intent().putExtra("IS_SUCCESS", isSuccess);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Builds one segment of the priority control: a rectangle with a 3px header-colored border,
     * filled with the header color when checked and with white otherwise.
     */
    private GradientDrawable createPriorityBackground(Constants.Priority priority, boolean isFocused) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(3, theme.getSecondaryColor("HEADER"));
        gd.setColor(isFocused ? theme.getSecondaryColor("HEADER") : Color.WHITE);
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left. Low gets
        // {8,8,0,0,0,0,8,8}, which rounds only its left corners. High rounds only its right
        // corners and Medium stays square, so the three buttons read as one bar with rounded ends.
        gd.setCornerRadii(priority == Constants.Priority.Low ? new float[]{8, 8, 0, 0, 0, 0, 8, 8} :
                priority == Constants.Priority.Medium ? new float[]{0, 0, 0, 0, 0, 0, 0, 0} :
                        new float[]{0, 0, 8, 8, 8, 8, 0, 0});
        return gd;
    }

    private void setupViews() {

        RelativeLayout toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_activity_publish_report);
        titleView = (TextView) findViewById(R.id.toolbar_tv_title);
        ImageView backButton = (ImageView) findViewById(R.id.toolbar_img_back);
        titleInput = (EditText) findViewById(R.id.et_activity_publish_report_title);
        documentInput = (EditText) findViewById(R.id.et_activity_publish_report_attach_document);
        locationInput = (EditText) findViewById(R.id.et_activity_publish_report_location);
        Button nextButton = (Button) findViewById(R.id.btn_activity_publish_report_next);
        documentLayout = (TextInputLayout) findViewById(R.id.til_activity_publish_report_attach_document);
        documentCrossIcon = (ImageView) findViewById(R.id.iv_activity_publish_report_document_cross);
        RadioGroup priorityRadioGroup = (RadioGroup) findViewById(R.id.rg_activity_publish_report_priority);
        lowPriorityButton = (RadioButton) findViewById(R.id.rb_activity_publish_report_priority_low);
        mediumPriorityButton = (RadioButton) findViewById(R.id.rb_activity_publish_report_priority_medium);
        highPriorityButton = (RadioButton) findViewById(R.id.rb_activity_publish_report_priority_high);

        // Keeps priority in step with the checked button. An id outside the three cases leaves the
        // last value in place.
        priorityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_activity_publish_report_priority_low:
                        priority = 3;
                        break;
                    case R.id.rb_activity_publish_report_priority_medium:
                        priority = 2;
                        break;
                    case R.id.rb_activity_publish_report_priority_high:
                        priority = 1;
                        break;
                }

            }
        });

        // Must run after the three radio buttons are looked up above, because it sets their
        // backgrounds and text colors.
        setupPriorityButtons();

        toolbarLayout.setBackgroundColor(theme.getSecondaryColor("HEADER"));
        titleView.setTextColor(theme.getColor("HEADER"));
        titleInput.setTextColor(theme.getColor("TITLECOLOR"));
        documentInput.setTextColor(theme.getColor("TITLECOLOR"));
        locationInput.setTextColor(theme.getColor("TITLECOLOR"));
        nextButton.setBackgroundColor(theme.getSecondaryColor("COLOR_ACCENT"));
        nextButton.setTextColor(theme.getColor("HEADER"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(theme.getSecondaryColor("HEADER"));
        }

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The attach field acts as a button: a click opens the file picker instead of taking typed
        // text.
        documentInput.setOnClickListener(this);
        documentCrossIcon.setOnClickListener(this);
    }

    /**
     * Gives the three priority buttons state-dependent looks. A checked button shows white text on
     * a header-colored fill; an unchecked one shows header-colored text on white.
     */
    private void setupPriorityButtons() {
        // States are matched in order and the first match wins. The empty set matches any state,
        // so it must come after the checked state, or checked text would never turn white.
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked},
                new int[]{}

        };

        int[] colors = new int[]{
                Color.WHITE,
                theme.getSecondaryColor("HEADER")
        };

        ColorStateList myColorStateList = new ColorStateList(states, colors);

        // The same ordering rule applies to the backgrounds: the checked drawable is added before
        // the WILD_CARD fallback, which would otherwise match every state.
        StateListDrawable lowPriorityStates = new StateListDrawable();
        lowPriorityStates.addState(new int[]{android.R.attr.state_checked}, createPriorityBackground(Constants.Priority.Low, true));
        lowPriorityStates.addState(StateSet.WILD_CARD, createPriorityBackground(Constants.Priority.Low, false));

        StateListDrawable mediumPriorityStates = new StateListDrawable();
        mediumPriorityStates.addState(new int[]{android.R.attr.state_checked}, createPriorityBackground(Constants.Priority.Medium, true));
        mediumPriorityStates.addState(StateSet.WILD_CARD, createPriorityBackground(Constants.Priority.Medium, false));

        StateListDrawable highPriorityStates = new StateListDrawable();
        highPriorityStates.addState(new int[]{android.R.attr.state_checked}, createPriorityBackground(Constants.Priority.High, true));
        highPriorityStates.addState(StateSet.WILD_CARD, createPriorityBackground(Constants.Priority.High, false));

        lowPriorityButton.setBackground(lowPriorityStates);
        mediumPriorityButton.setBackground(mediumPriorityStates);
        highPriorityButton.setBackground(highPriorityStates);

        lowPriorityButton.setTextColor(myColorStateList);
        mediumPriorityButton.setTextColor(myColorStateList);
        highPriorityButton.setTextColor(myColorStateList);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_report);
        setupViews();
        LocationFragment.show(this);
        titleView.setText(R.string.report_details_label);

        // The attachment field starts blank with no floating hint; attachDocument turns the hint
        // back on once a file name is shown.
        documentLayout.setHintEnabled(false);
        documentLayout.setHintAnimationEnabled(false);
        // The field is not focusable in touch mode, so a tap goes straight to onClick instead of
        // first focusing the field and raising the keyboard.
        documentInput.setFocusableInTouchMode(false);
        documentInput.setCursorVisible(false);

        // Coordinates come from the saved location only while LocationSenderService is running;
        // otherwise both are empty strings. For example, a stored 51.5, -0.12 becomes "51.5" and
        // "-0.12".
        Location location = Prefs.getUserLocation();
        if (location != null && LocationSenderService.isRunning(this)) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            latitude = String.valueOf(lat);
            longitude = String.valueOf(lng);
        } else {
            latitude = "";
            longitude = "";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LockService.disableBypass();
    }

    public void attachDocument() {
        FilePicker.show(getSupportFragmentManager(), new FilePicker.UploadCallback() {
            @Override
            public void onImageSelected(final String fileName, final String filePath) {

                // The stored path is what gets sent to the next screen; the field only shows the
                // file name.
                reportFile = filePath;

                // Turns back on the hint that onCreate disabled, so the label floats above the
                // file name. The cross icon is shown so the pick can be undone.
                documentLayout.setHintEnabled(true);
                documentLayout.setHintAnimationEnabled(true);

                documentInput.setText(fileName);
                documentCrossIcon.setVisibility(View.VISIBLE);
                documentInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_attachment, 0, 0, 0);
                documentInput.setCompoundDrawablePadding(20);

            }

            @Override
            public void onError(String message) {
                // On failure the form keeps any earlier attachment, and the message is both shown
                // and logged.
                showToast(message);
                LogUtil.debug(">>>>>>>", "FAIL MESSAGE: " + message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.toolbar_img_back:
                finish();
                break;
            case R.id.btn_activity_publish_report_next:

                // The title is the only required input. When Validator.isBlank reports it blank, a
                // toast is shown and the form stays open.
                if (Validator.isBlank(titleInput.getText().toString())) {
                    showToast(getString(R.string.please_enter_title_description_of_report));
                } else {
                    Intent publishReportNextIntent = new Intent(this, ContactsSelectionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_TITLE", titleInput.getText().toString());
                    // The description is always sent empty from this screen.
                    bundle.putString("KEY_DESCRIPTION", "");
                    bundle.putInt("KEY_PRIORITY", priority);
                    String locationText = locationInput.getText().toString();
                    // Blank location text is normalized to an empty string before sending.
                    bundle.putString("KEY_LOCATION_TEXT", Validator.isBlank(locationText) ? "" : locationText);
                    bundle.putString("KEY_LOCATION_LAT", latitude);
                    bundle.putString("KEY_LOCATION_LNG", longitude);
                    bundle.putString("KEY_REPORT_FILE", reportFile);
                    publishReportNextIntent.putExtras(bundle);
                    publishReportNextIntent.putExtra("FROM", "ACTIVITY_CREATE_REPORT");
                    // Request code 1001 is what onActivityResult checks to recognise the reply.
                    startActivityForResult(publishReportNextIntent,1001);
                }
                break;
            case R.id.et_activity_publish_report_attach_document:
                // Hides the keyboard before the picker appears over the form.
                hideCurrentKeyboard();
                attachDocument();
                break;
            case R.id.iv_activity_publish_report_document_cross:
                // Drops the picked file and resets the attachment field to its initial look: no
                // text, no hint, no icon, and the cross hidden.
                reportFile = null;
                documentInput.setText("");
                documentLayout.setHintEnabled(false);
                documentLayout.setHintAnimationEnabled(false);
                documentCrossIcon.setVisibility(View.GONE);
                documentInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }
}
