/*
 * Holds one groupJid in a package-private field, read and written through its accessors.
 */
package com.taltatro.securemessengerr.network.request.group;

public class GetGroupInfoRequest {
    String groupJid;

    public String getGroupJid() {
        return groupJid;
    }

    public void setGroupJid(String groupJid) {
        this.groupJid = groupJid;
    }
}
