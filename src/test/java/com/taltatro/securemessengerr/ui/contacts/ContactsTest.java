/*
 * Covers anna's contacts tab and contact details screen, and what happens when a message arrives
 * from a sender missing from the stored contacts. The first test changes ben's picture before the
 * tab opens, so a finished re-sync shows up as the new URL on his stored contact. It then searches
 * by name and by email and opens chats from a row and from the details screen, with assertChatWith
 * checking the intent's target and extras. The second test deletes ben's stored contact, records
 * every state a live Realm query passes through, and checks that a vCard-based entry comes before
 * the synced one.
 */
package com.taltatro.securemessengerr.ui.contacts;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.taltatro.securemessengerr.Chats;
import com.taltatro.securemessengerr.Peer;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.Session;
import com.taltatro.securemessengerr.SignedIn;
import com.taltatro.securemessengerr.Wait;
import com.taltatro.securemessengerr.chat.realm.ContactRealmController;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.chat.transport.MessageSender;
import com.taltatro.securemessengerr.config.Constants.MessageKind;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.ui.chat.ChatThreadActivity;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.util.Prefs;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmResults;

import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Anna's contacts tab and contact details; an unknown sender's contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * The id of the contacts recycler, used to read both names and rows.
     */
    private static final int LIST = R.id.activity_contacts_rv_contacts;

    private static List<String> names(View screen) {
        // Returns the names in row order, as the list shows them after any filter.
        return Chats.texts(screen, LIST, R.id.item_contacts_tv_name);
    }

    /**
     * A chat is identified by the TO_USER jid and the TO_USERNAME display name extras.
     */
    private static void assertChatWith(Intent open, String jid, String name) {
        assertEquals(ChatThreadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(jid, open.getStringExtra("TO_USER"));
        assertEquals(name, open.getStringExtra("TO_USERNAME"));
    }

    /** The list (re-synced on opening), search by name and email, a chat from a row and from the details. */
    @Test
    public void contactsAreListedSearchedAndOpened() throws Exception {
        // Signs in only. The home screen is built after ben's change, so its contacts tab opens
        // with that change already pending.
        SignedIn.as(ANNA);
        String picture;
        try (Peer ben = Peer.ben()) {
            picture = ben.uploadPicture(Chats.picture());   // a change since anna's sync
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tab 1 holds the contacts fragment.
        View contacts = SignedIn.tab(home, 1).getView();
        // Polls ben's stored contact until its picture equals the uploaded URL, which shows the
        // tab re-synced.
        Wait.until("the re-sync", () -> picture.equals(new ContactRealmController().findContact("ben@chat.example").getProfilePicture()));
        // The names are read only after the refresh spinner has stopped.
        Wait.until("the spinner", () -> !((SwipeRefreshLayout) contacts.findViewById(R.id.activity_contacts_srl_contacts)).isRefreshing());
        assertEquals(Arrays.asList("Ben Cole", "Clara Diaz", "Dan Evans", "Erin Fox", "Fay Gray", "Gus Hill"), names(contacts));

        contacts.findViewById(R.id.fragment_contacts_iv_search).performClick();
        // Upper-case COLE still finds Ben Cole, so the search ignores case.
        Chats.search(contacts, R.id.fragment_contacts_et_search, "COLE");
        assertEquals(Collections.singletonList("Ben Cole"), names(contacts));
        // erin@acme finds Erin Fox although her jid is on chat.example, so this query matches a
        // field other than her jid.
        Chats.search(contacts, R.id.fragment_contacts_et_search, "erin@acme");
        assertEquals(Collections.singletonList("Erin Fox"), names(contacts));
        // Row 0 is the only result left by the filter.
        Chats.rows(contacts, LIST).get(0).performClick();
        assertChatWith(SignedIn.next(home), "erin@chat.example", "Erin Fox");
        contacts.findViewById(R.id.fragment_contacts_iv_back).performClick();
        // Gives the main looper 600 ms of simulated time before the full list is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(6, names(contacts).size());

        // Row 1 of the restored list is Clara. Her info icon, not the row itself, opens the
        // details screen.
        Chats.rows(contacts, LIST).get(1).findViewById(R.id.item_contacts_iv_info).performClick();
        ContactsDetailActivity detail = SignedIn.open(home, ContactsDetailActivity.class);
        assertEquals("Clara Diaz", ((TextView) detail.findViewById(R.id.activity_contact_detail_tv_name)).getText().toString());
        assertEquals("5550100103", ((TextView) detail.findViewById(R.id.activity_contact_detail_tv_phone)).getText().toString());
        // The details screen's send button opens the chat with Clara.
        detail.findViewById(R.id.activity_contact_detail_bt_send_message).performClick();
        assertChatWith(SignedIn.next(detail), "clara@chat.example", "Clara Diaz");
    }

    /**
     * A message from a sender missing from the contacts stores the sender's vCard (name, mobile)
     * as the contact, then the contact sync brings the full contact.
     */
    @Test
    public void unknownSendersContactIsFetched() throws Exception {
        Session.home(ANNA);
        try (Peer ben = Peer.ben()) {
            // The first stored entry is built from the vCard's name and mobile, so publishing it
            // must succeed.
            assertTrue(ben.publishVCard());
            String picture = ben.uploadPicture(Chats.picture());   // so the sync has him as changed
            Realm realm = RealmHelper.getRealm();
            realm.beginTransaction();
            // Deleting ben's stored contact inside a transaction makes him an unknown sender to
            // the app.
            realm.where(ContactData.class).equalTo("jid", ben.jid).findAll().deleteAllFromRealm();
            realm.commitTransaction();
            List<String> stored = new ArrayList<>();
            // A live RealmResults for ben's jid, which updates as the app writes, so the listener
            // sees every version.
            RealmResults<ContactData> contact = realm.where(ContactData.class).equalTo("jid", ben.jid).findAll();
            // Records each change as id, name and mobile, or "none" when empty, so the order of
            // the writes can be checked afterwards.
            contact.addChangeListener(c -> stored.add(c.isEmpty() ? "none" : c.first().getId() + " "
                    + c.first().getName() + " " + c.first().getMobile()));

            String key = ben.sessionKey(Prefs.getUserProfile().getId());
            // The message is encrypted with ben's session key for anna, just as it would be if he
            // were a known contact.
            Message hello = ben.send(() -> MessageSender.sendMessageWithChat(null, RuntimeEnvironment.getApplication(),
                    Chats.encrypt(key, "Hello from Ben"), Prefs.getUserProfile().getJid(), MessageKind.text, null, null));
            // Waits for the stored message and for a contact whose id equals ben's backend id. The
            // vCard entry carries id 0, so only the sync can satisfy this.
            Session.until("ben's contact from the sync", () -> Chats.message(hello.getStanzaId()) != null
                    && !contact.isEmpty() && contact.first().getId() == ben.id);
            // The first recorded change has id 0 and the vCard's name and mobile, which shows the
            // vCard entry was stored before the sync replaced it.
            assertEquals("from the vCard first", "0 Ben Cole 5550100102", stored.get(0));
            // The picture, the active flag and the deleted flag are taken from the synced contact
            // that overwrote the vCard entry.
            assertEquals(picture, contact.first().getProfilePicture());
            assertEquals(1, contact.first().isActive());
            assertFalse(contact.first().isUserDeleted());
        } finally {
            Session.logout();
        }
    }
}
