/*
 * Extends ApiResponse with two lists, one of SSKGroupMap entries pairing a groupId with an ssk and
 * one of SSKMap entries. The getters return the lists themselves, so changes made through them
 * affect this response.
 */
package com.taltatro.securemessengerr.network.response.auth;

import com.taltatro.securemessengerr.network.ApiResponse;

import java.util.ArrayList;

public class SSKAllResponse extends ApiResponse {
    private ArrayList<SSKGroupMap> groupSskeys;
    private ArrayList<SSKMap>  oneToOneSskeys;

    public ArrayList<SSKGroupMap> getGroupSskeys() {
        return groupSskeys;
    }

    public ArrayList<SSKMap> getOneToOneSskeys() {
        return oneToOneSskeys;
    }
}
