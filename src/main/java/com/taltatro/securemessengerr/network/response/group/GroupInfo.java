/*
 * Group record that Gson fills from the group replies and that Realm stores as it is. Each field
 * maps to the JSON key of the same name. createdAt links to a CreatedAt row and groupUsers to
 * GroupUser rows, so the members and the creation time travel with the group. Setters exist only
 * for the values that local code changes: id, jid, name, member list and pictures.
 */
package com.taltatro.securemessengerr.network.response.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored group, keyed by its room jid. Saving a group with the same jid again updates the
 * stored one in place.
 */
public class GroupInfo extends RealmObject {
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    @SerializedName("isCreatedOnServer")
    @Expose
    private boolean isCreatedOnServer;
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Two stored groups can never share a groupJid, and Realm rejects changing it on a row that is
     * already stored.
     */
    @PrimaryKey
    @SerializedName("groupJid")
    @Expose
    private String groupJid;
    @SerializedName("groupName")
    @Expose
    private String groupName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("companyId")
    @Expose
    private int companyId;
    @SerializedName("createdAt")
    @Expose
    private CreatedAt createdAt;
    @SerializedName("groupUsers")
    @Expose
    private RealmList<GroupUser> groupUsers;
    @SerializedName("profilePicture")
    @Expose
    private String profilePicture;
    @SerializedName("profilePictureThumb")
    @Expose
    private String profilePictureThumb;

    /**
     * Realm and Gson need a no-argument constructor; every field starts at its default.
     */
    public GroupInfo() {
    }

    /**
     * On a stored (managed) GroupInfo these accessors read and write Realm directly, so the
     * setters then need an open write transaction.
     */
    public String getCreatedBy() {
        return createdBy;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupJid() {
        return groupJid;
    }

    public void setGroupJid(String groupJid) {
        this.groupJid = groupJid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public CreatedAt getCreatedAt() {
        return createdAt;
    }

    public RealmList<GroupUser> getGroupUsers() {
        return groupUsers;
    }

    /**
     * On an unmanaged group this swaps the list reference. On a stored group Realm replaces the
     * stored list contents instead.
     */
    public void setGroupUsers(RealmList<GroupUser> groupUsers) {
        this.groupUsers = groupUsers;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getProfilePictureThumb() {
        return profilePictureThumb;
    }

    public void setProfilePictureThumb(String profilePictureThumb) {
        this.profilePictureThumb = profilePictureThumb;
    }
}
