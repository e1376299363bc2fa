/*
 * Binds the BroadcastMessage model to a Realm table of twenty columns, two of which are lists that
 * link to ChatUser rows. A proxy instance reads and writes its bound row through ProxyState, using
 * the column indexes kept in BroadcastMessageColumnInfo, which validateTable resolves against the
 * stored table. Static helpers bring data into the Realm by parsing JSON objects and streams, by
 * copying object graphs with copy and copyOrUpdate, and by writing rows natively with insert and
 * insertOrUpdate; createDetachedCopy moves data back out into plain objects. Each graph operation
 * passes a cache map through the ChatUserRealmProxy calls, so an object met twice maps to one row
 * or one copy.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.taltatro.securemessengerr.chat.broadcastchatobject.BroadcastMessage;
import com.taltatro.securemessengerr.chat.chatobjects.ChatUser;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
import io.realm.internal.LinkView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass whose accessor overrides send every field access to the bound row instead of to Java
 * fields. a() must fill columnInfo and proxyState before any accessor runs, because every getter
 * and setter dereferences them.
 */
public class BroadcastMessageRealmProxy extends BroadcastMessage
        implements RealmObjectProxy, BroadcastMessageRealmProxyInterface {

    /**
     * Holds the column index of each of the twenty fields in the stored table, looked up by name.
     * Accessors and the native insert helpers address columns only through these numbers, so they
     * follow the actual column positions in the file rather than the declaration order.
     */
    static final class BroadcastMessageColumnInfo extends ColumnInfo {

        /**
         * Index of the INTEGER column broadcastId. Each index field below is resolved the same way
         * and is read only by the matching realmGet$ and realmSet$ methods, the JSON helpers
         * through those methods, and the native insert paths.
         */
        long broadcastIdIndex;
        long messageIdIndex;
        long fromJidIndex;
        long msgTextIndex;
        long msgTimestampIndex;
        long msgDateIndex;
        long msgTimeIndex;
        long isDeletedIndex;
        long isSelectedIndex;
        long threadIdIndex;
        long mediaTypeIndex;
        long imageFullUrlIndex;
        long imageLocalUrlIndex;
        long imageThumbUrlIndex;
        long msgStatusIndex;
        long friendNameIndex;
        long userTypeIndex;
        long msgCreatorJidIndex;
        /**
         * Indexes of the two LIST columns. getLinkList and Table.nativeGetLinkView take these to
         * reach the per-row link lists of ChatUser rows.
         */
        long realmListMsgDeliveredIndex;
        long realmListMsgSeenIndex;

        /**
         * Looks up each column by name and expected field type through addColumnDetails. The 20
         * passed to super matches the number of addColumnDetails calls below, so adding a field
         * means raising both and extending the copy method. The sharedRealm argument is not read
         * here.
         */
        BroadcastMessageColumnInfo(SharedRealm sharedRealm, Table table) {
            super(20);
            this.broadcastIdIndex = addColumnDetails(table, "broadcastId", RealmFieldType.INTEGER);
            this.messageIdIndex = addColumnDetails(table, "messageId", RealmFieldType.STRING);
            this.fromJidIndex = addColumnDetails(table, "fromJid", RealmFieldType.STRING);
            this.msgTextIndex = addColumnDetails(table, "msgText", RealmFieldType.STRING);
            this.msgTimestampIndex = addColumnDetails(table, "msgTimestamp", RealmFieldType.INTEGER);
            this.msgDateIndex = addColumnDetails(table, "msgDate", RealmFieldType.STRING);
            this.msgTimeIndex = addColumnDetails(table, "msgTime", RealmFieldType.STRING);
            this.isDeletedIndex = addColumnDetails(table, "isDeleted", RealmFieldType.BOOLEAN);
            this.isSelectedIndex = addColumnDetails(table, "isSelected", RealmFieldType.BOOLEAN);
            this.threadIdIndex = addColumnDetails(table, "threadId", RealmFieldType.STRING);
            this.mediaTypeIndex = addColumnDetails(table, "mediaType", RealmFieldType.STRING);
            this.imageFullUrlIndex = addColumnDetails(table, "imageFullUrl", RealmFieldType.STRING);
            this.imageLocalUrlIndex = addColumnDetails(table, "imageLocalUrl", RealmFieldType.STRING);
            this.imageThumbUrlIndex = addColumnDetails(table, "imageThumbUrl", RealmFieldType.STRING);
            this.msgStatusIndex = addColumnDetails(table, "msgStatus", RealmFieldType.INTEGER);
            this.friendNameIndex = addColumnDetails(table, "friendName", RealmFieldType.STRING);
            this.userTypeIndex = addColumnDetails(table, "userType", RealmFieldType.STRING);
            this.msgCreatorJidIndex = addColumnDetails(table, "msgCreatorJid", RealmFieldType.STRING);
            this.realmListMsgDeliveredIndex = addColumnDetails(table, "realmListMsgDelivered", RealmFieldType.LIST);
            this.realmListMsgSeenIndex = addColumnDetails(table, "realmListMsgSeen", RealmFieldType.LIST);
        }

        /**
         * Copy constructor used by copy(boolean). The base class first takes its own state from
         * src with the requested mutability, and then copy(src, this) brings over the twenty index
         * fields that this subclass adds.
         */
        BroadcastMessageColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a duplicate with the requested mutability by delegating to the copy constructor,
         * so the duplicate carries both the base state and all twenty indexes.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new BroadcastMessageColumnInfo(this, mutable);
        }

        /**
         * Copies every index field from src to dst. Both arguments must be
         * BroadcastMessageColumnInfo, otherwise the casts throw ClassCastException. An index field
         * added to the class but not copied here would keep Java's default 0 in copies, which
         * addresses the first column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final BroadcastMessageColumnInfo src = (BroadcastMessageColumnInfo) rawSrc;
            final BroadcastMessageColumnInfo dst = (BroadcastMessageColumnInfo) rawDst;
            dst.broadcastIdIndex = src.broadcastIdIndex;
            dst.messageIdIndex = src.messageIdIndex;
            dst.fromJidIndex = src.fromJidIndex;
            dst.msgTextIndex = src.msgTextIndex;
            dst.msgTimestampIndex = src.msgTimestampIndex;
            dst.msgDateIndex = src.msgDateIndex;
            dst.msgTimeIndex = src.msgTimeIndex;
            dst.isDeletedIndex = src.isDeletedIndex;
            dst.isSelectedIndex = src.isSelectedIndex;
            dst.threadIdIndex = src.threadIdIndex;
            dst.mediaTypeIndex = src.mediaTypeIndex;
            dst.imageFullUrlIndex = src.imageFullUrlIndex;
            dst.imageLocalUrlIndex = src.imageLocalUrlIndex;
            dst.imageThumbUrlIndex = src.imageThumbUrlIndex;
            dst.msgStatusIndex = src.msgStatusIndex;
            dst.friendNameIndex = src.friendNameIndex;
            dst.userTypeIndex = src.userTypeIndex;
            dst.msgCreatorJidIndex = src.msgCreatorJidIndex;
            dst.realmListMsgDeliveredIndex = src.realmListMsgDeliveredIndex;
            dst.realmListMsgSeenIndex = src.realmListMsgSeenIndex;
        }
    }

    /**
     * Column indexes and row binding for this proxy. Both are null until a() runs, and a() never
     * reassigns them afterwards because it returns early once proxyState is set.
     */
    private BroadcastMessageColumnInfo columnInfo;
    /**
     * Carries the Realm, the row, the construction flag, the default-value flag and the excluded
     * field names that every accessor below consults.
     */
    private ProxyState<BroadcastMessage> proxyState;
    /**
     * Lazily built RealmList wrappers over the two link lists. The getters create each wrapper
     * once and return the same instance on later calls, so all callers share one live view of the
     * stored links.
     */
    private RealmList<ChatUser> realmListMsgDeliveredCache;
    private RealmList<ChatUser> realmListMsgSeenCache;
    /**
     * Field names in column order, twenty entries, one per index in BroadcastMessageColumnInfo,
     * served to callers by getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("broadcastId");
        fieldNames.add("messageId");
        fieldNames.add("fromJid");
        fieldNames.add("msgText");
        fieldNames.add("msgTimestamp");
        fieldNames.add("msgDate");
        fieldNames.add("msgTime");
        fieldNames.add("isDeleted");
        fieldNames.add("isSelected");
        fieldNames.add("threadId");
        fieldNames.add("mediaType");
        fieldNames.add("imageFullUrl");
        fieldNames.add("imageLocalUrl");
        fieldNames.add("imageThumbUrl");
        fieldNames.add("msgStatus");
        fieldNames.add("friendName");
        fieldNames.add("userType");
        fieldNames.add("msgCreatorJid");
        fieldNames.add("realmListMsgDelivered");
        fieldNames.add("realmListMsgSeen");
        // Wrapping the list after filling it leaves the temporary ArrayList as the only mutable
        // reference, and that reference never leaves this static block, so the published list
        // cannot change.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private constructor that ends the construction phase. After setConstructionFinished
     * the setters stop taking their isUnderConstruction branch and write straight to the row after
     * a validity check. It dereferences proxyState, so that field must already be assigned when
     * this body runs.
     */
    BroadcastMessageRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the row described by the current BaseRealm.RealmObjectContext: column
     * info, Realm, row, whether default values are accepted, and which fields to exclude. The null
     * check turns later calls into no-ops, so the first context seen stays bound for the life of
     * the proxy.
     */
    @Override
    public void a() {
        if (proxyState != null) {
            return;
        }
        // The cast assumes the context holds BroadcastMessageColumnInfo; any other ColumnInfo type
        // makes it throw ClassCastException before proxyState is created.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (BroadcastMessageColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<BroadcastMessage>(this);
        // Copying these context values into proxyState lets every later accessor work without
        // consulting the context again.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the INTEGER column after checkIfValid confirms the owning Realm is still usable. The
     * stored value is a 64-bit long narrowed to int, so a stored 4294967297 would come back as 1;
     * values written through the int setter always fit.
     */
    @SuppressWarnings("cast")
    public int realmGet$broadcastId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.broadcastIdIndex);
    }

    /**
     * Stores an int in the 64-bit column by widening, so -5 is stored as -5. During construction
     * the write goes through the table with a trailing true flag; after construction it goes
     * through the row once the validity check has passed.
     */
    public void realmSet$broadcastId(int value) {
        if (proxyState.isUnderConstruction()) {
            // while the object is being built, values are only written when defaults are accepted
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The construction path writes through row.getTable() with the row's own index because
            // it needs the extra flag that the two-argument row.setLong used further down does not
            // take.
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.broadcastIdIndex, row.getIndex(), value, true);
            return;
        }

        // Once construction has finished, every write checks the Realm first, so a setter called
        // on a proxy from a closed Realm fails before touching the row.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.broadcastIdIndex, value);
    }

    /**
     * Returns the stored string or null. The column is nullable, which validateTable requires of
     * every String field in this class.
     */
    public String realmGet$messageId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.messageIdIndex);
    }

    /**
     * Null is written with setNull rather than setString, in both the construction branch and the
     * normal branch. Every String setter in this class has this same shape and differs only in the
     * column index it uses.
     */
    public void realmSet$messageId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Under construction a null also goes through the table with the true flag, so a null
            // default is recorded the same way as a non-null one.
            if (value == null) {
                row.getTable().setNull(columnInfo.messageIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.messageIdIndex, row.getIndex(), value, true);
            return;
        }

        // After construction the Realm check runs before the null test, so a null value on a
        // closed Realm fails exactly as a non-null one does.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.messageIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.messageIdIndex, value);
    }

    /**
     * Nullable String column fromJid; the read follows the same validity-then-row pattern as every
     * getter here.
     */
    public String realmGet$fromJid() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fromJidIndex);
    }

    /**
     * Same null-aware two-branch setter as messageId, aimed at the fromJid column.
     */
    public void realmSet$fromJid(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fromJidIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.fromJidIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fromJidIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fromJidIndex, value);
    }

    /**
     * Nullable String column msgText, returned as stored, including null.
     */
    public String realmGet$msgText() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.msgTextIndex);
    }

    /**
     * Same two-branch pattern; an empty string is stored as an empty string, and only null takes
     * the setNull path.
     */
    public void realmSet$msgText(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.msgTextIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.msgTextIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.msgTextIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.msgTextIndex, value);
    }

    /**
     * Reads the full 64-bit value. Unlike broadcastId and msgStatus, msgTimestamp is a long, so
     * there is no narrowing and any stored value round-trips.
     */
    @SuppressWarnings("cast")
    public long realmGet$msgTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.msgTimestampIndex);
    }

    /**
     * Long setter with no null case, since the column must be non-nullable; the construction
     * branch honours acceptDefaultValue like the other setters.
     */
    public void realmSet$msgTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.msgTimestampIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.msgTimestampIndex, value);
    }

    /**
     * Nullable String column msgDate; the value is returned as stored text.
     */
    public String realmGet$msgDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.msgDateIndex);
    }

    /**
     * Same null-aware pattern for msgDate; the construction branch writes nothing at all when
     * defaults are not accepted.
     */
    public void realmSet$msgDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.msgDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.msgDateIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.msgDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.msgDateIndex, value);
    }

    /**
     * Nullable String column msgTime, read after the validity check.
     */
    public String realmGet$msgTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.msgTimeIndex);
    }

    /**
     * Same null-aware pattern for msgTime, with only the column index differing from the other
     * String setters.
     */
    public void realmSet$msgTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.msgTimeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.msgTimeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.msgTimeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.msgTimeIndex, value);
    }

    /**
     * Boolean column that validateTable requires to be non-nullable, so a primitive boolean always
     * comes back and there is no null case.
     */
    public boolean realmGet$isDeleted() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isDeletedIndex);
    }

    /**
     * Boolean setter with the same construction and post-construction branches as the numeric
     * setters; it has no null handling because the parameter is primitive.
     */
    public void realmSet$isDeleted(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isDeletedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isDeletedIndex, value);
    }

    /**
     * Non-nullable boolean column isSelected, read after the validity check.
     */
    public boolean realmGet$isSelected() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isSelectedIndex);
    }

    /**
     * Same boolean pattern as isDeleted, aimed at the isSelected column.
     */
    public void realmSet$isSelected(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isSelectedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isSelectedIndex, value);
    }

    /**
     * Nullable String column threadId, returned as stored.
     */
    public String realmGet$threadId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.threadIdIndex);
    }

    /**
     * Same null-aware pattern, writing to the threadId column.
     */
    public void realmSet$threadId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.threadIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.threadIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.threadIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.threadIdIndex, value);
    }

    /**
     * Nullable String column mediaType; null is passed through unchanged.
     */
    public String realmGet$mediaType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mediaTypeIndex);
    }

    /**
     * Same null-aware pattern, writing to the mediaType column.
     */
    public void realmSet$mediaType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mediaTypeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mediaTypeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mediaTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mediaTypeIndex, value);
    }

    /**
     * Nullable String column imageFullUrl, returned as stored.
     */
    public String realmGet$imageFullUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.imageFullUrlIndex);
    }

    /**
     * Same null-aware pattern for imageFullUrl.
     */
    public void realmSet$imageFullUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.imageFullUrlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.imageFullUrlIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.imageFullUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.imageFullUrlIndex, value);
    }

    /**
     * Nullable String column imageLocalUrl, returned as stored.
     */
    public String realmGet$imageLocalUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.imageLocalUrlIndex);
    }

    /**
     * Same null-aware pattern for imageLocalUrl.
     */
    public void realmSet$imageLocalUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.imageLocalUrlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.imageLocalUrlIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.imageLocalUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.imageLocalUrlIndex, value);
    }

    /**
     * Nullable String column imageThumbUrl, returned as stored.
     */
    public String realmGet$imageThumbUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.imageThumbUrlIndex);
    }

    /**
     * Same null-aware pattern for imageThumbUrl.
     */
    public void realmSet$imageThumbUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.imageThumbUrlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.imageThumbUrlIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.imageThumbUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.imageThumbUrlIndex, value);
    }

    /**
     * msgStatus is stored in a 64-bit INTEGER column and narrowed to int on read, the same as
     * broadcastId; values written by its int setter always fit.
     */
    @SuppressWarnings("cast")
    public int realmGet$msgStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.msgStatusIndex);
    }

    /**
     * Widens the int into the INTEGER column; the construction branch uses the table call with the
     * true flag.
     */
    public void realmSet$msgStatus(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.msgStatusIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.msgStatusIndex, value);
    }

    /**
     * Nullable String column friendName, returned as stored.
     */
    public String realmGet$friendName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.friendNameIndex);
    }

    /**
     * Same null-aware pattern for friendName.
     */
    public void realmSet$friendName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.friendNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.friendNameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.friendNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.friendNameIndex, value);
    }

    /**
     * Nullable String column userType, returned as stored.
     */
    public String realmGet$userType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userTypeIndex);
    }

    /**
     * Same null-aware pattern for userType.
     */
    public void realmSet$userType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.userTypeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.userTypeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.userTypeIndex, value);
    }

    /**
     * Nullable String column msgCreatorJid, returned as stored.
     */
    public String realmGet$msgCreatorJid() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.msgCreatorJidIndex);
    }

    /**
     * Same null-aware pattern for msgCreatorJid, the last scalar field in column order.
     */
    public void realmSet$msgCreatorJid(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.msgCreatorJidIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.msgCreatorJidIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.msgCreatorJidIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.msgCreatorJidIndex, value);
    }

    /**
     * Returns a RealmList backed by this row's link list of ChatUser rows. The list is built on
     * the first call and cached, so changes made through any returned list go straight into the
     * stored links. The validity check still runs on every call, even when the cached list is
     * returned.
     */
    public RealmList<ChatUser> realmGet$realmListMsgDelivered() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (realmListMsgDeliveredCache != null) {
            return realmListMsgDeliveredCache;
        } else {
            // The LinkView is taken from the row on the first call, and the cached wrapper keeps
            // using it afterwards.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.realmListMsgDeliveredIndex);
            realmListMsgDeliveredCache = new RealmList<ChatUser>(ChatUser.class, linkView, proxyState.getRealm$realm());
            return realmListMsgDeliveredCache;
        }
    }

    /**
     * Replaces the whole delivered list with the given elements. During construction it honours
     * acceptDefaultValue and the exclude list, and turns an unmanaged list into a list of managed
     * items. It then clears the stored links and links each element by its row index; null clears
     * the list and returns.
     */
    public void realmSet$realmListMsgDelivered(RealmList<ChatUser> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject puts this name into the exclude list when the JSON
            // carries the key, so no default list is written while the parsed JSON is about to
            // supply its own.
            if (proxyState.getExcludeFields$realm().contains("realmListMsgDelivered")) {
                return;
            }
            // copy list to Realm
            if (value != null && !value.isManaged()) {
                // Null items and items already managed are kept as they are, and each unmanaged
                // ChatUser is copied in with copyToRealm. For a list of three with one unmanaged
                // item, one new ChatUser row is made and the rebuilt list holds three references.
                // The cast assumes this proxy belongs to a Realm rather than another BaseRealm
                // kind.
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ChatUser> original = value;
                value = new RealmList<ChatUser>();
                for (ChatUser item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Both branches arrive here: construction with a possibly rebuilt list, and normal use
        // with the list exactly as given, which must therefore already hold managed objects.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.realmListMsgDeliveredIndex);
        // Clearing comes first, so the new contents replace the old links instead of extending
        // them. If an element is rejected in the loop, the links made for earlier elements remain
        // and the rest are missing.
        links.clear();
        if (value == null) {
            return;
        }
        // Each element must be managed, valid and owned by this very Realm instance, compared by
        // identity rather than by path. Its row index is then appended, so a list [a, b, a] yields
        // three links, with a linked twice.
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Same lazy cache as the delivered list, built over the realmListMsgSeen column and kept in
     * realmListMsgSeenCache.
     */
    public RealmList<ChatUser> realmGet$realmListMsgSeen() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (realmListMsgSeenCache != null) {
            return realmListMsgSeenCache;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.realmListMsgSeenIndex);
            realmListMsgSeenCache = new RealmList<ChatUser>(ChatUser.class, linkView, proxyState.getRealm$realm());
            return realmListMsgSeenCache;
        }
    }

    /**
     * Mirrors the delivered-list setter for the seen list: the same check against the exclude list
     * by name, the same copying of unmanaged items, the same clear-then-link order and the same
     * two IllegalArgumentException checks.
     */
    public void realmSet$realmListMsgSeen(RealmList<ChatUser> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("realmListMsgSeen")) {
                return;
            }
            // copy list to Realm
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ChatUser> original = value;
                value = new RealmList<ChatUser>();
                for (ChatUser item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.realmListMsgSeenIndex);
        // As with the delivered list, old links are dropped before any element is checked.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Registers the BroadcastMessage class and its fields in the schema unless the class is
     * already there, in which case the existing entry is returned unchanged. The last flag of each
     * add is true for the int, long and boolean fields and false for the String fields, matching
     * the nullability that validateTable later demands.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("BroadcastMessage")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("BroadcastMessage");
            realmObjectSchema.add("broadcastId", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("messageId", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("fromJid", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("msgText", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("msgTimestamp", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("msgDate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("msgTime", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("isDeleted", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("isSelected", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("threadId", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("mediaType", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("imageFullUrl", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("imageLocalUrl", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("imageThumbUrl", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("msgStatus", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("friendName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("userType", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("msgCreatorJid", RealmFieldType.STRING, false, false, false);
            // The list fields need the ChatUser schema object as their link target, so the
            // ChatUser class is created first when it is missing; realmSchema.get then supplies it
            // to the LIST field.
            if (!realmSchema.contains("ChatUser")) {
                ChatUserRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("realmListMsgDelivered", RealmFieldType.LIST, realmSchema.get("ChatUser"));
            if (!realmSchema.contains("ChatUser")) {
                ChatUserRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("realmListMsgSeen", RealmFieldType.LIST, realmSchema.get("ChatUser"));
            return realmObjectSchema;
        }
        return realmSchema.get("BroadcastMessage");
    }

    /**
     * Confirms that the stored class_BroadcastMessage table matches this model and returns its
     * resolved column indexes, or throws RealmMigrationNeededException describing the first
     * mismatch found. The checks run in a fixed order: table present, column count, no primary
     * key, then each field's presence, type and nullability, and for the lists their ChatUser
     * target.
     */
    public static BroadcastMessageColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_BroadcastMessage")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "The 'BroadcastMessage' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_BroadcastMessage");
        // Fewer than 20 columns always fails. More than 20 fails unless allowExtraColumns is true,
        // in which case it is only logged: 22 columns with the flag set logs "expected 20 but was
        // 22", and the checks carry on by name, ignoring the two extra columns.
        final long columnCount = table.getColumnCount();
        if (columnCount != 20L) {
            if (columnCount < 20L) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(),
                        "Field count is less than expected - expected 20 but was " + columnCount);
            }
            if (!allowExtraColumns) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(),
                        "Field count is more than expected - expected 20 but was " + columnCount);
            }
            RealmLog.debug("Field count is more than expected - expected 20 but was %1$d", Long.valueOf(columnCount));
        }
        // Name-to-type map of every stored column, used for the presence and type checks below; a
        // name missing from the map means that field is absent from the file.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0L; i < columnCount; i += 1L) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }
        // Indexes are resolved here, before the per-field checks, because the nullability checks
        // below address columns by these indexes.
        final BroadcastMessageColumnInfo columnInfo = new BroadcastMessageColumnInfo(sharedRealm, table);
        // This model has no primary key, so any primary key on the stored table is reported as a
        // removed one, naming the column that holds it.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }
        // Each scalar field goes through the same three checks in sequence: present, right type,
        // right nullability. The first one that fails ends validation.
        if (!columnTypes.containsKey("broadcastId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'broadcastId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("broadcastId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'int' for field 'broadcastId' in existing Realm file.");
        }
        // Primitive fields need non-nullable columns; a nullable INTEGER column here would have to
        // be mapped to a boxed type in the model.
        if (table.isColumnNullable(columnInfo.broadcastIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'broadcastId' does support null values in the existing Realm file. Use corresponding boxed type for field 'broadcastId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("messageId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'messageId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("messageId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'messageId' in existing Realm file.");
        }
        // String fields work the other way round: the column must accept null, and a non-nullable
        // column is reported as a required field.
        if (!table.isColumnNullable(columnInfo.messageIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'messageId' is required. Either set @Required to field 'messageId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("fromJid")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'fromJid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fromJid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'fromJid' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.fromJidIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'fromJid' is required. Either set @Required to field 'fromJid' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("msgText")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'msgText' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("msgText") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'msgText' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.msgTextIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'msgText' is required. Either set @Required to field 'msgText' or migrate using RealmObjectSchema.setNullable().");
        }
        // msgTimestamp is checked as INTEGER just like the int fields; the column type does not
        // tell int from long.
        if (!columnTypes.containsKey("msgTimestamp")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'msgTimestamp' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("msgTimestamp") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'long' for field 'msgTimestamp' in existing Realm file.");
        }
        // Same non-nullable rule for the long field as for the int fields.
        if (table.isColumnNullable(columnInfo.msgTimestampIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'msgTimestamp' does support null values in the existing Realm file. Use corresponding boxed type for field 'msgTimestamp' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("msgDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'msgDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("msgDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'msgDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.msgDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'msgDate' is required. Either set @Required to field 'msgDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("msgTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'msgTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("msgTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'msgTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.msgTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'msgTime' is required. Either set @Required to field 'msgTime' or migrate using RealmObjectSchema.setNullable().");
        }
        // The two boolean fields need BOOLEAN columns that do not accept null.
        if (!columnTypes.containsKey("isDeleted")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'isDeleted' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isDeleted") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'boolean' for field 'isDeleted' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isDeletedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'isDeleted' does support null values in the existing Realm file. Use corresponding boxed type for field 'isDeleted' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isSelected")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'isSelected' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isSelected") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'boolean' for field 'isSelected' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isSelectedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'isSelected' does support null values in the existing Realm file. Use corresponding boxed type for field 'isSelected' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("threadId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'threadId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("threadId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'threadId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.threadIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'threadId' is required. Either set @Required to field 'threadId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mediaType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'mediaType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mediaType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'mediaType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mediaTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'mediaType' is required. Either set @Required to field 'mediaType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("imageFullUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'imageFullUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("imageFullUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'imageFullUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.imageFullUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'imageFullUrl' is required. Either set @Required to field 'imageFullUrl' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("imageLocalUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'imageLocalUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("imageLocalUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'imageLocalUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.imageLocalUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'imageLocalUrl' is required. Either set @Required to field 'imageLocalUrl' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("imageThumbUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'imageThumbUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("imageThumbUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'imageThumbUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.imageThumbUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'imageThumbUrl' is required. Either set @Required to field 'imageThumbUrl' or migrate using RealmObjectSchema.setNullable().");
        }
        // msgStatus follows the int rules used for broadcastId: INTEGER type and non-nullable.
        if (!columnTypes.containsKey("msgStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'msgStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("msgStatus") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'int' for field 'msgStatus' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.msgStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'msgStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'msgStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("friendName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'friendName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("friendName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'friendName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.friendNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'friendName' is required. Either set @Required to field 'friendName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("userType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'userType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'userType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.userTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'userType' is required. Either set @Required to field 'userType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("msgCreatorJid")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'msgCreatorJid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("msgCreatorJid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'msgCreatorJid' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.msgCreatorJidIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'msgCreatorJid' is required. Either set @Required to field 'msgCreatorJid' or migrate using RealmObjectSchema.setNullable().");
        }
        // List fields are checked only for presence and LIST type, with no nullability test, and
        // then by their link target.
        if (!columnTypes.containsKey("realmListMsgDelivered")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'realmListMsgDelivered'");
        }
        if (columnTypes.get("realmListMsgDelivered") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'ChatUser' for field 'realmListMsgDelivered'");
        }
        // The ChatUser table must exist, and the list's link target must have the same schema as
        // it; the comparison is by schema rather than by table identity.
        if (!sharedRealm.hasTable("class_ChatUser")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing class 'class_ChatUser' for field 'realmListMsgDelivered'");
        }
        Table deliveredTargetTable = sharedRealm.getTable("class_ChatUser");
        if (!table.getLinkTarget(columnInfo.realmListMsgDeliveredIndex).hasSameSchema(deliveredTargetTable)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid RealmList type for field 'realmListMsgDelivered': '" + table.getLinkTarget(columnInfo.realmListMsgDeliveredIndex).getName()
                    + "' expected - was '" + deliveredTargetTable.getName() + "'");
        }
        // The same three steps are repeated for the seen list against the same ChatUser table.
        if (!columnTypes.containsKey("realmListMsgSeen")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'realmListMsgSeen'");
        }
        if (columnTypes.get("realmListMsgSeen") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'ChatUser' for field 'realmListMsgSeen'");
        }
        if (!sharedRealm.hasTable("class_ChatUser")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing class 'class_ChatUser' for field 'realmListMsgSeen'");
        }
        Table seenTargetTable = sharedRealm.getTable("class_ChatUser");
        if (!table.getLinkTarget(columnInfo.realmListMsgSeenIndex).hasSameSchema(seenTargetTable)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid RealmList type for field 'realmListMsgSeen': '" + table.getLinkTarget(columnInfo.realmListMsgSeenIndex).getName() + "' expected - was '"
                    + seenTargetTable.getName() + "'");
        }
        // Reached only when every check has passed, so the caller receives indexes that match this
        // file's actual column positions.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable name list; its order is the column order used everywhere in
     * this class.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Stored table name, the class name with the class_ prefix; validateTable looks up the same
     * name.
     */
    public static String getTableName() {
        return "class_BroadcastMessage";
    }

    /**
     * Creates one new managed BroadcastMessage and fills it from a JSONObject. Absent keys leave
     * the created object's values as they are; a key present with JSON null clears a String field,
     * or throws IllegalArgumentException for an int, long or boolean field. update is only passed
     * on to the nested ChatUser parsing.
     */
    public static BroadcastMessage createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // A capacity of 2 covers the two list fields, the only names that can end up excluded
        // here.
        final List<String> excludeFields = new ArrayList<String>(2);
        if (json.has("realmListMsgDelivered")) {
            excludeFields.add("realmListMsgDelivered");
        }
        if (json.has("realmListMsgSeen")) {
            excludeFields.add("realmListMsgSeen");
        }
        // The true flag accepts default values on creation, and the exclude list holds back the
        // default for any list the JSON supplies, so such a list is filled only from the parsed
        // array.
        BroadcastMessage obj = realm.createObjectInternal(BroadcastMessage.class, true, excludeFields);

        // json.getInt throws JSONException for a value that cannot be read as a number, and that
        // exception leaves this method with the object already created.
        if (json.has("broadcastId")) {
            if (json.isNull("broadcastId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'broadcastId' to null.");
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$broadcastId((int) json.getInt("broadcastId"));
            }
        }
        // For String fields a JSON null becomes a stored null; any other value is read through
        // getString.
        if (json.has("messageId")) {
            if (json.isNull("messageId")) {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$messageId(null);
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$messageId((String) json.getString("messageId"));
            }
        }
        if (json.has("fromJid")) {
            if (json.isNull("fromJid")) {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$fromJid(null);
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$fromJid((String) json.getString("fromJid"));
            }
        }
        if (json.has("msgText")) {
            if (json.isNull("msgText")) {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgText(null);
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgText((String) json.getString("msgText"));
            }
        }
        // msgTimestamp is read with getLong, keeping the full 64-bit range that getInt would cut
        // down.
        if (json.has("msgTimestamp")) {
            if (json.isNull("msgTimestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'msgTimestamp' to null.");
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgTimestamp((long) json.getLong("msgTimestamp"));
            }
        }
        if (json.has("msgDate")) {
            if (json.isNull("msgDate")) {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgDate(null);
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgDate((String) json.getString("msgDate"));
            }
        }
        if (json.has("msgTime")) {
            if (json.isNull("msgTime")) {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgTime(null);
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgTime((String) json.getString("msgTime"));
            }
        }
        // Boolean fields reject JSON null the same way the numeric ones do.
        if (json.has("isDeleted")) {
            if (json.isNull("isDeleted")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isDeleted' to null.");
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$isDeleted((boolean) json.getBoolean("isDeleted"));
            }
        }
        if (json.has("isSelected")) {
            if (json.isNull("isSelected")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSelected' to null.");
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$isSelected((boolean) json.getBoolean("isSelected"));
            }
        }
        if (json.has("threadId")) {
            if (json.isNull("threadId")) {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$threadId(null);
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$threadId((String) json.getString("threadId"));
            }
        }
        if (json.has("mediaType")) {
            if (json.isNull("mediaType")) {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$mediaType(null);
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$mediaType((String) json.getString("mediaType"));
            }
        }
        if (json.has("imageFullUrl")) {
            if (json.isNull("imageFullUrl")) {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$imageFullUrl(null);
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$imageFullUrl((String) json.getString("imageFullUrl"));
            }
        }
        if (json.has("imageLocalUrl")) {
            if (json.isNull("imageLocalUrl")) {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$imageLocalUrl(null);
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$imageLocalUrl((String) json.getString("imageLocalUrl"));
            }
        }
        if (json.has("imageThumbUrl")) {
            if (json.isNull("imageThumbUrl")) {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$imageThumbUrl(null);
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$imageThumbUrl((String) json.getString("imageThumbUrl"));
            }
        }
        // msgStatus follows the broadcastId pattern: null is rejected and the value is read as an
        // int.
        if (json.has("msgStatus")) {
            if (json.isNull("msgStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'msgStatus' to null.");
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgStatus((int) json.getInt("msgStatus"));
            }
        }
        if (json.has("friendName")) {
            if (json.isNull("friendName")) {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$friendName(null);
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$friendName((String) json.getString("friendName"));
            }
        }
        if (json.has("userType")) {
            if (json.isNull("userType")) {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$userType(null);
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$userType((String) json.getString("userType"));
            }
        }
        if (json.has("msgCreatorJid")) {
            if (json.isNull("msgCreatorJid")) {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgCreatorJid(null);
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgCreatorJid((String) json.getString("msgCreatorJid"));
            }
        }
        // A JSON null empties the delivered list. An array replaces its contents: the list is
        // cleared, then each element becomes a ChatUser through
        // ChatUserRealmProxy.createOrUpdateUsingJsonObject and is appended in array order, so an
        // array of two objects leaves exactly two links.
        if (json.has("realmListMsgDelivered")) {
            if (json.isNull("realmListMsgDelivered")) {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$realmListMsgDelivered(null);
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmGet$realmListMsgDelivered().clear();
                // getJSONArray throws JSONException when the value is not an array, and by that
                // point the list has already been cleared.
                JSONArray array = json.getJSONArray("realmListMsgDelivered");
                for (int i = 0; i < array.length(); i++) {
                    ChatUser item = ChatUserRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((BroadcastMessageRealmProxyInterface) obj).realmGet$realmListMsgDelivered().add(item);
                }
            }
        }
        // Same handling for the seen list: null empties it, an array clears it and refills it in
        // order.
        if (json.has("realmListMsgSeen")) {
            if (json.isNull("realmListMsgSeen")) {
                ((BroadcastMessageRealmProxyInterface) obj).realmSet$realmListMsgSeen(null);
            } else {
                ((BroadcastMessageRealmProxyInterface) obj).realmGet$realmListMsgSeen().clear();
                JSONArray array = json.getJSONArray("realmListMsgSeen");
                for (int i = 0; i < array.length(); i++) {
                    ChatUser item = ChatUserRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((BroadcastMessageRealmProxyInterface) obj).realmGet$realmListMsgSeen().add(item);
                }
            }
        }
        // The returned object is the managed one and already holds every field the JSON named.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a new unmanaged BroadcastMessage, then copies the
     * finished object into the Realm; the managed copy is returned and the local object is
     * discarded. Unknown names are skipped, and null for a primitive field throws
     * IllegalArgumentException.
     */
    @TargetApi(11)
    public static BroadcastMessage createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // Building the object outside the Realm lets fields be set in whatever order they arrive;
        // nothing is written to the Realm until copyToRealm at the end.
        BroadcastMessage obj = new BroadcastMessage();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Names are matched exactly with equals, so a name that differs only in case falls
            // through to the final skip.
            if (name.equals("broadcastId")) {
                // peek looks at the next token without consuming it, which lets the null case be
                // handled before nextInt, nextString or nextBoolean is chosen.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null token is consumed before the throw, so the reader has moved past
                    // the value when the exception leaves this method.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'broadcastId' to null.");
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$broadcastId((int) reader.nextInt());
                }
            } else if (name.equals("messageId")) {
                // For String fields a null token stores null, and any other token is read with
                // nextString.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$messageId(null);
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$messageId((String) reader.nextString());
                }
            } else if (name.equals("fromJid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$fromJid(null);
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$fromJid((String) reader.nextString());
                }
            } else if (name.equals("msgText")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgText(null);
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgText((String) reader.nextString());
                }
            } else if (name.equals("msgTimestamp")) {
                // nextLong keeps the full 64-bit timestamp; a null token is rejected as for the
                // other primitive fields.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'msgTimestamp' to null.");
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgTimestamp((long) reader.nextLong());
                }
            } else if (name.equals("msgDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgDate(null);
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgDate((String) reader.nextString());
                }
            } else if (name.equals("msgTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgTime(null);
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgTime((String) reader.nextString());
                }
            } else if (name.equals("isDeleted")) {
                // Boolean tokens are read with nextBoolean, and null is rejected just like the
                // numeric fields.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isDeleted' to null.");
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$isDeleted((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isSelected")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSelected' to null.");
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$isSelected((boolean) reader.nextBoolean());
                }
            } else if (name.equals("threadId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$threadId(null);
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$threadId((String) reader.nextString());
                }
            } else if (name.equals("mediaType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$mediaType(null);
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$mediaType((String) reader.nextString());
                }
            } else if (name.equals("imageFullUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$imageFullUrl(null);
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$imageFullUrl((String) reader.nextString());
                }
            } else if (name.equals("imageLocalUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$imageLocalUrl(null);
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$imageLocalUrl((String) reader.nextString());
                }
            } else if (name.equals("imageThumbUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$imageThumbUrl(null);
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$imageThumbUrl((String) reader.nextString());
                }
            } else if (name.equals("msgStatus")) {
                // msgStatus is read with nextInt, and a null token is rejected.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'msgStatus' to null.");
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgStatus((int) reader.nextInt());
                }
            } else if (name.equals("friendName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$friendName(null);
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$friendName((String) reader.nextString());
                }
            } else if (name.equals("userType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$userType(null);
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$userType((String) reader.nextString());
                }
            } else if (name.equals("msgCreatorJid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgCreatorJid(null);
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$msgCreatorJid((String) reader.nextString());
                }
            } else if (name.equals("realmListMsgDelivered")) {
                // A null list stores null on the unmanaged object. Otherwise a fresh empty list is
                // set and then filled from the array, one ChatUser per element, by
                // ChatUserRealmProxy.createUsingJsonStream reading from the same reader.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$realmListMsgDelivered(null);
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$realmListMsgDelivered(new RealmList<ChatUser>());
                    // beginArray and endArray bracket the element loop; each nested call must
                    // consume exactly one element so that hasNext then sees either the next
                    // element or the end of the array.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ChatUser item = ChatUserRealmProxy.createUsingJsonStream(realm, reader);
                        ((BroadcastMessageRealmProxyInterface) obj).realmGet$realmListMsgDelivered().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("realmListMsgSeen")) {
                // Same stream handling for the seen list.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$realmListMsgSeen(null);
                } else {
                    ((BroadcastMessageRealmProxyInterface) obj).realmSet$realmListMsgSeen(new RealmList<ChatUser>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ChatUser item = ChatUserRealmProxy.createUsingJsonStream(realm, reader);
                        ((BroadcastMessageRealmProxyInterface) obj).realmGet$realmListMsgSeen().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // An unrecognised name has its whole value skipped, nested objects and arrays
                // included, so parsing continues with the next name.
                reader.skipValue();
            }
        }
        // endObject confirms the whole object was consumed; copyToRealm then writes the assembled
        // object together with its lists.
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the object itself when it is already a proxy of a Realm at the same path, throws
     * IllegalArgumentException for a proxy owned by a Realm on another thread, and otherwise
     * returns the cached copy or makes a new one with copy. The cache maps source objects to their
     * managed copies for the whole operation.
     */
    public static BroadcastMessage copyOrUpdate(Realm realm, BroadcastMessage object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            // The thread check comes before the path check, so a proxy from another thread is
            // rejected even when both Realms use the same file.
            if (otherRealm != null && otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // The same file path means the object already lives in this Realm, so no copy is made.
            // A proxy whose Realm is null falls through to copying.
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source object met earlier in the same operation resolves to the copy already made, so
        // shared references stay shared.
        RealmModel realmObject = cache.get(object);
        if (realmObject != null) {
            return (BroadcastMessage) realmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Makes a new managed BroadcastMessage and copies every field of newObject into it, unless the
     * cache already holds a copy. Scalars go through the getters and setters, and list items are
     * reused from the cache or copied with ChatUserRealmProxy.copyOrUpdate.
     */
    public static BroadcastMessage copy(Realm realm, BroadcastMessage newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy realmObject = cache.get(newObject);
        if (realmObject != null) {
            return (BroadcastMessage) realmObject;
        } else {
            // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
            BroadcastMessage realmObject_ = realm.createObjectInternal(BroadcastMessage.class, false, Collections.<String>emptyList());
            // Registering the copy before filling it means any path that leads back to newObject
            // during this copy finds it in the cache instead of copying again.
            cache.put(newObject, (RealmObjectProxy) realmObject_);
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$broadcastId(((BroadcastMessageRealmProxyInterface) newObject).realmGet$broadcastId());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$messageId(((BroadcastMessageRealmProxyInterface) newObject).realmGet$messageId());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$fromJid(((BroadcastMessageRealmProxyInterface) newObject).realmGet$fromJid());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$msgText(((BroadcastMessageRealmProxyInterface) newObject).realmGet$msgText());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$msgTimestamp(((BroadcastMessageRealmProxyInterface) newObject).realmGet$msgTimestamp());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$msgDate(((BroadcastMessageRealmProxyInterface) newObject).realmGet$msgDate());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$msgTime(((BroadcastMessageRealmProxyInterface) newObject).realmGet$msgTime());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$isDeleted(((BroadcastMessageRealmProxyInterface) newObject).realmGet$isDeleted());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$isSelected(((BroadcastMessageRealmProxyInterface) newObject).realmGet$isSelected());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$threadId(((BroadcastMessageRealmProxyInterface) newObject).realmGet$threadId());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$mediaType(((BroadcastMessageRealmProxyInterface) newObject).realmGet$mediaType());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$imageFullUrl(((BroadcastMessageRealmProxyInterface) newObject).realmGet$imageFullUrl());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$imageLocalUrl(((BroadcastMessageRealmProxyInterface) newObject).realmGet$imageLocalUrl());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$imageThumbUrl(((BroadcastMessageRealmProxyInterface) newObject).realmGet$imageThumbUrl());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$msgStatus(((BroadcastMessageRealmProxyInterface) newObject).realmGet$msgStatus());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$friendName(((BroadcastMessageRealmProxyInterface) newObject).realmGet$friendName());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$userType(((BroadcastMessageRealmProxyInterface) newObject).realmGet$userType());
            ((BroadcastMessageRealmProxyInterface) realmObject_).realmSet$msgCreatorJid(((BroadcastMessageRealmProxyInterface) newObject).realmGet$msgCreatorJid());

            // A null source list leaves the target list as created. Otherwise items are appended
            // in source order, so the copy keeps both duplicates and ordering.
            RealmList<ChatUser> realmListMsgDeliveredList = ((BroadcastMessageRealmProxyInterface) newObject).realmGet$realmListMsgDelivered();
            if (realmListMsgDeliveredList != null) {
                RealmList<ChatUser> realmListMsgDeliveredRealmList = ((BroadcastMessageRealmProxyInterface) realmObject_).realmGet$realmListMsgDelivered();
                for (int i = 0; i < realmListMsgDeliveredList.size(); i++) {
                    ChatUser item = realmListMsgDeliveredList.get(i);
                    // The cache is checked first, so a ChatUser that appears in both lists, or
                    // twice in one list, maps to a single managed row.
                    ChatUser cacheItem = (ChatUser) cache.get(item);
                    if (cacheItem != null) {
                        realmListMsgDeliveredRealmList.add(cacheItem);
                    } else {
                        realmListMsgDeliveredRealmList.add(ChatUserRealmProxy.copyOrUpdate(realm, (ChatUser) realmListMsgDeliveredList.get(i), update, cache));
                    }
                }
            }

            // Same treatment for the seen list, sharing the cache with the delivered list.
            RealmList<ChatUser> realmListMsgSeenList = ((BroadcastMessageRealmProxyInterface) newObject).realmGet$realmListMsgSeen();
            if (realmListMsgSeenList != null) {
                RealmList<ChatUser> realmListMsgSeenRealmList = ((BroadcastMessageRealmProxyInterface) realmObject_).realmGet$realmListMsgSeen();
                for (int i = 0; i < realmListMsgSeenList.size(); i++) {
                    ChatUser item = realmListMsgSeenList.get(i);
                    ChatUser cacheItem = (ChatUser) cache.get(item);
                    if (cacheItem != null) {
                        realmListMsgSeenRealmList.add(cacheItem);
                    } else {
                        realmListMsgSeenRealmList.add(ChatUserRealmProxy.copyOrUpdate(realm, (ChatUser) realmListMsgSeenList.get(i), update, cache));
                    }
                }
            }
            return realmObject_;
        }
    }

    /**
     * Writes one object as a new row through native table calls without building a proxy, and
     * returns its row index. A proxy already in a Realm at the same path is not copied, and its
     * existing index is returned. Null Strings are not written, and list items are linked one by
     * one, inserting each ChatUser not yet in the cache.
     */
    public static long insert(Realm realm, BroadcastMessage object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(BroadcastMessage.class);
        // The native pointer and the column indexes from the schema's column info address every
        // write below; the trailing false is the same flag that the construction-time setters pass
        // as true.
        long tableNativePtr = table.getNativePtr();
        BroadcastMessageColumnInfo columnInfo = (BroadcastMessageColumnInfo) realm.schema.getColumnInfo(BroadcastMessage.class);
        // A single empty row is added, and cache.put right after maps the object to it before any
        // nested insert, so a later lookup of this object in the same call finds this row.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        // broadcastId is written from the int getter, widened into the 64-bit column.
        Table.nativeSetLong(tableNativePtr, columnInfo.broadcastIdIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$broadcastId(), false);
        String realmGet$messageId = ((BroadcastMessageRealmProxyInterface) object).realmGet$messageId();
        // A null String is skipped rather than written as null, so the new row keeps whatever the
        // empty row holds for that column.
        if (realmGet$messageId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.messageIdIndex, rowIndex, realmGet$messageId, false);
        }

        String realmGet$fromJid = ((BroadcastMessageRealmProxyInterface) object).realmGet$fromJid();
        if (realmGet$fromJid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fromJidIndex, rowIndex, realmGet$fromJid, false);
        }

        String realmGet$msgText = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgText();
        if (realmGet$msgText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgTextIndex, rowIndex, realmGet$msgText, false);
        }
        // The long and boolean columns are always written because their getters cannot return
        // null.
        Table.nativeSetLong(tableNativePtr, columnInfo.msgTimestampIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$msgTimestamp(), false);
        String realmGet$msgDate = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgDate();
        if (realmGet$msgDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgDateIndex, rowIndex, realmGet$msgDate, false);
        }

        String realmGet$msgTime = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgTime();
        if (realmGet$msgTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgTimeIndex, rowIndex, realmGet$msgTime, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$isDeleted(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSelectedIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$isSelected(), false);
        String realmGet$threadId = ((BroadcastMessageRealmProxyInterface) object).realmGet$threadId();
        if (realmGet$threadId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.threadIdIndex, rowIndex, realmGet$threadId, false);
        }

        String realmGet$mediaType = ((BroadcastMessageRealmProxyInterface) object).realmGet$mediaType();
        if (realmGet$mediaType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mediaTypeIndex, rowIndex, realmGet$mediaType, false);
        }

        String realmGet$imageFullUrl = ((BroadcastMessageRealmProxyInterface) object).realmGet$imageFullUrl();
        if (realmGet$imageFullUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageFullUrlIndex, rowIndex, realmGet$imageFullUrl, false);
        }

        String realmGet$imageLocalUrl = ((BroadcastMessageRealmProxyInterface) object).realmGet$imageLocalUrl();
        if (realmGet$imageLocalUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageLocalUrlIndex, rowIndex, realmGet$imageLocalUrl, false);
        }

        String realmGet$imageThumbUrl = ((BroadcastMessageRealmProxyInterface) object).realmGet$imageThumbUrl();
        if (realmGet$imageThumbUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageThumbUrlIndex, rowIndex, realmGet$imageThumbUrl, false);
        }
        // msgStatus is widened from int, like broadcastId.
        Table.nativeSetLong(tableNativePtr, columnInfo.msgStatusIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$msgStatus(), false);
        String realmGet$friendName = ((BroadcastMessageRealmProxyInterface) object).realmGet$friendName();
        if (realmGet$friendName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.friendNameIndex, rowIndex, realmGet$friendName, false);
        }

        String realmGet$userType = ((BroadcastMessageRealmProxyInterface) object).realmGet$userType();
        if (realmGet$userType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userTypeIndex, rowIndex, realmGet$userType, false);
        }

        String realmGet$msgCreatorJid = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgCreatorJid();
        if (realmGet$msgCreatorJid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgCreatorJidIndex, rowIndex, realmGet$msgCreatorJid, false);
        }

        RealmList<ChatUser> realmListMsgDelivered = ((BroadcastMessageRealmProxyInterface) object).realmGet$realmListMsgDelivered();
        if (realmListMsgDelivered != null) {
            // The link list is reached by native pointer and appended to in list order; a ChatUser
            // met earlier in this call, in this list or in the other one, reuses its cached row
            // index.
            long realmListMsgDeliveredNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr,
                columnInfo.realmListMsgDeliveredIndex, rowIndex);
            for (ChatUser realmListMsgDeliveredItem : realmListMsgDelivered) {
                Long cacheItemIndexRealmListMsgDelivered = cache.get(realmListMsgDeliveredItem);
                if (cacheItemIndexRealmListMsgDelivered == null) {
                    // ChatUserRealmProxy.insert returns the new row index and records it in the
                    // same cache, so later occurrences reuse it.
                    cacheItemIndexRealmListMsgDelivered = ChatUserRealmProxy.insert(realm, realmListMsgDeliveredItem, cache);
                }
                LinkView.nativeAdd(realmListMsgDeliveredNativeLinkViewPtr, cacheItemIndexRealmListMsgDelivered);
            }
        }

        RealmList<ChatUser> realmListMsgSeen = ((BroadcastMessageRealmProxyInterface) object).realmGet$realmListMsgSeen();
        if (realmListMsgSeen != null) {
            // Same linking for the seen list, against the same cache.
            long realmListMsgSeenNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr,
                columnInfo.realmListMsgSeenIndex, rowIndex);
            for (ChatUser realmListMsgSeenItem : realmListMsgSeen) {
                Long cacheItemIndexRealmListMsgSeen = cache.get(realmListMsgSeenItem);
                if (cacheItemIndexRealmListMsgSeen == null) {
                    cacheItemIndexRealmListMsgSeen = ChatUserRealmProxy.insert(realm, realmListMsgSeenItem, cache);
                }
                LinkView.nativeAdd(realmListMsgSeenNativeLinkViewPtr, cacheItemIndexRealmListMsgSeen);
            }
        }
        // The index returned is the row just created, which callers can store as a link target.
        return rowIndex;
    }

    /**
     * Inserts each object from the iterator with the same field writes as the single-object
     * insert, sharing one table pointer and one cache across all of them. Objects already in the
     * cache are skipped, so an object listed twice yields one row; proxies already in this Realm
     * are recorded with their existing index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(BroadcastMessage.class);
        long tableNativePtr = table.getNativePtr();
        BroadcastMessageColumnInfo columnInfo = (BroadcastMessageColumnInfo) realm.schema.getColumnInfo(BroadcastMessage.class);
        // object is reassigned for each element; every element must be a BroadcastMessage, or the
        // cast throws ClassCastException.
        BroadcastMessage object = null;
        while (objects.hasNext()) {
            object = (BroadcastMessage) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Recording the existing index lets later lists that link to this object find
                    // it without inserting a copy.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Each new object gets its own empty row, mapped in the cache before its lists are
                // linked.
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.broadcastIdIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$broadcastId(), false);
                String realmGet$messageId = ((BroadcastMessageRealmProxyInterface) object).realmGet$messageId();
                // As in the single insert, null Strings leave the column untouched.
                if (realmGet$messageId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.messageIdIndex, rowIndex, realmGet$messageId, false);
                }

                String realmGet$fromJid = ((BroadcastMessageRealmProxyInterface) object).realmGet$fromJid();
                if (realmGet$fromJid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fromJidIndex, rowIndex, realmGet$fromJid, false);
                }

                String realmGet$msgText = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgText();
                if (realmGet$msgText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgTextIndex, rowIndex, realmGet$msgText, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.msgTimestampIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$msgTimestamp(), false);
                String realmGet$msgDate = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgDate();
                if (realmGet$msgDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgDateIndex, rowIndex, realmGet$msgDate, false);
                }

                String realmGet$msgTime = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgTime();
                if (realmGet$msgTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgTimeIndex, rowIndex, realmGet$msgTime, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$isDeleted(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSelectedIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$isSelected(), false);
                String realmGet$threadId = ((BroadcastMessageRealmProxyInterface) object).realmGet$threadId();
                if (realmGet$threadId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.threadIdIndex, rowIndex, realmGet$threadId, false);
                }

                String realmGet$mediaType = ((BroadcastMessageRealmProxyInterface) object).realmGet$mediaType();
                if (realmGet$mediaType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mediaTypeIndex, rowIndex, realmGet$mediaType, false);
                }

                String realmGet$imageFullUrl = ((BroadcastMessageRealmProxyInterface) object).realmGet$imageFullUrl();
                if (realmGet$imageFullUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageFullUrlIndex, rowIndex, realmGet$imageFullUrl, false);
                }

                String realmGet$imageLocalUrl = ((BroadcastMessageRealmProxyInterface) object).realmGet$imageLocalUrl();
                if (realmGet$imageLocalUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageLocalUrlIndex, rowIndex, realmGet$imageLocalUrl, false);
                }

                String realmGet$imageThumbUrl = ((BroadcastMessageRealmProxyInterface) object).realmGet$imageThumbUrl();
                if (realmGet$imageThumbUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageThumbUrlIndex, rowIndex, realmGet$imageThumbUrl, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.msgStatusIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$msgStatus(), false);
                String realmGet$friendName = ((BroadcastMessageRealmProxyInterface) object).realmGet$friendName();
                if (realmGet$friendName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.friendNameIndex, rowIndex, realmGet$friendName, false);
                }

                String realmGet$userType = ((BroadcastMessageRealmProxyInterface) object).realmGet$userType();
                if (realmGet$userType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userTypeIndex, rowIndex, realmGet$userType, false);
                }

                String realmGet$msgCreatorJid = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgCreatorJid();
                if (realmGet$msgCreatorJid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgCreatorJidIndex, rowIndex, realmGet$msgCreatorJid, false);
                }

                RealmList<ChatUser> realmListMsgDelivered = ((BroadcastMessageRealmProxyInterface) object).realmGet$realmListMsgDelivered();
                if (realmListMsgDelivered != null) {
                    // Delivered links are appended in order, with uncached ChatUser items inserted
                    // on the way.
                    long realmListMsgDeliveredNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr,
                        columnInfo.realmListMsgDeliveredIndex, rowIndex);
                    for (ChatUser realmListMsgDeliveredItem : realmListMsgDelivered) {
                        Long cacheItemIndexRealmListMsgDelivered = cache.get(realmListMsgDeliveredItem);
                        if (cacheItemIndexRealmListMsgDelivered == null) {
                            cacheItemIndexRealmListMsgDelivered = ChatUserRealmProxy.insert(realm, realmListMsgDeliveredItem, cache);
                        }
                        LinkView.nativeAdd(realmListMsgDeliveredNativeLinkViewPtr, cacheItemIndexRealmListMsgDelivered);
                    }
                }

                RealmList<ChatUser> realmListMsgSeen = ((BroadcastMessageRealmProxyInterface) object).realmGet$realmListMsgSeen();
                if (realmListMsgSeen != null) {
                    // Seen links are filled the same way and share the cache with every other
                    // object in the batch.
                    long realmListMsgSeenNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr,
                        columnInfo.realmListMsgSeenIndex, rowIndex);
                    for (ChatUser realmListMsgSeenItem : realmListMsgSeen) {
                        Long cacheItemIndexRealmListMsgSeen = cache.get(realmListMsgSeenItem);
                        if (cacheItemIndexRealmListMsgSeen == null) {
                            cacheItemIndexRealmListMsgSeen = ChatUserRealmProxy.insert(realm, realmListMsgSeenItem, cache);
                        }
                        LinkView.nativeAdd(realmListMsgSeenNativeLinkViewPtr, cacheItemIndexRealmListMsgSeen);
                    }
                }

            }
        }
    }

    /**
     * Works like insert but with explicit nulls: a null String is written as null, and both link
     * lists are cleared before being refilled. Because this table has no primary key, nothing is
     * matched for updating, so an unmanaged object still always gets a new row; nested ChatUser
     * items go through ChatUserRealmProxy.insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, BroadcastMessage object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(BroadcastMessage.class);
        long tableNativePtr = table.getNativePtr();
        BroadcastMessageColumnInfo columnInfo = (BroadcastMessageColumnInfo) realm.schema.getColumnInfo(BroadcastMessage.class);
        // Just as in insert, a fresh row is appended and cached before any field is written.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.broadcastIdIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$broadcastId(), false);
        String realmGet$messageId = ((BroadcastMessageRealmProxyInterface) object).realmGet$messageId();
        if (realmGet$messageId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.messageIdIndex, rowIndex, realmGet$messageId, false);
        } else {
            // Writing null explicitly, unlike insert, makes the stored value follow the object
            // even when the object holds null.
            Table.nativeSetNull(tableNativePtr, columnInfo.messageIdIndex, rowIndex, false);
        }

        String realmGet$fromJid = ((BroadcastMessageRealmProxyInterface) object).realmGet$fromJid();
        if (realmGet$fromJid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fromJidIndex, rowIndex, realmGet$fromJid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fromJidIndex, rowIndex, false);
        }

        String realmGet$msgText = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgText();
        if (realmGet$msgText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgTextIndex, rowIndex, realmGet$msgText, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.msgTextIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.msgTimestampIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$msgTimestamp(), false);
        String realmGet$msgDate = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgDate();
        if (realmGet$msgDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgDateIndex, rowIndex, realmGet$msgDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.msgDateIndex, rowIndex, false);
        }

        String realmGet$msgTime = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgTime();
        if (realmGet$msgTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgTimeIndex, rowIndex, realmGet$msgTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.msgTimeIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$isDeleted(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSelectedIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$isSelected(), false);
        String realmGet$threadId = ((BroadcastMessageRealmProxyInterface) object).realmGet$threadId();
        if (realmGet$threadId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.threadIdIndex, rowIndex, realmGet$threadId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.threadIdIndex, rowIndex, false);
        }

        String realmGet$mediaType = ((BroadcastMessageRealmProxyInterface) object).realmGet$mediaType();
        if (realmGet$mediaType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mediaTypeIndex, rowIndex, realmGet$mediaType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mediaTypeIndex, rowIndex, false);
        }

        String realmGet$imageFullUrl = ((BroadcastMessageRealmProxyInterface) object).realmGet$imageFullUrl();
        if (realmGet$imageFullUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageFullUrlIndex, rowIndex, realmGet$imageFullUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageFullUrlIndex, rowIndex, false);
        }

        String realmGet$imageLocalUrl = ((BroadcastMessageRealmProxyInterface) object).realmGet$imageLocalUrl();
        if (realmGet$imageLocalUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageLocalUrlIndex, rowIndex, realmGet$imageLocalUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageLocalUrlIndex, rowIndex, false);
        }

        String realmGet$imageThumbUrl = ((BroadcastMessageRealmProxyInterface) object).realmGet$imageThumbUrl();
        if (realmGet$imageThumbUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageThumbUrlIndex, rowIndex, realmGet$imageThumbUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageThumbUrlIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.msgStatusIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$msgStatus(), false);
        String realmGet$friendName = ((BroadcastMessageRealmProxyInterface) object).realmGet$friendName();
        if (realmGet$friendName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.friendNameIndex, rowIndex, realmGet$friendName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.friendNameIndex, rowIndex, false);
        }

        String realmGet$userType = ((BroadcastMessageRealmProxyInterface) object).realmGet$userType();
        if (realmGet$userType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userTypeIndex, rowIndex, realmGet$userType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userTypeIndex, rowIndex, false);
        }

        String realmGet$msgCreatorJid = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgCreatorJid();
        if (realmGet$msgCreatorJid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgCreatorJidIndex, rowIndex, realmGet$msgCreatorJid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.msgCreatorJidIndex, rowIndex, false);
        }

        // The new row's link list is cleared before linking, and it is cleared even when the
        // object's list is null, which leaves the list empty.
        long realmListMsgDeliveredNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.realmListMsgDeliveredIndex, rowIndex);
        LinkView.nativeClear(realmListMsgDeliveredNativeLinkViewPtr);
        RealmList<ChatUser> realmListMsgDelivered = ((BroadcastMessageRealmProxyInterface) object).realmGet$realmListMsgDelivered();
        if (realmListMsgDelivered != null) {
            for (ChatUser realmListMsgDeliveredItem : realmListMsgDelivered) {
                Long cacheItemIndexRealmListMsgDelivered = cache.get(realmListMsgDeliveredItem);
                if (cacheItemIndexRealmListMsgDelivered == null) {
                    // Nested items use insertOrUpdate as well, so ChatUser rows follow the same
                    // explicit-null rules.
                    cacheItemIndexRealmListMsgDelivered = ChatUserRealmProxy.insertOrUpdate(realm, realmListMsgDeliveredItem, cache);
                }
                LinkView.nativeAdd(realmListMsgDeliveredNativeLinkViewPtr, cacheItemIndexRealmListMsgDelivered);
            }
        }

        // Same clear-then-link order for the seen list.
        long realmListMsgSeenNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.realmListMsgSeenIndex, rowIndex);
        LinkView.nativeClear(realmListMsgSeenNativeLinkViewPtr);
        RealmList<ChatUser> realmListMsgSeen = ((BroadcastMessageRealmProxyInterface) object).realmGet$realmListMsgSeen();
        if (realmListMsgSeen != null) {
            for (ChatUser realmListMsgSeenItem : realmListMsgSeen) {
                Long cacheItemIndexRealmListMsgSeen = cache.get(realmListMsgSeenItem);
                if (cacheItemIndexRealmListMsgSeen == null) {
                    cacheItemIndexRealmListMsgSeen = ChatUserRealmProxy.insertOrUpdate(realm, realmListMsgSeenItem, cache);
                }
                LinkView.nativeAdd(realmListMsgSeenNativeLinkViewPtr, cacheItemIndexRealmListMsgSeen);
            }
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: one table pointer and one cache for all objects, skipping
     * objects already cached and recording same-Realm proxies by their existing index.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(BroadcastMessage.class);
        long tableNativePtr = table.getNativePtr();
        BroadcastMessageColumnInfo columnInfo = (BroadcastMessageColumnInfo) realm.schema.getColumnInfo(BroadcastMessage.class);
        BroadcastMessage object = null;
        while (objects.hasNext()) {
            object = (BroadcastMessage) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Each new object gets a new row, exactly as in the single-object form.
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.broadcastIdIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$broadcastId(), false);
                String realmGet$messageId = ((BroadcastMessageRealmProxyInterface) object).realmGet$messageId();
                if (realmGet$messageId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.messageIdIndex, rowIndex, realmGet$messageId, false);
                } else {
                    // Null Strings are written as explicit nulls in the batch form as well.
                    Table.nativeSetNull(tableNativePtr, columnInfo.messageIdIndex, rowIndex, false);
                }

                String realmGet$fromJid = ((BroadcastMessageRealmProxyInterface) object).realmGet$fromJid();
                if (realmGet$fromJid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fromJidIndex, rowIndex, realmGet$fromJid, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fromJidIndex, rowIndex, false);
                }

                String realmGet$msgText = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgText();
                if (realmGet$msgText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgTextIndex, rowIndex, realmGet$msgText, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.msgTextIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.msgTimestampIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$msgTimestamp(), false);
                String realmGet$msgDate = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgDate();
                if (realmGet$msgDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgDateIndex, rowIndex, realmGet$msgDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.msgDateIndex, rowIndex, false);
                }

                String realmGet$msgTime = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgTime();
                if (realmGet$msgTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgTimeIndex, rowIndex, realmGet$msgTime, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.msgTimeIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$isDeleted(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSelectedIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$isSelected(), false);
                String realmGet$threadId = ((BroadcastMessageRealmProxyInterface) object).realmGet$threadId();
                if (realmGet$threadId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.threadIdIndex, rowIndex, realmGet$threadId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.threadIdIndex, rowIndex, false);
                }

                String realmGet$mediaType = ((BroadcastMessageRealmProxyInterface) object).realmGet$mediaType();
                if (realmGet$mediaType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mediaTypeIndex, rowIndex, realmGet$mediaType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mediaTypeIndex, rowIndex, false);
                }

                String realmGet$imageFullUrl = ((BroadcastMessageRealmProxyInterface) object).realmGet$imageFullUrl();
                if (realmGet$imageFullUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageFullUrlIndex, rowIndex, realmGet$imageFullUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageFullUrlIndex, rowIndex, false);
                }

                String realmGet$imageLocalUrl = ((BroadcastMessageRealmProxyInterface) object).realmGet$imageLocalUrl();
                if (realmGet$imageLocalUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageLocalUrlIndex, rowIndex, realmGet$imageLocalUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageLocalUrlIndex, rowIndex, false);
                }

                String realmGet$imageThumbUrl = ((BroadcastMessageRealmProxyInterface) object).realmGet$imageThumbUrl();
                if (realmGet$imageThumbUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageThumbUrlIndex, rowIndex, realmGet$imageThumbUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageThumbUrlIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.msgStatusIndex, rowIndex, ((BroadcastMessageRealmProxyInterface) object).realmGet$msgStatus(), false);
                String realmGet$friendName = ((BroadcastMessageRealmProxyInterface) object).realmGet$friendName();
                if (realmGet$friendName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.friendNameIndex, rowIndex, realmGet$friendName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.friendNameIndex, rowIndex, false);
                }

                String realmGet$userType = ((BroadcastMessageRealmProxyInterface) object).realmGet$userType();
                if (realmGet$userType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userTypeIndex, rowIndex, realmGet$userType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userTypeIndex, rowIndex, false);
                }

                String realmGet$msgCreatorJid = ((BroadcastMessageRealmProxyInterface) object).realmGet$msgCreatorJid();
                if (realmGet$msgCreatorJid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgCreatorJidIndex, rowIndex, realmGet$msgCreatorJid, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.msgCreatorJidIndex, rowIndex, false);
                }

                // Both link lists are cleared and then refilled per object, with nested ChatUser
                // items going through insertOrUpdate.
                long realmListMsgDeliveredNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.realmListMsgDeliveredIndex, rowIndex);
                LinkView.nativeClear(realmListMsgDeliveredNativeLinkViewPtr);
                RealmList<ChatUser> realmListMsgDelivered = ((BroadcastMessageRealmProxyInterface) object).realmGet$realmListMsgDelivered();
                if (realmListMsgDelivered != null) {
                    for (ChatUser realmListMsgDeliveredItem : realmListMsgDelivered) {
                        Long cacheItemIndexRealmListMsgDelivered = cache.get(realmListMsgDeliveredItem);
                        if (cacheItemIndexRealmListMsgDelivered == null) {
                            cacheItemIndexRealmListMsgDelivered = ChatUserRealmProxy.insertOrUpdate(realm, realmListMsgDeliveredItem, cache);
                        }
                        LinkView.nativeAdd(realmListMsgDeliveredNativeLinkViewPtr, cacheItemIndexRealmListMsgDelivered);
                    }
                }

                // The seen list follows the same clear-then-refill steps for each object.
                long realmListMsgSeenNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.realmListMsgSeenIndex, rowIndex);
                LinkView.nativeClear(realmListMsgSeenNativeLinkViewPtr);
                RealmList<ChatUser> realmListMsgSeen = ((BroadcastMessageRealmProxyInterface) object).realmGet$realmListMsgSeen();
                if (realmListMsgSeen != null) {
                    for (ChatUser realmListMsgSeenItem : realmListMsgSeen) {
                        Long cacheItemIndexRealmListMsgSeen = cache.get(realmListMsgSeenItem);
                        if (cacheItemIndexRealmListMsgSeen == null) {
                            cacheItemIndexRealmListMsgSeen = ChatUserRealmProxy.insertOrUpdate(realm, realmListMsgSeenItem, cache);
                        }
                        LinkView.nativeAdd(realmListMsgSeenNativeLinkViewPtr, cacheItemIndexRealmListMsgSeen);
                    }
                }

            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, descending through the lists to at most
     * maxDepth levels; it returns null past maxDepth or for a null input. The cache maps each
     * managed object to its copy and the shallowest depth at which it was filled, so an object
     * shared in several places yields a single copy.
     */
    public static BroadcastMessage createDetachedCopy(BroadcastMessage realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        BroadcastMessage unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (BroadcastMessage) cachedObject.object;
            }
            unmanagedObject = (BroadcastMessage) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new BroadcastMessage();
            // The copy is cached before its fields are set, so a cycle that leads back to this
            // object returns the same instance instead of recursing forever.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, (RealmModel) unmanagedObject));
        }
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$broadcastId(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$broadcastId());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$messageId(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$messageId());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$fromJid(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$fromJid());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$msgText(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$msgText());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$msgTimestamp(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$msgTimestamp());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$msgDate(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$msgDate());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$msgTime(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$msgTime());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$isDeleted(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$isDeleted());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$isSelected(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$isSelected());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$threadId(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$threadId());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$mediaType(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$mediaType());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$imageFullUrl(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$imageFullUrl());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$imageLocalUrl(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$imageLocalUrl());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$imageThumbUrl(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$imageThumbUrl());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$msgStatus(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$msgStatus());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$friendName(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$friendName());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$userType(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$userType());
        ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$msgCreatorJid(((BroadcastMessageRealmProxyInterface) realmObject).realmGet$msgCreatorJid());

        // At maxDepth the lists are set to null instead of being copied: with maxDepth 0 the
        // result has every scalar field and null for both lists, and with maxDepth 1 the lists
        // hold ChatUser copies made at depth 1.
        if (currentDepth == maxDepth) {
            ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$realmListMsgDelivered(null);
        } else {
            RealmList<ChatUser> managedrealmListMsgDeliveredList = ((BroadcastMessageRealmProxyInterface) realmObject).realmGet$realmListMsgDelivered();
            RealmList<ChatUser> unmanagedrealmListMsgDeliveredList = new RealmList<ChatUser>();
            ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$realmListMsgDelivered(unmanagedrealmListMsgDeliveredList);
            int nextDepth = currentDepth + 1;
            int size = managedrealmListMsgDeliveredList.size();
            // nextDepth never exceeds maxDepth here, so each nested createDetachedCopy copies its
            // item rather than returning null for depth.
            for (int i = 0; i < size; i++) {
                ChatUser item = ChatUserRealmProxy.createDetachedCopy(managedrealmListMsgDeliveredList.get(i), nextDepth, maxDepth, cache);
                unmanagedrealmListMsgDeliveredList.add(item);
            }
        }

        // Same depth rule for the seen list, sharing the cache with the delivered list.
        if (currentDepth == maxDepth) {
            ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$realmListMsgSeen(null);
        } else {
            RealmList<ChatUser> managedrealmListMsgSeenList = ((BroadcastMessageRealmProxyInterface) realmObject).realmGet$realmListMsgSeen();
            RealmList<ChatUser> unmanagedrealmListMsgSeenList = new RealmList<ChatUser>();
            ((BroadcastMessageRealmProxyInterface) unmanagedObject).realmSet$realmListMsgSeen(unmanagedrealmListMsgSeenList);
            int nextDepth = currentDepth + 1;
            int size = managedrealmListMsgSeenList.size();
            for (int i = 0; i < size; i++) {
                ChatUser item = ChatUserRealmProxy.createDetachedCopy(managedrealmListMsgSeenList.get(i), nextDepth, maxDepth, cache);
                unmanagedrealmListMsgSeenList.add(item);
            }
        }
        return unmanagedObject;
    }

    /**
     * Renders the row as BroadcastMessage = proxy[{name:value},...]. Null Strings print as null,
     * and lists print only their size, so a delivered list of three shows as
     * RealmList<ChatUser>[3]. A proxy whose object is no longer valid yields "Invalid object"
     * without reading any column.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Field order in the text follows the column order used in FIELD_NAMES.
        StringBuilder stringBuilder = new StringBuilder("BroadcastMessage = proxy[");
        stringBuilder.append("{broadcastId:");
        stringBuilder.append(realmGet$broadcastId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{messageId:");
        // Each nullable getter is called twice, once for the test and once for the value, and both
        // calls read the same row.
        stringBuilder.append(realmGet$messageId() != null ? realmGet$messageId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fromJid:");
        stringBuilder.append(realmGet$fromJid() != null ? realmGet$fromJid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{msgText:");
        stringBuilder.append(realmGet$msgText() != null ? realmGet$msgText() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{msgTimestamp:");
        stringBuilder.append(realmGet$msgTimestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{msgDate:");
        stringBuilder.append(realmGet$msgDate() != null ? realmGet$msgDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{msgTime:");
        stringBuilder.append(realmGet$msgTime() != null ? realmGet$msgTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isDeleted:");
        stringBuilder.append(realmGet$isDeleted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSelected:");
        stringBuilder.append(realmGet$isSelected());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{threadId:");
        stringBuilder.append(realmGet$threadId() != null ? realmGet$threadId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mediaType:");
        stringBuilder.append(realmGet$mediaType() != null ? realmGet$mediaType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageFullUrl:");
        stringBuilder.append(realmGet$imageFullUrl() != null ? realmGet$imageFullUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageLocalUrl:");
        stringBuilder.append(realmGet$imageLocalUrl() != null ? realmGet$imageLocalUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageThumbUrl:");
        stringBuilder.append(realmGet$imageThumbUrl() != null ? realmGet$imageThumbUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{msgStatus:");
        stringBuilder.append(realmGet$msgStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{friendName:");
        stringBuilder.append(realmGet$friendName() != null ? realmGet$friendName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userType:");
        stringBuilder.append(realmGet$userType() != null ? realmGet$userType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{msgCreatorJid:");
        stringBuilder.append(realmGet$msgCreatorJid() != null ? realmGet$msgCreatorJid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmListMsgDelivered:");
        // Only the size is printed, so no ChatUser row is read beyond the link count.
        stringBuilder.append("RealmList<ChatUser>[").append(realmGet$realmListMsgDelivered().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmListMsgSeen:");
        stringBuilder.append("RealmList<ChatUser>[").append(realmGet$realmListMsgSeen().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Derives the hash from the Realm file path, the table name and the row index, so two proxies
     * of the same row hash alike. The row index is folded from 64 to 32 bits by XOR of its halves:
     * for row 5 that term is 5, giving 31*(31*(31*17 + pathHash) + tableHash) + 5, with int
     * overflow wrapping.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        // A null path or table name contributes 0 rather than throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are of the same class and point at the same row index of the
     * same table in a Realm at the same path; field values are not compared. This agrees with
     * hashCode, which hashes those same three values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof means a plain BroadcastMessage never equals a proxy,
        // even with identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        BroadcastMessageRealmProxy aBroadcastMessage = (BroadcastMessageRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aBroadcastMessage.proxyState.getRealm$realm().getPath();
        // A null path is equal only to another null path, which mirrors the 0 that hashCode uses
        // for null.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aBroadcastMessage.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row indexes are compared last, once path and table name agree.
        if (proxyState.getRow$realm().getIndex() != aBroadcastMessage.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
