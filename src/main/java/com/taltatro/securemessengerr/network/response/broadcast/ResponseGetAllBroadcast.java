/*
 * Extends ApiResponse with a RealmList of BroadcastDetails read from the allBroadcasts JSON key.
 */
package com.taltatro.securemessengerr.network.response.broadcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltatro.securemessengerr.network.ApiResponse;

import io.realm.RealmList;

public class ResponseGetAllBroadcast extends ApiResponse {

    @SerializedName("allBroadcasts")
    @Expose
    private RealmList<BroadcastDetails> allBroadcasts = null;

    public RealmList<BroadcastDetails> getAllBroadcasts() {
        return allBroadcasts;
    }

    public void setAllBroadcasts(RealmList<BroadcastDetails> allBroadcasts) {
        this.allBroadcasts = allBroadcasts;
    }
}
