package com.taltatro.securemessengerr.network.request.auth;

/**
 * {@link Location} is POJO for serialized in json.
 */
public class Location {

    /**
     * Both values are strings, so callers must format the numbers themselves.
     */
    public String lat;
    public String lng;
}
