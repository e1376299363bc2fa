/*
 * Reads and writes XMPP vCards through Smack's VCardManager on the app-wide connection. A
 * constructor loads either the user's own vCard (jid null) or a given contact's vCard at once and
 * records success in vCardReady. getContactData reads the custom fields name, mobile and
 * profilePicture into a ContactData, and uploadProfile writes them back and saves. Failures are
 * logged and reported as null or false rather than thrown.
 */
package com.taltatro.securemessengerr.chat.xmpp;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.chat.chatobjects.ChatUser;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Validator;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

public class VCardProfile {

    private VCardManager vCardManager;
    private VCard vCard;
    private String jid = null;
    private boolean vCardReady;

    /**
     * This initializer runs before either constructor body, so the connection is captured once per
     * instance; a later replacement of AppController.xmppConnection is not seen.
     */
    private AbstractXMPPConnection connection = AppController.xmppConnection;

    /***************************
     * Profile with jid null points to self vcard otherwise to provided jid
     ***************************/
    public VCardProfile() {
        // A null jid selects the user's own vCard in initVCard.
        this.jid = null;

        vCardReady = initVCard();


    }

    /**
     * A group jid has no vcard: it becomes "", which makes initVCard return false, so vCardReady
     * stays false.
     */
    public VCardProfile(String jid) {
        this.jid = MessageHelper.isGroupJid(jid) ? "" : jid;

        vCardReady = initVCard();
    }

    /**
     * This checks support for this.jid. Each of the three listed Smack failures is logged and
     * reported as false.
     */
    private boolean isVCardSupported(String jid) {
        try {

            return vCardManager.isSupported(this.jid);

        } catch (SmackException.NoResponseException e) {
            LogUtil.error(">>>", e.toString());
        } catch (XMPPException.XMPPErrorException e) {
            LogUtil.error(">>>", e.toString());
        } catch (SmackException.NotConnectedException e) {
            LogUtil.error(">>>", e.toString());
        }

        return false;

    }

    private boolean initVCard() {
        // Without a connection, vCardManager stays null and vCardReady becomes false, which makes
        // both public methods refuse to act.
        if (connection == null)
            return false;

        try {

            //get vcard instance of connection
            vCardManager = VCardManager.getInstanceFor(connection);

            //get self profile or get user profile for jid
            if (jid == null) {

                vCard = vCardManager.loadVCard();

            } else {
                // An empty jid, which is what a group jid becomes, loads nothing and reports
                // failure.
                if (jid.length() <= 0)
                    return false;

                // A server that answers disco#info only for subscribed contacts (ejabberd) makes
                // isVCardSupported false for a colleague, so the vcard is loaded whatever it reports.
                if (!isVCardSupported(jid))
                    LogUtil.error("VCARD", "vcard support not reported for: " + jid);
                // The vCard is loaded even when support is not reported; a failed load goes to the
                // catch blocks below.
                vCard = vCardManager.loadVCard(jid);
            }


            LogUtil.error("VCARD", "current vcard for: " + jid + ": " + vCard.toXML().toString());

            return true;

        } catch (SmackException.NoResponseException e) {
            LogUtil.error(">>>", e.toString());
        } catch (XMPPException.XMPPErrorException e) {
            LogUtil.error(">>>", e.toString());
        } catch (SmackException.NotConnectedException e) {
            LogUtil.error(">>>", e.toString());
        } catch (Exception e) {
            LogUtil.error(">>>", e.toString());
        }


        return false;

    }


    public ContactData getContactData() {
        // vCardReady is true only after a vCard was loaded, so vCard is non-null past this check.
        if (!vCardReady) {
            LogUtil.error("VCARD", "cannot get data vcard is null, initialize vcard");
            return null;
        }

        ContactData data = new ContactData();

        try {

            // Concatenating with "" turns a missing field into the text "null"; for example, an
            // absent mobile field yields "null" rather than null.
            data.setName("" + vCard.getField("name"));
            data.setMobile("" + vCard.getField("mobile"));
            data.setProfilePicture("" + vCard.getField("profilePicture"));

            // For the user's own profile, jid is null, so the returned data carries a null jid.
            data.setJid(jid);


            LogUtil.error("VCARD", "get profile data" + vCard.toXML().toString());
            return data;



        } catch (Exception e) {

            LogUtil.error(">>>", e.toString());

        }

        return null;

    }

    /***************************
     * Writes the non-blank name, mobile and profile picture of the given user into the vcard and saves it.
     ***************************/
    public boolean uploadProfile(ChatUser profile) {
        // This check guarantees that both vCard and vCardManager were set by initVCard before
        // anything is written.
        if (!vCardReady) {
            LogUtil.error("VCARD", "cannot upload ,vcard is null, initialize vcard");
            return false;
        }

        if (profile == null)
            return false;

        try {
            // Blank values are skipped, so fields already in the vCard keep their old values
            // instead of being erased.
            if (!Validator.isBlank(profile.getName()))
                vCard.setField("name", profile.getName());

            if (!Validator.isBlank(profile.getMobile()))
                vCard.setField("mobile", profile.getMobile());

            if (!Validator.isBlank(profile.getProfilePic()))
                vCard.setField("profilePicture", profile.getProfilePic());


            // Now save the VCard
            vCardManager.saveVCard(vCard);

            LogUtil.error("VCARD", "uploaded profile data" + vCard.toXML().toString());

            return true;

        } catch (SmackException.NoResponseException e) {
            LogUtil.error(">>>", e.toString());
        } catch (XMPPException.XMPPErrorException e) {
            LogUtil.error(">>>", e.toString());
        } catch (SmackException.NotConnectedException e) {
            LogUtil.error(">>>", e.toString());
        }


        // This is reached only after one of the caught failures, so the vCard may already hold new
        // field values that were never saved.
        return false;

    }


}
