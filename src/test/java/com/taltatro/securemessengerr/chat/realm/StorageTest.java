/*
 * Exercises the DAOs and controllers on the Realm store the application opens. One test inserts,
 * updates, selects and deletes one-to-one messages and checks the date header row and the thread's
 * latest message and unread count. The other upserts, queries and deletes a group and clears its
 * messages up to a time. The assertions read live RealmResults and managed objects that were
 * fetched earlier, so they see later writes without querying again.
 */
package com.taltatro.securemessengerr.chat.realm;

import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.chatobjects.ChatThreads;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;
import com.taltatro.securemessengerr.network.response.group.GroupUser;
import com.taltatro.securemessengerr.network.response.group.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.RealmList;
import io.realm.RealmResults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Storing and querying messages, threads and groups through the DAOs and controllers, on the
 * store that AppController opens at start.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Every message gets the same date and time strings, so all rows of a thread fall under one
     * date header. Only the timestamp differs, and it sets their order.
     */
    private static ChatMessage received(String msgId, String from, String text, long timestamp) {
        ChatMessage message = new ChatMessage();
        message.setMsgId(msgId);
        message.setFromJid(from);
        message.setToJid("me@chat.example");
        message.setMsgText(text);
        message.setUserType(Constants.ChatRowType.receiver.toString());
        message.setMsgDate("2026-12-15");
        message.setMsgTime("2026-12-15 10:00:00");
        message.setMsgTimestamp(timestamp);
        return message;
    }

    @Test
    public void oneToOneMessagesAreStoredUpdatedAndDeleted() {
        ChatMessageDao dao = new ChatMessageDao();
        // The sender carries a resource and the next one does not, yet both land in one thread
        // keyed by the bare JID. This shows in the three rows and in the latest message being m2.
        assertTrue(dao.insertMessage(null, received("m1", "bob@chat.example/phone", "hi", 1000L)));
        assertTrue(dao.insertMessage(null, received("m2", "bob@chat.example", "there", 2000L)));
        // The duplicate is rejected whole: its text and later timestamp are not stored, and the
        // row count stays three.
        assertFalse("a msgId is stored once", dao.insertMessage(null, received("m2", "bob@chat.example", "again", 3000L)));

        ChatThreads thread = dao.getChatThread(null, "bob@chat.example");
        RealmResults<ChatMessage> rows = dao.getThreadMessages(null, "bob@chat.example");
        // Three rows: one date header, then m1 and m2.
        assertEquals(3, rows.size());
        assertEquals(Constants.ChatRowType.dateHeader.toString(), rows.get(0).getUserType());
        assertEquals("m2", thread.getLatestMessage().getMsgId());
        // Two unread: m1 and m2; the rejected duplicate is not counted.
        assertEquals(2, thread.getUnreadCount());

        dao.updateMessageStatus(null, "bob@chat.example", "m1", Constants.MessageStatus.read.getCode(), null);
        // Index 1 is m1, after the header. The live result shows the new status without another
        // query.
        assertEquals(Constants.MessageStatus.read.getCode(), rows.get(1).getMsgStatus());

        // Index 2 is m2. Only selected messages are removed by deleteMessagesByJid.
        dao.selectMessage(null, rows.get(2));
        assertEquals(1, dao.countSelected(null, "bob@chat.example"));
        // Returns false because m1 still remains. The rows shrink to the header and m1, and the
        // thread's latest message falls back to m1.
        assertFalse(dao.deleteMessagesByJid(null, "bob@chat.example"));
        assertEquals(2, rows.size());
        assertEquals("m1", thread.getLatestMessage().getMsgId());

        dao.selectMessage(null, rows.get(1));
        // Removing m1 also removes the now-empty date header, so no rows remain.
        assertTrue("the thread is empty once its last message goes", dao.deleteMessagesByJid(null, "bob@chat.example"));
        assertEquals(0, rows.size());
    }

    @Test
    public void groupsAreSavedUpdatedInPlaceAndDeleted() {
        GroupRealmController groups = new GroupRealmController();
        // The group helper builds an unmanaged group with a single member.
        assertTrue(groups.saveGroup(group("team@conference.chat.example", "Team", "bob@chat.example")));
        GroupInfo stored = groups.findGroup("team@conference.chat.example");
        assertTrue(groups.isGroupMember("team@conference.chat.example", "bob@chat.example"));
        assertFalse(groups.isGroupMember("team@conference.chat.example", "eve@chat.example"));

        // Saving the same group JID again updates the existing object: the lookup returns the same
        // managed instance, now carrying the new name and the new member.
        assertTrue(groups.saveGroup(group("team@conference.chat.example", "Team 2", "eve@chat.example")));
        assertSame(stored, groups.findGroup("team@conference.chat.example"));
        assertEquals("Team 2", stored.getGroupName());
        assertTrue(groups.isGroupMember("team@conference.chat.example", "eve@chat.example"));

        ChatMessage message = received("g1", "team@conference.chat.example/bob", "hello", 5000L);
        assertTrue(new ChatMessageDao().insertMessage(null, message));
        // A message from the group's JID with a resource is counted toward the group thread's last
        // timestamp.
        assertEquals(5000L, new ChatMessageDao().getLastMsgTimeStamp(null, "team@conference.chat.example").getTimeStamp());

        // Clearing the thread up to a time within a day keeps that day's header for its later message.
        assertTrue(new ChatMessageDao().insertMessage(null, received("g2", "team@conference.chat.example/bob", "later", 7000L)));
        // With a cut at 6000, g1 at 5000 is removed and g2 at 7000 stays, so the shared date
        // header also stays.
        new ChatMessageDao().deleteMessagesBefore(null, 6000L, "team@conference.chat.example");
        RealmResults<ChatMessage> rows = new ChatMessageDao().getThreadMessages(null, "team@conference.chat.example");
        assertEquals(2, rows.size());
        assertEquals(Constants.ChatRowType.dateHeader.toString(), rows.get(0).getUserType());
        assertEquals("g2", rows.get(1).getMsgId());

        assertTrue(groups.deleteGroup("team@conference.chat.example"));
        assertNull(groups.findGroup("team@conference.chat.example"));
        // The earlier managed reference is now invalid; in Realm, reading any field from it
        // throws.
        assertFalse(stored.isValid());
    }

    /**
     * Builds an unmanaged group whose one member has the plain user role and uses the JID as its
     * name.
     */
    private static GroupInfo group(String jid, String name, String memberJid) {
        User user = new User();
        user.setJid(memberJid);
        user.setName(memberJid);
        GroupUser member = new GroupUser();
        member.setUser(user);
        member.setRole(Constants.UserRole.user.getValue());
        RealmList<GroupUser> members = new RealmList<>();
        members.add(member);
        GroupInfo group = new GroupInfo();
        group.setGroupJid(jid);
        group.setGroupName(name);
        group.setGroupUsers(members);
        return group;
    }
}
