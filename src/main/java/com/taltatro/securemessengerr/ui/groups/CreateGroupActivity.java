/*
 * Lets the user name a new group and optionally pick its picture before choosing members. onCreate
 * themes the header, status bar and create button, reads an optional TO_USER extra and routes taps
 * from four views to onClick. The picture views open FilePicker, whose callback stores the
 * uploaded URL and shows it. The create button checks the name in submitName and starts
 * ContactsSelectionActivity with the name, picture URL and TO_USER. When that screen returns OK
 * with IS_SUCCESS set, this activity closes as well.
 */
package com.taltatro.securemessengerr.ui.groups;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.contacts.ContactsSelectionActivity;
import com.taltatro.securemessengerr.util.FilePicker;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.widget.CircleImageView;
import com.squareup.picasso.Picasso;

public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView groupPicture;
    private EditText groupNameInput;
    private ImageView backButton;
    private Button createButton;
    private ImageView picImage;
    private String placeholderText = "";
    private String groupName = "";
    /**
     * Stays empty until an upload succeeds, so the contacts screen receives an empty PROFILE_PIC
     * when no picture was chosen.
     */
    private String profilePicUrl = "";
    /**
     * Empty unless the launching intent has extras; when it does, getString can set it to null if
     * TO_USER is absent.
     */
    private String toUser = "";

    private void openContactsSelection() {
        Intent intent = new Intent(this, ContactsSelectionActivity.class);
        intent.putExtra("FROM", "CREATE_GROUP_ACTIVITY");
        intent.putExtra("GROUP_NAME", groupName);
        intent.putExtra("PROFILE_PIC", profilePicUrl);
        intent.putExtra("TO_USER", toUser);
        // Request code 1001 is the one onActivityResult checks, so the two must change together.
        startActivityForResult(intent, 1001);
    }

    private void uploadGroupPicture() {
        FilePicker.show(getSupportFragmentManager(), new FilePicker.UploadCallback() {
            @Override
            public void onImageSelected(String fileName, String url) {
                // Swaps the placeholder icon for the circular image and keeps the URL so a later
                // submit forwards it.
                picImage.setVisibility(View.GONE);
                groupPicture.setVisibility(View.VISIBLE);
                profilePicUrl = url;
                Picasso.with(CreateGroupActivity.this).load("" + url).into(groupPicture);
            }

            @Override
            public void onError(String message) {
                // On failure the placeholder icon comes back and profilePicUrl keeps whatever it
                // held before.
                picImage.setVisibility(View.VISIBLE);
                groupPicture.setVisibility(View.GONE);
                LogUtil.debug(">>>>>>>", "FAIL MESSAGE: " + message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 1001 whose IS_SUCCESS extra is true closes this screen; a
        // cancel or a false flag leaves the user here to change the name or picture.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                boolean result = data.getBooleanExtra("IS_SUCCESS", false);
                if (result)
                    finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == picImage || view == groupPicture) {
            uploadGroupPicture();
        } else if (view == createButton) {
            submitName();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        ThemeResources themeManager = ThemeResources.getInstance();

        groupNameInput = (EditText) findViewById(R.id.activity_create_group_et_name);
        picImage = (ImageView) findViewById(R.id.activity_create_group_iv_pic);
        backButton = (ImageView) findViewById(R.id.activity_create_group_iv_back);
        RelativeLayout headerTop = (RelativeLayout) findViewById(R.id.activity_create_group_rl_top);
        TextView addPictText = (TextView) findViewById(R.id.activity_create_group_tv_add_pic);
        createButton = (Button) findViewById(R.id.activity_create_group_bt_create);
        groupPicture = (CircleImageView) findViewById(R.id.activity_create_group_civ_pic);

        headerTop.setBackgroundColor(themeManager.getSecondaryColor("HEADER"));
        addPictText.setTextColor(themeManager.getColor("HEADER"));
        groupNameInput.setTextColor(themeManager.getColor("TITLECOLOR"));

        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(themeManager.getSecondaryColor("HEADER"));
        }

        createButton.setBackgroundColor(themeManager.getSecondaryColor("COLOR_ACCENT"));
        createButton.setTextColor(themeManager.getColor("HEADER"));


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            toUser = extras.getString("TO_USER");
        }

        backButton.setOnClickListener(this);
        createButton.setOnClickListener(this);
        groupPicture.setOnClickListener(this);
        picImage.setOnClickListener(this);
    }

    public void submitName() {
        // The text is stored in groupName before the check, so openContactsSelection sends exactly
        // what was typed; a blank name puts an error on the field instead of moving on.
        groupName = groupNameInput.getText().toString();

        if (Validator.isBlank(groupName)) {
            groupNameInput.setError(getString(R.string.group_name_is_required_enter_group_name));

        } else {
            openContactsSelection();
        }
    }
}
