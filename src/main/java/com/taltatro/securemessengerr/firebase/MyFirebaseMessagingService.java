/*
 * Handles Firebase data messages by switching on the "notificationType" key. Message, group-invite
 * and contact-update pushes trigger a resync. Report pushes show a notification, and logout pushes
 * show a toast and log the user out on the main thread. A resync starts contact, group and
 * broadcast syncers at once, and the group and broadcast syncers report back through this
 * service's callbacks, which only count and log. The syncReceiver acts only while Prefs marks the
 * user as new. It either rebuilds chat headers from stored groups and broadcasts and requests
 * archives, or stops the chat service and runs a full sync five seconds later.
 */
package com.taltatro.securemessengerr.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.listeners.StringCallback;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.chat.xmpp.HistoryPacketParser;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.chat.transport.XmppConnectionManager;
import com.taltatro.securemessengerr.chat.sync.BroadcastInfoSyncer;
import com.taltatro.securemessengerr.chat.sync.GroupInfoSyncer;
import com.taltatro.securemessengerr.util.ChatNotificationUtils;
import com.taltatro.securemessengerr.util.ContactSync;
import com.taltatro.securemessengerr.util.DateUtils;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Scheduler;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastDetails;
import com.taltatro.securemessengerr.network.response.group.CreatedAt;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements BroadcastInfoSyncer.BroadcastSyncCallback,
        GroupInfoSyncer.GroupSyncCallback {
    private boolean syncStarted;
    /**
     * Raised once by each of the four syncer callbacks, for success and failure alike, and only
     * read for logging; nothing here resets it, so it keeps growing across pushes.
     */
    private int syncCount=0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        LogUtil.debug("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        Map<String, String> data = remoteMessage.getData();

        // Pushes with no data entries lead to no action at all.
        if (data != null && data.size() > 0) {
            LogUtil.debug("MyFirebaseMsgService", "Data Payload: " + remoteMessage.getData());

            // Exceptions are caught again here, so a malformed payload is logged rather than
            // thrown back to Firebase.
            try {
                handleNotificationData(data);
            } catch (Exception e) {
                LogUtil.debug("MyFirebaseMsgService", "Exception: " + e.getMessage());
            }
        }
    }

    private void handleNotificationData(Map<String, String> data) {
        try {
            String notificationType = data.get("notificationType");

            // A missing or blank type ends handling with no action.
            if (Validator.isBlank(notificationType)) {
                return;
            }

            // Matching ignores case against the PacketType enum names, with "GroupInvite" as a
            // literal; the connection service starts only when AppController reports it is ready,
            // but the resync runs either way.
            if (notificationType.equalsIgnoreCase(Constants.PacketType.Message.toString()) ||
                    notificationType.equalsIgnoreCase("GroupInvite")) {
                if (AppController.getInstance().readyToInitService()) {
                    AppController.getInstance().startConnectionService();
                }
                resyncContacts();
            } else if (notificationType.equalsIgnoreCase(Constants.PacketType.ContactUpdate.toString())) {
                resyncContacts();
            } else if (notificationType.equalsIgnoreCase(Constants.PacketType.PublishReport.toString())) {
                // The "alert" value becomes the notification text and is passed on as is, even if
                // the key is absent.
                String notificationMsg = data.get("alert");
                ChatNotificationUtils.showReportNotification(this, notificationMsg);
            } else if (notificationType.equalsIgnoreCase(Constants.PacketType.AccountNotActive.toString())) {

            } else if (notificationType.equalsIgnoreCase(Constants.PacketType.LogoutNow.toString())) {
                // onMessageReceived runs off the main thread, so the toast and the logout
                // navigation are posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MessageHelper.showToast(MyFirebaseMessagingService.this, getString(R.string.invalid_user));

                        MessageHelper.logoutAndGoToCompanyChooser(MyFirebaseMessagingService.this);
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.error("FBService", e.toString());
        }
    }

    /**
     * For each stored group, adds a "group created" header dated at the group's creation, then
     * deletes that group's messages older than the current user's thread-deleted time, so history
     * the user cleared stays hidden after a restore.
     */
    private void restoreGroups() {
        GroupRealmController realmController = new GroupRealmController();
        List<GroupInfo> groupInfoList = realmController.getAllGroups();

        for (GroupInfo groupInfo : groupInfoList) {
            MessageHelper.buildChatMessage(this, groupInfo.getCreatedAt().getDate(), getString(R.string.group_created),
                    MessageHelper.appendTimeMillis(""), Constants.ChatRowType.headerMsg, Constants.MessageKind.text, groupInfo.getGroupJid());

            String threadDeletedTime = realmController.findGroupUser(groupInfo.getGroupJid(), Prefs.getUserProfile().getJid())
                    .getThreadDeletedAt().getDate();

            if (!Validator.isBlank(threadDeletedTime)) {
                // The stored date is parsed with the broadcast UTC pattern into epoch millis,
                // which is the cutoff for deleteMessagesBefore.
                long threadDeletedMillis = DateUtils.parseMillisUtc(threadDeletedTime,
                        getString(R.string.current_time_standard_utc_format_broadcast));
                new ChatMessageDao().deleteMessagesBefore(null, threadDeletedMillis, groupInfo.getGroupJid());
            }
        }
    }

    /**
     * Writes one header message per stored broadcast, dated at its creation or, when that date is
     * missing or blank, at the current UTC time.
     */
    private void restoreBroadcasts() {
        BroadcastRealmController realmController = new BroadcastRealmController();
        List<BroadcastDetails> detailsList = realmController.getAllBroadcastDetails(null);

        for (BroadcastDetails broadcastDetails : detailsList) {
            // Each broadcast is wrapped on its own, so one failure skips only that broadcast and
            // the loop goes on.
            try {
                // The row timestamp is always the current epoch millis as a string, separate from
                // the displayed date.
                String timeStamp = String.valueOf(System.currentTimeMillis());

                CreatedAt createdAt = broadcastDetails.getCreatedAt();

                if (createdAt == null || Validator.isBlank(createdAt.getDate())) {
                    String expiredTime = DateUtils.formatNowUtc(getString(R.string.current_time_standard_utc_format_broadcast));

                    MessageHelper.buildBroadcastMessageDb(this, getString(R.string.create_broadcast_msg), expiredTime,
                            Constants.ChatRowType.headerMsg, Constants.MessageKind.text, broadcastDetails.getId(), timeStamp);
                } else {
                    String expiredTime = createdAt.getDate();

                    MessageHelper.buildBroadcastMessageDb(this, getString(R.string.create_broadcast_msg), expiredTime,
                            Constants.ChatRowType.headerMsg, Constants.MessageKind.text, broadcastDetails.getId(), timeStamp);
                }
            } catch (Exception ex) {
                LogUtil.error("ChatSyncFullActivity", ex.toString());
            }
        }
    }

    /**
     * Runs from the delayed scheduler callback in syncReceiver and goes straight into startSync.
     */
    private void startContactSync() {
        startSync();

    }

    /**
     * Starts the three syncs one after another without waiting on any; contact results are only
     * logged, while group and broadcast results go to the callbacks below. Prefs must hold a user
     * profile, since its jid is read twice.
     */
    private void syncContacts() {
        ContactSync contactSync = new ContactSync(this, new StringCallback() {
            @Override
            public void onSuccess(String message) {
                LogUtil.debug("ContactSyncActivity", "contacts sync success after getting push");
            }

            @Override
            public void onError(String message) {
                LogUtil.debug("ContactSyncActivity", "contacts sync failed after getting push");
            }
        });
        contactSync.startSync();

        GroupInfoSyncer groupInfoSyncer = new GroupInfoSyncer(this, Prefs.getUserProfile().getJid(), this);
        groupInfoSyncer.sync();

        BroadcastInfoSyncer broadcastInfoSyncer = new BroadcastInfoSyncer(this, Prefs.getUserProfile().getJid(), this);
        broadcastInfoSyncer.sync();
    }


    /**
     * The two broadcast callbacks and the two group callbacks below only bump syncCount and log.
     */
    @Override
    public void onBroadcastSyncFailed(String message) {
        syncCount++;
        LogUtil.debug("ContactSyncActivity", "broadcast sync failed->" + message);
    }

    @Override
    public void onBroadcastsSynced() {
        syncCount++;
        LogUtil.debug("ContactSyncActivity", "broadcast sync successfully ->"+ syncCount);
    }

    /**
     * onSuccess and onError here implement GroupSyncCallback, not the StringCallback used for
     * contacts above.
     */
    @Override
    public void onSuccess() {
        syncCount++;
        LogUtil.debug("ContactSyncActivity", "group sync success ->"+ syncCount);
    }

    @Override
    public void onError(String message) {
        syncCount++;
        LogUtil.debug("ContactSyncActivity", "group sync failed->" + message);
    }

    /**
     * startSync clears the user-new flag, so once the delayed full sync begins, later broadcasts
     * return at the first check.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Prefs.isUserNew()) {
                return;
            }

            // getExtras must be non-null; a missing key reads as false and takes the restore path.
            boolean isGroupLoad = intent.getExtras().getBoolean(Constants.groupExtraKey);

            LogUtil.debug("isGroupLoad", "isGroupLoad=====" + isGroupLoad);

            if (!isGroupLoad) {
                String timeUTC = DateUtils.formatNowUtc(context.getString(R.string.current_time_standard_utc_format));
                // The current UTC time is saved before the local restore and the archive request.
                Prefs.setBlankValue(timeUTC);

                restoreChats();
                XmppConnectionManager.requestArchives();
            } else {

                LogUtil.debug("chatParser", " service Started");
                // The chat service is stopped first, and the full sync runs 5000 ms later.
                AppController.getInstance().stopChatService();


                Scheduler scheduler = new Scheduler();
                scheduler.runDelayed(new Scheduler.Callback() {
                    @Override
                    public void onFinished() {
                        startContactSync();
                    }
                }, 5000L);

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (syncReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        }
    }


    /**
     * The user-new flag is cleared before syncing, and that flag is what syncReceiver checks.
     */
    public void startSync() {
        syncStarted = true;
        Prefs.setUserNew(false);
        syncContacts();
    }

    /**
     * Resets the history message counter and clears cached messages before rebuilding headers,
     * groups first and broadcasts second.
     */
    public void restoreChats() {
        HistoryPacketParser.messageCount = 0;
        MessageHelper.clearMessages();

        restoreGroups();
        restoreBroadcasts();
    }

    public void resyncContacts() {
        // Posting to the main looper creates the syncers on the UI thread, not on the Firebase
        // worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                syncContacts();
            }
        });
    }
}
