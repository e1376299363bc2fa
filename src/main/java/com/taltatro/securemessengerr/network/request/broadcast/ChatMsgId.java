/*
 * Wraps one message id for a delete request. The constructor is the only way to set it, and Gson
 * writes it under the key msgId.
 */
package com.taltatro.securemessengerr.network.request.broadcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message id, sent in the "messages" list of RequestChatMsgDelete.
 */
public class ChatMsgId {

    @Expose
    @SerializedName("msgId")
    private String msgId;

    public ChatMsgId(String msgId) {
        this.msgId = msgId;
    }
}
