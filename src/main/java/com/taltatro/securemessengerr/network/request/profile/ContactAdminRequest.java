/*
 * Carries one message string in a public field.
 */
package com.taltatro.securemessengerr.network.request.profile;

public class ContactAdminRequest {

    public String message;
}
