/*
 * Realm-persisted model of one chat message, keyed by msgId, holding sender and recipient JIDs,
 * thread and broadcast ids, text, time, status, media and image URLs, several flags, and lists of
 * users who got or saw it. Every public getter and setter goes through a realmGet$ or realmSet$
 * accessor rather than the field. When the instance is a RealmObjectProxy, its overrides of those
 * accessors are used; on a plain instance they read and write the fields declared below. The
 * constructor fixes the defaults for a new message. getMsgDate builds a display date from msgTime
 * instead of returning the stored msgDate.
 */
package com.taltatro.securemessengerr.chat.chatobjects;

import android.content.Context;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.util.DateUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ChatMessageRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Implements the proxy interface directly, so the accessor pairs below are the single route to
 * each field for both plain and proxy instances.
 */
public class ChatMessage extends RealmObject implements ChatMessageRealmProxyInterface {

    /**
     * msgId is the primary key, so it must be unique among stored messages; two saved messages
     * with one id map to a single row.
     */
    @PrimaryKey
    private String msgId;
    /**
     * Holds a Constants.ChatRowType name as text; SendReadStatusTask selects rows whose value
     * equals the receiver name.
     */
    private String userType;
    private String msgText;
    /**
     * Public, unlike the other fields, and written only through realmSet$msgDate; getMsgDate never
     * reads it.
     */
    public String msgDate;
    private String threadId;
    private String fromJid;
    private String toJid;
    /**
     * Parsed by getMsgDate using the current_time_standard_utc_format string resource as its
     * pattern.
     */
    private String msgTime;
    /**
     * This class never derives msgTimestamp from msgTime or the reverse, so each one is set on its
     * own.
     */
    private long msgTimestamp;
    /**
     * Numeric code from Constants.MessageStatus; new messages start at the unsent code.
     */
    private int msgStatus;
    /**
     * Name of a Constants.MessageKind value; defaults to text.
     */
    private String mediaType;
    private boolean isDeleted;
    private boolean isSelected;
    /**
     * Stays false until a read receipt for this received message has been sent; SendReadStatusTask
     * resends receipts for rows still false.
     */
    private boolean readStatusSent;
    /**
     * Both broadcast ids are passed unchanged with the read receipt, and either may be null.
     */
    private String broadcastId;
    private String broadcastMsgId;
    /**
     * Users this message reached, and below, users who saw it; each new instance gets its own
     * empty list.
     */
    private RealmList<ChatUser> realmListMsgDelivered;
    private RealmList<ChatUser> realmListMsgSeen;
    private String cameraImage;
    private boolean isEmptyMsg;
    /**
     * In group threads the read receipt is addressed to this JID instead of fromJid.
     */
    private String msgCreatorJid;
    private String friendName;
    private int section;
    private String imageLocalUrl;
    private String imageThumbUrl;
    private String imageFullUrl;

    /**
     * Proxy instances get their object context injected first, before any default is written. The
     * defaults then go through the realmSet$ accessors, so a proxy's overrides receive them. Each
     * new message starts as text, unsent and not empty.
     */
    public ChatMessage() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$mediaType(Constants.MessageKind.text.toString());
        realmSet$msgStatus(Constants.MessageStatus.unsent.getCode());
        realmSet$isEmptyMsg(false);
        // New lists per instance mean no two messages share a delivered or seen list.
        realmSet$realmListMsgDelivered(new RealmList<ChatUser>());
        realmSet$realmListMsgSeen(new RealmList<ChatUser>());
    }


    public String getBroadcastId() {
        return realmGet$broadcastId();
    }


    public String getBroadcastMsgId() {
        return realmGet$broadcastMsgId();
    }


    public String getCameraImage() {
        return realmGet$cameraImage();
    }


    public String getFriendName() {
        return realmGet$friendName();
    }


    public String getFromJid() {
        return realmGet$fromJid();
    }


    public String getImageFullUrl() {
        return realmGet$imageFullUrl();
    }


    public String getImageLocalUrl() {
        return realmGet$imageLocalUrl();
    }


    public String getImageThumbUrl() {
        return realmGet$imageThumbUrl();
    }


    public String getMediaType() {
        return realmGet$mediaType();
    }


    public String getMsgCreatorJid() {
        return realmGet$msgCreatorJid();
    }

    /**
     * msgTime first goes through convertDateFormat with the same UTC pattern as both source and
     * target. reformatDate then converts it from that pattern to current_date_format. The result
     * depends only on msgTime and the two string resources, and resolving them needs
     * AppController.getContext().
     */
    public String getMsgDate() {
        Context context= AppController.getContext();
      return  DateUtils.reformatDate(DateUtils.convertDateFormat(context.getString(R.string.current_time_standard_utc_format),context.getString(R.string.current_time_standard_utc_format),
              realmGet$msgTime()),context.getString(R.string.current_time_standard_utc_format),context.getString(R.string.current_date_format));

    }

    public String getMsgId() {
        return realmGet$msgId();
    }


    public int getMsgStatus() {
        return realmGet$msgStatus();
    }


    public String getMsgText() {
        return realmGet$msgText();
    }


    public String getMsgTime() {
        return realmGet$msgTime();
    }


    public long getMsgTimestamp() {
        return realmGet$msgTimestamp();
    }


    /**
     * Returns the list this message holds rather than a copy, so adding a user to it changes the
     * message's delivered set.
     */
    public RealmList<ChatUser> getRealmListMsgDelivered() {
        return realmGet$realmListMsgDelivered();
    }


    public RealmList<ChatUser> getRealmListMsgSeen() {
        return realmGet$realmListMsgSeen();
    }


    public int getSection() {
        return realmGet$section();
    }


    public String getThreadId() {
        return realmGet$threadId();
    }


    public String getToJid() {
        return realmGet$toJid();
    }


    public String getUserType() {
        return realmGet$userType();
    }


    public boolean isDeleted() {
        return realmGet$isDeleted();
    }


    public boolean isEmptyMsg() {
        return realmGet$isEmptyMsg();
    }


    public boolean isReadStatusSent() {
        return realmGet$readStatusSent();
    }


    public boolean isSelected() {
        return realmGet$isSelected();
    }


    @Override
    public String realmGet$broadcastId() {
        return broadcastId;
    }

    @Override
    public String realmGet$broadcastMsgId() {
        return broadcastMsgId;
    }

    @Override
    public String realmGet$cameraImage() {
        return cameraImage;
    }

    @Override
    public String realmGet$friendName() {
        return friendName;
    }

    @Override
    public String realmGet$fromJid() {
        return fromJid;
    }

    @Override
    public String realmGet$imageFullUrl() {
        return imageFullUrl;
    }

    @Override
    public String realmGet$imageLocalUrl() {
        return imageLocalUrl;
    }

    @Override
    public String realmGet$imageThumbUrl() {
        return imageThumbUrl;
    }

    @Override
    public boolean realmGet$isDeleted() {
        return isDeleted;
    }

    @Override
    public boolean realmGet$isEmptyMsg() {
        return isEmptyMsg;
    }

    @Override
    public boolean realmGet$isSelected() {
        return isSelected;
    }

    @Override
    public String realmGet$mediaType() {
        return mediaType;
    }

    @Override
    public String realmGet$msgCreatorJid() {
        return msgCreatorJid;
    }

    @Override
    public String realmGet$msgDate() {
        return msgDate;
    }

    @Override
    public String realmGet$msgId() {
        return msgId;
    }

    @Override
    public int realmGet$msgStatus() {
        return msgStatus;
    }

    @Override
    public String realmGet$msgText() {
        return msgText;
    }

    @Override
    public String realmGet$msgTime() {
        return msgTime;
    }

    @Override
    public long realmGet$msgTimestamp() {
        return msgTimestamp;
    }

    @Override
    public boolean realmGet$readStatusSent() {
        return readStatusSent;
    }

    /**
     * Returns the raw RealmList type that the proxy interface declares; the typed public getters
     * wrap these two list accessors.
     */
    @Override
    public RealmList realmGet$realmListMsgDelivered() {
        return realmListMsgDelivered;
    }

    @Override
    public RealmList realmGet$realmListMsgSeen() {
        return realmListMsgSeen;
    }

    @Override
    public int realmGet$section() {
        return section;
    }

    @Override
    public String realmGet$threadId() {
        return threadId;
    }

    @Override
    public String realmGet$toJid() {
        return toJid;
    }

    @Override
    public String realmGet$userType() {
        return userType;
    }

    @Override
    public void realmSet$broadcastId(String value) {
        broadcastId=value;
    }

    @Override
    public void realmSet$broadcastMsgId(String value) {
        broadcastMsgId=value;
    }

    @Override
    public void realmSet$cameraImage(String value) {
        cameraImage=value;
    }

    @Override
    public void realmSet$friendName(String value) {
        friendName=value;
    }

    @Override
    public void realmSet$fromJid(String value) {
        fromJid=value;
    }

    @Override
    public void realmSet$imageFullUrl(String value) {
        imageFullUrl=value;
    }

    @Override
    public void realmSet$imageLocalUrl(String value) {
        imageLocalUrl=value;
    }

    @Override
    public void realmSet$imageThumbUrl(String value) {
        imageThumbUrl=value;
    }

    @Override
    public void realmSet$isDeleted(boolean value) {
        isDeleted=value;
    }

    @Override
    public void realmSet$isEmptyMsg(boolean value) {
        isEmptyMsg=value;
    }

    @Override
    public void realmSet$isSelected(boolean value) {
       isSelected=value;
    }

    @Override
    public void realmSet$mediaType(String value) {
        mediaType=value;
    }

    @Override
    public void realmSet$msgCreatorJid(String value) {
        msgCreatorJid=value;
    }

    @Override
    public void realmSet$msgDate(String value) {

        msgDate=value;
    }

    @Override
    public void realmSet$msgId(String value) {
        msgId=value;
    }

    @Override
    public void realmSet$msgStatus(int value) {
        this.msgStatus=value;
    }

    @Override
    public void realmSet$msgText(String value) {
        msgText=value;
    }

    @Override
    public void realmSet$msgTime(String value) {
        msgTime=value;
    }

    @Override
    public void realmSet$msgTimestamp(long value) {
        msgTimestamp=value;
    }

    @Override
    public void realmSet$readStatusSent(boolean value) {
     readStatusSent=value;
    }

    @Override
    public void realmSet$realmListMsgDelivered(RealmList value) {
       realmListMsgDelivered=value;
    }

    @Override
    public void realmSet$realmListMsgSeen(RealmList value) {
      realmListMsgSeen=value;
    }

    @Override
    public void realmSet$section(int value) {
     section=value;
    }

    @Override
    public void realmSet$threadId(String value) {
   this.threadId=value;
    }

    @Override
    public void realmSet$toJid(String value) {
      toJid=value;
    }

    @Override
    public void realmSet$userType(String value) {
        userType=value;
    }

    public void setBroadcastId(String broadcastId) {
        realmSet$broadcastId(broadcastId);
    }

    public void setBroadcastMsgId(String broadcastMsgId) {
        realmSet$broadcastMsgId(broadcastMsgId);
    }

    public void setCameraImage(String cameraImage) {
        realmSet$cameraImage(cameraImage);
    }

    /**
     * Writes the isDeleted flag read by isDeleted().
     */
    public void setDeleted(boolean deleted) {
        realmSet$isDeleted(deleted);
    }

    /**
     * setEmptyMsg and setIsEmptyMsg both write the same isEmptyMsg flag.
     */
    public void setEmptyMsg(boolean emptyMsg) {
        realmSet$isEmptyMsg(emptyMsg);
    }

    public void setFriendName(String friendName) {
        realmSet$friendName(friendName);
    }

    public void setFromJid(String fromJid) {
        realmSet$fromJid(fromJid);
    }

    public void setImageFullUrl(String imageFullUrl) {
        realmSet$imageFullUrl(imageFullUrl);
    }

    public void setImageLocalUrl(String imageLocalUrl) {
        realmSet$imageLocalUrl(imageLocalUrl);
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        realmSet$imageThumbUrl(imageThumbUrl);
    }

    public void setIsEmptyMsg(boolean isEmptyMsg) {
        realmSet$isEmptyMsg(isEmptyMsg);
    }

    public void setMediaType(String mediaType) {
        realmSet$mediaType(mediaType);
    }

    public void setMsgCreatorJid(String msgCreatorJid) {
        realmSet$msgCreatorJid(msgCreatorJid);
    }


    /**
     * The value stored here is not what getMsgDate returns; read the public msgDate field or
     * realmGet$msgDate to get it back.
     */
    public void setMsgDate(String msgDate) {
        realmSet$msgDate(msgDate);
    }

    public void setMsgId(String msgId) {
        realmSet$msgId(msgId);
    }

    /**
     * Expects a Constants.MessageStatus code, such as the unsent code the constructor uses.
     */
    public void setMsgStatus(int msgStatus) {
        realmSet$msgStatus(msgStatus);
    }

    public void setMsgText(String msgText) {
        realmSet$msgText(msgText);
    }

    public void setMsgTime(String msgTime) {
        realmSet$msgTime(msgTime);
    }

    public void setMsgTimestamp(long msgTimestamp) {
        realmSet$msgTimestamp(msgTimestamp);
    }

    public void setReadStatusSent(boolean readStatusSent) {
        realmSet$readStatusSent(readStatusSent);
    }

    public void setRealmListMsgDelivered(RealmList<ChatUser> realmListMsgDelivered) {
        realmSet$realmListMsgDelivered(realmListMsgDelivered);
    }

    public void setRealmListMsgSeen(RealmList<ChatUser> realmListMsgSeen) {
        realmSet$realmListMsgSeen(realmListMsgSeen);
    }

    public void setSection(int section) {
        realmSet$section(section);
    }

    /**
     * Writes the isSelected flag read by isSelected().
     */
    public void setSelected(boolean selected) {
        realmSet$isSelected(selected);
    }

    public void setThreadId(String threadId) {
        realmSet$threadId(threadId);
    }

    public void setToJid(String toJid) {
        realmSet$toJid(toJid);
    }

    public void setUserType(String userType) {
        realmSet$userType(userType);
    }
}
