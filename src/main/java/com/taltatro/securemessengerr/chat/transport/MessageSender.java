/*
 * Builds and sends XMPP stanzas over Smack one-to-one chats: text or image messages, chat states,
 * and displayed or delivered receipts. Each sender first gets a Chat from createChat, which
 * creates the shared ChatManager from AppController's connection if none exists yet. Most payload
 * goes in a "data" extension in the "data:jabber" namespace. The two message senders report
 * failure through a msg_status subject on a returned clone, while the receipt senders return a
 * boolean. sendReceipt also updates the local Realm store through ChatMessageDao before its
 * receipt goes out.
 */
package com.taltatro.securemessengerr.chat.transport;

import android.content.Context;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.UniversalMessageListener;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.config.Constants.MessageKind;
import com.taltatro.securemessengerr.config.Constants.MessageStatus;
import com.taltatro.securemessengerr.util.DataManagerHolder;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Validator;

import io.realm.Realm;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;

/**
 * All members are static and share AppController.chatManager and AppController.xmppConnection. The
 * class keeps no state of its own.
 */
public class MessageSender {
    /**
     * Returns null when there is no ChatManager and no connection to build one from, or when
     * createChat throws. In the senders below, a null chat makes sendMessage throw a
     * NullPointerException, which their generic catch logs.
     */
    public static Chat createChat(String to) {

        LogUtil.debug("SATRT CHAT", "IMCHATMANAGER" + to);

        // The manager is created here only when onAuthenticated has not already set it. Without a
        // connection it stays null.
        if (AppController.chatManager == null) {
            if (AppController.xmppConnection != null) {
                AppController.chatManager = ChatManager.getInstanceFor(AppController.xmppConnection);
            }
        }
        Chat chat = null;

        if (AppController.chatManager == null) {
            return chat;
        }
        try {
            // A new Chat is made on every call. Its listener is empty, so this chat does not
            // process incoming messages itself.
            chat = AppController.chatManager.createChat(to, new ChatMessageListener() {
                @Override
                public void processMessage(Chat chat, Message message) {
                }
            });
        } catch (Exception e) {
            LogUtil.error(MessageSender.class.getName() + ":doChat", e.getMessage());
        }
        return chat;
    }

    /**
     * Returns null only for a blank recipient. Otherwise it always returns a copy of the message,
     * with a "msg_status" subject holding the sent or unsent code, so the caller can store it
     * either way.
     */
    public static Message sendMessage(Context context,
                                      String message,
                                      String to,
                                      MessageKind mediaKind,
                                      String packetId,
                                      String broadcastId,
                                      String broadcastMsgId) {
        // Starts false, so every path that throws ends with the copy marked unsent.
        boolean msgSendStatus = false;

        if (Validator.isBlank(to)) return null;
        Chat mChat = createChat(to);

        Message msg = new Message();
        // Named here too (the chat sets it when sending), so a copy that found no connection
        // is still stored and resent to its recipient.
        msg.setTo(to);
        // When packetId is null, the id Smack gave the new Message is kept. Otherwise the caller's
        // id replaces it, so the stanza keeps an id the caller already knows.
        if (packetId != null) {
            msg.setPacketID(packetId);
        }

        DefaultExtensionElement ext = new DefaultExtensionElement("data", "data:jabber");
        ext.setValue("mediaType", mediaKind.toString());
        // For image, the message argument is a media key the repository turns into the full and
        // thumbnail URLs, and the body becomes a fixed localized string. Any other kind gets only
        // mediaType, with no url fields and no body.
        if (mediaKind == MessageKind.text) {
            ext.setValue("url", "");
            ext.setValue("thumbUrl", "");
            msg.setBody(message);
        } else if (mediaKind == MessageKind.image) {
            ext.setValue("url", DataManagerHolder.getInstance(context).getRepository().getMediaUrl(message));
            ext.setValue("thumbUrl", DataManagerHolder.getInstance(context).getRepository().getThumbUrl(message));
            msg.setBody(context.getString(R.string.image_text));
        }
        // Set for every kind, including messages that are not part of a broadcast.
        ext.setValue("broadcastId", broadcastId);
        ext.setValue("broadcastMsgId", broadcastMsgId);
        msg.addExtension(ext);

        try {
            mChat.sendMessage(msg);
            msgSendStatus = true;
        } catch (SmackException.NotConnectedException e) {
            // The connection service is restarted, but msgSendStatus stays false, so the returned
            // copy is marked unsent.
            AppController.getInstance().startConnectionService();
            LogUtil.error(MessageSender.class.getName(), e.getMessage());
        } catch (Exception e) {
            msgSendStatus = false;
            LogUtil.error("ChatManager", e.toString());
        }
        // A send that threw nothing is still downgraded to unsent when the session is not
        // authenticated.
        if (!AppController.isXmppAuthenticated()) {
            msgSendStatus = false;
        }
        // The status goes on a copy: the writer thread may not have written the sent stanza yet,
        // and the server refuses a subject in this language.
        msg = msg.clone();

        // Example: a send while connected and authenticated gives msg_status = sent.getCode() as a
        // string, and a NotConnectedException gives unsent.getCode().
        if (!msgSendStatus) {
            msg.addSubject("msg_status", MessageStatus.unsent.getCode() + "");
        } else {
            msg.addSubject("msg_status", MessageStatus.sent.getCode() + "");
        }
        return msg;
    }

    /**
     * Same flow as sendMessage, but the message gets no explicit recipient and no broadcast
     * fields. For images, mediaId selects the URLs and the caller's text stays as the body. It
     * returns null only when mChat is null and to is blank. The chat used is always the one
     * createChat builds for to.
     */
    public static Message sendMessageWithChat(Chat mChat,
                                              Context context,
                                              String message,
                                              String to, MessageKind mediaKind,
                                              String packetId,
                                              String mediaId) {
        boolean msgSendStatus = false;
        if (mChat == null && Validator.isBlank(to)) return null;
        mChat = createChat(to);
        Message msg = new Message();
        // Unlike sendMessage, a blank id is also ignored, not just a null one.
        if (!Validator.isBlank(packetId)) {
            msg.setPacketID(packetId);
        }

        DefaultExtensionElement ext = new DefaultExtensionElement("data", "data:jabber");
        ext.setValue("mediaType", mediaKind.toString());
        // Example: kind text with message "hi" gives a body of "hi" and empty url and thumbUrl.
        // Kind image with mediaId "m1" gives the repository URLs for "m1" and keeps message as the
        // body.
        if (mediaKind == MessageKind.text) {
            ext.setValue("url", "");
            ext.setValue("thumbUrl", "");
            msg.setBody(message);
        } else if (mediaKind == MessageKind.image) {
            ext.setValue("url", DataManagerHolder.getInstance(context).getRepository().getMediaUrl(mediaId));
            ext.setValue("thumbUrl", DataManagerHolder.getInstance(context).getRepository().getThumbUrl(mediaId));
            msg.setBody(message);
        }
        msg.addExtension(ext);
        try {
            mChat.sendMessage(msg);
            msgSendStatus = true;
        } catch (SmackException.NotConnectedException e) {
            LogUtil.error(">>>", e.toString());
            AppController.getInstance().startConnectionService();
        } catch (Exception e) {
            LogUtil.error("ChatManager", e.toString());
            msgSendStatus = false;
        }

        if (!AppController.isXmppAuthenticated()) {
            msgSendStatus = false;
        }
        // The status goes on a copy: the writer thread may not have written the sent stanza yet,
        // and the server refuses a subject in this language.
        msg = msg.clone();

        if (!msgSendStatus) {
            msg.addSubject("msg_status", MessageStatus.unsent.getCode() + "");
        } else {
            msg.addSubject("msg_status", MessageStatus.sent.getCode() + "");
        }
        return msg;
    }

    /**
     * Sends a message with no body that carries only a ChatStateExtension for state, through a
     * chat created for to. Failures are only logged, and the caller gets no result.
     */
    public static void sendChatState(Chat mChat, Context context, String to, ChatState state) {
        if (mChat == null && Validator.isBlank(to)) return;
        mChat = createChat(to);

        Message msg = new Message();
        msg.addExtension(new ChatStateExtension(state));

        try {
            mChat.sendMessage(msg);
        } catch (SmackException.NotConnectedException e) {
            LogUtil.error(MessageSender.class.getName(), e.getMessage());
        } catch (Exception e) {
            LogUtil.error(MessageSender.class.getName(), e.getMessage());
        }
    }

    /**
     * Sends a displayed receipt for packetId and does not touch local storage. Group receipts
     * carry group_jid. One-to-one receipts carry the broadcast ids only when broadcastMsgId is not
     * blank. Returns true only if sendMessage returned without throwing.
     */
    public static boolean sendReadReceipt(Realm realm, String to, String from, String packetId,
                                          String msgkind, String groupJid, String broadcastId, String broadcastMsgId) {
        if (Validator.isBlank(to)) return false;
        Chat chat = createChat(to);

        DefaultExtensionElement extPayload = new DefaultExtensionElement("data", "data:jabber");
        // messageId names the message being acknowledged, not this receipt's own stanza id.
        extPayload.setValue("messageId", packetId);

        // displayed is set to an empty value in both branches. Only the group_jid and broadcast
        // fields differ.
        if (!Validator.isBlank(groupJid)) {
            extPayload.setValue("displayed", "");
            extPayload.setValue("group_jid", groupJid);
        } else {
            extPayload.setValue("displayed", "");
            if (!Validator.isBlank(broadcastMsgId)) {
                extPayload.setValue("broadcastId", broadcastId);
                extPayload.setValue("broadcastMsgId", broadcastMsgId);
            }
        }

        Message msgReceiptDelivered = new Message();
        // The recipient is also set on the stanza itself, as in sendMessage.
        msgReceiptDelivered.setTo(to);
        msgReceiptDelivered.addExtension(extPayload);

        try {
            chat.sendMessage(msgReceiptDelivered);
            return true;
        } catch (SmackException.NotConnectedException e) {
            LogUtil.error(MessageSender.class.getName(), e.getMessage());
        } catch (Exception e) {
            LogUtil.error(MessageSender.class.getName(), e.getMessage());
        }
        return false;


    }

    /**
     * Sends a delivered receipt, or a displayed receipt when the chat is currently open.
     */
    public static boolean sendReceipt(Realm realm, String to, String from, String packetId,
                                      String msgkind, String groupJid, String broadcastId, String broadcastMessageId, boolean firstChatMessage) {
        if (Validator.isBlank(to)) return false;
        Chat chat = createChat(to);

        DefaultExtensionElement extPayload = new DefaultExtensionElement("data", "data:jabber");
        extPayload.setValue("messageId", packetId);

        // The jid compared with UniversalMessageListener.activeChatJid is groupJid for groups and
        // to otherwise. Example: logged in with activeChatJid equal to groupJid gives displayed
        // and markDisplayed for this packetId. Any other case gives delivered and markDelivered,
        // which is called with only the jid.
        if (!Validator.isBlank(groupJid)) {
            if (AppController.isLoggedIn && groupJid.equals(UniversalMessageListener.activeChatJid)) {
                extPayload.setValue("displayed", "");
                // The local store is updated before sending, so it changes even when the receipt
                // fails to go out.
                new ChatMessageDao().markDisplayed(realm, groupJid, packetId, from);
            } else {
                extPayload.setValue("delivered", "");
                // firstChatMessage skips only the local markDelivered call. The delivered receipt
                // is still sent.
                if (!firstChatMessage)
                    new ChatMessageDao().markDelivered(realm, groupJid);
            }
            extPayload.setValue("group_jid", groupJid);
        } else {
            if (AppController.isLoggedIn && to.equals(UniversalMessageListener.activeChatJid)) {
                extPayload.setValue("displayed", "");
                new ChatMessageDao().markDisplayed(realm, to, packetId, from);
            } else {
                extPayload.setValue("delivered", "");
                if (!firstChatMessage)
                    new ChatMessageDao().markDelivered(realm, to);
            }

            // Broadcast ids are added only for one-to-one receipts, and only when
            // broadcastMessageId is not blank.
            if (!Validator.isBlank(broadcastMessageId)) {
                extPayload.setValue("broadcastId", broadcastId);
                extPayload.setValue("broadcastMsgId", broadcastMessageId);
            }
        }

        Message msgReceiptDelivered = new Message();
        msgReceiptDelivered.setTo(to);
        msgReceiptDelivered.addExtension(extPayload);

        try {
            chat.sendMessage(msgReceiptDelivered);
            return true;
        } catch (SmackException.NotConnectedException e) {
            LogUtil.error(MessageSender.class.getName(), e.getMessage());
        } catch (Exception e) {
            LogUtil.error(MessageSender.class.getName(), e.getMessage());
        }
        return false;
    }
}
