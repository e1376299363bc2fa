/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * RealmChangeListener: callback run on the main looper after a commit changed the watched object
 * or collection.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
