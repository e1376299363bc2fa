/*
 * Callback for taps and long presses on a broadcast thread item, passing its position, view and
 * thread.
 */
package com.taltatro.securemessengerr.listeners;

import android.view.View;

import com.taltatro.securemessengerr.chat.broadcastchatobject.BroadcastThread;

public interface BroadcastThreadClickListener {
    void onItemClick(int position, View v, BroadcastThread broadcastThread);

    void onItemLongClick(int pos, View v, BroadcastThread broadcastThread);
}
