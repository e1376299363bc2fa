/*
 * Delivers pushes to MyFirebaseMessagingService the way the platform does and checks each
 * notification type. A message push restores a dropped session without replacing it later.
 * Contact, group and broadcast pushes resync storage from the backend. A report push posts a
 * notification, and a logout push clears the profile and returns to the company chooser. A second
 * test clears the stored instance ID, runs the refresh service, then runs the
 * UpdateDeviceTokenService start it records, and checks that the backend holds the new token.
 */
package com.taltatro.securemessengerr.firebase;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.Backend;
import com.taltatro.securemessengerr.Chats;
import com.taltatro.securemessengerr.Groups;
import com.taltatro.securemessengerr.Session;
import com.taltatro.securemessengerr.SignedIn;
import com.taltatro.securemessengerr.Wait;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.chat.realm.ContactRealmController;
import com.taltatro.securemessengerr.ui.auth.CompanyChooserActivity;
import com.taltatro.securemessengerr.util.Prefs;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.taltatro.securemessengerr.Backend.json;
import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes reach MyFirebaseMessagingService as the platform delivers them, an intent with the
 * data as extras; a new device token reaches the backend through MyFirebaseInstanceIDService and
 * UpdateDeviceTokenService.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Delivers a push of data (key, value pairs) and destroys the service once it has stopped itself, as the system would. */
    private static void push(String... data) {
        // The messaging action plus an explicit class, as the platform addresses the service; the
        // data travels as string extras.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app(), MyFirebaseMessagingService.class);
        // Steps through key and value pairs; a trailing key without a value is ignored.
        for (int i = 0; i + 1 < data.length; i += 2)
            intent.putExtra(data[i], data[i + 1]);
        ServiceController<MyFirebaseMessagingService> service = Robolectric.buildService(MyFirebaseMessagingService.class, intent)
                .create().startCommand(0, 1);
        // The service stops itself once the push is handled, so waiting for that marks the end of
        // the handling.
        Session.until("the push handled", () -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        Session.pump();
    }

    @Test
    public void pushesWakeTheConnectionResyncNotifyAndLogOut() throws Exception {
        Session.home(ANNA);
        // Signs BEN in directly against the backend; his token is used to change his picture as
        // him.
        String ben = "ben@chat.example", benToken = Backend.signIn(SignedIn.BEN.email, SignedIn.BEN.password).get("token").getAsString();
        try {
            Session.dropped("anna");
            // The push arrives while the session is down, and the next line waits for the app to
            // reconnect.
            push("notificationType", "Message");
            Session.awaitOnline();
            AbstractXMPPConnection connection = AppController.xmppConnection;
            // The pause and pump give a second, late reconnect time to happen; assertSame then
            // shows the push did not replace the connection.
            Thread.sleep(1000);
            Session.pump();
            assertSame("the session stays after the push", connection, AppController.xmppConnection);
            assertTrue(connection.isAuthenticated());

            String picture = Backend.uploadProfilePicture(Chats.picture(), benToken);
            push("notificationType", "ContactUpdate");
            // Passes once the contact sync triggered by the push has stored ben's new picture URL.
            Session.until("ben's new picture", () -> picture.equals(new ContactRealmController().findContact(ben).getProfilePicture()));

            // a group and a broadcast of anna's, made elsewhere
            String group = Backend.post("/api/users/create-group-chat", json("groupName", "Pushed group", "members",
                    Collections.singletonList(json("jid", ben)))).getAsJsonArray("groupInfo").get(0).getAsJsonObject().get("groupJid").getAsString();
            // Both are created on the backend, not through this device, so they can only reach the
            // app through the push.
            String broadcast = Backend.post("/api/users/create-broadcast", json("broadcastName", "Pushed", "members",
                    Collections.singletonList(json("jid", ben)))).getAsJsonObject("broadcastDetails").get("id").getAsString();
            // The finally block removes the group and broadcast even when the wait fails, so the
            // backend keeps no leftovers.
            try {
                push("notificationType", "groupinvite");
                Session.until("the group and broadcast", () -> Groups.stored(group) != null
                        && new BroadcastRealmController().getBroadcastDetails(null, broadcast) != null);
            } finally {
                Groups.remove(group, Prefs.getAccessToken(), ben, "anna@chat.example");
                Backend.deleteBroadcast(broadcast);
            }

            push("notificationType", "PublishReport", "alert", "ben published a report");
            // Looks up the notification id 1001 directly; if nothing was posted under that id, the
            // next line fails with a NullPointerException.
            Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
            assertEquals("ben published a report", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // The tap intent carries the push type in its FROM extra.
            assertEquals("PublishReport", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("FROM"));

            push("notificationType", "AccountNotActive");
            // This push type leaves the user signed in: the profile is still stored.
            assertNotNull(Prefs.getUserProfile());

            // Clears earlier toasts so toast() waits for the logout message.
            ShadowToast.reset();
            push("notificationType", "LogoutNow");
            assertEquals("Your session has ended. Please sign in again.", SignedIn.toast());
            // After the logout push, the chooser is started, the profile is cleared, and
            // Session.closed checks the old connection is closed.
            assertEquals(CompanyChooserActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
            assertNull(Prefs.getUserProfile());
            Session.closed(connection);
        } finally {
            Session.logout();   // ends the session if the test broke off before the logout push
        }
    }

    @Test
    public void refreshedTokenReachesTheBackend() {
        // Only signs in; Home is not opened.
        SignedIn.as(ANNA);
        String before = Prefs.getDeviceToken();
        // Clears the stored instance ID state, so the refresh produces a token that differs from
        // the one kept before, as checked below.
        app().getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE).edit().clear().commit();
        ServiceController<MyFirebaseInstanceIDService> refresh = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        Wait.until("the token refreshed", () -> shadowOf(refresh.get()).isStoppedBySelf());
        // Robolectric only records the start request, so the test runs the recorded intent itself.
        Intent upload = Session.lastStart(UpdateDeviceTokenService.class);
        assertNotNull(upload);
        assertNotEquals(before, Prefs.getDeviceToken());
        Robolectric.buildService(UpdateDeviceTokenService.class, upload).create().startCommand(0, 1);
        // The flag is set once the upload has been accepted.
        Wait.until("the token sent", Prefs::isDeviceTokenUpdateOnServer);
        // The backend's view of the user record, used to compare the stored token.
        JsonObject kept = Backend.getJson("/stub/users/anna@chat.example");
        assertEquals(Prefs.getDeviceToken(), kept.get("deviceToken").getAsString());
    }
}
