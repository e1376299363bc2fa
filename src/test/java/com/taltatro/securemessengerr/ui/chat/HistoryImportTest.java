/*
 * Checks the first-session history import from start to finish. The archive is first reset so that
 * it holds one known message, which ben sends encrypted with his session key for anna. The sync
 * screen is then built from the sign-in intent, and the main looper is advanced a second at a time
 * until that screen starts the next activity. The test then requires that activity to be home, the
 * user to be no longer new, the import connection to be released, and the archived message to be
 * stored as received with its text decrypting back.
 */
package com.taltatro.securemessengerr.ui.chat;

import android.content.Intent;
import android.os.Looper;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.Chats;
import com.taltatro.securemessengerr.Peer;
import com.taltatro.securemessengerr.Session;
import com.taltatro.securemessengerr.SignedIn;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.transport.MessageSender;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.util.Prefs;

import org.jivesoftware.smackx.ping.PingManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * After sign-in, a new user's first session asks ejabberd's message archive (MAM,
 * urn:xmpp:mam:0) for the old messages, stores them and goes on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryImportTest {

    @Test
    public void archiveIsImportedThenHomeOpens() throws Exception {
        // This must run before ben sends, or his message would be cleared along with the rest of
        // the archive.
        Session.ejabberd("remove_mam_for_user", "anna", "chat.example");   // the archive holds only this test's message
        // The intent returned by sign-in is the one handed to the sync screen below.
        Intent next = SignedIn.as(ANNA);
        String anna = Prefs.getUserProfile().getJid();
        // nanoTime makes the text unique on each run, so the decrypted comparison cannot match an
        // older message.
        String text = "Before you came " + System.nanoTime();
        String key, id;
        // Try-with-resources closes ben's connection before the sync screen exists, so the archive
        // is the only way his message can reach the app.
        try (Peer ben = Peer.ben()) {
            key = ben.sessionKey(Prefs.getUserProfile().getId());
            id = ben.send(() -> MessageSender.sendMessageWithChat(null, RuntimeEnvironment.getApplication(),
                    Chats.encrypt(key, text), anna, Constants.MessageKind.text, null, null)).getStanzaId();
            PingManager.getInstanceFor(ben.connection).pingMyServer();   // the server has archived it
        }

        try {
            ChatSyncFullActivity sync = Robolectric.buildActivity(ChatSyncFullActivity.class, next).setup().get();
            // A one-element array lets the lambda store the started intent, since a lambda can
            // only capture effectively final locals.
            Intent[] home = new Intent[1];
            Session.until("the import", () -> {
                // Each poll advances simulated time by one second, so those waits pass without
                // real time, and then checks for a started activity.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the app waits 20 s, then 5 s
                return (home[0] = shadowOf(sync).getNextStartedActivity()) != null;
            });
            assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
            assertFalse(Prefs.isUserNew());
            assertNull("the import session is over", AppController.xmppConnection);
            ChatMessage imported = Chats.message(id);
            assertNotNull(imported);
            // The receiver row type marks the message as incoming to anna rather than sent by her.
            assertEquals(Constants.ChatRowType.receiver.toString(), imported.getUserType());
            assertEquals(text, Chats.decrypt(key, imported.getMsgText()));
        } finally {
            // This runs even when an assertion fails, so the next test starts signed out.
            Session.logout();
        }
    }
}
