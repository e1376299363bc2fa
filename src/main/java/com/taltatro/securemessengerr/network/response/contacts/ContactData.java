/*
 * Contact record that is both a Realm row and a Parcelable. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, with each boolean as one byte, so the two
 * methods must change together. CREATOR is how the framework rebuilds an instance from a Parcel,
 * through the protected constructor. Getters read the Realm row directly once the object is
 * managed, so on a stored contact the setters need an open write transaction.
 */
package com.taltatro.securemessengerr.network.response.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored contact, keyed by jid, so each contact sync page updates the stored rows. It is
 * also passed between screens as a Parcelable. active is an int (1 = active), not a boolean.
 */
public class ContactData extends RealmObject implements Parcelable {
    /**
     * id has a getter but no setter, so only parsing or a Parcel fills it.
     */
    private long id;
    @PrimaryKey
    private String jid;
    private String name;
    private String email;
    private String mobile;
    private String profilePicture;
    private boolean isUserDeleted;
    private int active;
    /**
     * Selection state of the contact pickers only; not stored, so it can change outside a
     * transaction.
     */
    @Ignore
    private boolean selected;

    /**
     * Realm and Gson need a no-argument constructor to create instances; it leaves every field at
     * its default.
     */
    public ContactData() {
    }

    /**
     * Reads fields in writeToParcel's order: long, five strings, byte, int, byte. Reading in any
     * other order would shift every later value.
     */
    protected ContactData(Parcel in) {
        id = in.readLong();
        jid = in.readString();
        name = in.readString();
        email = in.readString();
        mobile = in.readString();
        profilePicture = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isUserDeleted = in.readByte() != 0;
        active = in.readInt();
        // selected travels in the Parcel even though Realm does not store it, so a picker's
        // selection survives being handed to another screen.
        selected = in.readByte() != 0;
    }

    public static final Creator<ContactData> CREATOR = new Creator<ContactData>() {
        @Override
        public ContactData createFromParcel(Parcel in) {
            return new ContactData(in);
        }

        @Override
        public ContactData[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new ContactData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no special contents, such as file descriptors, are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(jid);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(profilePicture);
        dest.writeByte((byte) (isUserDeleted ? 1 : 0));
        dest.writeInt(active);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public long getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    /**
     * jid is the primary key, so set it on an unmanaged object before it is saved; Realm refuses
     * to change the primary key of a stored row.
     */
    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public boolean isUserDeleted() {
        return isUserDeleted;
    }

    /**
     * Returns the raw int, so a caller compares it with 1 rather than testing it as a boolean.
     */
    public int isActive() {
        return active;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
