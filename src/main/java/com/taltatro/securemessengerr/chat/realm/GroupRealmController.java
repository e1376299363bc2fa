package com.taltatro.securemessengerr.chat.realm;

import com.taltatro.securemessengerr.chat.group.GroupDetails;
import com.taltatro.securemessengerr.chat.group.GroupMember;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.network.response.group.CreatedAt;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;
import com.taltatro.securemessengerr.network.response.group.GroupUser;
import com.taltatro.securemessengerr.network.response.group.Member;
import com.taltatro.securemessengerr.network.response.group.User;

import io.realm.RealmList;
import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * This is class act as a controller for all local realm (db) operations regarding group. All
 * methods are used to perform specific action to locate, add, remove, update or delete remote
 * object representation to local db.
 */
public class GroupRealmController {
    /**
     * Main initial realm variable
     */
    public Realm realm;

    /**
     * Class constructor overloaded method 1
     */
    public GroupRealmController() {
        // Uses the Realm from RealmHelper; the second constructor uses the caller's instance for
        // every operation instead.
        this.realm = RealmHelper.getRealm();
    }

    /**
     * Class constructor overloaded method 2
     *
     * @param realm Realm instance variable
     */
    public GroupRealmController(Realm realm) {
        this.realm = realm;
    }

    //-----------------------------------------------------------------------Group Methods Start---------------------------------------------------------------------------

    /**
     * Function to find a specific group object from local db group table with specified group jid
     *
     * @param groupJid String group unique id
     * @return GroupInfo group object
     */
    public GroupInfo findGroup(String groupJid) {
        if (Validator.isBlank(groupJid))
            return null;

        try {
            // The existence check and the fetch both match the jid exactly as passed.
            if (groupExists(groupJid, realm)) {
                return realm.where(GroupInfo.class).equalTo("groupJid", groupJid).findFirst();
            }

        } catch (Exception e) {
            LogUtil.error("RCG", e.toString());
        }

        return null;
    }

    /**
     * Function to rename a specific group object in local db group table with specified group jid
     *
     * @param groupJid String group unique id
     * @param newName  String new group name
     * @return GroupInfo renamed group object
     */
    public GroupInfo renameGroup(String groupJid, String newName) {
        // The empty-jid check comes before the setup call so an empty jid returns without touching
        // realm. newName is not checked and is stored as given.
        if (Validator.isBlank(groupJid))
            return null;

        if (!realm.isInTransaction()) {
            realm.beginTransaction();
        }
        GroupInfo groupInfo = null;

        try {
            if (groupExists(groupJid, realm)) {
                groupInfo = realm.where(GroupInfo.class).equalTo("groupJid", groupJid).findFirst();
                groupInfo.setGroupName(newName);
            }

        } catch (Exception e) {
            LogUtil.error("RCG", e.toString());
        } finally {
            if (!realm.isClosed())
                realm.commitTransaction();
        }
        // Null when the group is absent or an exception was logged.
        return groupInfo;
    }

    /**
     * Function to get all groups list from local db group table
     *
     * @return RealmList<GroupInfo> realm list of groups
     */
    public RealmList<GroupInfo> getAllGroups() {
        // Always returns a list, never null: empty when there are no groups or the read fails.
        RealmList<GroupInfo> list = new RealmList<>();
        try {
            if (hasAnyGroup(realm)) {
                list.addAll(realm.where(GroupInfo.class).findAll());
            }
        } catch (Exception e) {
            LogUtil.error("RCG", e.toString());
        }
        return list;
    }

    /**
     * Function to set specific group profile picture by group jid
     *
     * @param groupJid            String unique group id
     * @param groupProfilePicture String url
     * @param profilePictureThumb String micro thumb profile picture url
     */
    public void setGroupPicture(String groupJid, String groupProfilePicture, String profilePictureThumb) {
        // All three values must be non-empty; otherwise the group is left unchanged.
        if (Validator.isBlank(groupJid) || Validator.isBlank(groupProfilePicture) || Validator.isBlank(profilePictureThumb))
            return;

        if (!realm.isInTransaction()) {
            realm.beginTransaction();
        }

        try {
            if (groupExists(groupJid, realm)) {
                final GroupInfo groupInfo = realm.where(GroupInfo.class).equalTo("groupJid", groupJid).findFirst();

                groupInfo.setProfilePicture(groupProfilePicture);
                groupInfo.setProfilePictureThumb(profilePictureThumb);
            }
        } catch (Exception e) {
            LogUtil.error("RCG", e.toString());
        } finally {
            if (!realm.isClosed())
                realm.commitTransaction();
        }
    }

    /**
     * Function to save group in local db
     *
     * @param groupInfo GroupInfo object to be saved in local db
     * @return boolean status
     */
    public boolean saveGroup(GroupInfo groupInfo) {
        // Both name and jid must be non-empty, or nothing is saved and false is returned.
        if (groupInfo == null || Validator.isBlank(groupInfo.getGroupName())
                || Validator.isBlank(groupInfo.getGroupJid()))
            return false;

        if (!realm.isInTransaction()) {
            realm.beginTransaction();
        }

        try {
            realm.copyToRealmOrUpdate(groupInfo);

            // Runs only after the write above returns without throwing, so the callback never
            // fires for a failed save.
            MessageHelper.onGroupSaved(groupInfo.getGroupJid());

            LogUtil.info("RealmControllerGroup", groupInfo.getGroupJid()
                    + ", " + groupInfo.getGroupName() + " saved in local db");
        } catch (Exception e) {
            LogUtil.error("RCG", e.toString());
            // The finally block still runs before this false is returned.
            return false;
        } finally {
            if (!realm.isClosed())
                realm.commitTransaction();
        }
        return true;
    }

    /**
     * Function to check if there is any group exist in local db group table
     *
     * @param realm Realm instance realm to retrieve output from
     * @return boolean status
     */
    public boolean hasAnyGroup(Realm realm) {
        // Uses the realm passed in, not the field, so callers can check on another instance.
        return realm.where(GroupInfo.class).findFirst() != null;
    }

    /**
     * Function to check if group object exists in local db group table
     *
     * @param groupJid String group unique id
     * @param realm    Realm instance realm to retrieve output from
     * @return boolean status
     */
    public boolean groupExists(String groupJid, Realm realm) {
        RealmQuery<GroupInfo> query = null;

        try {
            // The jid is matched as passed, the same way callers fetch it.
            query = realm.where(GroupInfo.class).equalTo("groupJid", groupJid);
        } catch (Exception e) {
            LogUtil.error("RCG", e.toString());
        }
        return query.count() != 0;
    }

    /**
     * Function to delete all data from the local db group related tables
     */
    public void clearGroupTables() {
        try {
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }
            // All seven deletes share one try: if one throws, the tables after it are left as they
            // were.
            realm.delete(GroupInfo.class);
            realm.delete(CreatedAt.class);
            realm.delete(GroupUser.class);
            realm.delete(Member.class);
            realm.delete(User.class);
            realm.delete(GroupMember.class);
            realm.delete(GroupDetails.class);

        } catch (Exception e) {
            LogUtil.error("RCG", e.toString());
        } finally {
            if (!realm.isClosed())
                realm.commitTransaction();
        }
    }

    /**
     * Function to delete all group users of the group at specified group jid
     *
     * @param groupJid String unique id of group
     */
    public void clearGroupUsers(String groupJid) {
        if (Validator.isBlank(groupJid))
            return;
        try {
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }
            if (groupExists(groupJid, realm)) {
                GroupInfo groupInfo = realm.where(GroupInfo.class).equalTo("groupJid", groupJid).findFirst();
                // Only this group's user list is affected; the group row itself stays.
                groupInfo.getGroupUsers().deleteAllFromRealm();
            }
        } catch (Exception e) {
            LogUtil.error("RCG", e.toString());
        } finally {
            if (!realm.isClosed() && realm.isInTransaction())
                realm.commitTransaction();
        }
    }

    /**
     * Function to check if user is group admin in group member table at specified group jid
     *
     * @param groupJid String group unique id
     * @param userJid  String user unique id
     * @return boolean status
     */
    public boolean isGroupAdmin(String groupJid, String userJid) {
        // Only groupJid is checked for emptiness; userJid goes into the query as given.
        if (Validator.isBlank(groupJid))
            return false;
        long count = 0;

        try {
            if (groupExists(groupJid, realm)) {
                // Matches the same role string that setGroupUserRole writes, so a user promoted
                // there counts as admin here.
                count = realm.where(GroupInfo.class).equalTo("groupJid", groupJid).findFirst().
                        getGroupUsers().where().equalTo("role", Constants.MemberType.admins.toString()).findAll()
                        .where().equalTo("user.jid", userJid).count();
            }
        } catch (Exception e) {
            LogUtil.error("RCG", e.toString());
        }
        // False also when the group is absent or the query threw.
        return count > 0;
    }

    /**
     * Function to check if user is group mamber in group member table at specified group jid
     *
     * @param groupJid String group unique id
     * @param userJid  String user unique id
     * @return boolean status
     */
    public boolean isGroupMember(String groupJid, String userJid) {
        // Unlike isGroupAdmin, an empty userJid also returns false here.
        if (Validator.isBlank(groupJid) || Validator.isBlank(userJid))
            return false;

        long count = 0;

        try {
            if (groupExists(groupJid, realm)) {
                count = realm.where(GroupInfo.class).equalTo("groupJid", groupJid).findFirst().
                        getGroupUsers().where().
                        equalTo("user.jid", userJid).count();
            }
        } catch (Exception e) {
            LogUtil.error("RCG", e.toString());
        }
        return count > 0;
    }

    //----------------------------------------------------------------------Group Methods End----------------------------------------------------------------------------

    //---------------------------------------------------------------------Group Member Methods Start--------------------------------------------------------------------

    /**
     * Function to find the created time of the specified user in the group
     *
     * @param groupJid String group unique id
     * @param userJid  String user unique id
     * @return String date
     */
    public String getGroupUserCreatedAt(String groupJid, String userJid) {
        if (Validator.isBlank(groupJid))
            return "";

        // An empty userJid falls back to the current user's jid, formatted by MessageHelper.
        if (Validator.isBlank(userJid))
            userJid = MessageHelper.stripResource(Prefs.getUserProfile().getJid());

        try {
            if (groupExists(groupJid, realm)) {
                GroupUser user = realm.where(GroupInfo.class).equalTo("groupJid", groupJid).findFirst().getGroupUsers()
                        .where().equalTo("user.jid", userJid).findFirst();
                if (user != null) {
                    // A missing createdAt throws inside the try and ends in the "" return below.
                    return user.getCreatedAt().getDate();
                }
            }
        } catch (Exception e) {
            LogUtil.error("RCG", e.toString());
        }
        // "" covers an empty groupJid, a missing group or user, and any logged exception alike.
        return "";
    }

    /**
     * Function to find a specific group user from group user table
     *
     * @param groupJid String group unique id
     * @param userJid  String user unique id
     * @return GroupUser group user object
     */
    public GroupUser findGroupUser(String groupJid, String userJid) {
        if (Validator.isBlank(groupJid))
            return null;

        try {
            if (groupExists(groupJid, realm)) {
                // Null when the group or user is absent, or on error.
                return realm.where(GroupInfo.class).equalTo("groupJid", groupJid).findFirst().
                        getGroupUsers().where().
                        equalTo("user.jid", userJid).findFirst();
            }

        } catch (Exception e) {
            LogUtil.error("RCG", e.toString());
        }

        return null;
    }

    /**
     * Function to delete group object from local db Group tables
     *
     * @param groupJid String to get target group at local db group table
     * @return boolean status
     */
    public boolean deleteGroup(String groupJid) {
        if (Validator.isBlank(groupJid))
            return false;

        if (!realm.isInTransaction()) {
            realm.beginTransaction();
        }

        try {
            if (groupExists(groupJid, realm)) {
                final GroupInfo group = realm.where(GroupInfo.class).equalTo("groupJid", groupJid).findFirst();
                if (group != null)
                    group.deleteFromRealm();
            }

        } catch (Exception e) {
            LogUtil.error("RCG", e.toString());
            return false;
        } finally {
            if (!realm.isClosed())
                realm.commitTransaction();
        }
        // True also when no such group existed; false only when an exception was caught.
        return true;
    }

    /**
     * Function to delete user object from local db group_user tables
     *
     * @param groupJid String to get target group at local db group table
     * @param userJid  String to delete target user at local db group table
     * @return boolean status
     */
    public boolean removeGroupUser(String groupJid, String userJid) {
        if (Validator.isBlank(groupJid) || Validator.isBlank(userJid))
            return false;

        if (!realm.isInTransaction()) {
            realm.beginTransaction();
        }

        try {
            if (groupExists(groupJid, realm)) {
                final GroupUser user = realm.where(GroupInfo.class).equalTo("groupJid", groupJid).findFirst()
                        .getGroupUsers().where().equalTo("user.jid", userJid).findFirst();
                if (user != null)
                    user.deleteFromRealm();
            }
        } catch (Exception e) {
            LogUtil.error("RCG", e.toString());
            return false;
        } finally {
            if (!realm.isClosed())
                realm.commitTransaction();

        }
        // True even if the user was not in the group; only a caught exception yields false.
        return true;
    }

    /**
     * Function to set specific group user role to admin
     *
     * @param groupJid String group unique id
     * @param userJid  String user unique id
     * @return boolean status
     */
    public boolean setGroupUserRole(String groupJid, String userJid) {
        if (Validator.isBlank(groupJid) || Validator.isBlank(userJid))
            return false;

        if (!realm.isInTransaction()) {
            realm.beginTransaction();
        }

        try {
            if (groupExists(groupJid, realm)) {
                final GroupUser user = realm.where(GroupInfo.class).equalTo("groupJid", groupJid).findFirst().
                        getGroupUsers().where().equalTo("user.jid", userJid).findFirst();

                if (user != null)
                    user.setRole(Constants.MemberType.admins.toString());
            }
        } catch (Exception e) {
            LogUtil.error("RCG", e.toString());
            return false;
        } finally {
            if (!realm.isClosed())
                realm.commitTransaction();
        }
        // True even when the user was not found and nothing changed.
        return true;
    }
    //---------------------------------------------------------------------Group Member Methods End----------------------------------------------------------------------
}
