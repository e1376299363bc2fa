/*
 * Holds a String broadcastId and a list of Members, set through setters. Both stay null until set,
 * and the list reference is stored as passed.
 */
package com.taltatro.securemessengerr.network.request.broadcast;

import java.util.List;

public class RequestRemoveMember {

    private String broadcastId;
    private List<Members> members;

    public String getBroadcastId() {
        return broadcastId;
    }

    public List<Members> getMembers() {
        return members;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setMembers(List<Members> members) {
        this.members = members;
    }
}
