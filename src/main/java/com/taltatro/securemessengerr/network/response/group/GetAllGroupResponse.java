/*
 * Parses the groups straight into a RealmList of GroupInfo so the list can be handed to Realm as
 * it is; the list stays unmanaged until it is saved.
 */
package com.taltatro.securemessengerr.network.response.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltatro.securemessengerr.network.ApiResponse;

import io.realm.RealmList;

public class GetAllGroupResponse extends ApiResponse {

    /**
     * Every group the user belongs to; null when the key is absent.
     */
    @SerializedName("allGroups")
    @Expose
    private RealmList<GroupInfo> allGroups = null;

    public RealmList<GroupInfo> getAllGroups() {
        return allGroups;
    }
}
