/*
 * Holds a group name, a description and a list of Member entries, each written by its setter and
 * read back by its getter. Unset fields stay null. setMembers keeps the caller's list reference,
 * so later edits to that list change this request.
 */
package com.taltatro.securemessengerr.network.request.group;

import com.taltatro.securemessengerr.network.response.group.Member;

import java.util.List;

public class CreateGroupRequest {

    private List<Member> members;
    private String description;
    private String groupName;

    public String getDescription() {
        return description;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<Member> getMembers() {
        return members;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }
}
