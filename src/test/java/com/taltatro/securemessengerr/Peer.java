/*
 * A second user that a test drives as the other side of a chat. The constructor signs in on the
 * backend, registers a fresh RSA key pair and opens an XMPP connection whose listener records
 * every incoming message; await polls that record while Session pumps the app's services. Sending
 * swaps the app's static chat and room managers, and for groups its stored profile, for this
 * peer's for the length of one job and restores them in finally, so the app's own code sends as
 * this user. Because those fields are static, app code running during a job sees this peer's
 * managers too. close disconnects.
 */
package com.taltatro.securemessengerr;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltatro.securemessengerr.chat.chatobjects.ChatUser;
import com.taltatro.securemessengerr.chat.transport.MucManager;
import com.taltatro.securemessengerr.chat.xmpp.VCardProfile;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.network.response.auth.UserData;
import com.taltatro.securemessengerr.util.ChatCipher;
import com.taltatro.securemessengerr.util.Prefs;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import static com.taltatro.securemessengerr.Backend.json;

/**
 * The other side of a chat: a seed user signed in on the backend stand-in (with its own RSA keys)
 * and connected to ejabberd on a second connection, resource "peer". What it sends goes through
 * the app's own MessageSender and MucManager, pointed at this connection ({@link #send}) and user
 * ({@link #sendInGroup}); it encrypts and decrypts with the app's ChatCipher.
 */
public final class Peer implements AutoCloseable {

    /**
     * The jid from the sign-in answer; its part before '@' is the XMPP username and room nickname.
     */
    public final String jid;
    /**
     * The backend's numeric user id, as other users pass it to sessionKey.
     */
    public final long id;
    /**
     * Authorizes every Backend call this peer makes.
     */
    public final String token;
    /**
     * serverKey is the backend's admin public key, used to encrypt secrets for save-ssk; publicKey
     * and privateKey are this peer's encoded pair, of which only the public half is posted.
     */
    private final String serverKey, publicKey, privateKey;
    /** The user as the backend's sign-in answer gives it. */
    private final JsonObject user;
    /** The same as the app stores a signed-in user's profile. */
    private final UserData profile;
    /**
     * Public so a test can send stanzas on it directly.
     */
    public final XMPPTCPConnection connection;
    /** Every message stanza received, in order. */
    private final List<Message> received = new CopyOnWriteArrayList<>();
    private final ChatCipher cipher = new ChatCipher();

    private Peer(String email, String password) throws Exception {
        JsonObject signIn = Backend.signIn(email, password);
        user = signIn.getAsJsonObject("user");
        token = signIn.get("token").getAsString();
        serverKey = signIn.getAsJsonObject("adminKeys").get("publicKey").getAsString();
        jid = user.get("jid").getAsString();
        id = user.get("id").getAsLong();
        // Gson maps the same user object onto the app's UserData, so sendInGroup can store it as
        // Prefs would.
        profile = new Gson().fromJson(user, UserData.class);
        // A new 2048-bit pair per Peer; its public half is saved on the backend before connecting,
        // so key() can decrypt the backend's answers with privateKey.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        publicKey = ChatCipher.encodePublicKey(keys.getPublic());
        privateKey = ChatCipher.encodePrivateKey(keys.getPrivate());
        Backend.post("/api/encrypt/save-public-key", json("publicKey", publicKey), token);

        // Username is the jid's local part, password the sign-in answer's "jkey"; TLS is required.
        connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(jid.split("@")[0], user.get("jkey").getAsString())
                .setServiceName(Constants.serverDomain).setHost(Constants.serverHost).setPort(Constants.port)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setResource("peer").build());
        // Registered before connect, so a message arriving right after login is recorded; the
        // filter passes only message stanzas, so the cast holds.
        connection.addAsyncStanzaListener(stanza -> received.add((Message) stanza), StanzaTypeFilter.MESSAGE);
        // Throws if connecting or logging in fails, so every constructed Peer is online.
        connection.connect().login();
    }

    /** ben (the seed user), online. */
    public static Peer ben() throws Exception {
        return new Peer(SignedIn.BEN.email, SignedIn.BEN.password);
    }

    /** clara (the seed user, a reporter), online. */
    public static Peer clara() throws Exception {
        return new Peer(SignedIn.CLARA.email, SignedIn.CLARA.password);
    }

    /** The session key of the chat with the user of id contactId, agreed through save-ssk. */
    public String sessionKey(long contactId) throws Exception {
        // isGroup 0 marks a one-to-one chat.
        return key(contactId, 0);
    }

    /** The session key of the group of id groupId (one for all its members), through save-ssk. */
    public String groupKey(long groupId) throws Exception {
        // isGroup 1 marks a group.
        return key(groupId, 1);
    }

    private String key(long id, int isGroup) throws Exception {
        // The secret is encrypted with serverKey and signed with this peer's private key; the
        // answer's "sskKey" is decrypted with privateKey into the key the test compares with the
        // app's.
        String secret = cipher.randomNumber(null);
        JsonObject answer = Backend.post("/api/encrypt/save-ssk", json("id", id,
                "ssk", cipher.rsaEncrypt(secret, serverKey), "signature", cipher.sign(secret, privateKey), "isGroup", isGroup), token);
        return cipher.decryptRsa(answer.get("sskKey").getAsString(), privateKey);
    }

    /** Runs the app's sending code with this connection's chat and room managers in place of the app's. */
    public synchronized <T> T send(Supplier<T> job) {
        // Previous managers saved first and restored in finally, so an exception in job still
        // leaves the app with its own; synchronized so two jobs of this peer never interleave save
        // and restore.
        ChatManager own = AppController.chatManager;
        MultiUserChatManager ownRooms = MucManager.manager;
        AppController.chatManager = ChatManager.getInstanceFor(connection);
        MucManager.manager = MultiUserChatManager.getInstanceFor(connection);
        try {
            return job.get();
        } finally {
            AppController.chatManager = own;
            MucManager.manager = ownRooms;
        }
    }

    /**
     * The same, and with this user's profile in the app's Prefs, where the app's group code reads
     * the sender (so job must not read the app's own user from Prefs).
     */
    public synchronized <T> T sendInGroup(Supplier<T> job) {
        // Profile swapped outside, managers inside through send, and restored in reverse order.
        UserData own = Prefs.getUserProfile();
        Prefs.setUserProfile(profile);
        try {
            return send(job);
        } finally {
            Prefs.setUserProfile(own);
        }
    }

    /** This connection's room groupJid. */
    public MultiUserChat room(String groupJid) {
        // Gives this connection's room object without joining it.
        return MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(groupJid);
    }

    /** Enters room groupJid of a group the app has stored, as the app does (MucManager.joinIfNotJoined). */
    public MultiUserChat join(String groupJid) {
        // The app's findRoom and joinIfNotJoined run with this peer's manager and profile; a null
        // or unjoined room ends the test with an AssertionError naming jid and room.
        MultiUserChat room = sendInGroup(() -> MucManager.joinIfNotJoined(MucManager.findRoom(groupJid)));
        if (room == null || !room.isJoined())
            throw new AssertionError(jid + " did not enter " + groupJid);
        return room;
    }

    /**
     * Creates a group of this user (admin) and the users of memberJids on the backend and enters
     * its new room, as the app's picker does; returns the group as the backend gives it.
     */
    public JsonObject createGroup(String name, String... memberJids) throws Exception {
        List<Object> members = new ArrayList<>();
        for (String member : memberJids)
            members.add(json("jid", member, "role", "members"));
        // The creator goes last as the only "admins" entry, its id as a string; the others get
        // role "members".
        members.add(json("id", "" + id, "jid", jid, "role", "admins"));
        JsonObject group = Backend.post("/api/users/create-group-chat", json("groupName", name, "description", name,
                "members", members), token).getAsJsonArray("groupInfo").get(0).getAsJsonObject();
        // Creating the group on the backend does not put this connection in the room, so it joins
        // with the jid's local part as nickname.
        room(group.get("groupJid").getAsString()).join(jid.split("@")[0]);
        return group;
    }

    /**
     * Publishes this user's vCard (name, mobile) through the app's VCardProfile, as the
     * app does at each sign-in; VCardProfile takes the app's connection when it is made.
     */
    public synchronized boolean publishVCard() {
        // VCardProfile takes the connection when constructed, so the swap covers only the
        // constructor; upload then uses the captured connection after the app's is back.
        AbstractXMPPConnection own = AppController.xmppConnection;
        AppController.xmppConnection = connection;
        VCardProfile vCard;
        try {
            vCard = new VCardProfile();
        } finally {
            AppController.xmppConnection = own;
        }
        ChatUser me = new ChatUser();
        // Name and mobile come from the sign-in answer; a missing field throws a
        // NullPointerException.
        me.setName(user.get("name").getAsString());
        me.setMobile(user.get("mobile").getAsString());
        return vCard.uploadProfile(me);
    }

    /** Uploads picture as this user's profile picture on the backend; returns its url. */
    public String uploadPicture(File picture) {
        return Backend.uploadProfilePicture(picture, token);
    }

    /** Waits (running the app's main looper) for a received message that matches. */
    public Message await(String what, Predicate<Message> match) {
        // A one-element array because the lambda cannot assign a local; the first match in arrival
        // order wins, and Session.until fails with what after 30 s.
        Message[] found = new Message[1];
        Session.until(what, () -> {
            for (Message m : received) {
                if (match.test(m)) {
                    found[0] = m;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A field of a message's data:jabber extension, or null. */
    public static String data(Message message, String name) {
        // Null when the message has no "data" element in namespace "data:jabber", or when that
        // element has no field name.
        DefaultExtensionElement data = message.getExtension("data", "data:jabber");
        return data == null ? null : data.getValue(name);
    }

    /** True for a receipt of kind ("delivered", "displayed") for message msgId. */
    public static boolean isReceipt(Message message, String kind, String msgId) {
        // Needs both a messageId equal to msgId and a field named kind with any value; a missing
        // messageId gives false.
        return msgId.equals(data(message, "messageId")) && data(message, kind) != null;
    }

    @Override
    public void close() {
        // Only the XMPP connection closes; nothing is done on the backend.
        connection.disconnect();
    }
}
