/*
 * Pairs a groupJid with a RealmList of GroupUser members, both set through setters and null until
 * then.
 */
package com.taltatro.securemessengerr.network.request.group;

import com.taltatro.securemessengerr.network.response.group.GroupUser;

import io.realm.RealmList;

public class AddGroupMemberRequest {

    private String groupJid;
    private RealmList<GroupUser> members;

    public RealmList<GroupUser> getMembers() {
        return members;
    }

    /**
     * This read accessor is named groupJid() instead of getGroupJid(), so callers must use that
     * name.
     */
    public String groupJid() {
        return groupJid;
    }

    public void setGroupJid(String groupJid) {
        this.groupJid = groupJid;
    }

    public void setMembers(RealmList<GroupUser> members) {
        this.members = members;
    }
}
