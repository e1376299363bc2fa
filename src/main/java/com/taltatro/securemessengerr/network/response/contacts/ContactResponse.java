/*
 * Extends ApiResponse, so a page should be used only when isSuccess is true. time is kept as the
 * server's string, unparsed.
 */
package com.taltatro.securemessengerr.network.response.contacts;

import com.taltatro.securemessengerr.network.ApiResponse;

import java.util.List;

/**
 * One page of contacts changed since the requested time, plus the server time to ask from next.
 * contacts is null, not empty, when the key is absent.
 */
public class ContactResponse extends ApiResponse {
    private List<ContactData> contacts;
    private String time;

    public List<ContactData> getContacts() {
        return contacts;
    }

    public String getTime() {
        return time;
    }
}
