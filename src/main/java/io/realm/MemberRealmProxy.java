/*
 * Backs the Member model with a Realm table named "class_Member" that has four string columns:
 * name, id, jid and role. Static helpers build or fetch the schema, check an existing table
 * against it, and bring Member data in from JSON objects, JSON streams, copies of other instances,
 * or direct native row writes. Instance accessors read and write the bound row through proxyState,
 * using column indexes cached in MemberColumnInfo. a() must run before any accessor, since it
 * fills both columnInfo and proxyState from the context held in BaseRealm.g. equals and hashCode
 * identify a proxy by its realm, table and row, not by its field values.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.taltatro.securemessengerr.network.response.group.Member;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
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

public class MemberRealmProxy extends Member
    implements RealmObjectProxy, MemberRealmProxyInterface {

    /**
     * Caches the column index of each of the four fields so accessors can pass a number instead of
     * looking a column up by name on every call; super(4) sizes the parent for exactly these four
     * columns.
     */
    static final class MemberColumnInfo extends ColumnInfo {
        long nameIndex;
        long idIndex;
        long jidIndex;
        long roleIndex;

        /**
         * Looks each column up in the given table by field name and STRING type, and keeps the
         * index that addColumnDetails returns for later reads and writes.
         */
        MemberColumnInfo(SharedRealm realm, Table table) {
            super(4);
            this.nameIndex = addColumnDetails(table, "name", RealmFieldType.STRING);
            this.idIndex = addColumnDetails(table, "id", RealmFieldType.STRING);
            this.jidIndex = addColumnDetails(table, "jid", RealmFieldType.STRING);
            this.roleIndex = addColumnDetails(table, "role", RealmFieldType.STRING);
        }

        /**
         * Builds a copy of another column info; copy(src, this) casts src to MemberColumnInfo, so
         * passing a different ColumnInfo subclass fails with ClassCastException.
         */
        MemberColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new MemberColumnInfo(this, mutable);
        }

        /**
         * Transfers the four indexes one by one; an index field left out here would stay at its
         * default 0 in the copy and point accessors at the wrong column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final MemberColumnInfo src = (MemberColumnInfo) rawSrc;
            final MemberColumnInfo dst = (MemberColumnInfo) rawDst;
            dst.nameIndex = src.nameIndex;
            dst.idIndex = src.idIndex;
            dst.jidIndex = src.jidIndex;
            dst.roleIndex = src.roleIndex;
        }
    }

    /**
     * Both stay null until a() runs, and every accessor, equals and hashCode dereference them
     * without a null check.
     */
    private MemberColumnInfo columnInfo;
    private ProxyState<Member> proxyState;
    /**
     * Lists the fields in the same order as the schema and column lookups; it is wrapped as
     * unmodifiable so callers of getFieldNames cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("name");
        fieldNames.add("id");
        fieldNames.add("jid");
        fieldNames.add("role");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    MemberRealmProxy() {
        proxyState.g();
    }

    /**
     * Binds this proxy once: the null check makes repeat calls keep the first state, so rebinding
     * to another context needs a new proxy.
     */
    @Override
    @SuppressWarnings("cast")
    public void a() {
        if (proxyState != null) {
            return;
        }
        // Takes everything from the context object current in BaseRealm.g at the moment of the
        // call, not from arguments, so that context must already describe this object when a()
        // runs.
        final BaseRealm.RealmObjectContext context = BaseRealm.g.get();
        columnInfo = (MemberColumnInfo) context.c();
        // Four values from the context are handed to proxyState in turn through its overloaded
        // a(...) setters, one for each context getter.
        proxyState = new ProxyState<Member>(this);
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    @Override
    public ProxyState<?> b() {
        return proxyState;
    }

    /**
     * Calls proxyState.a().e() before reading, then returns the string stored in the bound row at
     * nameIndex; the id, jid and role getters follow the same two steps with their own index.
     */
    @Override
    public String realmGet$name() {
        proxyState.a().e();
        return proxyState.b().k(columnInfo.nameIndex);
    }

    /**
     * Takes one of two paths, depending on proxyState.f(). On the f() path it writes nothing
     * unless proxyState.c() is true, and then it sets the value, or null through the shorter
     * overload, on the row's table at row.c() with a trailing true flag. On the other path it
     * calls proxyState.a().e() first and then writes directly on the row.
     */
    @Override
    public void realmSet$name(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.nameIndex, row.c(), true);
            } else {
                row.b().a(columnInfo.nameIndex, row.c(), value, true);
            }
        } else {
            proxyState.a().e();
            // A null value goes to the row's single-argument c(...) call instead of the string
            // setter, and the early return keeps it from also reaching a(index, value).
            if (value == null) {
                proxyState.b().c(columnInfo.nameIndex);
                return;
            }
            proxyState.b().a(columnInfo.nameIndex, value);
        }
    }

    @Override
    public String realmGet$id() {
        proxyState.a().e();
        return proxyState.b().k(columnInfo.idIndex);
    }

    /**
     * Same two-path write as realmSet$name, but aimed at idIndex.
     */
    @Override
    public void realmSet$id(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.idIndex, row.c(), true);
            } else {
                row.b().a(columnInfo.idIndex, row.c(), value, true);
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().c(columnInfo.idIndex);
                return;
            }
            proxyState.b().a(columnInfo.idIndex, value);
        }
    }

    @Override
    public String realmGet$jid() {
        proxyState.a().e();
        return proxyState.b().k(columnInfo.jidIndex);
    }

    /**
     * Same two-path write as realmSet$name, but aimed at jidIndex.
     */
    @Override
    public void realmSet$jid(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.jidIndex, row.c(), true);
            } else {
                row.b().a(columnInfo.jidIndex, row.c(), value, true);
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().c(columnInfo.jidIndex);
                return;
            }
            proxyState.b().a(columnInfo.jidIndex, value);
        }
    }

    @Override
    public String realmGet$role() {
        proxyState.a().e();
        return proxyState.b().k(columnInfo.roleIndex);
    }

    /**
     * Same two-path write as realmSet$name, but aimed at roleIndex.
     */
    @Override
    public void realmSet$role(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.b();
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

    /**
     * Adds the "Member" class with four STRING fields, all with the same three false flags, only
     * when realmSchema.c("Member") is false; if the class already exists it is returned as is, and
     * its fields are not checked.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.c("Member")) {
            RealmObjectSchema realmObjectSchema = realmSchema.b("Member");
            realmObjectSchema.b("name", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("id", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("jid", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("role", RealmFieldType.STRING, false, false, false);
            return realmObjectSchema;
        }
        return realmSchema.a("Member");
    }

    /**
     * Checks run in a fixed order: the class exists, then the column count, then each field in
     * turn for presence, STRING type and table.a(index). The first failure throws
     * RealmMigrationNeededException. For example, 3 columns always throws, while 5 columns only
     * logs when allowExtraColumns is true and throws otherwise.
     */
    public static MemberColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.a("class_Member")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "The 'Member' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.b("class_Member");
        final long columnCount = table.c();
        if (columnCount != 4) {
            if (columnCount < 4) {
                throw new RealmMigrationNeededException(sharedRealm.h(), "Field count is less than expected - expected 4 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.a("Field count is more than expected - expected 4 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.h(), "Field count is more than expected - expected 4 but was " + columnCount);
            }
        }
        // Covers every column, extras included, so the per-field lookups below work no matter
        // where the four expected columns sit among the others.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.b(i), table.c(i));
        }

        // Built before the per-field checks, because the table.a(index) checks below need the
        // indexes it finds by name.
        final MemberColumnInfo columnInfo = new MemberColumnInfo(sharedRealm, table);

        // A table for which table.f() is true is rejected, and the message names the column at
        // table.e().
        if (table.f()) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Primary Key defined for field " + table.b(table.e()) + " was removed.");
        }
        // Each of the four fields passes through the same three gates, in the order name, id, jid,
        // role, and the first gate that fails decides which exception message is thrown.
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        if (!table.a(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        if (!table.a(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'id' is required. Either set @Required to field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("jid")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'jid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("jid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'jid' in existing Realm file.");
        }
        if (!table.a(columnInfo.jidIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'jid' is required. Either set @Required to field 'jid' or migrate using RealmObjectSchema.setNullable().");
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
        return columnInfo;
    }

    /**
     * Must match the "class_Member" string that validateTable looks up.
     */
    public static String getTableName() {
        return "class_Member";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a fresh object through realm.a(Member.class, true, ...) and then applies only
     * the keys that are present. A missing key leaves that field as created, an explicit JSON null
     * sets it to null, and any other value is read with getString. For example,
     * {"name":"a","role":null} sets name to "a" and role to null and leaves id and jid alone.
     */
    @SuppressWarnings("cast")
    public static Member createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        Member obj = realm.a(Member.class, true, excludeFields);
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((MemberRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((MemberRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("id")) {
            if (json.isNull("id")) {
                ((MemberRealmProxyInterface) obj).realmSet$id(null);
            } else {
                ((MemberRealmProxyInterface) obj).realmSet$id((String) json.getString("id"));
            }
        }
        if (json.has("jid")) {
            if (json.isNull("jid")) {
                ((MemberRealmProxyInterface) obj).realmSet$jid(null);
            } else {
                ((MemberRealmProxyInterface) obj).realmSet$jid((String) json.getString("jid"));
            }
        }
        if (json.has("role")) {
            if (json.isNull("role")) {
                ((MemberRealmProxyInterface) obj).realmSet$role(null);
            } else {
                ((MemberRealmProxyInterface) obj).realmSet$role((String) json.getString("role"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Member createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Fills a plain Member first and passes it to realm.a(obj) only after the whole JSON
        // object has been read, so a stream that breaks partway leaves nothing in the realm from
        // this call.
        Member obj = new Member();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("name")) {
                // A null token must still be consumed with skipValue before the field is set to
                // null; otherwise the reader would stay on the null and the next nextName would
                // fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((MemberRealmProxyInterface) obj).realmSet$name(null);
                } else {
                    ((MemberRealmProxyInterface) obj).realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((MemberRealmProxyInterface) obj).realmSet$id(null);
                } else {
                    ((MemberRealmProxyInterface) obj).realmSet$id((String) reader.nextString());
                }
            } else if (name.equals("jid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((MemberRealmProxyInterface) obj).realmSet$jid(null);
                } else {
                    ((MemberRealmProxyInterface) obj).realmSet$jid((String) reader.nextString());
                }
            } else if (name.equals("role")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((MemberRealmProxyInterface) obj).realmSet$role(null);
                } else {
                    ((MemberRealmProxyInterface) obj).realmSet$role((String) reader.nextString());
                }
            } else {
                // Unknown keys have their value skipped whole, nested arrays or objects included,
                // so {"id":"7","x":[1,2]} sets id to "7" and carries on with the next key.
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.a(obj);
    }

    /**
     * Resolves the source in this order: reject it, return it unchanged, reuse a cached copy, or
     * make a new copy. The first check throws IllegalArgumentException when the object is bound to
     * a BaseRealm whose c field differs from this realm's.
     */
    public static Member copyOrUpdate(Realm realm, Member object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.b().a() != null) {
                BaseRealm otherRealm = objectProxy.b().a();
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
        }
        // An object already bound to a realm whose g() string equals this realm's is returned
        // without copying.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.b().a() != null) {
                final BaseRealm realm$ = objectProxy.b().a();
                if (realm$.g().equals(realm.g())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.g.get();
        // A source object already copied through this cache gets the same managed result back, so
        // repeating it within one operation yields one object, not two.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Member) cachedRealmObject;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * The new object is put in the cache before its fields are filled, so later lookups of the
     * same source within this operation find it. Each field is copied with its getter and setter,
     * and nulls are passed straight through.
     */
    public static Member copy(Realm realm, Member newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Member) cachedRealmObject;
        }
        Member realmObject = realm.a(Member.class, false, Collections.emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((MemberRealmProxyInterface) realmObject).realmSet$name(((MemberRealmProxyInterface) newObject).realmGet$name());
        ((MemberRealmProxyInterface) realmObject).realmSet$id(((MemberRealmProxyInterface) newObject).realmGet$id());
        ((MemberRealmProxyInterface) realmObject).realmSet$jid(((MemberRealmProxyInterface) newObject).realmGet$jid());
        ((MemberRealmProxyInterface) realmObject).realmSet$role(((MemberRealmProxyInterface) newObject).realmGet$role());
        return realmObject;
    }

    /**
     * An object already bound to this realm, matched by an equal g() string, is not written again:
     * its existing row value c() is returned. Otherwise one empty row is added and recorded in
     * cache, and only non-null fields are written, so a null field keeps whatever value the new
     * empty row starts with.
     */
    public static long insert(Realm realm, Member object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().g().equals(realm.g())) {
            return ((RealmObjectProxy)object).b().b().c();
        }
        Table table = realm.c(Member.class);
        long tableNativePtr = table.getNativePtr();
        MemberColumnInfo columnInfo = (MemberColumnInfo) realm.schema.d(Member.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
        cache.put(object, rowIndex);
        String realmGet$name = ((MemberRealmProxyInterface)object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$id = ((MemberRealmProxyInterface)object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idIndex, rowIndex, realmGet$id, false);
        }
        String realmGet$jid = ((MemberRealmProxyInterface)object).realmGet$jid();
        if (realmGet$jid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jidIndex, rowIndex, realmGet$jid, false);
        }
        String realmGet$role = ((MemberRealmProxyInterface)object).realmGet$role();
        if (realmGet$role != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.roleIndex, rowIndex, realmGet$role, false);
        }
        return rowIndex;
    }

    /**
     * Looks up the table pointer and column info once for the whole batch. Objects already in
     * cache are skipped, so an object that repeats in the iterator produces one row. Objects bound
     * to this realm are recorded with their existing row and not written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.c(Member.class);
        long tableNativePtr = table.getNativePtr();
        MemberColumnInfo columnInfo = (MemberColumnInfo) realm.schema.d(Member.class);
        Member object = null;
        while (objects.hasNext()) {
            object = (Member) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().g().equals(realm.g())) {
                    cache.put(object, ((RealmObjectProxy)object).b().b().c());
                    continue;
                }
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                cache.put(object, rowIndex);
                String realmGet$name = ((MemberRealmProxyInterface)object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                }
                String realmGet$id = ((MemberRealmProxyInterface)object).realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idIndex, rowIndex, realmGet$id, false);
                }
                String realmGet$jid = ((MemberRealmProxyInterface)object).realmGet$jid();
                if (realmGet$jid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.jidIndex, rowIndex, realmGet$jid, false);
                }
                String realmGet$role = ((MemberRealmProxyInterface)object).realmGet$role();
                if (realmGet$role != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.roleIndex, rowIndex, realmGet$role, false);
                }
            }
        }
    }

    /**
     * Works like the single insert, but a null field is written explicitly with nativeSetNull, so
     * every column of the new row is set. A new row is still added each time; no existing row is
     * searched for.
     */
    public static long insertOrUpdate(Realm realm, Member object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().g().equals(realm.g())) {
            return ((RealmObjectProxy)object).b().b().c();
        }
        Table table = realm.c(Member.class);
        long tableNativePtr = table.getNativePtr();
        MemberColumnInfo columnInfo = (MemberColumnInfo) realm.schema.d(Member.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
        cache.put(object, rowIndex);
        String realmGet$name = ((MemberRealmProxyInterface)object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$id = ((MemberRealmProxyInterface)object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idIndex, rowIndex, realmGet$id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.idIndex, rowIndex, false);
        }
        String realmGet$jid = ((MemberRealmProxyInterface)object).realmGet$jid();
        if (realmGet$jid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jidIndex, rowIndex, realmGet$jid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.jidIndex, rowIndex, false);
        }
        String realmGet$role = ((MemberRealmProxyInterface)object).realmGet$role();
        if (realmGet$role != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.roleIndex, rowIndex, realmGet$role, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.roleIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Works like the batch insert, with the same cache skip and same-realm shortcut, but writes
     * explicit nulls through nativeSetNull the way the single insertOrUpdate does.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.c(Member.class);
        long tableNativePtr = table.getNativePtr();
        MemberColumnInfo columnInfo = (MemberColumnInfo) realm.schema.d(Member.class);
        Member object = null;
        while (objects.hasNext()) {
            object = (Member) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().g().equals(realm.g())) {
                    cache.put(object, ((RealmObjectProxy)object).b().b().c());
                    continue;
                }
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                cache.put(object, rowIndex);
                String realmGet$name = ((MemberRealmProxyInterface)object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
                String realmGet$id = ((MemberRealmProxyInterface)object).realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idIndex, rowIndex, realmGet$id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.idIndex, rowIndex, false);
                }
                String realmGet$jid = ((MemberRealmProxyInterface)object).realmGet$jid();
                if (realmGet$jid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.jidIndex, rowIndex, realmGet$jid, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.jidIndex, rowIndex, false);
                }
                String realmGet$role = ((MemberRealmProxyInterface)object).realmGet$role();
                if (realmGet$role != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.roleIndex, rowIndex, realmGet$role, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.roleIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Returns null for a null input or when currentDepth exceeds maxDepth. The cache stores each
     * copy with the depth at which it was made. If the cached depth is at or below currentDepth,
     * the copy is returned untouched; if the object is now reached at a shallower depth, the same
     * instance is refilled and its depth is lowered. For example, first seen at 3 and now at 1,
     * the depth becomes 1 and the fields are copied again.
     */
    public static Member createDetachedCopy(Member realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Member unmanagedObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.a) {
                return (Member) cachedObject.b;
            } else {
                unmanagedObject = (Member) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            unmanagedObject = new Member();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((MemberRealmProxyInterface)unmanagedObject).realmSet$name(((MemberRealmProxyInterface)realmObject).realmGet$name());
        ((MemberRealmProxyInterface)unmanagedObject).realmSet$id(((MemberRealmProxyInterface)realmObject).realmGet$id());
        ((MemberRealmProxyInterface)unmanagedObject).realmSet$jid(((MemberRealmProxyInterface)realmObject).realmGet$jid());
        ((MemberRealmProxyInterface)unmanagedObject).realmSet$role(((MemberRealmProxyInterface)realmObject).realmGet$role());
        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid is false; otherwise it prints each field
     * in braces, with "null" for missing values, for example Member =
     * proxy[{name:a},{id:null},{jid:b},{role:c}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Member = proxy[");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jid:");
        stringBuilder.append(realmGet$jid() != null ? realmGet$jid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{role:");
        stringBuilder.append(realmGet$role() != null ? realmGet$role() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the same three values that equals compares, using the 17/31 scheme. A null string
     * contributes 0, and the row value is folded by xor of its high and low 32 bits before the int
     * cast, so row 5 contributes 5 and rows above 2^32 still spread their high bits.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().g();
        String tableName = proxyState.b().b().j();
        long rowIndex = proxyState.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * The getClass comparison means a plain Member never equals a proxy, even one holding the same
     * field values. Two distinct proxy instances are equal when both strings match (null-safe) and
     * both row values are the same, whatever their field values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        MemberRealmProxy aMember = (MemberRealmProxy)o;

        String path = proxyState.a().g();
        String otherPath = aMember.proxyState.a().g();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().j();
        String otherTableName = aMember.proxyState.b().b().j();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.b().c() != aMember.proxyState.b().c()) return false;

        return true;
    }
}
