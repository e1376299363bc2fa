/*
 * Receives XMPP message stanzas on Smack's listener thread and dispatches each one on the Android
 * main thread, where its extensions decide how it is handled. A chat-state extension becomes a
 * typing broadcast. The custom data extension (element data, namespace data:jabber) carries flags
 * that select a group-event handler, a delivery or read receipt, or storage of a chat message.
 * Chat messages are stored through saveMessage, which filters group messages by membership and
 * join time before inserting; a successful save triggers a receipt and a notification. The UI
 * learns of results through broadcast intents. The static handlers depend on the context field,
 * which only getInstance sets, so getInstance must run before any message is handled.
 */
package com.taltatro.securemessengerr.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.chat.realm.ContactRealmController;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.chat.transport.MessageSender;
import com.taltatro.securemessengerr.chat.transport.MucManager;
import com.taltatro.securemessengerr.chat.xmpp.VCardProfile;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.config.Constants.ChatRowType;
import com.taltatro.securemessengerr.listeners.BooleanCallback;
import com.taltatro.securemessengerr.util.ChatNotificationUtils;
import com.taltatro.securemessengerr.util.ContactSync;
import com.taltatro.securemessengerr.util.DataManagerHolder;
import com.taltatro.securemessengerr.util.DateUtils;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Message.Type;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Singleton listener. Main-thread dispatch runs through the instance, while the save and
 * chat-message handlers are static and share the static context.
 */
public class UniversalMessageListener implements StanzaListener {
    /**
     * Created lazily on the first getInstance call.
     */
    private static UniversalMessageListener instance;
    /**
     * Public and static. It starts as an empty string, but clearActiveChatJid sets it to null, so
     * readers must handle both values. The instance setter writes this same static field.
     */
    public static String activeChatJid = "";
    String logTag = "UniversalMessageListener";
    /**
     * Application context taken from AppController in getInstance. Every broadcast and resource
     * lookup in this class uses it, so it is null until getInstance has run once.
     */
    private static Context context;

    private UniversalMessageListener() {
    }

    /**
     * Creates the instance and captures the context together, on the first call only; later calls
     * return the same object.
     */
    public static UniversalMessageListener getInstance() {
        if (instance == null) {
            instance = new UniversalMessageListener();
            context = AppController.getContext();
        }
        return instance;
    }

    /**
     * Turns an XEP-0085 chat state into a TypingStatus broadcast. The broadcast carries the
     * sender's bare JID, the nickname JID derived from the full from address, the recipient and
     * the state's name.
     */
    private void broadcastTypingStatus(Message message, ChatState chatState) {

        ExtensionElement dataExtension = message.getExtension("data",
                "data:jabber");
        DefaultExtensionElement values = (DefaultExtensionElement) dataExtension;

        Intent intent = new Intent("com.appster.securemessenger.TypingStatus");
        try {

            intent.putExtra("messageFrom", MessageHelper.stripResource(message
                    .getFrom()));
            intent.putExtra("msgCreatorJid", MessageHelper.getNicknameJid(message.getFrom()));
            intent.putExtra("messageTo", message.getTo());
            intent.putExtra("typing_status", chatState.toString());


            // Unlike the ChatMessage intents, no package is set on this intent.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtil.error("UML", e.toString());
        }
    }

    /**
     * Applies a displayed receipt, where messageId in the data extension names the message the
     * peer has read. With a non-blank group_jid, the read status is written against the group and
     * the reader. Otherwise it is written against the one-to-one chat with the sender and, when
     * the receipt carries broadcastMsgId, also against the broadcast-list copy.
     */
    private void handleReadStatus(Message message) {

        ExtensionElement dataExtension = message.getExtension("data",
                "data:jabber");
        DefaultExtensionElement values = (DefaultExtensionElement) dataExtension;

        Intent intent = new Intent("com.appster.securemessenger.MsgReadStatus");

        // These reads sit outside the try block, so a missing data extension throws to the caller
        // instead of being logged here.
        String originalMsgId = values.getValue("messageId");
        String from_user = MessageHelper.stripResource(message.getFrom());
        String to_user = message.getTo();
        String group_jid = values.getValue("group_jid");
        try {

            intent.putExtra("messageId", originalMsgId);
            intent.putExtra("messageFrom", from_user);
            intent.putExtra("messageTo", to_user);
            // isBlank treats an empty group_jid as absent, so such a receipt falls to the
            // one-to-one branch; the delivered handler tests only for null.
            if(!Validator.isBlank(group_jid)){
                intent.putExtra("group_jid", group_jid);
                // For groups, the reader's bare JID is passed as the last argument so the status
                // is recorded per member.
                new ChatMessageDao().updateMessageStatus(null,group_jid,originalMsgId, Constants.MessageStatus.read.getCode(),from_user);
            }else {
                new ChatMessageDao().updateMessageStatus(null,from_user,originalMsgId, Constants.MessageStatus.read.getCode(),null);

                if (values.getValue("broadcastMsgId") != null) {
                    String broadcastMsgId = values.getValue("broadcastMsgId");
                    String broadcastId = values.getValue("broadcastId");
                    // broadcastId and broadcastMsgId identify this message's copy in a broadcast
                    // list, which is updated in addition to the direct chat row.
                    new BroadcastRealmController().updateMessageStatusById(null, broadcastId,
                            broadcastMsgId, Constants.MessageStatus.read.getCode(), from_user);
                }
            }
            // The broadcast goes out only after the store update has returned without throwing; if
            // the update throws, the catch logs the error and no broadcast is sent.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtil.error("UML", e.toString());
        }
    }

    /**
     * Mirrors handleReadStatus for delivered receipts. It writes the delivered code to the same
     * targets and sends a MsgDeliveredStatus broadcast.
     */
    private void handleDeliveredStatus(Message message) {

        ExtensionElement dataExtension = message.getExtension("data",
                "data:jabber");
        DefaultExtensionElement values = (DefaultExtensionElement) dataExtension;

        Intent intent = new Intent("com.appster.securemessenger.MsgDeliveredStatus");

        String originalMsgId = values.getValue("messageId");
        String from_user = MessageHelper.stripResource(message.getFrom());
        String to_user = message.getTo();
        String group_jid = values.getValue("group_jid");
        try {

            intent.putExtra("messageId", originalMsgId);
            intent.putExtra("messageFrom", from_user);
            intent.putExtra("messageTo", to_user);
            // Only null counts as a one-to-one receipt here; an empty group_jid string still takes
            // the group branch, with an empty group key.
            if(group_jid!=null) {
                intent.putExtra("group_jid", group_jid);
                new ChatMessageDao().updateMessageStatus(null,group_jid,originalMsgId, Constants.MessageStatus.delivered.getCode(),from_user);
            }else {
                new ChatMessageDao().updateMessageStatus(null,from_user,originalMsgId, Constants.MessageStatus.delivered.getCode(),null);
                if (values.getValue("broadcastMsgId") != null) {
                    String broadcastMsgId = values.getValue("broadcastMsgId");
                    String broadcastId = values.getValue("broadcastId");
                    new BroadcastRealmController().updateMessageStatusById(null, broadcastId,
                            broadcastMsgId, Constants.MessageStatus.delivered.getCode(), from_user);
                }
            }
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtil.error("UML", e.toString());
        }
    }

    /**
     * Handles a one-to-one chat message from another user. It stores the message as a receiver
     * row, sends a receipt and a notification only if the save succeeded, then informs the UI
     * through a package-scoped ChatMessage broadcast.
     */
    public static void handleIncomingMessage(Message message) {
        ExtensionElement dataExtension = message.getExtension("data",
                "data:jabber");
        DefaultExtensionElement values = (DefaultExtensionElement) dataExtension;

        Intent intent = new Intent("com.appster.securemessenger.ChatMessage");
        // setPackage limits delivery of this intent to receivers inside the app's own package.
        intent.setPackage(context.getPackageName());

        String from_user = MessageHelper.stripResource(message.getFrom());
        // The from address is replaced by the bare JID before saving, so the stored row, the
        // receipt and the broadcast all name the sender without a resource.
        message.setFrom(from_user);
        try {

            // valueOf throws for a mediaType that is not a MessageKind constant. The catch below
            // then logs it, and nothing is saved, acknowledged or broadcast.
            Constants.MessageKind messageKind = Constants.MessageKind.valueOf(values.getValue("mediaType"));
            ChatRowType chatRowType = null;
            // chatRowType is a null local, but receiver is an enum constant resolved by type, so
            // no dereference happens. Passing false makes saveMessage build the row through the
            // repository.
            boolean messageSaved = saveMessage(message, messageKind, chatRowType.receiver, values.getValue("thumbUrl"), false);
            intent.putExtra("to_user", message.getTo());
            intent.putExtra("messageFrom", message.getFrom());
            intent.putExtra("messageId", message.getPacketID());
            intent.putExtra("mess", message.getBody());
            intent.putExtra("mediaType", values.getValue("mediaType"));
            intent.putExtra("url", values.getValue("url"));
            intent.putExtra("thumbUrl", values.getValue("thumbUrl"));
            // Both stay null unless the sender included broadcastMsgId; if it did, the receipt
            // echoes both broadcast identifiers back.
            String broadcastId = null;
            String broadCast_Msg_id = null;

            if (values.getValue("broadcastMsgId") != null) {
                broadcastId = values.getValue("broadcastId");
                broadCast_Msg_id = values.getValue("broadcastMsgId");
            }
            if (messageSaved) {
                // The receipt is addressed to the bare sender and carries the packet id, so it
                // refers to the same message id that was stored.
                MessageSender.sendReceipt(null, message.getFrom(),
                        message.getTo(), message.getPacketID(), message.getBody(), null, broadcastId, broadCast_Msg_id, false);

                ChatNotificationUtils.notifyNewMessage(message.getFrom(), null);
            }
            // The broadcast is sent whether or not the save succeeded; only the receipt and the
            // notification depend on it.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtil.error("UML", e.toString());
        }
    }

    /**
     * Marks a message as unsent after the server returns an error stanza for it, but only when the
     * error comes from a group JID. One-to-one errors and a null sender return with no change. The
     * error stanza's packet id is used as the id of the original message.
     */
    public static void handleUnsentMessage(Message message, boolean isSent) {
        ExtensionElement dataExtension = message.getExtension("data", "data:jabber");
        DefaultExtensionElement values = (DefaultExtensionElement) dataExtension;
        String originalMsgId = message.getPacketID();
        String from_user = MessageHelper.stripResource(message.getFrom());
        try {
            if (from_user == null || !MessageHelper.isGroupJid(from_user)) {
                return;
            }
            new ChatMessageDao().updateMessageStatus(null,from_user,originalMsgId, Constants.MessageStatus.unsent.getCode(),null);
        } catch (Exception e) {
            LogUtil.error("UML", e.toString());
        }
    }

    /**
     * Builds a ChatMessage from the stanza and inserts it, returning true only when insertMessage
     * reports success. For a one-to-one peer missing from contacts, it first saves a contact from
     * the peer's vCard and starts a sync. For a group, it rejects the message when the current
     * user is not a member or the message predates the user's join time. Any exception is logged
     * and yields false.
     */
    public static boolean saveMessage(Message message, Constants.MessageKind messageKind, ChatRowType chatRowType, String mediaThumbUrl, boolean isReceived) {
        boolean messageSaved = false;
        try {
            ChatMessage chatMessage;
            // isReceived picks the builder: true uses MessageHelper.messageFromPacket, false uses
            // the repository's messageFromPacket. Both get the same arguments.
            if (isReceived) {
                DataManagerHolder.getInstance(context).getRepository();
                chatMessage = MessageHelper.messageFromPacket(context, message, chatRowType, messageKind, mediaThumbUrl);
            } else {
                chatMessage = DataManagerHolder.getInstance(context).getRepository().messageFromPacket(context, message, chatRowType, messageKind, mediaThumbUrl);
            }

            // The chat JID is derived from the built ChatMessage, not from the raw stanza.
            String chatJid = MessageHelper.getChatJid(chatMessage);
            // Group and admin JIDs never get a contact record; only a plain peer does.
            if (!MessageHelper.isGroupJid(chatJid) && !MessageHelper.isAdminJid(chatJid)) {

                ContactRealmController contactRealmHelper = new ContactRealmController();
                if (contactRealmHelper.findContact(chatJid) == null) {
                    // A failure while fetching or saving the vCard is logged here and does not
                    // stop the message from being saved.
                    try {

                        VCardProfile vCardProfile = new VCardProfile(chatJid);
                        contactRealmHelper.saveContact(vCardProfile.getContactData());
                        new ContactSync(context, null).startSync();
                    } catch (Exception e) {
                        LogUtil.error("UML", e.toString());
                    }
                }
            }
            // A group message is saved only if the current user belongs to the group and joined no
            // later than the message's timestamp.
            if (MessageHelper.isGroupJid(chatJid)) {
                GroupRealmController groupRealmController = new GroupRealmController();
                // The resource is stripped so that membership and join time are looked up by the
                // bare group JID.
                chatJid = MessageHelper.stripResource(chatJid);
                String current_user = MessageHelper.stripResource(Prefs.getUserProfile().getJid());
                boolean isMember = groupRealmController.isGroupMember(chatJid, current_user);
                if (!isMember) {
                    LogUtil.debug("UniversamMessageListeners", chatJid + "\n you are not in this group , so don't save this message");
                    return false;
                }

                // The current user's membership creation time in this group, as a UTC string
                // parsed with the broadcast time pattern.
                String created_time = groupRealmController.getGroupUserCreatedAt(chatJid, null);
                Date time = DateUtils.parseDateUtc(created_time, context.getString(R.string.current_time_standard_utc_format_broadcast));
                // Formatting and re-parsing with the same pattern drops any precision the pattern
                // does not hold, so the comparison works at the pattern's resolution.
                time = DateUtils.parseDateUtc(DateUtils.formatDateUtc(time, context.getString(R.string.current_time_standard_utc_format_broadcast)), context.getString(R.string.current_time_standard_utc_format_broadcast));
                Date late_message = DateUtils.dateFromMillis(chatMessage.getMsgTimestamp());
                // Example: a user who joined at 12:00:00 UTC gets a message stamped 11:59:30.
                // after() returns true, so the message is dropped and false is returned. A message
                // stamped exactly 12:00:00 is kept.
                if (time.after(late_message)) {
                    LogUtil.debug("UniversamMessageListeners", chatMessage.getMsgText() + " late message");
                    return false;
                }
            }
            // Reached for one-to-one, admin and accepted group messages; callers use the return
            // value to decide whether to send a receipt.
            messageSaved = new ChatMessageDao().insertMessage(null, chatMessage);
        } catch (Exception e) {
            LogUtil.error("UniversamMessageListeners", "message not saved->" + e.getMessage());
        }

        return messageSaved;
    }

    /**
     * Stores a group chat message and broadcasts it. When isReceived is false, the row type comes
     * from comparing the creator with the current user, so the user's own messages become sender
     * rows; otherwise the message becomes a receiver row. After a successful save, a receipt goes
     * to the creator. A notification is shown only for received messages that MessageHelper does
     * not mark as previous.
     */
    public static void handleChatMessage(Message message, boolean isReceived) {
        ExtensionElement dataExtension = message.getExtension("data",
                "data:jabber");
        DefaultExtensionElement values = (DefaultExtensionElement) dataExtension;

        Intent intent = new Intent("com.appster.securemessenger.ChatMessage");
        intent.setPackage(context.getPackageName());
        // After stripping, from holds the group's bare JID, while msgCreatorJid names the member
        // who wrote the message.
        message.setFrom(MessageHelper.stripResource(message.getFrom()));

        String creatorJid = values.getValue("msgCreatorJid");
        try {
            boolean messageSaved = false;
            Constants.MessageKind messageKind = Constants.MessageKind.valueOf(values.getValue("mediaType"));
            if (!isReceived) {
                String current_user = Prefs.getUserProfile().getJid();
                ChatRowType chatRowType = null;
                LogUtil.error("uml", " from" + message.getFrom() + " getTo" + message.getTo() + " body " + message.getBody() + " creator id" + creatorJid);
                // Only the parts before '@' are compared, ignoring case: creator abc@x and user
                // ABC@y match and produce a sender row. A null creatorJid throws here and is
                // logged by the catch.
                if (creatorJid.split("@")[0].equalsIgnoreCase(current_user.split("@")[0])) {
                    // Passing true selects MessageHelper's builder rather than the repository's.
                    messageSaved = saveMessage(message, messageKind, chatRowType.sender, values.getValue("thumbUrl"), true);
                    LogUtil.error("uml", "SENDER");
                } else {
                    messageSaved = saveMessage(message, messageKind, chatRowType.receiver, values.getValue("thumbUrl"), true);
                    LogUtil.error("uml", "RECIEVER");
                }

            } else {
                // Received group messages always become receiver rows, built through the
                // repository because false is passed.
                messageSaved = saveMessage(message, messageKind, ChatRowType.receiver, values.getValue("thumbUrl"), false);
            }
            intent.putExtra("to_user", message.getTo());
            intent.putExtra("messageFrom", message.getFrom());
            intent.putExtra("messageId", message.getPacketID());
            intent.putExtra("mess", message.getBody());
            intent.putExtra("mediaType", values.getValue("mediaType"));
            intent.putExtra("url", values.getValue("url"));
            intent.putExtra("thumbUrl", values.getValue("thumbUrl"));
            intent.putExtra("msgCreatorJid", creatorJid);
            // Here the broadcast comes before the receipt, and it is sent even when nothing was
            // saved.
            context.sendBroadcast(intent);
            if (messageSaved) {
                // isPreviousMessage is asked once, and the answer is used both in the receipt and
                // to suppress the notification.
                boolean previousMessage = MessageHelper.isPreviousMessage(context, message);
                // The receipt is addressed to the creator, not the group, and the group's JID is
                // passed along.
                MessageSender.sendReceipt(null, creatorJid,
                        message.getTo(), message.getPacketID(), message.getBody(), message.getFrom(), null, null, previousMessage);

                if (isReceived && !previousMessage) {
                    ChatNotificationUtils.notifyNewMessage((String) null, message.getFrom());
                }
            }
        } catch (Exception e) {
            LogUtil.error("UML", e.toString());
        }
    }

    /**
     * Handles another member leaving. It saves the body as a header row in the group chat and,
     * once that row is saved, removes the creator from the group's members. There is no try block,
     * so exceptions reach the catch in dispatchOnMainThread.
     */
    private void handleLeaveGroup(Message message) {
        ExtensionElement dataExtension = message.getExtension("data", "data:jabber");
        DefaultExtensionElement values = (DefaultExtensionElement) dataExtension;

        String creatorJid = values.getValue("msgCreatorJid");
        String packetId = message.getPacketID();
        String groupJid = MessageHelper.stripResource(message.getFrom());
        boolean isSaved = MessageHelper.buildAndSaveMessage(message, null, message.getBody(), packetId, ChatRowType.headerMsg, Constants.MessageKind.text, groupJid);
        if (isSaved) {
            new GroupRealmController().removeGroupUser(groupJid, creatorJid);
        }
    }

    /**
     * Saves a header row for a member removal and drops that member from the group. When the
     * removed member is the current user, the header text is replaced, and the room is left after
     * the local removal.
     */
    private void handleRemoveMember(Message message) {
        try {
            ExtensionElement dataExtension = message.getExtension("data", "data:jabber");
            DefaultExtensionElement values = (DefaultExtensionElement) dataExtension;

            String creatorJid = values.getValue("msgCreatorJid");
            String removedMember = values.getValue("removedMemberName");
            String removedMemberJid = values.getValue("removedMemberJid");
            String packetId = message.getPacketID();
            String groupJid = MessageHelper.stripResource(message.getFrom());
            String msg = message.getBody();

            if (MessageHelper.isSameUser(removedMemberJid, Prefs.getUserProfile().getJid())) {
                // The server-provided body is replaced, so the current user sees a fixed text
                // about their own removal.
                msg = " You are removed";
            }

            boolean isSaved = MessageHelper.buildAndSaveMessage(message, null, msg, packetId, ChatRowType.headerMsg, Constants.MessageKind.text, groupJid);
            // Membership changes happen only after the header row has been saved successfully.
            if (isSaved) {
                new GroupRealmController().removeGroupUser(groupJid, removedMemberJid);
                if (MessageHelper.isSameUser(removedMemberJid, Prefs.getUserProfile().getJid())) {
                    MucManager.leaveRoom(groupJid);
                }

            }
        } catch (Exception e) {
            LogUtil.error("UML", e.toString());
        }
    }

    /**
     * Records the admin role for newAdminJid in the group on every such event. Only when the
     * current user is the new admin is a header row saved and the group info fetched again.
     */
    private void handleGrantAdmin(Message mMessage) {
        try {
            ExtensionElement dataExtension = mMessage.getExtension("data", "data:jabber");

            DefaultExtensionElement values = (DefaultExtensionElement) dataExtension;
            String creatorJid = values.getValue("msgCreatorJid");
            String newAdminJid = values.getValue("newAdminJid");

            String groupJid = MessageHelper.stripResource(mMessage.getFrom());
            new GroupRealmController().setGroupUserRole(groupJid, newAdminJid);
            if (MessageHelper.isSameUser(newAdminJid, Prefs.getUserProfile().getJid())) {
                MessageHelper.buildAndSaveMessage(mMessage, null, mMessage.getBody(), mMessage.getPacketID(), ChatRowType.headerMsg, Constants.MessageKind.text, groupJid);
                MucManager.fetchGroupInfo((Context) null, groupJid, (BooleanCallback) null);
            }
        } catch (Exception e) {
            LogUtil.error("UML", e.toString());
        }
    }

    /**
     * One handler covers rename, picture and profile updates. After the header row is saved, a
     * non-blank groupName renames the group and a non-blank profilePicture updates the picture
     * together with its thumbnail. Both can apply from one stanza, and blank fields leave the
     * stored values unchanged.
     */
    private void handleGroupUpdate(Message message) {
        try {
            ExtensionElement dataExtension = message.getExtension("data", "data:jabber");
            DefaultExtensionElement values = (DefaultExtensionElement) dataExtension;
            String creatorJid = values.getValue("msgCreatorJid");
            String newGroupName = values.getValue("groupName");
            String groupPicturUrl = values.getValue("profilePicture");
            String groupPictureThumbUrl = values.getValue("profilePictureThumb");
            String packetId = message.getPacketID();
            String groupJid = MessageHelper.stripResource(message.getFrom());
            boolean isSaved = MessageHelper.buildAndSaveMessage(message, null, message.getBody(), packetId, ChatRowType.headerMsg, Constants.MessageKind.text, groupJid);
            if (isSaved) {
                GroupRealmController groupRealmController = new GroupRealmController();
                if (!Validator.isBlank(newGroupName)) {
                    groupRealmController.renameGroup(groupJid, newGroupName);
                }
                if (!Validator.isBlank(groupPicturUrl)) {
                    groupRealmController.setGroupPicture(groupJid, groupPicturUrl, groupPictureThumbUrl);
                }

            }
        } catch (Exception e) {
            LogUtil.error("UML", e.toString());
        }
    }

    /**
     * For a deleted group, saves the header row and then clears all stored members of the group.
     */
    private void handleDeletedGroup(Message message) {
        try {
            ExtensionElement dataExtension = message.getExtension("data", "data:jabber");
            DefaultExtensionElement values = (DefaultExtensionElement) dataExtension;
            String creatorJid = values.getValue("msgCreatorJid");

            String packetId = message.getPacketID();
            String groupJid = MessageHelper.stripResource(message.getFrom());
            boolean isSaved = MessageHelper.buildAndSaveMessage(message, null, message.getBody(), packetId, ChatRowType.headerMsg, Constants.MessageKind.text, groupJid);
            if (isSaved) {
                new GroupRealmController().clearGroupUsers(groupJid);

            }
        } catch (Exception e) {
            LogUtil.error("UML", e.toString());
        }

    }

    /**
     * Routes one message by type and extensions. Error stanzas mark the message unsent, and
     * received echoes of the user's own messages and invitation stanzas are ignored. The remaining
     * extensions are examined in order, so a stanza with both a chat state and a data extension
     * triggers both paths.
     */
    private void dispatchMessage(Message message, boolean isReceived) {
        Type type = message.getType();
        if (type == Type.error) {
            LogUtil.error(logTag, "error message received");
            handleUnsentMessage(message, false);
            return;
        }
        // This filter applies only to received stanzas; when isReceived is false, the user's own
        // messages go on to be processed.
        if (MessageHelper.isMessageForMe(message) && isReceived) {
            LogUtil.debug("MessageListener", message.getBody() + " this message is sent by my self");
            return;
        }
        // Matches the serialized XML text, so any stanza containing that substring is skipped
        // here, before any extension is examined.
        if (message.toXML().toString().contains("<invite from")) {
            LogUtil.debug("MessageListener", " this is invitation message return from here\nBody: " + message.getBody());
            return;

        }
        Collection<ExtensionElement> exts = message.getExtensions();

        Iterator<?> it = exts.iterator();
        while (it.hasNext()) {

            Object o = it.next();
            if (o instanceof ChatStateExtension) {
                ChatStateExtension chatStateExtension = (ChatStateExtension) o;
                broadcastTypingStatus(message, chatStateExtension.getChatState());
            } else if (o == message.getExtension("data", "data:jabber") || o == message.getExtension("data", "data")) {


                if (message.getExtension("data", "data:jabber") != null || message.getExtension("data", "data") != null) {
                    ExtensionElement dataExtension = message.getExtension("data", "data:jabber");
                    DefaultExtensionElement values = (DefaultExtensionElement) dataExtension;
                    // Flags are tested in this fixed order and only the first one present is
                    // handled, so a stanza flagged with both leaveGroup and delivered is treated
                    // as a leave. Group events act only on received stanzas whose creator is not
                    // the current user.
                    if (values.getValue("invite") != null) {
                        if (isReceived) {
                            if (!MessageHelper.isSameUser(values.getValue("msgCreatorJid"), Prefs.getUserProfile().getJid())) {
                                MucManager.acceptInvitation(message);
                            }
                        }
                    } else if (values.getValue("leaveGroup") != null) {
                        if (isReceived) {
                            if (!MessageHelper.isSameUser(values.getValue("msgCreatorJid"), Prefs.getUserProfile().getJid()))
                                handleLeaveGroup(message);
                        }
                    } else if (values.getValue("removeMember") != null) {
                        if (isReceived) {
                            if (!MessageHelper.isSameUser(values.getValue("msgCreatorJid"), Prefs.getUserProfile().getJid()))
                                handleRemoveMember(message);
                        }
                    } else if (values.getValue("grantAdmin") != null) {
                        if (isReceived) {
                            if (!MessageHelper.isSameUser(values.getValue("msgCreatorJid"), Prefs.getUserProfile().getJid()))
                                handleGrantAdmin(message);
                        }
                    } else if (values.getValue("groupPicUpdated") != null || values.getValue("groupProfileUpdated") != null || values.getValue("renameGroup") != null) {
                        if (isReceived) {
                            if (!MessageHelper.isSameUser(values.getValue("msgCreatorJid"), Prefs.getUserProfile().getJid()))
                                handleGroupUpdate(message);
                        }
                    } else if (values.getValue("deletedGroup") != null) {
                        if (isReceived) {
                            if (!MessageHelper.isSameUser(values.getValue("msgCreatorJid"), Prefs.getUserProfile().getJid()))
                                handleDeletedGroup(message);
                        }
                    } else if (values.getValue("delivered") != null) {
                        // Receipts change stored statuses only when received; stanzas dispatched
                        // with isReceived false never update them.
                        if (isReceived) {
                            handleDeliveredStatus(message);
                        }
                    } else if (values.getValue("displayed") != null) {
                        if (isReceived) {
                            handleReadStatus(message);
                        }
                    } else if (values.getValue("mediaType") != null) {
                        if (type == Type.groupchat) {
                            handleChatMessage(message, isReceived);
                        } else if (type == Type.chat) {
                            //message Type is Chat
                            if (isReceived) {
                                handleIncomingMessage(message);

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the dispatch to the main looper, so handlers, database writes and broadcasts all run
     * on the main thread in the order the messages were posted. Any exception that escapes
     * dispatchMessage or a handler's own catch is logged here.
     */
    public void dispatchOnMainThread(final Message message, final boolean isReceived) {
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {
            @Override
            public void run() {
                try {

                    dispatchMessage(message, isReceived);
                } catch (Exception e) {
                    LogUtil.error("UML", e.toString());
                }
            }
        });
    }


    /**
     * Entry point from Smack. Stanzas are dropped when no user profile is stored or before login
     * is verified; otherwise the stanza is dispatched as received.
     */
    @Override
    public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
        LogUtil.error("chatTest", packet.toString());
        if (Prefs.getUserProfile() != null) {
            if (!Prefs.isLoginVerified()) {
                return;
            }
            // The cast throws for a stanza that is not a Message.
            final Message message = (Message) packet;
            dispatchOnMainThread(message, true);
        }
    }

    /**
     * Writes the static field through the instance, so the value is shared by every user of the
     * class.
     */
    public void setActiveChatJid(String activeChatJid) {
        this.activeChatJid = activeChatJid;
    }

    /**
     * Sets null, not the initial empty string.
     */
    public void clearActiveChatJid() {
        activeChatJid = null;
    }
}
