/*
 * Uploads a picture to the profile media endpoint and then sends it as an image message, either
 * into one chat (single or group) or to every recipient of a broadcast. The constructor chosen
 * fixes the mode: the broadcast one sets only broadcastId and recipientJids, the chat ones set
 * chatJid, the cipher key, the encryptor and the Chat or MultiUserChat. For a chat,
 * uploadInBackground leads to uploadPicture, whose result goes through notifyResult to the
 * handler, which sends the encrypted caption with the uploaded thumbnail and updates the stored
 * row. For a broadcast, sendInBackground leads to uploadImage and then sendToRecipients. On a
 * failed upload either path shows a toast and deletes the pending local message.
 */
package com.taltatro.securemessengerr.chat.sync;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.api.ProfileApi;
import com.taltatro.securemessengerr.util.ChatCipher;
import com.taltatro.securemessengerr.util.DataManagerHolder;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.network.response.chat.ImageShareResponse;

import java.io.File;
import java.util.List;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smackx.muc.MultiUserChat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageMessageSender {
    /**
     * Bundle keys shared by notifyResult, which writes them, and the handler, which reads them
     * back.
     */
    public final String successKey = "isSuccess";
    public final String messageIdKey = "oldMsgId";
    public final String thumbUrlKey = "imageThumbUrl";
    public final String fileUriKey = "fileUri";
    ChatCipher encryptor;
    Context context;
    /**
     * Finishes a single or group chat send. On failure, or when the thumbnail is one that
     * MessageHelper.isEmptyOrLocalFile accepts, the pending row is deleted and a failure toast
     * shown. Otherwise the localized caption is sent with the thumbnail URL, and the row stored
     * under the old message ID is replaced by one built from the outgoing packet. Any exception is
     * only logged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                try {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        boolean isSuccess = bundle.getBoolean(successKey, false);
                        String oldMsgId = bundle.getString(messageIdKey);
                        if (isSuccess) {
                            String thumb = bundle.getString(thumbUrlKey);
                            String fileUri = bundle.getString(fileUriKey);
                            if (MessageHelper.isEmptyOrLocalFile(thumb)) {
                                ChatMessageDao cm = new ChatMessageDao();
                                cm.deleteMessage(null, chatJid, oldMsgId);
                                MessageHelper.showToast(context, context.getString(R.string.image_sending_failed));
                                return;
                            }
                            String text = context.getString(R.string.image_text);
                            org.jivesoftware.smack.packet.Message msgToSend = null;
                            // The chat JID picks the route: a group JID uses the MultiUserChat
                            // from the group constructor, any other JID the single Chat.
                            if (MessageHelper.isGroupJid(chatJid)) {
                                msgToSend = buildGroupMessage(thumb, text, Constants.MessageKind.image, oldMsgId);
                            } else {
                                msgToSend = buildSingleMessage(thumb, text, Constants.MessageKind.image, oldMsgId);
                            }
                            ChatMessage chatMessage = DataManagerHolder.getInstance(context).getRepository().messageFromPacket(context,
                                    msgToSend,
                                    Constants.ChatRowType.sender,
                                    Constants.MessageKind.image, fileUri);
                            // ownJid holds only the user name from the profile JID, so the suffix
                            // is appended to store a full sender JID.
                            chatMessage.setFromJid(ownJid + Constants.userJidSuffix);
                            ChatMessageDao cm = new ChatMessageDao();
                            // The stored row is updated under the old message ID in this chat; a
                            // message that found no connection has no recipient set.
                            cm.updateMessage(null, chatJid, oldMsgId, chatMessage);
                        } else {
                            MessageHelper.showToast(context, context.getString(R.string.image_sending_failed));
                            ChatMessageDao cm = new ChatMessageDao();
                            cm.deleteMessage(null, chatJid, oldMsgId);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error("SendImageMsg", e.toString());
                }
            }
        }
    };
    /**
     * Which fields are set depends on the constructor: the broadcast one leaves chatJid,
     * singleChat, groupChat, cipherKey and encryptor null, and the chat ones leave broadcastId and
     * recipientJids null. The chat-only builders and the handler therefore need a chat-mode
     * instance.
     */
    private Chat singleChat;
    private String chatJid;
    private String broadcastId;
    private List<String> recipientJids;
    private String cipherKey, ownJid;
    private MultiUserChat groupChat;

    /**
     * Broadcast mode, to be used with sendInBackground.
     */
    public ImageMessageSender(String broadcastId, List<String> recipientJids) {
        this.recipientJids = recipientJids;
        this.broadcastId = broadcastId;
        ownJid = MessageHelper.getUsername(Prefs.getUserProfile().getJid());
        context = AppController.getContext();
    }

    /**
     * Single-chat mode, to be used with uploadInBackground.
     */
    public ImageMessageSender(Chat singleChat, String chatJid, String cipherKey, ChatCipher encryptor) {
        this.chatJid = chatJid;
        this.singleChat = singleChat;
        ownJid = MessageHelper.getUsername(Prefs.getUserProfile().getJid());
        this.encryptor = encryptor;
        this.cipherKey = cipherKey;
        context = AppController.getContext();
    }

    /**
     * Group mode, to be used with uploadInBackground.
     */
    public ImageMessageSender(MultiUserChat groupChat, String chatJid, String cipherKey, ChatCipher encryptor) {
        this.chatJid = chatJid;
        this.groupChat = groupChat;
        ownJid = MessageHelper.getUsername(Prefs.getUserProfile().getJid());
        this.encryptor = encryptor;
        this.cipherKey = cipherKey;
        context = AppController.getContext();
    }

    /**
     * The caption is URL-encoded, encrypted with the chat's cipher key and passed with the image
     * URL to sendMessageWithChat; the packet it returns is the result.
     */
    private org.jivesoftware.smack.packet.Message buildSingleMessage(String url, String text, Constants.MessageKind type, String msgId) {
        String to = this.chatJid;
        text = MessageHelper.urlEncode(text);
        String encrypted = encryptor.encryptWithCipher(text, this.cipherKey);
        return com.taltatro.securemessengerr.chat.transport.MessageSender.sendMessageWithChat(this.singleChat, context, encrypted, to, type, msgId, url);
    }

    /**
     * No encryption happens in this builder; the message body is the thumbnail URL and both
     * broadcast IDs are attached.
     */
    private org.jivesoftware.smack.packet.Message buildBroadcastMessage(String to, String msg,
                                          Constants.MessageKind type,
                                          String broadcastMsgId, String msgId) {
        return com.taltatro.securemessengerr.chat.transport.MessageSender.sendMessage(context, msg, to, type, msgId, broadcastId, broadcastMsgId);
    }

    /**
     * Packs the outcome into a Bundle and calls handleMessage directly instead of sending the
     * message, so the handler runs at once on whatever thread delivers the upload callback.
     */
    private void notifyResult(boolean isSuccess, String oldMsgId, String imageThumbUrl, String fileUri) {
        Message messageToSend = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean(successKey, isSuccess);
        bundle.putString(messageIdKey, oldMsgId);
        bundle.putString(thumbUrlKey, imageThumbUrl);
        bundle.putString(fileUriKey, fileUri);
        messageToSend.setData(bundle);
        handler.handleMessage(messageToSend);
    }

    /**
     * Group counterpart of buildSingleMessage: URL-encode, encrypt with the chat key, then send
     * through the MultiUserChat with the image URL.
     */
    private org.jivesoftware.smack.packet.Message buildGroupMessage(String url, String text, Constants.MessageKind type, String msgId) {
        text = MessageHelper.urlEncode(text);
        String encrypted = encryptor.encryptWithCipher(text, this.cipherKey);
        return com.taltatro.securemessengerr.chat.transport.MucManager.sendGroupMediaMessage(this.groupChat, encrypted, context, type, msgId, url);
    }

    /**
     * The new thread only builds and enqueues the request; the upload and its callback then run
     * through Retrofit's asynchronous call.
     */
    public void uploadInBackground(final String fileUri, final String filePath, final String msgId) {
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                uploadPicture(fileUri, filePath, msgId);
            }
        });
        t1.start();
    }

    /**
     * msgId must be the ID of the pending broadcast row, because a failed upload deletes the
     * broadcast message under that ID.
     */
    public void sendInBackground(final String fileUri, final String filePath, final String msgId) {
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                // The broadcast message id is the local message id, as for text broadcasts.
                uploadImage(fileUri, filePath, msgId, msgId);
            }
        });
        t1.start();
    }

    /**
     * Sends the file as the multipart part "picture" with its own file name. A successful response
     * yields the thumbnail path, which goes to the handler with the original message ID and file
     * URI; an unsuccessful status or a transport failure reports failure with null URLs.
     */
    public void uploadPicture(final String fileUri, String filePath, final String oldMsgId) {
        File picture = new File(filePath);

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), picture);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", picture.getName(), requestFile);

        ProfileApi profile = ApiClient.getInstance().createService(ProfileApi.class);
        Call<ImageShareResponse> call = profile.uploadMediaFile(body);
        call.enqueue(new Callback<ImageShareResponse>() {
            @Override
            public void onResponse(Call<ImageShareResponse> call, Response<ImageShareResponse> response) {
                if (response != null && response.isSuccessful()) {
                    LogUtil.debug("picture", "pic uploaded successfully->" + response.body().user.thumbFile);
                    String url = response.body().user.thumbFile;
                    notifyResult(true, oldMsgId, url, fileUri);
                } else {
                    notifyResult(false, oldMsgId, null, null);
                }
            }

            @Override
            public void onFailure(Call<ImageShareResponse> call, Throwable t) {
                LogUtil.debug("picture", t.toString());
                notifyResult(false, oldMsgId, null, null);
            }
        });
    }

    /**
     * Same upload as uploadPicture, but success fans out to all recipients, while failure deletes
     * the broadcast row keyed by broadcastMsgId and shows the failure toast.
     */
    private void uploadImage(final String fileUri, String filePath, final String msgId, final String broadcastMsgId) {
        File picture = new File(filePath);

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), picture);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("picture", picture.getName(), requestFile);

        // finally, execute the request
        ProfileApi profile = ApiClient.getInstance().createService(ProfileApi.class);
        Call<ImageShareResponse> call = profile.uploadMediaFile(body);
        call.enqueue(new Callback<ImageShareResponse>() {
            @Override
            public void onResponse(Call<ImageShareResponse> call, Response<ImageShareResponse> response) {
                if (response != null && response.isSuccessful()) {
                    LogUtil.debug("picture", "Image uploaded successfully..." + response.body().user.thumbFile);
                    sendToRecipients(broadcastId, broadcastMsgId, response.body().user.thumbFile, msgId, fileUri);
                } else {
                    MessageHelper.showToast(context, context.getString(R.string.image_sending_failed));
                    BroadcastRealmController brc = new BroadcastRealmController();
                    brc.deleteMessage(null, broadcastId, broadcastMsgId);
                }
            }

            @Override
            public void onFailure(Call<ImageShareResponse> call, Throwable t) {
                LogUtil.debug("picture", t.toString());
                MessageHelper.showToast(context, context.getString(R.string.image_sending_failed));
                BroadcastRealmController brc = new BroadcastRealmController();
                brc.deleteMessage(null, broadcastId, broadcastMsgId);
            }
        });
    }

    /**
     * Returns without sending when there are no recipients. For each recipient a packet is built
     * with a null message ID, turned into a sender-side ChatMessage and inserted as a new row.
     * Example: with three recipients, three rows are inserted, while the broadcast row is updated
     * and the summary saved once.
     */
    private void sendToRecipients(String broadcastId, String broadcastMsgId,
                                  String imageThumbUrl, String msgId, String fileUri) {
        if (this.recipientJids == null || recipientJids.size() == 0) {
            return;
        }
        org.jivesoftware.smack.packet.Message messageToSend;
        int count = recipientJids.size();
        for (int i = 0; i < count; i++) {
            messageToSend = buildBroadcastMessage(recipientJids.get(i), imageThumbUrl,
                    Constants.MessageKind.image, broadcastMsgId, null);
            ChatMessage chatMessage = DataManagerHolder.getInstance(context).getRepository().messageFromPacket(context,
                    messageToSend,
                    Constants.ChatRowType.sender,
                    Constants.MessageKind.image, fileUri);

            chatMessage.setFromJid(ownJid + Constants.userJidSuffix);
            // the broadcast entry itself is updated only once, for the first recipient
            if (messageToSend != null && i == 0) {
                BroadcastRealmController brc = new BroadcastRealmController();
                brc.updateMessage(null, broadcastId, msgId, chatMessage);

                // The media URL and the thumbnail URL are both derived from the one uploaded
                // thumbnail path and saved with the broadcast summary.
                String contactName = DataManagerHolder.getInstance(context).getRepository().getMediaUrl(imageThumbUrl);
                String contactImgUrl = DataManagerHolder.getInstance(context).getRepository().getThumbUrl(imageThumbUrl);
                MessageHelper.saveBroadcastMessage(context, broadcastId, broadcastMsgId,
                        Constants.MessageKind.image.toString(), "IMAGE",
                        contactName, contactImgUrl);
            }
            ChatMessageDao cm = new ChatMessageDao();
            cm.insertMessage(null, chatMessage);
        }
    }
}
