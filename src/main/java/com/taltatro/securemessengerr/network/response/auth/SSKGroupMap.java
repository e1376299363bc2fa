/*
 * Mutable pair of a groupId and an ssk string. It has a no-argument constructor and setters, so it
 * can be built empty and then filled.
 */
package com.taltatro.securemessengerr.network.response.auth;

public class SSKGroupMap {
    private String groupId;
    private String ssk;

    public SSKGroupMap() {
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSsk() {
        return ssk;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSsk(String ssk) {
        this.ssk = ssk;
    }
}
