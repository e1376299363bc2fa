/*
 * Public-field holder for the oldPin and newPin strings.
 */
package com.taltatro.securemessengerr.network.request.profile;

public class ChangePinRequest {

    public String oldPin;
    public String newPin;
}
