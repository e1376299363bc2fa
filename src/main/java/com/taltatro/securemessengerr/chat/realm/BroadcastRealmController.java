/*
 * Stores, updates and queries broadcast chat data in a Realm database: broadcast threads with
 * their ordered message lists, broadcast details with their member lists, and per-message receipt
 * state. Most methods accept a Realm that may be null and then fetch one from RealmHelper, begin a
 * write transaction only if none is active, and commit in a finally block, so a transaction the
 * caller already opened is committed by the call rather than left open. saveMessage groups
 * messages into numbered sections, each led by a date header row, while updateLatestMessage,
 * refreshLatestMessage and removeSectionDuplicates keep the thread's latest-message pointer and
 * headers in step with its list. Most errors are logged and swallowed, so callers see null, false
 * or zero instead of an exception.
 */
package com.taltatro.securemessengerr.chat.realm;

import com.taltatro.securemessengerr.chat.broadcastchatobject.BroadcastMessage;
import com.taltatro.securemessengerr.chat.broadcastchatobject.BroadcastThread;
import com.taltatro.securemessengerr.chat.broadcastchatobject.MessageId;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastDetails;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastUsers;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

/**
 * Has no fields, so every instance behaves the same; updateMessageStatus creates a fresh one just
 * to look up details.
 */
public class BroadcastRealmController {

    /**
     * Picks the newest visible row by filtering out deleted messages and date headers, sorting by
     * msgTimestamp ascending and taking the last entry, then copies it and its timestamp onto the
     * thread. That timestamp is the sort key of getAllBroadcastThreads, so this decides the
     * thread's place in the list. It writes to managed objects and needs an open write
     * transaction, as saveMessage provides.
     */
    private void updateLatestMessage(BroadcastThread thread) {
        if (thread != null) {
            try {
                ChatMessage chatMessage = thread.getMessages().where().equalTo("isDeleted", false)
                        .notEqualTo("userType", Constants.ChatRowType.dateHeader.toString())
                        .findAllSorted("msgTimestamp", Sort.ASCENDING)
                        .last();
                if (chatMessage != null) {
                    thread.setLatestMessage(chatMessage);
                    thread.setLatestTimeStamp(chatMessage.getMsgTimestamp());
                } else {
                    thread.setLatestMessage(null);
                }
            } catch (Exception e) {
                // Any failure, including from last(), is only logged and the thread's latest
                // fields keep their previous values.
                LogUtil.error("RealmController", e.toString());
            }
        }
    }

    /**
     * Removes a date header only when it is the final row, i.e. when every message after it is
     * gone; headers in the middle of the list are kept. The type comparison ignores case.
     */
    private void deleteDateHeaderMessage(RealmList<ChatMessage> realmListMessages) {
        if (realmListMessages != null && realmListMessages.size() > 0) {
            if (realmListMessages.last().getUserType().equalsIgnoreCase(Constants.ChatRowType.dateHeader.toString())) {
                // deleteFromRealm removes the object from the database, which also drops it from
                // this list.
                realmListMessages.last().deleteFromRealm();
            }
        }
    }

    /**
     * Raises a message's status only once enough members have reported it, using the broadcast's
     * member count from the stored BroadcastDetails as the threshold. With 3 members, a read
     * receipt that brings the seen list to 2 jids leaves status unchanged unless the delivered
     * list already holds 3, in which case it becomes delivered. A sent code is applied at once;
     * any other code changes nothing.
     */
    private void updateMessageStatus(Realm realm, int status, String broadcastId, ChatMessage message, String jid) {
        BroadcastRealmController conversationController = new BroadcastRealmController();
        BroadcastDetails broadcastDetails = conversationController.getBroadcastDetails(realm, broadcastId);
        RealmList<BroadcastUsers> broadcastUsers = broadcastDetails.getBroadcastUsers();
        // With no members the threshold stays 0, so any receipt list size meets it and the first
        // receipt sets the status.
        int broadcastUsersCount = 0;
        if (broadcastUsers != null && broadcastUsers.size() > 0) {
            broadcastUsersCount = broadcastUsers.size();
        }
        if (status == Constants.MessageStatus.delivered.getCode()) {
            // A null jid adds nothing, so the check below only compares the receipts already
            // stored.
            if (jid != null) {
                MessageHelper.addChatUserIfMissing(message.getRealmListMsgDelivered(), jid);
            }
            if (message.getRealmListMsgDelivered().size() >= broadcastUsersCount) {
                message.setMsgStatus(status);
                return;
            }
            return;

        }
        if (status == Constants.MessageStatus.read.getCode()) {
            if (jid != null) {
                MessageHelper.addChatUserIfMissing(message.getRealmListMsgSeen(), jid);
                // A read receipt also counts as delivery for that member, which lets the fallback
                // below promote the message to delivered.
                MessageHelper.addChatUserIfMissing(message.getRealmListMsgDelivered(), jid);
            }
            if (message.getRealmListMsgSeen().size() >= broadcastUsersCount) {
                message.setMsgStatus(status);
                return;
            }
            // Not every member has read it yet, but if every member has received it the status is
            // still raised to delivered.
            if (message.getRealmListMsgDelivered().size() >= broadcastUsersCount) {
                message.setMsgStatus(Constants.MessageStatus.delivered.getCode());
            }
            return;

        }
        if (status == Constants.MessageStatus.sent.getCode()) {
            message.setMsgStatus(status);
        }
    }

    // Commits the current transaction, including one opened by the caller.
    private void deleteBroadcastThread(Realm realm, String broadcastId) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        // Unlike most writers here, the commit in finally does not check isInTransaction, which is
        // why the shared transaction always ends.
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            BroadcastThread broadcastThread = realm.where(BroadcastThread.class)
                    .equalTo("broadcastId", broadcastId)
                    .findFirst();
            // With no matching thread, findFirst yields null and the resulting exception is caught
            // below, so the call only commits.
            broadcastThread.deleteFromRealm();
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed()) {
                realm.commitTransaction();
            }
        }
    }

    /**
     * Returns the whole thread oldest first, date headers and deleted rows included, as live
     * results bound to the given Realm; null when the thread does not exist or the query fails.
     */
    public RealmResults<ChatMessage> getBroadcastMessages(Realm realm, String broadcastId) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        RealmResults<ChatMessage> chatMessages = null;
        try {
            if (broadcastExists(realm, broadcastId)) {
                BroadcastThread broadcastThread = realm.where(BroadcastThread.class)
                        .equalTo("broadcastId", broadcastId)
                        .findFirst();
                chatMessages = broadcastThread.getMessages()
                        .where()
                        .findAllSorted("msgTimestamp", Sort.ASCENDING);
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        }
        return chatMessages;
    }

    /**
     * Deletes every unsent image message in every thread, then resets each affected thread's
     * latest message to the last row left in list order rather than timestamp order, which may be
     * a date header.
     */
    public void removeUnsentImageMessages(Realm realm) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        // The transaction is begun before the try so that a failure inside the loop still reaches
        // the commit in finally.
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            RealmResults<BroadcastThread> broadcastThreads = realm.where(BroadcastThread.class)
                    .findAll();
            for (BroadcastThread broadcastThread : broadcastThreads) {
                RealmResults<ChatMessage> chatMessages = broadcastThread.getMessages()
                        .where()
                        .equalTo("mediaType", Constants.MessageKind.image.toString())
                        .equalTo("msgStatus", Constants.MessageStatus.unsent.getCode())
                        .findAll();
                if (chatMessages != null && chatMessages.size() > 0) {
                    chatMessages.deleteAllFromRealm();
                    // Runs only for threads that lost rows; untouched threads keep their latest
                    // message.
                    ChatMessage chatMessage = (ChatMessage) broadcastThread.getMessages()
                            .where()
                            .findAll()
                            .last();
                    if (chatMessage != null) {
                        broadcastThread.setLatestMessage(chatMessage);
                    } else {
                        broadcastThread.setLatestMessage(null);
                    }

                }
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed()) {
                realm.commitTransaction();
            }
        }

    }

    /**
     * Sets the flag that countSelectedThreads, getSelectedThreads and deselectAllThreads query;
     * the thread must be a managed object of this realm.
     */
    public void selectThread(Realm realm, BroadcastThread broadcastThread) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            broadcastThread.setSelected(true);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed()) {
                realm.commitTransaction();
            }
        }
    }

    /**
     * Merges src into dest field by field, copying only values that are set: null strings, a zero
     * timestamp and an unsent status count as absent and leave dest's value alone. Selection,
     * section, deleted flag and receipt lists are never copied. It opens no transaction, so a
     * managed dest must be written inside one, as updateMessage does.
     */
    public void copyMessageFields(Realm realm, ChatMessage dest, ChatMessage src) {
        try {
            if (dest == null)
                return;
            if (src == null)
                return;
            if (src.getFromJid() != null) {
                dest.setFromJid(src.getFromJid());
            }
            if (src.getUserType() != null) {
                dest.setUserType(src.getUserType());
            }
            if (src.getToJid() != null) {
                dest.setToJid(src.getToJid());
            }
            if (src.getFriendName() != null) {
                dest.setFriendName(src.getFriendName());
            }
            if (src.getImageFullUrl() != null) {
                dest.setImageFullUrl(src.getImageFullUrl());
            }
            if (src.getImageLocalUrl() != null) {
                dest.setImageLocalUrl(src.getImageLocalUrl());
            }
            if (src.getImageThumbUrl() != null) {
                dest.setImageThumbUrl(src.getImageThumbUrl());
            }
            if (src.getMediaType() != null) {
                dest.setMediaType(src.getMediaType());
            }
            if (src.getMsgDate() != null) {
                dest.setMsgDate(src.getMsgDate());
            }
            // Keeps a src still marked unsent from downgrading dest; for example a dest already
            // delivered stays delivered.
            if (src.getMsgStatus() != Constants.MessageStatus.unsent.getCode()) {
                dest.setMsgStatus(src.getMsgStatus());
            }
            if (src.getMsgId() != null) {
                dest.setMsgId(src.getMsgId());
            }
            if (src.getMsgText() != null) {
                dest.setMsgText(src.getMsgText());
            }
            // Zero is treated as no timestamp.
            if (src.getMsgTimestamp() != 0) {
                dest.setMsgTimestamp(src.getMsgTimestamp());
            }
            if (src.getMsgTime() != null) {
                dest.setMsgTime(src.getMsgTime());
            }
            if (src.getThreadId() != null) {
                dest.setThreadId(src.getThreadId());
            }
            if (src.getMsgCreatorJid() != null) {
                dest.setMsgCreatorJid(src.getMsgCreatorJid());
            }
            if (src.getBroadcastId() != null) {
                dest.setBroadcastId(src.getBroadcastId());
            }
            if (src.getBroadcastMsgId() != null) {
                dest.setBroadcastMsgId(src.getBroadcastMsgId());
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        }
    }

    /**
     * copyToRealmOrUpdate inserts the details or overwrites the stored row that has the same
     * primary key.
     */
    public void saveBroadcastDetails(Realm realm, BroadcastDetails broadcastDetails) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            realm.copyToRealmOrUpdate(broadcastDetails);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed() && realm.isInTransaction()) {
                realm.commitTransaction();
            }
        }
    }

    /**
     * Deletes one message by msgId within the named thread; a missing thread or message leaves the
     * data unchanged. A date header left with no messages stays until removeSectionDuplicates
     * runs.
     */
    public void deleteMessage(Realm realm, String broadcastId, String msgId) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        // Begun before the try so the finally commit always has a transaction to close.
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            if (broadcastExists(realm, broadcastId)) {
                BroadcastThread broadcastThread = realm.where(BroadcastThread.class)
                        .equalTo("broadcastId", broadcastId)
                        .findFirst();
                ChatMessage chatMessage = broadcastThread.getMessages()
                        .where()
                        .equalTo("msgId", msgId)
                        .findFirst();
                if (chatMessage != null) {
                    chatMessage.deleteFromRealm();
                }
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed() && realm.isInTransaction()) {
                realm.commitTransaction();
            }
        }
    }

    /**
     * Looks the message up by broadcastMsgId, not msgId, and hands it with the reporting jid to
     * updateMessageStatus, whose receipt-list changes are committed here.
     */
    public void updateMessageStatusById(Realm realm, String broadcastId, String broadcastMsgId, int status, String jid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            if (broadcastExists(realm, broadcastId)) {
                BroadcastThread broadcastThread = realm.where(BroadcastThread.class)
                        .equalTo("broadcastId", broadcastId)
                        .findFirst();
                ChatMessage chatMessage = broadcastThread.getMessages()
                        .where()
                        .equalTo("broadcastMsgId", broadcastMsgId)
                        .findFirst();
                if (chatMessage != null) {
                    updateMessageStatus(realm, status, broadcastId, chatMessage, jid);
                }
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed() && realm.isInTransaction()) {
                realm.commitTransaction();
            }
        }
    }

    /**
     * Finds the message by msgId within the thread and merges src into it via copyMessageFields,
     * so fields absent from src keep their stored values.
     */
    public void updateMessage(Realm realm, String broadcastId, String msgId, ChatMessage src) {
        // A null src returns before any Realm is fetched or transaction begun.
        if (src == null)
            return;
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            if (broadcastExists(realm, broadcastId)) {
                BroadcastThread broadcastThread = realm.where(BroadcastThread.class)
                        .equalTo("broadcastId", broadcastId)
                        .findFirst();
                ChatMessage chatMessage = broadcastThread.getMessages()
                        .where()
                        .equalTo("msgId", msgId)
                        .findFirst();
                if (chatMessage != null) {
                    copyMessageFields(realm, chatMessage, src);
                }
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed() && realm.isInTransaction()) {
                realm.commitTransaction();
            }
        }
    }

    /**
     * Appends a message to its broadcast thread, creating the thread if absent, and returns true
     * on success. When the thread has no date header for the message's msgDate, lastSection is
     * incremented and a header with that section is added first; the message then takes
     * lastSection. A thread at lastSection 2 receiving the first message of a new day gets header
     * and message in section 3, and a later message that day finds the header and also gets 3.
     */
    public boolean saveMessage(Realm realm, ChatMessage message) {
        if (message == null) {
            return false;
        }
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            BroadcastThread thread;
            // The managed copy replaces the argument because every later setter and list add must
            // act on the stored object. A primary-key clash raised here is caught below and turned
            // into false.
            message = realm.copyToRealm(message);
            if (broadcastExists(realm, message.getBroadcastId())) {
                thread = realm.where(BroadcastThread.class).equalTo("broadcastId", message.getBroadcastId()).findFirst();

                // Counts header rows for this exact msgDate; zero means the day has no section
                // yet.
                long headerMessageCount = thread.getMessages()
                        .where()
                        .equalTo("userType", Constants.ChatRowType.dateHeader.toString())
                        .equalTo("msgDate", message.realmGet$msgDate())
                        .count();
                if (headerMessageCount == 0) {
                    thread.setLastSection(thread.getLastSection() + 1);
                    ChatMessage headerMessage = MessageHelper.createDateHeaderMessage(realm, message.realmGet$msgDate(), message.getMsgTime(), message.getMsgTimestamp());
                    headerMessage.setSection(thread.getLastSection());
                    thread.getMessages().add(headerMessage);
                }
                message.setSection(thread.getLastSection());
                thread.getMessages().add(message);

            } else {
                // The broadcastId is passed as the new thread's primary key; a new thread has no
                // headers, so it always starts a section with a header.
                thread = realm.createObject(BroadcastThread.class, message.getBroadcastId());
                thread.setLastSection(thread.getLastSection() + 1);
                ChatMessage headerMessage = MessageHelper.createDateHeaderMessage(realm, message.realmGet$msgDate(), message.getMsgTime(), message.getMsgTimestamp());
                headerMessage.setSection(thread.getLastSection());
                thread.getMessages().add(headerMessage);
                message.setSection(thread.getLastSection());
                thread.getMessages().add(message);
            }
            // Runs for both branches so the thread's latest message and timestamp follow the
            // newest row, which is not always the one just added.
            updateLatestMessage(thread);
            return true;
        } catch (RealmPrimaryKeyConstraintException e) {
            LogUtil.error("SaveMessage", "\n" + message.getMsgText() + " already exists");
            return false;
        } catch (Exception e) {
            LogUtil.error("RealmControllerB", e.toString());
            return false;
        } finally {
            // Commits whether the method returns true or false.
            if (!realm.isClosed() && realm.isInTransaction()) {
                realm.commitTransaction();
            }
        }
    }

    /**
     * Newest first by latestTimeStamp, the value updateLatestMessage keeps current; null on a
     * query error.
     */
    public RealmResults<BroadcastThread> getAllBroadcastThreads(Realm realm) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        RealmResults<BroadcastThread> results = null;
        try {
            results = realm.where(BroadcastThread.class)
                    .findAllSorted("latestTimeStamp", Sort.DESCENDING);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        }
        return results;
    }

    /**
     * Clears the flag set by selectThread; the thread must be a managed object of this realm.
     */
    public void deselectThread(Realm realm, BroadcastThread broadcastThread) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            broadcastThread.setSelected(false);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed()) {
                realm.commitTransaction();
            }
        }
    }

    /**
     * Clears the per-message flag that countSelectedMessages, getSelectedMessages and
     * refreshLatestMessage query.
     */
    public void deselectMessage(Realm realm, ChatMessage msg) {

        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            msg.setSelected(false);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed()) {
                realm.commitTransaction();
            }
        }
    }

    /**
     * Removes the member whose nested user.jid matches from the broadcast's details, which also
     * lowers the member count updateMessageStatus uses as its threshold.
     */
    public void deleteBroadcastUser(Realm realm, String broadcastId, String userJid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            // Existence is checked on the thread, while the member is removed from the details row
            // that has the same id.
            if (broadcastExists(realm, broadcastId)) {

                BroadcastDetails details = realm.where(BroadcastDetails.class)
                        .equalTo("id", broadcastId)
                        .findFirst();
                BroadcastUsers user = details.getBroadcastUsers()
                        .where()
                        .equalTo("user.jid", userJid)
                        .findFirst();
                // With no such member, findFirst yields null, the exception is logged and the
                // transaction still commits.
                user.deleteFromRealm();

            }

        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed() && realm.isInTransaction())
                realm.commitTransaction();
        }
    }

    /**
     * Needs a non-null realm, since it does not replace one; each caller here has already done so.
     * True when any thread has this broadcastId.
     */
    public boolean broadcastExists(Realm realm, String broadcastId) {
        long threadCount = realm.where(BroadcastThread.class)
                .equalTo("broadcastId", broadcastId)
                .count();
        return threadCount != 0;
    }

    /**
     * Returns 0 when the thread is missing or the query fails.
     */
    public long countSelectedMessages(Realm realm, String broadcastId) {

        if (realm == null)
            realm = RealmHelper.getRealm();
        long selectedMessages = 0;
        try {
            BroadcastThread thread = realm.where(BroadcastThread.class).equalTo("broadcastId", broadcastId).findFirst();
            if (thread != null) {
                selectedMessages = thread.getMessages().where().equalTo("isSelected", true).count();
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        }

        return selectedMessages;
    }

    /**
     * Clears the selection flag on every selected thread in one transaction.
     */
    public void deselectAllThreads(Realm realm) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            RealmResults<BroadcastThread> broadcastThreads = realm.where(BroadcastThread.class)
                    .equalTo("isSelected", true)
                    .findAll();
            for (BroadcastThread thread : broadcastThreads) {
                thread.setSelected(false);
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed()) {
                realm.commitTransaction();
            }
        }
    }

    /**
     * Sets the per-message flag that refreshLatestMessage later uses to decide which rows to
     * delete.
     */
    public void selectMessage(Realm realm, ChatMessage msg) {

        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            msg.setSelected(true);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed()) {
                realm.commitTransaction();
            }
        }
    }

    /**
     * Counts selected threads across all broadcasts; 0 on a query error.
     */
    public long countSelectedThreads(Realm realm) {

        if (realm == null)
            realm = RealmHelper.getRealm();
        long selectedThreads = 0;
        try {
            selectedThreads
                    = realm.where(BroadcastThread.class)
                    .equalTo("isSelected", true)
                    .count();
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        }

        return selectedThreads;
    }

    /**
     * The threadId argument is matched against broadcastId; a missing thread only commits an empty
     * transaction.
     */
    public void deselectThreadMessages(Realm realm, String threadId) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            BroadcastThread thread = realm.where(BroadcastThread.class).equalTo("broadcastId", threadId).findFirst();
            if (thread != null) {
                RealmResults<ChatMessage> results = thread.getMessages()
                        .where()
                        .equalTo("isSelected", true)
                        .findAll();
                for (ChatMessage message : results) {
                    message.setSelected(false);
                }
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed()) {
                realm.commitTransaction();
            }
        }
    }

    /**
     * Wraps a read in a write transaction that it then commits; the returned results are live, so
     * they change as isSelected flags change.
     */
    public RealmResults<BroadcastThread> getSelectedThreads(Realm realm) {
        RealmResults<BroadcastThread> results = null;
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            results = realm.where(BroadcastThread.class)
                    .equalTo("isSelected", true)
                    .findAll();

        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            realm.commitTransaction();
        }
        return results;
    }

    /**
     * Besides refreshing the latest message, deletes every selected message of the thread, then
     * removes a trailing date header, resets the latest message to the last sender, receiver or
     * headerMsg row in list order, and drops headers whose section is now empty.
     */
    public void refreshLatestMessage(Realm realm, String broadcastId) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            BroadcastThread thread = realm.where(BroadcastThread.class).equalTo("broadcastId", broadcastId).findFirst();
            if (thread != null) {
                thread.getMessages().where().equalTo("isSelected", true).findAll().deleteAllFromRealm();
                // Must follow the deletion, since only then can a header have become the last row.
                deleteDateHeaderMessage(thread.getMessages());
                RealmResults<ChatMessage> latestRows = thread.getMessages().where()
                        .equalTo("userType", Constants.ChatRowType.sender.toString()).or()
                        .equalTo("userType", Constants.ChatRowType.receiver.toString()).or()
                        .equalTo("userType", Constants.ChatRowType.headerMsg.toString()).findAll();
                // last() throws on empty results, so an emptied thread is checked first.
                ChatMessage message = latestRows.size() > 0 ? latestRows.last() : null;
                if (message != null) {
                    thread.setLatestMessage(message);
                } else {
                    thread.setLatestMessage(null);
                }
            }
            // Runs inside the same transaction and commits it, so the commit below is skipped by
            // its isInTransaction check.
            removeSectionDuplicates(realm, broadcastId);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed() && realm.isInTransaction())
                realm.commitTransaction();
        }

    }

    /**
     * Newest first by the details' latestTimeStamp; null on a query error.
     */
    public RealmResults<BroadcastDetails> getAllBroadcastDetails(Realm realm) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        RealmResults<BroadcastDetails> results = null;
        try {
            results = realm.where(BroadcastDetails.class)
                    .findAllSorted("latestTimeStamp", Sort.DESCENDING);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        }
        return results;
    }

    // Deletes date headers whose section holds no other message.
    public void removeSectionDuplicates(Realm realm, String broadcastId) {
        // A section query returning exactly one row means the header stands alone, since the query
        // counts the header itself. With headers in sections 1 and 2 and messages only in section
        // 2, section 1 returns one row and its header is deleted.
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.isInTransaction())
            realm.beginTransaction();
        try {
            BroadcastThread thread = realm.where(BroadcastThread.class).equalTo("broadcastId", broadcastId).findFirst();
            if (thread != null) {
                RealmResults<ChatMessage> headerMessages = thread.getMessages().where()
                        .equalTo("userType", Constants.ChatRowType.dateHeader.toString()).findAll();
                for (ChatMessage message : headerMessages) {
                    int section = message.getSection();
                    RealmResults<ChatMessage> realmResults = thread.getMessages().where().equalTo("section", section).findAll();
                    if (realmResults != null && realmResults.size() == 1) {
                        realmResults.deleteAllFromRealm();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed() && realm.isInTransaction())
                realm.commitTransaction();
        }

    }

    /**
     * Returns live results of the selected rows, or null when the thread is missing or the query
     * fails.
     */
    public RealmResults<ChatMessage> getSelectedMessages(Realm realm, String broadcastId) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        RealmResults<ChatMessage> results = null;
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            BroadcastThread thread = realm.where(BroadcastThread.class).equalTo("broadcastId", broadcastId).findFirst();
            if (thread != null) {
                results = thread.getMessages().where().equalTo("isSelected", true).findAll();
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed()) {
                realm.commitTransaction();
            }
        }
        return results;
    }

    /**
     * Empties the five broadcast tables in one transaction.
     */
    public void clearAllTables(Realm realm) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            realm.delete(BroadcastThread.class);
            realm.delete(BroadcastDetails.class);
            realm.delete(BroadcastMessage.class);
            realm.delete(MessageId.class);
            realm.delete(BroadcastUsers.class);

        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed())
                realm.commitTransaction();
        }
    }

    /**
     * Matches the details' id field; null when missing or on error. Reads only, so no transaction
     * is opened.
     */
    public BroadcastDetails getBroadcastDetails(Realm realm, String id) {
        BroadcastDetails details = null;
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            details = realm
                    .where(BroadcastDetails.class)
                    .equalTo("id", id)
                    .findFirst();
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        }
        return details;
    }

    /**
     * Sets the synced flag; an unknown id just commits an empty transaction.
     */
    public void markDetailsSynced(Realm realm, String id) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            BroadcastDetails broadcastDetails = realm
                    .where(BroadcastDetails.class)
                    .equalTo("id", id)
                    .findFirst();
            if (broadcastDetails != null)
                broadcastDetails.setSynced(true);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed()) {
                realm.commitTransaction();
            }
        }
    }

    /**
     * Deletes the details and then the thread with the same id in one transaction.
     * deleteBroadcastThread commits that transaction, so the commit here is skipped by its
     * isInTransaction check. With no details for the id, the exception is logged and the thread is
     * left in place.
     */
    public void deleteBroadcast(Realm realm, String id) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.isInTransaction())
                realm.beginTransaction();
            BroadcastDetails broadcastDetails = realm.where(BroadcastDetails.class)
                    .equalTo("id", id).findFirst();
            broadcastDetails.deleteFromRealm();
            deleteBroadcastThread(realm, id);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.isClosed() && realm.isInTransaction()) {
                realm.commitTransaction();
            }
        }
    }
}
