/*
 * Declares one Retrofit POST that sends a ContactRequest and returns the contact list. Its
 * absolute URL bypasses ApiClient's base URL.
 */
package com.taltatro.securemessengerr.network.api;

import com.taltatro.securemessengerr.network.request.contacts.ContactRequest;
import com.taltatro.securemessengerr.network.response.contacts.ContactResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ContactApi {

    @POST(value = "http://chat-server.example/api/users/contact-list")
    Call<ContactResponse> contactList(@Body ContactRequest request);
}
