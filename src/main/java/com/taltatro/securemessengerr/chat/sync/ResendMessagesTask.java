/*
 * Walks every stored chat thread on a background thread and resends each message still marked
 * unsent, then marks it sent when the returned packet reports that status. Group threads resend
 * through the room found by MucManager, single threads through a freshly created Chat. Messages
 * tied to a broadcast go through sendMessage with their broadcast IDs, and once sent they also
 * refresh the broadcast summary and status. The whole pass uses one Realm opened and closed by
 * runResend; any exception ends the pass and is only logged.
 */
package com.taltatro.securemessengerr.chat.sync;

import android.os.AsyncTask;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.chatobjects.ChatThreads;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Validator;

import io.realm.Realm;
import io.realm.RealmResults;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class ResendMessagesTask extends AsyncTask<Void, Void, Void> {

    private void resendPending(Realm mRealm) {
        MultiUserChat groupChat = null;
        Chat chat = null;
        RealmResults<ChatThreads> chatThreadsList = mRealm.where(ChatThreads.class).findAll();
        boolean isGroup, isXMPPAuth;
        for (ChatThreads cThread : chatThreadsList) {
            // Checked per thread; losing authentication ends the whole pass, leaving the remaining
            // threads unsent.
            isXMPPAuth = AppController.isXmppAuthenticated();
            if (!isXMPPAuth) {
                return;
            }
            isGroup = MessageHelper.isGroupJid(cThread.getJabberId());
            if (isGroup) {
                groupChat = com.taltatro.securemessengerr.chat.transport.MucManager.findRoom(cThread.getJabberId());
            } else {
                chat = com.taltatro.securemessengerr.chat.transport.MessageSender.createChat(cThread.getJabberId());
            }
            RealmResults<ChatMessage> messageList = cThread.getMessages().where()
                    .equalTo("msgStatus", Constants.MessageStatus.unsent.getCode()).findAll();
            for (ChatMessage chatMessage : messageList) {
                Message msg = null;

                // Images whose thumbnail is still empty or a local file have no uploaded image to
                // point to, so they are skipped and stay unsent.
                if (chatMessage.getMediaType().equalsIgnoreCase(Constants.MessageKind.image.toString()) &&
                        MessageHelper.isEmptyOrLocalFile(chatMessage.getImageThumbUrl())) {
                    continue;
                }
                if (isGroup) {
                    // A room that cannot be found ends only this thread's messages; the outer loop
                    // goes on to the next thread.
                    if (groupChat == null) {
                        LogUtil.error("", "cannot send group message, muc is null");
                        break;
                    }
                    msg = com.taltatro.securemessengerr.chat.transport.MucManager.sendGroupMediaMessage(groupChat, chatMessage.getMsgText(),
                            AppController.getContext(),
                            Constants.MessageKind.valueOf(chatMessage.getMediaType()),
                            chatMessage.getMsgId(), chatMessage.getImageThumbUrl());
                } else {
                    // Messages carrying a broadcast message ID go out through sendMessage with
                    // both broadcast IDs instead of through the thread's Chat object; for an
                    // image, sendMessage takes the thumbnail URL as its media key.
                    if (!Validator.isBlank(chatMessage.getBroadcastMsgId())) {
                        msg = com.taltatro.securemessengerr.chat.transport.MessageSender.sendMessage(AppController.getContext(),
                                Constants.MessageKind.image.toString().equalsIgnoreCase(chatMessage.getMediaType())
                                        ? chatMessage.getImageThumbUrl() : chatMessage.getMsgText(), chatMessage.getToJid(),
                                Constants.MessageKind.valueOf(chatMessage.getMediaType()),
                                chatMessage.getMsgId(),
                                chatMessage.getBroadcastId(),
                                chatMessage.getBroadcastMsgId());
                    } else {
                        msg = com.taltatro.securemessengerr.chat.transport.MessageSender.sendMessageWithChat(chat, AppController.getContext(),
                                chatMessage.getMsgText(), chatMessage.getToJid(),
                                Constants.MessageKind.valueOf(chatMessage.getMediaType()),
                                chatMessage.getMsgId(),
                                chatMessage.getImageThumbUrl());
                    }
                }

                // The outcome is read from the packet's msg_status subject, parsed as an int; only
                // the sent code updates the stored rows, and any other status leaves the message
                // unsent.
                if (msg != null) {
                    String requestReceipt = msg.getSubject("msg_status");
                    int status = Integer.parseInt(requestReceipt);
                    if (status == Constants.MessageStatus.sent.getCode()) {
                        ChatMessageDao cm = new ChatMessageDao();
                        cm.updateMessageStatus(mRealm, cThread.getJabberId(), chatMessage.getMsgId(),
                                Constants.MessageStatus.sent.getCode(), null);
                        // For broadcast copies the broadcast summary is saved and the broadcast
                        // row, keyed by the broadcast message ID, is marked sent as well.
                        if (!Validator.isBlank(chatMessage.getBroadcastMsgId())) {
                            String broadcastMsgId = chatMessage.getBroadcastMsgId();
                            String broadcastId = chatMessage.getBroadcastId();
                            MessageHelper.saveBroadcastMessage(null, broadcastId, broadcastMsgId, chatMessage.getMediaType(),
                                    chatMessage.getMsgText(), chatMessage.getImageFullUrl(), chatMessage.getImageThumbUrl());
                            BroadcastRealmController brc = new BroadcastRealmController();
                            brc.updateMessageStatusById(mRealm, broadcastId, broadcastMsgId,
                                    Constants.MessageStatus.sent.getCode(), null);
                        }
                    }
                }
            }
        }
    }

    /**
     * The Realm is closed in finally so it is released even when resending throws.
     */
    protected Void runResend(Void... params) {
        LogUtil.info("RESEND", "Start RESENDING...");
        Realm mRealm = null;
        try {
            mRealm = RealmHelper.getRealm();
            this.resendPending(mRealm);

        } catch (Exception e) {
            LogUtil.error(">>>>", e.toString());
        } finally {
            RealmHelper.closeRealm(mRealm);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onResendFinished(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runResend(params);
    }

    /**
     * Runs on the UI thread once the pass ends; it only logs.
     */
    protected void onResendFinished(Void results) {
        super.onPostExecute(results);
        LogUtil.info("RESEND", "resending msg finished");
    }
}
