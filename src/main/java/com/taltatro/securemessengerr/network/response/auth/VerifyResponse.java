/*
 * Extends ApiResponse with a VerifyData object held in the data field.
 */
package com.taltatro.securemessengerr.network.response.auth;

import com.taltatro.securemessengerr.network.ApiResponse;

public class VerifyResponse extends ApiResponse {
    private VerifyData data;
}
