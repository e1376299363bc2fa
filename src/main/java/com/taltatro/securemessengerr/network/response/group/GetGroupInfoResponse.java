/*
 * The single group still arrives as a RealmList, so a caller has to take the first element and
 * must first check that the list is neither null nor empty.
 */
package com.taltatro.securemessengerr.network.response.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltatro.securemessengerr.network.ApiResponse;

import io.realm.RealmList;

public class GetGroupInfoResponse extends ApiResponse {

    /**
     * Holds the one group asked for (or just created); null when the key is absent.
     */
    @SerializedName("groupInfo")
    @Expose
    private RealmList<GroupInfo> groupInfo = null;

    public RealmList<GroupInfo> getGroupInfo() {
        return groupInfo;
    }
}
