/*
 * Gson-mapped time value made of date, timezone and timezoneType, each bound to its JSON key by
 * @SerializedName. Message uses this type for its createdAt.
 */
package com.taltatro.securemessengerr.network.response.broadcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatedAt {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    /**
     * This is a boxed Integer, so a missing timezoneType key leaves null rather than 0.
     */
    @SerializedName("timezoneType")
    @Expose
    private Integer timezoneType;

    public String getDate() {
        return date;
    }

    public String getTimezone() {
        return timezone;
    }

    public Integer getTimezoneType() {
        return timezoneType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTimezoneType(Integer timezoneType) {
        this.timezoneType = timezoneType;
    }
}
