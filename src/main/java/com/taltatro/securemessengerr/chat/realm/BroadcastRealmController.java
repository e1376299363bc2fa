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
 * Realm access for broadcast threads, broadcast details and their messages. Most methods accept a
 * null Realm and fall back to RealmHelper.getRealm(). Exceptions are logged through LogUtil and
 * not rethrown, so callers only see null, 0 or false, or no change at all.
 */
public class BroadcastRealmController {

    /**
     * When no message matches, the latest message is set to null but latestTimeStamp keeps its old
     * value. Thread lists sorted by latestTimeStamp therefore keep the thread's old position.
     */
    private void updateLatestMessage(BroadcastThread thread) {
        if (thread != null) {
            try {
                ChatMessage chatMessage = thread.getMessages().b().a("isDeleted", false)
                        .b("userType", Constants.ChatRowType.dateHeader.toString())
                        .a("msgTimestamp", Sort.ASCENDING)
                        .e();
                if (chatMessage != null) {
                    thread.setLatestMessage(chatMessage);
                    thread.setLatestTimeStamp(chatMessage.getMsgTimestamp());
                } else {
                    thread.setLatestMessage(null);
                }
            } catch (Exception e) {
                LogUtil.error("RealmController", e.toString());
            }
        }
    }

    /**
     * Only one element is examined, and only when its userType matches the date header type,
     * ignoring case. The size check keeps an empty or null list from being indexed.
     */
    private void deleteDateHeaderMessage(RealmList<ChatMessage> realmListMessages) {
        if (realmListMessages != null && realmListMessages.size() > 0) {
            if (realmListMessages.a().getUserType().equalsIgnoreCase(Constants.ChatRowType.dateHeader.toString())) {
                realmListMessages.a().deleteFromRealm();
            }
        }
    }

    /**
     * broadcastUsersCount is the threshold a status must reach across all members before it is
     * stored on the message. With 3 members, "delivered" is stored only once the delivered list
     * holds at least 3 jids; at 2 the status stays unchanged. If the member list is null or empty,
     * the threshold is 0, so the first report sets the status.
     */
    private void updateMessageStatus(Realm realm, int status, String broadcastId, ChatMessage message, String jid) {
        BroadcastRealmController conversationController = new BroadcastRealmController();
        BroadcastDetails broadcastDetails = conversationController.getBroadcastDetails(realm, broadcastId);
        RealmList<BroadcastUsers> broadcastUsers = broadcastDetails.getBroadcastUsers();
        int broadcastUsersCount = 0;
        if (broadcastUsers != null && broadcastUsers.size() > 0) {
            broadcastUsersCount = broadcastUsers.size();
        }
        if (status == Constants.MessageStatus.delivered.getCode()) {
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
                // A read also counts as delivered, so the jid goes into both lists.
                MessageHelper.addChatUserIfMissing(message.getRealmListMsgDelivered(), jid);
            }
            // If not every member has read the message, it can still move to delivered once every
            // member has received it.
            if (message.getRealmListMsgSeen().size() >= broadcastUsersCount) {
                message.setMsgStatus(status);
                return;
            }
            if (message.getRealmListMsgDelivered().size() >= broadcastUsersCount) {
                message.setMsgStatus(Constants.MessageStatus.delivered.getCode());
            }
            return;

        }
        // "sent" needs no member count and is stored as is. Status codes other than sent,
        // delivered and read are ignored.
        if (status == Constants.MessageStatus.sent.getCode()) {
            message.setMsgStatus(status);
        }
    }

    // Commits the current transaction, including one opened by the caller.
    private void deleteBroadcastThread(Realm realm, String broadcastId) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.a())
                realm.b();
            BroadcastThread broadcastThread = realm.a(BroadcastThread.class)
                    .a("broadcastId", broadcastId)
                    .d();
            broadcastThread.deleteFromRealm();
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k()) {
                realm.c();
            }
        }
    }

    /**
     * Returns messages sorted by msgTimestamp, oldest first. Returns null when no thread has this
     * broadcastId or the lookup fails, so callers must check for null.
     */
    public RealmResults<ChatMessage> getBroadcastMessages(Realm realm, String broadcastId) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        RealmResults<ChatMessage> chatMessages = null;
        try {
            if (broadcastExists(realm, broadcastId)) {
                BroadcastThread broadcastThread = realm.a(BroadcastThread.class)
                        .a("broadcastId", broadcastId)
                        .d();
                chatMessages = broadcastThread.getMessages()
                        .b()
                        .a("msgTimestamp", Sort.ASCENDING);
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        }
        return chatMessages;
    }

    /**
     * Only image messages whose msgStatus is the unsent code are matched, per thread. Threads with
     * no such message are left untouched, including their latest message.
     */
    public void removeUnsentImageMessages(Realm realm) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.a())
            realm.b();
        try {
            RealmResults<BroadcastThread> broadcastThreads = realm.a(BroadcastThread.class)
                    .c();
            for (BroadcastThread broadcastThread : broadcastThreads) {
                RealmResults<ChatMessage> chatMessages = broadcastThread.getMessages()
                        .b()
                        .a("mediaType", Constants.MessageKind.image.toString())
                        .a("msgStatus", Constants.MessageStatus.unsent.getCode())
                        .c();
                if (chatMessages != null && chatMessages.size() > 0) {
                    chatMessages.f();
                    // The latest message is picked again from what remains after the unsent
                    // images. It becomes null when nothing is left.
                    ChatMessage chatMessage = (ChatMessage) broadcastThread.getMessages()
                            .b()
                            .c()
                            .e();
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
            if (!realm.k()) {
                realm.c();
            }
        }

    }

    /**
     * A null broadcastThread ends in the catch and is only logged. The same holds for
     * deselectThread, selectMessage and deselectMessage.
     */
    public void selectThread(Realm realm, BroadcastThread broadcastThread) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.a())
                realm.b();
            broadcastThread.setSelected(true);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k()) {
                realm.c();
            }
        }
    }

    /**
     * Merges src into dest field by field. A null field in src never overwrites dest. An msgStatus
     * equal to the unsent code never overwrites it, and neither does an msgTimestamp of 0. So this
     * method cannot clear a field back to null, unsent or 0. A null dest or src is a no-op.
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
            if (src.getMsgStatus() != Constants.MessageStatus.unsent.getCode()) {
                dest.setMsgStatus(src.getMsgStatus());
            }
            if (src.getMsgId() != null) {
                dest.setMsgId(src.getMsgId());
            }
            if (src.getMsgText() != null) {
                dest.setMsgText(src.getMsgText());
            }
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

    public void saveBroadcastDetails(Realm realm, BroadcastDetails broadcastDetails) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.a())
                realm.b();
            realm.c(broadcastDetails);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k() && realm.a()) {
                realm.c();
            }
        }
    }

    /**
     * An unknown broadcastId or msgId is a no-op.
     */
    public void deleteMessage(Realm realm, String broadcastId, String msgId) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.a())
            realm.b();
        try {
            if (broadcastExists(realm, broadcastId)) {
                BroadcastThread broadcastThread = realm.a(BroadcastThread.class)
                        .a("broadcastId", broadcastId)
                        .d();
                ChatMessage chatMessage = broadcastThread.getMessages()
                        .b()
                        .a("msgId", msgId)
                        .d();
                if (chatMessage != null) {
                    chatMessage.deleteFromRealm();
                }
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k() && realm.a()) {
                realm.c();
            }
        }
    }

    /**
     * Matches the message by broadcastMsgId. updateMessage and deleteMessage match by msgId
     * instead.
     */
    public void updateMessageStatusById(Realm realm, String broadcastId, String broadcastMsgId, int status, String jid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.a())
            realm.b();
        try {
            if (broadcastExists(realm, broadcastId)) {
                BroadcastThread broadcastThread = realm.a(BroadcastThread.class)
                        .a("broadcastId", broadcastId)
                        .d();
                ChatMessage chatMessage = broadcastThread.getMessages()
                        .b()
                        .a("broadcastMsgId", broadcastMsgId)
                        .d();
                if (chatMessage != null) {
                    updateMessageStatus(realm, status, broadcastId, chatMessage, jid);
                }
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k() && realm.a()) {
                realm.c();
            }
        }
    }

    /**
     * A null src returns before any Realm access. An unknown broadcastId or msgId changes nothing.
     */
    public void updateMessage(Realm realm, String broadcastId, String msgId, ChatMessage src) {
        if (src == null)
            return;
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.a())
            realm.b();
        try {
            if (broadcastExists(realm, broadcastId)) {
                BroadcastThread broadcastThread = realm.a(BroadcastThread.class)
                        .a("broadcastId", broadcastId)
                        .d();
                ChatMessage chatMessage = broadcastThread.getMessages()
                        .b()
                        .a("msgId", msgId)
                        .d();
                if (chatMessage != null) {
                    copyMessageFields(realm, chatMessage, src);
                }
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k() && realm.a()) {
                realm.c();
            }
        }
    }

    /**
     * A null message returns false before any transaction step runs. Returns true only when the
     * message is attached to a thread and the latest message is refreshed; any exception gives
     * false.
     */
    public boolean saveMessage(Realm realm, ChatMessage message) {
        if (message == null) {
            return false;
        }
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.a())
            realm.b();
        try {
            BroadcastThread thread;
            message = realm.a(message);
            if (broadcastExists(realm, message.getBroadcastId())) {
                thread = realm.a(BroadcastThread.class).a("broadcastId", message.getBroadcastId()).d();

                // Each date gets one header row per thread. Headers are counted by userType and
                // msgDate, so the check is per date, not per section.
                long headerMessageCount = thread.getMessages()
                        .b()
                        .a("userType", Constants.ChatRowType.dateHeader.toString())
                        .a("msgDate", message.realmGet$msgDate())
                        .b();
                // A new date opens a new section: lastSection goes up by one, and the header and
                // the message both take it. For example, with lastSection 2 and no header yet for
                // the message's date, the header and the message both get section 3.
                if (headerMessageCount == 0) {
                    thread.setLastSection(thread.getLastSection() + 1);
                    ChatMessage headerMessage = MessageHelper.createDateHeaderMessage(realm, message.realmGet$msgDate(), message.getMsgTime(), message.getMsgTimestamp());
                    headerMessage.setSection(thread.getLastSection());
                    thread.getMessages().a(headerMessage);
                }
                // When a header for this date already exists, the message takes the thread's
                // current lastSection. That matches the header's section only if this date was the
                // last one to open a section.
                message.setSection(thread.getLastSection());
                thread.getMessages().a(message);

            } else {
                // This branch runs when no thread has this broadcastId. It always adds a date
                // header before the message, without the per-date count check.
                thread = realm.a(BroadcastThread.class, message.getBroadcastId());
                thread.setLastSection(thread.getLastSection() + 1);
                ChatMessage headerMessage = MessageHelper.createDateHeaderMessage(realm, message.realmGet$msgDate(), message.getMsgTime(), message.getMsgTimestamp());
                headerMessage.setSection(thread.getLastSection());
                thread.getMessages().a(headerMessage);
                message.setSection(thread.getLastSection());
                thread.getMessages().a(message);
            }
            // Runs after the message is added, so the new message can become the thread's latest
            // one.
            updateLatestMessage(thread);
            return true;
        } catch (RealmPrimaryKeyConstraintException e) {
            LogUtil.error("SaveMessage", "\n" + message.getMsgText() + " already exists");
            return false;
        } catch (Exception e) {
            LogUtil.error("RealmControllerB", e.toString());
            return false;
        } finally {
            if (!realm.k() && realm.a()) {
                realm.c();
            }
        }
    }

    /**
     * Threads come back newest first by latestTimeStamp. The result is null if the query fails.
     */
    public RealmResults<BroadcastThread> getAllBroadcastThreads(Realm realm) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        RealmResults<BroadcastThread> results = null;
        try {
            results = realm.a(BroadcastThread.class)
                    .a("latestTimeStamp", Sort.DESCENDING);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        }
        return results;
    }

    public void deselectThread(Realm realm, BroadcastThread broadcastThread) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.a())
                realm.b();
            broadcastThread.setSelected(false);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k()) {
                realm.c();
            }
        }
    }

    public void deselectMessage(Realm realm, ChatMessage msg) {

        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.a())
                realm.b();
            msg.setSelected(false);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k()) {
                realm.c();
            }
        }
    }

    public void deleteBroadcastUser(Realm realm, String broadcastId, String userJid) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.a())
                realm.b();
            if (broadcastExists(realm, broadcastId)) {

                BroadcastDetails details = realm.a(BroadcastDetails.class)
                        .a("id", broadcastId)
                        .d();
                // The member is found by the jid of its linked user, through the "user.jid" path,
                // not by a field of BroadcastUsers itself.
                BroadcastUsers user = details.getBroadcastUsers()
                        .b()
                        .a("user.jid", userJid)
                        .d();
                user.deleteFromRealm();

            }

        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k() && realm.a())
                realm.c();
        }
    }

    /**
     * Unlike the other methods, this one has no null-Realm fallback. Callers pass a Realm they
     * have already resolved.
     */
    public boolean broadcastExists(Realm realm, String broadcastId) {
        long threadCount = realm.a(BroadcastThread.class)
                .a("broadcastId", broadcastId)
                .b();
        return threadCount != 0;
    }

    /**
     * Returns 0 when no thread has this broadcastId or the count fails.
     */
    public long countSelectedMessages(Realm realm, String broadcastId) {

        if (realm == null)
            realm = RealmHelper.getRealm();
        long selectedMessages = 0;
        try {
            BroadcastThread thread = realm.a(BroadcastThread.class).a("broadcastId", broadcastId).d();
            if (thread != null) {
                selectedMessages = thread.getMessages().b().a("isSelected", true).b();
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        }

        return selectedMessages;
    }

    /**
     * Only threads currently flagged isSelected are touched.
     */
    public void deselectAllThreads(Realm realm) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.a())
                realm.b();
            RealmResults<BroadcastThread> broadcastThreads = realm.a(BroadcastThread.class)
                    .a("isSelected", true)
                    .c();
            for (BroadcastThread thread : broadcastThreads) {
                thread.setSelected(false);
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k()) {
                realm.c();
            }
        }
    }

    public void selectMessage(Realm realm, ChatMessage msg) {

        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.a())
                realm.b();
            msg.setSelected(true);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k()) {
                realm.c();
            }
        }
    }

    /**
     * Returns 0 if the count fails.
     */
    public long countSelectedThreads(Realm realm) {

        if (realm == null)
            realm = RealmHelper.getRealm();
        long selectedThreads = 0;
        try {
            selectedThreads
                    = realm.a(BroadcastThread.class)
                    .a("isSelected", true)
                    .b();
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        }

        return selectedThreads;
    }

    /**
     * threadId is matched against broadcastId. A missing thread is a no-op.
     */
    public void deselectThreadMessages(Realm realm, String threadId) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.a())
                realm.b();
            BroadcastThread thread = realm.a(BroadcastThread.class).a("broadcastId", threadId).d();
            if (thread != null) {
                RealmResults<ChatMessage> results = thread.getMessages()
                        .b()
                        .a("isSelected", true)
                        .c();
                for (ChatMessage message : results) {
                    message.setSelected(false);
                }
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k()) {
                realm.c();
            }
        }
    }

    public RealmResults<BroadcastThread> getSelectedThreads(Realm realm) {
        RealmResults<BroadcastThread> results = null;
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.a())
                realm.b();
            results = realm.a(BroadcastThread.class)
                    .a("isSelected", true)
                    .c();

        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            realm.c();
        }
        return results;
    }

    /**
     * Selected messages are handled first. The header check, the latest-message lookup and the
     * section cleanup all then run on the list as it is after that step.
     */
    public void refreshLatestMessage(Realm realm, String broadcastId) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.a())
                realm.b();
            BroadcastThread thread = realm.a(BroadcastThread.class).a("broadcastId", broadcastId).d();
            if (thread != null) {
                thread.getMessages().b().a("isSelected", true).c().f();
                deleteDateHeaderMessage(thread.getMessages());
                // The latest message is taken only from sender, receiver and headerMsg rows, so
                // date headers never become the latest message. If none is left, the latest
                // message becomes null.
                ChatMessage message = thread.getMessages().b()
                        .a("userType", Constants.ChatRowType.sender.toString()).a()
                        .a("userType", Constants.ChatRowType.receiver.toString()).a()
                        .a("userType", Constants.ChatRowType.headerMsg.toString()).c()
                        .e();
                if (message != null) {
                    thread.setLatestMessage(message);
                } else {
                    thread.setLatestMessage(null);
                }
            }
            // Runs after the selected messages are handled, so headers left alone in their section
            // by that step are found.
            removeSectionDuplicates(realm, broadcastId);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k() && realm.a())
                realm.c();
        }

    }

    /**
     * Details come back newest first by latestTimeStamp. The result is null if the query fails.
     */
    public RealmResults<BroadcastDetails> getAllBroadcastDetails(Realm realm) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        RealmResults<BroadcastDetails> results = null;
        try {
            results = realm.a(BroadcastDetails.class)
                    .a("latestTimeStamp", Sort.DESCENDING);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        }
        return results;
    }

    // Deletes date headers whose section holds no other message.
    public void removeSectionDuplicates(Realm realm, String broadcastId) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        if (!realm.a())
            realm.b();
        try {
            BroadcastThread thread = realm.a(BroadcastThread.class).a("broadcastId", broadcastId).d();
            if (thread != null) {
                RealmResults<ChatMessage> headerMessages = thread.getMessages().b()
                        .a("userType", Constants.ChatRowType.dateHeader.toString()).c();
                for (ChatMessage message : headerMessages) {
                    int section = message.getSection();
                    RealmResults<ChatMessage> realmResults = thread.getMessages().b().a("section", section).c();
                    // A section of size 1 holds only its header, since a message always shares its
                    // header's section number. For example, if section 4 holds just its header,
                    // that header goes.
                    if (realmResults != null && realmResults.size() == 1) {
                        realmResults.f();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k() && realm.a())
                realm.c();
        }

    }

    /**
     * Returns null when no thread has this broadcastId.
     */
    public RealmResults<ChatMessage> getSelectedMessages(Realm realm, String broadcastId) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        RealmResults<ChatMessage> results = null;
        try {
            if (!realm.a())
                realm.b();
            BroadcastThread thread = realm.a(BroadcastThread.class).a("broadcastId", broadcastId).d();
            if (thread != null) {
                results = thread.getMessages().b().a("isSelected", true).c();
            }
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k()) {
                realm.c();
            }
        }
        return results;
    }

    /**
     * The five broadcast classes are passed in turn. An exception skips the remaining ones, but
     * the finally block still runs.
     */
    public void clearAllTables(Realm realm) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.a())
                realm.b();
            realm.b(BroadcastThread.class);
            realm.b(BroadcastDetails.class);
            realm.b(BroadcastMessage.class);
            realm.b(MessageId.class);
            realm.b(BroadcastUsers.class);

        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k())
                realm.c();
        }
    }

    /**
     * Returns null if the lookup fails.
     */
    public BroadcastDetails getBroadcastDetails(Realm realm, String id) {
        BroadcastDetails details = null;
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            details = realm
                    .a(BroadcastDetails.class)
                    .a("id", id)
                    .d();
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        }
        return details;
    }

    /**
     * An id with no matching details is a no-op.
     */
    public void markDetailsSynced(Realm realm, String id) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.a())
                realm.b();
            BroadcastDetails broadcastDetails = realm
                    .a(BroadcastDetails.class)
                    .a("id", id)
                    .d();
            if (broadcastDetails != null)
                broadcastDetails.setSynced(true);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k()) {
                realm.c();
            }
        }
    }

    public void deleteBroadcast(Realm realm, String id) {
        if (realm == null)
            realm = RealmHelper.getRealm();
        try {
            if (!realm.a())
                realm.b();
            BroadcastDetails broadcastDetails = realm.a(BroadcastDetails.class)
                    .a("id", id).d();
            broadcastDetails.deleteFromRealm();
            // As its comment says, deleteBroadcastThread commits, so the details removal above
            // goes through with it. A failure inside it is logged there and does not reach this
            // catch.
            deleteBroadcastThread(realm, id);
        } catch (Exception e) {
            LogUtil.error("RCB", e.toString());
        } finally {
            if (!realm.k() && realm.a()) {
                realm.c();
            }
        }
    }
}
