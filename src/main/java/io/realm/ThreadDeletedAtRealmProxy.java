/*
 * Maps the ThreadDeletedAt model onto a storage row with three fields: date and timezone as
 * strings and timezoneType as an integer, each of which the setters also accept as null.
 * ThreadDeletedAtColumnInfo keeps one column index per field. Each instance holds one of these
 * plus a ProxyState; a() sets both, and every getter, setter, hashCode and equals dereferences
 * them, so a() has to run first. Static helpers build the schema entry, check an existing table
 * against the three expected columns, build objects from JSON, copy objects into a Realm, write
 * rows through native Table calls and make detached copies. The copy, insert and detached-copy
 * helpers share a caller-supplied cache map, so an object met twice is handled once.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.taltatro.securemessengerr.network.response.group.ThreadDeletedAt;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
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

public class ThreadDeletedAtRealmProxy extends ThreadDeletedAt
    implements RealmObjectProxy, ThreadDeletedAtRealmProxyInterface {

    /**
     * Holds one long column index per field of ThreadDeletedAt; super(3) passes a count that
     * matches the three index fields, so adding a field means changing that number, both
     * constructors and the copying a() together.
     */
    static final class ThreadDeletedAtColumnInfo extends ColumnInfo {

        long dateIndex;
        long timezoneTypeIndex;
        long timezoneIndex;

        /**
         * Fills each index from a(table, name, type) with the field's name and type; the names
         * must match those used in createRealmObjectSchema, validateTable and FIELD_NAMES, or the
         * indices will not line up with what those methods check.
         */
        ThreadDeletedAtColumnInfo(SharedRealm sharedRealm, Table table) {
            super(3);
            this.dateIndex = a(table, "date", RealmFieldType.STRING);
            this.timezoneTypeIndex = a(table, "timezoneType", RealmFieldType.INTEGER);
            this.timezoneIndex = a(table, "timezone", RealmFieldType.STRING);
        }

        /**
         * Copy constructor: after the base copy, the two-argument a() below moves the three
         * indices from src into this instance.
         */
        ThreadDeletedAtColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            a(src, this);
        }

        /**
         * Produces a new instance through the copy constructor, so the copy carries the same three
         * indices along with the given mutable flag.
         */
        @Override
        protected final ColumnInfo a(boolean mutable) {
            return new ThreadDeletedAtColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this subclass, so passing any other ColumnInfo type throws
         * ClassCastException; only the three index fields are copied.
         */
        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ThreadDeletedAtColumnInfo src = (ThreadDeletedAtColumnInfo) rawSrc;
            final ThreadDeletedAtColumnInfo dst = (ThreadDeletedAtColumnInfo) rawDst;
            dst.dateIndex = src.dateIndex;
            dst.timezoneTypeIndex = src.timezoneTypeIndex;
            dst.timezoneIndex = src.timezoneIndex;
        }
    }

    /**
     * Both stay null until a() runs; getters, setters, toString, hashCode and equals all
     * dereference them without a null check.
     */
    private ThreadDeletedAtColumnInfo columnInfo;
    private ProxyState<ThreadDeletedAt> proxyState;
    /**
     * Built once in the static block in the order date, timezoneType, timezone and wrapped
     * unmodifiable, so the list getFieldNames hands out cannot be changed by callers.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("date");
        fieldNames.add("timezoneType");
        fieldNames.add("timezone");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    ThreadDeletedAtRealmProxy() {
        proxyState.g();
    }

    // Binds this proxy to the object context of the current thread.
    @Override
    public void a() {
        // Makes a() idempotent: a second call keeps the first binding instead of replacing
        // columnInfo and proxyState.
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.g.get();
        // The cast assumes the context's c() holds a ThreadDeletedAtColumnInfo; any other type
        // throws ClassCastException here.
        columnInfo = (ThreadDeletedAtColumnInfo) context.c();
        // The new ProxyState takes four values from the context through successive a() calls, and
        // these must be in place before any accessor runs.
        proxyState = new ProxyState<ThreadDeletedAt>(this);
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    /**
     * Every getter first calls proxyState.a().e() and only then reads the row at this field's
     * column index.
     */
    @SuppressWarnings("cast")
    public String realmGet$date() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.dateIndex);
    }

    /**
     * Setters take one of two paths: when proxyState.f() holds they write through the row's table
     * with a trailing true argument; otherwise they call proxyState.a().e() first and write on the
     * row itself.
     */
    public void realmSet$date(String value) {
        if (proxyState.f()) {
            // In the first path, when proxyState.c() is false the value is dropped and the call
            // returns without any write.
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.b();
            // Null goes through a separate overload that takes no value, instead of passing null
            // as the string argument.
            if (value == null) {
                row.b().a(columnInfo.dateIndex, row.c(), true);
            } else {
                row.b().a(columnInfo.dateIndex, row.c(), value, true);
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().c(columnInfo.dateIndex);
            } else {
                proxyState.b().a(columnInfo.dateIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$timezoneType() {
        proxyState.a().e();
        // The b() check on the column comes before the numeric read, so a stored null comes back
        // as a null Integer rather than a number.
        if(proxyState.b().b(columnInfo.timezoneTypeIndex)) {
            return null;
        } else {
            // The long from f() is narrowed with an int cast, so a stored 4294967301 would come
            // back as 5.
            return (int) proxyState.b().f(columnInfo.timezoneTypeIndex);
        }
    }

    /**
     * The null check comes before value.intValue(), which would otherwise throw
     * NullPointerException on unboxing.
     */
    public void realmSet$timezoneType(Integer value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.timezoneTypeIndex, row.c(), true);
            } else {
                // Same two paths as the date setter; the unboxed int is what gets written.
                row.b().a(columnInfo.timezoneTypeIndex, row.c(), value.intValue(), true);
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().c(columnInfo.timezoneTypeIndex);
            } else {
                proxyState.b().a(columnInfo.timezoneTypeIndex, value.intValue());
            }
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$timezone() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.timezoneIndex);
    }

    /**
     * Same two paths as the date setter, aimed at timezoneIndex.
     */
    public void realmSet$timezone(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.timezoneIndex, row.c(), true);
            } else {
                row.b().a(columnInfo.timezoneIndex, row.c(), value, true);
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().c(columnInfo.timezoneIndex);
            } else {
                proxyState.b().a(columnInfo.timezoneIndex, value);
            }
        }
    }

    /**
     * Fields are added only in the branch taken when realmSchema.c("ThreadDeletedAt") is false,
     * each with its type and three false flags; otherwise the entry returned by realmSchema.a is
     * handed back unchanged.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.c("ThreadDeletedAt")) {
            RealmObjectSchema realmObjectSchema = realmSchema.b("ThreadDeletedAt");
            realmObjectSchema.b("date", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("timezoneType", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.b("timezone", RealmFieldType.STRING, false, false, false);
            return realmObjectSchema;
        }
        return realmSchema.a("ThreadDeletedAt");
    }

    /**
     * Checks run in a fixed order and stop at the first failure with
     * RealmMigrationNeededException: class present, column count, primary key, then for each field
     * its presence, its type and table.a(index). On success it returns the column info built from
     * the table.
     */
    public static ThreadDeletedAtColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.a("class_ThreadDeletedAt")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "The 'ThreadDeletedAt' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.b("class_ThreadDeletedAt");
        final long columnCount = table.c();
        // With a count of 2 the "less than" error is thrown whatever the flag; with 4 and
        // allowExtraColumns true the count is only logged and checking goes on; with 4 and the
        // flag false it throws.
        if (columnCount != 3) {
            if (columnCount < 3) {
                throw new RealmMigrationNeededException(sharedRealm.h(), "Field count is less than expected - expected 3 but was " + columnCount);
            }
            if (allowExtraColumns) {
                // Extra columns are tolerated here and only logged.
                RealmLog.a("Field count is more than expected - expected 3 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.h(), "Field count is more than expected - expected 3 but was " + columnCount);
            }
        }
        // Maps each column name to its type by walking every column, so the later checks look
        // fields up by name and do not depend on the order of columns in the table.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.b(i), table.c(i));
        }

        // Built before the per-field checks because its indices feed the table.a(index) checks for
        // each field.
        final ThreadDeletedAtColumnInfo columnInfo = new ThreadDeletedAtColumnInfo(sharedRealm, table);

        // Any table for which table.f() is true is rejected, and the message names the column
        // found at table.e(); this model declares no primary key field.
        if (table.f()) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Primary Key defined for field " + table.b(table.e()) + " was removed.");
        }

        if (!columnTypes.containsKey("date")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("date") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'date' in existing Realm file.");
        }
        // A false table.a(dateIndex) stops validation here, even when the name and type checks
        // above passed.
        if (!table.a(columnInfo.dateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'date' is required. Either set @Required to field 'date' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("timezoneType")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'timezoneType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("timezoneType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'Integer' for field 'timezoneType' in existing Realm file.");
        }
        // Same table.a check for timezoneType; the integer column must pass it just like the
        // string ones.
        if (!table.a(columnInfo.timezoneTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'timezoneType' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'timezoneType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("timezone")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'timezone' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("timezone") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'timezone' in existing Realm file.");
        }
        // Last check; only when all three fields pass is columnInfo returned.
        if (!table.a(columnInfo.timezoneIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'timezone' is required. Either set @Required to field 'timezone' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    /**
     * Must stay equal to the name validateTable looks up.
     */
    public static String getTableName() {
        return "class_ThreadDeletedAt";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a managed object through realm.a with true and an empty exclude list before any JSON
     * is read. Only keys present in the JSON are written: {"date":"x","timezone":null} sets date
     * to "x" and timezone to null and leaves timezoneType as created.
     */
    @SuppressWarnings("cast")
    public static ThreadDeletedAt createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        ThreadDeletedAt obj = realm.a(ThreadDeletedAt.class, true, excludeFields);
        if (json.has("date")) {
            if (json.isNull("date")) {
                ((ThreadDeletedAtRealmProxyInterface) obj).realmSet$date(null);
            } else {
                ((ThreadDeletedAtRealmProxyInterface) obj).realmSet$date((String) json.getString("date"));
            }
        }
        // getInt converts numeric strings such as "3" and throws JSONException when the value
        // cannot become an int.
        if (json.has("timezoneType")) {
            if (json.isNull("timezoneType")) {
                ((ThreadDeletedAtRealmProxyInterface) obj).realmSet$timezoneType(null);
            } else {
                ((ThreadDeletedAtRealmProxyInterface) obj).realmSet$timezoneType((int) json.getInt("timezoneType"));
            }
        }
        if (json.has("timezone")) {
            if (json.isNull("timezone")) {
                ((ThreadDeletedAtRealmProxyInterface) obj).realmSet$timezone(null);
            } else {
                ((ThreadDeletedAtRealmProxyInterface) obj).realmSet$timezone((String) json.getString("timezone"));
            }
        }
        return obj;
    }

    /**
     * Fills a plain new ThreadDeletedAt from the stream, then returns what realm.a(obj) yields.
     * Unknown names are skipped, and a repeated name overwrites the earlier value because the
     * object is only handed over after endObject.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("cast")
    public static ThreadDeletedAt createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ThreadDeletedAt obj = new ThreadDeletedAt();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("date")) {
                // skipValue consumes the null token; without it the reader would stay on that
                // value and the next nextName would fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ThreadDeletedAtRealmProxyInterface) obj).realmSet$date(null);
                } else {
                    ((ThreadDeletedAtRealmProxyInterface) obj).realmSet$date((String) reader.nextString());
                }
            } else if (name.equals("timezoneType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ThreadDeletedAtRealmProxyInterface) obj).realmSet$timezoneType(null);
                } else {
                    ((ThreadDeletedAtRealmProxyInterface) obj).realmSet$timezoneType((int) reader.nextInt());
                }
            } else if (name.equals("timezone")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ThreadDeletedAtRealmProxyInterface) obj).realmSet$timezone(null);
                } else {
                    ((ThreadDeletedAtRealmProxyInterface) obj).realmSet$timezone((String) reader.nextString());
                }
            } else {
                // Skips the whole value, nested objects or arrays included, so unknown keys do not
                // break the loop.
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.a(obj);
    }

    /**
     * Proxies are checked twice: a proxy whose a() is non-null but whose a().c differs from
     * realm.c is rejected with IllegalArgumentException, and one whose a().g() equals realm.g() is
     * returned as is. Anything else is taken from the cache if present, or else copied.
     */
    public static ThreadDeletedAt copyOrUpdate(Realm realm, ThreadDeletedAt object, boolean update,
                                               Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.b().a() != null && realmObjectProxy.b().a().c != realm.c) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
            }
        }
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.b().a() != null && realmObjectProxy.b().a().g().equals(realm.g())) {
                return object;
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.g.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ThreadDeletedAt) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * The cache is checked again, so copy can be called directly without copyOrUpdate.
     */
    public static ThreadDeletedAt copy(Realm realm, ThreadDeletedAt newObject, boolean update,
                                       Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy realmObjectProxy = cache.get(newObject);
        if (realmObjectProxy != null) {
            return (ThreadDeletedAt) realmObjectProxy;
        }

        ThreadDeletedAt realmObject = realm.a(ThreadDeletedAt.class, false, Collections.<String>emptyList());
        // The new object is cached before its fields are set, so the same source met again during
        // this copy maps to this one managed object.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        // Deep copy of date
        ((ThreadDeletedAtRealmProxyInterface) realmObject).realmSet$date(((ThreadDeletedAtRealmProxyInterface) newObject).realmGet$date());

        // Deep copy of timezoneType
        ((ThreadDeletedAtRealmProxyInterface) realmObject).realmSet$timezoneType(((ThreadDeletedAtRealmProxyInterface) newObject).realmGet$timezoneType());

        // Deep copy of timezone
        ((ThreadDeletedAtRealmProxyInterface) realmObject).realmSet$timezone(((ThreadDeletedAtRealmProxyInterface) newObject).realmGet$timezone());

        return realmObject;
    }

    /**
     * A proxy whose a().g() equals realm.g() is not written again; its existing row index from
     * b().b().c() is returned. Otherwise one empty row is added, cached, and filled only for
     * non-null values, so a null field stays at whatever the empty row holds.
     */
    public static long insert(Realm realm, ThreadDeletedAt object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).b().a() != null
                && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
            return ((RealmObjectProxy) object).b().b().c();
        }
        Table table = realm.c(ThreadDeletedAt.class);
        long tableNativePtr = table.getNativePtr();
        ThreadDeletedAtColumnInfo columnInfo = (ThreadDeletedAtColumnInfo) realm.f_3.d(ThreadDeletedAt.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        String realmGet$date = ((ThreadDeletedAtRealmProxyInterface)object).realmGet$date();
        if (realmGet$date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dateIndex, rowIndex, realmGet$date, false);
        }
        Integer realmGet$timezoneType = ((ThreadDeletedAtRealmProxyInterface)object).realmGet$timezoneType();
        if (realmGet$timezoneType != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.timezoneTypeIndex, rowIndex, realmGet$timezoneType.longValue(), false);
        }
        String realmGet$timezone = ((ThreadDeletedAtRealmProxyInterface)object).realmGet$timezone();
        if (realmGet$timezone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timezoneIndex, rowIndex, realmGet$timezone, false);
        }
        return rowIndex;
    }

    /**
     * Table, native pointer and column info are resolved once for the whole iterator. An object
     * already in the cache is skipped, so an object the iterator yields twice gets one row; an
     * element that is not a ThreadDeletedAt throws ClassCastException.
     */
    @SuppressWarnings("cast")
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.c(ThreadDeletedAt.class);
        long tableNativePtr = table.getNativePtr();
        ThreadDeletedAtColumnInfo columnInfo = (ThreadDeletedAtColumnInfo) realm.f_3.d(ThreadDeletedAt.class);
        ThreadDeletedAt object = null;
        while (objects.hasNext()) {
            object = (ThreadDeletedAt) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy) object).b().a() != null
                        && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
                    // A proxy with the same a().g() as realm is recorded with its existing row
                    // index rather than written again.
                    cache.put(object, ((RealmObjectProxy) object).b().b().c());
                    continue;
                }
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                String realmGet$date = ((ThreadDeletedAtRealmProxyInterface)object).realmGet$date();
                if (realmGet$date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dateIndex, rowIndex, realmGet$date, false);
                }
                Integer realmGet$timezoneType = ((ThreadDeletedAtRealmProxyInterface)object).realmGet$timezoneType();
                if (realmGet$timezoneType != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.timezoneTypeIndex, rowIndex, realmGet$timezoneType.longValue(), false);
                }
                String realmGet$timezone = ((ThreadDeletedAtRealmProxyInterface)object).realmGet$timezone();
                if (realmGet$timezone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.timezoneIndex, rowIndex, realmGet$timezone, false);
                }
            }
        }
    }

    /**
     * Same flow as the single-object insert, except that a null field is written as an explicit
     * null through nativeSetNull instead of being skipped; the non-proxy path adds a new row each
     * time.
     */
    public static long insertOrUpdate(Realm realm, ThreadDeletedAt object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).b().a() != null
                && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
            return ((RealmObjectProxy) object).b().b().c();
        }
        Table table = realm.c(ThreadDeletedAt.class);
        long tableNativePtr = table.getNativePtr();
        ThreadDeletedAtColumnInfo columnInfo = (ThreadDeletedAtColumnInfo) realm.f_3.d(ThreadDeletedAt.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        String realmGet$date = ((ThreadDeletedAtRealmProxyInterface)object).realmGet$date();
        if (realmGet$date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dateIndex, rowIndex, realmGet$date, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dateIndex, rowIndex, false);
        }
        Integer realmGet$timezoneType = ((ThreadDeletedAtRealmProxyInterface)object).realmGet$timezoneType();
        if (realmGet$timezoneType != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.timezoneTypeIndex, rowIndex, realmGet$timezoneType.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.timezoneTypeIndex, rowIndex, false);
        }
        String realmGet$timezone = ((ThreadDeletedAtRealmProxyInterface)object).realmGet$timezone();
        if (realmGet$timezone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timezoneIndex, rowIndex, realmGet$timezone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.timezoneIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: the same cache-based skipping as the bulk insert, with nulls
     * written explicitly.
     */
    @SuppressWarnings("cast")
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.c(ThreadDeletedAt.class);
        long tableNativePtr = table.getNativePtr();
        ThreadDeletedAtColumnInfo columnInfo = (ThreadDeletedAtColumnInfo) realm.f_3.d(ThreadDeletedAt.class);
        ThreadDeletedAt object = null;
        while (objects.hasNext()) {
            object = (ThreadDeletedAt) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy) object).b().a() != null
                        && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
                    cache.put(object, ((RealmObjectProxy) object).b().b().c());
                    continue;
                }
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                String realmGet$date = ((ThreadDeletedAtRealmProxyInterface)object).realmGet$date();
                if (realmGet$date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dateIndex, rowIndex, realmGet$date, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dateIndex, rowIndex, false);
                }
                Integer realmGet$timezoneType = ((ThreadDeletedAtRealmProxyInterface)object).realmGet$timezoneType();
                if (realmGet$timezoneType != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.timezoneTypeIndex, rowIndex, realmGet$timezoneType.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.timezoneTypeIndex, rowIndex, false);
                }
                String realmGet$timezone = ((ThreadDeletedAtRealmProxyInterface)object).realmGet$timezone();
                if (realmGet$timezone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.timezoneIndex, rowIndex, realmGet$timezone, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.timezoneIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Returns null past maxDepth or for null input, so with maxDepth 2 a call at depth 3 yields
     * null. An object cached at depth 2 and met again at depth 1 is reused, its cached depth is
     * lowered to 1 and its fields copied again; met again at depth 3, the cached copy is returned
     * untouched.
     */
    public static ThreadDeletedAt createDetachedCopy(ThreadDeletedAt realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ThreadDeletedAt unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ThreadDeletedAt();
            // A new entry records currentDepth with the fresh object before fields are copied, so
            // a repeat visit during this call finds it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (ThreadDeletedAt)cachedObject.b;
            } else {
                unmanagedObject = (ThreadDeletedAt)cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        // Deep copy of date
        ((ThreadDeletedAtRealmProxyInterface) unmanagedObject).realmSet$date(((ThreadDeletedAtRealmProxyInterface) realmObject).realmGet$date());
        // Deep copy of timezoneType
        ((ThreadDeletedAtRealmProxyInterface) unmanagedObject).realmSet$timezoneType(((ThreadDeletedAtRealmProxyInterface) realmObject).realmGet$timezoneType());
        // Deep copy of timezone
        ((ThreadDeletedAtRealmProxyInterface) unmanagedObject).realmSet$timezone(((ThreadDeletedAtRealmProxyInterface) realmObject).realmGet$timezone());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid object gives only "Invalid object" and no getter runs; otherwise the result
        // looks like ThreadDeletedAt = proxy[{date:x},{timezoneType:3},{timezone:null}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ThreadDeletedAt = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("date:");
        // A null field prints as the text null; each getter runs twice, once for the check and
        // once for the value.
        stringBuilder.append(realmGet$date() != null ? realmGet$date() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("timezoneType:");
        stringBuilder.append(realmGet$timezoneType() != null ? realmGet$timezoneType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("timezone:");
        stringBuilder.append(realmGet$timezone() != null ? realmGet$timezone() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the state set by a(), which is null until a() has run.
     */
    @Override
    public ProxyState<?> b() {
        return proxyState;
    }

    /**
     * Hashes the g() string of proxyState.a(), the table name and the row index, the same three
     * values equals compares, so equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().g();
        String tableName = proxyState.b().b().j();
        long rowIndex = proxyState.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int: 5 gives 5, while 4294967297 gives 0 because the
        // high and low halves cancel.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires the exact same class, so a proxy never equals a plain ThreadDeletedAt even when
        // the field values match.
        if (getClass() != o.getClass()) return false;

        ThreadDeletedAtRealmProxy aThreadDeletedAt = (ThreadDeletedAtRealmProxy)o;

        String path = proxyState.a().g();
        String otherPath = aThreadDeletedAt.proxyState.a().g();
        // Null-safe comparison: two null paths count as equal, and a null against a non-null path
        // does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().j();
        String otherTableName = aThreadDeletedAt.proxyState.b().b().j();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Last check is the row index from proxyState.b().c(); rows in different tables or with
        // different paths were already ruled out above.
        if (proxyState.b().c() != aThreadDeletedAt.proxyState.b().c()) return false;

        return true;
    }
}
