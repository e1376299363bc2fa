/*
 * Holds an update timestamp as a date string, a timezone type that may be null, and a timezone
 * string.
 */
package com.taltatro.securemessengerr.network.response.reports;

public class UpdatedAtModel {
    private String date;
    private Long timezoneType;
    private String timezone;

    public String getDate() {
        return date;
    }

    public String getTimezone() {
        return timezone;
    }

    public Long getTimezoneType() {
        return timezoneType;
    }
}
