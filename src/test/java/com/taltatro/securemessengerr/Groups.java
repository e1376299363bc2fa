/*
 * Helpers that create groups through the app's own CreateGroupActivity and contact picker, read
 * them back from the backend's group-info API and from the app's Realm store, and take members off
 * as an admin. create chains the screens: it types the name, optionally picks a picture, presses
 * create, takes the picker the create screen started for a result, taps the named contacts,
 * presses next and returns the intent SignedIn.next gives. Backend calls carry a user's token, so
 * each acts as that user.
 */
package com.taltatro.securemessengerr;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;
import com.taltatro.securemessengerr.ui.contacts.ContactsSelectionActivity;
import com.taltatro.securemessengerr.ui.groups.CreateGroupActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.taltatro.securemessengerr.Backend.json;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Groups as a test sees them: made through the app's screens, on the backend, and stored. */
public final class Groups {

    /**
     * The picker's contact list, used by listed and tap.
     */
    private static final int LIST = R.id.activity_contacts_selection_rv_contacts;

    private Groups() {
    }

    /** Opens the contact picker that caller started for a result and waits for its list. */
    public static ContactsSelectionActivity picker(Activity caller) {
        // Takes the next for-result start, so picker must follow right after the press that starts
        // it; the assert fails when that start was another screen.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(ContactsSelectionActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric also keeps this start among the plain ones: taken there too, so that a later
        // SignedIn.next can't return it before the screen the picker opens has started
        assertEquals(intent, shadowOf(caller).getNextStartedActivity());
        // Built from the caller's own intent, so the picker sees the extras the caller put there.
        ContactsSelectionActivity picker = Robolectric.buildActivity(ContactsSelectionActivity.class, intent).setup().get();
        // Returns only once at least one name is listed, so listed and tap read a filled list.
        Wait.until("the contacts", () -> !listed(picker).isEmpty());
        return picker;
    }

    /** The names the picker lists. */
    public static List<String> listed(ContactsSelectionActivity picker) {
        // Read through the adapter, so names of rows not on screen are included.
        return Chats.texts(picker.getWindow().getDecorView(), LIST, R.id.item_contacts_tv_name);
    }

    /** Taps the picker's rows of names. */
    public static void tap(ContactsSelectionActivity picker, String... names) {
        for (String name : names)
            Chats.rows(picker.getWindow().getDecorView(), LIST).get(listed(picker).indexOf(name)).performClick();
    }

    /**
     * Creates the group name (with picture, if not null) of the signed-in user and the contacts of
     * names through CreateGroupActivity and the picker; returns the intent of the group chat the
     * picker opens.
     */
    public static Intent create(String name, File picture, String... names) throws Exception {
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        SignedIn.type(create, R.id.activity_create_group_et_name, name);
        // With a picture, storage is granted and FileProvider's cache emptied first, since the
        // FilePicker asks for write permission before it opens.
        if (picture != null) {
            Chats.grantStorage();
            create.findViewById(R.id.activity_create_group_iv_pic).performClick();
            Chats.pick(create, picture);
        }
        // Pressing create starts the picker for a result, which picker then takes and opens.
        create.findViewById(R.id.activity_create_group_bt_create).performClick();
        ContactsSelectionActivity picker = picker(create);
        tap(picker, names);
        picker.findViewById(R.id.activity_contacts_selection_bt_next).performClick();
        return SignedIn.next(picker);
    }

    /** The backend's group groupJid, as the signed-in user gets it. */
    public static JsonObject info(String groupJid) {
        // Only the first entry of the answer's groupInfo array is used; an empty array makes
        // get(0) throw.
        return Backend.getJson("/api/users/get-group-info?groupJid=" + groupJid).getAsJsonArray("groupInfo").get(0).getAsJsonObject();
    }

    /** The backend's members of groupJid, as "jid role". */
    public static Set<String> members(String groupJid) {
        // A TreeSet keeps the entries sorted and unique, so tests compare with assertEquals
        // whatever order the backend lists; a member with jid "a@x" and role "members" becomes
        // "a@x members".
        Set<String> members = new TreeSet<>();
        for (JsonElement member : info(groupJid).getAsJsonArray("groupUsers"))
            members.add(member.getAsJsonObject().get("jid").getAsString() + " " + member.getAsJsonObject().get("role").getAsString());
        return members;
    }

    /** The stored group groupJid, or null. */
    public static GroupInfo stored(String groupJid) {
        // Reads the app's Realm, not the backend; null when the app has not stored the group.
        return new GroupRealmController().findGroup(groupJid);
    }

    /** An admin (of token) takes the users of jids off the backend's group groupJid. */
    public static void remove(String groupJid, String token, String... jids) {
        List<Object> members = new ArrayList<>();
        for (String jid : jids)
            members.add(json("jid", jid));
        // Each jid becomes an object with a single "jid" key; token decides which user the backend
        // sees making the change.
        Backend.post("/api/users/remove-members", json("groupJid", groupJid, "members", members), token);
    }
}
