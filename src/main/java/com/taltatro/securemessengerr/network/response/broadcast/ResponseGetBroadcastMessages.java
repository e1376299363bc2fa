/*
 * Reply that carries the stored messages of one broadcast. The success flag and message come from
 * ApiResponse, and a list of Message entries sits under the JSON key messages.
 */
package com.taltatro.securemessengerr.network.response.broadcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltatro.securemessengerr.network.ApiResponse;

import java.util.List;

public class ResponseGetBroadcastMessages extends ApiResponse {

    /**
     * Messages saved for one broadcast; null when the key is absent.
     */
    @SerializedName("messages")
    @Expose
    private List<Message> messages = null;

    public List<Message> getMessages() {
        return messages;
    }
}
