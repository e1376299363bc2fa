/*
 * Rejoins, on a background thread, each stored multi-user chat room the local user still belongs
 * to, then starts archive syncing. doInBackground checks the network, opens a Realm and hands it
 * to rejoinGroups, which calls joinGroup per group while XMPP stays authenticated. Each join asks
 * the room only for history newer than the newest stored message. The static isRejoining flag is
 * raised when the work starts and lowered in onRejoinFinished, which then calls
 * XmppConnectionManager.startArchiveSync whether or not any room was joined.
 */
package com.taltatro.securemessengerr.chat.sync;

import android.os.AsyncTask;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.chat.chatobjects.LastMsgTimeStamp;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.chat.transport.XmppConnectionManager;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Date;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class GroupRejoinTask extends AsyncTask<Void, Void, Void> {
    /**
     * Shared across instances; true from the start of runRejoin until onRejoinFinished, including
     * runs that stop early for lack of network.
     */
    public static boolean isRejoining = false;

    /**
     * Returns null when the room has no stored message. Otherwise it adds 100 to the stored stamp,
     * e.g. 1,700,000 becomes 1,700,100, so the since-date falls just after the newest stored
     * message rather than on it.
     */
    private Date getLastMsgDate(String from, Realm mRealm) {
        ChatMessageDao cmDao = new ChatMessageDao();
        LastMsgTimeStamp lastStamp = cmDao.getLastMsgTimeStamp(mRealm, from);
        Date lastDate = null;
        if (lastStamp != null) {
            long lastTStamp = lastStamp.getTimeStamp();
            lastDate = com.taltatro.securemessengerr.util.DateUtils.dateFromMillis(lastTStamp + 100);
        }
        return lastDate;
    }

    private void rejoinGroups(Realm mRealm) {
        GroupRealmController grc = new GroupRealmController(mRealm);
        RealmList<GroupInfo> list = grc.getAllGroups();
        boolean isXMPPAuth = true;
        if (list.size() > 0) {
            String ownJid = MessageHelper.stripResource(Prefs.getUserProfile().getJid());
            for (GroupInfo groupInfo : list) {
                // Authentication is rechecked before every room, so a dropped connection ends the
                // loop and leaves the remaining rooms unjoined.
                isXMPPAuth = AppController.isXmppAuthenticated();
                if (!isXMPPAuth) {
                    return;
                }
                // Passing null makes joinGroup look the room up itself; the returned room is not
                // kept.
                this.joinGroup(null, grc, groupInfo, mRealm, ownJid);
            }
        }
    }

    protected Void runRejoin(Void... params) {
        isRejoining = true;
        LogUtil.info("REJOIN", "Start rejoining...");
        Realm mRealm = null;
        try {
            // With no network nothing is joined, but finally and onPostExecute still run, so the
            // flag is cleared and archive sync still starts.
            boolean isNetAvailable = com.taltatro.securemessengerr.util.NetworkUtil.isNetworkAvailable(AppController.getContext(), false);
            if (!isNetAvailable) {
                return null;
            }
            mRealm = RealmHelper.getRealm();
            this.rejoinGroups(mRealm);

        } catch (Exception e) {
            LogUtil.error("GroupRejoinTask", e.toString());
        } finally {
            RealmHelper.closeRealm(mRealm);
        }
        return null;
    }

    /**
     * Returns null when the user is not a member or the room cannot be found; a caller may pass an
     * existing room to skip the lookup. Membership is checked with the full profile JID, while the
     * resource-stripped ownJid is the nickname. If join throws, the exception is logged and the
     * room is still returned, because it is assigned before joining.
     */
    public MultiUserChat joinGroup(MultiUserChat groupChat, GroupRealmController grc,
                                   GroupInfo groupInfo, Realm mRealm, String ownJid) {
        MultiUserChat MUC = null;
        try {

            boolean isMember = grc.isGroupMember(groupInfo.getGroupJid(), Prefs.getUserProfile().getJid());
            if (!isMember) {
                return MUC;
            }

            // request only the history after the last stored message, or none at all
            DiscussionHistory history = new DiscussionHistory();
            Date lastDate = getLastMsgDate(groupInfo.getGroupJid(), mRealm);
            if (lastDate != null) {
                history.setSince(lastDate);
            } else {
                // With no stored message, zero stanzas are requested, so the room is joined
                // without backfill.
                history.setMaxStanzas(0);
            }
            if (groupChat == null) {
                groupChat = com.taltatro.securemessengerr.chat.transport.MucManager.findRoom(groupInfo.getGroupJid());
            }
            if (groupChat == null) {
                return null;
            }
            MUC = groupChat;
            // Blocks this background thread for up to Smack's default reply timeout; no password
            // is sent.
            MUC.join(ownJid, null, history, SmackConfiguration.getDefaultPacketReplyTimeout());
        } catch (Exception e) {
            LogUtil.error(">>>", e.toString());
        }
        return MUC;
    }

    @Override
    protected void onPostExecute(Void result) {
        onRejoinFinished(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runRejoin(params);
    }

    /**
     * Runs on the UI thread after the background work, so archive sync starts only once every join
     * attempt has ended.
     */
    protected void onRejoinFinished(Void results) {
        super.onPostExecute(results);
        LogUtil.info("REJOIN", "group rejoin finished");
        isRejoining = false;
        XmppConnectionManager.startArchiveSync();
    }
}
