package com.taltatro.securemessengerr.chat.group;

import io.realm.RealmObject;

/**
 * Realm-stored entry of GroupDetails' participant and admin lists. The app now only clears this
 * table (GroupRealmController.clearGroupTables).
 */
public class GroupMember extends RealmObject {
}
