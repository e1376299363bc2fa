/*
 * Exercises group chats between anna in the app and ben and clara as live peers. It covers
 * creating groups and being invited to them, encrypted texts and pictures with delivery and read
 * counting, admin changes in both directions, opening a group that is not stored, and the group
 * and broadcast syncs with rooms rejoined after a drop. Each test calls online() first and passes
 * every group jid through made(). cleanUp then removes the four users from each recorded group
 * using both anna's and ben's tokens, closes the peers and logs out. Helpers read stored members
 * as jids, header rows and room occupancy, while Session.until waits for the app to catch up.
 */
package com.taltatro.securemessengerr.ui.groups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltatro.securemessengerr.Backend;
import com.taltatro.securemessengerr.Chats;
import com.taltatro.securemessengerr.Groups;
import com.taltatro.securemessengerr.Peer;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.Session;
import com.taltatro.securemessengerr.Wait;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.chat.sync.BroadcastInfoSyncer;
import com.taltatro.securemessengerr.chat.sync.GroupInfoSyncer;
import com.taltatro.securemessengerr.chat.transport.MessageSender;
import com.taltatro.securemessengerr.chat.transport.MucManager;
import com.taltatro.securemessengerr.config.Constants.MessageKind;
import com.taltatro.securemessengerr.config.Constants.MessageStatus;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastDetails;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;
import com.taltatro.securemessengerr.ui.contacts.ContactsSelectionActivity;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import static com.taltatro.securemessengerr.Backend.json;
import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Groups of three users, anna in the app and ben and clara as Peers, through the
 * app's screens and code against ejabberd and the backend stand-in. Group names are new each run,
 * and everyone is taken off the groups afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * The four users' jids. dan is never a peer; he is only added to groups as a member.
     */
    private static final String ANNA_JID = "anna@chat.example", BEN_JID = "ben@chat.example",
            CLARA_JID = "clara@chat.example", DAN_JID = "dan@chat.example";
    /**
     * The group chat's message recycler, searched for the typing row.
     */
    private static final int CHAT = R.id.activity_chat_thread_recyclerViewMsgHolder;
    /**
     * The member list on the details screen, indexed by name in onMember.
     */
    private static final int MEMBERS = R.id.activity_group_detail_rv_contacts;

    /**
     * Set by online(). cleanUp closes whichever of them are non-null.
     */
    private Peer ben, clara;
    /**
     * Group jids created during the test, each of them removed in cleanUp.
     */
    private final List<String> made = new ArrayList<>();

    /** anna at home in the app; ben and clara online. */
    private void online() throws Exception {
        // anna is brought home first, then the peers connect, so both are online for every later
        // step.
        Session.home(ANNA);
        ben = Peer.ben();
        clara = Peer.clara();
    }

    @After
    public void cleanUp() {
        // Each group is removed once with anna's token and once with ben's, which covers groups
        // run by either of them. All four jids are passed whatever the group's membership.
        for (String group : made)
            for (String admin : new String[]{Prefs.getAccessToken(), ben.token})
                Groups.remove(group, admin, ANNA_JID, BEN_JID, CLARA_JID, DAN_JID);
        // A peer is closed only if it was opened.
        for (Peer peer : new Peer[]{ben, clara})
            if (peer != null)
                peer.close();
        Session.logout();
    }

    private String made(String groupJid) {
        // The jid is recorded before it is returned, so the group is cleaned up even if the next
        // assertion fails.
        made.add(groupJid);
        return groupJid;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String name(String what) {
        // nanoTime makes each name unique per run, so lookups and headers cannot match groups from
        // older runs.
        return what + " " + System.nanoTime();
    }

    private static Set<String> set(String... items) {
        return new TreeSet<>(Arrays.asList(items));
    }

    /** The stored group's members, as jids. */
    private static Set<String> stored(String groupJid) {
        Set<String> jids = new TreeSet<>();
        GroupInfo group = Groups.stored(groupJid);
        // A group that is not stored yields an empty set instead of a null dereference, so waits
        // can compare sizes before the group arrives.
        for (int i = 0; group != null && i < group.getGroupUsers().size(); i++)
            jids.add(group.getGroupUsers().get(i).getUser().getJid());
        return jids;
    }

    /** A stored header row with text, or null. */
    private static ChatMessage header(String text) {
        // Header rows are stored ChatMessages with userType headerMsg, matched on their exact
        // text, including any leading or trailing space.
        return RealmHelper.getRealm().where(ChatMessage.class).equalTo("userType", "headerMsg").equalTo("msgText", text).findFirst();
    }

    /** True when room, as a peer sees it, has user among its occupants. */
    private static boolean inRoom(MultiUserChat room, String user) {
        // Each occupant's nickname is turned into a jid by MessageHelper and compared with
        // isSameUser, so the check does not depend on the exact form of the string.
        for (String occupant : room.getOccupants())
            if (MessageHelper.isSameUser(MessageHelper.getNicknameJid(occupant), user))
                return true;
        return false;
    }

    /** anna's group with ben and clara, made through the screens, with both in its room; returns the chat the picker opens. */
    private Intent group(String what) throws Exception {
        // No picture is given, and ben and clara are picked by their display names.
        Intent chat = Groups.create(name(what), null, "Ben Cole", "Clara Diaz");
        String jid = made(chat.getStringExtra("TO_USER"));
        // The peers join the room themselves so that both receive the group messages sent later.
        ben.join(jid);
        clara.join(jid);
        return chat;
    }

    /** ben's group with anna and clara: he makes it and invites anna; returns it once the app has stored it and entered its room. */
    private JsonObject invitedByBen(String name) throws Exception {
        // ben creates the group on the backend with anna and clara as members, before any invite
        // is sent.
        JsonObject group = ben.createGroup(name, ANNA_JID, CLARA_JID);
        String jid = made(group.get("groupJid").getAsString());
        MultiUserChat room = ben.room(jid);
        // The invite's body is built by createGroupInviteMessage from the group name and backend
        // id, and its reason text later appears as a header row.
        ben.sendInGroup(() -> MucManager.sendInvite(room, ANNA_JID, "You are invited",
                MessageHelper.createGroupInviteMessage(name, group.get("id").getAsString())));
        // Three stored members show that the app fetched the whole group, not only what the invite
        // carried.
        Session.until("the group stored and filled", () -> stored(jid).size() == 3);
        // This is checked from ben's view of the room, so it proves anna's join reached the
        // server.
        Session.until("anna in the room", () -> inRoom(room, ANNA_JID));
        return group;
    }

    /** Waits until ben and clara both got a message that matches; returns ben's. */
    private Message everyone(String what, Predicate<Message> match) {
        // clara is awaited first. Both waits must pass, and only ben's copy is returned for its id
        // and data.
        clara.await(what, match);
        return ben.await(what, match);
    }

    /** peer writes text (encrypted with key) to room groupJid through the app's MucManager. */
    private static Message say(Peer peer, String groupJid, String key, String text) {
        // Runs the app's MucManager inside sendInGroup for the peer, with the text encrypted under
        // the group key first.
        return peer.sendInGroup(() -> MucManager.sendGroupMediaMessage(MucManager.findRoom(groupJid), Chats.encrypt(key, text),
                app(), MessageKind.text, null, null));
    }

    /** Clicks the view actionId of the (bottom sheet) dialog that opens next. */
    private static void choose(int actionId) {
        // Waits for the latest dialog to be showing and to contain actionId, because an earlier
        // dialog can still be the latest one.
        Wait.until("the sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(actionId) != null);
        ShadowDialog.getLatestDialog().findViewById(actionId).performClick();
    }

    /** Taps member name on the group details and chooses actionId on the sheet that opens. */
    private static void onMember(GroupDetailActivity detail, String name, int actionId) {
        View screen = detail.getWindow().getDecorView();
        // The row is found by the index of name among the member names. A name that is not listed
        // gives -1, and get then fails.
        Chats.rows(screen, MEMBERS).get(Chats.texts(screen, MEMBERS, R.id.item_group_member_tv_name).indexOf(name)).performClick();
        choose(actionId);
    }

    /**
     * Anna creates a group with a picture through the screens: it is made on the backend,
     * stored, its room opened and ben and clara invited. Then ben makes one and invites anna: the
     * app stores it, fills it from the backend and enters its room.
     */
    @Test
    public void groupIsCreatedAndInviteesJoin() throws Exception {
        online();
        String name = name("Made");
        // This time a picture is given. The backend's profilePicture is waited for below rather
        // than asserted at once.
        Intent chat = Groups.create(name, Chats.picture(), "Ben Cole", "Clara Diaz");
        String jid = made(chat.getStringExtra("TO_USER"));
        assertEquals(GroupChatThreadActivity.class.getName(), chat.getComponent().getClassName());
        // Backend membership is listed as jid plus role, while stored() compares jids only.
        assertEquals(set(ANNA_JID + " admins", BEN_JID + " members", CLARA_JID + " members"), Groups.members(jid));
        assertEquals(set(ANNA_JID, BEN_JID, CLARA_JID), stored(jid));
        assertEquals(name, Groups.stored(jid).getGroupName());
        // The creator's own header row uses the app's string resource.
        assertNotNull(header(app().getString(R.string.you_have_created_group)));
        Session.until("the group picture", () -> !Groups.info(jid).get("profilePicture").isJsonNull());
        // The invitation is a message from the room jid carrying a MUCUser invite, and both peers
        // must receive one.
        Message invitation = everyone("the invitation", m -> jid.equals(m.getFrom()) && MUCUser.from(m) != null
                && MUCUser.from(m).getInvite() != null);
        // The inviter is compared with isSameUser, so a resource on anna's jid does not matter.
        assertTrue(MessageHelper.isSameUser(ANNA_JID, MUCUser.from(invitation).getInvite().getFrom()));

        String other = name("Invited");
        String invited = invitedByBen(other).get("groupJid").getAsString();
        assertEquals(other, Groups.stored(invited).getGroupName());
        // The reason text of ben's invite becomes a header row in anna's stored chats.
        assertNotNull(header("You are invited"));
    }

    /**
     * Anna, ben and clara write texts and send pictures in the group chat, encrypted with the
     * group's key; a message is delivered or read once both others acknowledged it; typing shows.
     */
    @Test
    public void membersExchangeTextsAndPictures() throws Exception {
        online();
        Intent intent = group("Chat");
        String jid = intent.getStringExtra("TO_USER");
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<GroupChatThreadActivity> screen = Robolectric.buildActivity(GroupChatThreadActivity.class, intent).setup();
        GroupChatThreadActivity chat = screen.get();
        // Waits for the app to store a key for the group, then checks that both peers get the same
        // key by the group's backend id.
        Session.until("the group key", () -> Chats.sessionKey(jid) != null);
        String key = Chats.sessionKey(jid);
        long groupId = Groups.stored(jid).getId();
        assertEquals(key, ben.groupKey(groupId));
        assertEquals(key, clara.groupKey(groupId));

        String text = name("Hello all");
        ((TextView) chat.findViewById(R.id.activity_chat_thread_edt_msgInput)).setText(text);
        // The typing state comes from the room jid with a resource attached, so the resource is
        // stripped before comparing.
        everyone("anna typing", m -> jid.equals(MessageHelper.stripResource(m.getFrom()))
                && m.getExtension(ChatStateExtension.NAMESPACE) != null
                && ((ChatStateExtension) m.getExtension(ChatStateExtension.NAMESPACE)).getChatState() == ChatState.composing);
        chat.findViewById(R.id.activity_chat_thread_iv_send).performClick();
        // Matches on the decrypted body and on msgCreatorJid in the message data, since every room
        // message has the room as its sender.
        String id = everyone("anna's text", m -> text.equals(Chats.decrypt(key, m.getBody()))
                && ANNA_JID.equals(Peer.data(m, "msgCreatorJid"))).getStanzaId();
        assertEquals(text, Chats.shown(chat, R.id.item_sent_message_tv_message).get(0));
        // Waiting for sent first means the receipt steps below start from a known status.
        Session.until("sent", () -> Chats.message(id).getMsgStatus() == MessageStatus.sent.getCode());

        // The status advances only once both other members have answered. ben's receipt alone
        // leaves it sent, and clara's then makes it delivered; read receipts work the same way.
        screen.pause();   // in the background, so that the receipts are counted, not shown
        // The arguments are anna as recipient, ben as sender, the message id and the group jid.
        ben.send(() -> MessageSender.sendReceipt(null, ANNA_JID, ben.jid, id, null, jid, null, null, false));
        Session.until("ben's receipt", () -> Chats.message(id).getRealmListMsgDelivered().size() == 1);
        assertEquals(MessageStatus.sent.getCode(), Chats.message(id).getMsgStatus());
        clara.send(() -> MessageSender.sendReceipt(null, ANNA_JID, clara.jid, id, null, jid, null, null, false));
        Session.until("delivered", () -> Chats.message(id).getMsgStatus() == MessageStatus.delivered.getCode());
        ben.send(() -> MessageSender.sendReadReceipt(null, ANNA_JID, ben.jid, id, null, jid, null, null));
        Session.until("ben's read receipt", () -> Chats.message(id).getRealmListMsgSeen().size() == 1);
        assertEquals(MessageStatus.delivered.getCode(), Chats.message(id).getMsgStatus());
        clara.send(() -> MessageSender.sendReadReceipt(null, ANNA_JID, clara.jid, id, null, jid, null, null));
        Session.until("read", () -> Chats.message(id).getMsgStatus() == MessageStatus.read.getCode());
        // Back in the foreground, the screen shows incoming messages again.
        screen.resume();

        // The block returns null to satisfy sendInGroup's value-returning lambda.
        ben.sendInGroup(() -> {
            MucManager.sendChatState(MucManager.findRoom(jid), app(), jid, ChatState.composing);
            return null;
        });
        // The typing indicator appears as a row with the typing image in the chat recycler.
        Session.until("ben typing", () -> Chats.row(chat.getWindow().getDecorView(), CHAT, R.id.item_image_typing_status_iv_image) != null);
        String reply = name("Hi Anna");
        Message answer = say(ben, jid, key, reply);
        Session.until("ben's text", () -> Chats.shown(chat, R.id.item_received_message_tv_message).contains(reply));
        // Back in the foreground, the app answers ben's text with a displayed receipt tagged with
        // the group jid.
        ben.await("anna's read receipt", m -> Peer.isReceipt(m, "displayed", answer.getStanzaId()) && jid.equals(Peer.data(m, "group_jid")));

        // Storage is granted before the camera action so that picking a file can go ahead.
        Chats.grantStorage();
        chat.findViewById(R.id.image_activity_chat_thread_camera).performClick();
        Chats.pick(chat, Chats.picture());
        // Pictures are recognised by mediaType image in the message data, together with the
        // creator jid.
        Message picture = everyone("anna's picture", m -> "image".equals(Peer.data(m, "mediaType"))
                && ANNA_JID.equals(Peer.data(m, "msgCreatorJid")));
        String thumb = Peer.data(picture, "thumbUrl");
        // The thumbnail must be an uploaded file on the chat server, and fetching it must return
        // bytes.
        assertTrue(thumb, thumb.startsWith("http://chat-server.example/uploads/"));
        assertTrue(Backend.bytes(thumb).length > 0);
        // A picture's body is the encrypted image_text string, not the image itself.
        assertEquals(app().getString(R.string.image_text), Chats.decrypt(key, picture.getBody()));
        Session.until("sent", () -> Chats.message(picture.getStanzaId()).getMsgStatus() == MessageStatus.sent.getCode());
        // clara sends anna's encrypted body back as an image with the same thumb URL, which checks
        // that a received picture stores its thumbnail URL.
        Message back = clara.sendInGroup(() -> MucManager.sendGroupMediaMessage(MucManager.findRoom(jid), picture.getBody(), app(),
                MessageKind.image, null, thumb));
        Session.until("clara's picture", () -> Chats.message(back.getStanzaId()) != null);
        assertEquals(thumb, Chats.message(back.getStanzaId()).getImageThumbUrl());
    }

    /**
     * As the group's admin anna renames it, changes its picture, adds dan, makes ben admin,
     * removes clara (the others hear of each), leaves it and then deletes it. As a member of ben's
     * group, the app follows his changes: name, picture, a new member, anna made admin, ben's leave,
     * anna removed.
     */
    @Test
    public void adminChangesGroupAndMembersFollow() throws Exception {
        online();
        String jid = group("Details").getStringExtra("TO_USER");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, new Intent().putExtra("TO_USER", jid)).setup().get();
        Backend.answered();   // the group the screen fetches, so its answer can't undo the rename
        detail.findViewById(R.id.activity_group_detail_name_edit).performClick();
        // Right after the click, the rename dialog is the latest dialog.
        Dialog rename = ShadowDialog.getLatestDialog();
        String renamed = name("Renamed");
        ((TextView) rename.findViewById(R.id.rename_group_dialog_et_message)).setText(renamed);
        rename.findViewById(R.id.rename_group_dialog_btn_ok).performClick();
        // Peers learn of the rename from the message data: groupName together with a renameGroup
        // flag.
        everyone("the new name", m -> renamed.equals(Peer.data(m, "groupName")) && Peer.data(m, "renameGroup") != null);
        // The name on the details screen changes only after the rename has gone through.
        Session.until("renamed", () -> renamed.equals(((TextView) detail.findViewById(R.id.activity_group_detail_tv_name)).getText().toString()));
        assertEquals(renamed, Groups.info(jid).get("groupName").getAsString());

        Chats.grantStorage();
        detail.findViewById(R.id.activity_group_detail_iv_edit).performClick();
        Chats.pick(detail, Chats.picture());
        // The new picture URL is read from the peers' message and must then match both the stored
        // group and the backend.
        String picture = Peer.data(everyone("the new picture", m -> Peer.data(m, "groupPicUpdated") != null), "profilePicture");
        Session.until("the picture stored", () -> picture.equals(Groups.stored(jid).getProfilePicture()));
        assertEquals(picture, Groups.info(jid).get("profilePicture").getAsString());

        detail.findViewById(R.id.activity_group_detail_tv_add_contact).performClick();
        ContactsSelectionActivity picker = Groups.picker(detail);
        Groups.tap(picker, "Dan Evans");
        picker.findViewById(R.id.activity_contacts_selection_bt_next).performClick();
        // The picker's result has to be handed to the details screen by hand, because that is what
        // triggers the add.
        shadowOf(detail).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // invite_to names dan in the message the peers receive.
        everyone("dan added", m -> DAN_JID.equals(Peer.data(m, "invite_to")));
        Session.until("dan stored", () -> stored(jid).contains(DAN_JID));
        assertTrue(Groups.members(jid).contains(DAN_JID + " members"));

        // Each member action is a row tap followed by a choice on the bottom sheet.
        onMember(detail, "Ben Cole", R.id.fragment_group_profile_actions_tv_make_admin);
        everyone("ben made admin", m -> BEN_JID.equals(Peer.data(m, "newAdminJid")) && Peer.data(m, "grantAdmin") != null);
        Session.until("ben admin", () -> new GroupRealmController().isGroupAdmin(jid, BEN_JID));
        assertTrue(Groups.members(jid).contains(BEN_JID + " admins"));
        onMember(detail, "Clara Diaz", R.id.fragment_group_profile_actions_tv_remove);
        everyone("clara removed", m -> CLARA_JID.equals(Peer.data(m, "removedMemberJid")));
        Session.until("clara gone", () -> !stored(jid).contains(CLARA_JID));
        // After clara is removed, ben stays admin alongside anna, and dan stays a member.
        assertEquals(set(ANNA_JID + " admins", BEN_JID + " admins", DAN_JID + " members"), Groups.members(jid));

        // The room is fetched before anna leaves, so her absence can be checked from ben's side.
        MultiUserChat room = ben.room(jid);
        detail.findViewById(R.id.activity_group_detail_iv_action).performClick();
        choose(R.id.fragment_group_actions_tv_leave);
        // Leaving removes anna both from the stored members and from the room.
        Session.until("anna gone", () -> !stored(jid).contains(ANNA_JID) && !inRoom(room, ANNA_JID));
        everyone("anna's leave", m -> Peer.data(m, "leaveGroup") != null && ANNA_JID.equals(Peer.data(m, "msgCreatorJid")));
        assertEquals(set(BEN_JID + " admins", DAN_JID + " members"), Groups.members(jid));
        assertNotNull(header("You left "));
        // The details screen stays open after anna leaves, and deleting is the next step.
        assertFalse(detail.isFinishing());
        Backend.answered();   // the group the screen fetches after leaving
        detail.findViewById(R.id.activity_group_detail_iv_action).performClick();
        choose(R.id.fragment_group_actions_tv_delete);
        // Once anna has left, the sheet hides Leave. Here the latest dialog is that sheet.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.fragment_group_actions_tv_leave).getVisibility());
        Session.until("deleted", detail::isFinishing);
        // Deleting removes both the stored group and its header rows.
        assertNull(Groups.stored(jid));
        assertNull(header("You left "));

        JsonObject group = invitedByBen(name("Led"));
        String led = group.get("groupJid").getAsString();
        String name = name("Led renamed");
        // From here ben administers the group. Each change is a backend call with his token
        // followed by a room message from him, and the app's stored group must then reflect it.
        Backend.post("/api/users/rename-group-name?groupJid=" + led + "&groupNewName=" + URLEncoder.encode(name, "UTF-8"), json(), ben.token);
        // The name is passed and both picture fields are left empty; the icon update below does
        // the opposite.
        ben.sendInGroup(() -> MucManager.sendGroupProfileUpdateMessage("Group name is changed to '" + name + "'", led, name, "", ""));
        Session.until("renamed", () -> name.equals(Groups.stored(led).getGroupName()));
        // The upload response's data.profilePicture is the URL that is announced below.
        String url = Backend.upload("/api/users/upload-group-picture?groupJid=" + led, Chats.picture(), ben.token)
                .getAsJsonObject("data").get("profilePicture").getAsString();
        ben.sendInGroup(() -> MucManager.sendGroupProfileUpdateMessage("Ben Cole changed this group's icon.", led, "", url, url));
        Session.until("the new picture", () -> url.equals(Groups.stored(led).getProfilePicture()));
        Backend.post("/api/users/add-members", json("groupJid", led, "members", Collections.singletonList(json("jid", DAN_JID))), ben.token);
        ben.sendInGroup(() -> {
            // Announces dan to the room. The app must add him to the stored members.
            MucManager.sendDelayedInvite(app(), MucManager.findRoom(led), "'Ben Cole' added 'Dan Evans' to group ", DAN_JID, "Ben Cole");
            return null;
        });
        Session.until("dan added", () -> stored(led).contains(DAN_JID));
        Backend.post("/api/users/grant-role-to-members", json("groupJid", led, "members",
                Collections.singletonList(json("jid", ANNA_JID, "role", "admins"))), ben.token);
        ben.sendInGroup(() -> MucManager.sendGrantAdminMessage(app().getString(R.string.you_are_not_group_admin), led, ANNA_JID));
        Session.until("anna admin", () -> new GroupRealmController().isGroupAdmin(led, ANNA_JID));
        assertNotNull(header("You are now a group admin"));
        Backend.answered();   // the group the app fetches on the news
        ben.sendInGroup(() -> MucManager.sendLeaveGroupMessage(led, "Ben Cole left"));
        Session.until("ben gone", () -> !stored(led).contains(BEN_JID));
        assertNotNull(header("Ben Cole left"));
        // anna is removed on the backend first, then ben announces the removal to the room.
        Groups.remove(led, ben.token, ANNA_JID);
        ben.sendInGroup(() -> MucManager.sendRemoveMemberMessage(led, "Anna Berg removed from group", "Anna Berg", ANNA_JID));
        // This is checked both in the app's stored members and from ben's view of the room.
        Session.until("anna removed", () -> !stored(led).contains(ANNA_JID) && !inRoom(ben.room(led), ANNA_JID));
        assertNotNull(header(" You are removed"));
    }

    /** A group made elsewhere that the app has not stored yet opens from its jid: the chat fetches it and stays open. */
    @Test
    public void unstoredGroupOpensAndIsFetched() throws Exception {
        online();
        // Created only on the backend with no invite, so the app has nothing stored for this jid.
        String jid = made(ben.createGroup(name("Unstored"), ANNA_JID, CLARA_JID).get("groupJid").getAsString());
        GroupChatThreadActivity chat = Robolectric.buildActivity(GroupChatThreadActivity.class,
                new Intent().putExtra("TO_USER", jid)).setup().get();
        // Three stored members show that the chat screen fetched the group itself.
        Session.until("the group fetched", () -> stored(jid).size() == 3);
        // The chat must not close because the group was missing from storage.
        assertFalse(chat.isFinishing());
    }

    /**
     * A group ben made and a broadcast anna made elsewhere come from the backend; after a
     * reconnect the app rejoins the room, the first time without history, then with what it missed.
     */
    @Test
    public void groupsAndBroadcastsSyncAndRoomsRejoin() throws Exception {
        online();
        JsonObject group = ben.createGroup(name("Synced"), ANNA_JID, CLARA_JID);
        String jid = made(group.get("groupJid").getAsString());
        String broadcastName = name("Synced");
        // The broadcast is made directly on the backend, and its id is taken from
        // broadcastDetails.
        String broadcast = Backend.post("/api/users/create-broadcast", json("broadcastName", broadcastName, "members",
                Arrays.asList(json("jid", BEN_JID), json("jid", CLARA_JID)))).getAsJsonObject("broadcastDetails").get("id").getAsString();
        // Set by the two callbacks. An array is used so the anonymous classes can write to it.
        boolean[] synced = new boolean[2];
        try {
            new GroupInfoSyncer(app(), ANNA_JID, new GroupInfoSyncer.GroupSyncCallback() {
                public void onSuccess() {
                    synced[0] = true;
                }

                // Errors are ignored. A failure leaves the flag false, so the wait does not pass.
                public void onError(String error) {
                }
            }).sync();
            new BroadcastInfoSyncer(app(), ANNA_JID, new BroadcastInfoSyncer.BroadcastSyncCallback() {
                public void onBroadcastsSynced() {
                    synced[1] = true;
                }

                public void onBroadcastSyncFailed(String error) {
                }
            }).sync();
            Session.until("both synced", () -> synced[0] && synced[1]);
            // Looks the broadcast up by its backend id, with null as the first argument.
            BroadcastDetails details = new BroadcastRealmController().getBroadcastDetails(null, broadcast);
            assertEquals(broadcastName, details.getBroadcastName());
            assertEquals(2, details.getBroadcastUsers().size());
        } finally {
            // Deleted in finally so that an assertion failure still removes the broadcast.
            Backend.deleteBroadcast(broadcast);
        }
        assertEquals(set(ANNA_JID, BEN_JID, CLARA_JID), stored(jid));

        MultiUserChat room = ben.room(jid);
        // ben's key, fetched by the group id, so his texts decrypt in the app.
        String key = ben.groupKey(group.get("id").getAsLong());
        // Sent before anna's first rejoin, which asks for no history, so this message must never
        // be stored.
        Message before = say(ben, jid, key, "before anna came");
        // Dropping and then reconnecting anna forces the app to rejoin the room.
        Session.dropped("anna");
        Session.networkConnected();
        Session.awaitOnline();
        Session.until("anna in the room", () -> inRoom(room, ANNA_JID));
        // Stored while anna is present, which shows the first rejoin worked.
        Message live = say(ben, jid, key, "while anna is there");
        Session.until("the live text", () -> Chats.message(live.getStanzaId()) != null);
        Session.dropped("anna");
        // Both are sent while anna is offline, so the second rejoin must fetch them.
        Message[] missed = {say(ben, jid, key, "missed 1"), say(ben, jid, key, "missed 2")};
        Session.networkConnected();
        Session.awaitOnline();
        // Each lambda captures that iteration's m, which is effectively final.
        for (Message m : missed)
            Session.until("what anna missed", () -> Chats.message(m.getStanzaId()) != null);
        // The message sent before the first rejoin is still absent.
        assertNull(Chats.message(before.getStanzaId()));
    }
}
