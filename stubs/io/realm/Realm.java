/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * Realm: per-thread handle on the one process-wide in-memory store (RealmStore). Instances are
 * reference counted per thread as getDefaultInstance/close do in Realm, but the store outlives
 * every close, so no data is lost. Writes take one global write lock; a commit makes RealmResults
 * re-evaluate and posts change notifications to the main looper.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;

public class Realm implements Closeable {

    private static final ThreadLocal<Realm> THREAD_INSTANCE = new ThreadLocal<>();
    private static volatile RealmConfiguration defaultConfiguration;
    private static java.io.File filesDir;

    private int referenceCount;

    private Realm() {
    }

    /**
     * Idempotent; sets a default configuration when none was set yet. Realm keeps its data in the
     * app's files folder: an app started on another folder (a new install) starts empty.
     */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null)
            defaultConfiguration = new RealmConfiguration.Builder().build();
        java.io.File dir = context.getFilesDir();
        if (filesDir != null && !filesDir.equals(dir))
            RealmStore.reset();
        filesDir = dir;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** The calling thread's instance; each call adds one reference that close() releases. */
    public static Realm getDefaultInstance() {
        // Nothing here checks for a default configuration, so this works before Realm.init, while
        // Realm throws IllegalStateException when none is set.
        Realm realm = THREAD_INSTANCE.get();
        if (realm == null) {
            realm = new Realm();
            THREAD_INSTANCE.set(realm);
        }
        synchronized (realm) {
            realm.referenceCount++;
        }
        return realm;
    }

    @Override
    public void close() {
        synchronized (this) {
            if (referenceCount > 0)
                referenceCount--;
        }
    }

    /**
     * True when every reference was closed. An instance stays usable after that (the store is
     * shared), and reports open while the calling thread is in a write transaction, so that the
     * usual "if (!isClosed()) commitTransaction()" can never leave the write lock held.
     */
    public boolean isClosed() {
        synchronized (this) {
            return referenceCount == 0 && !isInTransaction();
        }
    }

    /** True while the calling thread holds the global write lock. */
    public boolean isInTransaction() {
        return RealmStore.WRITE.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        if (isInTransaction())
            throw new IllegalStateException("The Realm is already in a write transaction");
        RealmStore.WRITE.lock();
    }

    /** Publishes the writes and releases the write lock; a no-op outside a transaction. */
    public void commitTransaction() {
        // Realm throws IllegalStateException when committing with no transaction open; here it
        // just returns.
        if (!isInTransaction())
            return;
        RealmStore.bump();
        RealmStore.WRITE.unlock();
        RealmStore.committed();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** Returns a new managed copy; the argument stays unmanaged. Duplicate primary keys throw. */
    public <E extends RealmModel> E copyToRealm(E object) {
        // No write transaction is checked here or in the other writes below, while Realm throws
        // IllegalStateException when data is changed outside one.
        if (object == null)
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        return RealmStore.copy(object, false);
    }

    /** Updates the stored object with the same primary key in place (same instance), or inserts. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (object == null)
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        if (!RealmStore.hasPrimaryKey(object.getClass()))
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        return RealmStore.copy(object, true);
    }

    /** Like copyToRealmOrUpdate without returning the object; classes without a key are inserted. */
    public void insertOrUpdate(RealmModel object) {
        if (object == null)
            throw new IllegalArgumentException("Null object cannot be inserted into Realm.");
        RealmStore.copy(object, true);
    }

    /** Creates a managed object with this primary key; its RealmList fields start empty. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return RealmStore.createObject(clazz, primaryKeyValue);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        RealmStore.deleteAll(clazz);
    }

    public void deleteAll() {
        RealmStore.deleteAll();
    }
}
