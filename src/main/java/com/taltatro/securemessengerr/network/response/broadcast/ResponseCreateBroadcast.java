/*
 * Extends ApiResponse with one BroadcastDetails object that can be read and replaced through its
 * getter and setter. The setter stores the reference exactly as given.
 */
package com.taltatro.securemessengerr.network.response.broadcast;

import com.taltatro.securemessengerr.network.ApiResponse;

public class ResponseCreateBroadcast extends ApiResponse {
    private BroadcastDetails broadcastDetails;

    public BroadcastDetails getBroadcastDetails() {
        return broadcastDetails;
    }

    public void setBroadcastDetails(BroadcastDetails broadcastDetails) {
        this.broadcastDetails = broadcastDetails;
    }
}
