/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * RealmStore (package-private): the one process-wide in-memory object store behind Realm,
 * RealmQuery, RealmResults and RealmList. Per model class it keeps the ordered list of managed
 * instances; fields are read and written by reflection. It also holds the global write lock, the
 * store version that keeps RealmResults live, and the change notifications posted to the main
 * looper after each commit. Nothing is written to disk.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

/**
 * Realm confines each instance and its objects to one thread and throws on access from another.
 * Nothing here checks threads, so all threads share these tables and see another thread's commit
 * as soon as version moves.
 */
final class RealmStore {

    /** Guards the tables, the contents of every RealmList and the listener registry. */
    static final Object LOCK = new Object();
    /** The write transaction: held by the thread between beginTransaction and commitTransaction. */
    static final ReentrantLock WRITE = new ReentrantLock();
    /** Bumped by every structural change and every commit; RealmResults re-evaluate when it moved. */
    static volatile long version;

    private static final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private static final Map<Class<?>, Meta> metas = new ConcurrentHashMap<>();
    private static final Set<Object> observed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private static boolean deliveryPending;
    private static Handler mainHandler;

    private RealmStore() {
    }

    /** Empties the store: Realm keeps its data in the app's files folder, and this one is new. */
    static void reset() {
        synchronized (LOCK) {
            tables.clear();
            observed.clear();
            deliveryPending = false;
            mainHandler = null;
            version++;
        }
    }

    /** Persisted fields of a model class (not static, transient or @Ignore), by reflection. */
    static final class Meta {
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        final List<Field> links = new ArrayList<>();        // RealmModel and RealmList fields
        final List<Class<?>> linkTypes = new ArrayList<>(); // class a link field can point to
        Field primaryKey;
    }

    /** Listeners of one object, results or list, and the snapshot they last saw. */
    @SuppressWarnings("rawtypes")
    static final class Observers {
        final List<RealmChangeListener> listeners = new CopyOnWriteArrayList<>();
        Object seen;
    }

    /** Identity wrapper, so snapshots compare stored objects by identity. */
    private static final class Id {
        final Object o;

        Id(Object o) {
            this.o = o;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Id && ((Id) other).o == o;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(o);
        }
    }

    static Meta meta(Class<?> cls) {
        Meta m = metas.get(cls);
        if (m != null)
            return m;
        m = new Meta();
        for (Class<?> c = cls; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class))
                    continue;
                f.setAccessible(true);
                m.fields.add(f);
                m.byName.put(f.getName(), f);
                if (f.isAnnotationPresent(PrimaryKey.class))
                    m.primaryKey = f;
                if (RealmModel.class.isAssignableFrom(f.getType())) {
                    m.links.add(f);
                    m.linkTypes.add(f.getType());
                } else if (RealmList.class.isAssignableFrom(f.getType())) {
                    Type t = f.getGenericType();
                    Type arg = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : null;
                    m.links.add(f);
                    m.linkTypes.add(arg instanceof Class ? (Class<?>) arg : Object.class);
                }
            }
        }
        metas.put(cls, m);
        return m;
    }

    static boolean hasPrimaryKey(Class<?> cls) {
        return meta(cls).primaryKey != null;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString(), e);
        }
    }

    static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString(), e);
        }
    }

    /** Value of a field or a link path ("user.jid") on a row; null when a link on the way is null. */
    static Object value(Object row, String path) {
        Object o = row;
        int start = 0;
        while (o != null) {
            int dot = path.indexOf('.', start);
            String name = dot < 0 ? path.substring(start) : path.substring(start, dot);
            Field f = meta(o.getClass()).byName.get(name);
            if (f == null)
                throw new IllegalArgumentException("Invalid field name: '" + path + "' in " + o.getClass().getSimpleName());
            o = get(f, o);
            if (dot < 0)
                return o;
            start = dot + 1;
        }
        return null;
    }

    /** Equality used by queries and primary keys: numbers by value, the rest by equals. */
    static boolean same(Object a, Object b) {
        if (a == b)
            return true;
        if (a == null || b == null)
            return false;
        if (a instanceof Number && b instanceof Number)
            return compare(a, b) == 0;
        return a.equals(b);
    }

    /** Sort order: nulls first, strings ignoring case first, numbers by value. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == b)
            return 0;
        if (a == null)
            return -1;
        if (b == null)
            return 1;
        if (a instanceof String && b instanceof String) {
            int c = ((String) a).compareToIgnoreCase((String) b);
            return c != 0 ? c : ((String) a).compareTo((String) b);
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float)
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    /** Stable sort of rows by a field or link path. */
    static <E> void sort(List<E> rows, String path, Sort order) {
        List<Object[]> keyed = new ArrayList<>(rows.size());
        for (E row : rows)
            keyed.add(new Object[]{value(row, path), row});
        final int sign = order == Sort.DESCENDING ? -1 : 1;
        Collections.sort(keyed, (x, y) -> sign * compare(x[0], y[0]));
        rows.clear();
        for (Object[] k : keyed)
            rows.add(castRow(k[1]));
    }

    @SuppressWarnings("unchecked")
    private static <E> E castRow(Object o) {
        return (E) o;
    }

    private static List<RealmObject> table(Class<?> cls) {
        List<RealmObject> t = tables.get(cls);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(cls, t);
        }
        return t;
    }

    /** Snapshot of the managed instances of a class, in insertion order. */
    static <E> List<E> rows(Class<E> cls) {
        synchronized (LOCK) {
            List<E> out = new ArrayList<>();
            for (RealmObject o : table(cls))
                out.add(cls.cast(o));
            return out;
        }
    }

    /**
     * Returns the managed counterpart of src: src itself when already managed, else a new managed
     * copy (no-arg constructor + field copy, links and list elements managed recursively). With
     * update, a stored row with the same primary key is updated in place and returned; without it
     * such a row makes this throw RealmPrimaryKeyConstraintException.
     */
    static <E> E copy(E src, boolean update) {
        synchronized (LOCK) {
            E managed = castRow(copy(src, update, new IdentityHashMap<Object, Object>()));
            version++;
            return managed;
        }
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object src, boolean update, Map<Object, Object> done) {
        if (src == null)
            return null;
        if (!(src instanceof RealmObject))
            throw new IllegalArgumentException("Only RealmObject subclasses can be stored: " + src.getClass().getName());
        RealmObject o = (RealmObject) src;
        if (o.realmManaged)
            return src;
        Object already = done.get(src);
        if (already != null)
            return already;
        Class<?> cls = src.getClass();
        Meta m = meta(cls);
        RealmObject target = null;
        if (m.primaryKey != null) {
            Object key = get(m.primaryKey, src);
            target = findByPrimaryKey(cls, key);
            if (target != null && !update)
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key + " (" + cls.getSimpleName() + ")");
        }
        if (target == null) {
            target = (RealmObject) newInstance(cls);
            target.realmManaged = true;
            target.realmKey = m.primaryKey != null ? get(m.primaryKey, src) : null;
            table(cls).add(target);
        }
        done.put(src, target);
        for (Field f : m.fields) {
            Object v = get(f, src);
            if (RealmList.class.isAssignableFrom(f.getType())) {
                RealmList<Object> list = (RealmList<Object>) get(f, target);
                if (list == null || list.owner != target) {
                    list = new RealmList<>();
                    list.owner = target;
                }
                List<Object> items = new ArrayList<>();
                if (v != null)
                    for (Object e : (RealmList<Object>) v)
                        items.add(e instanceof RealmObject ? copy(e, update, done) : e);
                list.replaceItems(items);
                v = list;
            } else if (v instanceof RealmModel) {
                v = copy(v, update, done);
            }
            set(f, target, v);
        }
        return target;
    }

    private static Object newInstance(Class<?> cls) {
        try {
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Cannot create " + cls.getName() + " (needs a no-arg constructor)", e);
        }
    }

    private static RealmObject findByPrimaryKey(Class<?> cls, Object key) {
        Field pk = meta(cls).primaryKey;
        for (RealmObject row : table(cls))
            if (same(get(pk, row), key))
                return row;
        return null;
    }

    /** Creates a managed object with the given primary key; list fields start empty. */
    static <E> E createObject(Class<E> cls, Object primaryKeyValue) {
        Field pk = meta(cls).primaryKey;
        if (pk == null)
            throw new RealmException(cls.getSimpleName() + " has no @PrimaryKey");
        Object draft = newInstance(cls);
        set(pk, draft, primaryKeyValue);
        return cls.cast(copy(draft, false));
    }

    /**
     * Deletes managed objects: they turn invalid, leave their class table and every managed
     * RealmList holding them, and links to them become null. Unmanaged or deleted ones are skipped.
     */
    static void delete(Collection<?> objects) {
        synchronized (LOCK) {
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
            Set<Class<?>> kinds = new HashSet<>();
            for (Object o : objects) {
                if (o instanceof RealmObject && ((RealmObject) o).realmManaged && !((RealmObject) o).realmDeleted) {
                    gone.add(o);
                    kinds.add(o.getClass());
                }
            }
            if (gone.isEmpty())
                return;
            for (Object o : gone)
                ((RealmObject) o).realmDeleted = true;
            for (Class<?> k : kinds)
                table(k).removeIf(gone::contains);
            for (Map.Entry<Class<?>, List<RealmObject>> t : tables.entrySet()) {
                Meta m = meta(t.getKey());
                for (int i = 0; i < m.links.size(); i++) {
                    if (!canHold(m.linkTypes.get(i), kinds))
                        continue;
                    Field f = m.links.get(i);
                    for (RealmObject row : t.getValue()) {
                        Object v = get(f, row);
                        if (v instanceof RealmList)
                            ((RealmList<?>) v).removeItems(gone);
                        else if (v != null && gone.contains(v))
                            set(f, row, null);
                    }
                }
            }
            version++;
        }
    }

    private static boolean canHold(Class<?> linkType, Set<Class<?>> kinds) {
        for (Class<?> k : kinds)
            if (linkType.isAssignableFrom(k))
                return true;
        return false;
    }

    static void deleteAll(Class<?> cls) {
        delete(rows(cls));
    }

    static void deleteAll() {
        List<RealmObject> all = new ArrayList<>();
        synchronized (LOCK) {
            for (List<RealmObject> t : tables.values())
                all.addAll(t);
        }
        delete(all);
    }

    /**
     * Called by commitTransaction before it releases the write lock. A primary key set on a
     * managed object is put back: Realm's setter refuses it (throws), so the key never changes.
     */
    static void bump() {
        synchronized (LOCK) {
            for (Map.Entry<Class<?>, List<RealmObject>> t : tables.entrySet()) {
                Field pk = meta(t.getKey()).primaryKey;
                for (RealmObject row : pk == null ? Collections.<RealmObject>emptyList() : t.getValue())
                    if (!same(get(pk, row), row.realmKey))
                        set(pk, row, row.realmKey);
            }
            version++;
        }
    }

    /** Called by commitTransaction after it released the write lock. */
    static void committed() {
        synchronized (LOCK) {
            if (observed.isEmpty() || deliveryPending)
                return;
            deliveryPending = true;
            if (mainHandler == null)
                mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(RealmStore::deliver);
        }
    }

    // ---- change listeners ----

    private static Observers observersOf(Object target, boolean create) {
        if (target instanceof RealmObject) {
            RealmObject o = (RealmObject) target;
            if (o.realmObservers == null && create)
                o.realmObservers = new Observers();
            return o.realmObservers;
        }
        if (target instanceof RealmResults)
            return ((RealmResults<?>) target).observers;
        RealmList<?> list = (RealmList<?>) target;
        if (list.observers == null && create)
            list.observers = new Observers();
        return list.observers;
    }

    /**
     * Realm throws IllegalStateException when a listener is added on a thread without a Looper,
     * and it runs each listener on its own thread's looper. Here any thread may register, and
     * every listener runs on the main looper.
     */
    static void addListener(Object target, RealmChangeListener<?> listener) {
        if (listener == null)
            throw new IllegalArgumentException("Listener should not be null");
        Observers obs = observersOf(target, true);
        if (obs.listeners.isEmpty())
            obs.seen = snapshot(target);
        obs.listeners.add(listener);
        synchronized (LOCK) {
            observed.add(target);
        }
    }

    /** Removes one listener, or all of them when listener is null. */
    static void removeListener(Object target, RealmChangeListener<?> listener) {
        Observers obs = observersOf(target, false);
        if (obs == null)
            return;
        if (listener == null)
            obs.listeners.clear();
        else
            obs.listeners.remove(listener);
        if (obs.listeners.isEmpty()) {
            synchronized (LOCK) {
                observed.remove(target);
            }
        }
    }

    /** Runs on the main looper: fires the listeners whose object or collection changed. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver() {
        List<Object> targets;
        synchronized (LOCK) {
            deliveryPending = false;
            // A write in progress on another thread posts again when it commits.
            if (WRITE.isLocked() && !WRITE.isHeldByCurrentThread())
                return;
            targets = new ArrayList<>(observed);
        }
        for (Object target : targets) {
            Observers obs = observersOf(target, false);
            if (obs == null || obs.listeners.isEmpty())
                continue;
            Object now = snapshot(target);
            if (now.equals(obs.seen))
                continue;
            obs.seen = now;
            for (RealmChangeListener l : obs.listeners)
                l.onChange(target);
        }
    }

    /** What a listener compares: identity and field values, of the object or of each element. */
    private static Object snapshot(Object target) {
        if (target instanceof RealmModel)
            return objectSnapshot(target, true);
        List<?> items = target instanceof RealmResults ? ((RealmResults<?>) target).rows() : ((RealmList<?>) target).items();
        List<Object> out = new ArrayList<>(items.size() * 2);
        for (Object e : items) {
            out.add(new Id(e));
            out.add(e instanceof RealmModel ? objectSnapshot(e, true) : e);
        }
        return out;
    }

    /** Field values of one object; links by identity (plus their own values when deep). */
    private static List<Object> objectSnapshot(Object o, boolean deep) {
        List<Object> out = new ArrayList<>();
        out.add(o instanceof RealmObject && ((RealmObject) o).realmDeleted);
        for (Field f : meta(o.getClass()).fields) {
            Object v = get(f, o);
            if (v instanceof RealmModel) {
                out.add(new Id(v));
                if (deep)
                    out.add(objectSnapshot(v, false));
            } else if (v instanceof RealmList) {
                List<Object> ids = new ArrayList<>();
                for (Object e : ((RealmList<?>) v).items())
                    ids.add(new Id(e));
                out.add(ids);
            } else {
                out.add(v);
            }
        }
        return out;
    }
}
