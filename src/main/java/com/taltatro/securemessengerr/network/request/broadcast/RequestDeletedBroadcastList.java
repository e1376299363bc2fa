/*
 * Request body that carries local broadcast ids as plain strings. The ids are set through
 * setBroadcastIds, and the list is kept by reference.
 */
package com.taltatro.securemessengerr.network.request.broadcast;

import java.util.List;

public class RequestDeletedBroadcastList {

    /**
     * Local broadcast ids to check; the reply lists those no longer on the server.
     */
    private List<String> broadcastIds;

    public void setBroadcastIds(List<String> broadcastIds) {
        this.broadcastIds = broadcastIds;
    }
}
