/*
 * Drives the contact picker from each of its callers against the backend and the stored contacts:
 * create group, group details, a one-to-one chat, the empty state, broadcast creation and report
 * publishing. Small helpers read the picker's screen: the names in the selected strip, whether
 * Next is visible, and sets of jids so that parcelled ContactData lists can be compared without
 * regard to order. groupChatOpened clicks Next and checks both the started group chat and the OK
 * result, and tests keep the jid it yields for cleanup. Groups and reports made here are removed
 * in finally blocks.
 */
package com.taltatro.securemessengerr.ui.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltatro.securemessengerr.Backend;
import com.taltatro.securemessengerr.Chats;
import com.taltatro.securemessengerr.Groups;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.Session;
import com.taltatro.securemessengerr.SignedIn;
import com.taltatro.securemessengerr.Wait;
import com.taltatro.securemessengerr.chat.realm.ContactRealmController;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.ui.broadcast.EnterBroadcastNameActivity;
import com.taltatro.securemessengerr.ui.broadcastAndReports.PublishReportActivity;
import com.taltatro.securemessengerr.ui.chat.ChatThreadActivity;
import com.taltatro.securemessengerr.ui.groups.CreateGroupActivity;
import com.taltatro.securemessengerr.ui.groups.GroupChatThreadActivity;
import com.taltatro.securemessengerr.ui.groups.GroupDetailActivity;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.taltatro.securemessengerr.Backend.json;
import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contact picker in each mode its callers start it in. Where Next leads into a later job
 * (group, broadcast, report), what the picker sends on or returns to its caller.
 * Within a test no picker picks a contact an earlier one picked: the Realm stand-in hands out one
 * object per stored contact, so a selection mark (a field Realm does not store) outlives its picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsSelectionTest {

    /**
     * The id of the Next button, used both to click it and to test whether it is visible.
     */
    private static final int NEXT = R.id.activity_contacts_selection_bt_next;
    /**
     * The recycler holding the selected-contacts strip. Its rows are read by picked() and can be
     * tapped to unpick a contact.
     */
    private static final int SELECTED = R.id.activity_contacts_selection_rv_selected_contacts;

    /**
     * The decor view is the root under which Chats.texts and Chats.rows search for views.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The names in the strip of selected contacts. */
    private static List<String> picked(ContactsSelectionActivity picker) {
        // Reads the name text view of each row in the strip, in row order.
        return Chats.texts(screen(picker), SELECTED, R.id.item_selected_contacts_tv_name);
    }

    private static boolean nextShown(ContactsSelectionActivity picker) {
        // Checks visibility only. In create-group mode Next starts hidden with nothing picked; in
        // report mode it is shown from the start.
        return picker.findViewById(NEXT).getVisibility() == View.VISIBLE;
    }

    private static Set<String> jids(List<ContactData> contacts) {
        // A TreeSet sorts and drops duplicates, so the comparison ignores the order of the
        // parcelled list.
        Set<String> jids = new TreeSet<>();
        for (ContactData contact : contacts)
            jids.add(contact.getJid());
        return jids;
    }

    private static Set<String> set(String... items) {
        // Builds a sorted set to compare with jids() and Groups.members without regard to order.
        return new TreeSet<>(Arrays.asList(items));
    }

    /** Waits until the picker creates its group; returns the group chat it opens. */
    private static Intent groupChatOpened(ContactsSelectionActivity picker, String name) {
        // The picker both starts the chat and sets IS_SUCCESS on its own result before finishing,
        // so both are asserted after this one click.
        picker.findViewById(NEXT).performClick();
        Intent chat = SignedIn.next(picker);
        assertEquals(GroupChatThreadActivity.class.getName(), chat.getComponent().getClassName());
        // TO_USERNAME carries the group name, whether it was typed or generated by the picker.
        assertEquals(name, chat.getStringExtra("TO_USERNAME"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("IS_SUCCESS", false));
        assertTrue(picker.isFinishing());
        return chat;
    }

    /**
     * Create group: the named group is created with the picked contacts and opened, and the
     * caller closes. Add to a group (group details): its members are left out, and the picked
     * contacts go back to the caller.
     */
    @Test
    public void groupIsCreatedWithPickedContactsAndMoreAreAdded() {
        Session.home(ANNA);
        // nanoTime keeps the group name unique across runs.
        String name = "Picked " + System.nanoTime();
        // This stays null until the group exists, so the finally block removes only a group that
        // was actually made.
        String groupJid = null;
        try {
            CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
            SignedIn.type(create, R.id.activity_create_group_et_name, name);
            create.findViewById(R.id.activity_create_group_bt_create).performClick();
            ContactsSelectionActivity picker = Groups.picker(create);
            // All six contacts are listed in name order. None is picked in this mode, so Next
            // starts hidden.
            assertEquals(Arrays.asList("Ben Cole", "Clara Diaz", "Dan Evans", "Erin Fox", "Fay Gray", "Gus Hill"), Groups.listed(picker));
            assertFalse(nextShown(picker));
            Groups.tap(picker, "Ben Cole", "Clara Diaz", "Dan Evans");
            // Index 2 is Dan, the third contact tapped. Tapping his strip row unpicks him and
            // leaves Ben and Clara.
            Chats.rows(screen(picker), SELECTED).get(2).performClick();   // Dan's mark in the strip
            assertEquals(Arrays.asList("Ben Cole", "Clara Diaz"), picked(picker));
            groupJid = groupChatOpened(picker, name).getStringExtra("TO_USER");
            // The creator becomes admin and the picked contacts become members. Dan is absent
            // because he was unpicked before Next.
            assertEquals(set("anna@chat.example admins", "ben@chat.example members", "clara@chat.example members"), Groups.members(groupJid));
            // Handing the picker's result back to the create screen is what makes that screen
            // finish.
            shadowOf(create).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            assertTrue(create.isFinishing());

            GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
                    new Intent().putExtra("TO_USER", groupJid)).setup().get();
            View add = detail.findViewById(R.id.activity_group_detail_tv_add_contact);
            assertEquals(View.VISIBLE, add.getVisibility());
            add.performClick();
            ContactsSelectionActivity more = Groups.picker(detail);
            // Ben and Clara are now members and are left out, so only the four other contacts are
            // offered.
            assertEquals(Arrays.asList("Dan Evans", "Erin Fox", "Fay Gray", "Gus Hill"), Groups.listed(more));
            // Select all marks every listed row, so the strip matches the list exactly.
            more.findViewById(R.id.header_select_all_rl_select_all).performClick();
            assertEquals(Arrays.asList("Dan Evans", "Erin Fox", "Fay Gray", "Gus Hill"), picked(more));
            // In this mode Next creates nothing. It returns the selection to the caller as
            // ContactData under LIST_SELECTED_MEMBERS.
            more.findViewById(NEXT).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
            assertEquals(set("dan@chat.example", "erin@chat.example", "fay@chat.example", "gus@chat.example"),
                    jids(shadowOf(more).getResultIntent().<ContactData>getParcelableArrayListExtra("LIST_SELECTED_MEMBERS")));
            assertTrue(more.isFinishing());
        } finally {
            // Only ben, clara and anna are removed. The second picker's result is never handed to
            // the details screen, so its four contacts are not added in this test.
            if (groupJid != null)
                Groups.remove(groupJid, Prefs.getAccessToken(), "ben@chat.example", "clara@chat.example", "anna@chat.example");
            Session.logout();
        }
    }

    /** With no contacts stored yet, the empty screen's sync button fetches them into the list. */
    @Test
    public void emptyPickerListsTheContactsItSyncs() {
        Session.home(ANNA);
        try {
            // Emptying the stored contacts makes the picker open on its no-data layout.
            new ContactRealmController().clearContacts();
            // The picker is built directly with create-group extras, without going through
            // CreateGroupActivity.
            ContactsSelectionActivity picker = Robolectric.buildActivity(ContactsSelectionActivity.class,
                    new Intent().putExtra("FROM", "CREATE_GROUP_ACTIVITY").putExtra("GROUP_NAME", "Empty")).setup().get();
            View sync = picker.findViewById(R.id.layout_no_data_bt_start);
            // isShown requires the view and all of its ancestors to be visible, so this waits for
            // the empty layout itself to appear.
            Wait.until("the empty screen", sync::isShown);
            sync.performClick();
            // Six is the full contact list that the other tests expect.
            Wait.until("the synced contacts", () -> Groups.listed(picker).size() == 6);
        } finally {
            Session.logout();
        }
    }

    /** From a chat: the peer comes picked; a contact found by search joins; the group gets a name made of the members'. */
    @Test
    public void groupFromAChatStartsWithThePeer() {
        Session.home(ANNA);
        String groupJid = null;
        try {
            ChatThreadActivity chat = Robolectric.buildActivity(ChatThreadActivity.class,
                    new Intent().putExtra("TO_USER", "ben@chat.example")).setup().get();
            chat.findViewById(R.id.toolbar_iv_create_group).performClick();
            ContactsSelectionActivity picker = SignedIn.open(chat, ContactsSelectionActivity.class);
            Wait.until("the contacts", () -> Groups.listed(picker).size() == 6);
            // Ben arrives already picked, so Next is visible without any tap.
            assertEquals(Collections.singletonList("Ben Cole"), picked(picker));
            assertTrue(nextShown(picker));

            picker.findViewById(R.id.activity_contacts_selection_iv_search).performClick();
            // The query matches the start of clara's jid, so the search covers jids and not only
            // names.
            Chats.search(screen(picker), R.id.activity_contacts_selection_et_search, "clara@");
            assertEquals(Collections.singletonList("Clara Diaz"), Groups.listed(picker));
            Groups.tap(picker, "Clara Diaz");
            picker.findViewById(R.id.activity_contacts_selection_iv_back).performClick();   // leaves the search
            assertEquals(6, Groups.listed(picker).size());
            // After the search is left, the full list returns and Clara stays picked beside Ben.
            assertEquals(Arrays.asList("Ben Cole", "Clara Diaz"), picked(picker));

            // No name was typed, so the expected name joins the first two members' names and ends
            // with an ellipsis.
            groupJid = groupChatOpened(picker, "Anna Berg, Ben Cole, ...").getStringExtra("TO_USER");
            assertEquals(set("anna@chat.example admins", "ben@chat.example members", "clara@chat.example members"), Groups.members(groupJid));
        } finally {
            if (groupJid != null)
                Groups.remove(groupJid, Prefs.getAccessToken(), "ben@chat.example", "clara@chat.example", "anna@chat.example");
            Session.logout();
        }
    }

    /**
     * Create broadcast: the picked contacts go on to the name screen, and the picker closes when
     * that screen is done. Report recipients: the report goes to the backend with the picked
     * contacts, and the caller hears of it.
     */
    @Test
    public void broadcastAndReportGoToThePickedContacts() {
        // Signs in only. The home screen is built next because its broadcast tab is where this
        // flow starts.
        SignedIn.as(ANNA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tab 2 holds the broadcast fragment, whose create-or-publish button opens the picker.
        SignedIn.tab(home, 2).getView().findViewById(R.id.fragment_broadcast_tv_create_or_publish).performClick();
        ContactsSelectionActivity picker = Groups.picker(home);
        Groups.tap(picker, "Ben Cole", "Clara Diaz");
        picker.findViewById(NEXT).performClick();
        // The picker starts the name screen for a result and stays open until that result arrives.
        Intent name = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(EnterBroadcastNameActivity.class.getName(), name.getComponent().getClassName());
        assertEquals(set("ben@chat.example", "clara@chat.example"),
                jids(name.<ContactData>getParcelableArrayListExtra("LIST_SELECTED_MEMBERS")));
        // A successful result from the name screen is what makes the picker finish.
        shadowOf(picker).receiveResult(name, Activity.RESULT_OK, new Intent().putExtra("IS_SUCCESS", true));
        assertTrue(picker.isFinishing());

        String title = "Picked report " + System.nanoTime();
        PublishReportActivity publish = Robolectric.buildActivity(PublishReportActivity.class).setup().get();
        SignedIn.type(publish, R.id.et_activity_publish_report_title, title);
        publish.findViewById(R.id.btn_activity_publish_report_next).performClick();
        ContactsSelectionActivity recipients = Groups.picker(publish);
        // In report mode Next is visible before anything is picked.
        assertTrue("Next without a selection", nextShown(recipients));
        Groups.tap(recipients, "Dan Evans", "Erin Fox");
        recipients.findViewById(NEXT).performClick();
        // The picker finishes only once the send is done, so waiting for it to finish also waits
        // for the report to reach the backend.
        Wait.until("the report sent", recipients::isFinishing);
        assertTrue(shadowOf(recipients).getResultIntent().getBooleanExtra("IS_SUCCESS", false));
        // Takes the first report on page 1 and checks its title, so that report must be the one
        // just sent.
        JsonObject report = Backend.getJson("/api/users/all-reports?page=1&limit=10").getAsJsonArray("reports").get(0).getAsJsonObject();
        // The try starts once the report id is known, so the finally block can always delete the
        // report.
        try {
            assertEquals(title, report.get("name").getAsString());
            Set<String> to = new TreeSet<>();
            // Collects the recipients' jids from the report's user details for a comparison that
            // ignores order.
            for (JsonElement user : Backend.getJson("/api/users/report-user-details?reportId=" + report.get("id").getAsString()).getAsJsonArray("reportUsers"))
                to.add(user.getAsJsonObject().get("jid").getAsString());
            assertEquals(set("dan@chat.example", "erin@chat.example"), to);
            // Handing the picker's result back to the publish screen is what makes it finish.
            shadowOf(publish).receiveResult(recipients.getIntent(), Activity.RESULT_OK, shadowOf(recipients).getResultIntent());
            assertTrue(publish.isFinishing());
        } finally {
            // The delete call takes a list of report ids; here it holds just this one.
            Backend.post("/api/users/delete-report", json("reports", Collections.singletonList(json("reportId", report.get("id").getAsString()))));
        }
    }
}
