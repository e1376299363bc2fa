/*
 * Three tests of what follows sign-in. A sync after verification stores contacts, plus a group and
 * a broadcast created on the backend just before it, starts ConnectionService and goes on to
 * ChatSyncFullActivity. Signing in as DAN goes on to ChangePinPasswordActivity with
 * IS_FORCE_CHANGE set. A sync screen with no network shows the no-connection toast and still goes
 * on to ChatSyncFullActivity.
 */
package com.taltatro.securemessengerr.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.taltatro.securemessengerr.Backend;
import com.taltatro.securemessengerr.Groups;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.SignedIn;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.chat.realm.ContactRealmController;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.chat.service.ConnectionService;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastDetails;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.ui.chat.ChatSyncFullActivity;
import com.taltatro.securemessengerr.ui.profile.ChangePinPasswordActivity;
import com.taltatro.securemessengerr.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.taltatro.securemessengerr.Backend.json;
import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static com.taltatro.securemessengerr.SignedIn.DAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contact sync stores contacts, groups and broadcasts from the backend, then goes on. */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

    @Test
    public void newUserSyncsAndGoesOnToHistoryImport() {
        // The group and broadcast are made after sign-in but before verify and sync, so the sync
        // has them on the backend to fetch.
        VerifyActivity verify = SignedIn.signIn(SignedIn.chooseCompany(), ANNA);
        // anna gets a group and a broadcast with dan on the backend; both are taken away again below
        List<Object> dan = Collections.singletonList(json("jid", "dan@chat.example"));
        // The group jid is read from the first entry of groupInfo in the response; the assertions
        // and the cleanup below both need it.
        String groupJid = Backend.post("/api/users/create-group-chat", json("groupName", "Sync test group", "members", dan))
                .getAsJsonArray("groupInfo").get(0).getAsJsonObject().get("groupJid").getAsString();
        JsonObject broadcast = Backend.post("/api/users/create-broadcast", json("broadcastName", "Sync test", "members", dan))
                .getAsJsonObject("broadcastDetails");
        // try/finally removes the group and broadcast from the backend even when an assertion
        // fails, so later tests do not find them.
        try {
            Intent next = SignedIn.sync(SignedIn.verify(verify, ANNA));
            assertEquals(ChatSyncFullActivity.class.getName(), next.getComponent().getClassName());
            // A set of class names, so the check does not depend on the order of starts or on
            // repeated starts of one service.
            Set<String> services = new TreeSet<>();
            for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices())
                services.add(started.getComponent().getClassName());
            assertTrue(services.contains(ConnectionService.class.getName()));

            Set<String> contacts = new TreeSet<>();
            // The test relies on this call with two nulls returning every stored contact.
            for (ContactData c : new ContactRealmController().searchContacts(null, null))
                contacts.add(c.getJid());
            // Compared as sets: order and duplicates do not matter, but any missing or extra jid
            // fails, including the signed-in user's own jid.
            assertEquals(new TreeSet<>(Arrays.asList("ben@chat.example", "clara@chat.example", "dan@chat.example", "erin@chat.example",
                    "fay@chat.example", "gus@chat.example")), contacts);
            GroupRealmController groups = new GroupRealmController();
            assertNotNull(groups.findGroup(groupJid));
            // The stored group must carry roles: the creator as admin and the added jid as member.
            assertTrue(groups.isGroupAdmin(groupJid, "anna@chat.example"));
            assertTrue(groups.isGroupMember(groupJid, "dan@chat.example"));
            BroadcastDetails stored = new BroadcastRealmController().getBroadcastDetails(null, broadcast.get("id").getAsString());
            assertEquals("Sync test", stored.getBroadcastName());
            assertEquals(1, stored.getBroadcastUsers().size());
            // A non-empty value shows that the sync recorded when it ran.
            assertFalse(Prefs.getLastUpdated().isEmpty());
        } finally {
            // Uses the access token in effect after the sync.
            Groups.remove(groupJid, Prefs.getAccessToken(), "dan@chat.example", "anna@chat.example");
            Backend.deleteBroadcast(broadcast.get("id").getAsString());
        }
    }

    @Test
    public void loginOnceZeroGoesOnToForcedPasswordChange() {
        Intent next = SignedIn.as(DAN);
        assertEquals(ChangePinPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The default is false, so a missing extra fails the check.
        assertTrue(next.getBooleanExtra("IS_FORCE_CHANGE", false));
        assertFalse(Prefs.isUserNew());
    }

    /** A contact sync that fails (the device has no network) is shown, and the screen still goes on. */
    @Test
    public void failedContactSyncStillGoesOn() {
        SignedIn.as(ANNA);
        // With every network cleared, the sync screen's connectivity check fails as soon as it
        // starts.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        // Reset so the assertion reads the toast from this screen, not one left over from sign-in.
        ShadowToast.reset();
        ContactSyncActivity sync = Robolectric.buildActivity(ContactSyncActivity.class).setup().get();
        assertEquals(sync.getString(R.string.no_internet_connection_pls_chk_connection), SignedIn.toast());
        assertEquals(ChatSyncFullActivity.class.getName(), SignedIn.sync(sync).getComponent().getClassName());
    }
}
