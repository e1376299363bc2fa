/*
 * Backs the GroupUser model with a row of the class_GroupUser table that has eight columns: two
 * strings (jid, role), three ints (id, groupId, userId) and links to User, CreatedAt and
 * ThreadDeletedAt. Each instance routes its realmGet$/realmSet$ accessors through a ProxyState and
 * the column indexes in a ColumnInfo, and a() fills both in, so a() must run before any accessor.
 * The static methods move objects into a Realm (copy, copyOrUpdate, insert, insertOrUpdate and the
 * JSON builders). They recurse into the three linked proxies and share one identity cache, so each
 * source object maps to a single row. createDetachedCopy goes the other way, while
 * createRealmObjectSchema and validateTable declare and check the same eight columns.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.taltatro.securemessengerr.network.response.group.CreatedAt;
import com.taltatro.securemessengerr.network.response.group.GroupUser;
import com.taltatro.securemessengerr.network.response.group.ThreadDeletedAt;
import com.taltatro.securemessengerr.network.response.group.User;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupUserRealmProxy extends GroupUser
        implements RealmObjectProxy, GroupUserRealmProxyInterface {

    /**
     * Holds the field names in declaration order. The list is wrapped unmodifiable, so a caller of
     * getFieldNames that tries to add or remove a name gets an UnsupportedOperationException
     * instead of changing the shared static list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("jid");
        fieldNames.add("id");
        fieldNames.add("groupId");
        fieldNames.add("userId");
        fieldNames.add("role");
        fieldNames.add("user");
        fieldNames.add("createdAt");
        fieldNames.add("threadDeletedAt");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Holds the column indexes for the bound table. It stays null until a() casts and stores the
     * context's c(), so every getter and setter depends on a() having run first.
     */
    private ColumnInfo columnInfo;
    /**
     * Links this instance to its Realm and row. It is null until a() creates it, and a() uses that
     * null as its run-once guard.
     */
    private ProxyState<GroupUser> proxyState;

    /**
     * Caches the column index of each of the eight fields, so accessors can address a cell by
     * index instead of looking a column up by name on every call.
     */
    static final class ColumnInfo extends io.realm.internal.ColumnInfo {

        /**
         * Each index is resolved once by the constructor below and then passed unchanged to the
         * row calls in the accessors and to the native writes in the insert methods.
         */
        long jidIndex;
        long idIndex;
        long groupIdIndex;
        long userIdIndex;
        long roleIndex;
        long userIndex;
        long createdAtIndex;
        long threadDeletedAtIndex;

        /**
         * Resolves each index by column name and expected field type against the given table. The
         * 8 passed to super equals the number of columns registered below, so adding a field means
         * raising this count together with a new addColumnDetails line.
         */
        ColumnInfo(SharedRealm realm, Table table) {
            super(8);
            this.jidIndex = addColumnDetails(table, "jid", RealmFieldType.STRING);
            this.idIndex = addColumnDetails(table, "id", RealmFieldType.INTEGER);
            this.groupIdIndex = addColumnDetails(table, "groupId", RealmFieldType.INTEGER);
            this.userIdIndex = addColumnDetails(table, "userId", RealmFieldType.INTEGER);
            this.roleIndex = addColumnDetails(table, "role", RealmFieldType.STRING);
            this.userIndex = addColumnDetails(table, "user", RealmFieldType.OBJECT);
            this.createdAtIndex = addColumnDetails(table, "createdAt", RealmFieldType.OBJECT);
            this.threadDeletedAtIndex = addColumnDetails(table, "threadDeletedAt", RealmFieldType.OBJECT);
        }

        /**
         * Used by copy(boolean). The base constructor receives the mutability flag, and copy(src,
         * this) then carries over all eight indexes from src.
         */
        ColumnInfo(io.realm.internal.ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new ColumnInfo with the same indexes and the requested mutability, going
         * through the copy constructor above.
         */
        @Override
        protected final io.realm.internal.ColumnInfo copy(boolean mutable) {
            return new ColumnInfo(this, mutable);
        }

        /**
         * Overwrites every index of rawDst with the one in rawSrc. Both must be this subclass or
         * the casts throw ClassCastException, and a field added to the class needs a line here
         * too, or copies would keep a stale index.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            final ColumnInfo src = (ColumnInfo) rawSrc;
            final ColumnInfo dst = (ColumnInfo) rawDst;
            dst.jidIndex = src.jidIndex;
            dst.idIndex = src.idIndex;
            dst.groupIdIndex = src.groupIdIndex;
            dst.userIdIndex = src.userIdIndex;
            dst.roleIndex = src.roleIndex;
            dst.userIndex = src.userIndex;
            dst.createdAtIndex = src.createdAtIndex;
            dst.threadDeletedAtIndex = src.threadDeletedAtIndex;
        }
    }

    GroupUserRealmProxy() {
        proxyState.g();
    }

    /**
     * On the first call, takes the object context from BaseRealm.g, stores its c() as the
     * ColumnInfo and passes four of its values into a new ProxyState. Any later call returns at
     * once and keeps the first binding.
     */
    @Override
    public void a() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.g.get();
        columnInfo = (ColumnInfo) context.c();
        proxyState = new ProxyState<GroupUser>(this);
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$jid() {
        // Like every getter here, calls proxyState.a().e() before touching the row, then reads the
        // jid cell by its cached index.
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.jidIndex);
    }

    /**
     * Writes jid in one of two modes, chosen by proxyState.f(). In the first mode nothing is
     * written unless proxyState.c() is true, and the write goes through the row's table with the
     * row index and a trailing true flag. In the second mode the write goes straight to the row.
     * In both modes a null value takes its own call instead of the string overload.
     */
    @Override
    public void realmSet$jid(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            // default value of the field is used
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.jidIndex, row.c(), true);
            } else {
                row.b().a(columnInfo.jidIndex, row.c(), value, true);
            }
        } else {
            proxyState.a().e();
            // A null value goes to c(jidIndex) and returns early, so the string write below runs
            // only with a non-null value.
            if (value == null) {
                proxyState.b().c(columnInfo.jidIndex);
                return;
            }
            proxyState.b().a(columnInfo.jidIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.a().e();
        return (int) proxyState.b().f(columnInfo.idIndex);
    }

    /**
     * Follows the same two-mode pattern as realmSet$jid. There is no null branch because an int
     * cannot be null.
     */
    @Override
    public void realmSet$id(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            // default value of the field is used
            final Row row = proxyState.b();
            row.b().a(columnInfo.idIndex, row.c(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().a(columnInfo.idIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$groupId() {
        proxyState.a().e();
        return (int) proxyState.b().f(columnInfo.groupIdIndex);
    }

    @Override
    public void realmSet$groupId(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            // default value of the field is used
            final Row row = proxyState.b();
            row.b().a(columnInfo.groupIdIndex, row.c(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().a(columnInfo.groupIdIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$userId() {
        proxyState.a().e();
        return (int) proxyState.b().f(columnInfo.userIdIndex);
    }

    @Override
    public void realmSet$userId(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            // default value of the field is used
            final Row row = proxyState.b();
            row.b().a(columnInfo.userIdIndex, row.c(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().a(columnInfo.userIdIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$role() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.roleIndex);
    }

    @Override
    public void realmSet$role(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            // default value of the field is used
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.roleIndex, row.c(), true);
            } else {
                row.b().a(columnInfo.roleIndex, row.c(), value, true);
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().c(columnInfo.roleIndex);
                return;
            }
            proxyState.b().a(columnInfo.roleIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public User realmGet$user() {
        proxyState.a().e();
        if (proxyState.b().a(columnInfo.userIndex)) {
            return null;
        }
        return (User) proxyState.a().a(User.class, proxyState.b().m(columnInfo.userIndex), false, Collections.<String>emptyList());
    }

    /**
     * In the f() mode the write is skipped when c() is false, or when d() contains the name
     * "user", the same name createOrUpdateUsingJsonObject puts in its exclusion list when the JSON
     * holds that key.
     */
    @Override
    public void realmSet$user(User value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("user")) {
                return;
            }
            // An unmanaged value is handed to realm.a and the returned object takes its place, so
            // in this mode an unmanaged User is accepted. The managed mode below throws for the
            // same input.
            if (value != null && !RealmObject.isManaged(value)) {
                Realm realm = (Realm) proxyState.a();
                value = realm.a(value);
            }

            final Row row = proxyState.b();
            if (value == null) {
                row.o(columnInfo.userIndex);
            } else {
                // The linked object must be valid and belong to the same Realm instance. The check
                // compares references, not paths, so an object from another instance of the same
                // file is refused.
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                // The link is stored as the target's row index, read through its proxy state as
                // b().b().c(), with the trailing true flag of this mode.
                row.b().b(columnInfo.userIndex, row.c(), ((RealmObjectProxy) value).b().b().c(), true);
            }
        } else {
            proxyState.a().e();
            // A null value goes to o(userIndex) and returns before the managed and same-Realm
            // checks, which only apply to a real target.
            if (value == null) {
                proxyState.b().o(columnInfo.userIndex);
                return;
            }
            // Unlike the f() mode, an unmanaged value is not converted here: it fails this check
            // and throws IllegalArgumentException.
            if (!(RealmObject.isManaged(value) && RealmObject.isValid(value))) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            proxyState.b().b(columnInfo.userIndex, ((RealmObjectProxy) value).b().b().c());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public CreatedAt realmGet$createdAt() {
        proxyState.a().e();
        if (proxyState.b().a(columnInfo.createdAtIndex)) {
            return null;
        }
        return (CreatedAt) proxyState.a().a(CreatedAt.class, proxyState.b().m(columnInfo.createdAtIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$createdAt(CreatedAt value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("createdAt")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                Realm realm = (Realm) proxyState.a();
                value = realm.a(value);
            }

            final Row row = proxyState.b();
            if (value == null) {
                row.o(columnInfo.createdAtIndex);
            } else {
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.b().b(columnInfo.createdAtIndex, row.c(), ((RealmObjectProxy) value).b().b().c(), true);
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().o(columnInfo.createdAtIndex);
                return;
            }
            // Here the value must already be managed and valid and come from this Realm instance.
            // Only then is its row index linked.
            if (!(RealmObject.isManaged(value) && RealmObject.isValid(value))) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            proxyState.b().b(columnInfo.createdAtIndex, ((RealmObjectProxy) value).b().b().c());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public ThreadDeletedAt realmGet$threadDeletedAt() {
        proxyState.a().e();
        if (proxyState.b().a(columnInfo.threadDeletedAtIndex)) {
            return null;
        }
        return (ThreadDeletedAt) proxyState.a().a(ThreadDeletedAt.class, proxyState.b().m(columnInfo.threadDeletedAtIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$threadDeletedAt(ThreadDeletedAt value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("threadDeletedAt")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                Realm realm = (Realm) proxyState.a();
                value = realm.a(value);
            }

            final Row row = proxyState.b();
            if (value == null) {
                row.o(columnInfo.threadDeletedAtIndex);
            } else {
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.b().b(columnInfo.threadDeletedAtIndex, row.c(), ((RealmObjectProxy) value).b().b().c(), true);
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().o(columnInfo.threadDeletedAtIndex);
                return;
            }
            if (!(RealmObject.isManaged(value) && RealmObject.isValid(value))) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            proxyState.b().b(columnInfo.threadDeletedAtIndex, ((RealmObjectProxy) value).b().b().c());
        }
    }

    @Override
    public ProxyState<?> b() {
        return proxyState;
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * validateTable looks up this same literal "class_GroupUser", so a rename must change both
     * places.
     */
    public static String getTableName() {
        return "class_GroupUser";
    }

    /**
     * Entry point for putting a GroupUser into realm. The order of the checks matters. An object
     * whose owning Realm has a c different from realm.c throws first, even if its path matches. An
     * object whose Realm path g() equals realm's is then returned unchanged. Anything already in
     * cache returns its earlier copy, and the rest goes to copy.
     */
    public static GroupUser copyOrUpdate(Realm realm, GroupUser object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.g.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (GroupUser) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new GroupUser row and copies every field from newObject into it. The update flag
     * is passed unchanged to the three nested copyOrUpdate calls.
     */
    public static GroupUser copy(Realm realm, GroupUser newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (GroupUser) cachedRealmObject;
        } else {
            GroupUser realmObject = realm.a(GroupUser.class, false, Collections.<String>emptyList());
            // The new object is cached against the source before any field is copied. A nested
            // copy that reaches newObject again then gets this object back from the cache instead
            // of creating a second row and recursing without end.
            cache.put(newObject, (RealmObjectProxy) realmObject);

            GroupUser realmSource = newObject;

            // Copy fields from realmSource to realmObject.
            GroupUserRealmProxyInterface realmObjectInterface = (GroupUserRealmProxyInterface) realmObject;
            GroupUserRealmProxyInterface realmSourceInterface = (GroupUserRealmProxyInterface) realmSource;

            // The scalar fields go through the setters of the new managed object, in schema order.
            // Strings may be null, while the ints are copied as they are, including 0.
            realmObjectInterface.realmSet$jid(realmSourceInterface.realmGet$jid());
            realmObjectInterface.realmSet$id(realmSourceInterface.realmGet$id());
            realmObjectInterface.realmSet$groupId(realmSourceInterface.realmGet$groupId());
            realmObjectInterface.realmSet$userId(realmSourceInterface.realmGet$userId());
            realmObjectInterface.realmSet$role(realmSourceInterface.realmGet$role());

            // For each link, an already cached copy of the target is reused. Otherwise the
            // target's own proxy copies it with the same cache and update flag. A null target
            // becomes a null link.
            User userObj = realmSourceInterface.realmGet$user();
            if (userObj != null) {
                User cacheuser = (User) cache.get(userObj);
                if (cacheuser != null) {
                    realmObjectInterface.realmSet$user(cacheuser);
                } else {
                    realmObjectInterface.realmSet$user(UserRealmProxy.copyOrUpdate(realm, userObj, update, cache));
                }
            } else {
                realmObjectInterface.realmSet$user(null);
            }

            CreatedAt createdAtObj = realmSourceInterface.realmGet$createdAt();
            if (createdAtObj != null) {
                CreatedAt cachecreatedAt = (CreatedAt) cache.get(createdAtObj);
                if (cachecreatedAt != null) {
                    realmObjectInterface.realmSet$createdAt(cachecreatedAt);
                } else {
                    realmObjectInterface.realmSet$createdAt(CreatedAtRealmProxy.copyOrUpdate(realm, createdAtObj, update, cache));
                }
            } else {
                realmObjectInterface.realmSet$createdAt(null);
            }

            ThreadDeletedAt threadDeletedAtObj = realmSourceInterface.realmGet$threadDeletedAt();
            if (threadDeletedAtObj != null) {
                ThreadDeletedAt cachethreadDeletedAt = (ThreadDeletedAt) cache.get(threadDeletedAtObj);
                if (cachethreadDeletedAt != null) {
                    realmObjectInterface.realmSet$threadDeletedAt(cachethreadDeletedAt);
                } else {
                    realmObjectInterface.realmSet$threadDeletedAt(ThreadDeletedAtRealmProxy.copyOrUpdate(realm, threadDeletedAtObj, update, cache));
                }
            } else {
                realmObjectInterface.realmSet$threadDeletedAt(null);
            }
            return realmObject;
        }
    }

    /**
     * Writes one object through native table calls and returns its row index, without building a
     * managed proxy. A managed object from a Realm with the same path returns its existing index
     * and writes nothing. Any other object always gets a newly appended row, because no
     * primary-key lookup is made.
     */
    public static long insert(Realm realm, GroupUser object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
            return ((RealmObjectProxy) object).b().b().c();
        }
        Table table = realm.c(GroupUser.class);
        long tableNativePtr = table.getNativePtr();
        ColumnInfo columnInfo = (ColumnInfo) realm.f_3.d(GroupUser.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        // Caching the row index before the links are written lets a nested insert that comes back
        // to this object reuse its row instead of adding another.
        cache.put(object, rowIndex);
        GroupUserRealmProxyInterface object1 = (GroupUserRealmProxyInterface) object;
        // A null string is skipped, not written, so the cell keeps the value a freshly added row
        // has. insertOrUpdate writes an explicit null instead.
        String realmGet$jid = object1.realmGet$jid();
        if (realmGet$jid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jidIndex, rowIndex, realmGet$jid, false);
        }
        // The three int fields are written unconditionally, since a primitive has no null to skip.
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, object1.realmGet$id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.groupIdIndex, rowIndex, object1.realmGet$groupId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, object1.realmGet$userId(), false);
        String realmGet$role = object1.realmGet$role();
        if (realmGet$role != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.roleIndex, rowIndex, realmGet$role, false);
        }

        // A link target is inserted first only when the cache has no row for it, and either way
        // its row index becomes the link. A null target leaves the new row's link untouched.
        User userObj = object1.realmGet$user();
        if (userObj != null) {
            Long cacheuser = cache.get(userObj);
            if (cacheuser == null) {
                cacheuser = UserRealmProxy.insert(realm, userObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.userIndex, rowIndex, cacheuser, false);
        }

        CreatedAt createdAtObj = object1.realmGet$createdAt();
        if (createdAtObj != null) {
            Long cachecreatedAt = cache.get(createdAtObj);
            if (cachecreatedAt == null) {
                cachecreatedAt = CreatedAtRealmProxy.insert(realm, createdAtObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.createdAtIndex, rowIndex, cachecreatedAt, false);
        }

        ThreadDeletedAt threadDeletedAtObj = object1.realmGet$threadDeletedAt();
        if (threadDeletedAtObj != null) {
            Long cachethreadDeletedAt = cache.get(threadDeletedAtObj);
            if (cachethreadDeletedAt == null) {
                cachethreadDeletedAt = ThreadDeletedAtRealmProxy.insert(realm, threadDeletedAtObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.threadDeletedAtIndex, rowIndex, cachethreadDeletedAt, false);
        }
        return rowIndex;
    }

    /**
     * Performs the same per-object writes as the single insert for every element of the iterator,
     * resolving the table, native pointer and column info only once. Each element is cast to
     * GroupUser, so an element of another model class throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.c(GroupUser.class);
        long tableNativePtr = table.getNativePtr();
        ColumnInfo columnInfo = (ColumnInfo) realm.f_3.d(GroupUser.class);
        GroupUser object = null;
        while (objects.hasNext()) {
            object = (GroupUser) objects.next();
            // An object already in the cache is skipped, including a repeat later in the same
            // iterator, so duplicates yield one row. A managed object from a Realm with the same
            // path records its existing index instead.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
                    cache.put(object, ((RealmObjectProxy) object).b().b().c());
                    continue;
                }
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                GroupUserRealmProxyInterface object2 = (GroupUserRealmProxyInterface) object;
                String realmGet$jid = object2.realmGet$jid();
                if (realmGet$jid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.jidIndex, rowIndex, realmGet$jid, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, object2.realmGet$id(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.groupIdIndex, rowIndex, object2.realmGet$groupId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, object2.realmGet$userId(), false);
                String realmGet$role = object2.realmGet$role();
                if (realmGet$role != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.roleIndex, rowIndex, realmGet$role, false);
                }

                User userObj = object2.realmGet$user();
                if (userObj != null) {
                    Long cacheuser = cache.get(userObj);
                    if (cacheuser == null) {
                        cacheuser = UserRealmProxy.insert(realm, userObj, cache);
                    }
                    // Links here are written through table.b with the same column, row, target and
                    // false arguments that the single insert passes to nativeSetLink.
                    table.b(columnInfo.userIndex, rowIndex, cacheuser, false);
                }

                CreatedAt createdAtObj = object2.realmGet$createdAt();
                if (createdAtObj != null) {
                    Long cachecreatedAt = cache.get(createdAtObj);
                    if (cachecreatedAt == null) {
                        cachecreatedAt = CreatedAtRealmProxy.insert(realm, createdAtObj, cache);
                    }
                    table.b(columnInfo.createdAtIndex, rowIndex, cachecreatedAt, false);
                }

                ThreadDeletedAt threadDeletedAtObj = object2.realmGet$threadDeletedAt();
                if (threadDeletedAtObj != null) {
                    Long cachethreadDeletedAt = cache.get(threadDeletedAtObj);
                    if (cachethreadDeletedAt == null) {
                        cachethreadDeletedAt = ThreadDeletedAtRealmProxy.insert(realm, threadDeletedAtObj, cache);
                    }
                    table.b(columnInfo.threadDeletedAtIndex, rowIndex, cachethreadDeletedAt, false);
                }
            }
        }
    }

    /**
     * Like insert, but every nullable field is written even when it is null: strings get
     * nativeSetNull and links get nativeNullifyLink. Nested targets go through their proxies'
     * insertOrUpdate. No existing row is searched for, so each unmanaged object still gets a new
     * row.
     */
    public static long insertOrUpdate(Realm realm, GroupUser object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
            return ((RealmObjectProxy) object).b().b().c();
        }
        Table table = realm.c(GroupUser.class);
        long tableNativePtr = table.getNativePtr();
        ColumnInfo columnInfo = (ColumnInfo) realm.f_3.d(GroupUser.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        GroupUserRealmProxyInterface object1 = (GroupUserRealmProxyInterface) object;
        String realmGet$jid = object1.realmGet$jid();
        // Writing null explicitly leaves no cell at a leftover value. Without it, a null jid would
        // keep whatever the empty row started with, as it does in insert.
        if (realmGet$jid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jidIndex, rowIndex, realmGet$jid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.jidIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, object1.realmGet$id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.groupIdIndex, rowIndex, object1.realmGet$groupId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, object1.realmGet$userId(), false);
        String realmGet$role = object1.realmGet$role();
        if (realmGet$role != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.roleIndex, rowIndex, realmGet$role, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.roleIndex, rowIndex, false);
        }

        // A null user still calls nativeNullifyLink, so the link column of the new row is always
        // set one way or the other.
        User userObj = object1.realmGet$user();
        if (userObj != null) {
            Long cacheuser = cache.get(userObj);
            if (cacheuser == null) {
                cacheuser = UserRealmProxy.insertOrUpdate(realm, userObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.userIndex, rowIndex, cacheuser, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.userIndex, rowIndex);
        }

        CreatedAt createdAtObj = object1.realmGet$createdAt();
        if (createdAtObj != null) {
            Long cachecreatedAt = cache.get(createdAtObj);
            if (cachecreatedAt == null) {
                cachecreatedAt = CreatedAtRealmProxy.insertOrUpdate(realm, createdAtObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.createdAtIndex, rowIndex, cachecreatedAt, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.createdAtIndex, rowIndex);
        }

        ThreadDeletedAt threadDeletedAtObj = object1.realmGet$threadDeletedAt();
        if (threadDeletedAtObj != null) {
            Long cachethreadDeletedAt = cache.get(threadDeletedAtObj);
            if (cachethreadDeletedAt == null) {
                cachethreadDeletedAt = ThreadDeletedAtRealmProxy.insertOrUpdate(realm, threadDeletedAtObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.threadDeletedAtIndex, rowIndex, cachethreadDeletedAt, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.threadDeletedAtIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * The iterator form of insertOrUpdate, with the same duplicate skipping as the batch insert.
     * Unlike the batch insert, it writes links with nativeSetLink directly.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.c(GroupUser.class);
        long tableNativePtr = table.getNativePtr();
        ColumnInfo columnInfo = (ColumnInfo) realm.f_3.d(GroupUser.class);
        GroupUser object = null;
        while (objects.hasNext()) {
            object = (GroupUser) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
                    cache.put(object, ((RealmObjectProxy) object).b().b().c());
                    continue;
                }
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                GroupUserRealmProxyInterface object2 = (GroupUserRealmProxyInterface) object;
                String realmGet$jid = object2.realmGet$jid();
                if (realmGet$jid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.jidIndex, rowIndex, realmGet$jid, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.jidIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, object2.realmGet$id(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.groupIdIndex, rowIndex, object2.realmGet$groupId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, object2.realmGet$userId(), false);
                String realmGet$role = object2.realmGet$role();
                if (realmGet$role != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.roleIndex, rowIndex, realmGet$role, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.roleIndex, rowIndex, false);
                }

                User userObj = object2.realmGet$user();
                if (userObj != null) {
                    Long cacheuser = cache.get(userObj);
                    if (cacheuser == null) {
                        cacheuser = UserRealmProxy.insertOrUpdate(realm, userObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.userIndex, rowIndex, cacheuser, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.userIndex, rowIndex);
                }

                CreatedAt createdAtObj = object2.realmGet$createdAt();
                if (createdAtObj != null) {
                    Long cachecreatedAt = cache.get(createdAtObj);
                    if (cachecreatedAt == null) {
                        cachecreatedAt = CreatedAtRealmProxy.insertOrUpdate(realm, createdAtObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.createdAtIndex, rowIndex, cachecreatedAt, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.createdAtIndex, rowIndex);
                }

                ThreadDeletedAt threadDeletedAtObj = object2.realmGet$threadDeletedAt();
                if (threadDeletedAtObj != null) {
                    Long cachethreadDeletedAt = cache.get(threadDeletedAtObj);
                    if (cachethreadDeletedAt == null) {
                        cachethreadDeletedAt = ThreadDeletedAtRealmProxy.insertOrUpdate(realm, threadDeletedAtObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.threadDeletedAtIndex, rowIndex, cachethreadDeletedAt, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.threadDeletedAtIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged GroupUser with this object's values, following links down to maxDepth,
     * and returns null past maxDepth or for a null input. For example, with maxDepth 1 the
     * GroupUser at depth 0 copies its fields and its user is copied at depth 1. That user's own
     * links are then requested at depth 2 and come back null.
     */
    public static GroupUser createDetachedCopy(GroupUser realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        // Either unmanaged is already in the cache from another relation
        // or a managed object is present
        RealmObjectProxy.CacheData<GroupUser> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        GroupUser unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return cachedObject.b;
            } else {
                unmanagedObject = cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            unmanagedObject = new GroupUser();
            // The new copy is cached with its depth before its fields are filled. A link path that
            // leads back to realmObject then finds it at a depth that is not lower and returns it,
            // which ends the recursion.
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        }
        // Copy fields from realmObject to unmanagedObject.
        GroupUserRealmProxyInterface unmanagedCopy = (GroupUserRealmProxyInterface) unmanagedObject;
        GroupUserRealmProxyInterface realmSource = (GroupUserRealmProxyInterface) realmObject;
        // The scalar fields are copied one by one, and the three links follow, each one level
        // deeper and sharing the same cache.
        unmanagedCopy.realmSet$jid(realmSource.realmGet$jid());
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$groupId(realmSource.realmGet$groupId());
        unmanagedCopy.realmSet$userId(realmSource.realmGet$userId());
        unmanagedCopy.realmSet$role(realmSource.realmGet$role());

        // Deep copy of user
        unmanagedCopy.realmSet$user(UserRealmProxy.createDetachedCopy(realmSource.realmGet$user(), currentDepth + 1, maxDepth, cache));

        // Deep copy of createdAt
        unmanagedCopy.realmSet$createdAt(CreatedAtRealmProxy.createDetachedCopy(realmSource.realmGet$createdAt(), currentDepth + 1, maxDepth, cache));

        // Deep copy of threadDeletedAt
        unmanagedCopy.realmSet$threadDeletedAt(ThreadDeletedAtRealmProxy.createDetachedCopy(realmSource.realmGet$threadDeletedAt(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Creates a managed GroupUser from a JSONObject, setting only the keys present in json, so
     * absent keys keep the new row's values. The update flag is passed only to the nested calls
     * for the three links.
     */
    public static GroupUser createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The capacity of 3 matches the three link names that can be added. A link key counts as
        // present here even when its value is JSON null.
        final List<String> excludeFields = new ArrayList<String>(3);
        if (json.has("user")) {
            excludeFields.add("user");
        }
        if (json.has("createdAt")) {
            excludeFields.add("createdAt");
        }
        if (json.has("threadDeletedAt")) {
            excludeFields.add("threadDeletedAt");
        }
        // The new object comes from realm.a with true and the collected exclusion names. Every
        // field below is then written through that object's setters.
        GroupUser obj = realm.a(GroupUser.class, true, excludeFields);
        final GroupUserRealmProxyInterface objProxy = (GroupUserRealmProxyInterface) obj;
        if (json.has("jid")) {
            if (json.isNull("jid")) {
                objProxy.realmSet$jid(null);
            } else {
                objProxy.realmSet$jid((String) json.getString("jid"));
            }
        }
        // A JSON null for any of the three int fields throws IllegalArgumentException, because an
        // int cannot hold null. A missing key is allowed and leaves the value as it is.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            } else {
                objProxy.realmSet$id((int) json.getInt("id"));
            }
        }
        if (json.has("groupId")) {
            if (json.isNull("groupId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'groupId' to null.");
            } else {
                objProxy.realmSet$groupId((int) json.getInt("groupId"));
            }
        }
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
            } else {
                objProxy.realmSet$userId((int) json.getInt("userId"));
            }
        }
        // For the strings, a JSON null clears the field and any other value is read with
        // getString. Like jid, role is only touched when the key exists.
        if (json.has("role")) {
            if (json.isNull("role")) {
                objProxy.realmSet$role(null);
            } else {
                objProxy.realmSet$role((String) json.getString("role"));
            }
        }
        // A nested object is built by the User proxy from the inner JSONObject with the same
        // update flag and then linked. A JSON null links nothing.
        if (json.has("user")) {
            if (json.isNull("user")) {
                objProxy.realmSet$user(null);
            } else {
                User userObj = UserRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("user"), update);
                objProxy.realmSet$user(userObj);
            }
        }
        if (json.has("createdAt")) {
            if (json.isNull("createdAt")) {
                objProxy.realmSet$createdAt(null);
            } else {
                CreatedAt createdAtObj = CreatedAtRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("createdAt"), update);
                objProxy.realmSet$createdAt(createdAtObj);
            }
        }
        if (json.has("threadDeletedAt")) {
            if (json.isNull("threadDeletedAt")) {
                objProxy.realmSet$threadDeletedAt(null);
            } else {
                ThreadDeletedAt threadDeletedAtObj = ThreadDeletedAtRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("threadDeletedAt"), update);
                objProxy.realmSet$threadDeletedAt(threadDeletedAtObj);
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from reader into a new unmanaged GroupUser, taking keys in any order,
     * then passes the filled object to realm.a and returns that result. Nested objects are read
     * from the same reader by the linked proxies' createUsingJsonStream, which must leave the
     * reader after their sub-object for this loop to continue.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static GroupUser createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final GroupUser obj = new GroupUser();
        final GroupUserRealmProxyInterface objProxy = (GroupUserRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("jid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$jid(null);
                } else {
                    objProxy.realmSet$jid((String) reader.nextString());
                }
            } else if (name.equals("id")) {
                // A null int value is consumed with skipValue before throwing. The exception
                // therefore leaves the reader past that value, still inside the object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    objProxy.realmSet$id((int) reader.nextInt());
                }
            } else if (name.equals("groupId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'groupId' to null.");
                } else {
                    objProxy.realmSet$groupId((int) reader.nextInt());
                }
            } else if (name.equals("userId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
                } else {
                    objProxy.realmSet$userId((int) reader.nextInt());
                }
            } else if (name.equals("role")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$role(null);
                } else {
                    objProxy.realmSet$role((String) reader.nextString());
                }
            } else if (name.equals("user")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$user(null);
                } else {
                    // The User proxy reads the nested object from the current reader position.
                    // What it returns is linked here to the unmanaged GroupUser.
                    User userObj = UserRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$user(userObj);
                }
            } else if (name.equals("createdAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$createdAt(null);
                } else {
                    CreatedAt createdAtObj = CreatedAtRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$createdAt(createdAtObj);
                }
            } else if (name.equals("threadDeletedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$threadDeletedAt(null);
                } else {
                    ThreadDeletedAt threadDeletedAtObj = ThreadDeletedAtRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$threadDeletedAt(threadDeletedAtObj);
                }
            } else {
                // An unknown key has its whole value skipped, nested or not, so extra JSON members
                // do not break parsing.
                reader.skipValue();
            }
        }
        // endObject succeeds only after every member has been read, which the loop ensures by
        // reading or skipping each value.
        reader.endObject();
        return realm.a(obj);
    }

    /**
     * Adds the GroupUser class to realmSchema if it is missing, otherwise returns the existing
     * entry. The last flag on the scalars is true only for id, groupId and userId, which matches
     * validateTable's rule that those columns reject null while jid and role accept it.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.c("GroupUser")) {
            RealmObjectSchema realmObjectSchema = realmSchema.b("GroupUser");
            realmObjectSchema.b("jid", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("id", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("groupId", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("userId", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("role", RealmFieldType.STRING, false, false, false);
            // Each linked class is created first when it is missing, so that realmSchema.a can
            // supply it as the link target on the next line.
            if (!realmSchema.c("User")) {
                UserRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.b("user", RealmFieldType.OBJECT, realmSchema.a("User"));
            if (!realmSchema.c("CreatedAt")) {
                CreatedAtRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.b("createdAt", RealmFieldType.OBJECT, realmSchema.a("CreatedAt"));
            if (!realmSchema.c("ThreadDeletedAt")) {
                ThreadDeletedAtRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.b("threadDeletedAt", RealmFieldType.OBJECT, realmSchema.a("ThreadDeletedAt"));
            return realmObjectSchema;
        }
        return realmSchema.a("GroupUser");
    }

    /**
     * Checks that the class_GroupUser table in an existing file matches this class and returns its
     * column indexes. It throws RealmMigrationNeededException on the first mismatch, with
     * sharedRealm.h() as the first argument.
     */
    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.a("class_GroupUser")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "The 'GroupUser' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.b("class_GroupUser");
        final long columnCount = table.c();
        // Fewer than 8 columns always throws. More than 8 throws unless allowExtraColumns is true,
        // in which case the count is logged and checking goes on. For example, 10 columns with the
        // flag set logs "expected 8 but was 10", and the eight fields are still found by name.
        if (columnCount != 8) {
            if (columnCount < 8) {
                throw new RealmMigrationNeededException(sharedRealm.h(), "Field count is less than expected - expected 8 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.a("Field count is more than expected - expected 8 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.h(), "Field count is more than expected - expected 8 but was " + columnCount);
            }
        }
        // Maps every column's name to its type, so each field check below looks up by name
        // whatever the column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.b(i), table.c(i));
        }

        // The indexes are resolved before the per-field checks, because the nullability and
        // link-target tests below use them.
        final ColumnInfo columnInfo = new ColumnInfo(sharedRealm, table);

        // The class must have no primary key. If the table reports one, the message names that key
        // column through table.e().
        if (table.f()) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Primary Key defined for field " + table.b(table.e()) + " was removed.");
        }
        if (!columnTypes.containsKey("jid")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'jid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("jid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'jid' in existing Realm file.");
        }
        // By its own message, a column failing table.a is one that does not accept null. jid must
        // pass this test, and role is held to the same rule further down.
        if (!table.a(columnInfo.jidIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'jid' is required. Either set @Required to field 'jid' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // Each int field must fail the same test, since a column that allows null cannot back a
        // primitive int.
        if (table.a(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("groupId")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'groupId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'int' for field 'groupId' in existing Realm file.");
        }
        if (table.a(columnInfo.groupIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'groupId' does support null values in the existing Realm file. Use corresponding boxed type for field 'groupId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("userId")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'userId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'int' for field 'userId' in existing Realm file.");
        }
        if (table.a(columnInfo.userIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'userId' does support null values in the existing Realm file. Use corresponding boxed type for field 'userId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("role")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'role' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("role") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'role' in existing Realm file.");
        }
        if (!table.a(columnInfo.roleIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'role' is required. Either set @Required to field 'role' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("user")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'user' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // A link column must have type OBJECT, its target table must exist, and the table it links
        // to, from table.e(index), must match class_User under a(). The message prints that
        // target's name as expected and class_User's name as found.
        if (columnTypes.get("user") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'User' for field 'user'");
        }
        if (!sharedRealm.a("class_User")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing class 'class_User' for field 'user'");
        }
        Table table_1 = sharedRealm.b("class_User");
        if (!table.e(columnInfo.userIndex).a(table_1)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid RealmObject for field 'user': '" + table.e(columnInfo.userIndex).j() + "' expected - was '" + table_1.j() + "'");
        }
        if (!columnTypes.containsKey("createdAt")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'createdAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // The createdAt link goes through the same three steps: type OBJECT, a class_CreatedAt
        // table present, and the link target matching that table.
        if (columnTypes.get("createdAt") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'CreatedAt' for field 'createdAt'");
        }
        if (!sharedRealm.a("class_CreatedAt")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing class 'class_CreatedAt' for field 'createdAt'");
        }
        Table table_2 = sharedRealm.b("class_CreatedAt");
        if (!table.e(columnInfo.createdAtIndex).a(table_2)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid RealmObject for field 'createdAt': '" + table.e(columnInfo.createdAtIndex).j() + "' expected - was '" + table_2.j() + "'");
        }
        if (!columnTypes.containsKey("threadDeletedAt")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'threadDeletedAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // threadDeletedAt is the last link checked the same way, against class_ThreadDeletedAt.
        // Only after every field passes is the ColumnInfo returned.
        if (columnTypes.get("threadDeletedAt") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'ThreadDeletedAt' for field 'threadDeletedAt'");
        }
        if (!sharedRealm.a("class_ThreadDeletedAt")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing class 'class_ThreadDeletedAt' for field 'threadDeletedAt'");
        }
        Table table_3 = sharedRealm.b("class_ThreadDeletedAt");
        if (!table.e(columnInfo.threadDeletedAtIndex).a(table_3)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid RealmObject for field 'threadDeletedAt': '" + table.e(columnInfo.threadDeletedAtIndex).j() + "' expected - was '" + table_3.j() + "'");
        }
        return columnInfo;
    }

    /**
     * Lists all eight fields in schema order. Links print only their type name or null, never
     * their contents. For example, jid null, id 5, groupId 2, userId 9, role null, user set and no
     * dates gives GroupUser =
     * proxy[{jid:null},{id:5},{groupId:2},{userId:9},{role:null},{user:User},{createdAt:null},{threadDeletedAt:null}].
     */
    @Override
    public String toString() {
        // An object that RealmObject.isValid rejects returns early, before any getter reads its
        // row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("GroupUser = proxy[");
        stringBuilder.append("{jid:");
        stringBuilder.append(realmGet$jid() != null ? realmGet$jid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupId:");
        stringBuilder.append(realmGet$groupId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{role:");
        stringBuilder.append(realmGet$role() != null ? realmGet$role() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user:");
        stringBuilder.append(realmGet$user() != null ? "User" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdAt:");
        stringBuilder.append(realmGet$createdAt() != null ? "CreatedAt" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{threadDeletedAt:");
        stringBuilder.append(realmGet$threadDeletedAt() != null ? "ThreadDeletedAt" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the Realm path, the table name and the row index with the usual 17 and 31 scheme,
     * using the same three values that equals compares, so equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().g();
        String tableName = proxyState.b().b().j();
        long rowIndex = proxyState.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index by XORing its high half into the low half before the cast.
        // For example, row 4294967299 has high half 1 and low half 3, which gives 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when both are exactly this class and point at the same row: the
     * same Realm path (both null counts as equal), the same table name and the same row index.
     * Because getClass must match, a plain GroupUser never equals a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        GroupUserRealmProxy aGroupUser = (GroupUserRealmProxy)o;

        String path = proxyState.a().g();
        String otherPath = aGroupUser.proxyState.a().g();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().j();
        String otherTableName = aGroupUser.proxyState.b().b().j();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.b().c() != aGroupUser.proxyState.b().c()) return false;

        return true;
    }

}
