package com.taltatro.securemessengerr.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.chatobjects.ChatThreads;
import com.taltatro.securemessengerr.chat.chatobjects.ChatUser;
import com.taltatro.securemessengerr.chat.chatobjects.LastMsgTimeStamp;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.chat.transport.MucManager;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.firebase.UpdateDeviceTokenService;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.api.BroadcastApi;
import com.taltatro.securemessengerr.network.request.broadcast.Data;
import com.taltatro.securemessengerr.network.request.broadcast.RequestSaveBroadcastMsg;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;
import com.taltatro.securemessengerr.network.response.group.GroupUser;
import com.taltatro.securemessengerr.network.response.group.User;
import com.taltatro.securemessengerr.ui.auth.CompanyChooserActivity;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.DelayInformationManager;
import org.jivesoftware.smackx.muc.MultiUserChat;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import io.realm.Realm;
import io.realm.RealmList;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Message, jid and storage helpers shared by the chat code. Used statically, and as the
 * repository instance that DataManagerHolder creates with the no-argument constructor.
 */
public class MessageHelper {

    private static final String TAG = "MessageHelper";
    private static final String MEDIA_BASE_URL = "http://chat-server.example/uploads/";
    private static long lastMillis;

    public MessageHelper() {
    }

    /**
     * The bare jid: everything before the first "/". Null stays null.
     */
    public static String stripResource(String jid) {
        if (jid == null)
            return null;
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    /**
     * True for a group (multi-user chat room) jid, i.e. one on the conference domain.
     */
    public static boolean isGroupJid(String jid) {
        return jid != null && jid.contains(Constants.roomJidSuffix);
    }

    /**
     * The bare jid of the thread a message belongs to. Sender rows are filed under toJid (the
     * peer or the group); every other row under fromJid, which for group messages holds the group
     * jid.
     */
    public static String getChatJid(ChatMessage message) {
        if (message == null)
            return null;
        if (Constants.ChatRowType.sender.toString().equals(message.getUserType()))
            return stripResource(message.getToJid());
        return stripResource(message.getFromJid());
    }

    /**
     * Creates a managed date header row for msgDate. Must be called inside a transaction on
     * realm. The caller sets its section and adds it to the thread's message list. Its status is
     * sent, so the resend pass, which picks unsent rows, never sends it.
     */
    public static ChatMessage createDateHeaderMessage(Realm realm, String msgDate, String msgTime, long msgTimestamp) {
        ChatMessage header = new ChatMessage();
        header.setMsgId(Constants.ChatRowType.dateHeader.toString() + "_" + UUID.randomUUID().toString());
        header.setUserType(Constants.ChatRowType.dateHeader.toString());
        header.setMsgDate(msgDate);
        header.setMsgTime(msgTime);
        header.setMsgTimestamp(msgTimestamp);
        header.setMsgText(msgDate);
        header.setMsgStatus(Constants.MessageStatus.sent.getCode());
        return realm.copyToRealm(header);
    }

    /**
     * Adds a ChatUser for jid unless the list already holds one with that jid. On a managed list
     * this must run inside a transaction.
     */
    public static void addChatUserIfMissing(RealmList<ChatUser> users, String jid) {
        for (ChatUser user : users) {
            if (jid.equals(user.getJid()))
                return;
        }
        users.add(new ChatUser(jid));
    }

    /**
     * Called by GroupRealmController.saveGroup, inside its transaction, for every saved group. It
     * makes sure the group has a chat thread, so a group is listed among the chats before its
     * first message arrives. An existing thread is left as it is.
     */
    public static void onGroupSaved(String groupJid) {
        Realm realm = RealmHelper.getRealm();
        boolean ownTransaction = !realm.isInTransaction();
        if (ownTransaction)
            realm.beginTransaction();
        try {
            if (realm.where(ChatThreads.class).equalTo("jabberId", groupJid).count() == 0) {
                realm.createObject(ChatThreads.class, groupJid);
            }
        } finally {
            if (ownTransaction && !realm.isClosed() && realm.isInTransaction())
                realm.commitTransaction();
        }
    }

    // ------------------------------------------------------------------ jids

    /**
     * The local part of a jid (the text before "@"); a text without "@", such as a group name, comes
     * back as it is. Null stays null.
     */
    public static String getUsername(String jid) {
        if (jid == null)
            return null;
        int at = jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    /**
     * The occupant nickname of a room jid (the part after "/"), or null when there is none.
     */
    public static String getNicknameJid(String occupantJid) {
        if (occupantJid == null)
            return null;
        int slash = occupantJid.indexOf('/');
        return slash < 0 ? null : occupantJid.substring(slash + 1);
    }

    /**
     * True when both name the same user: bare jids are compared when both carry a domain, else the
     * local parts (a nickname may be a local part). Case is ignored; null matches nothing.
     */
    public static boolean isSameUser(String first, String second) {
        if (first == null || second == null)
            return false;
        first = stripResource(first);
        second = stripResource(second);
        if (first.contains("@") && second.contains("@"))
            return first.equalsIgnoreCase(second);
        return getUsername(first).equalsIgnoreCase(getUsername(second));
    }

    /**
     * True for the admin account, which writes from the bare service domain (a jid without a local
     * part), so it has no contact entry and its messages are not encrypted.
     */
    public static boolean isAdminJid(String jid) {
        return jid != null && stripResource(jid).equalsIgnoreCase(Constants.serverDomain);
    }

    // ------------------------------------------------------------------ stanzas

    /**
     * True for the room's reflection of a groupchat message this user sent: its occupant nickname
     * or its msgCreatorJid is this user.
     */
    public static boolean isMessageForMe(Message message) {
        if (message == null || message.getType() != Message.Type.groupchat || Prefs.getUserProfile() == null)
            return false;
        String ownJid = Prefs.getUserProfile().getJid();
        DefaultExtensionElement data = getData(message);
        return isSameUser(getNicknameJid(message.getFrom()), ownJid)
                || (data != null && isSameUser(data.getValue("msgCreatorJid"), ownJid));
    }

    /**
     * True for a delayed (history or offline) message.
     */
    public static boolean isPreviousMessage(Context context, Message message) {
        return message != null && DelayInformationManager.isDelayedStanza(message);
    }

    /**
     * True when a history message may be stored in thread jid: it is not stored yet and, for a
     * group, this user is a member of it.
     */
    public static boolean canAddMessage(String jid, Realm realm, ChatMessage message) {
        if (message == null || Validator.isBlank(jid) || Validator.isBlank(message.getMsgId()))
            return false;
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (realm.where(ChatMessage.class).equalTo("msgId", message.getMsgId()).count() > 0)
            return false;
        return !isGroupJid(jid) || new GroupRealmController(realm).isGroupMember(jid,
                stripResource(Prefs.getUserProfile().getJid()));
    }

    /**
     * True for a blank url or one that still points at a local file (file:, content: or a path),
     * i.e. an image that was not uploaded yet.
     */
    public static boolean isEmptyOrLocalFile(String url) {
        return Validator.isBlank(url) || url.startsWith("file:") || url.startsWith("content:")
                || url.startsWith("/");
    }

    /**
     * Converts a sent or received stanza into an unmanaged ChatMessage row of rowType: body, id,
     * bare from and to, the data:jabber fields, the "msg_status" subject (sender rows) and the
     * time, taken from the delay when there is one. For a sender row of a room (history or
     * reflection) the room becomes toJid, so the row is filed in the group's thread. mediaUrl (the
     * local file or the thumb url) stands in for a missing url or thumbUrl of an image.
     */
    public static ChatMessage messageFromPacket(Context context, Message message, Constants.ChatRowType rowType,
                                                Constants.MessageKind kind, String mediaUrl) {
        Date delay = DelayInformationManager.getDelayTimestamp(message);
        String msgId = message.getStanzaId() != null ? message.getStanzaId() : appendTimeMillis("");
        ChatMessage row = newRow(context, message.getBody(), msgId, rowType, kind, delay != null ? delay : new Date());
        String from = stripResource(message.getFrom());
        String to = stripResource(message.getTo());
        boolean sender = rowType == Constants.ChatRowType.sender;
        if (sender && isGroupJid(from)) {
            row.setFromJid(to);
            row.setToJid(from);
        } else {
            row.setFromJid(from);
            row.setToJid(to);
        }
        DefaultExtensionElement data = getData(message);
        String creator = data != null ? data.getValue("msgCreatorJid") : null;
        if (Validator.isBlank(creator) && isGroupJid(message.getFrom()))
            creator = getNicknameJid(message.getFrom());
        if (!Validator.isBlank(creator)) {
            row.setMsgCreatorJid(creator);
            row.setFriendName(getUsername(creator));
        }
        if (data != null) {
            row.setBroadcastId(data.getValue("broadcastId"));
            row.setBroadcastMsgId(data.getValue("broadcastMsgId"));
        }
        if (kind == Constants.MessageKind.image) {
            String url = data != null ? data.getValue("url") : null;
            String thumbUrl = data != null ? data.getValue("thumbUrl") : null;
            row.setImageFullUrl(Validator.isBlank(url) ? mediaUrl : url);
            row.setImageThumbUrl(Validator.isBlank(thumbUrl) ? mediaUrl : thumbUrl);
        }
        int status = Constants.MessageStatus.sent.getCode();
        if (sender && delay == null) {
            status = Constants.MessageStatus.unsent.getCode();
            try {
                status = Integer.parseInt(message.getSubject("msg_status"));
            } catch (Exception e) {
                LogUtil.debug(TAG, "no msg_status on " + msgId);
            }
        }
        row.setMsgStatus(status);
        return row;
    }

    // ------------------------------------------------------------------ header and system rows

    /**
     * Stores a header or system row (text) in the thread of jid through ChatMessageDao, on realm or
     * on its own instance when realm is null. The row is timed by m's delay when m is a history
     * message, else now, and takes m's msgCreatorJid. Returns false when it was not stored (for
     * example a msgId already stored).
     */
    public static boolean buildAndSaveMessage(Message m, Realm realm, String text, String msgId,
                                              Constants.ChatRowType rowType, Constants.MessageKind kind, String jid) {
        Date delay = m != null ? DelayInformationManager.getDelayTimestamp(m) : null;
        ChatMessage row = newRow(AppController.getContext(), text, msgId, rowType, kind, delay != null ? delay : new Date());
        row.setFromJid(stripResource(jid));
        DefaultExtensionElement data = m != null ? getData(m) : null;
        if (data != null)
            row.setMsgCreatorJid(data.getValue("msgCreatorJid"));
        return new ChatMessageDao().insertMessage(realm, row);
    }

    /**
     * Stores a header row (text) in the thread of jid, timed at dateUtc (the REST servers' UTC
     * format, R.string.current_time_standard_utc_format_broadcast), or now when it does not parse.
     */
    public static boolean buildChatMessage(Context context, String dateUtc, String text, String msgId,
                                           Constants.ChatRowType rowType, Constants.MessageKind kind, String jid) {
        ChatMessage row = newRow(context, text, msgId, rowType, kind, parseServerDate(context, dateUtc));
        row.setFromJid(stripResource(jid));
        return new ChatMessageDao().insertMessage(null, row);
    }

    /**
     * Stores a header row (text) in the broadcast thread of broadcastId through
     * BroadcastRealmController, timed at time (server UTC format) or now.
     */
    public static boolean buildBroadcastMessageDb(Context context, String text, String time, Constants.ChatRowType rowType,
                                                  Constants.MessageKind kind, String broadcastId, String msgId) {
        ChatMessage row = newRow(context, text, msgId, rowType, kind, parseServerDate(context, time));
        row.setBroadcastId(broadcastId);
        return new BroadcastRealmController().saveMessage(null, row);
    }

    /**
     * Saves a sent broadcast message on the server (POST api/users/broadcast-message), so the
     * broadcast screen can load it again. The result is only logged.
     */
    public static void saveBroadcastMessage(Context context, String broadcastId, String broadcastMsgId, String type,
                                            String text, String imageUrl, String thumbUrl) {
        RequestSaveBroadcastMsg request = new RequestSaveBroadcastMsg();
        request.setBroadcastId(broadcastId);
        request.setType(type);
        request.setData(new Data(text, imageUrl, thumbUrl, broadcastMsgId));
        ApiClient.getInstance().createService(BroadcastApi.class).saveBroadcastMessage(request)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        LogUtil.debug(TAG, "broadcast message " + broadcastMsgId + " saved: " + response.isSuccessful());
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        LogUtil.error(TAG, "broadcast message " + broadcastMsgId + " not saved: " + t);
                    }
                });
    }

    /**
     * A new broadcast message id, shared by all copies of one broadcast message.
     */
    public static String generateMessageId(String broadcastId) {
        return appendTimeMillis(broadcastId + "_");
    }

    /**
     * prefix followed by the current time in milliseconds; each call gets a larger number, so the
     * results can serve as unique ids.
     */
    public static synchronized String appendTimeMillis(String prefix) {
        long now = System.currentTimeMillis();
        lastMillis = now > lastMillis ? now : lastMillis + 1;
        return prefix + lastMillis;
    }

    /**
     * Deletes every chat thread and message (with the groups' last message times), before the
     * history is imported again.
     */
    public static void clearMessages() {
        Realm realm = RealmHelper.getRealm();
        try {
            boolean own = !realm.isInTransaction();
            if (own)
                realm.beginTransaction();
            realm.delete(ChatMessage.class);
            realm.delete(ChatThreads.class);
            realm.delete(LastMsgTimeStamp.class);
            if (own)
                realm.commitTransaction();
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            RealmHelper.closeRealm(realm);
        }
    }

    // ------------------------------------------------------------------ groups

    /**
     * Members built from a comma separated list of jids.
     */
    public static RealmList<GroupUser> buildGroupUserList(String memberJids) {
        RealmList<GroupUser> users = new RealmList<>();
        if (Validator.isBlank(memberJids))
            return users;
        for (String jid : memberJids.split(",")) {
            if (!Validator.isBlank(jid))
                users.add(newGroupUser(0, jid.trim(), null));
        }
        return users;
    }

    /**
     * The chosen contacts as (unmanaged) group members.
     */
    public static RealmList<GroupUser> contactsToRealmList(List<ContactData> contacts) {
        RealmList<GroupUser> users = new RealmList<>();
        for (ContactData contact : contacts) {
            users.add(newGroupUser(contact.getId(), contact.getJid(), contact.getName()));
        }
        return users;
    }

    /**
     * The message a room invitation carries: data:jabber with groupName, groupId, inviteTimeStamp
     * (now, in epoch seconds; the invitee joins with history since then) and msgCreatorJid.
     */
    public static Message createGroupInviteMessage(String groupName, String groupId) {
        Message message = new Message();
        DefaultExtensionElement data = new DefaultExtensionElement("data", "data:jabber");
        data.setValue("groupName", groupName != null ? groupName : "");
        data.setValue("groupId", groupId != null ? groupId : "");
        data.setValue("inviteTimeStamp", String.valueOf(System.currentTimeMillis() / 1000L));
        data.setValue("msgCreatorJid", Prefs.getUserProfile().getJid());
        message.addExtension(data);
        return message;
    }

    /**
     * Invites every other member of the stored group groupJid into its room.
     */
    public static void sendGroupInvitationBroadcast(String groupJid) {
        GroupInfo group = new GroupRealmController().findGroup(groupJid);
        MultiUserChat muc = MucManager.findRoom(groupJid);
        if (group == null || muc == null || group.getGroupUsers() == null)
            return;
        String ownJid = Prefs.getUserProfile().getJid();
        for (GroupUser member : group.getGroupUsers()) {
            String jid = member.getUser() != null ? member.getUser().getJid() : member.getJid();
            if (Validator.isBlank(jid) || isSameUser(jid, ownJid))
                continue;
            try {
                MucManager.sendInvite(muc, jid, "You are invited",
                        createGroupInviteMessage(group.getGroupName(), String.valueOf(group.getId())));
            } catch (Exception e) {
                LogUtil.error(TAG, e.toString());
            }
        }
    }

    // ------------------------------------------------------------------ media

    /**
     * The full url of an uploaded file: an absolute url stays as it is, a bare file name is put
     * under the server's uploads folder. Never null (data:jabber values must not be null).
     */
    public String getMediaUrl(String key) {
        if (Validator.isBlank(key))
            return "";
        return key.startsWith("http://") || key.startsWith("https://") ? key : MEDIA_BASE_URL + key;
    }

    /**
     * The thumbnail url of an uploaded file; the server serves the stored file as its own thumb.
     */
    public String getThumbUrl(String key) {
        return getMediaUrl(key);
    }

    /**
     * A content uri for a local file, through the app's FileProvider.
     */
    public Uri toFileUri(String path) {
        return FileProvider.getUriForFile(AppController.getContext(), "com.taltatro.securemessenger.provider",
                new File(path));
    }

    // ------------------------------------------------------------------ text

    /**
     * text URL-encoded in UTF-8 (done before encryption); null becomes "".
     */
    public static String urlEncode(String text) {
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
            return text;
        }
    }

    /**
     * Decrypts text with the session key, then URL-decodes it. Throws when it cannot be decrypted;
     * callers then show their placeholder.
     */
    public static String decodeEncrypted(ChatCipher cipher, String key, String text) throws Exception {
        return URLDecoder.decode(cipher.decryptHex(text, key), "UTF-8");
    }

    // ------------------------------------------------------------------ app and system

    /**
     * A short toast, shown on the main thread whatever the calling thread. A null context is
     * ignored.
     */
    public static void showToast(final Context context, final String message) {
        if (context == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Local logout: stops the chat, location and lock services, deletes all stored data and
     * preferences, and opens the company chooser as a new task.
     */
    public static void logoutAndGoToCompanyChooser(Context context) {
        AppController app = AppController.getInstance();
        app.stopChatService();
        app.stopLocationService();
        app.stopLockerService();
        Realm realm = RealmHelper.getRealm();
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            realm.deleteAll();
            realm.commitTransaction();
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            RealmHelper.closeRealm(realm);
        }
        Prefs.clearPreferences();
        Intent intent = new Intent(context, CompanyChooserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the app lock (LockService) when the PIN is enabled and usage access is granted.
     */
    public static void startUsageSync(Context context, boolean firstTime) {
        if (Prefs.isPinEnabled() && hasUsageStatsPermission(context))
            AppController.getInstance().startLockService(firstTime);
    }

    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static void startDeviceTokenService(Context context) {
        context.startService(new Intent(context, UpdateDeviceTokenService.class));
    }

    /**
     * True for the requests made before sign-in, which carry no access token.
     */
    public static boolean isAuthUrl(String url) {
        return url != null && (url.contains("/api/users/sign-in") || url.contains("/api/users/check-company")
                || url.contains("/api/users/request-new-password"));
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // ------------------------------------------------------------------ private

    private static DefaultExtensionElement getData(Message message) {
        Object data = message.getExtension("data", "data:jabber");
        if (data == null)
            data = message.getExtension("data", "data");
        return data instanceof DefaultExtensionElement ? (DefaultExtensionElement) data : null;
    }

    /**
     * An unmanaged row timed at when: msgTime in the standard UTC format, msgDate the local date.
     */
    private static ChatMessage newRow(Context context, String text, String msgId, Constants.ChatRowType rowType,
                                      Constants.MessageKind kind, Date when) {
        if (context == null)
            context = AppController.getContext();
        ChatMessage row = new ChatMessage();
        row.setMsgId(msgId);
        row.setMsgText(text);
        row.setUserType(rowType.toString());
        row.setMediaType(kind.toString());
        row.setMsgTimestamp(when.getTime());
        row.setMsgTime(DateUtils.formatDateUtc(when, context.getString(R.string.current_time_standard_utc_format)));
        row.setMsgDate(DateUtils.formatDate(when, context.getString(R.string.current_date_format)));
        row.setMsgStatus(Constants.MessageStatus.sent.getCode());
        return row;
    }

    private static Date parseServerDate(Context context, String date) {
        if (context == null)
            context = AppController.getContext();
        Date parsed = Validator.isBlank(date) ? null
                : DateUtils.parseDateUtc(date, context.getString(R.string.current_time_standard_utc_format_broadcast));
        return parsed != null ? parsed : new Date();
    }

    private static GroupUser newGroupUser(long id, String jid, String name) {
        User user = new User();
        user.setId(id);
        user.setJid(jid);
        user.setName(name);
        GroupUser member = new GroupUser();
        member.setJid(jid);
        member.setUser(user);
        member.setRole(Constants.MemberType.members.toString());
        return member;
    }
}
