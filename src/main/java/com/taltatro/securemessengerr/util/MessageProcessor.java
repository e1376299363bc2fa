/*
 * Turns incoming Smack messages into stored ChatMessage rows in Realm. processMessage is the entry
 * point: it drops error and invitation stanzas, then reads the "data" extension and picks one
 * handler by the first key present. Group events (invite, member removed, admin granted, group
 * update, deleted group) become header text rows for the bare sender address. Ordinary messages
 * that carry a mediaType go to handleChatMessage or handleGroupMessage, which choose sender or
 * receiver direction. Every handler catches its own exceptions and logs them under "SaveSyncMsg",
 * so a malformed message is skipped rather than thrown to the caller.
 */
package com.taltatro.securemessengerr.util;

import android.content.Intent;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.config.Constants;

import io.realm.Realm;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;

/**
 * Stores incoming chat messages and group events in the local database.
 */
public class MessageProcessor {

    /**
     * Null messages are rejected up front because the body below reads the message before the try
     * block could report the failure.
     */
    public static void handleInvite(Realm realm, Message message) {

        if (message == null) {
            LogUtil.debug("processing invite", "cannot accept invitation of null message");
            return;
        }
        try {
            // Reads the extension from the "data:jabber" namespace only, unlike processMessage,
            // which also accepts the "data" namespace.
            DefaultExtensionElement myExtension = (DefaultExtensionElement) message.getExtension("data", "data:jabber");
            String invitation = MessageHelper.stripResource(message.getFrom());
            String myJid = Prefs.getUserProfile().getJid();
            String inviteTo = myExtension.getValue("invite_to");
            // The invitation is stored only when invite_to names someone other than the current
            // user; an invite addressed to this user saves nothing here.
            if (!MessageHelper.isSameUser(inviteTo, myJid)) {
                MessageHelper.buildAndSaveMessage(message, realm, message.getBody(), message.getPacketID(), Constants.ChatRowType.headerMsg, Constants.MessageKind.text, invitation);
            }
        } catch (Exception e) {
            LogUtil.error("SaveSyncMsg", e.toString());
        }

    }


    /**
     * Builds the ChatMessage and inserts it directly, without the canAddMessage check that
     * storeMessage applies.
     */
    private static void saveMessage(Realm realm, Message msg, Constants.MessageKind messageKind, Constants.ChatRowType direction, String thumb) {
        try {
            ChatMessage message = MessageHelper.messageFromPacket(AppController.getContext(), msg, direction, messageKind, thumb);
            MessageHelper.getChatJid(message);
            ChatMessageDao _dao = new ChatMessageDao();
            _dao.insertMessage(realm, message);
        } catch (Exception ex) {
            LogUtil.error("SaveSyncMsg", ex.toString());
        }
    }


    /**
     * Handles one-to-one messages. The direction depends on whether the bare recipient is the
     * current user.
     */
    public static void handleChatMessage(Realm realm, Message msg) {

        DefaultExtensionElement myExtension = (DefaultExtensionElement) msg.getExtension("data", "data:jabber");
        try {
            // Despite the names, jid holds the bare recipient and to holds the bare sender.
            String jid = MessageHelper.stripResource(msg.getTo());
            String to = MessageHelper.stripResource(msg.getFrom());

            // A message whose sender and recipient are the same bare address is not stored.
            if(jid.equalsIgnoreCase(to))
                return;

            Constants.MessageKind messageKind;
            Constants.ChatRowType direction;
            String thumb;
            String myJid = Prefs.getUserProfile().getJid();

            // Recipient equal to the current user gives a receiver row; otherwise the message is
            // this user's own outgoing copy and is stored as a sender row. Both branches read
            // mediaType and thumbUrl the same way.
            if(jid.equalsIgnoreCase(myJid)){
                // mediaType must equal a MessageKind constant name exactly: "text" gives
                // MessageKind.text, while an unknown name throws IllegalArgumentException, which
                // is caught below, and the message is not saved.
                messageKind = Constants.MessageKind.valueOf(myExtension.getValue("mediaType"));
                direction = Constants.ChatRowType.receiver;
                thumb = myExtension.getValue("thumbUrl");
            }else {
                messageKind = Constants.MessageKind.valueOf(myExtension.getValue("mediaType"));
                direction = Constants.ChatRowType.sender;
                thumb = myExtension.getValue("thumbUrl");
            }
            saveMessage(realm, msg, messageKind, direction, thumb);
        } catch (Exception ex) {
            LogUtil.error("SaveSyncMsg", ex.toString());
        }
    }


    /**
     * Handles group chat messages: the sender is reduced to its bare address, and the direction
     * comes from the msgCreatorJid field rather than from the sender.
     */
    public void handleGroupMessage(Realm realm, Message msg) {

        DefaultExtensionElement myExtension = (DefaultExtensionElement) msg.getExtension("data", "data:jabber");
        new Intent("com.example.securemessenger.ChatMessage");
        msg.setFrom(MessageHelper.stripResource(msg.getFrom()));
        String msgCreatorId = myExtension.getValue("msgCreatorJid");
        try {
            String myId = Prefs.getUserProfile().getJid();

            LogUtil.debug("uml", " from" + msg.getFrom() + " getTo" + msg.getTo() + " body " + msg.getBody() + " creator id" + msgCreatorId);
            Constants.MessageKind messageKind;
            Constants.ChatRowType direction;
            String thumb;
            // Only the parts before '@' are compared, ignoring case: "Alice@host" and
            // "alice@other" count as the same user, which gives a sender row.
            if (msgCreatorId.split("@")[0].equalsIgnoreCase(myId.split("@")[0])) {
                messageKind = Constants.MessageKind.valueOf(myExtension.getValue("mediaType"));
                direction = Constants.ChatRowType.sender;
                thumb = myExtension.getValue("thumbUrl");
            } else {
                messageKind = Constants.MessageKind.valueOf(myExtension.getValue("mediaType"));
                direction = Constants.ChatRowType.receiver;
                thumb = myExtension.getValue("thumbUrl");
            }
            // isGroup is true, but storeMessage builds the row the same way for both values.
            storeMessage(realm, msg, messageKind, direction, thumb, true);

        } catch (Exception ex) {
            LogUtil.error("SaveSyncMsg", ex.toString());
        }
    }


    /**
     * Stores a header row when a member is removed; the text depends on who the current user is in
     * the event.
     */
    private void handleMemberRemoved(Realm realm, Message message) {
        String remover;
        String removedMemJid;
        String newAdminJid;
        try {
            DefaultExtensionElement myExtension = (DefaultExtensionElement) message.getExtension("data", "data:jabber");
            remover = myExtension.getValue("msgCreatorJid");
            removedMemJid = myExtension.getValue("removedMemberJid");
            // The value read from removedMemberName is the one shown in the text below.
            newAdminJid = myExtension.getValue("removedMemberName");
            String from = MessageHelper.stripResource(message.getFrom());
            String targetText = message.getBody();
            // The remover check comes first: if the current user is both remover and removed
            // member, the text is " You removed 'name'". If neither, the server's body is kept.
            if (MessageHelper.isSameUser(remover, Prefs.getUserProfile().getJid())) {
                targetText = " You removed " + "'" + newAdminJid + "'";
            } else if (MessageHelper.isSameUser(removedMemJid, Prefs.getUserProfile().getJid()))
                targetText = " You are removed";
            MessageHelper.buildAndSaveMessage(message, realm, targetText, message.getPacketID(), Constants.ChatRowType.headerMsg, Constants.MessageKind.text, from);
        } catch (Exception e) {
            LogUtil.error("SaveSyncMsg", e.toString());
        }
    }

    /**
     * Stores the grant event only when the new admin is the current user; grants to others save
     * nothing.
     */
    private void handleAdminGranted(Realm realm, Message message) {

        try {
            DefaultExtensionElement myExtension = (DefaultExtensionElement) message.getExtension("data", "data:jabber");
            String granter = myExtension.getValue("msgCreatorJid");
            String newAdminJid = myExtension.getValue("newAdminJid");
            String from = MessageHelper.stripResource(message.getFrom());
            if (MessageHelper.isSameUser(newAdminJid, Prefs.getUserProfile().getJid())) {
                MessageHelper.buildAndSaveMessage(message, realm, message.getBody(), message.getPacketID(), Constants.ChatRowType.headerMsg, Constants.MessageKind.text, from);
            }
        } catch (Exception e) {
            LogUtil.error("SaveSyncMsg", e.toString());
        }

    }


    /**
     * Handles picture, profile and rename updates alike; a header row is stored only when
     * groupName is not blank.
     */
    private void handleGroupUpdate(Realm realm, Message message) {

        try {
            DefaultExtensionElement myExtension = (DefaultExtensionElement) message.getExtension("data", "data:jabber");
            String creator = myExtension.getValue("msgCreatorJid");
            String newGroupName = myExtension.getValue("groupName");
            String groupImageBig = myExtension.getValue("profilePicture");
            String groupImageSmall = myExtension.getValue("profilePictureThumb");
            String from = MessageHelper.stripResource(message.getFrom());
            // An update without a usable groupName, such as a blank value or the text "null",
            // stores nothing.
            if (!Validator.isBlank(newGroupName)) {
                MessageHelper.buildAndSaveMessage(message, realm, message.getBody(), message.getPacketID(), Constants.ChatRowType.headerMsg, Constants.MessageKind.text, from);
            }
        } catch (Exception e) {
            LogUtil.error("SaveSyncMsg", e.toString());
        }
    }


    /**
     * Called for deletedGroup events; the creator field decides whether the text becomes " You
     * left".
     */
    private void handleMemberLeft(Realm realm, Message message) {
        try {
            DefaultExtensionElement myExtension = (DefaultExtensionElement) message.getExtension("data", "data:jabber");
            String leftMemberJid = myExtension.getValue("msgCreatorJid");
            String from = MessageHelper.stripResource(message.getFrom());
            String targetText = message.getBody();
            // When the event's creator is the current user the body is replaced; otherwise the
            // server's body is stored unchanged.
            if (MessageHelper.isSameUser(leftMemberJid, Prefs.getUserProfile().getJid())) {
                targetText = " You left";
            }
            MessageHelper.buildAndSaveMessage(message, realm, targetText, message.getPacketID(), Constants.ChatRowType.headerMsg, Constants.MessageKind.text, from);
        } catch (Exception e) {
            LogUtil.error("SaveSyncMsg", e.toString());
        }
    }

    /**
     * Builds the row through the shared repository from DataManagerHolder, then inserts it only if
     * canAddMessage allows it for the row's chat jid.
     */
    public void storeMessage(Realm realm, Message message, Constants.MessageKind messageKind, Constants.ChatRowType chatRowType, String thumb, boolean isGroup) {
        try {
            ChatMessage chatMessage = null;
            if(isGroup)
                chatMessage = DataManagerHolder.getInstance(AppController.getContext()).getRepository().messageFromPacket(AppController.getContext(), message, chatRowType, messageKind,thumb);
            else {

               chatMessage = DataManagerHolder.getInstance(AppController.getContext()).getRepository().messageFromPacket(AppController.getContext(), message, chatRowType, messageKind,thumb);
            }
            String jid = MessageHelper.getChatJid(chatMessage);
            // When canAddMessage returns false, the row is silently not inserted.
            if (MessageHelper.canAddMessage(jid, realm, chatMessage)) {
                ChatMessageDao _dao = new ChatMessageDao();
                _dao.insertMessage(realm, chatMessage);
            }
        } catch (Exception ex) {
            LogUtil.error("SaveSyncMsg", ex.toString());
        }
    }


    /**
     * Entry point for every incoming message; nothing is stored for error stanzas, invitations or
     * receipts.
     */
    public void processMessage(Realm realm, Message message) {
        if (message.getType() == Message.Type.error) {
            LogUtil.error("UniversalMessageListener", "error message received");
            return;
        }
        // Matches on the serialized XML text, so any stanza containing "<invite from" is dropped
        // before its extensions are read.
        if (message.toXML().toString().contains("<invite from")) {
            LogUtil.debug("MessageListener", " this is invitation message return from here\nBody: " + message.getBody());
            return;
        }
        // The loop variable is not used: the body looks at the message as a whole and breaks after
        // one pass, so dispatch happens at most once, and only when the message has at least one
        // extension.
        for (ExtensionElement element : message.getExtensions()) {
            if (message.getExtension("data", "data:jabber") != null || message.getExtension("data", "data") != null) {

                // "data:jabber" is preferred, and the "data" namespace is the fallback.
                DefaultExtensionElement myExtension = (DefaultExtensionElement) message.getExtension("data", "data:jabber");
                if (myExtension == null)
                    myExtension = (DefaultExtensionElement) message.getExtension("data", "data");
                // The first matching key wins in this order. For example, a message with both
                // invite and mediaType is handled only as an invite.
                if (myExtension.getValue("invite") != null) {
                    handleInvite(realm, message);
                } else if (myExtension.getValue("leaveGroup") != null) {
                    // nothing is stored for this event
                } else if (myExtension.getValue("removeMember") != null) {
                    handleMemberRemoved(realm, message);
                } else if (myExtension.getValue("grantAdmin") != null) {
                    handleAdminGranted(realm, message);
                } else if (myExtension.getValue("groupPicUpdated") != null || myExtension.getValue("groupProfileUpdated") != null || myExtension.getValue("renameGroup") != null) {
                    handleGroupUpdate(realm, message);
                } else if (myExtension.getValue("deletedGroup") != null) {
                    handleMemberLeft(realm, message);
                } else if (myExtension.getValue("delivered") != null) {
                    // delivery receipts are not stored
                } else if (myExtension.getValue("displayed") != null) {
                    // read receipts are not stored
                } else if(myExtension.getValue("mediaType") != null) {
                    // Messages of any type other than groupchat or chat that carry a mediaType are
                    // ignored.
                    if (message.getType() == Message.Type.groupchat) {
                        handleGroupMessage(realm, message);
                    } else if (message.getType() == Message.Type.chat) {
                        handleChatMessage(realm, message);
                    }
                }
                break;
            }
        }
    }
}
