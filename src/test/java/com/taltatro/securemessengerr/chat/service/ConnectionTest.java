/*
 * Runs one session against the live XMPP server through the Session helpers: sign in to Home, read
 * presence with an ejabberd admin command, drop the session twice, then log out. The first drop is
 * recovered by the ping watchdog. The second is recovered by a connectivity broadcast, and
 * networkConnected reports whether that broadcast made the app request ConnectionService.
 */
package com.taltatro.securemessengerr.chat.service;

import android.content.Intent;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After sign-in the app's ConnectionService keeps anna's XMPP session on ejabberd: it
 * connects and announces presence, the ping watchdog brings a dropped session back, a network
 * change reconnects at once, and logout ends the session.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    private static String presence() {
        // Presence as the server reports it; the test matches tab-separated fields in this text.
        return Session.ejabberd("get_presence", "anna", "chat.example");
    }

    /** Android's broadcast for a connected network; returns whether the app asked for its connection service. */
    private static boolean networkConnected() {
        Session.pump();
        Session.networkConnected();
        // Peeking leaves the intent queued and looks only at the head of the queue of started
        // services.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        return started != null && ConnectionService.class.getName().equals(started.getComponent().getClassName());
    }

    @Test
    public void sessionIsKeptAndEndsOnLogout() {
        Session.home(ANNA);
        assertTrue(Session.started.contains(ConnectionService.class.getName()));
        // The presence text is the failure message, so a mismatch shows what the server returned.
        assertTrue(presence(), presence().contains("\tavailable\tI am available."));
        assertFalse("connected: a network change starts nothing", networkConnected());

        Session.dropped("anna");
        // 45 s instead of the default 20 s, because this reconnect waits on the watchdog's ping.
        Session.until("the ping watchdog's reconnect", 45000, AppController::isXmppAuthenticated);
        assertTrue(presence().contains("\tavailable"));

        Session.dropped("anna");
        // After the second drop, the broadcast itself requests the service instead of waiting for
        // the watchdog.
        assertTrue("the network receiver asks for the connection", networkConnected());
        Session.awaitOnline();

        Session.logout();
        // After logout, the server reports anna unavailable, so the session ended on the server
        // side too.
        assertTrue(presence(), presence().contains("\tunavailable"));
    }
}
