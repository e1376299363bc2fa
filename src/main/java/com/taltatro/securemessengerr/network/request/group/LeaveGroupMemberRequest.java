/*
 * Pairs a groupJid with a RealmList of Member entries; unlike the add request, its members are
 * Member rather than GroupUser.
 */
package com.taltatro.securemessengerr.network.request.group;

import com.taltatro.securemessengerr.network.response.group.Member;

import io.realm.RealmList;

public class LeaveGroupMemberRequest {

    private String groupJid;
    private RealmList<Member> members;

    public RealmList<Member> getMembers() {
        return members;
    }

    /**
     * Reads groupJid under the name groupJid(), not getGroupJid().
     */
    public String groupJid() {
        return groupJid;
    }

    public void setGroupJid(String groupJid) {
        this.groupJid = groupJid;
    }

    public void setMembers(RealmList<Member> members) {
        this.members = members;
    }
}
