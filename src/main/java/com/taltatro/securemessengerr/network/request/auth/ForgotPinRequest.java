/*
 * Carries a single email string in a public field, with no validation.
 */
package com.taltatro.securemessengerr.network.request.auth;

public class ForgotPinRequest {
    public String email;
}
