/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * RealmList: a java.util.List in two modes. Unmanaged (public constructor): a plain list, e.g. a
 * Gson DTO container. Managed: the list held by a stored object; adding an unmanaged object
 * manages it (upsert by primary key), and deleting an element from the store removes it here.
 * Iterators walk a snapshot.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import java.util.Set;

public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E>, RandomAccess {

    private final transient ArrayList<E> items = new ArrayList<>();
    /** The stored object holding this list; null while unmanaged. */
    transient RealmObject owner;
    transient RealmStore.Observers observers;

    public RealmList() {
    }

    private E manage(E object) {
        if (owner != null && object instanceof RealmObject && !((RealmObject) object).realmManaged)
            return RealmStore.copy(object, true);
        return object;
    }

    private void changed() {
        modCount++;
        if (owner != null)
            RealmStore.version++;
    }

    @Override
    public E get(int location) {
        synchronized (RealmStore.LOCK) {
            return items.get(location);
        }
    }

    @Override
    public int size() {
        synchronized (RealmStore.LOCK) {
            return items.size();
        }
    }

    @Override
    public boolean add(E object) {
        // A managed list changes here without a write transaction and accepts null, while Realm
        // throws IllegalStateException or IllegalArgumentException for those.
        synchronized (RealmStore.LOCK) {
            items.add(manage(object));
            changed();
            return true;
        }
    }

    @Override
    public void add(int location, E object) {
        synchronized (RealmStore.LOCK) {
            items.add(location, manage(object));
            changed();
        }
    }

    @Override
    public E set(int location, E object) {
        synchronized (RealmStore.LOCK) {
            E old = items.set(location, manage(object));
            changed();
            return old;
        }
    }

    @Override
    public E remove(int location) {
        synchronized (RealmStore.LOCK) {
            E old = items.remove(location);
            changed();
            return old;
        }
    }

    @Override
    public void clear() {
        synchronized (RealmStore.LOCK) {
            items.clear();
            changed();
        }
    }

    @Override
    public Iterator<E> iterator() {
        // Changes made during iteration go unseen, while Realm's iterator throws
        // ConcurrentModificationException when the list changes under it.
        final List<E> snapshot = items();
        return new Iterator<E>() {
            private int next;
            private E last;

            @Override
            public boolean hasNext() {
                return next < snapshot.size();
            }

            @Override
            public E next() {
                if (next >= snapshot.size())
                    throw new NoSuchElementException();
                return last = snapshot.get(next++);
            }

            @Override
            public void remove() {
                if (last == null)
                    throw new IllegalStateException();
                synchronized (RealmStore.LOCK) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) == last) {
                            items.remove(i);
                            changed();
                            break;
                        }
                    }
                }
                last = null;
            }
        };
    }

    /** Snapshot of the elements. */
    List<E> items() {
        synchronized (RealmStore.LOCK) {
            return new ArrayList<>(items);
        }
    }

    /** Rows for a query on this list: its elements in list order, none once the owner is deleted. */
    List<E> queryItems() {
        return isValid() ? items() : new ArrayList<E>();
    }

    /** Store use: new contents of a managed list (elements already managed). */
    void replaceItems(List<E> contents) {
        synchronized (RealmStore.LOCK) {
            items.clear();
            items.addAll(contents);
            changed();
        }
    }

    /** Store use: drops deleted objects. */
    void removeItems(Set<Object> gone) {
        synchronized (RealmStore.LOCK) {
            if (items.removeIf(gone::contains))
                changed();
        }
    }

    public boolean isManaged() {
        return owner != null;
    }

    /** Unmanaged lists are always valid; a managed one until its owner is deleted. */
    public boolean isValid() {
        return owner == null || !owner.realmDeleted;
    }

    /** A query over the elements, keeping list order. */
    public RealmQuery<E> where() {
        // Unmanaged lists are allowed here too, while Realm throws UnsupportedOperationException
        // for them.
        return new RealmQuery<>(this);
    }

    /** Throws IndexOutOfBoundsException when empty, as Realm does. */
    public E first() {
        synchronized (RealmStore.LOCK) {
            if (items.isEmpty())
                throw new IndexOutOfBoundsException("The list is empty.");
            return items.get(0);
        }
    }

    /** Throws IndexOutOfBoundsException when empty, as Realm does. */
    public E last() {
        synchronized (RealmStore.LOCK) {
            if (items.isEmpty())
                throw new IndexOutOfBoundsException("The list is empty.");
            return items.get(items.size() - 1);
        }
    }

    /** Deletes every element from the store (which also empties this list); true if any. */
    public boolean deleteAllFromRealm() {
        // Unmanaged lists are not refused here, while Realm throws UnsupportedOperationException
        // for them.
        List<E> all = items();
        RealmStore.delete(all);
        return !all.isEmpty();
    }
}
