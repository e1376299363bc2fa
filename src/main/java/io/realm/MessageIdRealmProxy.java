/*
 * Maps the MessageId model onto a stored table named class_MessageId with one string column,
 * msgId, and supplies the glue the storage layer calls for it. The nested column-info class holds
 * that column's index. validateTable produces it, and the getter, setter and native insert paths
 * all read it. Each instance fills its state once, in a(), from a context fetched through
 * BaseRealm. Static helpers build objects from JSON, copy objects into a realm, write rows by
 * native table pointer and make detached copies, each with a cache that stops the same object
 * being handled twice.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.taltatro.securemessengerr.chat.broadcastchatobject.MessageId;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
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

public class MessageIdRealmProxy extends MessageId implements RealmObjectProxy, MessageIdRealmProxyInterface {

    /**
     * Holds the resolved msgId column index so accessors and inserts reuse one number instead of
     * looking the column up by name on every call.
     */
    static final class MessageIdColumnInfo extends ColumnInfo {
        /**
         * Set once by the table constructor, or copied from another instance by the a(src, dst)
         * override below.
         */
        long msgIdIndex;

        MessageIdColumnInfo(SharedRealm sharedRealm, Table table) {
            super(1);
            msgIdIndex = a(table, "msgId", RealmFieldType.STRING);
        }

        /**
         * Copy constructor; the index itself is transferred by a(src, dst), whose casts require
         * src to be a MessageIdColumnInfo.
         */
        MessageIdColumnInfo(ColumnInfo src, boolean mutate) {
            super(src, mutate);
            a(src, this);
        }

        @Override
        protected final ColumnInfo a(boolean mutate) {
            return new MessageIdColumnInfo(this, mutate);
        }

        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            // Both casts throw ClassCastException if either argument is a different ColumnInfo
            // subclass.
            final MessageIdColumnInfo src1 = (MessageIdColumnInfo) src;
            final MessageIdColumnInfo dst1 = (MessageIdColumnInfo) dst;
            dst1.msgIdIndex = src1.msgIdIndex;
        }
    }

    /**
     * Names of the persisted fields, wrapped read-only so callers of getFieldNames cannot change
     * the shared list.
     */
    private static final List<String> fieldNames;
    static {
        List<String> fieldNameList = new ArrayList<String>();
        fieldNameList.add("msgId");
        fieldNames = Collections.unmodifiableList(fieldNameList);
    }

    /**
     * Null until a() runs; a() returns early once it is set, so it is filled at most once per
     * instance.
     */
    private ProxyState<MessageId> proxyState;
    /**
     * Comes from the same context as proxyState; the getter and setter take msgIdIndex from here.
     */
    private MessageIdColumnInfo columnInfo;

    MessageIdRealmProxy(){
        this.proxyState.g();
    }

    @Override
    public void a(){
        // Makes a() idempotent: a later call keeps the existing state instead of replacing it with
        // whatever the context holds by then.
        if (proxyState != null) {
            return;
        }
        // The context is read once, and four of its values are copied into the new state in this
        // order.
        final BaseRealm.RealmObjectContext context = BaseRealm.g.get();
        columnInfo = (MessageIdColumnInfo) context.c();
        proxyState = new ProxyState<MessageId>(this);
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
     * Reads msgId from the backing row at the cached column index; the call on the state before
     * the read runs on every access, as it does in the setter's direct path.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$msgId() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.msgIdIndex);
    }

    @Override
    public void realmSet$msgId(String value) {
        // Two write paths. When f() holds, the value goes through the row's table together with
        // the row's index, and nothing is written unless c() also holds. Otherwise the row is
        // written directly, after the same call the getter makes.
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.b();
            // Null and non-null values take different table calls; the null call carries no value
            // argument.
            if (value == null) {
                row.b().a(columnInfo.msgIdIndex, row.c(), true);
            } else {
                row.b().a(columnInfo.msgIdIndex, row.c(), value, true);
            }
            return;
        }
        proxyState.a().e();
        // A null msgId is stored through its own call on the row rather than passed as a value.
        if (value == null) {
            proxyState.b().c(columnInfo.msgIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.msgIdIndex, value);
    }

    /**
     * Adds MessageId with its single string field only when the schema lacks it; otherwise returns
     * the existing entry, so repeated calls never add it twice.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.c("MessageId")) {
            RealmObjectSchema realmObjectSchema = realmSchema.b("MessageId");
            realmObjectSchema.b("msgId", RealmFieldType.STRING, false, false, false);
            return realmObjectSchema;
        }
        return realmSchema.a("MessageId");
    }

    // Checks that the stored table matches this class's schema and returns its column indices.
    public static MessageIdColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // Every failed check below throws RealmMigrationNeededException instead of returning
        // column info.
        if (!sharedRealm.a("class_MessageId")) {
            throw new RealmMigrationNeededException(sharedRealm.h(),
                    "The 'MessageId' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.b("class_MessageId");
        final long columnCount = table.c();
        // Count must be exactly 1 unless extras are allowed. Example: 0 columns always throws; 3
        // columns throws when allowExtraColumns is false and only logs when it is true.
        if (columnCount != 1) {
            if (columnCount < 1) {
                throw new RealmMigrationNeededException(sharedRealm.h(),
                        "Field count is less than expected - expected 1 but was " + columnCount);
            }
            if (!allowExtraColumns) {
                throw new RealmMigrationNeededException(sharedRealm.h(),
                        "Field count is more than expected - expected 1 but was " + columnCount);
            }
            RealmLog.a("Field count is more than expected - expected 1 but was %1$d", columnCount);
        }
        // Name-to-type map of every stored column, so the msgId checks below work by name whatever
        // the column's position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.b(i), table.c(i));
        }

        final MessageIdColumnInfo columnInfo = new MessageIdColumnInfo(sharedRealm, table);

        // When f() reports true, the table is rejected, and the message names the column found at
        // index e().
        if (table.f()) {
            throw new RealmMigrationNeededException(sharedRealm.h(),
                    "Primary Key defined for field " + table.b(table.e()) + " was removed.");
        }

        if (!columnTypes.containsKey("msgId")) {
            throw new RealmMigrationNeededException(sharedRealm.h(),
                    "Missing field 'msgId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // The type is compared against STRING; the message text says 'String' whatever type was
        // actually stored.
        if (columnTypes.get("msgId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(),
                    "Invalid type 'String' for field 'msgId' in existing Realm file.");
        }
        // When a() on the msgId index returns false, the table is rejected with the message below.
        if (!table.a(columnInfo.msgIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(),
                    "Field 'msgId' is required. Either set @Required to field 'msgId' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    
    /**
     * Creates the object through the realm first, then sets msgId only if the key exists: an
     * absent key leaves it unset, and JSON null stores null.
     */
    public static MessageId createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        // Creation happens before any field is read, so a JSONException from getString comes after
        // the object already exists, with msgId unset.
        MessageId obj = realm.a(MessageId.class, true, excludeFields);
        if (json.has("msgId")) {
            if (json.isNull("msgId")) {
                ((MessageIdRealmProxyInterface) obj).realmSet$msgId(null);
            } else {
                ((MessageIdRealmProxyInterface) obj).realmSet$msgId((String) json.getString("msgId"));
            }
        }
        return obj;
    }

    /**
     * Builds a plain MessageId while reading and passes it to realm.a only after endObject.
     * Unknown names are skipped: for {"msgId":null,"x":5}, msgId becomes null and x is ignored.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static MessageId createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        MessageId obj = new MessageId();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("msgId")) {
                // A null token must be consumed with skipValue, because nextString throws on a
                // JSON null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((MessageIdRealmProxyInterface) obj).realmSet$msgId(null);
                } else {
                    ((MessageIdRealmProxyInterface) obj).realmSet$msgId((String) reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.a(obj);
    }

    public static String getTableName() {
        return "class_MessageId";
    }

    public static List<String> getFieldNames() {
        return fieldNames;
    }

    /**
     * Three outcomes: an object already tied to a realm whose g() equals this realm's is returned
     * unchanged, one found in the cache returns its earlier copy, and anything else is copied.
     */
    public static MessageId copyOrUpdate(Realm realm, MessageId object, boolean update,
                                           Map<RealmModel, RealmObjectProxy> cache) {
        // Proxies tied to another realm instance are checked first and rejected when that
        // instance's c differs from this realm's.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.b().a() != null) {
                BaseRealm otherRealm = realmObjectProxy.b().a();
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
            }
        }
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.b().a() != null && realmObjectProxy.b().a().g().equals(realm.g())) {
                return object;
            }
        }
        BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.g.get();
        RealmModel realmObject = (RealmObjectProxy) cache.get(object);
        if (realmObject != null) {
            return (MessageId) realmObject;
        }
        return copy(realm, object, update, cache);
    }

    public static MessageId copy(Realm realm, MessageId newObject, boolean update,
                                   Map<RealmModel, RealmObjectProxy> cache) {
        // The cache maps each source to its copy, so one source copied twice in the same operation
        // yields a single new object.
        RealmModel realmObject = (RealmObjectProxy) cache.get(newObject);
        if (realmObject != null) {
            return (MessageId) realmObject;
        }

        MessageId realmObject1 = realm.a(MessageId.class, false, Collections.<String>emptyList());
        // The copy is cached before its field is filled, so any lookup of the same source during
        // the copy finds it.
        cache.put(newObject, (RealmObjectProxy) realmObject1);
        MessageIdRealmProxyInterface realmObjectSource = (MessageIdRealmProxyInterface) newObject;
        MessageIdRealmProxyInterface realmObjectCopy = (MessageIdRealmProxyInterface) realmObject1;

        realmObjectCopy.realmSet$msgId(realmObjectSource.realmGet$msgId());
        return realmObject1;
    }

    /**
     * An object already tied to this realm gets no new row; the long taken from its state is
     * returned instead of a fresh index.
     */
    public static long insert(Realm realm, MessageId object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
            return ((RealmObjectProxy) object).b().b().c();
        }
        Table table = realm.c(MessageId.class);
        long tableNativePtr = table.getNativePtr();
        MessageIdColumnInfo columnInfo = (MessageIdColumnInfo) realm.f_3.d(MessageId.class);
        // Adds exactly one empty row and records its index in the cache before the field is
        // written.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        String realmGet$msgId = ((MessageIdRealmProxyInterface) object).realmGet$msgId();
        // A null msgId writes nothing, leaving the new row's default in that column;
        // insertOrUpdate writes an explicit null instead.
        if (realmGet$msgId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgIdIndex, rowIndex, realmGet$msgId, false);
        }
        return rowIndex;
    }

    /**
     * Table, pointer and column info are fetched once for the whole iterator. Each object is then
     * either skipped because it is cached, mapped to its existing row without adding one, or given
     * a new filled row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.c(MessageId.class);
        long tableNativePtr = table.getNativePtr();
        MessageIdColumnInfo columnInfo = (MessageIdColumnInfo) realm.f_3.d(MessageId.class);
        long rowIndex;
        MessageId object;
        while (objects.hasNext()) {
            object = (MessageId) objects.next();
            // An object that appears twice in the iterator is inserted once, because its first
            // pass puts it into the cache.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
                cache.put(object, ((RealmObjectProxy) object).b().b().c());
                continue;
            }
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            cache.put(object, rowIndex);
            String realmGet$msgId = ((MessageIdRealmProxyInterface) object).realmGet$msgId();
            if (realmGet$msgId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.msgIdIndex, rowIndex, realmGet$msgId, false);
            }
        }
    }

    /**
     * Same flow as the single insert, except that a null msgId is written as an explicit null.
     * Objects not tied to this realm still get a new row each time.
     */
    public static long insertOrUpdate(Realm realm, MessageId object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
            return ((RealmObjectProxy) object).b().b().c();
        }
        Table table = realm.c(MessageId.class);
        long tableNativePtr = table.getNativePtr();
        MessageIdColumnInfo columnInfo = (MessageIdColumnInfo) realm.f_3.d(MessageId.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        String realmGet$msgId = ((MessageIdRealmProxyInterface) object).realmGet$msgId();
        if (realmGet$msgId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgIdIndex, rowIndex, realmGet$msgId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.msgIdIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same cache and duplicate rules as the batch insert
     * and explicit nulls for missing msgId.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.c(MessageId.class);
        long tableNativePtr = table.getNativePtr();
        MessageIdColumnInfo columnInfo = (MessageIdColumnInfo) realm.f_3.d(MessageId.class);
        long rowIndex;
        MessageId object;
        while (objects.hasNext()) {
            object = (MessageId) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
                cache.put(object, ((RealmObjectProxy) object).b().b().c());
                continue;
            }
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            cache.put(object, rowIndex);
            String realmGet$msgId = ((MessageIdRealmProxyInterface) object).realmGet$msgId();
            if (realmGet$msgId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.msgIdIndex, rowIndex, realmGet$msgId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.msgIdIndex, rowIndex, false);
            }
        }
    }

    /**
     * Returns null past maxDepth or for a null object. The cache keeps the shallowest depth at
     * which each source was copied. Seen at depth 2 and asked for at 1, the same copy is refilled
     * and its depth lowered to 1. Asked for at depth 2 or deeper, the cached copy is returned as
     * is.
     */
    public static MessageId createDetachedCopy(MessageId realmObject, int currentDepth, int maxDepth,
                                                 Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        MessageId unmanagedObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.a) {
                return (MessageId) cachedObject.b;
            }
            unmanagedObject = (MessageId) cachedObject.b;
            cachedObject.a = currentDepth;
        } else {
            unmanagedObject = new MessageId();
            // A new copy is cached with its depth before it is filled.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        MessageIdRealmProxyInterface unmanagedCopy = (MessageIdRealmProxyInterface) unmanagedObject;
        MessageIdRealmProxyInterface realmSource = (MessageIdRealmProxyInterface) realmObject;

        unmanagedCopy.realmSet$msgId(realmSource.realmGet$msgId());

        return unmanagedObject;
    }

    @Override
    public String toString() {
        // Invalid objects get fixed text and no field is read. A valid one prints like MessageId =
        // proxy[{msgId:abc}], with null shown as the word null.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("MessageId = proxy[");
        stringBuilder.append("{msgId:");
        stringBuilder.append(realmGet$msgId() != null? realmGet$msgId() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the same three values equals compares, namely two strings and the row number,
        // so equal proxies hash alike.
        String realmName = proxyState.a().g();
        String tableName = proxyState.b().b().j();
        long rowIndex = proxyState.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the row number's high 32 bits into its low 32; for row 5 this adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another MessageIdRealmProxy can match, so a plain MessageId never equals a proxy
        // even with the same msgId.
        if (o == null || getClass() != o.getClass()) return false;

        MessageIdRealmProxy aMessageId = (MessageIdRealmProxy)o;

        String path = proxyState.a().g();
        String otherPath = aMessageId.proxyState.a().g();
        // Null-safe string comparison: two nulls count as equal, and one null against a non-null
        // does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().j();
        String otherTableName = aMessageId.proxyState.b().b().j();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Rows match only when the row numbers are identical; msgId content is never compared.
        if (proxyState.b().c() != aMessageId.proxyState.b().c()) return false;

        return true;
    }

}
