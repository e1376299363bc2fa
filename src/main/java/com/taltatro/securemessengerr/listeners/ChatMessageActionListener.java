/*
 * Callback for reply and forward actions on a chat message, passing its position and view.
 */
package com.taltatro.securemessengerr.listeners;

import android.view.View;

import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;

public interface ChatMessageActionListener {
    void onReply(int position, View v, ChatMessage chatMessage);
    void onForward(int position, View v, ChatMessage chatMessage);
}
