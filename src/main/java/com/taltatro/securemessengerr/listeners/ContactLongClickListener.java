/*
 * Callback for a long press on a contact item, passing its position and view.
 */
package com.taltatro.securemessengerr.listeners;

import android.view.View;

import com.taltatro.securemessengerr.network.response.contacts.ContactData;

public interface ContactLongClickListener {
    void onItemLongClick(int position, View v, ContactData contactData);
}
