/*
 * Lets the user pick contacts from the local Realm contact store, then acts on the picks according
 * to the "FROM" extra the screen was started with. Depending on that extra it creates a group
 * chat, returns the picks to the caller, sends a report to them, or moves on to naming a broadcast
 * list. onCreate wires the views and posts the first load, and handleIntent then sets the mode
 * before that load runs. loadContacts fills the shared contacts list, which the select and
 * deselect methods edit together with selectedContacts before pushing both lists to their
 * adapters. A search mode swaps the title for a text field whose input is debounced before each
 * query, and the Next button routes to submitSelection.
 */
package com.taltatro.securemessengerr.ui.contacts;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.realm.ContactRealmController;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.chat.transport.MucManager;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.listeners.ContactClickListener;
import com.taltatro.securemessengerr.listeners.ContactLongClickListener;
import com.taltatro.securemessengerr.listeners.StringCallback;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.GroupApi;
import com.taltatro.securemessengerr.network.api.ReportApi;
import com.taltatro.securemessengerr.network.request.group.CreateGroupRequest;
import com.taltatro.securemessengerr.network.request.group.GetGroupInfoRequest;
import com.taltatro.securemessengerr.network.response.auth.UserData;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.network.response.group.CreateGroupResponse;
import com.taltatro.securemessengerr.network.response.group.GetGroupInfoResponse;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;
import com.taltatro.securemessengerr.network.response.group.Member;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.broadcast.EnterBroadcastNameActivity;
import com.taltatro.securemessengerr.ui.groups.GroupChatThreadActivity;
import com.taltatro.securemessengerr.util.ContactSync;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.NetworkUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.widget.DividerItemDecoration;
import com.taltatro.securemessengerr.widget.typeface.CustomButton;
import com.taltatro.securemessengerr.widget.typeface.CustomTextView;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Acts as the click listener for the toolbar, the select-all row, Next and the no-data button, and
 * as the item listener for both contact adapters. Every selection change therefore flows through
 * the private methods below, which keep the row flags, the selected list and the select-all box in
 * step.
 */
public class ContactsSelectionActivity extends BaseActivity implements View.OnClickListener,
        ContactClickListener, ContactLongClickListener {

    private TextView titleView;
    private EditText searchEdit;
    private ImageView searchIcon;
    private CheckBox selectAllCheckBox;
    private CustomButton nextButton;
    private ContactsListAdapter contactsAdapter;
    private SelectedContactsAdapter selectedAdapter;
    private RecyclerView contactsRecycler, selectedRecycler;
    private SwipeRefreshLayout refreshLayout;
    private TextWatcher searchWatcher;
    private RelativeLayout selectAllLayout;
    private Handler searchHandler;
    private Runnable searchRunnable;
    private LinearLayout noDataContainer;
    private TextView noDataText;
    private int page = 1;
    /**
     * Last query committed by the debounced search runnable. Loads started by refresh, by sync or
     * by the no-data button reuse it, and allContacts is only replaced while it is blank.
     */
    private String searchText = "";
    private int pageSize = 1;
    /**
     * Rows currently shown: the latest query result minus excluded JIDs. This same list instance
     * is handed to the adapter on every update and edited in place.
     */
    private List<ContactData> contacts = new ArrayList<>();
    /**
     * Unfiltered contact list, read only to decide whether the select-all box should appear
     * checked after a single pick.
     */
    private List<ContactData> allContacts = new ArrayList<>();
    /**
     * Picked contacts in the order they were picked, kept as an ArrayList so it can go into
     * intents as a parcelable list. Entries are matched against rows by id, not by reference.
     */
    private ArrayList<ContactData> selectedContacts = new ArrayList<>();
    /**
     * Caller mode taken from the FROM extra. When it is empty or null, no branch in handleIntent
     * or submitSelection matches, so no title is set and Next does nothing.
     */
    private String fromAction = "";
    /**
     * JID from TO_USER in chat-thread mode; that contact is preselected by initChatThread.
     */
    private String toUser = "";
    /**
     * Picture chosen for a new group; when not blank it is uploaded after the group is created.
     */
    private String groupPicPath;
    /**
     * True while the search field replaces the title; it changes empty-state views, back handling
     * and whether selectAll touches selectedContacts.
     */
    private boolean searchMode;
    /**
     * Hides the soft keyboard as soon as the list starts moving (dragging or settling), so it does
     * not cover the rows being scrolled.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
            }
        }
    };
    /**
     * Name passed by the create-group screen. When it is blank, createGroup stores the generated
     * name here, so a retry reuses that name instead of rebuilding it.
     */
    private String groupName;
    /**
     * JIDs to hide from the list, compared case-insensitively; null when the caller sent none.
     */
    private List<String> excludeList;
    /**
     * All extras of report mode, read later by submitReport for title, description, location,
     * priority and file.
     */
    private Bundle reportBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_selection);

        ThemeResources resources = ThemeResources.getInstance();

        RelativeLayout toolbarLayout = (RelativeLayout) findViewById(R.id.lay_activity_contacts_selection_toolbar);
        ImageView backIcon = (ImageView) findViewById(R.id.activity_contacts_selection_iv_back);
        titleView = (TextView) findViewById(R.id.activity_contacts_selection_tv_title);
        searchIcon = (ImageView) findViewById(R.id.activity_contacts_selection_iv_search);
        searchEdit = (EditText) findViewById(R.id.activity_contacts_selection_et_search);
        nextButton = (CustomButton) findViewById(R.id.activity_contacts_selection_bt_next);

        TextView selectAllText = (TextView) findViewById(R.id.header_select_all_tv_select_all);
        selectAllLayout = (RelativeLayout) findViewById(R.id.header_select_all_rl_select_all);
        selectAllCheckBox = (CheckBox) findViewById(R.id.header_select_all_cb_select_all);
        selectAllLayout.setOnClickListener(this);
        //layout no data
        noDataText = (CustomTextView) findViewById(R.id.tv_nodata);
        noDataContainer = (LinearLayout) findViewById(R.id.layout_no_data_ll_container);
        ImageView noDataIcon = (ImageView) findViewById(R.id.layout_no_data_iv_img);
        TextView noDataTitle = (TextView) findViewById(R.id.layout_no_data_tv_title);
        TextView noDataMessage = (TextView) findViewById(R.id.layout_no_data_tv_message);
        Button noDataButton = (Button) findViewById(R.id.layout_no_data_bt_start);

        noDataTitle.setText(R.string.contact_no_data_title);
        noDataMessage.setText(R.string.contact_no_data_message);
        noDataButton.setText(R.string.contact_no_data_button);

        selectedRecycler = (RecyclerView) findViewById(R.id.activity_contacts_selection_rv_selected_contacts);
        LinearLayoutManager selectedLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        selectedRecycler.setLayoutManager(selectedLayoutManager);

        contactsRecycler = (RecyclerView) findViewById(R.id.activity_contacts_selection_rv_contacts);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_contacts_selection_srl_contacts);
        LinearLayoutManager contactsLayoutManager = new LinearLayoutManager(this);
        contactsRecycler.setLayoutManager(contactsLayoutManager);
        contactsRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        contactsRecycler.addOnScrollListener(scrollListener);

        searchIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        noDataButton.setOnClickListener(this);

        // Adapters are created up front with empty lists, so every later update only swaps data
        // through setContacts.
        updateContactsAdapter(new ArrayList<ContactData>());
        updateSelectedAdapter(new ArrayList<ContactData>());

        // Pull-to-refresh by gesture is off; the spinner is still shown from code during loads and
        // syncs.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts(searchText);
            }
        });

        refreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimary);

        // Posting defers the first load until the layout is attached, so the spinner can show. The
        // posted runnable also runs after handleIntent at the end of onCreate, so excludeList and
        // the chat-thread preselection are already set when the query runs.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadContacts(searchText);
            }
        });

        toolbarLayout.setBackgroundColor(resources.getSecondaryColor("HEADER"));
        titleView.setTextColor(resources.getColor("HEADER"));
        selectAllText.setTextColor(resources.getColor("TITLECOLOR"));

        nextButton.setTextColor(resources.getColor("HEADER"));
        nextButton.setBackgroundColor(resources.getSecondaryColor("COLOR_ACCENT"));

        noDataIcon.setImageDrawable(resources.getDrawable("IC_NO_CONTACT", this));
        noDataTitle.setTextColor(resources.getColor("COLOR_ACCENT"));
        noDataButton.setBackgroundColor(resources.getColor("COLOR_ACCENT"));
        noDataButton.setTextColor(resources.getColor("HEADER"));

        // Status bar coloring needs API 21 or later; older devices keep the default.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(resources.getSecondaryColor("HEADER"));
        }

        // The select-all box uses themed drawables: the tick when checked and the hollow ring
        // otherwise. The empty state set must be added last, because a StateListDrawable uses the
        // first entry whose states match and an empty set matches everything.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, resources
                .getDrawable("CONTACTS_TICK", this));
        drawable.addState(new int[]{}, resources
                .getDrawable("CONTACTS_SELECTION_HOLLOW", this));
        selectAllCheckBox.setButtonDrawable(drawable);

        handleIntent();
    }

    /**
     * Reads the caller's mode and its extras and sets the title. Report mode shows Next at once,
     * because updateNextButtonVisibility never touches the button in that mode; the other modes
     * show it once something is picked.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        fromAction = intent.getStringExtra("FROM");

        if (fromAction != null && fromAction.equalsIgnoreCase("CREATE_GROUP_ACTIVITY")) {
            groupName = intent.getStringExtra("GROUP_NAME");
            groupPicPath = intent.getStringExtra("PROFILE_PIC");
            excludeList = intent.getStringArrayListExtra("exclude_list");
            String title = getString(R.string.add_contacts);
            setTitleText(title);
        } else if (fromAction != null && fromAction.equalsIgnoreCase("ACTIVITY_CREATE_REPORT")) {
            reportBundle = intent.getExtras();

            String title = getString(R.string.report_recipients);
            setTitleText(title);
            nextButton.setVisibility(View.VISIBLE);
        } else if (fromAction != null && MessageHelper.isSameUser(fromAction, "CREATE_BROADCAST")) {
            excludeList = intent.getStringArrayListExtra("exclude_list");

            String title = getString(R.string.broadcast_list);
            setTitleText(title);
        } else if (fromAction != null && fromAction.equalsIgnoreCase("GROUP_DETAIL_ACTIVITY")) {
            excludeList = intent.getStringArrayListExtra("exclude_list");
            String title = getString(R.string.add_contacts);
            setTitleText(title);
        } else if (fromAction != null && fromAction.equalsIgnoreCase("CHAT_THREAD_ACTIVITY")) {
            toUser = intent.getStringExtra("TO_USER");

            initChatThread();
            String title = getString(R.string.add_contacts);
            setTitleText(title);
        }
    }

    /**
     * Runs before the first load, while contacts is still empty. The contact is therefore only
     * added to selectedContacts, and markSelectedContacts flags its row once loadContacts runs.
     */
    private void initChatThread() {
        if (!Validator.isBlank(toUser)) {
            ContactData contact = new ContactRealmController().findContact(toUser);
            selectContact(contact);
        }
        updateNextButtonVisibility();
    }

    /**
     * Dispatches Next by mode. Group creation and chat-thread mode need at least one pick and call
     * the server. Group-detail mode returns the picks as LIST_SELECTED_MEMBERS. Report mode sends
     * the report. Broadcast mode needs two picks and opens the naming screen with request code
     * 1001, which onActivityResult matches.
     */
    public void submitSelection() {
        if (fromAction != null && fromAction.equalsIgnoreCase("CREATE_GROUP_ACTIVITY")) {
            if (!validateSelection()) {
                return;
            }
            createGroup();
        } else if (fromAction != null && fromAction.equalsIgnoreCase("GROUP_DETAIL_ACTIVITY")) {
            if (selectedContacts.size() == 0) {
                MessageHelper.showToast(ContactsSelectionActivity.this, "please select contacts");
            } else {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("LIST_SELECTED_MEMBERS", selectedContacts);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (fromAction != null && fromAction.equalsIgnoreCase("ACTIVITY_CREATE_REPORT")) {
            if (reportBundle != null) {
                submitReportWithFile();
            }
        } else if (fromAction != null && MessageHelper.isSameUser(fromAction, "CREATE_BROADCAST")) {
            if (validateBroadcast()) {
                Intent intent = new Intent(ContactsSelectionActivity.this,
                        EnterBroadcastNameActivity.class);
                intent.putParcelableArrayListExtra("LIST_SELECTED_MEMBERS", selectedContacts);
                startActivityForResult(intent, 1001);
            }
        } else if (fromAction != null && fromAction.equalsIgnoreCase("CHAT_THREAD_ACTIVITY")) {
            if (validateSelection()) {
                createGroup();
            }
        }
    }

    /**
     * The picture path comes from the KEY_REPORT_FILE extra and may be blank; submitReport then
     * sends the report without a picture part.
     */
    private void submitReportWithFile() {
        submitReport(reportBundle.getString("KEY_REPORT_FILE"));
    }

    /**
     * Asks the server to create the group, then joins its multi-user chat room and opens the group
     * thread. The member list holds one members entry per picked contact, plus the current user as
     * admin appended last, with ids sent as strings. The progress shown before the call is hidden
     * on every exit of the success callback and in the error callback.
     */
    private void createGroup() {

        if (!NetworkUtil.isNetworkAvailable(this, true)) {
            return;
        }

        // The name is fixed before the request is built. In chat-thread mode no name was passed,
        // so defaultGroupName builds one from the participants and it is stored for later calls.
        groupName = defaultGroupName();
        //DefaultGroupName is based on Contacts+me
        GroupApi groupApi = ApiClient.getInstance().createService(GroupApi.class, false);
        CreateGroupRequest request = new CreateGroupRequest();
        request.setGroupName(groupName);
        request.setDescription(groupName);
        List<Member> members = new ArrayList<>();
        for (ContactData contactData : selectedContacts) {
            Member member = new Member("" + contactData.getId(), contactData.getJid(), Constants
                    .MemberType.members.toString());
            members.add(member);
        }

        UserData userData = Prefs.getUserProfile();
        Member admin = new Member("" + userData.getId(), userData.getJid(), Constants.MemberType
                .admins.toString());
        members.add(admin);
        request.setMembers(members);

        retrofit2.Call<GetGroupInfoResponse> call = groupApi.createGroupChat(request);
        showProgress();
        call.enqueue(new BaseCallback<GetGroupInfoResponse>(this) {
            @Override
            public void onSuccess(GetGroupInfoResponse response) {
                if (response == null) {
                    hideProgress();
                    return;
                }
                if (!response.isSuccess()) {
                    hideProgress();
                    showToast("" + response.getMessage());
                    return;
                }
                try {
                    // Only the first GroupInfo is used. An empty list throws here and falls to the
                    // outer catch, which logs it while finally hides the progress.
                    GroupInfo groupInfo = response.getGroupInfo().get(0);

                    if (groupInfo == null) {
                        hideProgress();
                        return;
                    }

                    String createdGroupName = groupInfo.getGroupName();
                    String groupJid = groupInfo.getGroupJid();
                    // The picture upload is a separate request that is not waited for, and an
                    // exception while starting it is logged so the room setup still goes ahead.
                    if (!Validator.isBlank(groupPicPath)) {
                        try {
                            uploadGroupPicture(groupPicPath, groupJid);
                        } catch (Exception e) {
                            LogUtil.error("createChatRoom", e.toString());
                        }
                    }

                    // Everything after this needs the chat room. When MucManager returns none, the
                    // group exists on the server, but nothing is saved locally and the screen
                    // stays open.
                    MultiUserChat muc = MucManager.findRoom(groupJid);
                    if (muc != null) {
                        // The group and a local header message are saved before joining, so the
                        // new thread already has its first row when it opens.
                        saveGroupInfo(groupInfo);
                        MessageHelper.buildAndSaveMessage(null, null, getString(R.string
                                .you_have_created_group), groupJid, Constants.ChatRowType
                                .headerMsg, Constants.MessageKind.text, groupJid);
                        try {
                            // Joins with the nickname MessageHelper.getUsername gives for the
                            // user's own JID. A failed join is only logged, and the flow still
                            // invites members and opens the thread.
                            muc.join(MessageHelper.getUsername(Prefs.getUserProfile().getJid()));
                        } catch (Exception e) {
                            LogUtil.error("createChatRoom", e.toString());
                        }

                        MessageHelper.sendGroupInvitationBroadcast(groupInfo.getGroupJid());

                        MessageHelper.showToast(ContactsSelectionActivity.this, getString(R.string
                                .group_created_successfully));
                        Intent intent = new Intent(ContactsSelectionActivity.this,
                                GroupChatThreadActivity.class);
                        intent.putExtra("TO_USER", groupJid);
                        intent.putExtra("TO_USERNAME", createdGroupName);
                        startActivity(intent);
                        // IS_SUCCESS lets the calling screen close as well once this one finishes.
                        setResult(RESULT_OK, new Intent().putExtra("IS_SUCCESS", true));
                        finish();
                    } else {
                        LogUtil.error(TAG, "cannot invite members, muc is null");
                    }
                } catch (Exception e) {
                    LogUtil.error(">>>", e.toString());
                } finally {
                    hideProgress();
                }
            }

            @Override
            public void onResponseError(retrofit2.Response<GetGroupInfoResponse> errorResponse) {
                hideProgress();
                if (errorResponse != null) {
                    showToast("" + errorResponse.message());
                } else {
                    showToast(getString(R.string.oops_message));
                }
            }
        });
    }

    /**
     * Matches by id because the row object and the stored pick can be different instances after a
     * reload. The row flag is cleared, the stored instance is removed, and select-all is unchecked
     * because at least one contact is now unpicked.
     */
    private void deselectContact(ContactData contactData) {
        ContactData contact = null;
        for (ContactData item : contacts) {
            if (item.getId() == contactData.getId()) {
                item.setSelected(false);
                break;
            }
        }

        for (ContactData item : selectedContacts) {
            if (item.getId() == contactData.getId()) {
                contact = item;
                break;
            }
        }

        updateContactsAdapter(contacts);
        selectedContacts.remove(contact);
        updateSelectedAdapter(selectedContacts);
        selectAllCheckBox.setChecked(false);
        updateNextButtonVisibility();
    }

    /**
     * Returns the given name when there is one; otherwise it joins the user's own name and each
     * pick's name with ", ". Results over 25 chars are cut to 21 plus "...". For example, "Alice,
     * Bob, Carol, Dave, Eve" has 28 chars and becomes "Alice, Bob, Carol, Da...".
     */
    public String defaultGroupName() {
        if (!Validator.isBlank(groupName)) {
            return groupName;
        }

        StringBuilder builder = new StringBuilder();
        UserData userData = Prefs.getUserProfile();
        builder.append(userData.getName());
        if (selectedContacts.size() > 0) {
            int len = selectedContacts.size();
            for (int i = 0; i < len; i++) {

                builder.append(", ");
                builder.append(selectedContacts.get(i).getName());
            }
        }
        if (builder.length() > 25) {
            return builder.substring(0, 21) + "...";
        }
        return builder.toString();
    }

    private void saveGroupInfo(GroupInfo groupInfo) {
        GroupRealmController controller = new GroupRealmController();
        controller.saveGroup(groupInfo);
    }

    /**
     * Iterates the Realm results but removes from contacts, so the query result itself is left as
     * it is. Each row is compared with every excluded JID, and nothing happens when excludeList is
     * null or empty.
     */
    private void removeExcludedContacts(RealmResults<ContactData> res) {

        if (excludeList != null && excludeList.size() > 0) {
            for (ContactData contactData : res) {
                for (String jid : excludeList) {
                    if (jid.equalsIgnoreCase(contactData.getJid())) {
                        contacts.remove(contactData);
                    }
                }
            }
        }
    }

    private void setTitleText(String title) {
        titleView.setText(title);
    }

    private void uploadGroupPicture(String path, String groupJid) {
        File file = new File(path.replace("file:////", "/"));
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("picture", file.getName(),
                requestFile);
        GetGroupInfoRequest request = new GetGroupInfoRequest();
        request.setGroupJid(groupJid);
        ApiClient.getInstance().createService(GroupApi.class)
                .uploadGroupPicture(groupJid, part)
                .enqueue(new BaseCallback<CreateGroupResponse>(this) {
                    @Override
                    public void onSuccess(CreateGroupResponse response) {
                        if (response == null) {
                            hideProgress();
                            return;
                        }
                        if (!response.isSuccess()) {
                            hideProgress();
                            showToast("" + response.getMessage());
                            return;
                        }
                        if (response.getData() == null) {
                            hideProgress();
                            return;
                        } else {
                            LogUtil.info("ContactSelection", "group pic updated successfully");
                        }
                    }

                    @Override
                    public void onResponseError(retrofit2.Response<CreateGroupResponse> errorResponse) {
                        hideProgress();
                        if (errorResponse != null) {
                            showToast("" + errorResponse.message());
                        } else {
                            showToast(getString(R.string.oops_message));
                        }
                    }
                });
    }

    /**
     * Builds the adapter on first use and reuses it afterwards, so the list keeps its adapter and
     * only its data changes.
     */
    private void updateContactsAdapter(List<ContactData> contacts) {
        if (contactsAdapter == null) {
            contactsAdapter = new ContactsListAdapter(this, contacts, this);
            contactsRecycler.setAdapter(contactsAdapter);
        } else {
            contactsAdapter.setContacts(contacts);
        }
    }

    /**
     * Flags the matching visible row, appends the pick and updates the Next button. The select-all
     * box turns checked when the pick count reaches the full list size; with three contacts,
     * picking the third gives 3 == 3 and checks it.
     */
    private void selectContact(ContactData contactData) {
        for (ContactData item : contacts) {
            if (item.getId() == contactData.getId()) {
                item.setSelected(true);
                break;
            }
        }

        updateContactsAdapter(contacts);
        selectedContacts.add(contactData);
        updateSelectedAdapter(selectedContacts);
        selectAllCheckBox.setChecked(selectedContacts.size() == allContacts.size());
        updateNextButtonVisibility();
    }

    /**
     * In report mode Next stays visible from handleIntent whatever the selection; otherwise it
     * shows only while at least one contact is picked.
     */
    private void updateNextButtonVisibility() {
        if ("ACTIVITY_CREATE_REPORT".equalsIgnoreCase(fromAction)) {
            return;
        }
        nextButton.setVisibility(selectedContacts.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs the Realm query synchronously, rebuilds contacts from it, drops excluded JIDs,
     * reapplies the selection and switches the empty-state views.
     */
    private void loadContacts(String keyword) {
        refreshLayout.setRefreshing(true);
        RealmResults<ContactData> res = new ContactRealmController().searchContacts(keyword, null);
        contacts.clear();
        contacts.addAll(res);
        removeExcludedContacts(res);
        // Tests the searchText field, not keyword. exitSearchMode passes an empty keyword while
        // searchText may still hold the old query, so allContacts is only refreshed once the
        // debounced run resets searchText.
        if (Validator.isBlank(searchText)) {
            allContacts.clear();
            allContacts.addAll(contacts);
        }

        refreshLayout.setRefreshing(false);
        if (contacts != null) {
            // A checked select-all extends to freshly loaded rows: selectAll flags them, and
            // outside search it also replaces the selection. Otherwise rows are flagged from
            // selectedContacts.
            if (selectAllCheckBox.isChecked()) {
                selectAll();
            } else {
                markSelectedContacts();
            }

            // In search mode an empty result shows only the short no-data text, and the select-all
            // row stays hidden. Outside search mode an empty list shows the full no-data panel
            // with its sync button instead.
            if (searchMode) {
                noDataText.setVisibility(contacts.size() > 0 ? View.GONE : View.VISIBLE);
                noDataContainer.setVisibility(View.GONE);
                selectAllLayout.setVisibility(View.GONE);
            } else {
                noDataText.setVisibility(View.GONE);
                noDataContainer.setVisibility(contacts.size() > 0 ? View.GONE : View.VISIBLE);
                selectAllLayout.setVisibility(contacts.size() > 0 ? View.VISIBLE : View.GONE);
            }

            updateContactsAdapter(contacts);
        } else {
            if (searchMode) {
                noDataText.setVisibility(View.VISIBLE);
                noDataContainer.setVisibility(View.GONE);
            } else {
                noDataText.setVisibility(View.GONE);
                noDataContainer.setVisibility(View.VISIBLE);
            }
            selectAllLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Same create-once pattern as updateContactsAdapter, applied to the horizontal strip of picks.
     */
    private void updateSelectedAdapter(List<ContactData> selectedContacts) {
        if (selectedAdapter == null) {
            selectedAdapter = new SelectedContactsAdapter(this, selectedContacts, this);
            selectedRecycler.setAdapter(selectedAdapter);
        } else {
            selectedAdapter.setContacts(selectedContacts);
        }
    }

    /**
     * Submit Report
     *
     * @param path Path to the file
     */
    private void submitReport(String path) {
        showProgress();

        // Text fields go as a map of named parts, and priority defaults to 1 when the extra is
        // missing.
        Map<String, RequestBody> map = new HashMap<String, RequestBody>();

        //priority
        RequestBody priority = createTextBody("" + reportBundle.getInt("KEY_PRIORITY", 1));

        //add params as a request body
        RequestBody address = createTextBody(reportBundle.getString("KEY_LOCATION_TEXT"));
        RequestBody desc = createTextBody(reportBundle.getString("KEY_DESCRIPTION"));

        RequestBody title = createTextBody(reportBundle.getString("KEY_TITLE"));

        RequestBody lat = createTextBody(reportBundle.getString("KEY_LOCATION_LAT"));
        RequestBody lng = createTextBody(reportBundle.getString("KEY_LOCATION_LNG"));

        map.put("priority", priority);
        map.put("address", address);
        map.put("description", desc);
        map.put("reportName", title);
        map.put("lat", lat);
        map.put("lng", lng);

        LogUtil.debug(">>>>>>>>>>", "LAT-LNG: " + lat + " , " + lng);
        // Recipients use indexed form keys; for example, two picks give members[0][jid] and
        // members[1][jid].
        for (int i = 0; i < selectedContacts.size(); i++) {
            RequestBody member = createTextBody(selectedContacts.get(i).getJid());
            map.put("members[" + i + "][jid]", member);
        }

        //pic
        MultipartBody.Part part = null;
        // The picture is optional, and its path gets the same prefix replacement as
        // uploadGroupPicture.
        if (!Validator.isBlank(path)) {
            File file = new File(path.replace("file:////", "/"));
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),
                    file);
            part = MultipartBody.Part.createFormData("picture", file.getName(),
                    requestFile);
        }

        ReportApi api = ApiClient.getInstance().createService(ReportApi.class, false);
        // The raw path is passed along with the part map, and the part stays null when no file was
        // given.
        api.createReport(path, part, map)
                .enqueue(new BaseCallback<ApiResponse>(this) {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        // Success finishes the screen with IS_SUCCESS. Progress is hidden here
                        // only when the report fails.
                        if (apiResponse == null || !apiResponse.isSuccess()) {
                            hideProgress();
                            showToast(getString(R.string.oops_message));
                            return;
                        }
                        setResult(RESULT_OK, new Intent().putExtra("IS_SUCCESS", true));
                        finish();
                    }

                    @Override
                    public void onResponseError(retrofit2.Response<ApiResponse> errorResponse) {
                        hideProgress();
                        if (errorResponse != null) {
                            showToast("" + errorResponse.message());
                        } else {
                            showToast(getString(R.string.oops_message));
                        }
                    }
                });
    }

    /**
     * Create text Request Body
     *
     * @param data String data to use
     * @return created request body
     */
    private RequestBody createTextBody(String data) {
        // Each value is sent as a text/plain part.
        return RequestBody.create(MediaType.parse("text/plain"), data);
    }

    /**
     * Syncs contacts through ContactSync, then reloads from Realm with the current query once it
     * succeeds. On error only the spinner is stopped, and the list keeps what it had.
     */
    private void refreshContacts() {
        refreshLayout.setRefreshing(true);
        ContactSync session = new ContactSync(this, new StringCallback() {
            @Override
            public void onSuccess(String string) {
                refreshLayout.setRefreshing(false);
                loadContacts(searchText);
            }

            @Override
            public void onError(String error) {
                refreshLayout.setRefreshing(false);
            }
        });
        session.startSync();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * While searching, back leaves search mode instead of closing the screen.
     */
    private void handleBack() {
        if (searchMode) {
            exitSearchMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_contacts_selection_iv_back:
                onBackPressed();
                break;

            case R.id.activity_contacts_selection_iv_search:
                enterSearchMode();
                break;

            case R.id.header_select_all_rl_select_all:
                selectDeselectAll(v);
                break;

            case R.id.activity_contacts_selection_bt_next:
                submitSelection();
                break;

            // Shows whatever is already stored at once, then starts a sync that reloads the list
            // again when it succeeds.
            case R.id.layout_no_data_bt_start:
                loadContacts(searchText);
                refreshContacts();
                break;

            default:
                return;
        }
    }

    /**
     * Restores the title view and reloads the full list. The text is cleared while the watcher is
     * still attached, which schedules one more debounced run; 500 ms later that run sets
     * searchText back to "" and reloads, even though the watcher is removed right after.
     */
    private void exitSearchMode() {
        searchMode = false;
        selectAllLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.VISIBLE);
        searchEdit.setVisibility(View.INVISIBLE);
        if (!Validator.isBlank(searchEdit.getText().toString())) {
            searchEdit.setText("");
        }
        searchEdit.removeTextChangedListener(searchWatcher);
        loadContacts("");
        hideCurrentKeyboard();
    }

    /**
     * The watcher, handler and runnable are created once and reused. The watcher is added on each
     * entry and removed on each exit, so it is never attached twice.
     */
    private void enterSearchMode() {
        searchMode = true;
        selectAllLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.INVISIBLE);
        searchIcon.setVisibility(View.INVISIBLE);
        searchEdit.setVisibility(View.VISIBLE);
        showKeyboard(searchEdit);

        if (searchWatcher == null) {
            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (searchHandler == null) {
                        searchHandler = new Handler();
                    }
                    // Debounce: each edit cancels the pending run and posts a new one 500 ms out.
                    // Typing "abc" quickly therefore runs a single search for "abc", 500 ms after
                    // the last key.
                    searchHandler.removeCallbacksAndMessages(null);

                    if (searchRunnable == null) {
                        searchRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // User Stopped Typing...
                                LogUtil.debug(">>>>>", "User Stopped Typing on : " + searchEdit
                                        .getText());
                                // The text is read when the runnable fires, not when it was
                                // posted, so it always reflects the latest input.
                                searchText = searchEdit.getText().toString();
                                loadContacts(searchText);
                            }
                        };
                    }

                    searchHandler.postDelayed(searchRunnable, 500);
                }
            };
        }

        searchEdit.addTextChangedListener(searchWatcher);
    }

    /**
     * Re-flags rows after a reload, because freshly queried rows carry no selection; each pick is
     * matched to a row by id.
     */
    private void markSelectedContacts() {
        for (ContactData selectedData : selectedContacts) {
            for (ContactData data : contacts) {
                if (data.getId() == selectedData.getId()) {
                    data.setSelected(true);
                    break;
                }
            }
        }
        updateContactsAdapter(contacts);
    }

    /**
     * Only visible rows are unflagged and dropped, so picks outside the current result stay.
     * removeAll goes by ContactData equality, unlike the id matching used elsewhere.
     */
    private void deselectAll() {
        for (ContactData data : contacts) {
            data.setSelected(false);
        }

        updateContactsAdapter(contacts);
        selectedContacts.removeAll(contacts);
        updateSelectedAdapter(selectedContacts);
        selectAllCheckBox.setChecked(false);

        updateNextButtonVisibility();
    }

    /**
     * Flags every visible row and checks the box. Outside search the selection is replaced by the
     * visible list; during search selectedContacts is left unchanged and only the row flags
     * change.
     */
    private void selectAll() {
        for (ContactData data : contacts) {
            data.setSelected(true);
        }

        updateContactsAdapter(contacts);
        if (!searchMode) {
            selectedContacts.clear();
            selectedContacts.addAll(contacts);
        }
        updateSelectedAdapter(selectedContacts);
        selectAllCheckBox.setChecked(true);

        updateNextButtonVisibility();
    }

    /**
     * Toggles from the box's current state; the row click drives it, and the box itself is only
     * set by the select and deselect methods.
     */
    public void selectDeselectAll(View v) {
        if (selectAllCheckBox.isChecked()) {
            deselectAll();
        } else {
            selectAll();
        }
    }

    /**
     * Returns false with a toast only when nothing is picked.
     */
    public boolean validateSelection() {
        try {
            if (selectedContacts.size() == 0) {
                MessageHelper.showToast(ContactsSelectionActivity.this, "please select contacts");
                return false;
            }
        } catch (Exception e) {
            LogUtil.error(">>>", e.toString());
        }
        return true;
    }

    /**
     * A broadcast list needs at least two picks; fewer shows a toast and blocks the naming screen.
     */
    public boolean validateBroadcast() {
        if (selectedContacts.size() < 2) {
            MessageHelper.showToast(ContactsSelectionActivity.this, getString(R.string
                    .please_select_at_least_2_contact_creat_broadcast));
            return false;
        }
        return true;
    }

    /**
     * Closes this screen after the broadcast naming screen, started with request code 1001,
     * reports IS_SUCCESS.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (data.getBooleanExtra("IS_SUCCESS", false)) {
                finish();
            }
        }
    }

    @Override
    public void onItemClick(int pos, View view, ContactData data) {
        if (data.isSelected()) {
            deselectContact(data);
        } else {
            selectContact(data);
        }
    }

    @Override
    public void onInfoClick(int pos, View view, ContactData data) {

    }

    @Override
    public void onItemLongClick(int pos, View view, ContactData data) {
        // A long click always deselects, whatever the current flag.
        deselectContact(data);
    }
}
