/*
 * Wraps a Data payload with a type string and a String broadcastId under the JSON keys data, type
 * and broadcastId. The nested Data is written with its own annotations, so its fields appear
 * inside the data object.
 */
package com.taltatro.securemessengerr.network.request.broadcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestSaveBroadcastMsg {

    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("broadcastId")
    private String broadcastId;

    public String getBroadcastId() {
        return broadcastId;
    }

    public Data getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }
}
