package com.taltatro.securemessengerr;

import com.google.gson.JsonObject;
import com.taltatro.securemessengerr.chat.chatobjects.ChatUser;
import com.taltatro.securemessengerr.chat.xmpp.VCardProfile;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.util.ChatCipher;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import static com.taltatro.securemessengerr.Backend.json;

/**
 * The other side of a chat: a seed user signed in on the backend stand-in (with its own RSA keys)
 * and connected to ejabberd on a second connection, resource "peer". What it sends goes through
 * the app's own MessageSender, pointed at this connection ({@link #send}); it encrypts and decrypts
 * with the app's ChatCipher.
 */
public final class Peer implements AutoCloseable {

    public final String jid;
    public final long id;
    private final String token, serverKey, publicKey, privateKey;
    /** The user as the backend's sign-in answer gives it. */
    private final JsonObject user;
    public final XMPPTCPConnection connection;
    /** Every message stanza received, in order. */
    public final List<Message> received = new CopyOnWriteArrayList<>();
    private final ChatCipher cipher = new ChatCipher();

    private Peer(String email, String password) throws Exception {
        JsonObject signIn = Backend.post("/api/users/sign-in", json("email", email, "password", password, "companyId", 1), null);
        user = signIn.getAsJsonObject("user");
        token = signIn.get("token").getAsString();
        serverKey = signIn.getAsJsonObject("adminKeys").get("publicKey").getAsString();
        jid = user.get("jid").getAsString();
        id = user.get("id").getAsLong();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        publicKey = ChatCipher.encodePublicKey(keys.getPublic());
        privateKey = ChatCipher.encodePrivateKey(keys.getPrivate());
        Backend.post("/api/encrypt/save-public-key", json("publicKey", publicKey), token);

        connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(jid.split("@")[0], user.get("jkey").getAsString())
                .setServiceName(Constants.serverDomain).setHost(Constants.serverHost).setPort(Constants.port)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setResource("peer").build());
        connection.addAsyncStanzaListener(stanza -> received.add((Message) stanza), StanzaTypeFilter.MESSAGE);
        connection.connect().login();
    }

    /** ben (the seed user), online. */
    public static Peer ben() throws Exception {
        return new Peer("ben@acme.example", "ben-pass1");
    }

    /** The session key of the chat with the user of id contactId, agreed through save-ssk. */
    public String sessionKey(long contactId) throws Exception {
        String secret = cipher.randomNumber(null);
        JsonObject answer = Backend.post("/api/encrypt/save-ssk", json("id", contactId,
                "ssk", cipher.rsaEncrypt(secret, serverKey), "signature", cipher.sign(secret, privateKey), "isGroup", 0), token);
        return cipher.decryptRsa(answer.get("sskKey").getAsString(), privateKey);
    }

    /** Runs the app's sending code with this connection's chat manager in place of the app's. */
    public synchronized <T> T send(Supplier<T> job) {
        ChatManager own = AppController.chatManager;
        AppController.chatManager = ChatManager.getInstanceFor(connection);
        try {
            return job.get();
        } finally {
            AppController.chatManager = own;
        }
    }

    /**
     * Publishes this user's vCard (name, mobile) through the app's VCardProfile, as the
     * app does at each sign-in; VCardProfile takes the app's connection when it is made.
     */
    public synchronized boolean publishVCard() {
        AbstractXMPPConnection own = AppController.xmppConnection;
        AppController.xmppConnection = connection;
        VCardProfile vCard;
        try {
            vCard = new VCardProfile();
        } finally {
            AppController.xmppConnection = own;
        }
        ChatUser me = new ChatUser();
        me.setName(user.get("name").getAsString());
        me.setMobile(user.get("mobile").getAsString());
        return vCard.uploadProfile(me);
    }

    /** Uploads picture as this user's profile picture on the backend; returns its url. */
    public String uploadPicture(File picture) {
        return Backend.upload("/api/users/upload-profile-picture", picture, token)
                .getAsJsonObject("user").get("profilePicture").getAsString();
    }

    /** Waits (running the app's main looper) for a received message that matches. */
    public Message await(String what, Predicate<Message> match) {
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
        DefaultExtensionElement data = message.getExtension("data", "data:jabber");
        return data == null ? null : data.getValue(name);
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
