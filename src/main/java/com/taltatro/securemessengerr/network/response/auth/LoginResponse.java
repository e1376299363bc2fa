/*
 * Extends ApiResponse with an AdminKeys object, a token string and a UserData record. The three
 * getters return the stored references, each null when unset.
 */
package com.taltatro.securemessengerr.network.response.auth;

import com.taltatro.securemessengerr.network.ApiResponse;

public class LoginResponse extends ApiResponse {
    private AdminKeys adminKeys;
    private String token;
    private UserData user;

    public AdminKeys getAdminKeys() {
        return adminKeys;
    }

    public String getToken() {
        return token;
    }

    public UserData getUser() {
        return user;
    }
}
