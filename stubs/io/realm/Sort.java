/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * Sort: sort order for findAllSorted and RealmResults.sort.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
