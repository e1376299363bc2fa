/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * RealmException: general failure of the in-memory Realm store (bad model class, reflection).
 */
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
