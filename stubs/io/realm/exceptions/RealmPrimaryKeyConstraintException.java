/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * RealmPrimaryKeyConstraintException: thrown by copyToRealm/createObject when a row with the same
 * primary key is already stored.
 */
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}
