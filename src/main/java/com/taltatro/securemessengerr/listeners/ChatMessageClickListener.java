/*
 * Callback for taps and long presses on a chat message item, passing its position and view.
 */
package com.taltatro.securemessengerr.listeners;

import android.view.View;

import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;

public interface ChatMessageClickListener {
    void onItemClick(int position, View v, ChatMessage chatMessage);
    void onItemLongClick(int position, View view, ChatMessage chatMessage);
}
