/*
 * Holds a member's display data: id, jid, name and thumbnail. It has no primary key, so Realm
 * never merges two User objects that share a jid; each link can point to its own row.
 */
package com.taltatro.securemessengerr.network.response.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Realm-stored user linked from a group member (GroupUser.user) or a broadcast member
 * (BroadcastUsers.user). Queries reach its jid through the "user.jid" path.
 */
public class User extends RealmObject {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("jid")
    @Expose
    private String jid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profilePictureThumb")
    @Expose
    private String profilePictureThumb;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The thumbnail has no setter; only parsing fills it.
     */
    public String getProfilePictureThumb() {
        return profilePictureThumb;
    }
}
