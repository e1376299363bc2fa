/*
 * Holds one mobile string, which VerifyResponse wraps as its data field.
 */
package com.taltatro.securemessengerr.network.response.auth;

public class VerifyData {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
