/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * RealmObject: base class of the app's models. A managed instance is one owned by the in-memory
 * store (RealmStore); its bookkeeping fields are transient so Gson and the store's own field copy
 * skip them.
 */
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {

    /** Owned by the store (made by copyToRealm, createObject, or adding to a managed list). */
    transient boolean realmManaged;
    /** Deleted from the store: isValid() is false from then on. */
    transient boolean realmDeleted;
    /** The primary key it was stored under: Realm refuses to change a managed object's key. */
    transient Object realmKey;
    transient RealmStore.Observers realmObservers;

    /** Deletes this managed object; it leaves its table and every managed RealmList holding it. */
    public final void deleteFromRealm() {
        if (!realmManaged)
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        if (realmDeleted)
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        // No write transaction is checked here, while Realm throws IllegalStateException when an
        // object is deleted outside one.
        RealmStore.delete(Collections.singletonList(this));
    }

    /** False once deleted; unmanaged objects are always valid. */
    public final boolean isValid() {
        return !realmDeleted;
    }

    public final boolean isManaged() {
        return realmManaged;
    }

    /** The listener runs on the main looper after a commit changed this object or deleted it. */
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        RealmStore.addListener(this, listener);
    }

    public final void removeAllChangeListeners() {
        RealmStore.removeListener(this, null);
    }
}
