/*
 * Holds one jid string that only setJid can write.
 */
package com.taltatro.securemessengerr.network.request.reports;

public class PublishContactsModel {

    private String jid;

    public void setJid(String jid) {
        this.jid = jid;
    }
}
