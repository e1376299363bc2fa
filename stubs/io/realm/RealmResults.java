/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * RealmResults: live result of a RealmQuery. The query (and sort) is re-run whenever the store
 * version moved since the last evaluation; iterators walk a snapshot, so loops may write to or
 * delete the rows they walk. Listeners run on the main looper when the rows or their field
 * values changed after a commit.
 */
package io.realm;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class RealmResults<E> extends java.util.AbstractList<E> implements OrderedRealmCollection<E> {

    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private volatile List<E> rows = Collections.emptyList();
    private volatile long evaluatedVersion = -1;
    final RealmStore.Observers observers = new RealmStore.Observers();

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    /** The current rows, re-evaluated when the store changed; the returned list is never modified. */
    List<E> rows() {
        // In Realm, results move to a new version only when the owning thread's Realm refreshes,
        // but here a commit from any thread shows on the next read.
        long v = RealmStore.version;
        if (v != evaluatedVersion) {
            List<E> fresh = query.evaluate();
            if (sortField != null)
                RealmStore.sort(fresh, sortField, sortOrder);
            rows = Collections.unmodifiableList(fresh);
            evaluatedVersion = v;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    @Override
    public ListIterator<E> listIterator() {
        return rows().listIterator();
    }

    @Override
    public ListIterator<E> listIterator(int location) {
        return rows().listIterator(location);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        RealmStore.addListener(this, listener);
    }

    public void removeAllChangeListeners() {
        RealmStore.removeListener(this, null);
    }

    /** The store outlives every Realm.close(), so results stay valid. */
    public boolean isValid() {
        // In Realm this returns false once the Realm the results came from is closed, but in this
        // stub it is always true.
        return true;
    }

    /** A query over these results (live as well). */
    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(new RealmQuery<E>(this), fieldName, sortOrder);
    }

    /** Throws IndexOutOfBoundsException when empty, as Realm does. */
    public E first() {
        List<E> r = rows();
        if (r.isEmpty())
            throw new IndexOutOfBoundsException("No results were found.");
        return r.get(0);
    }

    /** Throws IndexOutOfBoundsException when empty, as Realm does. */
    public E last() {
        List<E> r = rows();
        if (r.isEmpty())
            throw new IndexOutOfBoundsException("No results were found.");
        return r.get(r.size() - 1);
    }

    /** Deletes every current row from the store; true if there was any. */
    public boolean deleteAllFromRealm() {
        // Realm throws IllegalStateException when this runs outside a write transaction, but this
        // stub deletes without checking.
        List<E> r = rows();
        RealmStore.delete(r);
        return !r.isEmpty();
    }
}
