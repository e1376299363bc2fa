/*
 * Request item that carries one broadcast message id under the JSON key id. The id is set after
 * construction through setId.
 */
package com.taltatro.securemessengerr.network.request.broadcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One broadcast message id; stays null until the setter runs.
 */
public class BroadcastMsgId {

    @Expose
    @SerializedName("id")
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
