/*
 * Robolectric tests for the home activity. Each test signs in through the SignedIn and Session
 * helpers, reaches the server through Backend, and then reads the bottom bar and the chat list
 * views directly. The first test compares the tab sets of a plain user and a reporter, and checks
 * which services start. The second creates a group on the server and receives a message from a
 * Peer. It then checks list order, where each row's click leads, and that multi-select deletion is
 * recorded by the server. Each test ends with Session.logout, so the next one starts signed out;
 * the second also removes its group in finally.
 */
package com.taltatro.securemessengerr.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.gson.JsonElement;
import com.taltatro.securemessengerr.Backend;
import com.taltatro.securemessengerr.Chats;
import com.taltatro.securemessengerr.Groups;
import com.taltatro.securemessengerr.Peer;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.Session;
import com.taltatro.securemessengerr.SignedIn;
import com.taltatro.securemessengerr.chat.service.ConnectionService;
import com.taltatro.securemessengerr.chat.transport.MessageSender;
import com.taltatro.securemessengerr.config.Constants.MessageKind;
import com.taltatro.securemessengerr.firebase.UpdateDeviceTokenService;
import com.taltatro.securemessengerr.location.LocationSenderService;
import com.taltatro.securemessengerr.ui.auth.VerifyActivity;
import com.taltatro.securemessengerr.ui.broadcast.BroadcastFragment;
import com.taltatro.securemessengerr.ui.broadcastAndReports.ReportListFragment;
import com.taltatro.securemessengerr.ui.chat.ChatFragment;
import com.taltatro.securemessengerr.ui.chat.ChatThreadActivity;
import com.taltatro.securemessengerr.ui.contacts.ContactsFragment;
import com.taltatro.securemessengerr.ui.groups.GroupChatThreadActivity;
import com.taltatro.securemessengerr.ui.profile.ProfileFragment;
import com.taltatro.securemessengerr.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.taltatro.securemessengerr.Backend.json;
import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static com.taltatro.securemessengerr.SignedIn.CLARA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and its chat list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The chat list's RecyclerView uses the broadcast fragment's id; both names and row find the
     * list through it.
     */
    private static final int LIST = R.id.fragment_broadcast_rv;

    /**
     * Titles are read in bar index order, so the assertions check the exact tab order, not just
     * the set; getTitle needs the activity as a context to resolve its string resources.
     */
    private static List<String> tabs(HomeActivity home) {
        AHBottomNavigation bar = home.findViewById(R.id.activity_home_bottomBar);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getItemsCount(); i++)
            titles.add(bar.getItem(i).getTitle(home));
        return titles;
    }

    /** The thread names the chat list shows, top down. */
    private static List<String> names(View chats) {
        return Chats.texts(chats, LIST, R.id.item_chat_thread_name);
    }

    /**
     * Picks the row at the index of the name in names, so it relies on names and rows coming in
     * the same order; a name not on the list gives index -1 and get throws.
     */
    private static View row(View chats, String name) {
        return Chats.rows(chats, LIST).get(names(chats).indexOf(name));
    }

    /** The tabs (Reports only for a reporter), each showing its screen; home starts the connection, location and device-token services. */
    @Test
    public void homeHasItsTabsAndStartsTheServices() {
        // containsAll ignores the order of Session.started and any other services started
        // alongside these three.
        HomeActivity home = Session.home(ANNA);
        assertTrue(Session.started.containsAll(Arrays.asList(ConnectionService.class.getName(),
                LocationSenderService.class.getName(), UpdateDeviceTokenService.class.getName())));
        assertEquals(Arrays.asList("Chat", "Contacts", "Broadcast", "Profile"), tabs(home));
        assertTrue(SignedIn.tab(home, 0) instanceof ChatFragment);
        assertTrue(SignedIn.tab(home, 1) instanceof ContactsFragment);
        assertTrue(SignedIn.tab(home, 2) instanceof BroadcastFragment);
        assertTrue(SignedIn.tab(home, 3) instanceof ProfileFragment);
        // Logging out first makes CLARA's home come from a fresh sign-in, not from ANNA's session.
        Session.logout();

        SignedIn.as(CLARA);   // userType 5, a reporter
        home = SignedIn.home();   // clara stays offline
        assertEquals(Arrays.asList("Chat", "Contacts", "Broadcast", "Reports", "Profile"), tabs(home));
        // The reporter's extra Reports tab takes index 3, which moves Profile to index 4.
        assertTrue(SignedIn.tab(home, 3) instanceof ReportListFragment);
        assertTrue(SignedIn.tab(home, 4) instanceof ProfileFragment);
    }

    /** The chat list shows the 1:1 and group threads newest first, opens them and deletes the selected ones. */
    @Test
    public void chatListShowsOpensAndDeletesThreads() throws Exception {
        // The group is created between sign-in and verification, so it is already on the server
        // when the home first syncs; the assertion on the group's name therefore needs no waiting.
        VerifyActivity verify = SignedIn.signIn(SignedIn.chooseCompany(), ANNA);
        String groupJid = Backend.post("/api/users/create-group-chat", json("groupName", "List test group",
                "members", Collections.singletonList(json("jid", "ben@chat.example"))))
                .getAsJsonArray("groupInfo").get(0).getAsJsonObject().get("groupJid").getAsString();
        // try-with-resources closes ben's connection, and finally removes the group and logs out
        // even when an assertion fails.
        try (Peer ben = Peer.ben()) {
            SignedIn.sync(SignedIn.verify(verify, ANNA));
            Prefs.setUserNew(false);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Waiting until online before ben sends means the message arrives over the live
            // connection.
            Session.awaitOnline();
            View chats = SignedIn.tab(home, 0).getView();
            assertTrue(names(chats).contains("List test group"));

            // ben's session key for ANNA's profile id encrypts the text, so the home can decrypt
            // it as a chat message.
            String key = ben.sessionKey(Prefs.getUserProfile().getId());
            ben.send(() -> MessageSender.sendMessageWithChat(null, home, Chats.encrypt(key, "Hi"),
                    Prefs.getUserProfile().getJid(), MessageKind.text, null, null));
            // The list updates asynchronously, so Session.until polls rather than asserting once.
            Session.until("ben's chat on the list", () -> names(chats).contains("Ben Cole"));
            // ben's message is the latest activity, made after the group was created, so his
            // thread must sit above the group.
            assertTrue("newest first", names(chats).indexOf("Ben Cole") < names(chats).indexOf("List test group"));

            row(chats, "Ben Cole").performClick();
            // getNextStartedActivity consumes the intent, so the second read sees only the group
            // click's intent.
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(ChatThreadActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(ben.jid, open.getStringExtra("TO_USER"));
            row(chats, "List test group").performClick();
            open = shadowOf(home).getNextStartedActivity();
            assertEquals(GroupChatThreadActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(groupJid, open.getStringExtra("TO_USER"));

            // The long click starts a selection with ben's row; the plain click that follows adds
            // the group to it instead of only opening it.
            row(chats, "Ben Cole").performLongClick();
            row(chats, "List test group").performClick();
            // The delete icon asks for confirmation; the positive button performs the deletion for
            // every selected thread.
            chats.findViewById(R.id.fragment_broadcast_iv_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Session.until("the deletion", () -> !names(chats).contains("Ben Cole") && !names(chats).contains("List test group"));
            // Stays false unless the group, ANNA's member entry and a non-empty threadDeletedAt
            // date are all found in her group list.
            boolean deletedOnBackend = false;
            for (JsonElement group : Backend.getJson("/api/users/groups-list?userJid=anna%40chat.example").getAsJsonArray("allGroups"))
                if (groupJid.equals(group.getAsJsonObject().get("groupJid").getAsString()))
                    for (JsonElement member : group.getAsJsonObject().getAsJsonArray("groupUsers"))
                        if ("anna@chat.example".equals(member.getAsJsonObject().get("jid").getAsString()))
                            deletedOnBackend = !member.getAsJsonObject().getAsJsonObject("threadDeletedAt").get("date").getAsString().isEmpty();
            assertTrue(deletedOnBackend);
        } finally {
            // Uses the access token still held in Prefs, so it runs before Session.logout.
            Groups.remove(groupJid, Prefs.getAccessToken(), "ben@chat.example", "anna@chat.example");
            Session.logout();
        }
    }
}
