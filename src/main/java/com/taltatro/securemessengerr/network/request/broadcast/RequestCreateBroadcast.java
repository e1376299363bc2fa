/*
 * Holds a broadcast name and a list of Members, filled through setters. Both stay null until set,
 * and setMembers keeps the caller's list reference rather than a copy.
 */
package com.taltatro.securemessengerr.network.request.broadcast;

import java.util.List;

public class RequestCreateBroadcast {

    private List<Members> members;
    private String broadcastName;

    public String getBroadcastName() {
        return broadcastName;
    }

    public List<Members> getMembers() {
        return members;
    }

    public void setBroadcastName(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    public void setMembers(List<Members> members) {
        this.members = members;
    }
}
