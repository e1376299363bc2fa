// Stand-in for Realm's generated accessor interface BroadcastUsersRealmProxyInterface (the Realm
// annotation processor is not run here): the realmGet$/realmSet$ pair of every persisted field of
// BroadcastUsers.
package io.realm;

import com.taltatro.securemessengerr.network.response.group.User;

public interface BroadcastUsersRealmProxyInterface {
    public String realmGet$broadcastId();
    public void realmSet$broadcastId(String value);
    public long realmGet$id();
    public void realmSet$id(long value);
    public User realmGet$user();
    public void realmSet$user(User value);
    public long realmGet$userId();
    public void realmSet$userId(long value);
}
