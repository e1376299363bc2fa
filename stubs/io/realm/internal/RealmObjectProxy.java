/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * RealmObjectProxy: the interface Realm's generated proxies implement. The in-memory store uses
 * no proxies, so nothing implements it; model constructors only test for it with instanceof.
 */
package io.realm.internal;

/**
 * Unlike Realm's interface, lacks realm$getProxyState.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
