/*
 * Callback for a tap on a broadcast user item, passing its position, view and BroadcastUsers
 * entry.
 */
package com.taltatro.securemessengerr.listeners;

import android.view.View;

import com.taltatro.securemessengerr.network.response.broadcast.BroadcastUsers;

public interface BroadcastUsersClickListener {
    void onItemClick(int position, View v, BroadcastUsers broadcastMessageBean);
}
