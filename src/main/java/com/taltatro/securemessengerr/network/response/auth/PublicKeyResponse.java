/*
 * Extends ApiResponse with a single UpdateKey held in the key field.
 */
package com.taltatro.securemessengerr.network.response.auth;

import com.taltatro.securemessengerr.network.ApiResponse;

public class PublicKeyResponse extends ApiResponse {
    private UpdateKey key;
}
