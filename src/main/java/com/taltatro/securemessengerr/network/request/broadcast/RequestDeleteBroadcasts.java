/*
 * Request body for deleting broadcasts: a list of Broadcast ids, filled in through setBroadcasts
 * before it is serialized.
 */
package com.taltatro.securemessengerr.network.request.broadcast;

import java.util.List;

public class RequestDeleteBroadcasts {

    /**
     * The list is stored as given, not copied, and stays null until the setter runs.
     */
    private List<Broadcast> broadcasts;

    public void setBroadcasts(List<Broadcast> broadcasts) {
        this.broadcasts = broadcasts;
    }
}
