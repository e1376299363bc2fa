/*
 * A Realm-stored record of one chat conversation, keyed by the peer's jabber id. It holds the
 * peer's ChatUser, a session key, the message list, the latest and last-received messages with a
 * timestamp, unread state, a selection flag, a notification id and a section index. Everything is
 * plain get/set access: the class never keeps one field in line with another, so callers must
 * update related fields together.
 */
package com.taltatro.securemessengerr.chat.chatobjects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/***************************************************************************************************************************
 * This Class is used to store mapping of chat session with jid.
 * Its a Realm class, realm creates proxy class hence using setters n getters.
 * jabberId represents session jabber ID i.e. sender's or receiver's jabber id
 **************************************************************************************************************************/
public class ChatThreads extends RealmObject {


    private ChatUser chatUser;
    private String sessionKey;
    /**
     * As the primary key, jabberId allows at most one stored thread per jid, so storing a second
     * thread for the same jid targets the existing row.
     */
    @PrimaryKey
    private String jabberId;

    /**
     * The last received message and the latest message are separate references; setting one never
     * changes the other or latestTimeStamp.
     */
    private ChatMessage lastReceivedMessage;
    private ChatMessage latestMessage;
    private long latestTimeStamp;                //Time stamp of last chat message

    /**
     * The unread count and the isUnread flag are stored independently, so a count of 0 does not
     * clear the flag by itself.
     */
    private long unreadCount;                   //Unread messages count
    /**
     * The selection flag is persisted like every other field because none of the fields is marked
     * as ignored by Realm.
     */
    private boolean isSelected;

    /**
     * On an instance not yet managed by Realm, this list stays null until setMessages is called.
     */
    private RealmList<ChatMessage> messages;

    private int notificationId;
    private int lastSection;

    private boolean isUnread;

    /**
     * Realm needs a public no-argument constructor to build its proxy; lastSection starts at 0,
     * the same as the int default.
     */
    public ChatThreads() {
        lastSection = 0;
    }

    public String getJabberId() {
        return jabberId;
    }

    public void setJabberId(String jid) {
        this.jabberId = jid;
    }

    public RealmList<ChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(RealmList<ChatMessage> messages) {
        this.messages = messages;
    }

    public ChatMessage getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(ChatMessage latestMessage) {
        this.latestMessage = latestMessage;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getLatestTimeStamp() {
        return latestTimeStamp;
    }

    public void setLatestTimeStamp(long latestTimeStamp) {
        this.latestTimeStamp = latestTimeStamp;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public ChatUser getChatUser() {
        return chatUser;
    }

    public void setChatUser(ChatUser chatUser) {
        this.chatUser = chatUser;
    }

    public int getLastSection() {
        return lastSection;
    }

    public void setLastSection(int lastSection) {
        this.lastSection = lastSection;
    }

    public ChatMessage getLastReceivedMessage() {
        return lastReceivedMessage;
    }

    public void setLastReceivedMessage(ChatMessage lastReceivedMessage) {
        this.lastReceivedMessage = lastReceivedMessage;
    }

    public void setUnread(boolean isUnread) {
        this.isUnread = isUnread;
    }

    public boolean isUnread() {
        return isUnread;
    }
}
