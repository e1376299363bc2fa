/*
 * Keeps each conversation as one ChatThreads row whose messages list holds three kinds of rows:
 * real messages, one date header per date, and at most one typing row marked isEmptyMsg.
 * insertMessage files each message under its date header's section. Every deletion path ends in
 * refreshThread, which drops headers left with no messages and recomputes the thread's latest
 * message and timestamp. Selection flags on messages and threads drive the multi-select delete.
 * Every writer follows one pattern: reuse or open a transaction, do the work in try, log any
 * failure, and commit in finally.
 */
package com.taltatro.securemessengerr.chat.realm;

import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.chatobjects.ChatThreads;
import com.taltatro.securemessengerr.chat.chatobjects.LastMsgTimeStamp;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

/**
 * Realm access for one-to-one and group chat threads (ChatThreads, keyed by the peer's or the
 * group's bare jid) and their messages. Every method accepts a null Realm and then uses
 * RealmHelper.getRealm(). Writes commit the current transaction, including one opened by the
 * caller. Exceptions are logged through LogUtil and not rethrown, so callers only see null, 0 or
 * false, or no change at all.
 */
public class ChatMessageDao {

    private static final String TAG = "ChatMessageDao";

    /**
     * Queries the table on every call instead of caching a row, so rows written earlier in the
     * same transaction are found.
     */
    private ChatThreads findThread(Realm realm, String jid) {
        return realm.where(ChatThreads.class).equalTo("jabberId", jid).findFirst();
    }

    // Must run inside a transaction.
    private ChatThreads findOrCreateThread(Realm realm, String jid) {
        ChatThreads thread = findThread(realm, jid);
        if (thread == null) {
            // The jid is passed as the primary key value of the new row, and the lookup above
            // keeps this from running for a jid that already has a thread; the new row starts with
            // ChatThreads' own field defaults.
            thread = realm.createObject(ChatThreads.class, jid);
        }
        return thread;
    }

    private ChatMessage findMessage(Realm realm, String jid, String msgId) {
        ChatThreads thread = findThread(realm, jid);
        if (thread == null)
            return null;
        // Only this thread's list is searched, so the same msgId in another thread is not found,
        // and a missing thread gives null just like a missing message.
        return thread.getMessages().where().equalTo("msgId", msgId).findFirst();
    }

    private void commit(Realm realm) {
        // Commits any open transaction, the caller's included, and skips a closed Realm; nothing
        // in this class cancels a transaction, so writes made before a failure are kept.
        if (!realm.isClosed() && realm.isInTransaction())
            realm.commitTransaction();
    }

    /**
     * The latest message is the newest row that is neither a date header, a deleted row nor the
     * typing row. When none is left, the latest message becomes null and latestTimeStamp keeps
     * its old value.
     */
    private void updateLatestMessage(ChatThreads thread) {
        // Sorting ascending and taking the last row picks the greatest msgTimestamp; e.g. rows at
        // 100, 250 and 180 make the row at 250 the latest and set latestTimeStamp to 250, which is
        // the value getAllThreads sorts threads by.
        RealmResults<ChatMessage> results = thread.getMessages().where()
                .equalTo("isDeleted", false)
                .notEqualTo("userType", Constants.ChatRowType.dateHeader.toString())
                .equalTo("isEmptyMsg", false)
                .findAllSorted("msgTimestamp", Sort.ASCENDING);
        if (results.size() > 0) {
            ChatMessage latest = results.last();
            thread.setLatestMessage(latest);
            thread.setLatestTimeStamp(latest.getMsgTimestamp());
        } else {
            thread.setLatestMessage(null);
        }
    }

    /**
     * Deletes date headers whose section holds no other row, then picks the latest message again.
     * Used after any deletion. Must run inside a transaction.
     */
    private void refreshThread(ChatThreads thread) {
        // A header is alone when exactly one row, the header itself, has its section; e.g. if
        // section 3 held a header and two messages and both messages were deleted, the count is 1
        // and the header goes.
        RealmResults<ChatMessage> headers = thread.getMessages().where()
                .equalTo("userType", Constants.ChatRowType.dateHeader.toString()).findAll();
        // Headers are collected first and deleted after the loop, so the loop never deletes rows
        // out of the results it is walking.
        List<ChatMessage> orphans = new ArrayList<>();
        for (ChatMessage header : headers) {
            if (thread.getMessages().where().equalTo("section", header.getSection()).count() == 1) {
                orphans.add(header);
            }
        }
        for (ChatMessage header : orphans) {
            header.deleteFromRealm();
        }
        updateLatestMessage(thread);
    }

    /**
     * Stores a message in the thread of MessageHelper.getChatJid(message), creating the thread if
     * needed. Each date gets one header row per thread, opening a new section that the header and
     * the messages of that date share. Received rows raise the thread's unread count. For group
     * threads the newest stored message time is kept in LastMsgTimeStamp. Returns false for a null
     * message, a msgId already stored, or any failure.
     */
    public boolean insertMessage(Realm realm, ChatMessage message) {
        // A null message returns before any transaction is opened; from the transaction on, every
        // path reaches the commit in finally.
        if (message == null)
            return false;
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            // The chat jid is read from the caller's object; copyToRealm returns a separate
            // managed copy, and only that copy is linked into the thread below.
            String jid = MessageHelper.getChatJid(message);
            // A message whose primary key is already stored makes this throw before the thread is
            // touched, so a duplicate changes nothing.
            message = realm.copyToRealm(message);
            // The thread is looked up or created only after the copy succeeded, so a rejected
            // duplicate never creates an empty thread.
            ChatThreads thread = findOrCreateThread(realm, jid);

            // Headers are matched by msgDate alone, so all messages of one date in this thread
            // share one header and one section.
            ChatMessage header = thread.getMessages().where()
                    .equalTo("userType", Constants.ChatRowType.dateHeader.toString())
                    .equalTo("msgDate", message.realmGet$msgDate())
                    .findFirst();
            if (header == null) {
                // A new date takes the next section number; e.g. with lastSection 2 the header and
                // this message both get section 3. Numbers only grow, so a late message of an
                // older date still gets a higher section than dates stored before it.
                thread.setLastSection(thread.getLastSection() + 1);
                // The header starts with this message's timestamp, and the branch below keeps it
                // no later than any message of its date.
                header = MessageHelper.createDateHeaderMessage(realm, message.realmGet$msgDate(), message.getMsgTime(), message.getMsgTimestamp());
                header.setSection(thread.getLastSection());
                thread.getMessages().add(header);
            } else if (message.getMsgTimestamp() < header.getMsgTimestamp()) {
                // An older message of this date arrived late; the header moves up with it so it
                // still sorts first in its date.
                header.setMsgTimestamp(message.getMsgTimestamp());
            }
            // Sharing the header's section is what lets refreshThread tell when a header has no
            // messages left.
            message.setSection(header.getSection());
            thread.getMessages().add(message);

            // Only received rows raise the count; own messages and the header leave it unchanged,
            // and markThreadRead resets it.
            if (Constants.ChatRowType.receiver.toString().equals(message.getUserType())) {
                thread.setUnreadCount(thread.getUnreadCount() + 1);
            }
            // Recomputed from all rows rather than set to this message, so a late message with an
            // older timestamp does not become the latest.
            updateLatestMessage(thread);

            // For groups the stored time only grows: e.g. with 500 stored, a message at 400 keeps
            // 500 and a message at 600 stores 600.
            if (MessageHelper.isGroupJid(jid)) {
                LastMsgTimeStamp stamp = getLastMsgTimeStamp(realm, jid);
                long timeStamp = message.getMsgTimestamp();
                if (stamp != null && stamp.getTimeStamp() > timeStamp)
                    timeStamp = stamp.getTimeStamp();
                realm.insertOrUpdate(new LastMsgTimeStamp(jid, timeStamp));
            }
            return true;
        } catch (RealmPrimaryKeyConstraintException e) {
            // If copyToRealm threw, message still holds the caller's object, so its text can be
            // read here.
            LogUtil.error(TAG, "\n" + message.getMsgText() + " already exists");
            return false;
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
            return false;
        } finally {
            commit(realm);
        }
    }

    /**
     * Sets the status of message msgId in the thread of threadJid. Without byJid (one-to-one
     * receipts, send results) the status is stored as given. With byJid (a group member's
     * receipt) the member is recorded in the delivered and seen lists, and delivered or read is
     * stored only once every other member of the group has reached it, as for broadcasts.
     */
    public void updateMessageStatus(Realm realm, String threadJid, String msgId, int status, String byJid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            ChatMessage message = findMessage(realm, threadJid, msgId);
            if (message == null)
                return;
            // Without byJid the status is stored as given, with no member counting and no check
            // against the current status.
            if (byJid == null) {
                message.setMsgStatus(status);
                return;
            }
            // membersCount stays 0 when the group or its user list is not stored, and then any
            // single receipt meets the >= tests below.
            long membersCount = 0;
            GroupInfo group = realm.where(GroupInfo.class).equalTo("groupJid", threadJid).findFirst();
            if (group != null && group.getGroupUsers() != null) {
                // The own jid without resource is left out, so a group of 5 users including self
                // gives 4; a null profile makes this throw, which is logged and leaves the status
                // as it was.
                String ownJid = MessageHelper.stripResource(Prefs.getUserProfile().getJid());
                membersCount = group.getGroupUsers().where().notEqualTo("user.jid", ownJid).count();
            }
            if (status == Constants.MessageStatus.delivered.getCode()) {
                MessageHelper.addChatUserIfMissing(message.getRealmListMsgDelivered(), byJid);
                // E.g. with 4 other members the status turns delivered when the delivered list
                // reaches 4 entries; with 3 entries it stays as it was.
                if (message.getRealmListMsgDelivered().size() >= membersCount)
                    message.setMsgStatus(status);
                return;
            }
            if (status == Constants.MessageStatus.read.getCode()) {
                MessageHelper.addChatUserIfMissing(message.getRealmListMsgSeen(), byJid);
                // A read receipt also counts as a delivery, so a member who sent only the read
                // receipt still counts toward delivered.
                MessageHelper.addChatUserIfMissing(message.getRealmListMsgDelivered(), byJid);
                if (message.getRealmListMsgSeen().size() >= membersCount) {
                    message.setMsgStatus(status);
                    return;
                }
                // E.g. with 4 other members, 2 seen and 4 delivered, read is not reached, so the
                // status becomes delivered.
                if (message.getRealmListMsgDelivered().size() >= membersCount)
                    message.setMsgStatus(Constants.MessageStatus.delivered.getCode());
                return;
            }
            // Codes other than delivered and read are stored as given, even for group receipts.
            message.setMsgStatus(status);
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    /**
     * Marks received message msgId of thread jid as read; called when a "displayed" receipt goes
     * out for it. readStatusSent is left to markReadStatusSent.
     */
    public void markDisplayed(Realm realm, String jid, String msgId, String byJid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            ChatMessage message = findMessage(realm, jid, msgId);
            // Read is set whatever the current status is, with none of the member counting done in
            // updateMessageStatus.
            if (message != null)
                message.setMsgStatus(Constants.MessageStatus.read.getCode());
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    /**
     * Marks every received message of thread jid that is not yet delivered or further as
     * delivered.
     */
    public void markDelivered(Realm realm, String jid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            ChatThreads thread = findThread(realm, jid);
            if (thread != null) {
                // isEmptyMsg false keeps the typing row out, and own sent rows are not receiver
                // rows, so both are left as they are.
                RealmResults<ChatMessage> received = thread.getMessages().where()
                        .equalTo("userType", Constants.ChatRowType.receiver.toString())
                        .equalTo("isEmptyMsg", false)
                        .findAll();
                for (ChatMessage message : received) {
                    // Codes are compared numerically, so every row whose code is at or above
                    // delivered's keeps its status.
                    if (message.getMsgStatus() < Constants.MessageStatus.delivered.getCode())
                        message.setMsgStatus(Constants.MessageStatus.delivered.getCode());
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    /**
     * Records that the read receipt of message msgId in thread jid was sent. byJid is not used.
     */
    public void markReadStatusSent(Realm realm, String jid, String msgId, String byJid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            ChatMessage message = findMessage(realm, jid, msgId);
            if (message != null)
                message.setReadStatusSent(true);
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    /**
     * Clears the unread count and the unread flag of thread jid.
     */
    public void markThreadRead(Realm realm, String jid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            ChatThreads thread = findThread(realm, jid);
            if (thread != null) {
                thread.setUnreadCount(0);
                thread.setUnread(false);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    /**
     * The time of the newest stored message of group groupJid, or null if none was stored.
     */
    public LastMsgTimeStamp getLastMsgTimeStamp(Realm realm, String groupJid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            // Reads need no transaction, so none is opened or committed here; insertMessage calls
            // this from inside its own transaction.
            return realm.where(LastMsgTimeStamp.class).equalTo("groupJid", groupJid).findFirst();
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        }
        return null;
    }

    /**
     * The thread of jid, or null if there is none.
     */
    public ChatThreads getChatThread(Realm realm, String jid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            return findThread(realm, jid);
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        }
        return null;
    }

    /**
     * Live results of all rows of thread jid, oldest first by msgTimestamp; null if there is no
     * thread.
     */
    public RealmResults<ChatMessage> getThreadMessages(Realm realm, String jid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            ChatThreads thread = findThread(realm, jid);
            if (thread != null)
                return thread.getMessages().where().findAllSorted("msgTimestamp", Sort.ASCENDING);
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        }
        return null;
    }

    /**
     * The selected messages of thread jid; null if there is no thread.
     */
    public RealmResults<ChatMessage> findSelectedMessages(Realm realm, String jid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            ChatThreads thread = findThread(realm, jid);
            if (thread != null)
                return thread.getMessages().where().equalTo("isSelected", true).findAll();
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        }
        return null;
    }

    /**
     * Returns 0 when there is no thread or the count fails.
     */
    public long countSelected(Realm realm, String jid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            ChatThreads thread = findThread(realm, jid);
            if (thread != null)
                return thread.getMessages().where().equalTo("isSelected", true).count();
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        }
        return 0;
    }

    /**
     * message must be managed by realm: the transaction is begun on realm, and a managed row can
     * only be changed inside its own Realm's write transaction.
     */
    public void selectMessage(Realm realm, ChatMessage message) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            message.setSelected(true);
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    public void deselectMessage(Realm realm, ChatMessage message) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            message.setSelected(false);
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    /**
     * Deselects every selected message of thread jid.
     */
    public void clearSelectedMessages(Realm realm, String jid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            ChatThreads thread = findThread(realm, jid);
            if (thread != null) {
                for (ChatMessage message : thread.getMessages().where().equalTo("isSelected", true).findAll()) {
                    message.setSelected(false);
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    /**
     * Deletes the selected messages of thread jid (after the server deleted them), then the date
     * headers left alone and picks the latest message again. Returns true when the thread has no
     * message left; the thread row itself stays.
     */
    public boolean deleteMessagesByJid(Realm realm, String jid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            ChatThreads thread = findThread(realm, jid);
            if (thread != null) {
                // Whatever is selected goes, headers included; Realm also removes the deleted rows
                // from the thread's messages list.
                thread.getMessages().where().equalTo("isSelected", true).findAll().deleteAllFromRealm();
                refreshThread(thread);
                // Counted after refreshThread, so a thread left with only the typing row gives
                // true; e.g. one header and two messages with both messages selected ends empty,
                // because the header goes with them.
                return thread.getMessages().where().equalTo("isEmptyMsg", false).count() == 0;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
        // False also covers a missing thread and a failure, which callers cannot tell apart from
        // messages being left.
        return false;
    }

    /**
     * Sets the session key of thread jid, creating the thread if there is none.
     */
    public void saveSessionKey(Realm realm, String jid, String sessionKey) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            // A thread created here has no messages and keeps its default latestTimeStamp until a
            // message is inserted.
            findOrCreateThread(realm, jid).setSessionKey(sessionKey);
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    /**
     * Sets the session key of the existing thread jid; no thread is created.
     */
    public void updateSessionKey(Realm realm, String jid, String sessionKey) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            ChatThreads thread = findThread(realm, jid);
            if (thread != null)
                thread.setSessionKey(sessionKey);
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    /**
     * Removes the session key of thread jid, before a new key exchange.
     */
    public void clearSessionKey(Realm realm, String jid) {
        // Goes through updateSessionKey, so a jid with no thread gets no new thread.
        updateSessionKey(realm, jid, null);
    }

    /**
     * With typing true, adds the typing row to thread jid: a received, empty message
     * (isEmptyMsg) that the chat adapters draw as typing dots. It is marked read with its receipt
     * sent, so it is never resent nor acknowledged. Returns true only when the row was added; an
     * existing row or a missing thread gives false. With typing false the row is removed.
     */
    public boolean updateTypingStatus(Realm realm, String jid, boolean typing) {
        // Stopping always returns false, so true can only mean a row was just added.
        if (!typing) {
            clearTypingStatus(realm, jid, false);
            return false;
        }
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            ChatThreads thread = findThread(realm, jid);
            // Any existing isEmptyMsg row blocks a second one, which keeps each thread at one
            // typing row.
            if (thread == null || thread.getMessages().where().equalTo("isEmptyMsg", true).count() > 0)
                return false;
            ChatMessage row = new ChatMessage();
            // A random id per row, with the typing_ prefix, so it does not collide with the ids of
            // real messages or of an earlier typing row.
            row.setMsgId("typing_" + UUID.randomUUID().toString());
            row.setUserType(Constants.ChatRowType.receiver.toString());
            row.setIsEmptyMsg(true);
            row.setMsgText("");
            row.setFromJid(jid);
            // The current time puts the row last in getThreadMessages; no section is set, no
            // header is made, and updateLatestMessage skips the row, so the latest message is not
            // recomputed.
            row.setMsgTimestamp(System.currentTimeMillis());
            row.setMsgStatus(Constants.MessageStatus.read.getCode());
            row.setReadStatusSent(true);
            thread.getMessages().add(realm.copyToRealm(row));
            return true;
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
        return false;
    }

    /**
     * Removes the typing row of thread jid. The row goes whatever typing says.
     */
    public void clearTypingStatus(Realm realm, String jid, boolean typing) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            ChatThreads thread = findThread(realm, jid);
            if (thread != null)
                thread.getMessages().where().equalTo("isEmptyMsg", true).findAll().deleteAllFromRealm();
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    /**
     * Deletes, in every chat thread, the image messages still unsent (their upload never
     * finished; the resend pass skips them), then refreshes the threads that lost any.
     */
    public void removeUnsentImageMessages(Realm realm) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            for (ChatThreads thread : realm.where(ChatThreads.class).findAll()) {
                // Matched by media type and status only, so unsent images are removed whatever
                // their userType.
                RealmResults<ChatMessage> unsentImages = thread.getMessages().where()
                        .equalTo("mediaType", Constants.MessageKind.image.toString())
                        .equalTo("msgStatus", Constants.MessageStatus.unsent.getCode())
                        .findAll();
                // Threads with no match are left as they are, headers and latest message included.
                if (unsentImages.size() > 0) {
                    unsentImages.deleteAllFromRealm();
                    refreshThread(thread);
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    /**
     * Deletes the rows of group thread groupJid older than millis (the user's thread-deleted
     * time), with the date headers left alone by that.
     */
    public void deleteMessagesBefore(Realm realm, long millis, String groupJid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            ChatThreads thread = findThread(realm, groupJid);
            if (thread != null) {
                List<ChatMessage> older = new ArrayList<>();
                // Strictly older only: with millis 1000 a row at 999 goes and one at 1000 stays.
                // Headers are skipped here and go in refreshThread only if their section is left
                // empty; an older typing row goes too.
                for (ChatMessage message : thread.getMessages()) {
                    if (message.getMsgTimestamp() < millis
                            && !Constants.ChatRowType.dateHeader.toString().equals(message.getUserType()))
                        older.add(message);
                }
                // Deleted after the loop, so the managed list is not changed while it is walked.
                for (ChatMessage message : older) {
                    message.deleteFromRealm();
                }
                refreshThread(thread);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    /**
     * Deletes message msgId of thread chatJid, then refreshes the thread. Unknown ids are a
     * no-op.
     */
    public void deleteMessage(Realm realm, String chatJid, String msgId) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            ChatThreads thread = findThread(realm, chatJid);
            if (thread != null) {
                ChatMessage message = thread.getMessages().where().equalTo("msgId", msgId).findFirst();
                if (message != null) {
                    message.deleteFromRealm();
                    // If the deleted row was the last of its date, refreshThread also removes that
                    // date's header.
                    refreshThread(thread);
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    /**
     * Copies the non-null fields of src onto message msgId of thread jid, with the rules of
     * BroadcastRealmController.copyMessageFields. A null src or unknown id is a no-op.
     */
    public void updateMessage(Realm realm, String jid, String msgId, ChatMessage src) {
        if (src == null)
            return;
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            ChatMessage message = findMessage(realm, jid, msgId);
            if (message != null)
                new BroadcastRealmController().copyMessageFields(realm, message, src);
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    /**
     * Deletes thread groupJid with all its messages (after the group itself was deleted).
     */
    public void clearMessages(Realm realm, String groupJid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            ChatThreads thread = findThread(realm, groupJid);
            if (thread != null) {
                // Messages are deleted before the thread, since deleting the thread row alone
                // would leave its message rows in the table; the group's LastMsgTimeStamp row is
                // not deleted here.
                thread.getMessages().deleteAllFromRealm();
                thread.deleteFromRealm();
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }

    /**
     * Live results of every thread, newest first.
     */
    public RealmResults<ChatThreads> getAllThreads(Realm realm) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        // No try here, so a failure reaches the caller; the live results re-sort when
        // insertMessage or refreshThread changes a latestTimeStamp and the change is committed.
        return realm.where(ChatThreads.class).findAllSorted("latestTimeStamp", Sort.DESCENDING);
    }

    public RealmResults<ChatThreads> getSelectedThreads(Realm realm) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        return realm.where(ChatThreads.class).equalTo("isSelected", true).findAll();
    }

    public void selectThread(Realm realm, ChatThreads thread) {
        setThreadSelected(realm, thread, true);
    }

    public void deselectThread(Realm realm, ChatThreads thread) {
        setThreadSelected(realm, thread, false);
    }

    private void setThreadSelected(Realm realm, ChatThreads thread, boolean selected) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            // thread must be managed by realm, since the flag is written in the transaction begun
            // on realm.
            thread.setSelected(selected);
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        } finally {
            commit(realm);
        }
    }
}
