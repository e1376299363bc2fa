/*
 * Plain holder, not a Realm object. Only JSON parsing fills date, because it has no setter.
 */
package com.taltatro.securemessengerr.network.response.reports;

/**
 * Creation time of a report; date stays the unparsed String sent by the server.
 */
public class CreatedAtModel {
    private String date;

    public String getDate() {
        return date;
    }
}
