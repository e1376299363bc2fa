// Stand-in for Realm's generated accessor interface BroadcastDetailsRealmProxyInterface (the Realm
// annotation processor is not run here): the realmGet$/realmSet$ pair of every persisted field of
// BroadcastDetails.
package io.realm;

import com.taltatro.securemessengerr.chat.broadcastchatobject.BroadcastMessage;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastUsers;
import com.taltatro.securemessengerr.network.response.group.CreatedAt;

/**
 * Declares nine field accessor pairs, each a realmGet$ reader and a realmSet$ writer of one type;
 * broadcastUsers is a RealmList.
 */
public interface BroadcastDetailsRealmProxyInterface {
    public String realmGet$broadcastName();
    public void realmSet$broadcastName(String value);
    public RealmList<BroadcastUsers> realmGet$broadcastUsers();
    public void realmSet$broadcastUsers(RealmList<BroadcastUsers> value);
    public int realmGet$companyId();
    public void realmSet$companyId(int value);
    public CreatedAt realmGet$createdAt();
    public void realmSet$createdAt(CreatedAt value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public BroadcastMessage realmGet$lastBroadcastMsg();
    public void realmSet$lastBroadcastMsg(BroadcastMessage value);
    public long realmGet$latestTimeStamp();
    public void realmSet$latestTimeStamp(long value);
    public int realmGet$owner();
    public void realmSet$owner(int value);
    public boolean realmGet$isSynced();
    public void realmSet$isSynced(boolean value);
}
