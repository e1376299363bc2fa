/*
 * Names one broadcast by int id and lists the BroadcastMsgId entries that go with it, with Gson
 * annotations fixing the JSON keys broadcastId and broadcastMsgIds.
 */
package com.taltatro.securemessengerr.network.request.broadcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestDeleteBroadcastMsg {

    /**
     * If its setter is never called, broadcastId stays 0 and the list stays null, and both are
     * still part of the object.
     */
    @Expose
    @SerializedName("broadcastId")
    private int broadcastId;
    @Expose
    @SerializedName("broadcastMsgIds")
    private List<BroadcastMsgId> broadcastMsgIds = null;

    public int getBroadcastId() {
        return broadcastId;
    }

    public List<BroadcastMsgId> getBroadcastMsgIds() {
        return broadcastMsgIds;
    }

    public void setBroadcastId(int broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setBroadcastMsgIds(List<BroadcastMsgId> broadcastMsgIds) {
        this.broadcastMsgIds = broadcastMsgIds;
    }
}
