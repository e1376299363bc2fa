/*
 * One member entry inside GroupInfo.groupUsers. It links to a User row for the name and picture,
 * and to CreatedAt and ThreadDeletedAt rows for its times. The numeric id, groupId and userId are
 * stored but have no getters. jid, role and user can be changed locally through setters, which
 * need a write transaction once the row is stored.
 */
package com.taltatro.securemessengerr.network.response.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Realm-stored membership of one user in a group. It has no primary key; a member is found in
 * its group's list through the "user.jid" path. role holds a Constants.MemberType name.
 */
public class GroupUser extends RealmObject {
    @SerializedName("jid")
    @Expose
    private String jid;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("groupId")
    @Expose
    private int groupId;
    @SerializedName("userId")
    @Expose
    private int userId;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("createdAt")
    @Expose
    private CreatedAt createdAt;
    /**
     * null when the reply has no threadDeletedAt key, so check it before reading its date.
     */
    @SerializedName("threadDeletedAt")
    @Expose
    private ThreadDeletedAt threadDeletedAt;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public CreatedAt getCreatedAt() {
        return createdAt;
    }

    public ThreadDeletedAt getThreadDeletedAt() {
        return threadDeletedAt;
    }
}
