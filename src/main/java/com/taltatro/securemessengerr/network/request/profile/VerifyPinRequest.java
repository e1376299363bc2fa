/*
 * Carries one pin string in a public field.
 */
package com.taltatro.securemessengerr.network.request.profile;

public class VerifyPinRequest {
    public String pin;
}
