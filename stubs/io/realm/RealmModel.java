/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * RealmModel: marker interface for classes that can be stored in the in-memory Realm store.
 */
package io.realm;

public interface RealmModel {
}
