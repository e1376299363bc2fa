/*
 * Account record with a nested CompanyResponse plus scalar fields such as email, mobile, name and
 * picture strings; LoginResponse carries it as user. Every field has a getter. Every field except
 * company and companyId also has a setter, so those two can be read but not changed through this
 * class's methods.
 */
package com.taltatro.securemessengerr.network.response.auth;

import com.taltatro.securemessengerr.network.response.auth.whitelabelling.CompanyResponse;

public class UserData {

    /**
     * company and companyId are separate fields, and nothing here checks that companyId equals
     * company.getId().
     */
    private CompanyResponse company;
    private int companyId;
    private String email;
    /**
     * id is a long while companyId and userType are int. setId also takes a long, so ids past
     * 2147483647 fit here.
     */
    private long id;
    private String jid;
    private String jkey;
    private int loginOnce;
    private String mobile;
    private String name;
    /**
     * pin is a String, so leading zeros, as in 0042, are kept, which an int field would drop.
     */
    private String pin;
    private String profilePicture;
    /**
     * profilePictureThumb is stored apart from profilePicture, and setting one never updates the
     * other.
     */
    private String profilePictureThumb;
    private int userType;

    public CompanyResponse getCompany() {
        return company;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getEmail() {
        return email;
    }

    public long getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    public String getJkey() {
        return jkey;
    }

    public int getLoginOnce() {
        return loginOnce;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPin() {
        return pin;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getProfilePictureThumb() {
        return profilePictureThumb;
    }

    public int getUserType() {
        return userType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setJkey(String jkey) {
        this.jkey = jkey;
    }

    public void setLoginOnce(int loginOnce) {
        this.loginOnce = loginOnce;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setProfilePictureThumb(String profilePictureThumb) {
        this.profilePictureThumb = profilePictureThumb;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
