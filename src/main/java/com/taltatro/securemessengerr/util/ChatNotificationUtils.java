package com.taltatro.securemessengerr.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.UniversalMessageListener;
import com.taltatro.securemessengerr.chat.chatobjects.ChatThreads;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;
import com.taltatro.securemessengerr.ui.chat.ChatThreadActivity;
import com.taltatro.securemessengerr.ui.groups.GroupChatThreadActivity;
import com.taltatro.securemessengerr.ui.home.HomeActivity;

import io.realm.Realm;

/**
 * Status-bar notifications for new chat and group messages and for published reports. Each chat
 * thread keeps its own notification id (ChatThreads.notificationId, taken from the Prefs
 * notification counter), so a new message replaces that thread's notification. Message bodies
 * are encrypted, so the text only says that a message arrived.
 */
public class ChatNotificationUtils {

    private static final String CHANNEL_ID = "messages";
    private static final int REPORT_NOTIFICATION_ID = 1001;

    /**
     * Notifies a new message from fromJid (one-to-one) or in groupJid (group); the other is null.
     * Nothing is shown while that chat is open on screen.
     */
    public static void notifyNewMessage(String fromJid, String groupJid) {
        Context context = AppController.getContext();
        boolean isGroup = groupJid != null;
        String jid = isGroup ? groupJid : fromJid;
        if (context == null || Validator.isBlank(jid)) {
            return;
        }
        if (AppController.isLoggedIn && jid.equals(UniversalMessageListener.activeChatJid)) {
            return;
        }

        String title = null;
        int notificationId;
        Realm realm = RealmHelper.getRealm();
        try {
            if (isGroup) {
                GroupInfo group = new GroupRealmController(realm).findGroup(jid);
                if (group != null) title = group.getGroupName();
            } else {
                ContactData contact = realm.where(ContactData.class).equalTo("jid", jid).findFirst();
                if (contact != null) title = contact.getName();
            }
            notificationId = getThreadNotificationId(realm, jid);
        } finally {
            RealmHelper.closeRealm(realm);
        }
        if (Validator.isBlank(title)) {
            title = MessageHelper.getUsername(jid);
        }

        Intent intent = new Intent(context, isGroup ? GroupChatThreadActivity.class : ChatThreadActivity.class);
        intent.putExtra("TO_USER", jid);
        intent.putExtra("TO_USERNAME", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        show(context, notificationId, title, context.getString(R.string.new_message_notification), intent);
    }

    /**
     * Shows the pushed report alert under the fixed id that the report list cancels, opening the
     * Reports tab, and asks an open report list to reload.
     */
    public static void showReportNotification(Context context, String alert) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("FROM", Constants.PacketType.PublishReport.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        show(context, REPORT_NOTIFICATION_ID, context.getString(R.string.app_name), alert, intent);
        context.sendBroadcast(new Intent("com.taltatro.securemessenger.ui.broadcastAndReports.setup"));
    }

    public static void cancelNotification(Context context, int id) {
        if (context != null) {
            NotificationManagerCompat.from(context).cancel(id);
        }
    }

    /**
     * Cancels the notification of the thread with this jid, if it has one.
     */
    public static void cancelNotification(Context context, String jid) {
        Realm realm = RealmHelper.getRealm();
        try {
            ChatThreads thread = realm.where(ChatThreads.class).equalTo("jabberId", jid).findFirst();
            if (thread != null && thread.getNotificationId() != 0) {
                cancelNotification(context, thread.getNotificationId());
            }
        } finally {
            RealmHelper.closeRealm(realm);
        }
    }

    /**
     * The thread's stored id; a thread without one gets the next counter value. A jid without a
     * thread gets a fresh counter value each time.
     */
    private static int getThreadNotificationId(Realm realm, String jid) {
        ChatThreads thread = realm.where(ChatThreads.class).equalTo("jabberId", jid).findFirst();
        if (thread == null) {
            return Prefs.incrementNotificationCounter();
        }
        if (thread.getNotificationId() == 0) {
            realm.beginTransaction();
            thread.setNotificationId(Prefs.incrementNotificationCounter());
            realm.commitTransaction();
        }
        return thread.getNotificationId();
    }

    private static void show(Context context, int id, String title, String text, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.notification_channel_messages),
                        NotificationManager.IMPORTANCE_HIGH));
            }
        }

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
