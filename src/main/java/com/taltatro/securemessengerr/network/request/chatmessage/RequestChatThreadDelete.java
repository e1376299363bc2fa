/*
 * Holds two String lists, jids and groupJids, each null until its setter runs; there are no
 * getters.
 */
package com.taltatro.securemessengerr.network.request.chatmessage;

import java.util.List;

public class RequestChatThreadDelete {

    private List<String> jids = null;
    private List<String> groupJids = null;

    public void setGroupJids(List<String> groupJids) {
        this.groupJids = groupJids;
    }

    public void setJids(List<String> jids) {
        this.jids = jids;
    }
}
