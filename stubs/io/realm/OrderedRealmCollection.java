/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * OrderedRealmCollection: the ordered collection type shared by RealmResults and RealmList.
 */
package io.realm;

import java.util.List;

/**
 * Declares none of Realm's own methods, such as first or sort; it only extends List.
 */
public interface OrderedRealmCollection<E> extends List<E> {
}
