/*
 * Realm-stored broadcast record keyed by a String id. It holds a name, its BroadcastUsers list,
 * company and owner numbers, a creation time, the last BroadcastMessage, a latest timestamp and a
 * synced flag. Each public getter and setter goes through a realmGet$ or realmSet$ method instead
 * of touching the field, so a Realm proxy subclass that overrides those methods reads and writes
 * the database copy. ResponseCreateBroadcast and ResponseGetAllBroadcast both carry this type.
 */
package com.taltatro.securemessengerr.network.response.broadcast;

import com.taltatro.securemessengerr.chat.broadcastchatobject.BroadcastMessage;
import com.taltatro.securemessengerr.network.response.group.CreatedAt;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.BroadcastDetailsRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class BroadcastDetails extends RealmObject implements BroadcastDetailsRealmProxyInterface {
    private String broadcastName;
    private RealmList<BroadcastUsers> broadcastUsers;
    private int companyId;
    /**
     * createdAt uses the CreatedAt type from the group response package, not the one beside this
     * class.
     */
    private CreatedAt createdAt;
    /**
     * Realm primary key: stored BroadcastDetails must have distinct id values, and a second object
     * with the same id can't be inserted as a new row.
     */
    @PrimaryKey
    private String id;
    private BroadcastMessage lastBroadcastMsg;
    private long latestTimeStamp;
    private int owner;
    private boolean isSynced;

    public BroadcastDetails() {
        // Only when Realm creates its proxy subclass is the instance a RealmObjectProxy that gets
        // its Realm context injected. A plain new BroadcastDetails() skips this and stays
        // unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$broadcastName so that a managed proxy's override returns the stored
     * value rather than this class's field.
     */
    public String getBroadcastName() {
        return realmGet$broadcastName();
    }

    public RealmList<BroadcastUsers> getBroadcastUsers() {
        return realmGet$broadcastUsers();
    }

    public int getCompanyId() {
        return realmGet$companyId();
    }

    public CreatedAt getCreatedAt() {
        return realmGet$createdAt();
    }

    public String getId() {
        return realmGet$id();
    }

    public BroadcastMessage getLastBroadcastMsg() {
        return realmGet$lastBroadcastMsg();
    }

    public long getLatestTimeStamp() {
        return realmGet$latestTimeStamp();
    }

    public int getOwner() {
        return realmGet$owner();
    }

    public boolean isSynced() {
        return realmGet$isSynced();
    }

    @Override
    public String realmGet$broadcastName() {
        return broadcastName;
    }

    @Override
    public RealmList realmGet$broadcastUsers() {
        return broadcastUsers;
    }

    @Override
    public int realmGet$companyId() {
        return companyId;
    }

    @Override
    public CreatedAt realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isSynced() {
        return isSynced;
    }

    @Override
    public BroadcastMessage realmGet$lastBroadcastMsg() {
        return lastBroadcastMsg;
    }

    @Override
    public long realmGet$latestTimeStamp() {
        return latestTimeStamp;
    }

    @Override
    public int realmGet$owner() {
        return owner;
    }

    @Override
    public void realmSet$broadcastName(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    @Override
    public void realmSet$broadcastUsers(RealmList broadcastUsers) {
        this.broadcastUsers = broadcastUsers;
    }

    @Override
    public void realmSet$companyId(int companyId) {
        this.companyId = companyId;
    }

    @Override
    public void realmSet$createdAt(CreatedAt createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    @Override
    public void realmSet$lastBroadcastMsg(BroadcastMessage lastBroadcastMsg) {
        this.lastBroadcastMsg = lastBroadcastMsg;
    }

    @Override
    public void realmSet$latestTimeStamp(long latestTimeStamp) {
        this.latestTimeStamp = latestTimeStamp;
    }

    @Override
    public void realmSet$owner(int owner) {
        this.owner = owner;
    }

    /**
     * Public setters go through the realmSet$ methods for the same reason. On a managed object,
     * Realm requires these calls to run inside a write transaction.
     */
    public void setBroadcastName(String broadcastName) {
        this.realmSet$broadcastName(broadcastName);
    }

    public void setBroadcastUsers(RealmList<BroadcastUsers> broadcastUsers) {
        this.realmSet$broadcastUsers(broadcastUsers);
    }

    public void setCompanyId(int companyId) {
        this.realmSet$companyId(companyId);
    }

    public void setCreatedAt(CreatedAt createdAt) {
        this.realmSet$createdAt(createdAt);
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }

    public void setLastBroadcastMsg(BroadcastMessage lastBroadcastMsg) {
        this.realmSet$lastBroadcastMsg(lastBroadcastMsg);
    }

    public void setLatestTimeStamp(long latestTimeStamp) {
        this.realmSet$latestTimeStamp(latestTimeStamp);
    }

    public void setOwner(int owner) {
        this.realmSet$owner(owner);
    }

    public void setSynced(boolean synced) {
        this.realmSet$isSynced(synced);
    }
}
