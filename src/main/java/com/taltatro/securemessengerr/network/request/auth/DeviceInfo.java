/*
 * Public-field holder for a device's id, operating system and token strings.
 */
package com.taltatro.securemessengerr.network.request.auth;

public class DeviceInfo {

    public String deviceId;
    public String deviceOs;
    public String deviceToken;
}
