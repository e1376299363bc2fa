/*
 * Holds one jid, set once through the constructor and never changed afterwards.
 */
package com.taltatro.securemessengerr.network.request.broadcast;

/**
 * A broadcast member, named by jid only.
 */
public class Members {

    private String jid;

    public Members(String jid) {
        this.jid = jid;
    }
}
