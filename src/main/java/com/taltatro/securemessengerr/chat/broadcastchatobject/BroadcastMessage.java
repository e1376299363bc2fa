/*
 * Persists one message sent to a broadcast list as a Realm record, together with the per-recipient
 * delivery and read receipts collected for it. A fresh instance starts as an unsent text message
 * with two empty receipt lists, and callers fill in the rest through plain setters. Nothing here
 * ties the display strings for time and date to the numeric timestamp, so whoever writes one must
 * keep the others consistent.
 */
package com.taltatro.securemessengerr.chat.broadcastchatobject;

import com.taltatro.securemessengerr.chat.chatobjects.ChatUser;
import com.taltatro.securemessengerr.config.Constants;

import io.realm.RealmList;
import io.realm.RealmObject;

public class BroadcastMessage extends RealmObject {

    /**
     * The time and date are stored as display strings, apart from msgTimestamp, and no code here
     * derives one from another.
     */
    private String friendName, msgCreatorJid, fromJid, messageId, msgText, mediaType, imageThumbUrl, imageLocalUrl, imageFullUrl,
            msgTime, msgDate, userType;
    /**
     * broadcastId is an int here, while BroadcastThread keys on a String broadcastId, so matching
     * a message to its thread needs a conversion by the caller.
     */
    private int broadcastId, msgStatus;
    private long msgTimestamp;
    private boolean isSelected, isDeleted;
    private String threadId;
    /**
     * Each list holds the ChatUser entries that have reported delivery or reading of this message.
     */
    private RealmList<ChatUser> realmListMsgDelivered, realmListMsgSeen;

    /**
     * Defaults mean an unmanaged instance reports the text kind and the unsent code, and has
     * non-null receipt lists, before any setter runs.
     */
    public BroadcastMessage() {
        mediaType = Constants.MessageKind.text.toString();
        msgStatus = Constants.MessageStatus.unsent.getCode();
        // The lists are created here so callers can add to them without a null check on a freshly
        // built instance.
        realmListMsgDelivered = new RealmList<>();
        realmListMsgSeen = new RealmList<>();
    }

    public int getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(int broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getFromJid() {
        return fromJid;
    }

    public void setFromJid(String fromJid) {
        this.fromJid = fromJid;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMsgCreatorJid() {
        return msgCreatorJid;
    }

    public void setMsgCreatorJid(String msgCreatorJid) {
        this.msgCreatorJid = msgCreatorJid;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    /**
     * The status is the int code of a Constants.MessageStatus entry, as the constructor's default
     * shows, not the enum itself.
     */
    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public String getImageLocalUrl() {
        return imageLocalUrl;
    }

    public void setImageLocalUrl(String imageLocalUrl) {
        this.imageLocalUrl = imageLocalUrl;
    }

    public String getImageFullUrl() {
        return imageFullUrl;
    }

    public void setImageFullUrl(String imageFullUrl) {
        this.imageFullUrl = imageFullUrl;
    }

    public long getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(long MsgTimestamp) {
        this.msgTimestamp = MsgTimestamp;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public RealmList<ChatUser> getRealmListMsgDelivered() {
        return realmListMsgDelivered;
    }

    /**
     * Replaces the whole list rather than merging, so receipts already gathered are dropped unless
     * the caller includes them.
     */
    public void setRealmListMsgDelivered(RealmList<ChatUser> realmListMsgDelivered) {
        this.realmListMsgDelivered = realmListMsgDelivered;
    }

    public RealmList<ChatUser> getRealmListMsgSeen() {
        return realmListMsgSeen;
    }

    /**
     * Replaces the whole seen list, with the same loss of earlier entries as the delivered setter.
     */
    public void setRealmListMsgSeen(RealmList<ChatUser> realmListMsgSeen) {
        this.realmListMsgSeen = realmListMsgSeen;
    }
}
