/*
 * Declares the Realm schema of a group row: groupJid is the primary key, so Realm refuses a second
 * row with the same jid, and participants and admins are two separate RealmLists of GroupMember
 * rows.
 */
package com.taltatro.securemessengerr.chat.group;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored group record keyed by its room jid, with its participants and admins. The app now
 * only clears this table (GroupRealmController.clearGroupTables); groups are kept as GroupInfo.
 */
public class GroupDetails extends RealmObject {
    @PrimaryKey
    private String groupJid;
    private String groupName;
    private String profilePic;
    private String description;
    private int company_id;
    private int group_table_id;
    private boolean isAdmin;
    private boolean isCreatedOnServer;
    private RealmList<GroupMember> lstParticipants;
    private RealmList<GroupMember> lstAdmins;
}
