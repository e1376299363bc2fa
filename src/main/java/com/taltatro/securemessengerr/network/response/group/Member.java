/*
 * Built locally through the three-argument constructor or the setters, and serialized by Gson for
 * requests. Because it extends RealmObject, it can also be stored. Only jid and name can be read
 * back; id and role have setters but no getters.
 */
package com.taltatro.securemessengerr.network.response.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A group member as sent to the server when a group is created or members leave or are removed.
 * All four values are strings, the id included.
 */
public class Member extends RealmObject {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("jid")
    @Expose
    private String jid;
    @SerializedName("role")
    @Expose
    private String role;

    /**
     * Realm needs this no-argument constructor; it leaves every field null.
     */
    public Member() {
    }

    /**
     * name stays null until setName is called.
     */
    public Member(String id, String jid, String role) {
        this.id = id;
        this.jid = jid;
        this.role = role;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
