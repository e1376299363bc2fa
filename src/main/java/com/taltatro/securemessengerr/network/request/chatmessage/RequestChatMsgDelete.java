/*
 * Holds a list of ChatMsgId entries in one annotated field.
 */
package com.taltatro.securemessengerr.network.request.chatmessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltatro.securemessengerr.network.request.broadcast.ChatMsgId;

import java.util.List;

public class RequestChatMsgDelete {

    /**
     * The list lives in msgIds but is written under the JSON key messages, so the wire name
     * differs from the field name.
     */
    @Expose
    @SerializedName("messages")
    private List<ChatMsgId> msgIds = null;

    public List<ChatMsgId> getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(List<ChatMsgId> msgIds) {
        this.msgIds = msgIds;
    }
}
