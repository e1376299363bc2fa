/*
 * Runs the chat screen for one peer or group jid taken from the launching intent. initFromIntent
 * checks the local contact, sets the toolbar and creates the XMPP chat, then ensureSession gets a
 * session key, either from the stored thread or through a server exchange, before loadMessages
 * binds the live Realm results to ChatAdapter. Outgoing text is encrypted with that key and sent
 * through MessageSender, and images go through ImageMessageSender; each outgoing message is also
 * stored locally as a pending row. Receivers registered between onStart and onStop update typing
 * state and send-button availability. selectionMode and the DAO's selected flags together drive
 * multi-select delete.
 */
package com.taltatro.securemessengerr.ui.chat;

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
import com.taltatro.securemessengerr.chat.UniversalMessageListener;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.chatobjects.ChatThreads;
import com.taltatro.securemessengerr.chat.chatobjects.ChatUser;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.chat.realm.ContactRealmController;
import com.taltatro.securemessengerr.chat.sync.ImageMessageSender;
import com.taltatro.securemessengerr.chat.sync.SendReadStatusTask;
import com.taltatro.securemessengerr.chat.transport.MessageSender;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.listeners.ChatMessageActionListener;
import com.taltatro.securemessengerr.listeners.ChatMessageClickListener;
import com.taltatro.securemessengerr.listeners.StringCallback;
import com.taltatro.securemessengerr.locker.LockService;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.AuthApi;
import com.taltatro.securemessengerr.network.api.ChatApi;
import com.taltatro.securemessengerr.network.request.auth.SSKRequest;
import com.taltatro.securemessengerr.network.request.broadcast.ChatMsgId;
import com.taltatro.securemessengerr.network.request.chatmessage.RequestChatMsgDelete;
import com.taltatro.securemessengerr.network.response.auth.SSKResponse;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.contacts.ContactsDetailActivity;
import com.taltatro.securemessengerr.ui.contacts.ContactsSelectionActivity;
import com.taltatro.securemessengerr.util.ChatCipher;
import com.taltatro.securemessengerr.util.ContactSync;
import com.taltatro.securemessengerr.util.DataManagerHolder;
import com.taltatro.securemessengerr.util.FilePicker;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.ChatNotificationUtils;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.NetworkUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.widget.WrapContentLinearLayoutManager;

import io.realm.RealmResults;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smackx.chatstates.ChatState;

/**
 * Acts as its own click and item listener, so the adapter and toolbar buttons all report back to
 * the methods below.
 */
public class ChatThreadActivity extends BaseActivity implements View.OnClickListener, ChatMessageClickListener, ChatMessageActionListener
{
	private RecyclerView recyclerView;
	private ChatAdapter adapter;
	/**
	 * Live query over this thread's stored messages. A null or empty value is read as "no thread
	 * yet", and several paths then call ensureSession so the list gets bound.
	 */
	private RealmResults<ChatMessage> messages;
	private ChatUser chatUser;
	private ImageView backButton, cameraButton, sendButton, infoButton, createGroupButton;
	/**
	 * While true, taps, replies and forwards toggle the selected flag, and the info button acts as
	 * delete.
	 */
	private boolean selectionMode;
	private WrapContentLinearLayoutManager layoutManager;
	private EditText messageInput;
	private LinearLayout bottomLayout;
	/**
	 * Starts empty so the lifecycle callbacks have a value before initFromIntent sets the peer
	 * jid; myJid holds only the username part of the user's own jid.
	 */
	private String toJid = "", myJid;
	Chat chat;
	/**
	 * Stays null until ensureSession or the exchange callback fills it; while it is empty, sending
	 * text or images is refused with a connectivity toast.
	 */
	private String sessionKey;
	private ChatCipher cipher;
	private long contactId;
	/**
	 * chatOk turns false when the intent has no jid or the contact is unknown. typingActive makes
	 * sure only one typing timeout is pending at a time.
	 */
	private boolean chatOk = true, typingActive = false;
	private ChatThreadActivity.TypingStatusReceiver typingReceiver;
	private ChatThreadActivity.ChatMessageReceiver messageReceiver;
	private ChatThreadActivity.AuthenticatedReceiver authReceiver;
	private ChatThreadActivity.DisconnectedReceiver disconnectReceiver;
	private ThemeResources themeManager;

	/**
	 * Receives the delayed message scheduled in onTypingStarted and clears the peer's typing flag
	 * ten seconds after the first composing event.
	 */
	Handler typingTimeoutHandler = new Handler(){


		@Override
		public void handleMessage(Message msg)
		{
			// after timeout remove typing status
			onTypingStopped(toJid);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_chat_thread);


		// Views must exist before initFromIntent runs, because it touches messageInput, the
		// toolbar buttons and themeManager.
		initViews();
		initFromIntent(getIntent());
	}

	@Override
	protected void onDestroy()
	{
		// Clears any selected flags left in the store so a reopened thread does not start with
		// hidden selections.
		exitSelectionMode(true);
		super.onDestroy();
		// Sends a paused state so the peer stops showing this user as typing, and clears the local
		// typing flag for the peer.
		sendChatState(ChatState.paused);
		onTypingStopped(toJid);
		UniversalMessageListener.getInstance().clearActiveChatJid();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		initFromIntent(intent);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The flag is true only between onResume and onPause.
		AppController.isLoggedIn = false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AppController.isLoggedIn = true;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Marks the thread read, clears this peer's notification and starts listening for
		// broadcasts; onStop undoes the registration.
		syncThreadStatus();
		ChatNotificationUtils.cancelNotification(this, toJid);
		registerReceivers();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		unregisterReceivers();
		// Marks the thread read again so messages that arrived while the screen was visible do not
		// count as unread.
		new ChatMessageDao().markThreadRead(null, toJid);
	}

	public void sendTypedMessage()
	{

		// The guards run in a fixed order: a valid chat, then a session key, then an authenticated
		// XMPP connection. A missing key is shown as a connection problem.
		if (!chatOk)
		{
			LogUtil.error("ChatThread", "cannot send message , chat is not ok");
			return;
		}

		if (TextUtils.isEmpty(sessionKey))
		{
			MessageHelper.showToast(this,
					getString(R.string.no_internet_connection_pls_chk_connection));
			return;
		}

		if (!AppController.isXmppAuthenticated())
			return;

		// Trimming means whitespace-only input is never sent.
		String messageText = messageInput.getText().toString().trim();

		if (!messageText.equals(""))
		{

			// createMessage encrypts and sends in one step; a non-null result is then stored
			// locally as a pending sender row.
			org.jivesoftware.smack.packet.Message message = createMessage(null, messageText, Constants.MessageKind.text, null);

			if (message != null)
			{
				appendMessage(message, Constants.ChatRowType.sender, Constants.MessageKind.text, null, true);

				// The first message in a new thread creates rows that the unbound list has not
				// shown yet, so ensureSession is called to bind it.
				if (messages == null || messages.size() == 0)
					ensureSession(toJid);

			}

			// The input is cleared even when the send returned null.
			messageInput.setText("");
			scrollToBottom(true);
		}
	}

	public void pickImage()
	{

		FilePicker.show(getSupportFragmentManager(), new FilePicker.UploadCallback()
		{

			@Override
			public void onError(String msg)
			{
				LogUtil.debug(">>>>>>>", "FAIL MESSAGE: " + msg);
				MessageHelper.showToast(ChatThreadActivity.this, msg);
			}

			@Override
			public void onImageSelected(String fileName, String path)
			{
				LogUtil.debug(">>>>>>>", "PATH: " + path);
				path = path.replace("file:////", "/");

				String url = DataManagerHolder.getInstance(ChatThreadActivity.this).getRepository()
						.toFileUri(path).toString();
				// The plain path is used for the upload, and the URI is used as the local image
				// source and the packet url.
				sendImage(path, url);
			}
		});
	}

	public boolean onTypingStarted(String jid)
	{

		// The timeout is scheduled only on the first composing event. Later composing events do
		// not postpone it until onTypingStopped resets the flag.
		if (!typingActive)
		{
			typingTimeoutHandler.sendEmptyMessageDelayed(0, 1000 * 10);
		}
		typingActive = true;
		// The DAO result tells the typing receiver whether a scroll is worth doing.
		return new ChatMessageDao().updateTypingStatus(null, jid, true);
	}

	public void onTypingStopped(String jid)
	{
		new ChatMessageDao().clearTypingStatus(null, jid, true);
		typingActive = false;

	}

	/**
	 * Builds chatUser from the stored contact, then hides controls that do not apply. Admin jids
	 * lose the info and group buttons and the input bar. Missing, deleted or inactive contacts
	 * lose the input bar and the group button.
	 */
	public void updateTitle(String jid, String defaultName)
	{

		TextView title = (TextView) findViewById(R.id.toolbar_tv_title);
		ContactData chatData = new ContactRealmController().findContact(jid);
		if (chatData != null)
		{
			chatUser = new ChatUser();
			chatUser.setName(chatData.getName());
			chatUser.setJid(chatData.getJid());
			chatUser.setMobile(chatData.getMobile());
			chatUser.setProfilePic(chatData.getProfilePicture());
			title.setText(chatData.getName());
		}
		else
			title.setText(defaultName);

		if (MessageHelper.isAdminJid(jid))
		{
			infoButton.setVisibility(View.INVISIBLE);
			infoButton.setOnClickListener(null);
			createGroupButton.setVisibility(View.INVISIBLE);
			createGroupButton.setOnClickListener(null);
			hideBottomBar();
		}
		ContactData contactData = new ContactRealmController().findContact(jid);
		if (contactData == null || (contactData.isUserDeleted() || contactData.isActive() == 0))
		{
			// The toast appears only when the contact exists but is deleted or inactive. A contact
			// that is simply missing hides the bar without a toast.
			if (contactData != null && (contactData.isUserDeleted() || contactData.isActive() == 0))
			{
				MessageHelper.showToast(this, getString(R.string.user_deleted));
			}
			hideBottomBar();
			createGroupButton.setVisibility(View.INVISIBLE);
			createGroupButton.setOnClickListener(null);
		}

		title.setTextColor(themeManager.getColor("HEADER"));
		// Overrides the earlier setText: the stored contact name wins when it is not blank,
		// otherwise the intent's name is shown.
		title.setText(((chatUser != null) && (!Validator.isBlank(chatUser.getName()))) ? chatUser.getName() : defaultName);
	}

	@Override
	public void onItemClick(int position, View view, final ChatMessage message)
	{
		// Deselecting the last selected message also leaves selection mode. It passes false so the
		// row is cleared by the deselect call that follows rather than by a bulk clear.
		if (selectionMode)
		{
			if (message.isSelected())
			{
				if (new ChatMessageDao().countSelected(null, toJid) < 2)
					exitSelectionMode(false);
				new ChatMessageDao().deselectMessage(null, message);
			}
			else
			{
				new ChatMessageDao().selectMessage(null, message);
			}
		}
		else
		{
			// Outside selection mode, a tap opens the full-size image preview.
			openImagePreview(view, message.getImageFullUrl());
		}

	}

	@Override
	public void onClick(View view)
	{
		// Only the info and group branches assign intent; every other branch returns before
		// startActivity.
		Intent intent;

		if (view == infoButton)
		{
			// In selection mode the info button shows the delete icon, so it opens the delete
			// confirmation instead of contact details.
			if (selectionMode)
			{
				confirmDeleteSelected();
				return;
			}
			intent = new Intent(this, ContactsDetailActivity.class);
			if (chatUser != null)
			{
				ContactData data = new ContactData();
				data.setName(chatUser.getName());
				data.setProfilePicture(chatUser.getProfilePic());
				data.setMobile(chatUser.getMobile());
				data.setJid(toJid);

				intent.putExtra("CONTACT_DATA", data);
			}
		}
		else if (view == createGroupButton)
		{
			intent = new Intent(this, ContactsSelectionActivity.class);
			intent.putExtra("FROM", "CHAT_THREAD_ACTIVITY");
			intent.putExtra("TO_USER", toJid);
		}
		else if (view == backButton)
		{
			onBackPressed();
			return;
		}
		else if (view == sendButton)
		{
			sendTypedMessage();
			return;
		}
		else if (view == cameraButton)
		{
			// Image picking requires both a network connection and an authenticated XMPP session.
			if (!NetworkUtil.isNetworkAvailable(this, true))
				return;
			else
			{
				if (!AppController.isXmppAuthenticated())
				{
					return;
				}
				pickImage();
				return;
			}
		}
		else
		{
			return;
		}

		startActivity(intent);
	}

	@Override
	public void onItemLongClick(int position, View view, ChatMessage message)
	{
		// A long click starts selection mode, or leaves it when the last selected message is
		// long-clicked. In both cases the message's own flag is then toggled.
		if (selectionMode)
		{
			if (message.isSelected() && new ChatMessageDao().countSelected(null, toJid) < 2)
			{
				exitSelectionMode(false);
			}
		}
		else
		{
			enterSelectionMode();
		}

		if (message.isSelected())
		{
			new ChatMessageDao().deselectMessage(null, message);
		}
		else
		{
			new ChatMessageDao().selectMessage(null, message);
		}

	}

	public void sendImage(String fullPath, String url)
	{

		if (TextUtils.isEmpty(sessionKey))
		{
			MessageHelper.showToast(this,
					getString(R.string.no_internet_connection_pls_chk_connection));
			return;
		}

		if (url == null || url.length() <= 0)
			return;

		org.jivesoftware.smack.packet.Message message = null;
		// The current time in milliseconds becomes the packet id, so the local pending row and the
		// background upload refer to the same message.
		String packetId = String.valueOf(System.currentTimeMillis());
		message = buildExtensionMessage("", url, Constants.MessageKind.image, packetId);

		if (message != null)
		{
			appendMessage(message, Constants.ChatRowType.sender, Constants.MessageKind.image, url, true);

			if (messages == null || messages.size() == 0)
				ensureSession(toJid);
			// The upload runs in the background with the current chat, key and cipher. The packet
			// id lets the pending row be matched when it finishes.
			new ImageMessageSender(chat, toJid, sessionKey, cipher).uploadInBackground(url,
					fullPath, message.getPacketID());
		}

		scrollToBottom(true);
	}

	@Override
	public void onBackPressed()
	{
		// Back first leaves selection mode and clears the selection; only a second press goes to
		// the home screen.
		if (selectionMode)
		{
			exitSelectionMode(true);
		}
		else
		{
			AppController.getInstance().goToHome(this);
		}
	}

	@Override
	public void onReply(int position, View view, ChatMessage message)
	{
		// Outside selection mode, reply does nothing.
		if (selectionMode)
		{
			if (message.isSelected())
			{
				if (new ChatMessageDao().countSelected(null, toJid) < 2)
					exitSelectionMode(false);
				new ChatMessageDao().deselectMessage(null, message);
			}
			else
			{
				new ChatMessageDao().selectMessage(null, message);
			}
		}
	}

	@Override
	public void onForward(int position, View view, ChatMessage message)
	{
		if (selectionMode)
		{
			if (message.isSelected())
			{
				if (new ChatMessageDao().countSelected(null, toJid) < 2)
					exitSelectionMode(false);
				new ChatMessageDao().deselectMessage(null, message);
			}
			else
			{
				new ChatMessageDao().selectMessage(null, message);
			}
		}
		else
		{
			// Outside selection mode, forward behaves like a long click: it enters selection mode
			// and selects the message.
			enterSelectionMode();

			if (message.isSelected())
			{
				new ChatMessageDao().deselectMessage(null, message);
			}
			else
			{
				new ChatMessageDao().selectMessage(null, message);
			}
		}
	}

	private org.jivesoftware.smack.packet.Message createMessage(String url, String messageText, Constants.MessageKind type,
								  String packetId)
	{
		String to = toJid;
		// The text is URL-encoded before encryption, and the ciphertext is what MessageSender
		// sends. cipher and sessionKey must already be set.
		messageText = MessageHelper.urlEncode(messageText);
		String encrypted = cipher.encryptWithCipher(messageText, sessionKey);
		return MessageSender.sendMessageWithChat(chat, this, encrypted, to, type, packetId, url);
	}

	private void sendChatState(ChatState chatState)
	{
		String to = toJid;
		// The input's tag records the last chat state sent.
		setTypingTag(chatState);
		MessageSender.sendChatState(chat, this, to, chatState);
	}

	private void setTypingTag(ChatState chatState)
	{
		if (messageInput != null)
			messageInput.setTag(chatState.toString());
	}

	private void initFromIntent(Intent intent)
	{
		// Shows the PIN screen on top when the app lock is active; the thread still initialises
		// underneath.
		if (LockService.isLockActive())
		{
			LockService.showPinScreen(this, false);
		}
		// Resets key and cipher so a new intent for another peer never reuses the previous
		// thread's key.
		sessionKey = null;
		cipher = new ChatCipher();

		myJid = MessageHelper.getUsername(Prefs.getUserProfile().getJid());
		toJid = intent.getStringExtra("TO_USER");
		String userName = getIntent().getStringExtra("TO_USERNAME") + "";

		LogUtil.debug(">>>>>", "NAME1: " + userName);
		LogUtil.debug(">>>>>", "JID1: " + toJid);

		if (toJid == null)
		{
			chatOk = false;
			LogUtil.error("CHAT-THREAD", "Can't process null jabber id");
			return;
		}
		else
		{
			if (MessageHelper.isAdminJid(toJid))
			{
				// Admin threads have no contact row and use contact id 0 in the key exchange.
				contactId = 0;
			}
			else
			{


				ContactData data = new ContactRealmController().findContact(toJid);
				if (data == null)
				{
					// An unknown contact starts a contact sync and closes the screen; no chat or
					// session is set up.
					MessageHelper.showToast(ChatThreadActivity.this, getString(R.string.contact_syncing));
					syncContacts();
					chatOk = false;
					finish();
					return;
				}
				else
				{
					contactId = data.getId();
				}
			}
		}

		// Marks this jid as the open chat with the global listener; onDestroy clears it.
		UniversalMessageListener.getInstance().setActiveChatJid(toJid);

		updateTitle(toJid, userName);
		chat = MessageSender.createChat(toJid);
		messageInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int i, int i2, int i3)
			{
				updateSendButton(s);
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}
		});
		// Runs last, because it may load messages that need chatUser, which is set by updateTitle.
		ensureSession(toJid);
	}

	private void updateSendButton(CharSequence s)
	{

		ChatState typingState;

		// Send is enabled only with non-empty text, a network and an authenticated session. Each
		// text change also sends composing or paused to the peer.
		if (s.length() > 0 && NetworkUtil.isNetworkAvailable(this, false)
				&& AppController.isXmppAuthenticated())
		{
			sendButton.setImageDrawable(themeManager.getDrawable("CHAT_SEND_ICON_ACTIVE", this));
			sendButton.setClickable(true);
			typingState = ChatState.composing;
		}
		else
		{
			sendButton.setImageDrawable(themeManager.getDrawable("CHAT_SEND_ICON_INACTIVE", this));
			sendButton.setClickable(false);
			typingState = ChatState.paused;
		}

		sendChatState(typingState);

	}

	private void ensureSession(String toJid)
	{
		// Looks up the thread by the field toJid; the parameter is used for the exchange and the
		// loading.
		ChatThreads thread = new ChatMessageDao().getChatThread(null, this.toJid);

		if (TextUtils.isEmpty(sessionKey))
		{
			// No stored thread: exchange a new key with reset true, which saves it as a new thread
			// key. Loading happens in the exchange callback.
			if (thread == null)
			{
				exchangeSessionKey(toJid, true);
				return;
			}
			else
			{
				// Thread with no key: exchange with reset false, which updates the stored key when
				// the response arrives.
				if (TextUtils.isEmpty(thread.getSessionKey()))
				{
					exchangeSessionKey(toJid, false);
					new ChatMessageDao().clearSessionKey(null, toJid);
					return;
				}
				// Thread with a stored key: adopt it and fall through to loading.
				sessionKey = thread.getSessionKey();
			}
		}

		loadMessages(toJid);
	}

	private void exitSelectionMode(boolean clear)
	{
		selectionMode = false;
		infoButton.setImageResource(R.drawable.ic_info_white);
		// Callers pass false when the remaining selected message is about to be deselected by the
		// caller itself.
		if (clear)
		{
			if (new ChatMessageDao().countSelected(null, toJid) > 0)
				new ChatMessageDao().clearSelectedMessages(null, toJid);
		}
	}

	private void enterSelectionMode()
	{
		selectionMode = true;
		infoButton.setImageResource(R.drawable.ic_delete);
	}

	private void syncThreadStatus()
	{
		new ChatMessageDao().markThreadRead(null, toJid);
		// A blank jid skips the server read-status task, though the local thread is still marked
		// read.
		if (!Validator.isBlank(toJid))
		{
			new SendReadStatusTask(this, toJid).execute();
		}
	}

	private void hideBottomBar()
	{
		bottomLayout.setVisibility(View.INVISIBLE);
		// Setting the height to 0 as well as making it invisible keeps the bar from taking space
		// in the layout.
		bottomLayout.getLayoutParams().height = 0;
	}

	private void confirmDeleteSelected()
	{
		try
		{
			long c = new ChatMessageDao().countSelected(null, toJid);
			// The count picks the string, for example 3 uses the plural delete_selected_messages
			// with 3 and 1 uses the singular one. Any failure is only logged.
			showConfirmDialog(null, c > 1 ? getString(R.string.delete_selected_messages, c)
					: getString(R.string.delete_selected_message, c), getString(R.string.delete_caps),
					getString(R.string.cancel_caps), true, new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							deleteSelectedMessages();
						}
					});
		}
		catch (Exception e)
		{
			LogUtil.error("ChatThreadActivity", e.toString());
		}
	}

	private void deleteSelectedMessages()
	{
		RealmResults<ChatMessage> selectedMessages = new ChatMessageDao().findSelectedMessages(null,
				toJid);
		List<ChatMsgId> msgListToDelete = new ArrayList<>();
		// Collects the server ids of every selected row into one delete request.
		for (ChatMessage chatMessage : selectedMessages)
		{
			msgListToDelete.add(new ChatMsgId(chatMessage.getMsgId()));
		}

		RequestChatMsgDelete requestBody = new RequestChatMsgDelete();
		requestBody.setMsgIds(msgListToDelete);
		deleteMessages(requestBody);
	}

	private void loadMessages(String jid)
	{


		// The adapter receives the session key, so this must run after the key is known. That is
		// why ensureSession and the exchange callback call it last.
		messages = new ChatMessageDao().getThreadMessages(null, jid);
		if (messages != null)
		{
			adapter = new ChatAdapter(ChatThreadActivity.this, chatUser, messages, this, ChatThreadActivity.this, sessionKey);
			recyclerView.setAdapter(adapter);
			scrollToBottom(true);
		}
	}

	private void registerReceivers()
	{
		// Fresh receivers are created on every onStart, and each is unregistered in onStop. The
		// four actions cover incoming chat messages, typing status, connection authenticated and
		// connection disconnected.
		messageReceiver = new ChatThreadActivity.ChatMessageReceiver();
		registerReceiver(messageReceiver, new IntentFilter(
				"com.appster.securemessenger.ChatMessage"));
		typingReceiver = new ChatThreadActivity.TypingStatusReceiver();
		registerReceiver(typingReceiver, new IntentFilter(
				"com.appster.securemessenger.TypingStatus"));
		authReceiver = new AuthenticatedReceiver();
		registerReceiver(authReceiver, new IntentFilter("com.connection.authenticated"));
		disconnectReceiver = new DisconnectedReceiver();
		registerReceiver(disconnectReceiver, new IntentFilter("com.connection.disconnected"));
	}

	private void unregisterReceivers()
	{
		// The null checks cover a stop that happens before any start registered the receivers.
		if (messageReceiver != null)
			unregisterReceiver(messageReceiver);
		if (typingReceiver != null)
			unregisterReceiver(typingReceiver);
		if (authReceiver != null)
			unregisterReceiver(authReceiver);
		if (disconnectReceiver != null)
			unregisterReceiver(disconnectReceiver);
	}

	private void syncContacts()
	{
		// Both callbacks only log; the screen has already finished by the time the sync completes.
		ContactSync sync = new ContactSync(this, new StringCallback() {
			@Override
			public void onSuccess(String s) {
				LogUtil.debug("ContactSyncActivity","contacts sync success after getting push");
			}

			@Override
			public void onError(String s) {
				LogUtil.debug("ContactSyncActivity","contacts sync failed after getting push");
			}
		});
		sync.startSync();
	}

	private void initViews()
	{

		themeManager = ThemeResources.getInstance();


		RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.toolbar);
		backButton = (ImageView) findViewById(R.id.toolbar_img_back);


		recyclerView = (RecyclerView) findViewById(R.id.activity_chat_thread_recyclerViewMsgHolder);
		layoutManager = new WrapContentLinearLayoutManager(this);
		// Stacking from the end keeps a short list anchored at the bottom, like a chat.
		layoutManager.setStackFromEnd(true);
		recyclerView.setLayoutManager(layoutManager);

		cameraButton = (ImageView) findViewById(R.id.image_activity_chat_thread_camera);
		bottomLayout = (LinearLayout) findViewById(R.id.activity_chat_thread_bottom);
		messageInput = (EditText) findViewById(R.id.activity_chat_thread_edt_msgInput);
		sendButton = (ImageView) findViewById(R.id.activity_chat_thread_iv_send);
		infoButton = (ImageView) findViewById(R.id.toolbar_iv_info);
		createGroupButton = (ImageView) findViewById(R.id.toolbar_iv_create_group);

		infoButton.setOnClickListener(this);
		createGroupButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		infoButton.setVisibility(View.VISIBLE);
		createGroupButton.setVisibility(View.VISIBLE);

		toolbar.setBackgroundColor(themeManager.getSecondaryColor("HEADER"));
		cameraButton.setImageDrawable(themeManager.getDrawable("CAMERA_CHAT_ICON", this));
		sendButton.setImageDrawable(themeManager.getDrawable("CHAT_SEND_ICON_INACTIVE", this));
		messageInput.setTextColor(themeManager.getColor("TITLECOLOR"));

		// setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
		// default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			window.setStatusBarColor(themeManager.getSecondaryColor("HEADER"));
		}
	}

	private class TypingStatusReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String messageId = intent.getStringExtra("messageFrom");
			String typingStatus = intent.getStringExtra("typing_status");

			// Ignores typing events from anyone but the current peer.
			if (!MessageHelper.isSameUser(toJid, messageId))
			{
				return;
			}

			LogUtil.debug("Receive", typingStatus);
			// Only composing starts the typing flag; any other state, including paused, clears it.
			// The scroll is non-forced so a user reading older messages is not moved.
			if (typingStatus.equals(ChatState.composing.toString()))
			{
				if (onTypingStarted(messageId))
				{
					scrollToBottom(false);
				}
			}
			else
			{
				onTypingStopped(messageId);
			}
		}
	}

	private class DisconnectedReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A disconnect always disables send, whatever is typed.
			updateSendEnabled(false);
		}
	}

	private class AuthenticatedReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Recreates the chat for the peer after authentication, and re-enables send only if
			// text is present.
			chat = MessageSender.createChat(toJid);
			updateSendEnabled(true);

		}
	}

	private class ChatMessageReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Rebuilds a packet from the broadcast extras, with the media type, url and thumbnail
			// carried in a "data" extension.
			org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();


			DefaultExtensionElement ext = new DefaultExtensionElement("data", "data:jabber");
			String thumbUrl = intent.getStringExtra("thumbUrl");

			ext.setValue("mediaType", intent.getStringExtra("mediaType"));
			ext.setValue("url", intent.getStringExtra("url"));
			ext.setValue("thumbUrl", thumbUrl);

			message.addExtension(ext);
			message.setTo(intent.getStringExtra("to_user"));
			message.setFrom(intent.getStringExtra("messageFrom"));
			message.setPacketID(intent.getStringExtra("messageId"));

			Constants.MessageKind kind = Constants.MessageKind.text;
			// The media type chooses the body: image packets carry the thumbnail URL and text
			// packets carry the "mess" extra.
			if (ext.getValue("mediaType").equals(Constants.MessageKind.image.toString()))
			{
				kind = Constants.MessageKind.image;
				message.setBody(thumbUrl);

			}
			else if (ext.getValue("mediaType").equals(Constants.MessageKind.text.toString()))
			{
				kind = Constants.MessageKind.text;
				message.setBody(intent.getStringExtra("mess"));

			}

			if (MessageHelper.isSameUser(toJid, message.getFrom()))
			{
				// A first message from this peer into an unbound list triggers ensureSession so
				// the thread becomes visible.
				if (messages == null || messages.size() == 0)
					ensureSession(toJid);
			}

			scrollToBottom(false);

		}
	}

	private void updateSendEnabled(boolean enabled)
	{
		if (enabled)
		{
			// Enabling restores the active icon only when text is present and does not check the
			// network.
			if (messageInput.getText().toString().length() > 0)
			{
				sendButton.setImageDrawable(themeManager.getDrawable("CHAT_SEND_ICON_ACTIVE", this));
				sendButton.setClickable(true);
			}
		}
		else
		{
			sendButton.setImageDrawable(themeManager.getDrawable("CHAT_SEND_ICON_INACTIVE", this));
			sendButton.setClickable(false);
		}
	}

	private org.jivesoftware.smack.packet.Message buildExtensionMessage(String toSend, String url, Constants.MessageKind type,
										  String packetId)
	{
		org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
		DefaultExtensionElement ext = new DefaultExtensionElement("data", "data:jabber");

		// Text messages carry empty url fields. Image messages put the same url in both url and
		// thumbUrl, because no separate thumbnail exists yet.
		ext.setValue("mediaType", type.toString());
		if (type == Constants.MessageKind.text)
		{
			ext.setValue("url", "");
			ext.setValue("thumbUrl", "");
		}
		else if (type == Constants.MessageKind.image)
		{
			ext.setValue("url", url);
			ext.setValue("thumbUrl", url);
		}

		message.addExtension(ext);
		message.setBody(toSend);
		message.setTo(toJid);
		// The sender jid is the own username plus the configured suffix, and the subject marks the
		// message as unsent until delivery updates it.
		message.setFrom(myJid + Constants.userJidSuffix);
		message.addSubject("msg_status", ""+Constants.MessageStatus.unsent.getCode());
		// A blank packet id keeps the default id the packet was created with.
		if (!Validator.isBlank(packetId))
		{
			message.setPacketID(packetId);
		}

		return message;
	}

	private void showConfirmDialog(String title, String text, String positiveButton,
								   String negativeButton, boolean cancelable,
								   final View.OnClickListener listener)
	{
		android.support.v7.app.AlertDialog.Builder buildDialog = new android.support.v7.app.AlertDialog.Builder(this);
		buildDialog.setCancelable(cancelable);

		if (title != null)
		{
			// Concatenating with "" turns each argument into a string before it is shown.
			buildDialog.setTitle("" + title);
		}
		buildDialog.setMessage("" + text);


		buildDialog.setPositiveButton("" + positiveButton, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The listener receives a null view; the negative button only dismisses.
				listener.onClick(null);
			}
		});

		buildDialog.setNegativeButton("" + negativeButton, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{

			}
		});

		buildDialog.create().show();
	}

	private void appendMessage(org.jivesoftware.smack.packet.Message message, Constants.ChatRowType type,
							   Constants.MessageKind kind, String imageSrc, boolean isPending)
	{

		// The repository converts the packet into a stored ChatMessage, and the sender jid is then
		// set to the user's full jid.
		ChatMessage messageObj = DataManagerHolder.getInstance(this).getRepository().messageFromPacket(this, message, type, kind, imageSrc);
		messageObj.setFromJid(myJid + Constants.userJidSuffix);
		// Only pending messages are inserted; the live RealmResults then shows the new row without
		// an adapter reload.
		if (isPending)
			new ChatMessageDao().insertMessage(null, messageObj);
		LogUtil.info(ChatThreadActivity.class.getName(), "message:  " + messageObj.getMsgText());

		scrollToBottom(true);
	}

	private void exchangeSessionKey(String jid, final boolean reset)
	{
		Prefs.getSecPublicKey();
		final ChatThreadActivity _this = this;

		ChatCipher _cipher = new ChatCipher();
		String key = "";
		String sign = "";
		// A random value derived for the jid is RSA-encrypted with the server's public key and
		// signed with the user's private key. If either step throws, the error is only logged and
		// the request still goes out with the values it has.
		String hash = _cipher.randomNumber(jid);

		showProgress();
		final String _jid = jid;

		try
		{
			String serverPubKey = Prefs.getServerPublicKey();
			key = _cipher.rsaEncrypt(hash, serverPubKey);

			String privateKey = Prefs.getPrivateKey();
			sign = _cipher.sign(hash, privateKey);
		}
		catch (GeneralSecurityException e)
		{
			LogUtil.error(">>>", e.toString());
		}
		catch (Exception e)
		{
			LogUtil.error("ChatThreadActivity", e.toString());
		}

		SSKRequest sskRequest;
		// The final request argument is 1 for group jids and 0 for one-to-one chats.
		if (MessageHelper.isGroupJid(jid))
		{
			sskRequest = new SSKRequest(contactId, key, sign, 1);
		}
		else
		{
			sskRequest = new SSKRequest(contactId, key, sign, 0);
		}


		AuthApi authService = ApiClient.getInstance().createService(AuthApi.class, false);

		authService.saveSsk(sskRequest).enqueue(new BaseCallback<SSKResponse>(this)
		{
			@Override
			public void onResponseError(retrofit2.Response<SSKResponse> error)
			{
				hideProgress();
			}

			@Override
			public void onSuccess(SSKResponse response)
			{

				hideProgress();

				// On success the returned key is RSA-decrypted with the private key and kept in
				// the field. reset chooses between saving a new thread key and updating an
				// existing one, and messages are then loaded with that key.
				if (response != null && response.isSuccess())
				{
					String sessionKey = _cipher.decryptRsa(response.getSskKey(),
							Prefs.getPrivateKey());
					_this.sessionKey = sessionKey;
					if (reset)
						new ChatMessageDao().saveSessionKey(null, jid, sessionKey);
					else
						new ChatMessageDao().updateSessionKey(null, toJid, sessionKey);

					loadMessages(_jid);


				}
			}
		});
	}

	private void openImagePreview(View view, String image)
	{

		Intent intent = new Intent(this, ImagePreviewActivity.class);
		intent.putExtra("IMAGE_URL", image);
		this.startActivity(intent);
	}

	private void scrollToBottom(boolean force)
	{
		// A forced scroll always jumps to the last item. A non-forced one jumps only when the last
		// visible index is above 0 and fewer than 3 items follow it: with 20 items and index 18
		// visible, 20-18=2 scrolls; with index 15, 5 does not.
		boolean pendingScroll = false;

		if (force)
			pendingScroll = true;
		else
		{
			int firstVisible = layoutManager.findLastVisibleItemPosition();
			int lastVisible = layoutManager.getItemCount();

			pendingScroll = firstVisible > 0 && lastVisible - firstVisible < 3;

		}

		if (pendingScroll)
			if (recyclerView != null && adapter != null && adapter.getItemCount() > 0)
			{
				try
				{
					recyclerView.scrollToPosition(adapter.getItemCount() - 1);
				}
				catch (Exception e)
				{
					LogUtil.error("BroadcastFragment", e.toString());
				}
			}
	}

	private void deleteMessages(RequestChatMsgDelete requestBody)
	{
		ApiClient apiClient = ApiClient.getInstance();
		ChatApi chatApi = apiClient.createService(ChatApi.class,false);
		retrofit2.Call<ApiResponse> apiCall = chatApi.deleteChatMessage(requestBody);
		// The progress indicator stays up until one of the branches below hides it.
		showProgress();
		apiCall.enqueue(new BaseCallback<ApiResponse>(ChatThreadActivity.this)
		{
			@Override
			public void onResponseError(retrofit2.Response<ApiResponse> response)
			{
				hideProgress();
				if (response != null)
				{
					showToast("" + response.message());
				}
				else
				{
					showToast(getString(R.string.oops_message));
				}
			}

			@Override
			public void onSuccess(ApiResponse apiResponse)
			{
				if (apiResponse != null)
				{
					if (!apiResponse.isSuccess())
					{
						hideProgress();
						showToast("" + apiResponse.getMessage());
					}
					else
					{
						try
						{
							// After the server confirms, stored messages for this jid are deleted
							// through the DAO. If that reports the whole thread gone, the screen
							// closes.
							boolean isThreadDeleted = new ChatMessageDao().deleteMessagesByJid(null, toJid);
							exitSelectionMode(false);
							if (isThreadDeleted)
								finish();
						}
						catch (Exception e)
						{
							LogUtil.error("ChatThreadActivity", e.toString());
						}
						finally
						{
							hideProgress();
						}
					}
				}
				else
				{
					hideProgress();
				}
			}
		});
	}
}
