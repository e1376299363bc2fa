/*
 * Shows a broadcast list's name, recipient count and members, read from the local Realm store
 * through the jid passed in the "TO_USER" extra. onCreate binds and themes the views, then
 * loadBroadcast fetches the details, registers a change listener and renders once with the member
 * list. Later Realm changes re-render only the header text. Tapping a member asks the server to
 * remove them and, only after a successful reply, deletes that member locally. onDestroy detaches
 * the listener.
 */
package com.taltatro.securemessengerr.ui.broadcast;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.listeners.BroadcastUsersClickListener;
import com.taltatro.securemessengerr.listeners.ContactClickListener;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.api.BroadcastApi;
import com.taltatro.securemessengerr.network.request.broadcast.Members;
import com.taltatro.securemessengerr.network.request.broadcast.RequestRemoveMember;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastDetails;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastUsers;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.contacts.ContactsDetailActivity;
import com.taltatro.securemessengerr.widget.DividerItemDecoration;

import io.realm.RealmChangeListener;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class BroadcastInfoActivity extends BaseActivity implements View.OnClickListener, BroadcastUsersClickListener, ContactClickListener {

    private TextView titleView;
    private TextView infoView;

    private RecyclerView recyclerView;

    private BroadcastRealmController chatHelper;

    /**
     * Member list taken from the current details; showDetails assigns it, so setupList must run
     * after showDetails or it finds null and sets no adapter.
     */
    private RealmList<BroadcastUsers> users;

    ImageView backButton;

    private String toJid;
    private BroadcastDetails broadcastDetails;

    private ThemeResources themeManager = ThemeResources.getInstance();

    /**
     * Refreshes the title and count, and builds the adapter only when isTask is true. For example,
     * 3 users gives "3 " plus the plural recipients string, and 1 user uses the singular. An empty
     * or null list leaves the info text unchanged.
     */
    private void showDetails(BroadcastDetails broadcastDetails, boolean isTask) {

        if (broadcastDetails != null) {

            titleView.setText("" + broadcastDetails.getBroadcastName());

            users = broadcastDetails.getBroadcastUsers();

            if (users != null && users.size() > 0) {

                int count = users.size();

                String info = getString((count == 1) ? R.string.recipient : R.string.recipients);

                String toDisplay = "" + count + " " + info;
                infoView.setText(toDisplay);
            }
        }

        // Change-listener calls pass false, so the adapter is created once, on first load, and is
        // not rebuilt on every Realm update.
        if (isTask) {
            setupList();
        }

    }

    /**
     * Sends a one-member removal request for the broadcast and shows progress until the callback
     * ends. Every callback path hides progress again, and local data changes only when the server
     * reports success.
     */
    private void removeMember(final String broadcastId, final String jid) {

        if (Validator.isBlank(broadcastId) || Validator.isBlank(jid)) {
            LogUtil.error("BroadcastInfoActivity", "cannot process a null jid or null members  in removeMember");
            return;
        }

        List<Members> members = new ArrayList<>();
        members.add(new Members(jid));

        BroadcastApi broadcastApi = ApiClient.getInstance().createService(BroadcastApi.class, false);

        RequestRemoveMember member = new RequestRemoveMember();
        member.setBroadcastId(broadcastId);
        member.setMembers(members);

        retrofit2.Call<ApiResponse> call = broadcastApi.removeBroadcastMember(member);

        showProgress();

        call.enqueue(new BaseCallback<ApiResponse>(this) {
            @Override
            public void onSuccess(ApiResponse data) {

                if (data == null) {
                    hideProgress();
                    return;
                }

                if (data.isSuccess() == false) {
                    hideProgress();
                    showToast("" + data.getMessage());
                    return;
                }

                // A local delete failure is only logged; finally still hides progress, and the
                // server-side removal stands.
                try {
                    chatHelper.deleteBroadcastUser(null, broadcastId, jid);
                } catch (Exception e) {
                    LogUtil.error(">>>>", e.toString());
                } finally {
                    hideProgress();
                }


            }

            // Shows the HTTP status message of the failed response, or the generic oops text when
            // there is no response object.
            @Override
            public void onResponseError(retrofit2.Response<ApiResponse> data) {
                hideProgress();

                if (data != null) {
                    showToast("" + data.message());
                    return;
                }

                showToast(getString(R.string.oops_message));
            }
        });
    }

    /**
     * getBroadcastDetails may return null; showDetails then shows nothing, and setupList returns
     * early because users is still null.
     */
    private void loadBroadcast() {

        broadcastDetails = chatHelper.getBroadcastDetails(null, toJid);

        if (broadcastDetails != null) {
            broadcastDetails.addChangeListener(new RealmChangeListener<BroadcastDetails>() {
                @Override
                public void onChange(BroadcastDetails broadcastDetails) {

                    // Keeps the field pointing at the object the listener reports, so onDestroy
                    // removes listeners from the current reference.
                    BroadcastInfoActivity.this.broadcastDetails = broadcastDetails;
                    showDetails(broadcastDetails, false);
                }
            });
        }

        showDetails(broadcastDetails, true);
    }

    private void setupList() {

        if (users == null) {
            return;
        }

        // The activity serves as both listeners: member-row taps come back as BroadcastUsers for
        // removal, and contact taps come back as ContactData for the detail screen.
        BroadcastMembersAdapter adapter = new BroadcastMembersAdapter(this, users, this, this);
        recyclerView.setAdapter(adapter);

    }

    private void initViews() {

        titleView = (TextView) findViewById(R.id.toolbar_tv_title);
        infoView = (TextView) findViewById(R.id.toolbar_tv_info);

        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.activity_broadcast_info_toolbar);

        recyclerView = (RecyclerView) findViewById(R.id.activity_broadcast_info_rv);

        backButton = (ImageView) findViewById(R.id.toolbar_img_back);

        // Made visible up front; it stays empty until showDetails writes a count.
        infoView.setVisibility(View.VISIBLE);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // and theme only the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(themeManager.getSecondaryColor("HEADER"));
        }

        toolbar.setBackgroundColor(themeManager.getSecondaryColor("HEADER"));

        titleView.setTextColor(themeManager.getColor("HEADER"));
        infoView.setTextColor(themeManager.getColor("HEADER"));

        backButton.setOnClickListener(this);

    }

    /**
     * Any member tap starts removal immediately, using that row's broadcast id and the jid of its
     * user.
     */
    @Override
    public void onItemClick(int position, View view, BroadcastUsers o) {

        if (o != null) {
            removeMember(o.getBroadcastId(), o.getUser().getJid());
        }

    }

    public void goBack(View v) {

        onBackPressed();
    }

    /**
     * The extra compiles only because ContactData is Serializable or Parcelable; the detail screen
     * reads it back under the "CONTACT_DATA" key.
     */
    @Override
    public void onItemClick(int position, View view, ContactData o) {

        Intent intent = new Intent(this, ContactsDetailActivity.class);
        intent.putExtra("CONTACT_DATA", o);
        startActivity(intent);

    }

    @Override
    public void onInfoClick(int position, View view, ContactData o) {

    }

    /**
     * The toolbar back image finishes the activity directly, while goBack routes through
     * onBackPressed.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
            return;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_info);

        chatHelper = new BroadcastRealmController();

        initViews();

        // Without extras, toJid stays null and nothing loads, so the screen shows only the themed
        // empty toolbar.
        if (getIntent().getExtras() != null) {
            toJid = getIntent().getExtras().getString("TO_USER");
            loadBroadcast();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The validity check comes first because the object may have been deleted or its Realm
        // closed by the time the activity is destroyed.
        if (broadcastDetails != null && broadcastDetails.isValid()) {
            broadcastDetails.removeAllChangeListeners();
        }
    }
}
