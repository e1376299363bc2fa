/*
 * Exercises broadcasts through the real screens: the tab's create label opens the picker, its Next
 * button opens the name screen, and that screen's create button makes the broadcast and opens
 * BroadcastThreadActivity. Helpers read the result from three sides: the backend's JSON, the Realm
 * store, and list rows that Chats.rows creates and binds through each adapter. create records
 * every broadcast id in made, and cleanUp deletes each on the backend after every test, then logs
 * out. The tests cover creating and deleting, sending a text and pictures to members with receipts
 * and a reconnect, and how member rows look after a removal.
 */
package com.taltatro.securemessengerr.ui.broadcast;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltatro.securemessengerr.Backend;
import com.taltatro.securemessengerr.Chats;
import com.taltatro.securemessengerr.Groups;
import com.taltatro.securemessengerr.Peer;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.Session;
import com.taltatro.securemessengerr.SignedIn;
import com.taltatro.securemessengerr.Wait;
import com.taltatro.securemessengerr.chat.broadcastchatobject.BroadcastThread;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.chat.transport.MessageSender;
import com.taltatro.securemessengerr.config.Constants.MessageKind;
import com.taltatro.securemessengerr.config.Constants.MessageStatus;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.ui.contacts.ContactsSelectionActivity;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.util.MessageHelper;

import io.realm.Realm;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.taltatro.securemessengerr.Backend.json;
import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Anna's broadcasts, made through the broadcast tab, the picker and the name screen, to
 * ben and clara (Peers, online) and dan (offline), against ejabberd and the backend stand-in.
 * Every broadcast made is deleted on the backend afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    /**
     * Jids of the signed-in user and of the three members; backend lookups and stored copies are
     * compared against these.
     */
    private static final String ANNA_JID = "anna@chat.example", BEN_JID = "ben@chat.example",
            CLARA_JID = "clara@chat.example", DAN_JID = "dan@chat.example";
    /**
     * The picker's Next button; every broadcast made goes through it.
     */
    private static final int NEXT = R.id.activity_contacts_selection_bt_next;
    /**
     * The broadcast tab's list and the info screen's member list.
     */
    private static final int LIST = R.id.fragment_broadcast_rv, MEMBERS = R.id.activity_broadcast_info_rv;

    /**
     * Filled per test instance; create appends each id before its own assertions, so a broadcast
     * still gets deleted when one of those assertions fails.
     */
    private final List<String> made = new ArrayList<>();

    @After
    public void cleanUp() {
        // Runs after every test, passing or failing; an empty list deletes nothing.
        for (String id : made)
            Backend.deleteBroadcast(id);
        Session.logout();
    }

    /** Opens the picker from the broadcast tab's create label. */
    private static ContactsSelectionActivity picker(HomeActivity home, Fragment tab) {
        // The click starts the picker from home; Groups.picker then hands back that picker screen.
        tab.getView().findViewById(R.id.fragment_broadcast_tv_create_or_publish).performClick();
        return Groups.picker(home);
    }

    /**
     * Picks the contacts of names, goes on to the name screen, enters name there and creates the
     * broadcast; returns the intent of the broadcast screen it opens.
     */
    private Intent create(ContactsSelectionActivity picker, String name, String... names) {
        // Contacts are chosen by the name each row shows; contacts tapped earlier on the same
        // picker stay selected.
        Groups.tap(picker, names);
        picker.findViewById(NEXT).performClick();
        // The picker starts the name screen for a result. The test builds that screen from the
        // recorded intent, because started activities are only recorded, not run.
        EnterBroadcastNameActivity naming = Robolectric.buildActivity(EnterBroadcastNameActivity.class,
                shadowOf(picker).getNextStartedActivityForResult().intent).setup().get();
        SignedIn.type(naming, R.id.activity_enter_broadcast_name_et_name, name);
        // Clears earlier starts so that SignedIn.next returns the screen opened by the create
        // click.
        shadowOf(naming).clearNextStartedActivities();
        naming.findViewById(R.id.activity_enter_broadcast_name_bt_create).performClick();
        Intent opened = SignedIn.next(naming);
        // Recorded before the assertions below, for cleanUp.
        made.add(opened.getStringExtra("TO_USER"));
        assertEquals(BroadcastThreadActivity.class.getName(), opened.getComponent().getClassName());
        // The name screen reports success to the picker through IS_SUCCESS and finishes itself.
        assertTrue(shadowOf(naming).getResultIntent().getBooleanExtra("IS_SUCCESS", false));
        assertTrue(naming.isFinishing());
        return opened;
    }

    /** The backend's broadcast id of the signed-in user (anna), or null when it has none such. */
    private static JsonObject onBackend(String id) {
        // Linear search of every broadcast the backend lists for ANNA_JID, matched on id; the
        // deletion test relies on the null result.
        for (JsonElement b : Backend.getJson("/api/users/all-broadcasts-list?userJid=" + ANNA_JID).getAsJsonArray("allBroadcasts"))
            if (id.equals(b.getAsJsonObject().get("id").getAsString()))
                return b.getAsJsonObject();
        return null;
    }

    /** The jids of a broadcast's users, as the backend gives them. */
    private static Set<String> users(JsonObject broadcast) {
        Set<String> jids = new TreeSet<>();
        // Each user entry holds its jid inside a nested user object.
        for (JsonElement user : broadcast.getAsJsonArray("broadcastUsers"))
            jids.add(user.getAsJsonObject().getAsJsonObject("user").get("jid").getAsString());
        return jids;
    }

    /** The backend's message broadcastMsgId of broadcast id. */
    private static JsonObject message(String id, String broadcastMsgId) {
        // The messages are fetched by POST with an empty JSON body and the id in the query; null
        // means the backend has not saved the message yet, which callers poll on.
        for (JsonElement m : Backend.post("/api/users/broadcast-messages?broadcastId=" + id, json()).getAsJsonArray("messages"))
            if (broadcastMsgId.equals(m.getAsJsonObject().get("broadcastMsgId").getAsString()))
                return m.getAsJsonObject();
        return null;
    }

    private static Set<String> set(String... items) {
        return new TreeSet<>(Arrays.asList(items));
    }

    /** The position of the broadcast id in the tab's list, or -1. */
    private static int position(Fragment tab, String id) {
        RecyclerView list = tab.getView().findViewById(LIST);
        // Reads the adapter's data rather than its child views, so the position is found whether
        // or not the row is laid out.
        List<?> threads = ((BroadcastThreadAdapter) list.getAdapter()).getData();
        for (int i = 0; i < threads.size(); i++)
            if (id.equals(((BroadcastThread) threads.get(i)).getBroadcastId()))
                return i;
        return -1;
    }

    /** The members the info screen lists, and whether each row offers Remove. */
    private static List<String> members(BroadcastInfoActivity info) {
        List<String> rows = new ArrayList<>();
        // Rows are created and bound through the adapter, so every member is listed even without a
        // layout pass.
        for (View row : Chats.rows(info.getWindow().getDecorView(), MEMBERS))
            rows.add(member(row));
        return rows;
    }

    /** The member a row of the info screen shows, and whether it offers Remove. */
    private static String member(View row) {
        // The role view doubles as the Remove action; when it is visible the name gets a suffix,
        // e.g. "Ben Cole (remove)", otherwise just "Ben Cole".
        return ((TextView) row.findViewById(R.id.item_group_member_tv_name)).getText()
                + (row.findViewById(R.id.item_group_member_tv_role).getVisibility() == View.VISIBLE ? " (remove)" : "");
    }

    /** The stored copies of broadcast message broadcastMsgId sent to members (in their one-to-one chats), by member. */
    private static Set<String> copies(String broadcastMsgId) {
        Set<String> to = new TreeSet<>();
        // The broadcast's own message has msgId equal to broadcastMsgId; skipping it leaves one
        // stored copy per member, keyed by recipient. Three members give three jids.
        for (ChatMessage copy : RealmHelper.getRealm().where(ChatMessage.class).equalTo("broadcastMsgId", broadcastMsgId).findAll())
            if (!copy.getMsgId().equals(broadcastMsgId))
                to.add(copy.getToJid());
        return to;
    }

    /** The tick the broadcast screen shows next to its row of text. */
    private static int tick(BroadcastThreadActivity thread, String text) {
        // Message rows of the broadcast screen; rows without a sent-text view (other kinds) are
        // skipped.
        for (View row : Chats.rows(thread.getWindow().getDecorView(), R.id.activity_chat_thread_recyclerViewMsgHolder)) {
            TextView shown = row.findViewById(R.id.item_sent_message_tv_message);
            if (shown != null && text.equals(shown.getText().toString()))
                return shadowOf(((TextView) row.findViewById(R.id.message_tv_time)).getCompoundDrawables()[0]).getCreatedFromResId();
        }
        // 0 is never a valid resource id, so a missing row fails any tick assertion.
        return 0;
    }

    /**
     * A broadcast needs two contacts; with the name left blank it is named after its count;
     * it is made on the backend, stored and listed; selected (long press) and deleted, it is gone
     * from the backend, the store and the list.
     */
    @Test
    public void broadcastIsCreatedListedAndDeleted() {
        // Index 2 is the tab whose view holds the broadcast list and the create label.
        HomeActivity home = Session.home(ANNA);
        Fragment tab = SignedIn.tab(home, 2);
        ContactsSelectionActivity picker = picker(home, tab);
        Groups.tap(picker, "Ben Cole");
        // Cleared so that the assertNull below proves the Next click started nothing.
        shadowOf(picker).clearNextStartedActivities();
        picker.findViewById(NEXT).performClick();
        // Runs the posted work, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picker.getString(R.string.please_select_at_least_2_contact_creat_broadcast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Ben is still selected from above, so adding Clara makes two; the blank name is what this
        // step tests.
        Intent opened = create(picker, "", "Clara Diaz");
        String id = opened.getStringExtra("TO_USER");
        // The blank name becomes the member count, "2 recipients", on the intent, the backend and
        // the store alike.
        assertEquals("2 recipients", opened.getStringExtra("TO_USERNAME"));
        JsonObject broadcast = onBackend(id);
        assertEquals("2 recipients", broadcast.get("broadcastName").getAsString());
        assertEquals(set(BEN_JID, CLARA_JID), users(broadcast));
        assertEquals("2 recipients", new BroadcastRealmController().getBroadcastDetails(null, id).getBroadcastName());
        // The tab's list updates asynchronously, so the row is awaited before it is built.
        Wait.until("the new row", () -> position(tab, id) >= 0);
        View row = Chats.rows(tab.getView(), LIST).get(position(tab, id));
        assertEquals("2 recipients", ((TextView) row.findViewById(R.id.item_chat_thread_name)).getText().toString());
        assertEquals(home.getString(R.string.create_broadcast_msg), ((TextView) row.findViewById(R.id.item_chat_thread_message)).getText().toString());

        // A long press selects the row, the delete icon acts on the selection, and the dialog's
        // positive button confirms.
        row.performLongClick();
        tab.getView().findViewById(R.id.fragment_broadcast_iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the row is gone, the store and the backend must have dropped the broadcast too.
        Wait.until("the deletion", () -> position(tab, id) < 0);
        assertNull(new BroadcastRealmController().getBroadcastDetails(null, id));
        assertNull(onBackend(id));
    }

    /**
     * A text and a picture go to each member as a one-to-one message with the broadcast's
     * ids; each member's receipts show on that member's copy, and on the broadcast's row once
     * every member sent one. The info screen lists the members and removes one. A picture whose
     * sending found the session gone goes out after the reconnect. As a member of ben's broadcast
     * the app receives his message and acknowledges it with the broadcast's ids.
     */
    @Test
    public void textAndPictureGoToEachMember() throws Exception {
        HomeActivity home = Session.home(ANNA);
        // try-with-resources closes both peers even when an assertion fails.
        try (Peer ben = Peer.ben(); Peer clara = Peer.clara()) {
            // A unique name and text keep leftovers from earlier runs from matching.
            String name = "All " + System.nanoTime();
            Intent intent = create(picker(home, SignedIn.tab(home, 2)), name, "Ben Cole", "Clara Diaz", "Dan Evans");
            String id = intent.getStringExtra("TO_USER");
            BroadcastThreadActivity thread = Robolectric.buildActivity(BroadcastThreadActivity.class, intent).setup().get();
            assertEquals(name, ((TextView) thread.findViewById(R.id.toolbar_tv_title)).getText().toString());

            String text = "To all " + System.nanoTime();
            Chats.write(thread, text);
            // Each member receives an ordinary chat message whose extra data carries the broadcast
            // id and the shared broadcastMsgId.
            Message toBen = ben.await("the text", m -> text.equals(m.getBody()));
            Message toClara = clara.await("the text", m -> text.equals(m.getBody()));
            String msgId = Peer.data(toBen, "broadcastMsgId");
            assertEquals(Message.Type.chat, toBen.getType());
            assertEquals(id, Peer.data(toBen, "broadcastId"));
            assertEquals(msgId, Peer.data(toClara, "broadcastMsgId"));
            // Copies are stored for all three members, including dan, who is offline.
            assertEquals(set(BEN_JID, CLARA_JID, DAN_JID), copies(msgId));
            assertEquals(MessageStatus.sent.getCode(), Chats.message(msgId).getMsgStatus());
            assertEquals(Collections.singletonList(text), Chats.shown(thread, R.id.item_sent_message_tv_message));
            assertEquals("text", message(id, msgId).get("type").getAsString());

            // Receipts carry the broadcast id and msgId, so the app can mark each member's copy
            // and add to the broadcast message's delivered list.
            ben.send(() -> MessageSender.sendReceipt(null, ANNA_JID, ben.jid, toBen.getStanzaId(), null, null, id, msgId, false));
            clara.send(() -> MessageSender.sendReceipt(null, ANNA_JID, clara.jid, toClara.getStanzaId(), null, null, id, msgId, false));
            Session.until("both delivered", () -> Chats.message(msgId).getRealmListMsgDelivered().size() == 2
                    && Chats.message(toClara.getStanzaId()).getMsgStatus() == MessageStatus.delivered.getCode());
            assertEquals(MessageStatus.delivered.getCode(), Chats.message(toBen.getStanzaId()).getMsgStatus());
            // The broadcast message changes status only when every member has answered; while one
            // has not, the screen keeps the sent tick.
            assertEquals(MessageStatus.sent.getCode(), Chats.message(msgId).getMsgStatus());   // dan has not got it yet
            assertEquals(R.drawable.ic_sent_tick, tick(thread, text));

            thread.findViewById(R.id.toolbar_iv_info).performClick();
            BroadcastInfoActivity info = SignedIn.open(thread, BroadcastInfoActivity.class);
            assertEquals(Arrays.asList("Ben Cole (remove)", "Clara Diaz (remove)", "Dan Evans (remove)"), members(info));
            // Row index 2 is the third member listed, Dan Evans; tapping its role view removes
            // him.
            Chats.rows(info.getWindow().getDecorView(), MEMBERS).get(2).findViewById(R.id.item_group_member_tv_role).performClick();
            Session.until("dan removed", () -> members(info).size() == 2);
            assertEquals(Arrays.asList("Ben Cole", "Clara Diaz"), members(info));
            // The subtitle shows the new member count.
            assertEquals("2 recipients", ((TextView) info.findViewById(R.id.toolbar_tv_info)).getText().toString());
            assertEquals(set(BEN_JID, CLARA_JID), users(onBackend(id)));

            ben.send(() -> MessageSender.sendReadReceipt(null, ANNA_JID, ben.jid, toBen.getStanzaId(), null, null, id, msgId));
            Session.until("ben read", () -> Chats.message(toBen.getStanzaId()).getMsgStatus() == MessageStatus.read.getCode());
            // With Dan Evans removed, two members count: one read receipt alone keeps the
            // broadcast at delivered, and the second moves it to read, with the double tick.
            assertEquals(MessageStatus.delivered.getCode(), Chats.message(msgId).getMsgStatus());
            assertEquals(R.drawable.ic_delivery_tick, tick(thread, text));
            clara.send(() -> MessageSender.sendReadReceipt(null, ANNA_JID, clara.jid, toClara.getStanzaId(), null, null, id, msgId));
            Session.until("read", () -> Chats.message(msgId).getMsgStatus() == MessageStatus.read.getCode());
            assertEquals(R.drawable.ic_double_tick, tick(thread, text));

            // Storage permission is granted first, because the file picker asks for it before it
            // opens.
            Chats.grantStorage();
            thread.findViewById(R.id.image_activity_chat_thread_camera).performClick();
            Chats.pick(thread, Chats.picture());
            // Pictures have no text, so they are matched by media type and broadcast id.
            Message picture = ben.await("the picture", m -> "image".equals(Peer.data(m, "mediaType")) && id.equals(Peer.data(m, "broadcastId")));
            String pictureId = Peer.data(picture, "broadcastMsgId"), thumb = Peer.data(picture, "thumbUrl");
            assertTrue(thumb, thumb.startsWith("http://chat-server.example/uploads/"));
            // The thumbnail URL is checked to point at a non-empty upload.
            assertTrue(Backend.bytes(thumb).length > 0);
            clara.await("the picture", m -> pictureId.equals(Peer.data(m, "broadcastMsgId")) && thumb.equals(Peer.data(m, "thumbUrl")));
            // Copies are stored asynchronously, one for each of the two remaining members.
            Session.until("the copies", () -> copies(pictureId).size() == 2);
            assertEquals(set(BEN_JID, CLARA_JID), copies(pictureId));
            assertEquals(thumb, Chats.message(pictureId).getImageThumbUrl());
            // The backend saves the message asynchronously, so the test polls until it can read
            // it.
            Session.until("the picture saved", () -> message(id, pictureId) != null);
            assertEquals(thumb, message(id, pictureId).get("thumbImage").getAsString());

            thread.findViewById(R.id.image_activity_chat_thread_camera).performClick();
            // The session drops before the pick, so sending the picture finds it gone and clara's
            // copy is stored as unsent.
            Session.dropped("anna");   // while she picks and the picture uploads
            Chats.pick(thread, Chats.picture());
            ChatMessage[] unsent = new ChatMessage[1];
            // A one-element array lets the lambda hand the found copy back out.
            Session.until("clara's unsent copy", () -> (unsent[0] = RealmHelper.getRealm().where(ChatMessage.class).equalTo("toJid", CLARA_JID)
                    .equalTo("mediaType", "image").equalTo("msgStatus", MessageStatus.unsent.getCode()).findFirst()) != null);
            String copyId = unsent[0].getMsgId(), later = unsent[0].getBroadcastMsgId(), laterThumb = unsent[0].getImageThumbUrl();
            Session.networkConnected();
            Session.awaitOnline();
            // After the reconnect the same copy goes out under its original stanza id and
            // thumbnail.
            assertEquals(laterThumb, Peer.data(clara.await("the resent picture", m -> copyId.equals(m.getStanzaId())), "thumbUrl"));
            Session.until("sent", () -> Chats.message(later).getMsgStatus() == MessageStatus.sent.getCode());
            Backend.answered();
            assertEquals(laterThumb, message(id, later).get("thumbImage").getAsString());

            // A broadcast id and message id from ben's side, so that the app receives a message as
            // a member of someone else's broadcast.
            String bensBroadcast = "1", bensMsgId = MessageHelper.generateMessageId(bensBroadcast), hello = "From ben to all " + System.nanoTime();
            Message fromBen = ben.send(() -> MessageSender.sendMessage(RuntimeEnvironment.getApplication(), hello, ANNA_JID,
                    MessageKind.text, null, bensBroadcast, bensMsgId));
            Session.until("ben's broadcast", () -> Chats.message(fromBen.getStanzaId()) != null);
            assertEquals(hello, Chats.message(fromBen.getStanzaId()).getMsgText());
            assertEquals(bensMsgId, Chats.message(fromBen.getStanzaId()).getBroadcastMsgId());
            // The delivered receipt must echo both broadcast ids back to the sender.
            ben.await("anna's receipt", m -> Peer.isReceipt(m, "delivered", fromBen.getStanzaId())
                    && bensBroadcast.equals(Peer.data(m, "broadcastId")) && bensMsgId.equals(Peer.data(m, "broadcastMsgId")));
        }
    }

    /**
     * A member with no local contact shows no name, also in the row that showed another member
     * before one was removed; the two left lose Remove.
     */
    @Test
    public void memberWithoutContactShowsNoOtherName() {
        HomeActivity home = Session.home(ANNA);
        String id = create(picker(home, SignedIn.tab(home, 2)), "Rows " + System.nanoTime(), "Ben Cole", "Clara Diaz", "Dan Evans")
                .getStringExtra("TO_USER");
        // Deleting dan's contact inside a transaction leaves a member with no local contact to
        // name him.
        Realm realm = RealmHelper.getRealm();
        realm.beginTransaction();
        realm.where(ContactData.class).equalTo("jid", DAN_JID).findFirst().deleteFromRealm();
        realm.commitTransaction();
        BroadcastInfoActivity info = Robolectric.buildActivity(BroadcastInfoActivity.class, new Intent().putExtra("TO_USER", id)).setup().get();
        RecyclerView list = info.findViewById(MEMBERS);
        // Idling lays out the list, so its child views are the recycled rows the screen really
        // shows, unlike rows built by Chats.rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
        // Child 0 is ben's row; removing him makes the remaining rows get rebound.
        list.getChildAt(0).findViewById(R.id.item_group_member_tv_role).performClick();
        Session.until("ben removed", () -> {
            // Each poll lets 50 ms pass, so delayed row work can finish.
            Chats.later();
            return list.getChildCount() == 2;
        });
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            shown.add(member(list.getChildAt(i)));
        // Clara's row, then dan's row with an empty name even though it may reuse a row that
        // showed another member; with only two left, neither offers Remove.
        assertEquals(Arrays.asList("Clara Diaz", ""), shown);
    }
}
