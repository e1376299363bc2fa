/*
 * Extends ApiResponse with one sskKey string, read through getSskKey.
 */
package com.taltatro.securemessengerr.network.response.auth;

import com.taltatro.securemessengerr.network.ApiResponse;

public class SSKResponse extends ApiResponse {
    private String sskKey;

    public String getSskKey() {
        return sskKey;
    }
}
