/*
 * Screen for one broadcast list: it shows the messages stored locally, sends typed text or a
 * picked image to every recipient of the broadcast, and lets the user select and delete sent
 * entries. onCreate sets up the views. loadBroadcastData then reads the broadcast id from the
 * TO_USER extra, loads its details and messages from Realm, and fetches the server history when
 * the details exist and are not yet marked synced. A Realm change listener rebuilds the recipients
 * whenever the details change. A text send produces one packet per recipient, and only the first
 * is also recorded as the broadcast's own entry. Selection lives on the message rows in Realm,
 * while selectionMode only switches the toolbar icon and how clicks are handled; connection
 * broadcasts received between onStart and onStop switch the send button on and off.
 */
package com.taltatro.securemessengerr.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.UniversalMessageListener;
import com.taltatro.securemessengerr.chat.transport.MessageSender;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.chat.sync.ImageMessageSender;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.listeners.ChatMessageActionListener;
import com.taltatro.securemessengerr.listeners.ChatMessageClickListener;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.BroadcastApi;
import com.taltatro.securemessengerr.network.request.broadcast.BroadcastMsgId;
import com.taltatro.securemessengerr.network.request.broadcast.RequestDeleteBroadcastMsg;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastDetails;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastUsers;
import com.taltatro.securemessengerr.network.response.broadcast.ResponseGetBroadcastMessages;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.chat.ImagePreviewActivity;
import com.taltatro.securemessengerr.util.DataManagerHolder;
import com.taltatro.securemessengerr.util.DateUtils;
import com.taltatro.securemessengerr.util.FilePicker;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.NetworkUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.widget.WrapContentLinearLayoutManager;

import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;

/**
 * Acts as its own click listener for the toolbar, send and camera buttons, and as the adapter's
 * row click and action listener, so every row gesture comes back into the selection logic below.
 */
public class BroadcastThreadActivity extends BaseActivity
    implements View.OnClickListener, ChatMessageClickListener, ChatMessageActionListener {
  private final String TAG = "BroadcastThread";

  private BroadcastChatAdapter adapter;
  /**
   * Live Realm query of this broadcast's messages that backs the adapter; it stays null until
   * loadMessages finds results, and sendTextMessages retries the load when it is still null after
   * a send.
   */
  private RealmResults<ChatMessage> chatMessages;
  private ImageView backButton, cameraButton;
  ImageView createGroupButton, infoButton;
  EditText messageInput;
  ImageView sendButton;
  private RecyclerView messageList;

  private AuthenticatedReceiver authenticatedReceiver;
  private DisconnectedReceiver disconnectedReceiver;
  private WrapContentLinearLayoutManager layoutManager;
  /**
   * Broadcast id from the TO_USER extra, used as the Realm key, as broadcastId in outgoing
   * extensions and, parsed to an int, in the delete request.
   */
  private String toUser;
  private ThemeResources themeManager;
  /**
   * Username part of the own profile jid; Constants.userJidSuffix is appended wherever a full
   * sender jid is needed.
   */
  private String ownJid;
  /**
   * Jids of the broadcast's users, rebuilt by refreshRecipients; it is null before details load or
   * when there are no users, and then sendTextMessages does nothing.
   */
  private List<String> recipients;
  /**
   * True while rows are being picked for deletion; the picked state itself is stored on the
   * messages in Realm.
   */
  private boolean selectionMode;
  BroadcastDetails broadcastDetails;

  private String title = "";
  /**
   * Cleared when no broadcast id was passed; sendTypedMessage refuses to send while it is false.
   */
  private boolean chatAllowed = true;

  /**
   * Opens the full-size image in ImagePreviewActivity; only the URL is passed, and the view
   * argument is not used.
   */
  private void openImagePreview(View imageView, String fullUrl) {
    Intent intent = new Intent(this, ImagePreviewActivity.class);
    intent.putExtra("IMAGE_URL", fullUrl);
    startActivity(intent);
  }

  /**
   * Runs on every text change. The send icon becomes active and clickable only when the text is
   * non-empty, the network is up and XMPP is authenticated; if any of these fails, the icon is
   * greyed out and clicks are blocked.
   */
  private void updateSendIcon(CharSequence s) {
    if (s.length() > 0
        && NetworkUtil.isNetworkAvailable(BroadcastThreadActivity.this, false)
        && AppController.isXmppAuthenticated()) {
      sendButton.setImageDrawable(
          themeManager.getDrawable("CHAT_SEND_ICON_ACTIVE", BroadcastThreadActivity.this));
      sendButton.setClickable(true);
    } else {
      sendButton.setImageDrawable(
          themeManager.getDrawable("CHAT_SEND_ICON_INACTIVE", BroadcastThreadActivity.this));
      sendButton.setClickable(false);
    }
  }

  /**
   * Fans one text out to every recipient under one generated message id. For recipients a, b, c
   * and id X, a's packet is stored both in a's one-to-one chat and as broadcast entry X, while b
   * and c only get one-to-one chat rows. If the first packet comes back null, no broadcast entry
   * is written at all.
   */
  private void sendTextMessages(String message) {
    // With no recipients nothing is sent, and the typed text stays in the box.
    if (recipients == null) {
      return;
    }
    if (recipients.size() == 0) {
      return;
    }

    // Generated once, before the loop, so every recipient's packet and the broadcast entry share
    // the same id.
    String lastMsgId = MessageHelper.generateMessageId(toUser);

    for (int i = 0, l = recipients.size(); i < l; i++) {
      Message m =
          buildChatMessage(
              recipients.get(i), message, Constants.MessageKind.text, lastMsgId, null);
      // only the first message is stored locally as the broadcast entry
      if (m != null && i == 0) {
        // With both flags set, the packet is stored as a one-to-one chat row and, after its id is
        // replaced by lastMsgId, as the broadcast row.
        saveMessage(
            m,
            lastMsgId,
            Constants.ChatRowType.sender,
            Constants.MessageKind.text,
            null,
            true,
            true);
        // Also records the text against the broadcast id through MessageHelper, in addition to the
        // Realm row written above.
        MessageHelper.saveBroadcastMessage(
            BroadcastThreadActivity.this,
            toUser,
            lastMsgId,
            Constants.MessageKind.text.toString(),
            message,
            "",
            "");
      } else if (m != null) {
        // Later recipients only get a row in their one-to-one chat; msgId is null because no
        // broadcast entry is written for them.
        saveMessage(
            m, null, Constants.ChatRowType.sender, Constants.MessageKind.text, null, false, true);
      }
    }

    // If the initial load found nothing, loading is retried here so the new entry appears.
    if (chatMessages == null) {
      loadMessages(toUser);
    }
    // Clearing the input fires the text watcher, which greys out the send icon again.
    messageInput.setText("");
    scrollToBottom(true);
  }

  /**
   * Turns the server's broadcast history into local ChatMessage rows, each stored as a read,
   * outgoing message whose id is the server's broadcast message id. The details are marked synced
   * afterwards even when the list is null or empty, so loadBroadcastData will not fetch again.
   */
  private void saveBroadcastMessages(List<com.taltatro.securemessengerr.network.response.broadcast.Message> messages) {
    if (messages != null && messages.size() > 0) {
      String tmp = "";

      for (com.taltatro.securemessengerr.network.response.broadcast.Message m : messages) {
        ChatMessage message = new ChatMessage();
        message.setBroadcastId(String.valueOf(m.getBroadcastId()));
        message.setBroadcastMsgId(m.getBroadcastMsgId());
        message.setMsgId(m.getBroadcastMsgId());
        // The server type is lowercased, so TEXT is stored as text, the same spelling as the
        // Constants.MessageKind names.
        message.setMediaType(m.getType().toLowerCase());
        message.setMsgStatus(Constants.MessageStatus.read.getCode());
        message.setUserType(Constants.ChatRowType.sender.toString());
        message.setMsgText(m.getText());
        message.setImageFullUrl(m.getImage());
        message.setImageThumbUrl(m.getThumbImage());
        // The createdAt date string is read with the broadcast UTC pattern and stored three ways
        // below: msgTime in the standard UTC pattern, msgTimestamp as epoch millis, and msgDate in
        // the date-only pattern.
        String timestamp = m.getCreatedAt().getDate();
        String date = timestamp;
        message.setMsgTime(
            DateUtils.convertDateFormatUtc(
                date,
                getString(R.string.current_time_standard_utc_format_broadcast),
                getString(R.string.current_time_standard_utc_format)));
        message.setMsgTimestamp(
            DateUtils.parseMillisUtc(date, getString(R.string.current_time_standard_utc_format_broadcast)));
        // Converts msgTime with the same pattern on both sides, giving a string that reformatDate
        // then reduces to the date format.
        tmp =
            DateUtils.convertDateFormat(
                getString(R.string.current_time_standard_utc_format),
                getString(R.string.current_time_standard_utc_format),
                message.getMsgTime());
        message.setMsgDate(
            DateUtils.reformatDate(
                tmp,
                getString(R.string.current_time_standard_utc_format),
                getString(R.string.current_date_format)));
        // Each row is saved in its own call, with null passed as the realm.
        new BroadcastRealmController().saveMessage(null, message);
      }
    }
    // Because this runs after the loop, an exception while converting any message leaves the
    // details unsynced; because it sits outside the if, an empty reply still counts as synced.
    new BroadcastRealmController().markDetailsSynced(null, toUser);
  }

  /**
   * Writes one outgoing packet into up to two stores. With sendMessage, the repository converts
   * the packet into a one-to-one chat row. With saveMessage, the packet id is overwritten with
   * msgId and a second conversion is stored as the broadcast row. The chat-row conversion happens
   * before the id is overwritten. Text sends set both flags for the first recipient; image sends
   * set only saveMessage.
   */
  private void saveMessage(
      Message jmessage,
      String msgId,
      Constants.ChatRowType userType,
      Constants.MessageKind mainType,
      String imagePath,
      boolean saveMessage,
      boolean sendMessage) {
    if (sendMessage) {
      ChatMessage message =
          DataManagerHolder.getInstance(this)
              .getRepository()
              .messageFromPacket(BroadcastThreadActivity.this, jmessage, userType, mainType, imagePath);
      // The sender jid is set to the own username plus suffix in both branches, because these rows
      // are always outgoing.
      message.setFromJid(ownJid + Constants.userJidSuffix);
      new ChatMessageDao().insertMessage(null, message);
    }

    if (saveMessage) {
      // Changes the caller's packet; sendImage depends on this, since it reads getPacketID
      // afterwards to pass lastMsgId to the background sender.
      jmessage.setPacketID(msgId);

      ChatMessage message =
          DataManagerHolder.getInstance(this)
              .getRepository()
              .messageFromPacket(BroadcastThreadActivity.this, jmessage, userType, mainType, imagePath);
      message.setFromJid(ownJid + Constants.userJidSuffix);
      // Unlike the other Realm calls here, this one passes RealmHelper.getRealm() instead of null.
      new BroadcastRealmController().saveMessage(RealmHelper.getRealm(), message);
    }

    // A non-forced scroll only follows the new message when the user is already near the bottom.
    scrollToBottom(false);
  }

  /**
   * Creates a new adapter on each call, built on the live Realm results, so later inserts and
   * selection changes show without reloading. When the controller returns null, the old adapter
   * stays and null is returned.
   */
  private RealmResults<ChatMessage> loadMessages(String toUser) {
    chatMessages = new BroadcastRealmController().getBroadcastMessages(null, toUser);
    if (chatMessages != null) {
      adapter = new BroadcastChatAdapter(BroadcastThreadActivity.this, chatMessages, this, this);
      messageList.setAdapter(adapter);
      scrollToBottom(true);
    }
    return chatMessages;
  }

  /**
   * When forced, always jumps to the last item; otherwise only when the view is already near the
   * end. Example: with 20 items and item 17 the last visible, 20 - 17 = 3 is under 5, so it
   * scrolls to 19; with item 10 last visible, the gap is 10 and nothing moves.
   */
  private void scrollToBottom(boolean forced) {
    boolean shouldScroll = false;
    if (!forced) {
      // firstVisible receives the last visible position and lastVisible the total item count; a
      // position of 0, or -1 with no visible rows, never causes a scroll.
      int firstVisible = layoutManager.findLastVisibleItemPosition();
      int lastVisible = layoutManager.getItemCount();

      if (firstVisible > 0 && (lastVisible - firstVisible) < 5) {
        shouldScroll = true;
      }
    } else {
      shouldScroll = true;
    }

    if (!shouldScroll) {
      return;
    }

    // Skips the scroll when the list or adapter is missing or the list is empty, so no position
    // below 0 is ever requested.
    if (messageList != null && adapter != null && adapter.getItemCount() > 0) {
      messageList.scrollToPosition(adapter.getItemCount() - 1);
    }
  }

  /**
   * Leaves selection mode and restores the info icon. Only when clearDb is true are the
   * broadcast's selected rows also deselected in Realm; back and onDestroy pass true.
   */
  private void exitSelectionMode(boolean clearDb) {
    selectionMode = false;
    infoButton.setImageResource(R.drawable.ic_info_white);
    // clear message selection in db
    if (clearDb && new BroadcastRealmController().countSelectedMessages(null, toUser) > 0) {
      new BroadcastRealmController().deselectThreadMessages(null, toUser);
    }
  }

  /**
   * Collects the server ids of every selected row of the broadcast into a delete request. If any
   * step throws, for example parseInt on a non-numeric broadcastId, the error is logged and null
   * is returned. When no rows are selected, the request carries an empty id list.
   */
  private RequestDeleteBroadcastMsg buildDeleteRequest(String broadcastId) {
    RequestDeleteBroadcastMsg request = null;
    try {

      RealmResults<ChatMessage> selectedMessages = new BroadcastRealmController().getSelectedMessages(null, broadcastId);

      List<BroadcastMsgId> idsToDelete = new ArrayList<>();
      for(ChatMessage msg : selectedMessages)
      {
        BroadcastMsgId tmp = new BroadcastMsgId();
        tmp.setId(msg.getBroadcastMsgId());
        idsToDelete.add(tmp);
      }

      request = new RequestDeleteBroadcastMsg();
      // The same string that serves as the Realm key must parse as an int here.
      request.setBroadcastId(Integer.parseInt(broadcastId));
      request.setBroadcastMsgIds(idsToDelete);
    }
    catch(Exception e)
    {
      LogUtil.error("BroadcastThreadActivity", e.toString());
    }
    return request;
  }

  /**
   * Used by the connection receivers. Activating does nothing when the input is empty, which
   * leaves the icon as it was; deactivating always greys it out. Unlike updateSendIcon, it does
   * not check the network.
   */
  private void updateSendButtonState(boolean activate) {
    if (activate) {
      if (messageInput.getText().toString().length() <= 0) {
        return;
      }
      sendButton.setImageDrawable(
          themeManager.getDrawable("CHAT_SEND_ICON_ACTIVE", BroadcastThreadActivity.this));
      sendButton.setClickable(true);
    } else {
      sendButton.setImageDrawable(
          themeManager.getDrawable("CHAT_SEND_ICON_INACTIVE", BroadcastThreadActivity.this));
      sendButton.setClickable(false);
    }
  }

  /**
   * Runs on the connection-authenticated broadcast and re-enables sending when there is typed
   * text.
   */
  private class AuthenticatedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      BroadcastThreadActivity.this.updateSendButtonState(true);
    }
  }

  /**
   * Runs on the disconnected broadcast and disables the send button whatever the input holds.
   */
  private class DisconnectedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      BroadcastThreadActivity.this.updateSendButtonState(false);
    }
  }

  /**
   * Requests the broadcast's message history from the server while a progress indicator shows.
   * Only a non-null, successful reply is written to Realm, which also marks the details synced.
   * Null or unsuccessful replies are only logged and leave the details unsynced, so the next
   * opening tries again.
   */
  private void fetchBroadcastMessages(String toUser) {
    retrofit2.Call<ResponseGetBroadcastMessages> broadcastMsgCall =
        ApiClient.getInstance().createService(BroadcastApi.class, false).getBroadcastMessages(toUser);

    showProgress();

    broadcastMsgCall.enqueue(
        new BaseCallback<ResponseGetBroadcastMessages>(BroadcastThreadActivity.this) {
          @Override
          public void onSuccess(ResponseGetBroadcastMessages response) {
            hideProgress();

            if (response == null) {
              LogUtil.debug(TAG, getString(R.string.broadcast_sync_unsuccessfull));
              return;
            }
            if (!response.isSuccess()) {
              LogUtil.debug(TAG, getString(R.string.broadcast_sync_unsuccessfull));
              return;
            }
            List<com.taltatro.securemessengerr.network.response.broadcast.Message> messageList =
                    response.getMessages();
            // The adapter's RealmResults are live, so the saved rows appear without a manual
            // reload.
            saveBroadcastMessages(messageList);
          }

          @Override
          public void onResponseError(retrofit2.Response<ResponseGetBroadcastMessages> errorResponse) {
            hideProgress();
          }
        });
  }

  /**
   * Startup sequence, run once the views exist. If TO_USER is blank, it returns early with
   * chatAllowed false, leaving no adapter, header or text watcher. Otherwise it loads the details,
   * marks this chat active, fills the header and recipients, shows cached messages, and then syncs
   * from the server when online and not yet synced.
   */
  private void loadBroadcastData() {
    // Requires a stored user profile; ownJid keeps only the username part of its jid.
    ownJid = MessageHelper.getUsername(Prefs.getUserProfile().getJid());
    toUser = getIntent().getStringExtra("TO_USER");

    if (Validator.isBlank(toUser)) {
      chatAllowed = false;
      LogUtil.error("Broadcast", "Can't process null jabber id");
      return;
    }

    broadcastDetails = new BroadcastRealmController().getBroadcastDetails(null, toUser);

    // Marks this broadcast as the chat in view; onDestroy clears it again.
    UniversalMessageListener.getInstance().setActiveChatJid(toUser);
    updateHeader(broadcastDetails);

    messageInput.addTextChangedListener(
        new TextWatcher() {
          public void afterTextChanged(Editable s) {}

          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          public void onTextChanged(CharSequence s, int start, int before, int count) {
            BroadcastThreadActivity.this.updateSendIcon(s);
          }
        });

    // Cached messages are shown before any network fetch, so the screen is filled even offline.
    loadMessages(toUser);

    if(NetworkUtil.isNetworkAvailable(this, true))
    {
      // The details are read again here instead of reusing broadcastDetails; when they are
      // missing, the fetch is skipped.
      BroadcastDetails details = new BroadcastRealmController().getBroadcastDetails(null, toUser);
      if(details != null)
      {
        if(!details.isSynced())
        {
          fetchBroadcastMessages(toUser);
        }
      }
    }

  }

  /**
   * Rebuilds recipients from the broadcast's users. With no details the list is left untouched;
   * with zero users it becomes null, which blocks text sends.
   */
  private void refreshRecipients() {
    if (broadcastDetails == null) {
      return;
    }

    if (broadcastDetails.getBroadcastUsers().size() == 0) {
      recipients = null;
      return;
    }

    RealmList<BroadcastUsers> users = broadcastDetails.getBroadcastUsers();
    recipients = new ArrayList<>();
    for (BroadcastUsers user : users) {
      recipients.add(user.getUser().getJid());
    }
  }

  /**
   * Binds the views, stacks the list from the bottom so short threads sit next to the input,
   * themes the header and icons, and wires click listeners for info, send, back and camera. The
   * send icon starts inactive until text is typed.
   */
  private void initViews() {
    themeManager = ThemeResources.getInstance();
    RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.toolbar);

    messageList = (RecyclerView) findViewById(R.id.activity_chat_thread_recyclerViewMsgHolder);
    layoutManager = new WrapContentLinearLayoutManager(BroadcastThreadActivity.this);

    layoutManager.setStackFromEnd(true);
    messageList.setLayoutManager(layoutManager);

    cameraButton = (ImageView) findViewById(R.id.image_activity_chat_thread_camera);
    messageInput = (EditText) findViewById(R.id.activity_chat_thread_edt_msgInput);
    sendButton = (ImageView) findViewById(R.id.activity_chat_thread_iv_send);
    infoButton = (ImageView) findViewById(R.id.toolbar_iv_info);
    backButton = (ImageView) findViewById(R.id.toolbar_img_back);
    createGroupButton = (ImageView) findViewById(R.id.toolbar_iv_create_group);
    backButton = (ImageView) findViewById(R.id.toolbar_img_back);

    infoButton.setOnClickListener(this);
    sendButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    infoButton.setVisibility(View.VISIBLE);
    toolbar.setBackgroundColor(themeManager.getSecondaryColor("HEADER"));

    cameraButton.setImageDrawable(
        themeManager.getDrawable("CAMERA_CHAT_ICON", BroadcastThreadActivity.this));
    sendButton.setImageDrawable(
        themeManager.getDrawable("CHAT_SEND_ICON_INACTIVE", BroadcastThreadActivity.this));

    // setStatusBarColor exists only from API 21, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(themeManager.getSecondaryColor("HEADER"));
    }

    cameraButton.setOnClickListener(this);
  }

  /**
   * Asks for confirmation and shows the current selected count, for example Delete 3 selected
   * messages?; only the DELETE button leads to deleteSelectedMessages.
   */
  private void confirmDeleteMessages() {
    long count = new BroadcastRealmController().countSelectedMessages(null, toUser);
    String message = String.format("Delete %s selected messages?", count);
    String positiveText = "DELETE";
    String negativeText = "CANCEL";
    boolean cancelable = true;

    showAlertDialog(null, message, positiveText, negativeText, cancelable,
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            BroadcastThreadActivity.this.deleteSelectedMessages();
          }
        });
  }

  /**
   * Only sets the flag and swaps the info icon for a delete icon; the caller then toggles the row.
   */
  private void enterSelectionMode() {
    selectionMode = true;
    infoButton.setImageResource(R.drawable.ic_delete);
  }

  /**
   * Called from onStart; new receiver instances are created each time, and onStop removes them.
   */
  private void registerReceivers() {
    // register receiver
    authenticatedReceiver = new AuthenticatedReceiver();
    this.registerReceiver(authenticatedReceiver, new IntentFilter("com.connection.authenticated"));

    disconnectedReceiver = new DisconnectedReceiver();
    this.registerReceiver(disconnectedReceiver, new IntentFilter("com.connection.disconnected"));
  }

  private void unregisterReceivers() {
    // unregister receiver
    if (authenticatedReceiver != null) {
      this.unregisterReceiver(authenticatedReceiver);
    }

    if (disconnectedReceiver != null) {
      this.unregisterReceiver(disconnectedReceiver);
    }
  }

  /**
   * Outside selection mode, a tap opens the preview with the row's full image URL. In selection
   * mode, the tap toggles the row.
   */
  @Override
  public void onItemClick(int itemPosition, View view, ChatMessage selectedItem) {
    if (selectionMode) {
      if (selectedItem.isSelected()) {
        // A selected count below 2 means this row is the last one selected, so selection mode ends
        // before the row is deselected.
        if (new BroadcastRealmController().countSelectedMessages(null, toUser) < 2) {
          exitSelectionMode(false);
        }
        new BroadcastRealmController().deselectMessage(null, selectedItem);
      } else {
        new BroadcastRealmController().selectMessage(null, selectedItem);
      }
    } else {
      openImagePreview(view, selectedItem.getImageFullUrl());
    }
  }

  /**
   * Shows the broadcast name in the toolbar and fills recipients. A Realm change listener keeps
   * broadcastDetails and recipients current as the details change, and onDestroy removes it. With
   * null details the title keeps its earlier value, which starts out empty.
   */
  public void updateHeader(BroadcastDetails broadcastDetails) {
    TextView titleView = (TextView) findViewById(R.id.toolbar_tv_title);
    if (broadcastDetails != null) {
      title = broadcastDetails.getBroadcastName();
      broadcastDetails.addChangeListener(
          new RealmChangeListener<BroadcastDetails>() {
            @Override
            public void onChange(BroadcastDetails broadcastDetails) {
              BroadcastThreadActivity.this.broadcastDetails = broadcastDetails;
              refreshRecipients();
            }
          });

      refreshRecipients();
    }
    titleView.setTextColor(themeManager.getColor("HEADER"));
    // The concatenation shows a null name as the word null instead of throwing.
    titleView.setText(title + "");
  }

  /**
   * Sends a picked image as one broadcast entry. imageUrl, the local file URI from pickImage,
   * fills both url and thumbUrl of the extension. No one-to-one chat rows are written here; the
   * background sender receives the recipients and the entry id. A null or empty URL sends nothing.
   */
  public void sendImage(String imagePath, String imageUrl) {
    if (imageUrl == null || imageUrl.length() <= 0) {
      return;
    }

    String lastMsgId = MessageHelper.generateMessageId(toUser);
    Message m = buildExtensionMessage("", imageUrl, Constants.MessageKind.image, lastMsgId);

    if (m != null) {
      // saveMessage must run first: it sets the packet id to lastMsgId, which getPacketID then
      // passes to the sender.
      saveMessage(
          m, lastMsgId, Constants.ChatRowType.sender, Constants.MessageKind.image, imageUrl, true,
          false);
      new ImageMessageSender(toUser, recipients).sendInBackground(imageUrl, imagePath, m.getPacketID());
    }
    scrollToBottom(true);
  }

  /**
   * Builds an unaddressed packet carrying an extension element named data in the data:jabber
   * namespace, with mediaType, url and thumbUrl. Text gets empty URLs, and an image gets
   * mediaThumbUrl in both; other kinds get no URL fields. broadcastId and broadcastMsgId are added
   * only when msgId is not blank.
   */
  private Message buildExtensionMessage(
      String message,
      String mediaThumbUrl,
      Constants.MessageKind mainType,
      String msgId
       ) {
    Message m = new Message();
    DefaultExtensionElement element = new DefaultExtensionElement("data", "data:jabber");

    element.setValue("mediaType", mainType.toString());

    if (mainType == Constants.MessageKind.text) {
      element.setValue("url", "");
      element.setValue("thumbUrl", "");
    } else if (mainType == Constants.MessageKind.image) {
      element.setValue("url", mediaThumbUrl);
      element.setValue("thumbUrl", mediaThumbUrl);
    }
    if (!Validator.isBlank(msgId)) {
      element.setValue("broadcastId", toUser);
      element.setValue("broadcastMsgId", msgId);
    }
    m.addExtension(element);
    m.setBody(message);
    // The sender is set to the own username plus suffix; no recipient is set on this packet.
    m.setFrom(ownJid + Constants.userJidSuffix);
    return m;
  }

  /**
   * Hands one text for a single recipient to MessageSender.sendMessage, together with the
   * broadcast id and the shared message id; sendTextMessages skips a null result.
   */
  private Message buildChatMessage(
      String toJid,
      String message,
      Constants.MessageKind type,
      String msgId,
      String fileType) {
    return MessageSender.sendMessage(BroadcastThreadActivity.this, message, toJid, type, null, toUser, msgId);
  }

  /**
   * Builds a support AlertDialog. The positive button calls listener.onClick with a null view, and
   * the negative button only closes the dialog. String concatenation turns a null title, message
   * or button text into the word null instead of throwing.
   */
  @Override
  public void showAlertDialog(
      String title,
      String message,
      String positiveText,
      String negativeText,
      boolean cancelable,
      final View.OnClickListener listener) {
    AlertDialog.Builder alert = new AlertDialog.Builder(BroadcastThreadActivity.this);
    alert.setCancelable(cancelable);
    if (title != null) {
      alert.setTitle("" + title);
    }
    alert.setMessage("" + message);

    alert.setPositiveButton(
        "" + positiveText,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            listener.onClick(null);
          }
        });

    alert.setNegativeButton(
        "" + negativeText,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {}
        });

    alert.create().show();
  }

  /**
   * A long press starts selection mode and toggles the pressed row. Inside selection mode,
   * releasing the last selected row ends the mode first.
   */
  @Override
  public void onItemLongClick(int position, View sharedImageView, ChatMessage selectedItem) {
    if (selectionMode) {
      if (selectedItem.isSelected()) {
        if (new BroadcastRealmController().countSelectedMessages(null, toUser) < 2) {
          exitSelectionMode(false);
        }
      }
    } else {
      // After entering the mode, control falls through to the toggle below, so the long-pressed
      // row becomes the first selection.
      enterSelectionMode();
    }

    if (selectedItem.isSelected()) {
      new BroadcastRealmController().deselectMessage(null, selectedItem);
    } else {
      new BroadcastRealmController().selectMessage(null, selectedItem);
    }
  }

  /**
   * Acts like a tap while in selection mode and does nothing otherwise.
   */
  @Override
  public void onReply(int position, View sharedImageView, ChatMessage selectedItem) {
    if (selectionMode) {
      if (selectedItem.isSelected()) {
        if (new BroadcastRealmController().countSelectedMessages(null, toUser) < 2) {
          exitSelectionMode(false);
        }
        new BroadcastRealmController().deselectMessage(null, selectedItem);
      } else {
        new BroadcastRealmController().selectMessage(null, selectedItem);
      }
    }
  }

  /**
   * Handled the same way as a long press: enters selection mode if needed and toggles the row.
   */
  @Override
  public void onForward(int position, View sharedImageView, ChatMessage selectedItem) {
    if (selectionMode) {
      if (selectedItem.isSelected()) {
        if (new BroadcastRealmController().countSelectedMessages(null, toUser) < 2) {
          exitSelectionMode(false);
        }
      }
    } else {
      enterSelectionMode();
    }

    if (selectedItem.isSelected()) {
      new BroadcastRealmController().deselectMessage(null, selectedItem);
    } else {
      new BroadcastRealmController().selectMessage(null, selectedItem);
    }
  }

  /**
   * Back first leaves selection mode and clears the selection in Realm; only a second press closes
   * the screen.
   */
  @Override
  public void onBackPressed() {
    if (selectionMode) {
      exitSelectionMode(true);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Info opens BroadcastInfoActivity with the same TO_USER, or asks to delete when in selection
   * mode. The camera check is a separate if and needs both network and XMPP authentication before
   * the picker opens.
   */
  @Override
  public void onClick(View view) {
    if (view == infoButton) {
      if (selectionMode) {
        confirmDeleteMessages();
      } else {
        Intent infoIntent = new Intent(this, BroadcastInfoActivity.class);
        infoIntent.putExtra("TO_USER", toUser);
        startActivity(infoIntent);
      }
    } else if (view == sendButton) {
      // The send button goes through sendTypedMessage, which checks chatAllowed and the
      // connection before sending the trimmed text.
      sendTypedMessage();
    } else if (view == backButton) {
      onBackPressed();
    }

    if (view == cameraButton
        && NetworkUtil.isNetworkAvailable(BroadcastThreadActivity.this, true)) {
      if (AppController.isXmppAuthenticated()) {
        pickImage();
      }
    }
  }

  /**
   * initViews must run before loadBroadcastData, which uses messageInput, messageList and the
   * layout manager.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_thread);
    initViews();
    loadBroadcastData();
  }

  /**
   * Clears any leftover selection in Realm, releases the active chat jid and detaches the details
   * listener; isValid skips the removal when the Realm object is no longer usable.
   */
  @Override
  protected void onDestroy() {
    exitSelectionMode(true);
    super.onDestroy();
    UniversalMessageListener.getInstance().clearActiveChatJid();

    if (broadcastDetails != null) {
      if (broadcastDetails.isValid()) {
        broadcastDetails.removeAllChangeListeners();
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // AppController.isLoggedIn is true only between onResume and onPause.
    AppController.isLoggedIn = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    AppController.isLoggedIn = true;
  }

  @Override
  protected void onStart() {
    super.onStart();
    registerReceivers();
  }

  @Override
  protected void onStop() {
    super.onStop();
    unregisterReceivers();
  }

  /**
   * Entry point for the send button. Returns without sending when no broadcast id was passed, when
   * XMPP is not authenticated, or when the text is only whitespace; otherwise it sends the trimmed
   * text, so "  hi " becomes "hi".
   */
  public void sendTypedMessage() {

    if (!chatAllowed) {
      LogUtil.error("ChatThread", "cannot send message , chat is not ok");
      return;
    }

    if (AppController.isXmppAuthenticated()) {
      String messageText = messageInput.getText().toString().trim();
      if (!messageText.equals("")) {
        sendTextMessages(messageText);
      }
    }
  }

  /**
   * Shows the file picker. Every picker error shows the under-10 MB toast, whatever its message.
   * On success the path is normalised and sent, with its file URI as the image URL.
   */
  public void pickImage() {
    FilePicker.show(getSupportFragmentManager(), new FilePicker.UploadCallback() {
      @Override
      public void onError(String errorMessage) {
        LogUtil.debug(">>>>>>>", "FAIL MESSAGE: " + errorMessage);
        MessageHelper.showToast(
            BroadcastThreadActivity.this,
            BroadcastThreadActivity.this.getString(R.string.image_size_less_10_mb));
      }

      @Override
      public void onImageSelected(String filename, String filePath) {
        LogUtil.debug(">>>>>>>", "PATH: " + filePath);
        filePath = filePath.replace("file:////", "/");
        String thumbPath =
            DataManagerHolder.getInstance(BroadcastThreadActivity.this).getRepository().toFileUri(filePath)
                .toString();
        sendImage(filePath, thumbPath);
      }
    });
  }

  /**
   * Sends the selected rows' server ids for deletion. On success the broadcast's latest message is
   * refreshed and selection mode ends, and finally hides the progress even if that throws. On an
   * error response only the progress is hidden, and the selection stays.
   */
  public void deleteSelectedMessages()
  {
    RequestDeleteBroadcastMsg request = buildDeleteRequest(toUser);
    retrofit2.Call<ApiResponse> uploadCall =
        ApiClient.getInstance().createService(BroadcastApi.class, false).deleteBroadcastMessages(request);

    showProgress();

    uploadCall.enqueue(
        new BaseCallback<ApiResponse>(BroadcastThreadActivity.this) {
          @Override
          public void onSuccess(ApiResponse response) {
            LogUtil.debug(TAG, "" + response.getMessage());
            try {
              // exitSelectionMode(false) leaves the Realm selection flags as they are.
              new BroadcastRealmController().refreshLatestMessage(null, toUser);
              exitSelectionMode(false);
            }
            catch(Exception e)
            {
              LogUtil.error("BroadcastThreadActivity", e.toString());
            }
            finally {
              hideProgress();
            }
          }

          @Override
          public void onResponseError(retrofit2.Response<ApiResponse> errorResponse) {

            LogUtil.debug(TAG, "error in save broadcast message on server");
            hideProgress();
          }
        });
  }
}
