/*
 * Extends ApiResponse with a list of broadcast id strings. getBroadcastIds returns that list
 * reference, or null.
 */
package com.taltatro.securemessengerr.network.response.broadcast;

import com.taltatro.securemessengerr.network.ApiResponse;

import java.util.List;

public class BroadcastDeletedList extends ApiResponse {
    private List<String> broadcastIds;

    public List<String> getBroadcastIds() {
        return broadcastIds;
    }
}
