/*
 * Same shape as CreatedAt, but a separate Realm class, so its rows live in their own table. Only
 * date can be read, and a caller must handle a null or blank date before parsing it.
 */
package com.taltatro.securemessengerr.network.response.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Realm-stored time at which a member last deleted the group thread, in the server's
 * {date, timezone, timezoneType} shape. date stays the unparsed server string and may be blank.
 */
public class ThreadDeletedAt extends RealmObject {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("timezoneType")
    @Expose
    private Integer timezoneType;
    @SerializedName("timezone")
    @Expose
    private String timezone;

    public String getDate() {
        return date;
    }
}
