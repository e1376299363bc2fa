/*
 * Shows a waiting screen while chat history is fetched for a new user, and moves on when local
 * broadcasts report progress. The receiver registered in onCreate handles two kinds of broadcast.
 * One without the group flag records the current UTC time, resets local messages, inserts
 * "created" headers for groups and broadcasts, and asks the XMPP layer for archives. One with the
 * group flag stops the chat service, waits five seconds, then marks history synced and opens the
 * home screen. The historySynced flag tells onDestroy whether the chat service still has to be
 * stopped.
 */
package com.taltatro.securemessengerr.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.widget.TextView;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.chat.transport.XmppConnectionManager;
import com.taltatro.securemessengerr.chat.xmpp.HistoryPacketParser;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.util.DateUtils;
import com.taltatro.securemessengerr.util.Scheduler;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastDetails;
import com.taltatro.securemessengerr.network.response.group.CreatedAt;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;

import java.util.List;

public class ChatSyncFullActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance of this screen and overwritten from the stored
     * profile on each onCreate.
     */
    private static String userJid;
    private ThemeResources themeManager = ThemeResources.getInstance();
    /**
     * Set only in markHistorySynced. onDestroy reads it to decide whether the screen closed before
     * the sync finished.
     */
    private boolean historySynced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_sync);
        TextView tv_initializing = findViewById(R.id.activity_contact_sync_tv_initializing);
        TextView text_wait = findViewById(R.id.text_wait);
        tv_initializing.setText(getString(R.string.fetching_messages));
        userJid = Prefs.getUserProfile().getJid();
        text_wait.setText(getString(R.string.dont_close));
        // Registered here and unregistered in onDestroy. The action string must match the one the
        // sender uses, or the receiver never fires and nothing else in this screen calls
        // completeSync.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, new IntentFilter("com.taltatro.securemessenger.ui.home.HomeActivity.old.messages"));
        applyStatusBarTheme();

    }

    // This method is used to apply Theme to status bar.
    private void applyStatusBarTheme() {
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(themeManager.getSecondaryColor("HEADER"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (syncReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        }
        // Reached when the screen is destroyed before markHistorySynced ran, for example when the
        // system finishes it mid-sync.
        if (!historySynced) {
            AppController.getInstance().stopChatService();
        }
    }

    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // markHistorySynced clears the new-user flag, so any broadcast arriving after the sync
            // is ignored and cannot wipe the messages again.
            if (!Prefs.isUserNew()) {
                return;
            }
            // The broadcast must carry extras. Bundle.getBoolean returns false when the key is
            // absent, so such a broadcast takes the archive-request branch.
            boolean groupLoad = intent.getExtras().getBoolean(Constants.groupExtraKey);
            LogUtil.debug("isGroupLoad", "isGroupLoad=====" + groupLoad);
            if (!groupLoad) {
                // Stores the current time, formatted with the app's standard UTC pattern, through
                // Prefs.setBlankValue before the archive request is sent.
                Prefs.setBlankValue(DateUtils.formatNowUtc(context.getString(R.string.current_time_standard_utc_format)));
                // Local state is reset and the headers are inserted before requesting archives, so
                // the fetched history is added to a fresh message store.
                resetLocalMessages();
                XmppConnectionManager.requestArchives();
            } else {
                LogUtil.debug("chatParser", " service Started");
                // The chat service is stopped first. After 5000 ms (5 s) the delayed callback
                // finishes the sync.
                AppController.getInstance().stopChatService();
                new Scheduler().runDelayed(new Scheduler.Callback() {
                    @Override
                    public void onFinished() {
                        markHistorySynced();
                    }
                }, 5000L);
            }
        }

    };
    /**
     * historySynced is set before completeSync calls finish(), so onDestroy does not stop the chat
     * service again. Clearing the new-user flag makes the receiver ignore later broadcasts.
     */
    private void markHistorySynced() {
        hideProgress();
        LogUtil.error("chatSync", "history synced successfully");
        historySynced = true;
        Prefs.setUserNew(false);
        completeSync();
    }

    // Back navigation is disabled while the history is syncing.
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Zeroes the parser's static message counter and clears stored messages. It then re-creates
     * the group and broadcast headers, in that order, after the clear.
     */
    public void resetLocalMessages() {
        HistoryPacketParser.messageCount = 0;
        MessageHelper.clearMessages();

        insertGroupCreatedMessages();
        insertBroadcastCreatedMessages();
    }

    /**
     * Opens the home screen and finishes this screen, so the user cannot return to it.
     */
    public void completeSync() {
        // Starts the usage sync and records completion in Prefs before opening the home screen.
        MessageHelper.startUsageSync(this, true);
        Prefs.markCompletedEntered();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    //________________________________________________________ UTILITY METHOD ____________________________________________________________
    private void insertGroupCreatedMessages() {
        GroupRealmController groupDao = new GroupRealmController();
        List<GroupInfo> allGroups = groupDao.getAllGroups();
        // Each group gets a "group created" header dated at its creation time. If the user's
        // thread was deleted, the rows older than the deletion time, that header included, are
        // then removed.
        for (GroupInfo group : allGroups) {
            // The header is dated with the group's creation date and keyed to the group's JID.
            MessageHelper.buildChatMessage(this, group.getCreatedAt().getDate(), this.getString(R.string.group_created), MessageHelper.appendTimeMillis(""), Constants.ChatRowType.headerMsg, Constants.MessageKind.text, group.getGroupJid());

            // Reads the current user's membership row for this group. The row and its
            // thread-deleted date object must both exist.
            String threadDeletedAt = groupDao.findGroupUser(group.getGroupJid(), Prefs.getUserProfile().getJid()).getThreadDeletedAt().getDate();
            if (!Validator.isBlank(threadDeletedAt)) {
                // Parsed with the broadcast UTC pattern, not the standard pattern used for the
                // synced-time value.
                long threadDeletedAtTime = DateUtils.parseMillisUtc(threadDeletedAt, this.getString(R.string.current_time_standard_utc_format_broadcast));
                ChatMessageDao chatMessageDao = new ChatMessageDao();
                // Removes this group's messages older than the deletion time, with null passed as
                // the first argument.
                chatMessageDao.deleteMessagesBefore(null, threadDeletedAtTime, group.getGroupJid());
            }
        }
    }

    private void insertBroadcastCreatedMessages() {
        BroadcastRealmController broadcastDao = new BroadcastRealmController();
        // Fetches every stored broadcast, passing null as the filter argument.
        List<BroadcastDetails> allBroadcasts = broadcastDao.getAllBroadcastDetails(null);
        for (BroadcastDetails broadcast : allBroadcasts) {
            try {
                // The message id is the current time in milliseconds at the moment of insertion.
                String msgId = String.valueOf(System.currentTimeMillis());
                CreatedAt createdAt = broadcast.getCreatedAt();
                // A missing creation date, or a blank one, dates the header at the current time in
                // the broadcast UTC pattern.
                if (createdAt == null || Validator.isBlank(createdAt.getDate())) {
                    MessageHelper.buildBroadcastMessageDb(this, this.getString(R.string.create_broadcast_msg), DateUtils.formatNowUtc(this.getString(R.string.current_time_standard_utc_format_broadcast)), Constants.ChatRowType.headerMsg, Constants.MessageKind.text, broadcast.getId(), msgId);
                } else {
                    String date = createdAt.getDate();
                    MessageHelper.buildBroadcastMessageDb(this, this.getString(R.string.create_broadcast_msg), date, Constants.ChatRowType.headerMsg, Constants.MessageKind.text, broadcast.getId(), msgId);
                }
            } catch (Exception e) {
                LogUtil.error(ChatSyncFullActivity.class.getSimpleName(), e.toString());
            }
        }
    }
}
