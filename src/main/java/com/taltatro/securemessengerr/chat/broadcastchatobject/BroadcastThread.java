/*
 * Stores one broadcast conversation in Realm, keyed by its broadcast id, with its ChatMessage
 * history, the latest message and its timestamp, and unread state for listing threads. The class
 * only holds values; keeping the latest message, timestamp and unread count in step with the
 * message list is left to callers.
 */
package com.taltatro.securemessengerr.chat.broadcastchatobject;

import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BroadcastThread extends RealmObject {

    /**
     * Realm enforces uniqueness on this key, so it must be set before the object is stored, and a
     * second thread with the same id cannot be inserted as a separate record.
     */
    @PrimaryKey
    String broadcastId;
    private ChatMessage latestMessage;
    /**
     * unreadCount and the isUnread flag are stored separately and nothing here keeps them in
     * agreement.
     */
    private long latestTimeStamp, unreadCount;

    private boolean isUnread, isSelected;
    /**
     * Not initialised in the constructor, so an unmanaged instance returns null here until
     * setMessages is called.
     */
    private RealmList<ChatMessage> messages;
    private int lastSection;

    public BroadcastThread() {
        lastSection = 0;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public ChatMessage getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(ChatMessage latestMessage) {
        this.latestMessage = latestMessage;
    }

    public long getLatestTimeStamp() {
        return latestTimeStamp;
    }

    public void setLatestTimeStamp(long latestTimeStamp) {
        this.latestTimeStamp = latestTimeStamp;
    }

    public boolean isUnread() {
        return isUnread;
    }

    public void setUnread(boolean unread) {
        isUnread = unread;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public RealmList<ChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(RealmList<ChatMessage> chatMessages) {
        this.messages = chatMessages;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getLastSection() {
        return lastSection;
    }

    public void setLastSection(int lastSection) {
        this.lastSection = lastSection;
    }
}
