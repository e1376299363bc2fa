/*
 * Shows one group chat's details screen (name, member count, picture and member list) from a Realm
 * GroupInfo record found by the JID in the "TO_USER" extra. loadGroup binds the local record,
 * attaches a Realm change listener that rebinds the views on each update, and asks the server for
 * fresh info, which is saved back into Realm. Member, name, picture and leave actions each call
 * the group REST API first. Only after a successful response do they send XMPP room messages, save
 * a local header message and update the Realm record. The bottom-sheet callbacks act on
 * pendingContactJid, which showMemberMenu sets and the handlers that read it clear afterwards.
 */
package com.taltatro.securemessengerr.ui.groups;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.listeners.ConfirmListener;
import com.taltatro.securemessengerr.listeners.ContactClickListener;
import com.taltatro.securemessengerr.listeners.MenuActionListener;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.GroupApi;
import com.taltatro.securemessengerr.network.request.group.AddGroupMemberRequest;
import com.taltatro.securemessengerr.network.request.group.GetGroupInfoRequest;
import com.taltatro.securemessengerr.network.request.group.LeaveGroupMemberRequest;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.network.response.group.CreateGroupResponse;
import com.taltatro.securemessengerr.network.response.group.GetGroupInfoResponse;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;
import com.taltatro.securemessengerr.network.response.group.GroupUser;
import com.taltatro.securemessengerr.network.response.group.Member;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.chat.realm.ContactRealmController;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.chat.transport.MucManager;
import com.taltatro.securemessengerr.chat.xmpp.VCardProfile;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.chat.ImagePreviewActivity;
import com.taltatro.securemessengerr.ui.contacts.ContactsDetailActivity;
import com.taltatro.securemessengerr.ui.contacts.ContactsSelectionActivity;
import com.taltatro.securemessengerr.util.FilePicker;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.widget.CircleImageView;
import com.taltatro.securemessengerr.widget.DividerItemDecoration;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.realm.RealmList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.muc.MultiUserChat;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener, ContactClickListener, ConfirmListener, MenuActionListener {
    /**
     * Tag for inviteMembers' log lines; the other methods pass literal tags of their own.
     */
    private final String logTag = "GroupDetailActivity";
    private TextView groupNameText, membersText, addContactText;
    private ImageView profilePlaceholder;
    private ImageView backButton;

    private ImageView nameEditButton;
    /**
     * JID of the group shown, read once in onCreate. Every API, Realm and room call keys on it,
     * and it stays null when the intent has no extras, in which case nothing is loaded.
     */
    private String groupJid;
    /**
     * Live Realm list taken from the bound GroupInfo. Adapter positions in showMemberMenu index
     * into it, and onClick builds the picker's exclude list from it. It stays null until a valid
     * record has been bound.
     */
    private RealmList<GroupUser> groupUsers;
    private RecyclerView contactsList;
    /**
     * Server id of the group, copied in bindGroupInfo and sent as text inside invite messages.
     */
    private int groupId;

    private CircleImageView profileImage;
    /**
     * Realm-managed record that carries the change listener. It is replaced on each loadGroup and
     * on each listener callback, and becomes invalid once clearGroupChat deletes it, so readers
     * check isValid.
     */
    private GroupInfo groupInfo;
    private ImageView editButton;
    private ImageView actionButton;
    /**
     * JID of the member whose action sheet is open. showMemberMenu sets it; onEdit, onDelete and
     * onDismiss read it and then reset it to null.
     */
    private String pendingContactJid;
    /**
     * Request code for the contact picker, matched again in onActivityResult.
     */
    private final int selectContactRequest = 1001;
    /**
     * Holds whichever sheet was opened last, either the group options or a member's actions. Every
     * listener callback below dismisses it before acting.
     */
    private android.support.design.widget.BottomSheetDialogFragment sheetDialog;

    /**
     * Shared theme source that supplies colors and drawables to initViews, bindGroupInfo and the
     * dialogs.
     */
    private ThemeResources themeManager = ThemeResources.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        // Views must exist before loadGroup, because bindGroupInfo writes straight into them.
        initViews();
        // Without extras groupJid stays null, so the screen shows its empty layout and makes no
        // calls.
        if (getIntent().getExtras() != null) {
            groupJid = getIntent().getExtras().getString("TO_USER");
            loadGroup();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener added in loadGroup must go, or Realm updates would rebind views
        // of a destroyed activity. The isValid check is needed because clearGroupChat deletes the
        // group record, which leaves this object invalid.
        if (groupInfo != null && groupInfo.isValid()) {
            groupInfo.removeAllChangeListeners();
        }
    }

    @Override
    public void onItemClick(int position, View view, ContactData contactData) {
        // The position is the adapter position, which matches an index into groupUsers because the
        // adapter is built on that same list.
        showMemberMenu(position);
    }

    /**
     * Info taps on a member row are ignored on this screen.
     */
    @Override
    public void onInfoClick(int position, View view, ContactData contactData) {

    }

    /**
     * Opens the full-size picture URL, not the thumbnail, in ImagePreviewActivity. It does nothing
     * before a group record has been loaded.
     */
    private void openProfilePreview(View view) {
        if (groupInfo == null) return;
        Intent intent = new Intent(GroupDetailActivity.this, ImagePreviewActivity.class);
        intent.putExtra("IMAGE_URL", groupInfo.getProfilePicture());
        startActivity(intent);
    }

    /**
     * Fills the header and member list from a record. loadGroup calls it directly, and the Realm
     * listener calls it on every change. For a null or invalid record only setupContactsAdapter
     * runs, which reuses the previous groupUsers, if any.
     */
    private void bindGroupInfo(GroupInfo groupInfo) {
        if (groupInfo != null && groupInfo.isValid()) {
            groupNameText.setText(String.valueOf(MessageHelper.getUsername(groupInfo.getGroupName())));
            int userCount = groupInfo.getGroupUsers().size();
            groupId = groupInfo.getId();
            // Chooses singular or plural by count. For example, 1 user gives "1 " followed by the
            // member string, while 0 or 3 users use the members string.
            String userCountString = userCount + " " + (userCount == 1 ? getString(R.string.member) : getString(R.string.members));
            membersText.setText(userCountString);
            // The thumbnail's presence decides the branch, but the full-size picture is what gets
            // loaded. The placeholder and the error image are the same camera drawable.
            if (groupInfo.getProfilePictureThumb() != null) {
                Picasso.with(GroupDetailActivity.this).load(groupInfo.getProfilePicture()).placeholder(R.drawable.ic_camera_cirlce_border_test).error(R.drawable.ic_camera_cirlce_border_test).into(profileImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        profileImage.setVisibility(View.VISIBLE);
                        profilePlaceholder.setVisibility(View.GONE);
                        // Once the image loads, the edit button gets new layout params that pin it
                        // to the top-right corner of the picture.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, profileImage.getId());
                        layoutParams.addRule(RelativeLayout.ALIGN_TOP, profileImage.getId());
                        editButton.setLayoutParams(layoutParams);
                        profileImage.setBackgroundColor(themeManager.getSecondaryColor(themeManager.headerKey));
                    }

                    @Override
                    public void onError() {
                        // If the load fails, the picture is hidden and the tappable placeholder is
                        // shown instead.
                        profileImage.setVisibility(View.GONE);
                        profilePlaceholder.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                profileImage.setVisibility(View.GONE);
                profilePlaceholder.setVisibility(View.VISIBLE);
            }
            // Keeping the live list means a tap position and the exclude list match what the
            // adapter shows.
            groupUsers = groupInfo.getGroupUsers();
            // All three visibility checks run again on every rebind, so role or membership changes
            // stored in Realm reach the buttons.
            updateAddContactVisibility();
            updateEditVisibility();
            updateActionVisibility(groupInfo);

        }
        // A new adapter instance is set on each bind; the list is never updated in place.
        setupContactsAdapter();
    }

    /**
     * Posts the chosen users to the server. On success it reloads the group and sends XMPP
     * invites. It does nothing when groupJid is blank or the list is empty.
     */
    private void addMembers(final RealmList<GroupUser> membersToAdd) {
        if (!Validator.isBlank(groupJid)) {

            if (membersToAdd.size() == 0) return;


            GroupApi groupApi = ApiClient.getInstance().createService(GroupApi.class, false);
            AddGroupMemberRequest request = new AddGroupMemberRequest();
            request.setGroupJid(groupJid);
            request.setMembers(membersToAdd);
            retrofit2.Call<ApiResponse> call = groupApi.addMembers(request);
            showProgress();
            call.enqueue(new BaseCallback<ApiResponse>(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // A null body ends quietly. A body with isSuccess false shows the server's
                    // message as a toast.
                    if (response == null) {
                        hideProgress();
                        return;
                    }

                    if (!response.isSuccess()) {
                        hideProgress();
                        // Appending an empty string turns a null message into the text "null"
                        // instead of passing null to showToast.
                        showToast(response.getMessage() + "");
                        return;
                    }

                    try {

                        hideProgress();
                        // loadGroup runs before the invites so that groupInfo, which inviteMembers
                        // reads for the group name, is the current record.
                        loadGroup();

                        inviteMembers(groupJid, membersToAdd);


                    } catch (Exception e) {
                        // Any exception from the reload or the invites is only logged; the
                        // server-side addition stays in place.
                        LogUtil.error("GroupDetail", e.toString());
                        hideProgress();
                    }
                }

                @Override
                public void onResponseError(retrofit2.Response<ApiResponse> errorResponse) {
                    hideProgress();
                    if (errorResponse != null) {
                        showToast(errorResponse.message() + "");
                    } else {
                        showToast(getString(R.string.oops_message));
                    }
                }
            });

        }
    }

    /**
     * Uses the cached contact when one exists. Otherwise it builds one from the JID's vCard and
     * saves it, so the next lookup hits the cache. Any exception is only logged and no screen
     * opens.
     */
    private void openContactDetails(String pendingContactJid) {
        Intent intent = new Intent(this, ContactsDetailActivity.class);
        try {
            if (!Validator.isBlank(pendingContactJid)) {
                ContactRealmController contactRealmController = new ContactRealmController();
                ContactData contactData = contactRealmController.findContact(pendingContactJid);
                if (contactData == null) {
                    contactData = new VCardProfile(pendingContactJid).getContactData();
                    contactRealmController.saveContact(contactData);
                }
                intent.putExtra("CONTACT_DATA", contactData);
                startActivity(intent);

            }
        } catch (Exception e) {
            LogUtil.error("GroupDetail", e.toString());
        }

    }

    /**
     * Sends a one-member list for the group to the grantRoleToMembers endpoint. On success it
     * sends the member a room message built from R.string.you_are_not_group_admin, then calls
     * setGroupUserRole for that member's JID. onDelete supplies the member with MemberType.admins.
     */
    private void revokeAdmin(final String groupJid, final Member member) {
        if (Validator.isBlank(groupJid) || member == null) {
            LogUtil.error("GroupDetailActivity", "cannot process a null jid or null members  in removeMember");
            return;
        }
        RealmList<Member> members = new RealmList<>();
        members.add(member);
        GroupApi groupApi = ApiClient.getInstance().createService(GroupApi.class, false);
        LeaveGroupMemberRequest request = new LeaveGroupMemberRequest();
        request.setGroupJid(groupJid);
        request.setMembers(members);
        retrofit2.Call<ApiResponse> call = groupApi.grantRoleToMembers(request);
        showProgress();
        call.enqueue(new BaseCallback<ApiResponse>(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response == null) {
                    hideProgress();
                    return;
                }

                if (!response.isSuccess()) {
                    hideProgress();
                    showToast(response.getMessage() + "");
                    return;
                }

                try {
                    MucManager.sendGrantAdminMessage(getString(R.string.you_are_not_group_admin), groupJid, member.getJid());
                    (new GroupRealmController()).setGroupUserRole(groupJid, member.getJid());
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();

                } finally {
                    // The finally block hides progress on every path after the success checks,
                    // including when the room message throws.
                    hideProgress();
                }
            }

            @Override
            public void onResponseError(retrofit2.Response<ApiResponse> errorResponse) {
                hideProgress();
                if (errorResponse != null) {
                    showToast(errorResponse.message() + "");
                } else {
                    showToast(getString(R.string.oops_message));
                }
            }
        });
    }

    /**
     * Leaves the group for the given member; both callers pass the current user. With isRemoveView
     * true it deletes the local group and its messages and then closes the screen. With false it
     * refreshes the group from the server and the screen stays open.
     */
    private void leaveGroup(final String groupJid, final Member member, final boolean isRemoveView) {
        if (Validator.isBlank(groupJid) || member == null) {
            LogUtil.error("GroupDetailActivity", "cannot process a null jid or members list in leaveGroup");
            return;
        }
        RealmList<Member> members = new RealmList<>();
        members.add(member);
        GroupApi groupApi = ApiClient.getInstance().createService(GroupApi.class, false);
        LeaveGroupMemberRequest request = new LeaveGroupMemberRequest();
        request.setGroupJid(groupJid);
        request.setMembers(members);
        retrofit2.Call<ApiResponse> call = groupApi.leaveGroup(request);
        showProgress();
        call.enqueue(new BaseCallback<ApiResponse>(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response == null) {
                    hideProgress();
                    return;
                }

                if (!response.isSuccess()) {
                    hideProgress();
                    showToast(response.getMessage() + "");
                    return;
                }

                try {
                    // Tells the room "<name> left" before any local state changes.
                    MucManager.sendLeaveGroupMessage(groupJid, member.getName() + " left");
                    // Saves a local header row "You left " in this group's conversation.
                    MessageHelper.buildAndSaveMessage(null, null, "You left ", MessageHelper.appendTimeMillis(""), Constants.ChatRowType.headerMsg, Constants.MessageKind.text, groupJid);
                    (new GroupRealmController()).removeGroupUser(groupJid, MessageHelper.stripResource(Prefs.getUserProfile().getJid()));
                    if (isRemoveView) {
                        // Deleting the record invalidates groupInfo. If the listener then fires,
                        // bindGroupInfo's isValid check skips the view updates.
                        clearGroupChat();
                    } else {
                        fetchGroupInfo(groupJid);
                    }

                } catch (Exception e) {
                    LogUtil.error("GroupDetail", e.toString());

                } finally {
                    // The room is left even when one of the local updates threw.
                    MucManager.leaveRoom(groupJid);
                    hideProgress();
                }

                // finish runs after the finally block, so progress is hidden before the activity
                // closes.
                if (isRemoveView) {
                    finish();
                }
            }

            @Override
            public void onResponseError(retrofit2.Response<ApiResponse> errorResponse) {
                hideProgress();
                if (errorResponse != null) {
                    showToast(errorResponse.message() + "");
                } else {
                    showToast(getString(R.string.oops_message));
                }
            }
        });
    }

    /**
     * Needs a live XMPP connection. It finds the group's room and joins it if not yet joined.
     * Then, for each member with a non-blank JID, it sends an invite, saves a local "You added"
     * header and schedules a delayed room announcement.
     */
    private void inviteMembers(String groupJid, RealmList<GroupUser> membersToAdd) {
        if (AppController.xmppConnection == null || !AppController.xmppConnection.isConnected()) {
            LogUtil.error(logTag, "cannot invite members, connection is null or disconnected");
            return;
        }
        MultiUserChat muc;
        String myName = Prefs.getUserProfile().getName();
        muc = MucManager.findRoom(groupJid);
        muc = MucManager.joinIfNotJoined(muc);

        if (muc == null) {
            LogUtil.error(logTag, "cannot invite members, muc is null");
            return;
        }

        for (GroupUser member : membersToAdd) {
            String jid = member.getJid();
            // Appending an empty string renders a null name as "null" in both messages.
            String memberName = member.getUser().getName() + "";
            if (Validator.isBlank(jid)) continue;

            // For a sender named A and a member named B this reads "'A' added 'B' to group ".
            String groupMessage = "'" + myName + "' added '" + memberName + "' to group ";
            String message = "You added '" + memberName + "' to this conversation ";
            try {
                String inviteSubject = "You are invited";
                // The invite carries the current group name and groupId as text. A failure here is
                // only logged, and the header and delayed message below still go out.
                org.jivesoftware.smack.packet.Message inviteMessage = MessageHelper.createGroupInviteMessage(groupInfo.getGroupName(), String.valueOf(groupId));
                MucManager.sendInvite(muc, jid, inviteSubject, inviteMessage);
            } catch (Exception e) {
                LogUtil.error("GroupDetail", e.toString());
            }
            MessageHelper.buildAndSaveMessage(null, null, message, MessageHelper.appendTimeMillis(""), Constants.ChatRowType.headerMsg, Constants.MessageKind.text, groupJid);
            MucManager.sendDelayedInvite(this, muc, groupMessage, jid, myName);
        }
    }

    private void uploadGroupPicture(String path, final String groupJid) {
        File file = new File(path.replace("file:////", "/")); //Create a file using absolute path of the image
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), file); //Create RequestBody instance from file
        // Sent as a multipart field named "picture" that keeps the file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestBody); //Prepare the MultipartBody.Part


        GetGroupInfoRequest getGroupInfoRequest = new GetGroupInfoRequest();
        getGroupInfoRequest.setGroupJid(groupJid);

        retrofit2.Call<CreateGroupResponse> call = ApiClient.getInstance().createService(GroupApi.class).uploadGroupPicture(groupJid, body);
        showProgress();
        call.enqueue(new BaseCallback<CreateGroupResponse>(this) {
            @Override
            public void onSuccess(CreateGroupResponse response) {
                if (response == null) {
                    hideProgress();
                    return;
                }

                if (!response.isSuccess()) {
                    hideProgress();
                    showToast(response.getMessage() + "");
                    return;
                }
                // A success response without data ends the flow, with only the progress hidden.
                CreateGroupResponse.Data data = response.getData();
                if (data == null) {
                    hideProgress();
                    return;
                }
                LogUtil.info("ContactSelection", "group pic updated successfully");
                try {

                    hideProgress();
                    String thumb = data.getProfilePictureThumb();
                    String url = data.getProfilePicture();

                    // Storing the new URL and thumbnail in Realm fires the listener, which reloads
                    // the header picture through bindGroupInfo.
                    new GroupRealmController().setGroupPicture(groupJid, url, thumb);
                    MessageHelper.buildAndSaveMessage(null, null, "You changed this group's icon", MessageHelper.appendTimeMillis(""), Constants.ChatRowType.headerMsg, Constants.MessageKind.text, groupJid);
                    if (groupInfo != null) {
                        String message = Prefs.getUserProfile().getName() + " changed this group's icon.";

                        // The room update passes an empty name with the picture URLs; renameGroup
                        // does the reverse, a name with empty URLs.
                        MucManager.sendGroupProfileUpdateMessage(message, groupJid, "", thumb, url);
                    }
                } catch (Exception e) {
                    LogUtil.error("GroupDetail", e.toString());
                }

            }

            @Override
            public void onResponseError(retrofit2.Response<CreateGroupResponse> errorResponse) {
                hideProgress();
                if (errorResponse != null) {
                    showToast(errorResponse.message() + "");
                } else {
                    showToast(getString(R.string.oops_message));
                }
            }
        });
    }

    /**
     * Renames the group on the server. On success it notifies the room, saves a local header and
     * renames the Realm record, which rebinds the title through the listener. A blank JID or name
     * is only logged.
     */
    private void renameGroup(final String groupJid, final String newGroupName, final Dialog dialog) {
        if (Validator.isBlank(groupJid) || Validator.isBlank(newGroupName)) {
            LogUtil.error("GroupDetailActivity", "cannot process a null jid or or groupname");
            return;
        }

        retrofit2.Call<ApiResponse> call = ApiClient.getInstance().createService(GroupApi.class, false).renameGroupName(groupJid, newGroupName);
        showProgress();
        call.enqueue(new BaseCallback<ApiResponse>(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                // The dialog closes on any response that reaches onSuccess, including a failed
                // one. onResponseError leaves it open, so the user can retry.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response == null) {
                    hideProgress();
                    return;
                }

                if (!response.isSuccess()) {
                    hideProgress();
                    showToast(response.getMessage() + "");
                    return;
                }

                try {
                    MucManager.sendGroupProfileUpdateMessage("Group name is changed to '" + newGroupName + "'", groupJid, newGroupName, "", "");
                    MessageHelper.buildAndSaveMessage(null, null, "You changed group name to '" + newGroupName + "'", MessageHelper.appendTimeMillis(""), Constants.ChatRowType.headerMsg, Constants.MessageKind.text, groupJid);
                    (new GroupRealmController()).renameGroup(groupJid, newGroupName);

                } catch (Exception e) {
                    LogUtil.error("GroupDetail", e.toString());

                } finally {
                    hideProgress();
                }
            }

            @Override
            public void onResponseError(retrofit2.Response<ApiResponse> errorResponse) {
                hideProgress();
                if (errorResponse != null) {
                    showToast(errorResponse.message() + "");
                } else {
                    showToast(getString(R.string.oops_message));
                }
            }
        });
    }

    /**
     * Hides the group-options button, and drops its listener, when createdBy equals the admin role
     * value, ignoring case. Nothing in this activity shows the button again once hidden.
     */
    private void updateActionVisibility(GroupInfo groupInfo) {
        if (groupInfo.isValid()) {
            if (groupInfo.getCreatedBy().equalsIgnoreCase(Constants.UserRole.admin.getValue())) {
                actionButton.setVisibility(View.GONE);
                actionButton.setOnClickListener(null);
            }
        }
    }

    /**
     * Refreshes the group from the server without a progress indicator. Only the first returned
     * GroupInfo is saved, and an empty list changes nothing.
     */
    private void fetchGroupInfo(final String groupJid) {

        GroupApi groupApi = ApiClient.getInstance().createService(GroupApi.class, false);
        retrofit2.Call<GetGroupInfoResponse> call = groupApi.getGroupInfo(groupJid);

        call.enqueue(new BaseCallback<GetGroupInfoResponse>(this) {
            @Override
            public void onSuccess(GetGroupInfoResponse response) {
                if (response == null) {
                    return;
                }

                if (!response.isSuccess()) {
                    showToast(response.getMessage() + "");
                    return;
                }

                List groups = response.getGroupInfo();
                if (groups.size() > 0) {
                    new GroupRealmController().saveGroup((GroupInfo) groups.get(0));
                }

            }

            @Override
            public void onResponseError(retrofit2.Response<GetGroupInfoResponse> errorResponse) {
                if (errorResponse != null) {
                    showToast(errorResponse.message() + "");
                } else {
                    showToast(getString(R.string.oops_message));
                }
            }
        });
    }

    /**
     * Removes one member on the server. On success it sends the room a removal message naming the
     * member, saves a local header built from R.string.you_removed plus the quoted name, and
     * deletes that member's GroupUser record.
     */
    private void removeMember(final String groupJid, final Member member) {

        if (Validator.isBlank(groupJid) || member == null) {
            LogUtil.error("GroupDetailActivity", "cannot process a null jid or null members  in removeMember");
            return;
        }

        RealmList<Member> members = new RealmList<>();
        members.add(member);

        GroupApi groupApi = ApiClient.getInstance().createService(GroupApi.class, false);
        LeaveGroupMemberRequest request = new LeaveGroupMemberRequest();
        request.setGroupJid(groupJid);
        request.setMembers(members);
        retrofit2.Call<ApiResponse> call = groupApi.removeMembers(request);
        showProgress();
        call.enqueue(new BaseCallback<ApiResponse>(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response == null) {
                    hideProgress();
                    return;
                }

                if (!response.isSuccess()) {
                    hideProgress();
                    showToast(response.getMessage() + "");
                    return;
                }
                try {
                    MucManager.sendRemoveMemberMessage(groupJid, member.getName() + " removed from group", member.getName(), member.getJid());
                    MessageHelper.buildAndSaveMessage(null, null, getString(R.string.you_removed) + " '" + member.getName() + "'", MessageHelper.appendTimeMillis(""), Constants.ChatRowType.headerMsg, Constants.MessageKind.text, groupJid);
                    (new GroupRealmController()).removeGroupUser(groupJid, member.getJid());

                } catch (Exception e) {
                    LogUtil.error("GroupDetail", e.toString());

                } finally {
                    hideProgress();
                }

            }

            @Override
            public void onResponseError(retrofit2.Response<ApiResponse> errorResponse) {
                hideProgress();
                if (errorResponse != null) {
                    showToast(errorResponse.message() + "");
                } else {
                    showToast(getString(R.string.oops_message));
                }
            }
        });
    }

    /**
     * Clearing old listeners first stops repeated loads, such as after adding members, from
     * stacking several rebinding listeners on the same record.
     */
    private void loadGroup() {
        if (groupInfo != null && groupInfo.isValid()) {
            groupInfo.removeAllChangeListeners();
        }
        groupInfo = (new GroupRealmController()).findGroup(groupJid);

        if (groupInfo != null) {
            if (groupInfo.isValid()) {
                groupInfo.addChangeListener(new io.realm.RealmChangeListener<GroupInfo>() {
                    @Override
                    public void onChange(final GroupInfo groupInfoUpdated) {
                        // The field follows the updated object, so later reads such as
                        // showMemberMenu see current data.
                        groupInfo = groupInfoUpdated;
                        bindGroupInfo(groupInfoUpdated);
                    }
                });
            }
        }
        // Binds even when no local record exists; in that case only the adapter step runs.
        bindGroupInfo(groupInfo);
        // The server is asked for fresh info every time, whether or not a local record exists.
        fetchGroupInfo(groupJid);
    }

    /**
     * The add-member entry and the name-edit pencil are shown only when Realm marks the current
     * user as a group admin.
     */
    private void updateAddContactVisibility() {

        if ((new GroupRealmController()).isGroupAdmin(groupJid, Prefs.getUserProfile().getJid())) {
            addContactText.setVisibility(View.VISIBLE);
            nameEditButton.setVisibility(View.VISIBLE);
        } else {
            addContactText.setVisibility(View.GONE);
            nameEditButton.setVisibility(View.GONE);
        }
    }

    /**
     * The picture-edit button depends on membership alone, not on the admin role.
     */
    private void updateEditVisibility() {

        if (!(new GroupRealmController()).isGroupMember(groupJid, Prefs.getUserProfile().getJid())) {
            // not a member, therefore can't edit
            editButton.setVisibility(View.GONE);
            editButton.setOnClickListener(null);
        } else {
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(this);
        }
    }

    /**
     * The activity serves as both the context and the row click listener. A null list leaves
     * whatever adapter was set before.
     */
    private void setupContactsAdapter() {
        if (groupUsers != null) {
            GroupMembersAdapter adapter = new GroupMembersAdapter(this, groupUsers, this);
            contactsList.setAdapter(adapter);
        }
    }

    /**
     * Looks up every view, routes every tappable one to onClick, and applies the theme colors and
     * drawables.
     */
    private void initViews() {
        profilePlaceholder = (ImageView) findViewById(R.id.activity_group_detail_iv_profile);
        profileImage = (CircleImageView) findViewById(R.id.activity_group_detail_civ_profile);
        groupNameText = (TextView) findViewById(R.id.activity_group_detail_tv_name);
        membersText = (TextView) findViewById(R.id.activity_group_detail_tv_members);
        addContactText = (TextView) findViewById(R.id.activity_group_detail_tv_add_contact);
        contactsList = (RecyclerView) findViewById(R.id.activity_group_detail_rv_contacts);
        RelativeLayout layoutContainer = (RelativeLayout) findViewById(R.id.lay_activity_group_detail);
        actionButton = (ImageView) findViewById(R.id.activity_group_detail_iv_action);
        editButton = (ImageView) findViewById(R.id.activity_group_detail_iv_edit);
        backButton = (ImageView) findViewById(R.id.activity_group_detail_iv_back);
        nameEditButton = (ImageView) findViewById(R.id.activity_group_detail_name_edit);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        contactsList.setLayoutManager(linearLayoutManager);
        contactsList.addItemDecoration(new DividerItemDecoration(this, 1));
        addContactText.setOnClickListener(this);
        nameEditButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        profilePlaceholder.setOnClickListener(this);
        backButton.setOnClickListener(this);


        // THEMING
        // setStatusBarColor exists only from Lollipop (API 21) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(themeManager.getSecondaryColor(themeManager.headerKey));
        }
        // The header container uses the same secondary header color as the status bar and the
        // loaded picture's background.
        layoutContainer.setBackgroundColor(themeManager.getSecondaryColor(themeManager.headerKey));

        editButton.setImageDrawable(themeManager.getDrawable(themeManager.profileCameraPlaceholderKey, GroupDetailActivity.this));
        groupNameText.setTextColor(themeManager.getColor(themeManager.headerKey));
        membersText.setTextColor(themeManager.getColor(themeManager.headerKey));
        addContactText.setTextColor(themeManager.getColor(themeManager.createGrpLabelKey));
        addContactText.setBackgroundColor(themeManager.getSecondaryColor(themeManager.createGrpLabelKey));
        nameEditButton.setImageDrawable(themeManager.getDrawable(themeManager.nameEditPencilKey, GroupDetailActivity.this));
    }

    /**
     * Opens the group options sheet with the current title and two flags, membership and admin,
     * both read from Realm when it opens. Any exception is only logged.
     */
    private void showGroupOptions() {
        try {
            sheetDialog = new GroupActionsDialog();
            Bundle bundle = new Bundle();
            bundle.putString("GROUP_NAME", groupNameText.getText().toString());
            bundle.putBoolean("IS_GROUP_MEMBER", (new GroupRealmController()).isGroupMember(groupJid, Prefs.getUserProfile().getJid()));
            bundle.putBoolean("IS_ADMIN", (new GroupRealmController()).isGroupAdmin(groupJid, Prefs.getUserProfile().getJid()));
            sheetDialog.setArguments(bundle);
            sheetDialog.show(getSupportFragmentManager(), sheetDialog.getTag());
        } catch (Exception e) {
            LogUtil.error("GroupDetail", e.toString());
        }
    }

    /**
     * Builds the rename dialog. OK validates the text and hands the dialog to renameGroup, which
     * closes it when the server answers. Cancel just closes it.
     */
    private void showRenameDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.rename_group_dialog);
        dialog.setTitle(getString(R.string.rename_group));

        final EditText renameGroupDialogEt = (EditText) dialog.findViewById(R.id.rename_group_dialog_et_message);
        Button renameGroupDialogBtnOk = (Button) dialog.findViewById(R.id.rename_group_dialog_btn_ok);
        Button renameGroupDialogBtnCancel = (Button) dialog.findViewById(R.id.rename_group_dialog_btn_cancel);

        renameGroupDialogBtnOk.setBackgroundColor(themeManager.getSecondaryColor(themeManager.colorAccentKey));
        renameGroupDialogBtnOk.setTextColor(themeManager.getColor(themeManager.headerKey));
        renameGroupDialogBtnCancel.setBackgroundColor(themeManager.getSecondaryColor(themeManager.colorAccentKey));
        renameGroupDialogBtnCancel.setTextColor(themeManager.getColor(themeManager.headerKey));
        renameGroupDialogEt.setTextColor(themeManager.getColor(themeManager.titleColorKey));

        dialog.show();
        renameGroupDialogBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupName = renameGroupDialogEt.getText().toString();
                // A blank name shows an inline error and keeps the dialog open; no request is
                // sent.
                if (Validator.isBlank(groupName)) {
                    renameGroupDialogEt.setError(getString(R.string.group_name_is_required_enter_group_name));
                } else {
                    renameGroup(groupJid, groupName, dialog);
                }
            }
        });

        renameGroupDialogBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the chosen image at once as a local preview and starts the upload in the same
     * callback. The upload does not wait on the preview, and it starts even if the preview fails
     * to load.
     */
    private void showPictureChooser() {
        FilePicker.show(getSupportFragmentManager(), new FilePicker.UploadCallback() {
            @Override
            public void onImageSelected(String fileName, final String base64File) {
                // Appending to an empty string turns a null value into the text "null" before
                // Picasso loads it.
                Picasso.with(GroupDetailActivity.this).load("" + base64File).placeholder(R.drawable.ic_camera_cirlce_border_test).into(profileImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, profileImage.getId());
                        layoutParams.addRule(RelativeLayout.ALIGN_TOP, profileImage.getId());
                        editButton.setLayoutParams(layoutParams);
                        profileImage.setVisibility(View.VISIBLE);
                        profilePlaceholder.setVisibility(View.GONE);
                        profileImage.setBackgroundColor(themeManager.getSecondaryColor(themeManager.headerKey));
                    }

                    @Override
                    public void onError() {
                        profileImage.setVisibility(View.GONE);
                        profilePlaceholder.setVisibility(View.VISIBLE);
                    }
                });
                uploadGroupPicture(base64File, groupJid);
            }

            @Override
            public void onError(String errorMsg) {
                // A picker failure is logged, and the placeholder replaces any picture on screen.
                LogUtil.debug("GroupDetailActivity", "FAIL MESSAGE: " + errorMsg);

                profileImage.setVisibility(View.GONE);
                profilePlaceholder.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Opens the action sheet for the tapped member. CONTACT_ROLE says whether the current user is
     * an admin, CONTACT_JID holds the current user's own JID, and IS_ALREADY_ADMIN describes the
     * tapped member. Errors such as an out-of-range position are only logged.
     */
    public void showMemberMenu(int position) {
        String currentUserJid;
        try {
            currentUserJid = Prefs.getUserProfile().getJid();
            String userJid = groupUsers.get(position).getUser().getJid();
            // the current user gets no menu for themselves
            if (!userJid.equals(currentUserJid)) {
                // Saved before the sheet opens, so the callbacks know which member to act on.
                pendingContactJid = groupUsers.get(position).getUser().getJid();
                sheetDialog = new GroupActionsSheet();
                Bundle bundle = new Bundle();
                bundle.putString("CONTACT_NAME", groupUsers.get(position).getUser().getName());
                bundle.putBoolean("CONTACT_ROLE", (new GroupRealmController()).isGroupAdmin(groupJid, currentUserJid));
                bundle.putString("CONTACT_JID", currentUserJid);
                bundle.putBoolean("IS_ALREADY_ADMIN", (new GroupRealmController()).isGroupAdmin(groupJid, pendingContactJid));
                // Mirrors the check in updateActionVisibility, so the sheet can tell groups whose
                // createdBy is the admin role value.
                bundle.putBoolean("IS_GROUP_CREATED_BY_ADMIN", groupInfo.getCreatedBy().equalsIgnoreCase(Constants.UserRole.admin.getValue()));

                sheetDialog.setArguments(bundle);
                sheetDialog.show(getSupportFragmentManager(), sheetDialog.getTag());

            }

        } catch (Exception e) {
            LogUtil.error("GroupDetail", e.toString());
        }
    }

    /**
     * Removes the group record and all of its stored messages; afterwards groupInfo is invalid.
     */
    private void clearGroupChat() {
        (new GroupRealmController()).deleteGroup(groupJid);
        (new ChatMessageDao()).clearMessages(null, groupJid);
    }

    /**
     * Leaves the group and closes the screen. When the current user no longer has a GroupUser
     * record, it skips the server and just clears local data before finishing.
     */
    @Override
    public void onConfirm() {
        sheetDialog.dismiss();
        GroupUser groupUser = (new GroupRealmController()).findGroupUser(groupJid, Prefs.getUserProfile().getJid());
        if (groupUser != null) {
            // Builds the request member from the user's own record; the numeric id is turned into
            // a string.
            Member member = new Member();
            member.setJid(groupUser.getUser().getJid());
            member.setId(groupUser.getUser().getId() + "");
            member.setRole(groupUser.getRole());
            member.setName(groupUser.getUser().getName());

            leaveGroup(groupJid, member, true);
        } else {
            clearGroupChat();
            finish();
        }
    }

    /**
     * Opens the pending member's contact details, then resets the pending JID.
     */
    @Override
    public void onEdit() {
        sheetDialog.dismiss();
        openContactDetails(pendingContactJid);
        pendingContactJid = null;
    }

    /**
     * Sends revokeAdmin for the pending member with type MemberType.admins. If the member has no
     * record, no request is made, but the pending JID is still cleared.
     */
    @Override
    public void onDelete() {
        sheetDialog.dismiss();

        GroupUser groupUser = (new GroupRealmController()).findGroupUser(groupJid, pendingContactJid);
        if (groupUser != null) {
            Member member = new Member(groupUser.getUser().getId() + "", groupUser.getUser().getJid(), Constants.MemberType.admins.toString());
            member.setName(groupUser.getUser().getName());

            revokeAdmin(groupJid, member);
        }
        pendingContactJid = null;
    }

    /**
     * Leaves the group but keeps the screen open. Unlike onConfirm, it does nothing when the
     * current user has no record.
     */
    @Override
    public void onCancel() {
        sheetDialog.dismiss();

        GroupUser groupUser = (new GroupRealmController()).findGroupUser(groupJid, Prefs.getUserProfile().getJid());
        if (groupUser != null) {
            Member member = new Member();
            member.setJid(groupUser.getUser().getJid());
            member.setId(groupUser.getUser().getId() + "");
            member.setRole(groupUser.getRole());
            member.setName(groupUser.getUser().getName());

            leaveGroup(groupJid, member, false);
        }
    }

    /**
     * Removes the pending member, passing their current role in the request, then resets the
     * pending JID.
     */
    @Override
    public void onDismiss() {
        sheetDialog.dismiss();
        GroupUser groupUser = (new GroupRealmController()).findGroupUser(groupJid, pendingContactJid);
        if (groupUser != null) {
            Member member = new Member(groupUser.getUser().getId() + "", groupUser.getUser().getJid(), groupUser.getRole());
            member.setName(groupUser.getUser().getName());

            removeMember(groupJid, member);
        }
        pendingContactJid = null;
    }

    /**
     * Handles only the contact picker's OK result. A null or empty selection adds nobody;
     * otherwise the contacts are turned into GroupUser entries and posted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == selectContactRequest) {
                ArrayList<ContactData> selectedContacts = data.getParcelableArrayListExtra("LIST_SELECTED_MEMBERS");
                if (selectedContacts != null) {
                    if (selectedContacts.size() > 0) {
                        RealmList<GroupUser> membersToAdd = MessageHelper.contactsToRealmList(selectedContacts);
                        addMembers(membersToAdd);
                    }
                }
            }
        }
    }

    /**
     * Sends each tap to its action by comparing the view against the stored references.
     */
    @Override
    public void onClick(View v) {
        if (v == addContactText) {
            // The list stays null when no members are bound, so the picker receives a null exclude
            // list.
            ArrayList<String> excludeJidList = null;
            if (groupUsers != null) {
                excludeJidList = new ArrayList<String>();
                for (GroupUser groupUser : groupUsers) {
                    excludeJidList.add(groupUser.getUser().getJid());
                }
            }
            Intent intent = new Intent(GroupDetailActivity.this, ContactsSelectionActivity.class);
            intent.putExtra("FROM", "GROUP_DETAIL_ACTIVITY");
            intent.putStringArrayListExtra("exclude_list", excludeJidList);
            // The picker's answer comes back in onActivityResult under selectContactRequest.
            startActivityForResult(intent, selectContactRequest);
        } else if (v == nameEditButton) {
            showRenameDialog();
        } else if (v == profilePlaceholder || v == profileImage) {
            openProfilePreview(v);
        } else if (v == backButton) {
            onBackPressed();
        } else if (v == editButton) {
            showPictureChooser();
        } else if (v == actionButton) {
            showGroupOptions();
        }
    }
}
