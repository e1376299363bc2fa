/*
 * Collects a name for a new broadcast list and sends it, together with the contacts chosen on the
 * previous screen, to the create-broadcast API. onCreate themes the views and loads the selected
 * contacts from the launching intent. The create button goes through submitName, which requires at
 * least one contact and supplies a default name before createBroadcast builds and sends the
 * request. On success the returned details are saved in Realm and a header message is recorded for
 * the new broadcast. The activity then starts BroadcastThreadActivity with the broadcast id and
 * name, sets an OK result and finishes.
 */
package com.taltatro.securemessengerr.ui.broadcast;

import android.app.Activity;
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
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.request.broadcast.Members;
import com.taltatro.securemessengerr.network.request.broadcast.RequestCreateBroadcast;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastDetails;
import com.taltatro.securemessengerr.network.response.broadcast.ResponseCreateBroadcast;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.network.api.BroadcastApi;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.util.DateUtils;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Validator;

import retrofit2.Call;

import retrofit2.Response;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen where the user names a new broadcast list and creates it.
 */

public class EnterBroadcastNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEditText;
    private Button createButton;
    private ImageView backButton;
    private ArrayList<ContactData> selectedContacts;
    /**
     * Filled by submitName. createBroadcast and openBroadcastThread read it afterwards, so they
     * rely on submitName having run first.
     */
    private String broadcastName;
    /**
     * Set from the created broadcast's id just before openBroadcastThread reads it.
     */
    private String toUserId;

    /**
     * The result code is always RESULT_OK, so the caller can tell success only from the IS_SUCCESS
     * extra.
     */
    private void sendResult(boolean isSuccess) {
        Intent returnIntent = new Intent(EnterBroadcastNameActivity.this, EnterBroadcastNameActivity.class);
        returnIntent.putExtra("IS_SUCCESS", isSuccess);
        setResult(Activity.RESULT_OK, returnIntent);
    }

    private void loadSelectedMembers() {

        Intent intent = getIntent();
        // selectedContacts stays null when there is no intent or the extra is absent.
        // submitName checks for this before any request is built.
        if (intent != null) selectedContacts = intent.getParcelableArrayListExtra("LIST_SELECTED_MEMBERS");

    }

    /**
     * The thread screen is started and the result is set before finish, so the caller receives the
     * result when this screen closes.
     */
    private void openBroadcastThread() {

        Intent intent = new Intent(EnterBroadcastNameActivity.this, BroadcastThreadActivity.class);
        intent.putExtra("TO_USER", toUserId);
        intent.putExtra("TO_USERNAME", broadcastName);

        EnterBroadcastNameActivity.this.startActivity(intent);
        sendResult(true);
        EnterBroadcastNameActivity.this.finish();

    }

    /**
     * Calls the create-broadcast API and handles the response.
     */
    private void createBroadcast() {

        // Each selected contact contributes only its jid as a member. Iterating selectedContacts
        // here relies on submitName having already rejected a null or empty selection.
        BroadcastApi broadcastApi = ApiClient.getInstance().createService(BroadcastApi.class, false);
        RequestCreateBroadcast requestCreateBroadcast = new RequestCreateBroadcast();

        requestCreateBroadcast.setBroadcastName(broadcastName);

        List<Members> selectedMembersList = new ArrayList<>();
        for (ContactData c : selectedContacts) {
            selectedMembersList.add(new Members(c.getJid()));
        }

        requestCreateBroadcast.setMembers(selectedMembersList);

        Call<ResponseCreateBroadcast> call = broadcastApi.createBroadcast(requestCreateBroadcast);
        // Each callback method below hides this progress indicator again, whichever way the
        // request ends.
        showProgress();
        call.enqueue(new BaseCallback<ResponseCreateBroadcast>(this) {
            @Override
            public void onSuccess(ResponseCreateBroadcast response) {
                // A null body ends the request quietly, without any message to the user.
                if (response == null) {
                    hideProgress();
                    return;
                }
                if (response.isSuccess()) {
                    hideProgress();
                    BroadcastDetails broadcastDetails = response.getBroadcastDetails();


                    // A successful response without details hides the progress indicator but
                    // leaves the user on this screen.
                    if (broadcastDetails != null) {

                        Realm realm = RealmHelper.getRealm();

                        BroadcastRealmController broadcastRealmController = new BroadcastRealmController();
                        broadcastRealmController.saveBroadcastDetails(realm, broadcastDetails);

                        // The current time in milliseconds serves as the id of the locally stored
                        // header message.
                        String messageId = String.valueOf(System.currentTimeMillis());
                        String mMsgDate = getString(R.string.current_time_standard_utc_format_broadcast);
                        mMsgDate = DateUtils.formatNowUtc(mMsgDate);

                        // Records a header-row text message under the new broadcast id, dated with
                        // the current UTC time in the broadcast format.
                        MessageHelper.buildBroadcastMessageDb(EnterBroadcastNameActivity.this, getString(R.string.create_broadcast_msg),
                                mMsgDate, Constants.ChatRowType.headerMsg,
                                Constants.MessageKind.text, broadcastDetails.getId(), messageId);

                        toUserId = broadcastDetails.getId();
                        openBroadcastThread();

                    }

                } else {
                    hideProgress();
                    // Shows the server's message when it reports that the create request failed.
                    showToast("" + response.getMessage());
                }
            }

            @Override
            public void onResponseError(Response<ResponseCreateBroadcast> response) {
                // Falls back to a generic message when no response object is available.
                hideProgress();
                if (response != null) {
                    showToast("" + response.message());
                } else {
                    showToast(getString(R.string.oops_message));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when a screen started with request code 1001 reports success through
        // its IS_SUCCESS extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            boolean isSuccess = data.getBooleanExtra("IS_SUCCESS", false);
            if (isSuccess) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Clicks are told apart by comparing view identity, since this activity is the single
        // listener for both buttons.
        if (v == createButton) {
            // submitName validates the input and starts the create request.
            submitName();

        } else if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_broadcast_name);

        ThemeResources themeManager = ThemeResources.getInstance();

        nameEditText = (EditText) findViewById(R.id.activity_enter_broadcast_name_et_name);
        RelativeLayout relativeToolBar = (RelativeLayout) findViewById(R.id.activity_enter_broadcast_name_toolbar);
        TextView textViewTitle = (TextView) findViewById(R.id.toolbar_tv_title);
        createButton = (Button) findViewById(R.id.activity_enter_broadcast_name_bt_create);
        backButton = (ImageView) findViewById(R.id.toolbar_img_back);

        relativeToolBar.setBackgroundColor(themeManager.getSecondaryColor("HEADER"));
        textViewTitle.setTextColor(themeManager.getColor("HEADER"));

        nameEditText.setTextColor(themeManager.getColor("TITLECOLOR"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(themeManager.getSecondaryColor("HEADER"));
        }

        createButton.setBackgroundColor(themeManager.getSecondaryColor("COLOR_ACCENT"));
        createButton.setTextColor(themeManager.getColor("HEADER"));

        createButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        textViewTitle.setText(getString(R.string.broadcast_details));

        // Loads the contacts chosen on the previous screen; submitName refuses to create a
        // broadcast without them.
        loadSelectedMembers();
    }

    public void submitName() {

        broadcastName = nameEditText.getText().toString();

        // A null selection and an empty selection both stop here with a toast, and no request is
        // sent.
        if (selectedContacts == null || selectedContacts.size() == 0) {
            MessageHelper.showToast(this, "please go back and select contacts");
        } else {

            if (Validator.isBlank(broadcastName)) {
                // A blank name becomes the contact count plus the localized recipients word; with
                // three contacts it is 3, a space, then that word.
                broadcastName = selectedContacts.size() + " " + getString(R.string.recipients);
            }

            createBroadcast();

        }
    }

}
