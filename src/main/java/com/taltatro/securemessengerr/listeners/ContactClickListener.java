/*
 * Callback for a tap on a contact item and for its separate info action, each passing position and
 * view.
 */
package com.taltatro.securemessengerr.listeners;

import android.view.View;

import com.taltatro.securemessengerr.network.response.contacts.ContactData;

public interface ContactClickListener {
    void onItemClick(int position, View v, ContactData contactData);

    void onInfoClick(int pos, View v, ContactData contactData);
}
