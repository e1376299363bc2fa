/*
 * Realm-stored link between a broadcast and a member, holding the broadcastId string, a numeric
 * id, the group package's User object and a userId. As in BroadcastDetails, the public accessors
 * route through realmGet$ and realmSet$ so that a managed proxy reads and writes stored values.
 */
package com.taltatro.securemessengerr.network.response.broadcast;

import com.taltatro.securemessengerr.network.response.group.User;

import io.realm.RealmObject;
import io.realm.BroadcastUsersRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class BroadcastUsers extends RealmObject implements BroadcastUsersRealmProxyInterface {
    private String broadcastId;
    private long id;
    private User user;
    private long userId;

    public BroadcastUsers() {
        // Only a RealmObjectProxy instance gets its Realm context injected, and objects made with
        // new skip this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getBroadcastId() {
        return realmGet$broadcastId();
    }

    public long getId() {
        return realmGet$id();
    }

    public User getUser() {
        return realmGet$user();
    }

    public long getUserId() {
        return realmGet$userId();
    }

    @Override
    public String realmGet$broadcastId() {
        return broadcastId;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public User realmGet$user() {
        return user;
    }

    @Override
    public long realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$broadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$user(User user) {
        this.user = user;
    }

    @Override
    public void realmSet$userId(long userId) {
        this.userId = userId;
    }

    public void setBroadcastId(String broadcastId) {
        this.realmSet$broadcastId(broadcastId);
    }

    /**
     * Takes an int and widens it into the long id, so values set here only go up to 2147483647.
     */
    public void setId(int id) {
        this.realmSet$id(id);
    }

    public void setUser(User user) {
        this.realmSet$user(user);
    }

    /**
     * Also widens an int to the long field, so userId values beyond int range can't be passed
     * through this setter.
     */
    public void setUserId(int userId) {
        this.realmSet$userId(userId);
    }
}
