/*
 * Drives the chat thread screen under Robolectric against a second account, ben, checking four
 * end-to-end flows. They are encrypted text with typing states and receipts, picture upload and
 * preview, multi-selection deletion that survives a pause, and read receipts on opening plus
 * resending a picture after the connection drops. Each test signs Anna in before opening ben
 * inside try-with-resources and logs out in finally, so every test starts from the same signed-out
 * state. Waits poll a labelled condition rather than sleeping, and the two helpers below read
 * Anna's JID and find sent rows for the tests.
 */
package com.taltatro.securemessengerr.ui.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatro.securemessengerr.Backend;
import com.taltatro.securemessengerr.Chats;
import com.taltatro.securemessengerr.Peer;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.Session;
import com.taltatro.securemessengerr.SignedIn;
import com.taltatro.securemessengerr.Wait;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.chat.transport.MessageSender;
import com.taltatro.securemessengerr.config.Constants.MessageKind;
import com.taltatro.securemessengerr.config.Constants.MessageStatus;
import com.taltatro.securemessengerr.util.Prefs;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Anna's one-to-one chat with ben (a second connection, see Peer), through ChatThreadActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChatThreadTest {

    /**
     * Id of the recycler view holding every message row; used for row scans and the
     * typing-indicator lookup.
     */
    private static final int LIST = R.id.activity_chat_thread_recyclerViewMsgHolder;

    /**
     * Read from the stored profile on each call, so it is only meaningful between Session.home and
     * Session.logout.
     */
    private static String anna() {
        return Prefs.getUserProfile().getJid();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The row that shows the sent text. */
    private static View sentRow(ChatThreadActivity chat, String text) {
        // Walks every row of the message list and returns the first whose sent-message text equals
        // text exactly.
        for (View row : Chats.rows(chat.getWindow().getDecorView(), LIST)) {
            TextView shown = row.findViewById(R.id.item_sent_message_tv_message);
            // Rows of other kinds have no sent-message TextView, so the null check skips them.
            if (shown != null && text.equals(shown.getText().toString()))
                return row;
        }
        // No match gives null, so a caller that clicks the result fails with a
        // NullPointerException instead of a clear assertion.
        return null;
    }

    /** Encrypted text both ways with the key both sides got from save-ssk; receipts; typing. */
    @Test
    public void textIsEncryptedSentReceivedAndAcknowledged() throws Exception {
        Session.home(ANNA);
        try (Peer ben = Peer.ben()) {
            // Both sides must hold the same key; comparing it with ben's key for Anna's profile id
            // catches a mismatch before any encrypted traffic.
            ChatThreadActivity chat = Chats.open(ben.jid).get();
            String key = Chats.sessionKey(ben.jid);
            assertEquals(key, ben.sessionKey(Prefs.getUserProfile().getId()));

            // The nanoTime suffix makes the text unique, so matching by content cannot pick up a
            // message from an earlier run.
            String text = "Hello Ben " + System.nanoTime();
            ((TextView) chat.findViewById(R.id.activity_chat_thread_edt_msgInput)).setText(text);
            // Only typing into the input, before any send, must already reach ben as a composing
            // chat state.
            ben.await("anna typing", m -> m.getExtension(ChatStateExtension.NAMESPACE) != null
                    && ((ChatStateExtension) m.getExtension(ChatStateExtension.NAMESPACE)).getChatState() == ChatState.composing);
            chat.findViewById(R.id.activity_chat_thread_iv_send).performClick();
            // ben decrypts each incoming body with the shared key; the matched stanza id then ties
            // his copy to Anna's stored record.
            String id = ben.await("anna's text", m -> text.equals(Chats.decrypt(key, m.getBody()))).getStanzaId();
            assertEquals(MessageStatus.sent.getCode(), Chats.message(id).getMsgStatus());
            assertEquals(text, Chats.shown(chat, R.id.item_sent_message_tv_message).get(0));

            // Delivered is awaited before the read receipt is sent, so the stored status is
            // checked stepping sent, delivered, read in order.
            ben.send(() -> MessageSender.sendReceipt(null, anna(), ben.jid, id, null, null, null, null, false));
            Session.until("delivered", () -> Chats.message(id).getMsgStatus() == MessageStatus.delivered.getCode());
            ben.send(() -> MessageSender.sendReadReceipt(null, anna(), ben.jid, id, null, null, null, null));
            Session.until("read", () -> Chats.message(id).getMsgStatus() == MessageStatus.read.getCode());

            ben.send(() -> {
                MessageSender.sendChatState(null, app(), anna(), ChatState.composing);
                return null;
            });
            // ben's composing state must add a typing-indicator row to Anna's list.
            Session.until("ben typing", () -> Chats.row(chat.getWindow().getDecorView(), LIST,
                    R.id.item_image_typing_status_iv_image) != null);
            String reply = "Hi Anna " + System.nanoTime();
            Message answer = ben.send(() -> MessageSender.sendMessageWithChat(null, app(), Chats.encrypt(key, reply),
                    anna(), MessageKind.text, null, null));
            Session.until("ben's answer", () -> Chats.shown(chat, R.id.item_received_message_tv_message).contains(reply));
            // Merely showing ben's answer in the open chat must send a displayed receipt for its
            // stanza id.
            ben.await("anna's read receipt", m -> Peer.isReceipt(m, "displayed", answer.getStanzaId()));
        } finally {
            Session.logout();
        }
    }

    /**
     * A picked picture is uploaded (shrunk to 1280 pixels wide) and sent; ben gets its thumbnail;
     * his picture shows and opens in the preview.
     */
    @Test
    public void pictureIsUploadedSentAndPreviewed() throws Exception {
        Session.home(ANNA);
        try (Peer ben = Peer.ben()) {
            ChatThreadActivity chat = Chats.open(ben.jid).get();
            String key = Chats.sessionKey(ben.jid);
            Chats.grantStorage();
            chat.findViewById(R.id.image_activity_chat_thread_camera).performClick();
            // A 2560 by 1920 picture is picked; the upload is expected to shrink it to 1280 wide,
            // half its width.
            Chats.pick(chat, Chats.picture(2560, 1920));
            // The second condition also waits until Anna's own store has the message, so later
            // lookups by its stanza id are not null.
            Message picture = ben.await("anna's picture", m -> "image".equals(Peer.data(m, "mediaType"))
                    && Chats.message(m.getStanzaId()) != null);
            String thumb = Peer.data(picture, "thumbUrl");
            assertTrue(thumb, thumb.startsWith("http://chat-server.example/uploads/"));
            // Downloads and decodes the thumbnail; only the width is checked, 2560 becoming 1280.
            assertEquals(1280, ImageIO.read(new ByteArrayInputStream(Backend.bytes(thumb))).getWidth());
            // A picture's body is the localized image text, encrypted with the session key like
            // any text.
            assertEquals(app().getString(R.string.image_text), Chats.decrypt(key, picture.getBody()));
            Session.until("sent", () -> Chats.message(picture.getStanzaId()).getMsgStatus() == MessageStatus.sent.getCode());
            assertEquals(thumb, Chats.message(picture.getStanzaId()).getImageThumbUrl());

            // ben sends the same encrypted body and thumbnail URL back as an image message.
            Message back = ben.send(() -> MessageSender.sendMessageWithChat(null, app(), picture.getBody(), anna(), MessageKind.image, null, thumb));
            Session.until("ben's picture", () -> Chats.message(back.getStanzaId()) != null);
            RecyclerView list = chat.findViewById(LIST);
            // A one-element array lets the lambda hand the found row out, since captured locals
            // must be effectively final.
            View[] row = new View[1];
            Session.until("ben's picture on screen", () -> {
                Chats.later();
                for (int i = 0; i < list.getChildCount(); i++)
                    if (list.getChildAt(i).findViewById(R.id.item_image_received_message_iv_image) != null)
                        row[0] = list.getChildAt(i);
                // The row counts as loaded once its progress bar is INVISIBLE; the loop keeps the
                // last row with a received image.
                return row[0] != null && row[0].findViewById(R.id.item_image_received_progressbar).getVisibility() == View.INVISIBLE;
            });
            ImageView thumbnail = row[0].findViewById(R.id.item_image_received_message_iv_image);
            // The placeholder drawable is passed so the check can tell a loaded picture from the
            // placeholder.
            Chats.assertLoaded(thumbnail, R.drawable.place_holder_chat_image);

            thumbnail.performClick();
            // Tapping the thumbnail must start ImagePreviewActivity with the thumbnail URL under
            // IMAGE_URL.
            ImagePreviewActivity preview = SignedIn.open(chat, ImagePreviewActivity.class);
            assertEquals(thumb, preview.getIntent().getStringExtra("IMAGE_URL"));
            Session.until("the preview", () -> {
                Chats.later();
                return preview.findViewById(R.id.activity_image_preview_progressbar).getVisibility() == View.INVISIBLE;
            });
            Chats.assertLoaded(preview.findViewById(R.id.activity_image_preview_iv_image), R.drawable.ic_image_preview_placeholder);
        } finally {
            Session.logout();
        }
    }

    /**
     * Messages are selected (a long press, then taps) and deleted on the backend and here; a
     * selection outlives the screen going to the background. (The code has no copy action.)
     */
    @Test
    public void selectedMessagesAreDeleted() throws Exception {
        Session.home(ANNA);
        try (Peer ben = Peer.ben()) {
            ActivityController<ChatThreadActivity> screen = Chats.open(ben.jid);
            ChatThreadActivity chat = screen.get();
            String[] texts = {"one " + System.nanoTime(), "two " + System.nanoTime(), "three " + System.nanoTime()};
            for (String text : texts)
                Chats.write(chat, text);
            Session.until("three texts", () -> Chats.shown(chat, R.id.item_sent_message_tv_message).size() == 3);
            // A long press starts the selection with the first row and a plain tap adds the
            // second, so the store counts two selected for this chat.
            sentRow(chat, texts[0]).performLongClick();
            sentRow(chat, texts[1]).performClick();
            assertEquals(2, new ChatMessageDao().countSelected(null, ben.jid));

            // the screen goes to the background and comes back (as behind the PIN screen) while
            // ben writes: his text is marked read on return, and the selection is still there
            screen.pause().stop();
            // The key is read while the screen is stopped; ben's text is encrypted with it.
            String key = Chats.sessionKey(ben.jid);
            Message meanwhile = ben.send(() -> MessageSender.sendMessageWithChat(null, app(), Chats.encrypt(key, "Still there?"),
                    anna(), MessageKind.text, null, null));
            Session.until("ben's text", () -> Chats.message(meanwhile.getStanzaId()) != null);
            // Resuming must send a displayed receipt for the text that arrived while stopped.
            screen.start().resume();
            ben.await("the read receipt", m -> Peer.isReceipt(m, "displayed", meanwhile.getStanzaId()));
            // The sent rows are still exactly the three texts in order; ben's text uses a received
            // row and is not counted.
            assertEquals(Arrays.asList(texts), Chats.shown(chat, R.id.item_sent_message_tv_message));
            assertEquals(2, new ChatMessageDao().countSelected(null, ben.jid));

            // With a selection active, the toolbar info icon asks for deletion, and the dialog's
            // positive button confirms it.
            chat.findViewById(R.id.toolbar_iv_info).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Only the unselected third text remains, and the selected count drops back to zero.
            Session.until("the deletion", () -> Chats.shown(chat, R.id.item_sent_message_tv_message).size() == 1);
            assertEquals(texts[2], Chats.shown(chat, R.id.item_sent_message_tv_message).get(0));
            assertEquals(0, new ChatMessageDao().countSelected(null, ben.jid));
        } finally {
            Session.logout();
        }
    }

    /**
     * Read receipts for messages received before the chat opened go out when it opens; a
     * picture whose sending found the session gone stays unsent and goes out after the reconnect.
     */
    @Test
    public void readOnOpenAndResentAfterReconnect() throws Exception {
        Session.home(ANNA);
        try (Peer ben = Peer.ben()) {
            // ben computes the key before Anna opens the chat, so the early message is encrypted
            // without the screen's help.
            String key = ben.sessionKey(Prefs.getUserProfile().getId());
            Message early = ben.send(() -> MessageSender.sendMessageWithChat(null, app(), Chats.encrypt(key, "Are you there?"),
                    anna(), MessageKind.text, null, null));
            // The delivered receipt shows the message reached Anna's device; the displayed one
            // must wait until the chat opens.
            ben.await("the delivered receipt", m -> Peer.isReceipt(m, "delivered", early.getStanzaId()));
            ChatThreadActivity chat = Chats.open(ben.jid).get();
            ben.await("the read receipt on opening", m -> Peer.isReceipt(m, "displayed", early.getStanzaId()));

            Chats.grantStorage();
            chat.findViewById(R.id.image_activity_chat_thread_camera).performClick();
            // The session is dropped after the camera click but before the pick, so the upload can
            // finish while sending finds no session.
            Session.dropped("anna");   // while she picks and the picture uploads
            Chats.pick(chat, Chats.picture());
            ChatMessage[] picture = new ChatMessage[1];
            // Queries the store directly for Anna's sent image and waits until its thumbnail URL
            // starts with http, meaning the upload finished.
            Wait.until("the uploaded picture", () -> (picture[0] = RealmHelper.getRealm().where(ChatMessage.class)
                    .equalTo("mediaType", "image").equalTo("userType", "sender").findFirst()) != null
                    && picture[0].getImageThumbUrl().startsWith("http"));
            String id = picture[0].getMsgId();
            // Sending failed, so the record stays unsent rather than sent.
            assertEquals(MessageStatus.unsent.getCode(), picture[0].getMsgStatus());

            // After the network returns and the session is online again, ben must receive a stanza
            // with the same id and thumbnail URL, and the stored status must become sent.
            Session.networkConnected();
            Session.awaitOnline();
            Message resent = ben.await("the resent picture", m -> id.equals(m.getStanzaId()));
            assertEquals(picture[0].getImageThumbUrl(), Peer.data(resent, "thumbUrl"));
            Session.until("sent", () -> Chats.message(id).getMsgStatus() == MessageStatus.sent.getCode());
        } finally {
            Session.logout();
        }
    }
}
