/*
 * Walks a chat-history extension element with an XML pull parser and stores each message found in
 * it. For every message element that carries an id and has a non-empty body, it attaches the most
 * recently seen delay element, opens a Realm and hands the message to MessageProcessor. When a
 * closing fin element is met, it sends a local broadcast about older messages. It stops at the end
 * tag of the starting depth and always returns a placeholder extension, because its real output is
 * what gets stored.
 */
package com.taltatro.securemessengerr.chat.xmpp;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageProcessor;

import io.realm.Realm;

import java.io.IOException;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.bytestreams.ibb.packet.DataPacketExtension;
import org.jivesoftware.smackx.bytestreams.ibb.provider.DataPacketProvider;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.delay.provider.DelayInformationProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * For parsing all the messages using the custom chat history packet extension
 */

public class HistoryPacketParser extends DataPacketProvider.PacketExtensionProvider {

    /**
     * Used only to obtain the LocalBroadcastManager for the fin broadcast.
     */
    Context context;

    MessageProcessor messageStore;

    /**
     * This counter is shared by all parser instances and is never reset here. It counts messages
     * handed on for storage, including those whose store attempt failed.
     */
    public static int messageCount = 0;

    public HistoryPacketParser(Context context) {
        this.context = context;
        messageStore = new MessageProcessor();
    }

    @Override
    public DataPacketExtension parse(XmlPullParser parser, int initialDepth)
            throws XmlPullParserException, IOException {
        // Any exception is logged and swallowed, so the caller still receives the placeholder
        // extension.
        try {
            Message message = null;
            // The last parsed delay is kept across iterations and is never cleared, so a later
            // message with no delay of its own reuses the previous one.
            DelayInformation delay = null;
            boolean done = false;

            while (!done) {
                switch (parser.next()) {
                    case XmlPullParser.START_TAG: {
                        String name = parser.getName();
                        LogUtil.debug("chatparser2", "start name-->" + name);


                        parser.getNamespace();

                        switch (name) {
                            case Message.ELEMENT:
                                // The id is read while the parser still sits on the message start
                                // tag; messages without an id are skipped and leave message null.
                                String id = parser.getAttributeValue("", "id");
                                message = null;
                                if (!TextUtils.isEmpty(id)) {
                                    // parseMessage advances the parser through the message's end
                                    // tag, so this loop never sees the message's inner elements.
                                    message = PacketParserUtils.parseMessage(parser);
                                }

                                //message store task
                                if (message != null && !TextUtils.isEmpty(message.getBody())) {

                                    if (delay != null)
                                        message.addExtension(delay);

                                    // Looper.prepare throws if the thread already has a Looper, so
                                    // it is called only when none exists.
                                    if (Looper.myLooper() == null)
                                        Looper.prepare();

                                    LogUtil.debug("chatparser4", "msg list size-->" + messageCount);
                                    Realm realm = null;
                                    // A Realm is opened per message and closed in finally, so a
                                    // failed store is logged and parsing continues with the next
                                    // message.
                                    try {

                                        realm = RealmHelper.getRealm();
                                        messageStore.processMessage(realm, message);

                                    } catch (Exception e) {
                                        LogUtil.error("chatparser5", e.toString());
                                    } finally {
                                        RealmHelper.closeRealm(realm);
                                    }

                                    messageCount++;
                                }
                                break;

                            case "delay":
                                // A delay element is parsed into DelayInformation and held until
                                // the next message element.
                                delay = DelayInformationProvider.INSTANCE.parse(parser);
                                break;
                        }


                    }
                    break;

                    case XmlPullParser.END_TAG: {
                        // The name comparison ignores case; the broadcast carries groupExtraKey
                        // set to true.
                        if (parser.getName().equalsIgnoreCase("fin")) {
                            Intent intent = new Intent("com.taltatro.securemessenger.ui.home.HomeActivity.old.messages");
                            intent.putExtra(Constants.groupExtraKey, true);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }

                        // Only the end tag at the starting depth ends the loop; for example, with
                        // initialDepth 3, end tags at depth 4 and deeper keep it running.
                        if (parser.getDepth() == initialDepth)
                            done = true;
                    }
                    break;

                }


            }
        } catch (Exception e) {
            LogUtil.error("chatParser3", e.toString());
        }

        return new DataPacketExtension("112", 0, "");
    }


}
