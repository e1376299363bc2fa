/*
 * Realm record wrapping a single message id string; with no primary key, the same id can be stored
 * more than once.
 */
package com.taltatro.securemessengerr.chat.broadcastchatobject;

import io.realm.RealmObject;

public class MessageId extends RealmObject {
    private String msgId;

    public MessageId() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
