/*
 * Public-field holder for newPassword, oldPassword and a userId string.
 */
package com.taltatro.securemessengerr.network.request.profile;

public class ChangePasswordRequest {
    public String newPassword;
    public String oldPassword;
    public String userId;
}
