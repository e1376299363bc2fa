/*
 * Data holder for one report recipient: a numeric id, the jid and jkey strings, mobile number,
 * name, and a profile picture with its thumbnail. It has no setters or constructor, so these
 * values are set from outside and read only through the getters.
 */
package com.taltatro.securemessengerr.network.response.reports;

public class ReportRecipientsModel {

    private int id;
    private String jid;
    private String jkey;
    private String mobile;
    private String name;
    private String profilePicture;
    private String profilePictureThumb;

    public int getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    public String getJkey() {
        return jkey;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getProfilePictureThumb() {
        return profilePictureThumb;
    }
}
