/*
 * Holds a broadcast id for a delete request; instances go into the list that
 * RequestDeleteBroadcasts carries.
 */
package com.taltatro.securemessengerr.network.request.broadcast;

/**
 * One broadcast to delete, named by its id.
 */
public class Broadcast {

    private String broadcastId;

    public Broadcast(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getBroadcastId() {
        return broadcastId;
    }
}
