/*
 * Realm keeps it as a separate linked row, so each owner points to its own CreatedAt object. Only
 * getDate is exposed; timezone and timezoneType are stored but have no getters.
 */
package com.taltatro.securemessengerr.network.response.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Realm-stored creation time of a group, group member or broadcast, in the server's
 * {date, timezone, timezoneType} shape. date stays the unparsed server string.
 */
public class CreatedAt extends RealmObject {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("timezoneType")
    @Expose
    private Integer timezoneType;

    public String getDate() {
        return date;
    }
}
