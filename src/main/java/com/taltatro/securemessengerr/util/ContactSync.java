/*
 * Downloads the contact list from the server page by page and saves each contact locally through
 * ContactRealmController. startSync sets page to 1 and calls fetchContacts, whose asynchronous
 * callback saves the page and then either requests the next page or ends the sync. A short or
 * empty page ends it: the server time is stored with Prefs.setLastUpdated and the listener gets
 * one success. The stored time is sent as request.time on later syncs. page and contacts are
 * shared across the chained callbacks, so overlapping syncs on one instance would share the same
 * counter.
 */
package com.taltatro.securemessengerr.util;

import android.content.Context;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.realm.ContactRealmController;
import com.taltatro.securemessengerr.listeners.StringCallback;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.ContactApi;
import com.taltatro.securemessengerr.network.request.contacts.ContactRequest;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.network.response.contacts.ContactResponse;

import java.util.ArrayList;
import java.util.List;

public class ContactSync {
    /**
     * 1-based number of the page requested next, advanced after each full page.
     */
    private int page;
    /**
     * Holds only the latest page's contacts, because it is cleared before each page is copied in.
     */
    private List<ContactData> contacts = new ArrayList<>();
    private StringCallback listener;
    private Context context;

    public ContactSync(Context context, StringCallback listener) {
        this.listener = listener;
        this.context = context;
    }

    ContactRealmController contactController;

    private void fetchContacts() {
        // When the local store is empty, the saved time is cleared so the request sends an empty
        // time instead of the last sync time.
        if (new ContactRealmController().searchContacts(null, null).size() == 0) {
            Prefs.setLastUpdated("");
        }
        ContactApi contactService = ApiClient.getInstance().createService(ContactApi.class);
        ContactRequest request = new ContactRequest();
        request.page = page;
        // The page size of 10 must match the count < 10 test in onSuccess, which decides whether
        // more pages follow.
        request.limit = 10;
        request.time = Prefs.getLastUpdated();
        request.keyword = "";
        retrofit2.Call<ContactResponse> call = contactService.contactList(request);
        contactController = new ContactRealmController();
        call.enqueue(new BaseCallback<ContactResponse>(context) {
            @Override
            public void onSuccess(ContactResponse response) {
                if (response == null || !response.isSuccess()) {
                    if (listener != null)
                        listener.onError(response != null ? response.getMessage() : context.getString(R.string.oops_message));
                    return;
                }
                if (response.getContacts() != null) {
                    if (response.getContacts().size() > 0) {
                        int count = response.getContacts().size();
                        contacts.clear();
                        contacts.addAll(response.getContacts());
                        for (ContactData c : contacts) {
                            contactController.saveContact(c);
                        }
                        // A page of fewer than 10 items is the last one. For example, 23 contacts
                        // arrive as 10, 10 and 3, and only the third response stores the time and
                        // notifies the listener.
                        if (count < 10) {
                            Prefs.setLastUpdated(response.getTime());
                            if (listener == null) return;
                            listener.onSuccess(response.getMessage());
                        } else {
                            // Chains into a new network call. An error on any page stops the chain
                            // without updating the last-updated time.
                            page = page + 1;
                            fetchContacts();
                        }
                    } else {
                        Prefs.setLastUpdated(response.getTime());
                        if (listener == null) return;
                        listener.onSuccess(response.getMessage());
                    }
                } else {
                    if (listener != null)
                        listener.onError(response.getMessage());
                }
            }

            @Override
            public void onResponseError(retrofit2.Response<ContactResponse> apiResponse) {
                if (apiResponse != null) {
                    if (listener != null)
                        listener.onError(apiResponse.message());
                } else {
                    if (listener != null)
                        listener.onError(context.getString(R.string.oops_message));
                }
            }
        });
    }

    /**
     * When offline, the listener gets the no-connection error and nothing is fetched. Exceptions
     * thrown while starting the request are logged but never reach the listener.
     */
    public void startSync() {
        try {
            if (NetworkUtil.isNetworkAvailable(context, false)) {
                page = 1;
                try {
                    fetchContacts();
                } catch (Exception e) {
                    LogUtil.error("ContactSyncUtils", e.toString());
                }
            } else {
                if (listener != null)
                    listener.onError(context.getString(R.string.no_internet_connection_pls_chk_connection));
            }
        } catch (Exception e) {
            LogUtil.error("ContactSyncUtils", e.toString());
        }
    }
}
