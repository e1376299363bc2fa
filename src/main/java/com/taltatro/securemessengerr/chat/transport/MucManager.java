/*
 * Sends and receives group chat traffic over XMPP multi-user chat through Smack. A single
 * MultiUserChatManager is cached from AppController's connection, and findRoom and openRoom look
 * rooms up through it. Every send path except sendChatState first runs joinIfNotJoined, so a room
 * that is not joined is joined again through GroupRejoinTask before the stanza goes out. Outgoing
 * control messages (admin grant, member removal, leave, profile update, invite, media) carry their
 * details in a "data"/"data:jabber" extension, and most of them return a copy tagged with a
 * msg_status subject. Incoming invitations reach the listener set by registerInvitationListener,
 * which saves a provisional group in Realm, writes a header row, joins the room and refreshes the
 * group from the server through fetchGroupInfo.
 */
package com.taltatro.securemessengerr.chat.transport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.chat.sync.GroupRejoinTask;
import com.taltatro.securemessengerr.listeners.BooleanCallback;
import com.taltatro.securemessengerr.config.Constants.ChatRowType;
import com.taltatro.securemessengerr.config.Constants.MessageKind;
import com.taltatro.securemessengerr.config.Constants.MessageStatus;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.GroupApi;
import com.taltatro.securemessengerr.network.response.group.GetGroupInfoResponse;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;
import com.taltatro.securemessengerr.util.ChatNotificationUtils;
import com.taltatro.securemessengerr.util.DataManagerHolder;
import com.taltatro.securemessengerr.util.DateUtils;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.NetworkUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;

import retrofit2.Response;
import io.realm.Realm;

import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

@SuppressWarnings("unused")
public class MucManager {

    private static final String tag                   = "MUCManager";
    /**
     * Cached by getChatManager on the first call made while a connection exists, and never reset
     * here, so it stays bound to the connection it was first built for.
     */
    public static MultiUserChatManager manager;
    /**
     * Last room returned by openRoom; null when that lookup failed.
     */
    public static MultiUserChat        activeChat;
    /**
     * Keeps a reference to the listener set by registerInvitationListener; each call replaces it.
     */
    static InvitationListener invitationListener;

    /**
     * Sends a groupchat message whose extension marks a grantAdmin event, with the new admin's JID
     * and the sender's JID. If findRoom finds no room, joinIfNotJoined hands null back and the
     * send throws into the generic handler. Any failure is only logged, and the returned copy then
     * carries msg_status unsent; a send that returns normally gives sent.
     */
    public static Message sendGrantAdminMessage(String grantAdminMsg, String roomName,
                                                String newAdminJid) {

        MultiUserChat       multiUserChat = findRoom(roomName);
        Message message = new Message();
        DefaultExtensionElement de      = new DefaultExtensionElement("data", "data:jabber");
        // The empty value makes grantAdmin a marker key; the JIDs that follow carry the data.
        de.setValue("grantAdmin", "");
        de.setValue("newAdminJid", newAdminJid);
        de.setValue("msgCreatorJid", Prefs.getUserProfile().getJid());

        message.setBody(grantAdminMsg);
        message.setType(Message.Type.groupchat);
        message.addExtension(de);

        boolean isSuccess = false;
        try {

            MultiUserChat mChat = joinIfNotJoined(multiUserChat);
            mChat.sendMessage(message);
            isSuccess = true;

        } catch (SmackException.NotConnectedException e) {
            LogUtil.error(MessageSender.class.getName(), e.getMessage());
        } catch (Exception e) {
            LogUtil.error("notifyGrantAdmin", e.toString());
        }

        message = message.clone();   // the status goes on a copy, as in MessageSender.sendMessage
        // msg_status holds the status code as a decimal string, for example the code of
        // MessageStatus.sent when sendMessage returned without throwing.
        message.addSubject("msg_status", (isSuccess ? MessageStatus.sent.getCode() : MessageStatus.unsent.getCode()) + "");

        return message;
    }

    /**
     * Announces a removal to the room with the removed member's name and JID and the sender's JID.
     * Failure handling and the returned msg_status copy work as in sendGrantAdminMessage.
     */
    public static Message sendRemoveMemberMessage(String roomName, String removeMemberMsg,
                                                  String removedMemberName, String removedMemberJid) {

        MultiUserChat       multiUserChat = findRoom(roomName);
        Message message = new Message();
        DefaultExtensionElement de      = new DefaultExtensionElement("data", "data:jabber");
        de.setValue("removeMember", "");
        de.setValue("removedMemberName", removedMemberName);
        de.setValue("removedMemberJid", removedMemberJid);
        de.setValue("msgCreatorJid", Prefs.getUserProfile().getJid());

        message.setBody(removeMemberMsg);
        message.setType(Message.Type.groupchat);
        message.addExtension(de);

        boolean isSuccess = false;
        try {

            MultiUserChat mChat = joinIfNotJoined(multiUserChat);
            mChat.sendMessage(message);
            isSuccess = true;

        } catch (SmackException.NotConnectedException e) {
            LogUtil.error(MessageSender.class.getName(), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        message = message.clone();   // the status goes on a copy, as in MessageSender.sendMessage
        message.addSubject("msg_status", (isSuccess ? MessageStatus.sent.getCode() : MessageStatus.unsent.getCode()) + "");

        return message;
    }

    /** Tells the room's other members that the current user left it (UniversalMessageListener.handleLeaveGroup). */
    public static Message sendLeaveGroupMessage(String roomName, String leaveGroupMsg) {

        // Unlike the other senders, no msg_status subject is added here. The original message is
        // returned whether or not the send worked, so the caller cannot tell the outcome from it.
        Message message = new Message();
        DefaultExtensionElement de      = new DefaultExtensionElement("data", "data:jabber");
        de.setValue("leaveGroup", "");
        de.setValue("msgCreatorJid", Prefs.getUserProfile().getJid());

        message.setBody(leaveGroupMsg);
        message.setType(Message.Type.groupchat);
        message.addExtension(de);

        try {
            joinIfNotJoined(findRoom(roomName)).sendMessage(message);
        } catch (Exception e) {
            LogUtil.error("notifyLeaveGroup", e.toString());
        }
        return message;
    }

    /**
     * Sends the new name and the picture file names in one update. groupName and both picture keys
     * are always written, even when blank. The extra flags show what changed: newName "Team" with
     * both picture names blank sets renameGroup only, while a blank name with only a thumbnail
     * name sets groupPicUpdated only.
     */
    public static Message sendGroupProfileUpdateMessage(String updateMsg, String roomName,String newName,String profilePictureThumbName, String profilePictureName) {

        MultiUserChat       multiUserChat = findRoom(roomName);
        Message message = new Message();
        DefaultExtensionElement de      = new DefaultExtensionElement("data", "data:jabber");
        de.setValue("groupProfileUpdated", "");
        de.setValue("groupName", newName);
        de.setValue("profilePicture", profilePictureName);
        de.setValue("profilePictureThumb", profilePictureThumbName);
        de.setValue("msgCreatorJid", Prefs.getUserProfile().getJid());

        if (!Validator.isBlank(newName))
            de.setValue("renameGroup", "renameGroup");

        if (!Validator.isBlank(profilePictureName) || !Validator.isBlank(profilePictureThumbName))
            de.setValue("groupPicUpdated", "groupPicUpdated");

        message.setBody(updateMsg);
        message.setType(Message.Type.groupchat);
        message.addExtension(de);

        boolean isSuccess = false;
        try {

            MultiUserChat mChat = joinIfNotJoined(multiUserChat);
            mChat.sendMessage(message);
            isSuccess = true;

        } catch (SmackException.NotConnectedException e) {
            LogUtil.error(MessageSender.class.getName(), e.getMessage());
        } catch (Exception e) {
            LogUtil.error("MUCManager", e.toString());
        }

        message = message.clone();   // the status goes on a copy, as in MessageSender.sendMessage
        message.addSubject("msg_status", (isSuccess ? MessageStatus.sent.getCode() : MessageStatus.unsent.getCode()) + "");

        return message;
    }


    /**
     * Only the text and image kinds fill the body. Image also resolves a full URL and a thumbnail
     * URL from progressData through the repository. Any other kind goes out with only mediaType
     * and msgCreatorJid and no body. A non-null packetId is reused, so a resent message keeps its
     * id.
     */
    public static Message sendGroupMediaMessage(
            MultiUserChat multiUserChat, String mediaName, Context context,
            MessageKind msgKind, String packetId, String progressData) {

        // The passed room's JID is stripped of its resource and looked up again through the
        // manager, so the message is sent on the manager's room object, not on the argument.
        String stripRoom = MessageHelper.stripResource(multiUserChat.getRoom());

        MultiUserChat       mChat   = findRoom(stripRoom);

        Message                         message = new Message();
        DefaultExtensionElement de      = new DefaultExtensionElement("data", "data:jabber");
        String                  url     = "";

        de.setValue("mediaType", msgKind.toString());

        if (msgKind == MessageKind.text) {
            de.setValue("url", "");
            de.setValue("thumbUrl", "");
            message.setBody(mediaName);
        } else if (msgKind == MessageKind.image) {
            url = DataManagerHolder.getInstance(context)
                    .getRepository()
                    .getMediaUrl(progressData);
            de.setValue("url", url);
            de.setValue("thumbUrl", DataManagerHolder.getInstance(context)
                    .getRepository()
                    .getThumbUrl(progressData));
            message.setBody(mediaName);
        }

        de.setValue("msgCreatorJid", Prefs.getUserProfile().getJid());

        message.setType(Message.Type.groupchat);

        if (packetId != null) {
            message.setPacketID(packetId);
        }
        message.addExtension(de);

        boolean isSuccess = false;
        try {
            mChat = joinIfNotJoined(mChat);
            mChat.sendMessage(message);
            isSuccess = true;

        } catch (SmackException.NotConnectedException e) {
            LogUtil.error(MessageSender.class.getName(), e.getMessage());
            // A dropped connection also asks AppController to start the connection service, so a
            // later resend has a chance to go through.
            AppController.getInstance().startConnectionService();
        } catch (Exception e) {
            LogUtil.error("sendGroupMsg", e.toString());
        }

        // Even a send that did not throw is reported unsent when the room is still not joined
        // afterwards or XMPP is not authenticated.
        if(mChat == null || !mChat.isJoined()|| !AppController.isXmppAuthenticated()) {
            // xmpp is not connected so show the pending message in chat so the user can resend it
            isSuccess = false;
        }

        message = message.clone();   // the status goes on a copy, as in MessageSender.sendMessage
        message.addSubject("msg_status", (isSuccess ? MessageStatus.sent.getCode() : MessageStatus.unsent.getCode()) + "");


        return message;
    }

    /**
     * activeChat is cleared first, so a missing manager or a blank name leaves it null instead of
     * pointing at the previous room.
     */
    public static MultiUserChat openRoom(String roomName) {

        activeChat = null;
        if ((getChatManager() != null) && !Validator.isBlank(roomName)) {
            activeChat = getChatManager().getMultiUserChat(roomName);
        }

        return activeChat;
    }

    /**
     * Returns the argument unchanged when it is null or already joined. Otherwise it looks up the
     * stored group for the room's bare JID, hands the join to GroupRejoinTask and returns the room
     * that call gives back. If anything throws, the error is logged and the original object is
     * returned, still unjoined.
     */
    public static MultiUserChat joinIfNotJoined(MultiUserChat multiUserChat) {

        try {
            if (multiUserChat != null && !multiUserChat.isJoined()) {

                // On the main thread the UI Realm is used and left open. On other threads a Realm
                // is taken from RealmHelper.getRealm and closed after the join.
                final Realm realm;
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    realm = RealmHelper.getUiRealm();
                } else {
                    realm = RealmHelper.getRealm();
                }

                GroupRealmController groupRealmCtrl = new GroupRealmController();
                String                groupJid       = MessageHelper.stripResource(multiUserChat.getRoom());
                String                bareJid        = MessageHelper.stripResource(Prefs.getUserProfile().getJid());
                GroupRejoinTask       rejoinTask     = new GroupRejoinTask();
                multiUserChat = rejoinTask.joinGroup(multiUserChat, groupRealmCtrl, groupRealmCtrl.findGroup(groupJid), realm, bareJid);

                if (Looper.myLooper() != Looper.getMainLooper()) {
                    RealmHelper.closeRealm(realm);
                }
            }
        } catch (Exception e) {

            LogUtil.error("joinGroupIfnotjoined", e.toString());
        }

        return multiUserChat;
    }

    /**
     * Builds the manager lazily from AppController.xmppConnection. Returns null while there is no
     * connection; once built, later calls keep the first instance.
     */
    public static MultiUserChatManager getChatManager() {
        if (manager == null) {

            if (AppController.xmppConnection != null) {
                manager = MultiUserChatManager.getInstanceFor(AppController.xmppConnection);
            }
        }

        return manager;
    }

    /**
     * Asks the server for one room's details, stores the first returned group, and leaves the room
     * when the saved data no longer lists the current user. The callback, if given, gets exactly
     * one result. It is false when offline, on a null or unsuccessful response, on an HTTP error
     * or on an exception, and true otherwise, including for an empty list. A null ctx skips the
     * offline check and sends the request anyway.
     */
    public static void fetchGroupInfo(Context ctx, String room,final BooleanCallback callback) {

        if (ctx != null && !NetworkUtil.isNetworkAvailable(ctx, false)) {
            if (callback != null) {
                callback.onResult(false);
            }

            return;
        }

        ApiClient.getInstance().createService(GroupApi.class, false).getGroupInfo(room)
                .enqueue(new BaseCallback<GetGroupInfoResponse>(null) {
            @Override
            public void onSuccess(GetGroupInfoResponse response) {

                if (response == null) {
                    if (callback != null) {
                        callback.onResult(false);
                    }

                    return;
                }

                if (!response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    LogUtil.error(tag, response.getMessage());

                    return;
                }

                boolean success = false;
                try {
                    List<GroupInfo> groupsInfo = response.getGroupInfo();

                    // Only the first entry is used; an empty list saves nothing and still counts
                    // as success.
                    if (groupsInfo.size() > 0) {
                        GroupInfo    groupInfo  = groupsInfo.get(0);
                        GroupRealmController groupRealmCtr = new GroupRealmController();
                        groupRealmCtr.saveGroup(groupInfo);


                        String                  bareJID   = Prefs.getUserProfile().getJid();
                        // Membership is checked after saveGroup, so it sees the data just saved.
                        boolean isMember        = new GroupRealmController().isGroupMember(room, bareJID);
                        if(!isMember)
                        {
                            //this group no longer belongs to this user, so remove it
                            LogUtil.error(tag,"not a group member, so remove it");
                            leaveRoom(room);
                        }
                    }
                    success = true;
                } catch (Exception e) {
                    LogUtil.error("MUCManager", e.toString());
                } finally {
                    // Runs on every path out of the try, so an exception still reports false.
                    if (callback != null) {
                        callback.onResult(success);
                    }
                }
            }

            @Override
            public void onResponseError(Response<GetGroupInfoResponse> error) {
                if (callback != null) {
                    callback.onResult(false);
                }

                if (error != null) {
                    LogUtil.error(tag, "something wrong fetching group info in MUCmanager");
                }
            }
        });


    }

    /**
     * Sends the invite as a text message; inviteTo becomes invite_to and invite becomes the invite
     * value. The returned message and its msg_status are dropped, and the info log is written
     * whatever the outcome.
     */
    public static void sendDelayedInvite(Context context, MultiUserChat multiUserChat,
                                         String msgBody, String inviteTo,  String invite) {
        sendInviteMessage(multiUserChat, msgBody, context, MessageKind.text, inviteTo, invite);

        LogUtil.info("MUC", "Delayed invite sent");
    }

    /**
     * Acts only when invite_to names someone other than the current user. In that case the body is
     * stored as a header row in the room's chat under the message's packet id, and the room's info
     * is refreshed. When invite_to matches the current user, nothing is stored. A message without
     * the data extension throws on de.getValue, and the error is only logged.
     */
    public static void acceptInvitation(Message m) {
        if (m == null) {
            LogUtil.debug("processing invite", "cannot accept invitation of null message");

            return;
        }

        try {
            DefaultExtensionElement de = (DefaultExtensionElement) m.getExtension(
                    "data", "data:jabber");

            String from      = MessageHelper.stripResource(m.getFrom());
            String userJid   = Prefs.getUserProfile().getJid();

            boolean isSameUser = MessageHelper.isSameUser(de.getValue("invite_to"), userJid);
            if (!isSameUser) {
                MessageHelper.buildAndSaveMessage(m, null,
                        m.getBody(),
                        m.getPacketID(),
                        ChatRowType.headerMsg,
                        MessageKind.text,
                        from);

                fetchGroupInfo(AppController.getContext(), from, null);

                return;
            }
        } catch (Exception e) {
            LogUtil.error("acceptInvitation", e.toString());
        }

    }

    /**
     * Runs on the main thread through processInviteOnMainThread. Nothing happens if Realm already
     * lists the user as a member of the inviting room. Otherwise a provisional group is built from
     * the extension values and saved, a header row is written, and group info is fetched so server
     * data replaces the provisional values.
     */
    static void processInvite(Message m, String reason) {
        try {
            GroupRealmController groupRealmController = new GroupRealmController();
            DefaultExtensionElement de              = (DefaultExtensionElement) m.getExtension(
                    "data", "data:jabber");
            // ejabberd rebuilds a mediated invitation without it: the values then read as blank.
            if (de == null) de = new DefaultExtensionElement("data", "data:jabber");

            String                 groupName             = de.getValue("groupName");
            // The inviteTimeStamp value is what buildGroupUserList turns into the group's user
            // list. autoJoinRoom reads the same key as seconds to set the start of the join
            // history.
            String                 groupMembers          = de.getValue("inviteTimeStamp");
            String                 groupId               = de.getValue("groupId");
            String                 from                  = MessageHelper.stripResource(m.getFrom());
            String                 currentUser           = MessageHelper.stripResource(
                    Prefs.getUserProfile().getJid());
            String                 msgCreatorJid         = de.getValue("msgCreatorJid");

            boolean isGroup = groupRealmController.isGroupMember(from,
                    MessageHelper.stripResource(Prefs.getUserProfile().getJid()));
            if (isGroup) {
                return;
            }

            GroupInfo tempGroup = new GroupInfo();
            // A non-numeric groupId is logged and the id is left unset; the group is still saved
            // under its JID.
            if (!Validator.isBlank(groupId)) {
                try {
                    tempGroup.setId(Integer.parseInt(groupId));
                } catch (Exception e) {
                    LogUtil.error("processMessage", e.toString());
                }
            }
            tempGroup.setGroupJid(from);
            // Without a groupName, the name falls back to MessageHelper.getUsername of the room
            // JID.
            tempGroup.setGroupName(Validator.isBlank(groupName)
                    ? MessageHelper.getUsername(from)
                    : groupName);
            tempGroup.setGroupUsers(MessageHelper.buildGroupUserList(groupMembers));
            groupRealmController.saveGroup(tempGroup);

            // When the creator is the current user, the row gets the creation text, and the room
            // JID goes in the argument that acceptInvitation fills with the packet id. No
            // notification is shown in this case.
            if (!Validator.isBlank(msgCreatorJid) && msgCreatorJid.equalsIgnoreCase(currentUser)) {
                //just inserting creating message
                MessageHelper.buildAndSaveMessage(null, null,
                        "You have created group",
                        from,
                        ChatRowType.headerMsg,
                        MessageKind.text,
                        from);
            } else {
                // For other users the row text is the invite reason and the id comes from
                // appendTimeMillis. A new-message notification for the room follows.
                MessageHelper.buildAndSaveMessage(m, null,
                        reason,
                        MessageHelper.appendTimeMillis(""),
                        ChatRowType.headerMsg,
                        MessageKind.text,
                        from);

                ChatNotificationUtils.notifyNewMessage((String) null, from );
            }

            fetchGroupInfo(AppController.getContext(), from, null);

            LogUtil.debug("processing invite", "temp group saved.");
        } catch (Exception e) {
            LogUtil.error("processMessage", e.toString());
        }
    }

    /**
     * Sends a bare chat-state stanza to the room found by roomName, without joining it first. The
     * multiUserChat argument only counts in the early return, which needs both that argument null
     * and the name blank. Failures, including a room that cannot be found, are logged and not
     * rethrown.
     */
    public static void sendChatState(MultiUserChat multiUserChat, Context ctx, String roomName, ChatState state ) {
        if(multiUserChat == null && Validator.isBlank(roomName)) {
            return;
        }

        MultiUserChat mChat = null;
        mChat = findRoom(roomName);

        Message message = new Message();
        message.addExtension(new ChatStateExtension(state));
        try {
            mChat.sendMessage(message);
        } catch (SmackException.NotConnectedException e) {
            LogUtil.error(MessageSender.class.getName(), e.getMessage());
        } catch (Exception e) {
            LogUtil.error(MessageSender.class.getName(), e.getMessage());
        }
    }

    /**
     * Joins the invited room unless Realm already lists the user as a member. A blank
     * inviteTimeStamp requests no past stanzas; otherwise all history since that time is
     * requested. The value is read as seconds, and the cast runs before the multiply, so "12.9"
     * becomes 12 and then 12000 ms. The join uses the bare user JID as nickname and waits up to
     * 10000 ms. Any failure, including an unparsable number, is logged.
     */
    static void autoJoinRoom(MultiUserChat multiUserChat, Message m) {
        try {
            String myId = MessageHelper.stripResource(Prefs.getUserProfile().getJid());
            // This Realm is closed on both branches before the join, so it is not held while the
            // join waits.
            Realm realm = RealmHelper.getRealm();
            GroupRealmController groupRealmController = new GroupRealmController(realm);

            String from      = MessageHelper.stripResource(m.getFrom());
            boolean isMember = groupRealmController.isGroupMember(from, myId);

            if (isMember) {
                RealmHelper.closeRealm(realm);
                return;
            }

            RealmHelper.closeRealm(realm);

            DefaultExtensionElement de          = (DefaultExtensionElement) m.getExtension(
                    "data", "data:jabber");
            if (de == null) de = new DefaultExtensionElement("data", "data:jabber");   // as in processInvite
            String                  newMembers  = de.getValue("inviteTimeStamp");

            DiscussionHistory history = new DiscussionHistory();

            if (Validator.isBlank(newMembers)) {
                history.setMaxStanzas(0);
            } else {
                double membersData = Double.parseDouble(newMembers);
                long   since       = (long) membersData * 1000L;
                history.setSince(DateUtils.dateFromMillis(since));
            }
            multiUserChat.join(myId, null, history, 10000);

            LogUtil.debug("processing invite", "auto joined room");
        } catch (Exception e) {
            LogUtil.error("initiateJoin", e.toString());
        }
    }

    /**
     * Posts processInvite to the main looper and returns at once. Its exceptions are printed on
     * the main thread and never reach the caller.
     */
    static void processInviteOnMainThread(final MultiUserChat multiUserChat, final Message m, final String reason) {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    processInvite(m, reason);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void registerInvitationListener(MultiUserChatManager chatManager, Context context) {
        // processInvite is only queued, while autoJoinRoom runs at once, so the join can start
        // before the provisional group is saved.
        invitationListener = (conn, multiUserChat, inviterJid,  reason, password, m) -> {
            MucManager.processInviteOnMainThread(multiUserChat, m, reason);
            MucManager.autoJoinRoom(multiUserChat, m);
        };

        // Calling this again adds another listener to the manager; the field keeps only the newest
        // one.
        chatManager.addInvitationListener(invitationListener);
    }

    /**
     * With a message, Smack's invite uses that stanza to carry the invitation; without one, it
     * sends a plain invitation. Returns true once invite returns and false on a lost connection.
     * Other exceptions propagate to the caller.
     */
    public static boolean sendInvite(MultiUserChat multiUserChat, String to, String reason, Message message) {

        try {

            if (message != null) {
                multiUserChat.invite(message, to, reason);
                return true;
            } else {
                multiUserChat.invite(to, reason);
                return true;
            }
        } catch (SmackException.NotConnectedException e) {
            LogUtil.error(MucManager.class.getName(), e.getMessage());
        }

        return false;

    }

    /**
     * Posts the invitation notice into the room itself rather than to the invitee. The text goes
     * under invite, and invite_to is added only when given; acceptInvitation compares it with the
     * current user's JID.
     */
    public static Message sendInviteMessage(
            MultiUserChat multiUserChat, String mediaName, Context context,
            MessageKind msgKind, String inviteTo, String text) {


        Message                 message = new Message();
        DefaultExtensionElement de      = new DefaultExtensionElement("data", "data:jabber");

        de.setValue("mediaType", msgKind.toString());

        de.setValue("msgCreatorJid", Prefs.getUserProfile().getJid());

        de.setValue("invite", text);
        if (inviteTo != null) {
            de.setValue("invite_to", inviteTo);
        }

        message.setBody(mediaName);
        message.setType(Message.Type.groupchat);

        message.addExtension(de);


        boolean isSuccess = false;
        try {

            MultiUserChat mChat = joinIfNotJoined(multiUserChat);
            mChat.sendMessage(message);
            isSuccess = true;

        } catch (SmackException.NotConnectedException e) {
            LogUtil.error(MessageSender.class.getName(), e.getMessage());
        } catch (Exception e) {
            LogUtil.error("MUCManager", e.toString());
        }

        message = message.clone();   // the status goes on a copy, as in MessageSender.sendMessage
        message.addSubject("msg_status", (isSuccess ? MessageStatus.sent.getCode() : MessageStatus.unsent.getCode()) + "");

        return message;
    }

    /**
     * Returns null when there is no manager or the room name is blank. Otherwise it returns the
     * manager's object for that JID, joined or not.
     */
    public static MultiUserChat findRoom(String room) {
        if ((getChatManager() != null) && !Validator.isBlank(room)) {
            return getChatManager().getMultiUserChat(room);
        }

        return null;
    }

    /**
     * Leaves only the Smack room and leaves local Realm data alone. Errors such as a lost
     * connection are only logged.
     */
    public static void leaveRoom(String roomJid)
    {
        try {
            MultiUserChat multiUserChat = findRoom(roomJid);

            if (multiUserChat != null) {
                multiUserChat.leave();
            }
        } catch (SmackException.NotConnectedException e) {

            LogUtil.error("MUCManager",  e.getMessage());
        } catch (Exception e) {

            LogUtil.error("MUCManager",  e.toString());
        }
    }

}
