/*
 * Pairs an accessToken with an fcmDeviceToken in public fields set by the constructor.
 */
package com.taltatro.securemessengerr.network.request.auth;

public class UpdateDeviceTokenRequest {

    public String accessToken;
    public String fcmDeviceToken;

    /**
     * Both parameters are Strings, so passing them in the wrong order compiles but swaps the
     * values.
     */
    public UpdateDeviceTokenRequest(String accessToken, String fcmDeviceToken) {
        this.accessToken = accessToken;
        this.fcmDeviceToken = fcmDeviceToken;
    }
}
