/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * RealmQuery: conditions over a model class table, a RealmList (list order kept) or a RealmResults.
 * Field names are the model's declared fields (one-level link paths like "user.jid" allowed).
 * Conditions are ANDed; or() starts a new AND group, so a.b.or().c matches (a AND b) OR c.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RealmQuery<E> {

    private interface Condition {
        boolean test(Object row);
    }

    /** A Class (its table), a RealmList or a RealmResults. */
    private final Object source;
    private final List<List<Condition>> groups = new ArrayList<>();

    RealmQuery(Object source) {
        this.source = source;
        groups.add(new ArrayList<Condition>());
    }

    /**
     * Unlike Realm, which checks the field name and type as each condition is added and throws
     * IllegalArgumentException, nothing is checked here: an unknown name throws only when the
     * query runs, and a value of another type never matches.
     */
    private RealmQuery<E> add(Condition condition) {
        groups.get(groups.size() - 1).add(condition);
        return this;
    }

    public RealmQuery<E> equalTo(final String fieldName, final String value) {
        return add(row -> RealmStore.same(RealmStore.value(row, fieldName), value));
    }

    public RealmQuery<E> equalTo(final String fieldName, final Boolean value) {
        return add(row -> RealmStore.same(RealmStore.value(row, fieldName), value));
    }

    public RealmQuery<E> equalTo(final String fieldName, final Integer value) {
        return add(row -> RealmStore.same(RealmStore.value(row, fieldName), value));
    }

    public RealmQuery<E> equalTo(final String fieldName, final Long value) {
        return add(row -> RealmStore.same(RealmStore.value(row, fieldName), value));
    }

    public RealmQuery<E> notEqualTo(final String fieldName, final String value) {
        return add(row -> !RealmStore.same(RealmStore.value(row, fieldName), value));
    }

    public RealmQuery<E> contains(final String fieldName, final String value, final Case casing) {
        return add(row -> {
            Object v = RealmStore.value(row, fieldName);
            if (!(v instanceof String) || value == null)
                return false;
            if (casing == Case.INSENSITIVE)
                return ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            return ((String) v).contains(value);
        });
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Condition>());
        return this;
    }

    private boolean matches(Object row) {
        for (List<Condition> group : groups) {
            boolean all = true;
            for (Condition c : group) {
                if (!c.test(row)) {
                    all = false;
                    break;
                }
            }
            if (all)
                return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private List<E> sourceRows() {
        if (source instanceof Class)
            return RealmStore.rows((Class<E>) source);
        if (source instanceof RealmList)
            return ((RealmList<E>) source).queryItems();
        return new ArrayList<>(((RealmResults<E>) source).rows());
    }

    /** The matching rows now, in source order. */
    List<E> evaluate() {
        List<E> out = new ArrayList<>();
        for (E row : sourceRows())
            if (matches(row))
                out.add(row);
        return out;
    }

    /** A copy with the same source and conditions, so later changes here don't reach results. */
    private RealmQuery<E> copy() {
        RealmQuery<E> q = new RealmQuery<>(source);
        q.groups.clear();
        for (List<Condition> group : groups)
            q.groups.add(new ArrayList<>(group));
        return q;
    }

    public long count() {
        return evaluate().size();
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(copy(), null, null);
    }

    /** The first match, or null. */
    public E findFirst() {
        for (E row : sourceRows())
            if (matches(row))
                return row;
        return null;
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(copy(), fieldName, sortOrder);
    }
}
