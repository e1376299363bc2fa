package com.taltatro.securemessengerr.chat.chatobjects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/***************************************************************************************************************************
 * This Class is used to store the time stamp of the last message for a group jid.
 * Its a Realm class, realm creates proxy class.
 **************************************************************************************************************************/
public class LastMsgTimeStamp extends RealmObject {

    @PrimaryKey
    public String groupJid;

    public long timeStamp;

    /**
     * Realm needs a public no-argument constructor to build its proxy objects.
     */
    public LastMsgTimeStamp(){

    }

    /**
     * The id is stored as the group jid.
     */
    public LastMsgTimeStamp(String id,long timeStamp){
        this.groupJid = id;
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
