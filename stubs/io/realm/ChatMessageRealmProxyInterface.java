// Stand-in for Realm's generated accessor interface ChatMessageRealmProxyInterface (the Realm
// annotation processor is not run here): the realmGet$/realmSet$ pair of every persisted field of
// ChatMessage.
package io.realm;

import com.taltatro.securemessengerr.chat.chatobjects.ChatUser;

/**
 * Declares twenty-six field accessor pairs, each a realmGet$ reader and a realmSet$ writer of one
 * type. Most fields are strings; msgTimestamp is a long, msgStatus and section are ints, four are
 * booleans, and the delivered and seen lists are RealmLists of ChatUser.
 */
public interface ChatMessageRealmProxyInterface {
    public String realmGet$msgId();
    public void realmSet$msgId(String value);
    public String realmGet$userType();
    public void realmSet$userType(String value);
    public String realmGet$msgText();
    public void realmSet$msgText(String value);
    public String realmGet$msgDate();
    public void realmSet$msgDate(String value);
    public String realmGet$threadId();
    public void realmSet$threadId(String value);
    public String realmGet$fromJid();
    public void realmSet$fromJid(String value);
    public String realmGet$toJid();
    public void realmSet$toJid(String value);
    public String realmGet$msgTime();
    public void realmSet$msgTime(String value);
    public long realmGet$msgTimestamp();
    public void realmSet$msgTimestamp(long value);
    public int realmGet$msgStatus();
    public void realmSet$msgStatus(int value);
    public String realmGet$mediaType();
    public void realmSet$mediaType(String value);
    public boolean realmGet$isDeleted();
    public void realmSet$isDeleted(boolean value);
    public boolean realmGet$isSelected();
    public void realmSet$isSelected(boolean value);
    public boolean realmGet$readStatusSent();
    public void realmSet$readStatusSent(boolean value);
    public String realmGet$broadcastId();
    public void realmSet$broadcastId(String value);
    public String realmGet$broadcastMsgId();
    public void realmSet$broadcastMsgId(String value);
    public RealmList<ChatUser> realmGet$realmListMsgDelivered();
    public void realmSet$realmListMsgDelivered(RealmList<ChatUser> value);
    public RealmList<ChatUser> realmGet$realmListMsgSeen();
    public void realmSet$realmListMsgSeen(RealmList<ChatUser> value);
    public String realmGet$cameraImage();
    public void realmSet$cameraImage(String value);
    public boolean realmGet$isEmptyMsg();
    public void realmSet$isEmptyMsg(boolean value);
    public String realmGet$msgCreatorJid();
    public void realmSet$msgCreatorJid(String value);
    public String realmGet$friendName();
    public void realmSet$friendName(String value);
    public int realmGet$section();
    public void realmSet$section(int value);
    public String realmGet$imageLocalUrl();
    public void realmSet$imageLocalUrl(String value);
    public String realmGet$imageThumbUrl();
    public void realmSet$imageThumbUrl(String value);
    public String realmGet$imageFullUrl();
    public void realmSet$imageFullUrl(String value);
}
