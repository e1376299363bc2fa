/*
 * Background task that retries read receipts for received messages not yet marked as receipted.
 * doInBackground checks the network, opens a Realm, and walks the matching chat threads. For each
 * unsent receipt it sends through MessageSender and marks the message only when sending succeeded,
 * so failures are retried on a later run. The Realm is closed in finally, and after completion
 * onPostExecute removes the task's JID from the shared static pendingJids list.
 */
package com.taltatro.securemessengerr.chat.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.chatobjects.ChatThreads;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.chat.transport.MessageSender;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.NetworkUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class SendReadStatusTask extends AsyncTask<Void, Integer, Void> {

    private String jabberId;
    /**
     * Static list shared by every task instance; each finished task removes its own JID, but this
     * class never adds one.
     */
    public static List<String> pendingJids = new ArrayList<>();

    /**
     * A null jabberId makes the task cover every chat thread.
     */
    public SendReadStatusTask(Context context, String jabberId) {
        this.jabberId = jabberId;
    }


    // Resends read receipts for received messages whose read status has not been sent yet
    private void sendReadStatuses(Realm realmInstance) {
        RealmResults<ChatThreads> myThreadList;
        // Null selects all threads; otherwise only threads whose jabberId field equals the given
        // one.
        if (jabberId == null) {
            myThreadList = realmInstance.where(ChatThreads.class).findAll();
        } else {
            myThreadList = realmInstance.where(ChatThreads.class)
                    .equalTo("jabberId", jabberId)
                    .findAll();
        }


        if (myThreadList != null && myThreadList.size() > 0) {
            for (ChatThreads chatThreads : myThreadList) {
                // Whether the thread is a group, judged from its JID, changes how each receipt
                // below is addressed.
                boolean isGroupJid = MessageHelper.isGroupJid(chatThreads.getJabberId());
                for (ChatMessage chatMessage : chatThreads.getMessages().where()
                        .equalTo("userType", Constants.ChatRowType.receiver.toString())
                        .equalTo("readStatusSent", false)
                        .findAll()) {
                    // For a group thread the receipt targets msgCreatorJid and passes fromJid as
                    // an extra argument. For a one-to-one thread it targets fromJid and passes
                    // null there.
                    boolean success = MessageSender.sendReadReceipt(realmInstance,
                            isGroupJid ? chatMessage.getMsgCreatorJid() : chatMessage.getFromJid(), chatMessage.getToJid(), chatMessage.getMsgId(),
                            chatMessage.getMsgText(),
                            isGroupJid ? chatMessage.getFromJid() : null, chatMessage.getBroadcastId(), chatMessage.getBroadcastMsgId());
                    // Only a successful send marks readStatusSent, so a failed message still
                    // matches the query next run and is tried again.
                    if (success)
                        new ChatMessageDao().markReadStatusSent(realmInstance, chatThreads.getJabberId(), chatMessage.getMsgId(), null);
                }
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        Realm realmInstance = null;
        LogUtil.info("READSTATUS", "Start RESENDING read status...");

        try {
            // With no network the task returns before opening Realm, so closeRealm in finally
            // receives null.
            if (!NetworkUtil.isNetworkAvailable(AppController.getContext(), false))
                return null;

            realmInstance = RealmHelper.getRealm();
            sendReadStatuses(realmInstance);
        } catch (Exception e) {
            LogUtil.error("SendReadStatus", e.toString());
        } finally {
            // Runs on every path, including the early network return and any exception.
            RealmHelper.closeRealm(realmInstance);
        }


        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        onFinished(result);
    }


    protected void onFinished(Void result) {
        // Removes one occurrence of this task's JID whether or not any receipt was sent; a
        // null-JID task leaves the list unchanged.
        if (jabberId != null && pendingJids != null && pendingJids.size() > 0)
            pendingJids.remove(jabberId);

        LogUtil.info("READSTATUS", "sending read status finished");
    }


}
