/*
 * Holds two lists of Long ids, oneToOneIds and groupJids, kept private with no accessors.
 */
package com.taltatro.securemessengerr.network.request.auth;

import java.util.ArrayList;

public class RequestSSkAll {

    private ArrayList<Long> oneToOneIds;
    private ArrayList<Long> groupJids;

    public RequestSSkAll() {
    }

    /**
     * Stores the caller's list references as given, so later changes to those lists show here.
     */
    public RequestSSkAll(ArrayList<Long> oneToOneIds, ArrayList<Long> groupJids) {
        this.oneToOneIds = oneToOneIds;
        this.groupJids = groupJids;
    }
}
