/*
 * Public-field holder for a publicSectorNumber and a mobile string.
 */
package com.taltatro.securemessengerr.network.request.auth;

public class VerifyRequest {

    public String publicSectorNumber;
    public String mobile;
}
