/*
 * Shows one group chat thread and lets the user send encrypted text and images to it over a
 * multi-user chat room. onCreate builds the views before initFromIntent, because initFromIntent
 * writes the title and attaches a watcher to the input box. initFromIntent resolves the group jid,
 * joins the room and calls loadThread, which binds the list only once a session key is known. The
 * key comes from the stored thread row or from an exchange with the server. Broadcast receivers
 * registered in onStart and unregistered in onStop feed incoming messages, typing states and
 * connection changes into the shared fields. The info button switches to a delete button while
 * messages are selected, and selected messages are deleted through the chat API.
 */
package com.taltatro.securemessengerr.ui.groups;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.chatobjects.ChatThreads;
import com.taltatro.securemessengerr.chat.chatobjects.ChatUser;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.chat.sync.ImageMessageSender;
import com.taltatro.securemessengerr.chat.sync.SendReadStatusTask;
import com.taltatro.securemessengerr.chat.transport.MucManager;
import com.taltatro.securemessengerr.chat.UniversalMessageListener;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.listeners.BooleanCallback;
import com.taltatro.securemessengerr.listeners.ChatMessageActionListener;
import com.taltatro.securemessengerr.listeners.ChatMessageClickListener;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.AuthApi;
import com.taltatro.securemessengerr.network.api.ChatApi;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.util.ChatCipher;
import com.taltatro.securemessengerr.util.ChatNotificationUtils;
import com.taltatro.securemessengerr.util.DataManagerHolder;
import com.taltatro.securemessengerr.util.FilePicker;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.NetworkUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.locker.LockService;
import com.taltatro.securemessengerr.network.request.auth.SSKRequest;
import com.taltatro.securemessengerr.network.request.broadcast.ChatMsgId;
import com.taltatro.securemessengerr.network.request.chatmessage.RequestChatMsgDelete;
import com.taltatro.securemessengerr.network.response.auth.SSKResponse;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;
import com.taltatro.securemessengerr.ui.chat.ImagePreviewActivity;
import com.taltatro.securemessengerr.widget.WrapContentLinearLayoutManager;

import retrofit2.Response;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * The activity is its own callback in four roles: click handler for the toolbar and input buttons,
 * BooleanCallback for the result of a group fetch, and both listener types that the message
 * adapter receives in setupAdapter.
 */
public class GroupChatThreadActivity extends BaseActivity implements View.OnClickListener, BooleanCallback, ChatMessageClickListener, ChatMessageActionListener {

    // constants
    private static final String LOG_TAG = "GCTA";

    // views
    private ImageView backButton;
    private RecyclerView recyclerView;
    private TextView titleView;
    private EditText messageInput;
    private ImageView sendButton;
    private ImageView cameraButton;
    private ImageView infoButton;
    /**
     * The input bar, which updateInfoVisibility shows only when the current user is a stored
     * member of the group.
     */
    private LinearLayout bottomLayout;

    // data
    private MultiUserChat multiUserChat;
    /**
     * The group jid taken from the TO_USER extra; it starts as an empty string rather than null
     * until an intent is read.
     */
    private String toJid = "";
    /**
     * Live Realm results for this thread; null or empty makes the send paths and MessageReceiver
     * call loadThread again so the adapter gets bound.
     */
    private RealmResults<ChatMessage> messages;
    /**
     * Null until loadThread or exchangeKeys supplies the thread key; while it is empty,
     * sendTypedMessage and sendImage refuse to send.
     */
    private String sessionKey;
    private String userJid;
    /**
     * Id of the stored GroupInfo, or 0 when the group is not yet in Realm; loadThread uses it to
     * choose between the key path and a group fetch.
     */
    private long threadId;
    private ChatMessageAdapter chatAdapter;
    private WrapContentLinearLayoutManager layoutManager;
    private ThemeResources themeManager;
    private MessageReceiver messageReceiver;
    private TypingReceiver typingReceiver;
    private ConnectedReceiver connectedReceiver;
    private DisconnectedReceiver disconnectedReceiver;
    private ChatCipher encryptor;
    /**
     * Set false only when the intent carries no TO_USER extra, which blocks sendTypedMessage.
     */
    private boolean chatOk = true;
    /**
     * While true, item taps toggle selection and the info button asks to delete the selected
     * messages.
     */
    private boolean selectionMode;
    /**
     * Guards the delayed hide in showTypingIndicator so that only one timer is queued per shown
     * indicator.
     */
    private boolean typingShown;

    private GroupInfo groupInfo;

    /**
     * Receives only the delayed empty message queued by showTypingIndicator and then clears the
     * typing flag for the whole group jid, whoever was typing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideTypingIndicator(toJid);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_thread);
        // Must run before initFromIntent, which dereferences messageInput and titleView.
        initViews();
        //init our data
        try {
            // A failure during setup is only logged, so the screen can stay open without an
            // adapter.
            initFromIntent(getIntent());
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, e.toString());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // Detaches the listener from the previous group before initFromIntent replaces
            // groupInfo, so that group can no longer change this screen's title or input bar.
            if (groupInfo != null) {
                groupInfo.removeAllChangeListeners();
            }
            initFromIntent(intent);
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, e.toString());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true clears the selection flags stored in Realm for this jid, so they do not
        // carry over to the next opening of the thread.
        exitSelectionMode(true);
        // Runs before clearActiveChatJid because sendChatState reads the static active jid at the
        // time of the call.
        sendChatState(ChatState.paused);//we push paused state
        hideTypingIndicator(toJid);
        // Resets the static active-chat markers; initFromIntent sets the jid marker.
        MucManager.activeChat = null;
        UniversalMessageListener.getInstance().clearActiveChatJid();

        if (groupInfo != null && groupInfo.isValid()) {
            groupInfo.removeAllChangeListeners();
        }
    }

    /**
     * Read marking and receiver registration happen before the validity check. A stored group that
     * is missing or no longer valid in Realm closes the screen; a group still being fetched does not.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //cancel any notification assn with this user if any
        ChatNotificationUtils.cancelNotification(this, toJid);
        // Marks the thread read locally and reports the read status to the server before the
        // receivers start delivering new events.
        refreshThread();
        // Creates fresh receiver instances on each start; onStop unregisters them.
        registerReceivers();
        if (threadId > 0 && (groupInfo == null || !groupInfo.isValid())) {
            finish();
            return;
        }
        // Recomputes whether the input bar is shown, because membership may have changed while the
        // screen was stopped.
        updateInfoVisibility();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceivers();
        // Marks the thread read again on leaving, so messages shown while the screen was visible
        // are not counted as unread.
        new ChatMessageDao().markThreadRead(null, toJid);//we mark thread as read
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode and clears the flags; only a second press leaves the
        // screen.
        if (selectionMode) {
            exitSelectionMode(true);
            return;
        }

        // Leaves through the app's home navigation instead of the default finish.
        AppController.getInstance().goToHome(this);
    }


    @Override
    public void onClick(View v) {
        // The info button has two roles: in selection mode it confirms deletion, otherwise it
        // opens the group details for toJid.
        if (v == infoButton) {
            if (selectionMode) {
                confirmDeleteSelected();
            } else {
                Intent intent = new Intent(GroupChatThreadActivity.this, GroupDetailActivity.class);
                intent.putExtra("TO_USER", toJid);
                startActivity(intent);
            }
        } else if (v == sendButton) {
            sendTypedMessage();
        } else if (v == backButton) {
            onBackPressed();
        } else if (v == cameraButton) {
            // An attachment can be picked only with a network and an authenticated XMPP session;
            // otherwise the tap does nothing.
            if (!NetworkUtil.isNetworkAvailable(this, true)) {
                return;
            }
            if (!AppController.isXmppAuthenticated()) {
                return;
            }
            pickAttachment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is true only between onResume and onPause of this screen.
        AppController.isLoggedIn = true;
        // Checked on every resume so that a user removed from the group is taken out of the room.
        checkMembership();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppController.isLoggedIn = false;
    }


    ////////////////////////////  methods

    private void initFromIntent(Intent intent) {
        // Shows the PIN screen over this one when the app lock is active; setup continues
        // underneath.
        if (LockService.isLockActive()) {
            LockService.showPinScreen(this, false);
        }
        // Resets the per-intent state, so a new intent for another group starts with no key, no
        // group and no thread id.
        encryptor = new ChatCipher();
        groupInfo = null;
        sessionKey = null;
        userJid = MessageHelper.getUsername(Prefs.getUserProfile().getJid());
        threadId = 0;

        toJid = intent.getStringExtra("TO_USER");
        String toName = intent.getStringExtra("TO_USERNAME");
        // chatOk false blocks sendTypedMessage if the activity is still reached before it
        // finishes.
        if (toJid == null) {
            chatOk = false;
            LogUtil.error("CHAT-THREAD", "Can't process null jabber id");
            MessageHelper.showToast(this, "Please try again...");
            finish();
        }
        GroupInfo storedGroup = new GroupRealmController().findGroup(toJid);
        // A group already stored in Realm gives a positive thread id, which sends loadThread down
        // the key path; an unknown group gives 0 and a fetch.
        threadId = storedGroup != null ? storedGroup.getId() : 0;
        UniversalMessageListener.getInstance().setActiveChatJid(toJid);
        // Loads groupInfo, sets the title and attaches the Realm change listener.
        setThreadInfo(toJid, toName);
        multiUserChat = MucManager.openRoom(toJid);
        // joinIfNotJoined returns the room to use, so its result replaces the field.
        multiUserChat = MucManager.joinIfNotJoined(multiUserChat);

        // Every text change updates the send button and pushes a composing or paused chat state.
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                updateSendButton(s);
            }

            @Override
            public void afterTextChanged(Editable edt) {
            }
        });
        loadThread(toJid);

    }


    /**
     * Decides how the thread becomes ready. With threadId above 0 it refreshes the group info
     * without a callback and then looks for a key: an existing sessionKey binds at once; no thread
     * row exchanges keys and saves a new one; a row with an empty key clears it and exchanges keys
     * to update it; a stored key is copied into sessionKey and bound. With threadId 0 it shows
     * progress and fetches the group with this activity as the callback, and onResult then calls
     * back here once threadId is positive.
     */
    private void loadThread(String toJid) {

        ChatThreads chatThread = new ChatMessageDao().getChatThread(null, toJid);

        if (threadId > 0) {
            MucManager.fetchGroupInfo(this, toJid, null);


            if (!TextUtils.isEmpty(sessionKey)) {
                setupAdapter(toJid);
                return;
            }
            if (chatThread == null) {
                exchangeKeys(toJid, true);
            } else if (TextUtils.isEmpty(chatThread.getSessionKey())) {
                new ChatMessageDao().clearSessionKey(null, toJid);
                exchangeKeys(toJid, false);
            } else {
                sessionKey = chatThread.getSessionKey();
                setupAdapter(toJid);
            }
        } else {
            showProgress();
            MucManager.fetchGroupInfo(this, toJid, this);
        }

    }

    /**
     * Binds the adapter to the live thread messages and hands it the current sessionKey, so it
     * must run only after the key is known; a null query result leaves the list unbound.
     */
    private void setupAdapter(String toJid) {
        messages = new ChatMessageDao().getThreadMessages(null, toJid);
        if (messages != null) {
            chatAdapter = new ChatMessageAdapter(this, messages, this, this, sessionKey);
            //recycler
            recyclerView.setAdapter(chatAdapter);
            scrollToBottom(true);
        }

    }

    /**
     * Called when the group fetch started by loadThread finishes; on failure only the progress is
     * hidden and the screen stays without messages.
     */
    @Override
    public void onResult(boolean success) {


        //on group fetch , we are ready
        hideProgress();
        if (success) {
            // After a successful fetch the group is looked up again to get its id, so the next
            // loadThread takes the key path instead of fetching again.
            threadId = new GroupRealmController().findGroup(toJid).getId();
            // Rebuilds the title and attaches a listener to the newly stored group object.
            setThreadInfo(toJid, null);
            updateInfoVisibility();

            loadThread(toJid);
        }
    }

    /**
     * Gets a session key from the server. A random value from the cipher is RSA-encrypted with the
     * server public key and signed with the user's private key. The server returns a key encrypted
     * for this user, which is decrypted with the private key, kept in sessionKey, persisted and
     * then used to bind the adapter. newThread chooses between saving a new thread row and
     * updating an existing one.
     */
    private void exchangeKeys(final String jid, final boolean newThread) {

        final ChatCipher cipher = new ChatCipher();
        String uid = cipher.randomNumber(jid);
        showProgress();

        String key = "";
        String signature = "";

        try {
            key = cipher.rsaEncrypt(uid, Prefs.getServerPublicKey());
            signature = cipher.sign(uid, Prefs.getPrivateKey());
        } catch (GeneralSecurityException e) {
            LogUtil.error(">>>", e.toString());
        }

        ApiClient.getInstance()
                .createService(AuthApi.class, false)
                .saveSsk(MessageHelper.isGroupJid(jid) ? new SSKRequest(this.threadId, key, signature, 1) : new SSKRequest(this.threadId, key, signature, 0))
                .enqueue(new BaseCallback<SSKResponse>(this) {
                    @Override
                    public void onSuccess(SSKResponse sskResponse) {
                        hideProgress();
                        if (sskResponse != null && sskResponse.isSuccess()) {

                            final String plainKey = cipher.decryptRsa(sskResponse.getSskKey(), Prefs.getPrivateKey());
                            sessionKey = plainKey;
                            if (newThread) {
                                new ChatMessageDao().saveSessionKey(null, jid, plainKey);
                            } else {
                                new ChatMessageDao().updateSessionKey(null, toJid, plainKey);
                            }
                            setupAdapter(jid);
                        }
                    }

                    @Override
                    public void onResponseError(Response<SSKResponse> errResp) {
                        // On error sessionKey stays null, so later sends show the connection toast
                        // until the thread is loaded again.
                        hideProgress();
                    }
                });

    }


    /**
     * The checks run in order: chatOk, then the session key, which gives a toast, then XMPP
     * authentication, which returns silently. Text is trimmed, so whitespace-only input is neither
     * sent nor cleared.
     */
    public void sendTypedMessage() {//send a message , clear messageinput
        if (!chatOk) {
            LogUtil.error("ChatThread", "cannot send message , chat is not ok");
            return;
        }
        if (TextUtils.isEmpty(sessionKey)) {
            MessageHelper.showToast(this, getString(R.string.no_internet_connection_pls_chk_connection));
            return;
        }
        if (!AppController.isXmppAuthenticated()) {
            return;
        }
        String msgText = messageInput.getText().toString().trim();
        if (!msgText.equals("")) {


            org.jivesoftware.smack.packet.Message mMsg = createMessage(null, msgText, Constants.MessageKind.text, null);


            // A null packet means the send produced nothing to store; the input is still cleared
            // below.
            if (mMsg != null) {
                storeOutgoingMessage(mMsg, Constants.ChatRowType.sender, Constants.MessageKind.text, null, true);
                // The first message of a thread can arrive before any adapter exists, so the
                // thread is reloaded to bind the list.
                if (messages == null || messages.size() == 0) {

                    loadThread(toJid);
                }
            }

            messageInput.setText("");

            scrollToBottom(true);
        }

    }

    /**
     * URL-encodes the text, encrypts it with the thread session key and sends it to the room; the
     * returned packet is the one stored locally.
     */
    private org.jivesoftware.smack.packet.Message createMessage(String imagePath, String messageText, Constants.MessageKind msgType, String pktId) {


        String plainMsg = MessageHelper.urlEncode(messageText);
        String cipherData = encryptor.encryptWithCipher(plainMsg, sessionKey);
        return MucManager.sendGroupMediaMessage(multiUserChat, cipherData, this, msgType, pktId, imagePath);
    }

    /**
     * Turns the packet into a ChatMessage through the repository and forces the sender jid to the
     * current user plus the jid suffix, so the row is attributed to this user. With saveToDb false
     * the message is only built and logged.
     */
    private void storeOutgoingMessage(org.jivesoftware.smack.packet.Message coreMessage, Constants.ChatRowType msgType, Constants.MessageKind messageKind, String filePath, boolean saveToDb) {

        ChatMessage chatMessage = DataManagerHolder.getInstance(this).getRepository().messageFromPacket(this, coreMessage, msgType, messageKind, filePath);
        chatMessage.setFromJid(userJid + Constants.userJidSuffix);
        if (saveToDb) {
            new ChatMessageDao().insertMessage(null, chatMessage);
        }
        LogUtil.info(GroupChatThreadActivity.class.getName(), "message:  " + chatMessage.getMsgText());
        scrollToBottom(true);
    }


    public void pickAttachment() {
        FilePicker.show(getSupportFragmentManager(), new FilePicker.UploadCallback() {
            @Override
            public void onImageSelected(String fullPath, String path) {
                LogUtil.debug(">>>>>>>", "PATH: " + path);
                String tempFullPath = path.replace("file:////", "/");
                String picturePath = DataManagerHolder.getInstance(GroupChatThreadActivity.this).getRepository().toFileUri((tempFullPath)).toString();
                sendImage(tempFullPath, picturePath);
            }

            @Override
            public void onError(String errMsg) {
                LogUtil.debug(">>>>>>>", "FAIL MESSAGE: " + errMsg);
                MessageHelper.showToast(GroupChatThreadActivity.this, errMsg);
            }
        });
    }

    /**
     * Stores the image row first and uploads afterwards. The packet id is the current time in
     * milliseconds as a string, and the same id is passed to ImageMessageSender with the local
     * path and URI. An empty or null URI sends nothing.
     */
    public void sendImage(String imagePath, String fileUri) {//called when we want to send a image


        if (TextUtils.isEmpty(sessionKey)) {
            MessageHelper.showToast(this, getString(R.string.no_internet_connection_pls_chk_connection));
            return;
        }

        if (fileUri == null || fileUri.length() <= 0) {
            return;
        }

        String pktId = String.valueOf(System.currentTimeMillis());

        // The packet is only built here, not sent; its body is the empty string passed as the
        // first argument, and its url fields hold the local file URI.
        org.jivesoftware.smack.packet.Message coreMessage = buildMediaMessage("", fileUri, Constants.MessageKind.image, pktId);

        if (coreMessage != null) {
            storeOutgoingMessage(coreMessage, Constants.ChatRowType.sender, Constants.MessageKind.image, fileUri, true);
            //we add chat message to the database
            if (messages == null || messages.size() == 0) {

                loadThread(toJid);
            }

            // The uploader gets the room, the key and the cipher, so it can send the encrypted
            // message itself once the upload finishes.
            ImageMessageSender imageMessageSender = new ImageMessageSender(multiUserChat, toJid, sessionKey, encryptor);
            imageMessageSender.uploadInBackground(fileUri, imagePath, coreMessage.getPacketID());
        }

        scrollToBottom(true);
    }

    /**
     * Uses the static active jid rather than toJid, which is why onDestroy sends paused before
     * clearing that jid.
     */
    private void sendChatState(ChatState chatState) {
        String activeChatJid = UniversalMessageListener.activeChatJid;
        MucManager.sendChatState(multiUserChat, this, activeChatJid, chatState);
    }


    /**
     * Builds the packet in the "data"/"data:jabber" extension shape that MessageReceiver also
     * builds from broadcast extras. Text gets empty url and thumbUrl, and an image gets fileUri
     * for both. The msg_status subject carries the unsent status code, and from is the user jid
     * plus suffix.
     */
    private org.jivesoftware.smack.packet.Message buildMediaMessage(String imagePath, String fileUri, Constants.MessageKind messageType, String pktId) {

        org.jivesoftware.smack.packet.Message coreMessage = new org.jivesoftware.smack.packet.Message();
        DefaultExtensionElement extension = new DefaultExtensionElement("data", "data:jabber");

        extension.setValue("mediaType", messageType.toString());
        if (messageType == Constants.MessageKind.text) {

            extension.setValue("url", "");
            extension.setValue("thumbUrl", "");
        } else if (messageType == Constants.MessageKind.image) {
            extension.setValue("url", fileUri);
            extension.setValue("thumbUrl", fileUri);
        }

        coreMessage.addSubject("msg_status", "" + Constants.MessageStatus.unsent.getCode());
        coreMessage.addExtension(extension);
        coreMessage.setBody(imagePath);
        coreMessage.setTo(toJid);
        coreMessage.setFrom(userJid + Constants.userJidSuffix);


        return coreMessage;
    }

    /**
     * A null title is left out, the positive button calls the callback with a null view, and the
     * negative button only closes the dialog.
     */
    private void showConfirmDialog(String title, String message, String pos, String neg, boolean allowCancel, final View.OnClickListener callback) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setCancelable(allowCancel);
        if (title != null) {
            builder.setTitle("" + title);
        }
        builder.setMessage("" + message);
        builder.setPositiveButton("" + pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onClick(null);
            }
        });
        builder.setNegativeButton("" + neg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    private void initViews() {//all the views
        themeManager = ThemeResources.getInstance();
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.toolbar);
        backButton = (ImageView) findViewById(R.id.toolbar_img_back);
        recyclerView = (RecyclerView) findViewById(R.id.activity_chat_thread_recyclerViewMsgHolder);
        layoutManager = new WrapContentLinearLayoutManager(this);
        // Stacking from the end anchors a short list at the bottom, near the input bar.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        titleView = (TextView) findViewById(R.id.toolbar_tv_title);
        messageInput = (EditText) findViewById(R.id.activity_chat_thread_edt_msgInput);
        sendButton = (ImageView) findViewById(R.id.activity_chat_thread_iv_send);
        cameraButton = (ImageView) findViewById(R.id.image_activity_chat_thread_camera);
        infoButton = (ImageView) findViewById(R.id.toolbar_iv_info);
        infoButton.setOnClickListener(this);

        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);

        //show info button

        infoButton.setVisibility(View.VISIBLE);

        bottomLayout = (LinearLayout) findViewById(R.id.activity_chat_thread_bottom);

        // The send button starts inactive; updateSendButton and setSendEnabled switch it later.
        sendButton.setImageDrawable(themeManager.getDrawable("CHAT_SEND_ICON_INACTIVE", this));
        cameraButton.setImageDrawable(themeManager.getDrawable("CAMERA_CHAT_ICON", this));
        topLayout.setBackgroundColor(themeManager.getSecondaryColor("HEADER"));
        messageInput.setTextColor(themeManager.getColor("TITLECOLOR"));

        // setStatusBarColor exists only from API 21, so older versions keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(themeManager.getSecondaryColor("HEADER"));
        }
    }

    /**
     * Every text change sends a chat state: composing when there is text, a network and
     * AppController.isXmppAuthenticated() is true, and paused otherwise.
     */
    private void updateSendButton(CharSequence s) {
        ChatState chatState;
        if (s.length() > 0 && NetworkUtil.isNetworkAvailable(this, false) && AppController.isXmppAuthenticated()) {
            sendButton.setImageDrawable(themeManager.getDrawable("CHAT_SEND_ICON_ACTIVE", this));
            sendButton.setClickable(true);
            chatState = ChatState.composing;
        } else {
            sendButton.setImageDrawable(themeManager.getDrawable("CHAT_SEND_ICON_INACTIVE", this));
            sendButton.setClickable(false);
            chatState = ChatState.paused;
        }
        // A chat state is pushed on every text change, even when it matches the previous one.
        sendChatState(chatState);
    }

    /**
     * Each of the four receivers is matched to one broadcast action for messages, typing,
     * connection authenticated or connection lost.
     */
    private void registerReceivers() {//we register receivers
        messageReceiver = new MessageReceiver();
        registerReceiver(messageReceiver, new IntentFilter("com.appster.securemessenger.ChatMessage"));
        typingReceiver = new TypingReceiver();
        registerReceiver(typingReceiver, new IntentFilter("com.appster.securemessenger.TypingStatus"));
        connectedReceiver = new ConnectedReceiver();
        registerReceiver(connectedReceiver, new IntentFilter("com.connection.authenticated"));
        disconnectedReceiver = new DisconnectedReceiver();
        registerReceiver(disconnectedReceiver, new IntentFilter("com.connection.disconnected"));
    }

    private void unregisterReceivers() {
        // The null checks cover receivers that were never created; once registered the fields stay
        // set.
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }
        if (typingReceiver != null) {
            unregisterReceiver(typingReceiver);
        }
        if (connectedReceiver != null) {
            unregisterReceiver(connectedReceiver);
        }

        if (disconnectedReceiver != null) {
            unregisterReceiver(disconnectedReceiver);
        }
    }

    /**
     * The first composing state queues the hide message with a delay of 10000 ms. Further
     * composing states while typingShown is true queue nothing, so the indicator clears about 10
     * seconds after it first appears unless a paused state hides it earlier. The boolean comes
     * from the Realm typing update, and TypingReceiver uses it to decide whether to scroll.
     */
    public boolean showTypingIndicator(String ignored) {
        if (!typingShown) {
            handler.sendEmptyMessageDelayed(0, 10000);
        }
        typingShown = true;
        return new ChatMessageDao().updateTypingStatus(null, ignored, true);
    }

    /**
     * Resetting typingShown lets the next composing state queue a fresh timer.
     */
    public void hideTypingIndicator(String ignored) {
        new ChatMessageDao().clearTypingStatus(null, ignored, true);
        typingShown = false;
    }

    ////////////////////////   methods


    private void scrollToBottom(boolean force) {

        // force always scrolls. Otherwise it scrolls only when findLastVisibleItemPosition() is above 0 and getItemCount() minus it is
        // below 3. For example, 5 and 7 give 2, so it scrolls, while a position of 0 never does.
        boolean scroll = force;

        if (!scroll) {
            int firstPosition = layoutManager.findLastVisibleItemPosition();
            int lastPosition = layoutManager.getItemCount();

            if (firstPosition > 0 && lastPosition - firstPosition < 3) {
                scroll = true;
            }
        }

        // Even a forced scroll needs a bound adapter with at least one item; a failure while
        // scrolling is only logged.
        if (scroll && recyclerView != null && chatAdapter != null && chatAdapter.getItemCount() > 0) {
            try {
                recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            } catch (Exception e) {
                LogUtil.error(LOG_TAG, e.toString());
            }
        }
    }


    /**
     * The local read marking always runs; the read status is sent to the server only for a
     * non-blank jid.
     */
    private void refreshThread() {
        markThreadRead();//mark thread as read
        if (!Validator.isBlank(toJid)) {
            new SendReadStatusTask(this, toJid).execute();
        }
    }

    private void markThreadRead() {

        if (!Validator.isBlank(toJid)) {
            new ChatMessageDao().markThreadRead(null, toJid);
        }
    }


    /**
     * In selection mode a tap toggles the message. Tapping the only selected one (count 1, below
     * 2) first leaves selection mode without clearing and then deselects it, leaving zero
     * selected. Outside selection mode a tap opens the message's full image URL in the preview.
     */
    @Override
    public void onItemClick(int pos, View v, ChatMessage chatMessage) {
        if (selectionMode) {
            if (chatMessage.isSelected()) {
                if (new ChatMessageDao().countSelected(null, toJid) < 2) {
                    exitSelectionMode(false);
                }
                new ChatMessageDao().deselectMessage(null, chatMessage);
            } else {
                new ChatMessageDao().selectMessage(null, chatMessage);
            }
        } else {
            openImagePreview(v, chatMessage.getImageFullUrl());
        }
    }

    /**
     * Acts only in selection mode, with the same toggle as onItemClick.
     */
    @Override
    public void onReply(int pos, View v, ChatMessage chatMessage) {
        if (selectionMode) {
            if (chatMessage.isSelected()) {
                if (new ChatMessageDao().countSelected(null, toJid) < 2) {
                    exitSelectionMode(false);
                }
                new ChatMessageDao().deselectMessage(null, chatMessage);
            } else {
                new ChatMessageDao().selectMessage(null, chatMessage);
            }
        }
    }

    /**
     * Enters selection mode if needed and then toggles the message, so the first long press
     * selects it. Inside selection mode, long-pressing the only selected message exits the mode
     * before it is deselected.
     */
    @Override
    public void onItemLongClick(int pos, View v, ChatMessage chatMessage) {
        if (selectionMode) {
            if (chatMessage.isSelected() && new ChatMessageDao().countSelected(null, toJid) < 2) {
                exitSelectionMode(false);
            }
        } else {
            enterSelectionMode();
        }
        if (chatMessage.isSelected()) {
            new ChatMessageDao().deselectMessage(null, chatMessage);
        } else {
            new ChatMessageDao().selectMessage(null, chatMessage);
        }
    }

    /**
     * Same flow as onItemLongClick: it enters selection mode and toggles the message.
     */
    @Override
    public void onForward(int pos, View v, ChatMessage chatMessage) {
        if (selectionMode) {
            if (chatMessage.isSelected() && new ChatMessageDao().countSelected(null, toJid) < 2) {
                exitSelectionMode(false);
            }
        } else {
            enterSelectionMode();
        }
        if (chatMessage.isSelected()) {
            new ChatMessageDao().deselectMessage(null, chatMessage);
        } else {
            new ChatMessageDao().selectMessage(null, chatMessage);
        }
    }


    private void openImagePreview(View view, String imgUrl) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("IMAGE_URL", imgUrl);
        startActivity(intent);
    }

    /**
     * Without a stored group the title falls back to the username part of the jid. With one, a
     * Realm change listener keeps groupInfo, the input bar and the title in step with later
     * updates to that group.
     */
    public void setThreadInfo(String toJid, String toName) {//gets thread info , updates it
        groupInfo = new GroupRealmController().findGroup(toJid);

        if (groupInfo != null) {
            ChatUser chatUser = new ChatUser();
            chatUser.setName(groupInfo.getGroupName());
            chatUser.setJid(groupInfo.getGroupJid());
            titleView.setTextColor(themeManager.getColor("HEADER"));
            titleView.setText(MessageHelper.getUsername(groupInfo.getGroupName()));
            groupInfo.addChangeListener(new RealmChangeListener<GroupInfo>() {
                @Override
                public void onChange(GroupInfo groupInfo) {
                    // Skips notifications for a group object that has been deleted from Realm.
                    if (!groupInfo.isValid()) {
                        return;
                    }
                    if (groupInfo == null) {
                        return;
                    }

                    GroupChatThreadActivity.this.groupInfo = groupInfo;
                    updateInfoVisibility();

                    titleView.setText(MessageHelper.getUsername(GroupChatThreadActivity.this.groupInfo.getGroupName()));
                }
            });

        } else {
            titleView.setText(MessageHelper.getUsername(toJid));
        }
    }


    /**
     * Restores the info icon. Callers pass false when they deselect the message themselves or
     * after a delete, and true when all flags for this jid must be cleared.
     */
    private void exitSelectionMode(boolean clearSelect) {
        selectionMode = false;
        infoButton.setImageResource(R.drawable.ic_info_white);
        if (clearSelect && new ChatMessageDao().countSelected(null, toJid) > 0) {
            new ChatMessageDao().clearSelectedMessages(null, toJid);
        }
    }

    private void enterSelectionMode() {
        //show the delete trash
        selectionMode = true;
        infoButton.setImageResource(R.drawable.ic_delete);
    }

    /**
     * The plural string is chosen only when more than one message is selected; 3 uses
     * delete_selected_messages with 3, while 1 and 0 use the singular string. The delete runs only
     * after the positive button is pressed.
     */
    private void confirmDeleteSelected() {
        try {
            long numToDelete = new ChatMessageDao().countSelected(null, toJid);
            String message = (numToDelete > 1) ?
                    getString(R.string.delete_selected_messages, numToDelete) :
                    getString(R.string.delete_selected_message, numToDelete);
            showConfirmDialog(null, message, getString(R.string.delete_caps), getString(R.string.cancel_caps), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMessages();
                }
            });
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, e.toString());
        }

    }

    private void updateInfoVisibility() {
        // Requires a non-empty user list and the current user's jid among the stored group users;
        // INVISIBLE keeps the bar's space in the layout.
        if (groupInfo != null && groupInfo.getGroupUsers().size() > 0 &&
                new GroupRealmController().findGroupUser(groupInfo.getGroupJid(), Prefs.getUserProfile().getJid()) != null) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A member returns at once; otherwise the room is left. The leave has its own try so a failure
     * there is logged apart from a failure of the membership check.
     */
    private void checkMembership() {
        try {
            GroupRealmController controller = new GroupRealmController();
            if (controller.isGroupMember(toJid, Prefs.getUserProfile().getJid())) {
                return;
            }

            try {
                MucManager.leaveRoom(groupInfo.getGroupJid());//we make sure we are out of the group.
            } catch (Exception e) {
                LogUtil.error(">>>", e.toString());
            }
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, e.toString());
        }

    }

    /**
     * Rebuilds a packet from the broadcast extras: mediaType image puts the thumbnail URL in the
     * body and text puts the "mess" extra. When the sender matches this group and no messages are
     * loaded yet, the thread is reloaded so the list gets bound; the non-forced scroll then moves
     * only when the view is already near the bottom.
     */
    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            org.jivesoftware.smack.packet.Message coreMsg = new org.jivesoftware.smack.packet.Message();
            DefaultExtensionElement ext = new DefaultExtensionElement("data", "data:jabber");

            String thumbImageUrl = intent.getStringExtra("thumbUrl");
            ext.setValue("mediaType", intent.getStringExtra("mediaType"));
            ext.setValue("url", intent.getStringExtra("url"));
            ext.setValue("thumbUrl", thumbImageUrl);
            coreMsg.addExtension(ext);
            coreMsg.setTo(intent.getStringExtra("to_user"));
            coreMsg.setFrom(intent.getStringExtra("messageFrom"));
            coreMsg.setPacketID(intent.getStringExtra("messageId"));

            Constants.MessageKind fileType = Constants.MessageKind.text; //text as default

            if (ext.getValue("mediaType").equals(Constants.MessageKind.image.toString())) {
                fileType = Constants.MessageKind.image;
                coreMsg.setBody(thumbImageUrl);

            } else if (ext.getValue("mediaType").equals(Constants.MessageKind.text.toString())) {
                fileType = Constants.MessageKind.text;
                coreMsg.setBody(intent.getStringExtra("mess"));
            }
            if (MessageHelper.isSameUser(toJid, coreMsg.getFrom()) && (messages == null || messages.size() == 0)) {
                loadThread(toJid);
            }
            scrollToBottom(false);
        }

    }

    /**
     * Filters typing broadcasts before touching the indicator: it ignores states created by this
     * user, states not from the active chat jid, states for a group the user is not in, and any
     * state before the adapter exists. Composing shows the indicator and scrolls when the Realm
     * update reports true; any other state hides it.
     */
    private class TypingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String remoteUserJid = intent.getStringExtra("messageFrom");
            String to = intent.getStringExtra("messageTo");
            String status = intent.getStringExtra("typing_status");
            String msgCreatorJid = intent.getStringExtra("msgCreatorJid");

            if (MessageHelper.isSameUser(Prefs.getUserProfile().getJid(), msgCreatorJid)) {
                return;
            }

            if (!MessageHelper.isSameUser(remoteUserJid, UniversalMessageListener.activeChatJid)) {
                return;
            }

            GroupRealmController controller = new GroupRealmController();

            if (!controller.isGroupMember(toJid, MessageHelper.stripResource(Prefs.getUserProfile().getJid()))) {
                LogUtil.debug("UniversamMessageListeners", "\n you are not in this group , so dont show typing icon");
                return;
            }

            LogUtil.debug("Receive", status);
            if (chatAdapter == null) {
                return;
            }
            if (status.equals(ChatState.composing.toString())) {
                if (showTypingIndicator(remoteUserJid)) {
                    scrollToBottom(false);
                }
            } else {
                hideTypingIndicator(remoteUserJid);
            }
        }
    }

    /**
     * After authentication the room is opened and joined again, so multiUserChat refers to a room
     * on the current connection, and send is re-enabled if text is waiting.
     */
    private class ConnectedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            multiUserChat = MucManager.openRoom(toJid);
            multiUserChat = MucManager.joinIfNotJoined(multiUserChat);
            setSendEnabled(true);
        }
    }

    /**
     * Losing the connection disables the send button until ConnectedReceiver enables it again.
     */
    private class DisconnectedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            setSendEnabled(false);
        }
    }


    /**
     * Enabling does nothing when the input is empty, so the button stays inactive until text is
     * typed.
     */
    private void setSendEnabled(boolean enable) {

        if (!enable) {
            sendButton.setImageDrawable(themeManager.getDrawable("CHAT_SEND_ICON_INACTIVE", this));
            sendButton.setClickable(false);
        } else {
            if (!(messageInput.getText().toString().length() > 0)) {
                return;
            }

            sendButton.setImageDrawable(themeManager.getDrawable("CHAT_SEND_ICON_ACTIVE", this));
            sendButton.setClickable(true);

        }
    }

    /**
     * The delete request lists every selected message of this group.
     */
    private void deleteMessages() {
        RealmResults<ChatMessage> chatMessages = new ChatMessageDao().findSelectedMessages(null, toJid);
        List<ChatMsgId> ids = new ArrayList<>();
        // Only the message ids go into the request.
        for (ChatMessage msg : chatMessages) {
            ids.add(new ChatMsgId(msg.getMsgId()));
        }
        RequestChatMsgDelete requestChatMsgDelete = new RequestChatMsgDelete();
        requestChatMsgDelete.setMsgIds(ids);
        sendDeleteRequest(requestChatMsgDelete);
    }

    /**
     * A null body only hides the progress, and a failure flag shows the server message. On success
     * the thread's messages for toJid are deleted locally and selection mode ends without clearing
     * flags. A transport error shows the HTTP message, or a generic one when no response exists.
     */
    private void sendDeleteRequest(RequestChatMsgDelete requestChatMsgDelete) {
        retrofit2.Call<com.taltatro.securemessengerr.network.ApiResponse> apiCall = ApiClient.getInstance()
                .createService(ChatApi.class, false)
                .deleteChatMessage(requestChatMsgDelete);
        showProgress();
        apiCall.enqueue(new BaseCallback<com.taltatro.securemessengerr.network.ApiResponse>(this) {
            @Override
            public void onSuccess(com.taltatro.securemessengerr.network.ApiResponse apiResponse) {
                if (apiResponse == null) {
                    hideProgress();
                    return;
                }
                if (!apiResponse.isSuccess()) {
                    hideProgress();
                    showToast("" + apiResponse.getMessage());
                    return;
                }
                try {
                    new ChatMessageDao().deleteMessagesByJid(null, toJid);
                    exitSelectionMode(false);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Progress is hidden even when the local deletion throws, since the exception
                    // is only printed.
                    hideProgress();
                }
            }

            @Override
            public void onResponseError(Response<com.taltatro.securemessengerr.network.ApiResponse> apiResponse) {
                hideProgress();
                if (apiResponse != null) {
                    showToast("" + apiResponse.message());
                } else {
                    showToast(getString(R.string.oops_message));
                }
            }
        });
    }

}
