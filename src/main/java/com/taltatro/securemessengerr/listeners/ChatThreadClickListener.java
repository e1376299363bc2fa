/*
 * Callback for taps and long presses on a chat thread item, passing its position, view and
 * ChatThreads entry.
 */
package com.taltatro.securemessengerr.listeners;

import android.view.View;

import com.taltatro.securemessengerr.chat.chatobjects.ChatThreads;

public interface ChatThreadClickListener {
    void onItemClick(int position, View v, ChatThreads contactData);

    void onItemLongClick(int pos, View v, ChatThreads contactData);
}
