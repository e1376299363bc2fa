/*
 * Groups login data: an int companyId, email, password, a Location and a DeviceInfo.
 */
package com.taltatro.securemessengerr.network.request.auth;

public class LoginRequest {

    public int companyId;
    public String email;
    public String password;
    public Location location;
    public DeviceInfo deviceInfo;
}
