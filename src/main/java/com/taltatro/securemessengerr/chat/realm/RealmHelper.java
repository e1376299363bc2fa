/*
 * Holds the app's Realm setup in static state. init installs a chat.realm configuration as Realm's
 * process-wide default, so getRealm reaches chat.realm only after init has run. init and
 * getUiRealm share the uiRealm field under the class lock, and the field is opened again after
 * close.
 */
package com.taltatro.securemessengerr.chat.realm;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Opens and closes the app's Realm. init sets the default configuration and keeps one shared
 * instance open for the UI thread until close. getRealm returns the default instance of the
 * calling thread; Realm counts these per thread, so a caller that closes its own instance does
 * not close one that another caller on that thread still holds.
 */
public class RealmHelper {

    private static final String DATABASE_NAME = "chat.realm";

    private static RealmConfiguration configuration;

    /**
     * The instance opened by init on the main thread and kept until close.
     */
    private static Realm uiRealm;

    /**
     * Safe to call again: the configuration is set once, and the shared instance is opened again
     * only after close.
     */
    public static synchronized void init() {
        if (configuration == null) {
            // With a schema change and no migration, Realm deletes the whole file, and every
            // stored chat with it, rather than failing to open.
            configuration = new RealmConfiguration.Builder()
                    .name(DATABASE_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();
            Realm.setDefaultConfiguration(configuration);
        }
        if (uiRealm == null || uiRealm.isClosed()) {
            uiRealm = Realm.getDefaultInstance();
        }
    }

    /**
     * Closes the shared instance opened by init. Instances returned by getRealm are not affected.
     */
    public static synchronized void close() {
        if (uiRealm != null && !uiRealm.isClosed()) {
            uiRealm.close();
        }
        uiRealm = null;
    }

    /**
     * The default instance for the calling thread, from any thread. Pass it to closeRealm when
     * done with it on a background thread.
     */
    public static Realm getRealm() {
        // Not synchronized, and each call opens one more reference; each needs its own close, e.g.
        // two calls on one thread need two closes before that instance really closes.
        return Realm.getDefaultInstance();
    }

    /**
     * The shared instance of the main thread, opened again if close was called.
     */
    public static synchronized Realm getUiRealm() {
        if (uiRealm == null || uiRealm.isClosed()) {
            // init and getUiRealm both lock the class, so this nested call takes the lock it
            // already holds without waiting.
            init();
        }
        return uiRealm;
    }

    /**
     * Null-safe; an instance already closed is left alone.
     */
    public static void closeRealm(Realm realm) {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
