/*
 * A Realm-stored set of details for one chat or group participant: jid, display name, profile
 * picture reference and mobile number. The constructors fill progressively more fields and leave
 * the rest null. There is no primary key, so Realm can hold several rows with the same jid.
 */
package com.taltatro.securemessengerr.chat.chatobjects;

import io.realm.RealmObject;

/***************************************************************************************************************************
 * This Class is used to store user details of group/chat
 **************************************************************************************************************************/
public class ChatUser extends RealmObject {


    private String jid;
    private String name;
    private String profilePic;
    private String mobile;


    /**
     * Realm needs this no-argument constructor to build its proxy.
     */
    public ChatUser() {
    }


    public ChatUser(String jid) {

        this.jid = jid;

        // These explicit nulls match the field defaults, so the result equals the two-argument
        // form with a null name.
        this.name = null;
        this.profilePic = null;
        this.mobile = null;
    }

    /**
     * Mobile and profile picture stay null here.
     */
    public ChatUser(String jid, String name) {

        this.jid = jid;
        this.name = name;
    }


    public ChatUser(String jid, String name, String mobile, String profilePic) {
        this.jid = jid;
        this.name = name;
        this.mobile = mobile;
        this.profilePic = profilePic;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
