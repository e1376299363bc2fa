/*
 * Maps the ChatMessage model onto the class_ChatMessage table of a Realm database. A proxy
 * instance stands for one stored row and reads or writes its columns through the indices held in
 * ChatMessageColumnInfo. Static helpers describe the table (createRealmObjectSchema), check an
 * existing file against the 26 expected columns (validateTable), and move data in: from JSON
 * objects and streams, by copying objects (copyOrUpdate, copy, update), or by native writes
 * (insert, insertOrUpdate). createDetachedCopy copies rows back out to plain objects. The two
 * ChatUser lists are handed element by element to ChatUserRealmProxy, with per-call caches keyed
 * by source object.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.chatobjects.ChatUser;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored form of a ChatMessage: every overridden realmGet$/realmSet$ reaches the row held by
 * proxyState instead of a plain field, and equals and hashCode compare row locations rather than
 * field contents. Instances are only usable after a() has run, because every accessor dereferences
 * columnInfo and proxyState, which only a() assigns.
 */
public class ChatMessageRealmProxy extends com.taltatro.securemessengerr.chat.chatobjects.ChatMessage
    implements RealmObjectProxy, ChatMessageRealmProxyInterface {

    /**
     * Holds one column index per persisted ChatMessage field, so the accessors and the native
     * insert paths address columns by number rather than by name. Its 26 fields must stay in step
     * with FIELD_NAMES, the fields added in createRealmObjectSchema and the column count that
     * validateTable expects.
     */
    static final class ChatMessageColumnInfo extends ColumnInfo {

        /**
         * Indices of the 24 scalar columns; each getter, setter and native write in this class
         * takes its column from one of these fields.
         */
        long msgDateIndex;
        long msgIdIndex;
        long toJidIndex;
        long fromJidIndex;
        long msgTextIndex;
        long msgTimestampIndex;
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
        long broadcastIdIndex;
        long broadcastMsgIdIndex;
        long readStatusSentIndex;
        long cameraImageIndex;
        long sectionIndex;
        long isEmptyMsgIndex;
        /**
         * Indices of the two LIST columns that link to ChatUser rows; the list getters and setters
         * pass them to the row to obtain the link view for that column.
         */
        long realmListMsgDeliveredIndex;
        long realmListMsgSeenIndex;

        /**
         * Fills the index set from a live table: each field takes the value the inherited a
         * returns for one column name and the type that column must have, in the same order as
         * FIELD_NAMES, ending with the two LIST columns.
         */
        ChatMessageColumnInfo(SharedRealm sharedRealm, Table table) {
            // 26 is the total number of columns passed to the base class; a field added here also
            // needs this number, the FIELD_NAMES list and the count checks in validateTable raised
            // together.
            super(26);
            this.msgDateIndex = a(table, "msgDate", RealmFieldType.STRING);
            this.msgIdIndex = a(table, "msgId", RealmFieldType.STRING);
            this.toJidIndex = a(table, "toJid", RealmFieldType.STRING);
            this.fromJidIndex = a(table, "fromJid", RealmFieldType.STRING);
            this.msgTextIndex = a(table, "msgText", RealmFieldType.STRING);
            this.msgTimestampIndex = a(table, "msgTimestamp", RealmFieldType.INTEGER);
            this.msgTimeIndex = a(table, "msgTime", RealmFieldType.STRING);
            this.isDeletedIndex = a(table, "isDeleted", RealmFieldType.BOOLEAN);
            this.isSelectedIndex = a(table, "isSelected", RealmFieldType.BOOLEAN);
            this.threadIdIndex = a(table, "threadId", RealmFieldType.STRING);
            this.mediaTypeIndex = a(table, "mediaType", RealmFieldType.STRING);
            this.imageFullUrlIndex = a(table, "imageFullUrl", RealmFieldType.STRING);
            this.imageLocalUrlIndex = a(table, "imageLocalUrl", RealmFieldType.STRING);
            this.imageThumbUrlIndex = a(table, "imageThumbUrl", RealmFieldType.STRING);
            this.msgStatusIndex = a(table, "msgStatus", RealmFieldType.INTEGER);
            this.friendNameIndex = a(table, "friendName", RealmFieldType.STRING);
            this.userTypeIndex = a(table, "userType", RealmFieldType.STRING);
            this.msgCreatorJidIndex = a(table, "msgCreatorJid", RealmFieldType.STRING);
            this.broadcastIdIndex = a(table, "broadcastId", RealmFieldType.STRING);
            this.broadcastMsgIdIndex = a(table, "broadcastMsgId", RealmFieldType.STRING);
            this.readStatusSentIndex = a(table, "readStatusSent", RealmFieldType.BOOLEAN);
            this.cameraImageIndex = a(table, "cameraImage", RealmFieldType.STRING);
            this.sectionIndex = a(table, "section", RealmFieldType.INTEGER);
            this.isEmptyMsgIndex = a(table, "isEmptyMsg", RealmFieldType.BOOLEAN);
            this.realmListMsgDeliveredIndex = a(table, "realmListMsgDelivered", RealmFieldType.LIST);
            this.realmListMsgSeenIndex = a(table, "realmListMsgSeen", RealmFieldType.LIST);
        }

        /**
         * Copy constructor used by a(boolean): the base class receives the source and the
         * mutability flag, then the a(ColumnInfo, ColumnInfo) override below copies the 26 index
         * fields into the new object.
         */
        ChatMessageColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            a(src, this);
        }

        @Override
        protected final ColumnInfo a(boolean mutable) {
            return new ChatMessageColumnInfo(this, mutable);
        }

        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ChatMessageColumnInfo src = (ChatMessageColumnInfo) rawSrc;
            final ChatMessageColumnInfo dst = (ChatMessageColumnInfo) rawDst;
            dst.msgDateIndex = src.msgDateIndex;
            dst.msgIdIndex = src.msgIdIndex;
            dst.toJidIndex = src.toJidIndex;
            dst.fromJidIndex = src.fromJidIndex;
            dst.msgTextIndex = src.msgTextIndex;
            dst.msgTimestampIndex = src.msgTimestampIndex;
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
            dst.broadcastIdIndex = src.broadcastIdIndex;
            dst.broadcastMsgIdIndex = src.broadcastMsgIdIndex;
            dst.readStatusSentIndex = src.readStatusSentIndex;
            dst.cameraImageIndex = src.cameraImageIndex;
            dst.sectionIndex = src.sectionIndex;
            dst.isEmptyMsgIndex = src.isEmptyMsgIndex;
            dst.realmListMsgDeliveredIndex = src.realmListMsgDeliveredIndex;
            dst.realmListMsgSeenIndex = src.realmListMsgSeenIndex;
        }
    }

    /**
     * Names of every persisted field, in the same order as the column indices and the schema;
     * shared by all callers through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The primary key msgId is the second entry, matching its position in the column info, the
        // schema and the JSON readers; the two list fields close the list.
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("msgDate");
        fieldNames.add("msgId");
        fieldNames.add("toJid");
        fieldNames.add("fromJid");
        fieldNames.add("msgText");
        fieldNames.add("msgTimestamp");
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
        fieldNames.add("broadcastId");
        fieldNames.add("broadcastMsgId");
        fieldNames.add("readStatusSent");
        fieldNames.add("cameraImage");
        fieldNames.add("section");
        fieldNames.add("isEmptyMsg");
        fieldNames.add("realmListMsgDelivered");
        fieldNames.add("realmListMsgSeen");
        // Wrapping the list as unmodifiable means any add or remove by a caller of getFieldNames
        // throws UnsupportedOperationException instead of changing the shared names.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices for the realm this proxy belongs to; assigned in a() from the object context
     * and read by every accessor, so calling an accessor before a() ends in a
     * NullPointerException.
     */
    private ChatMessageColumnInfo columnInfo;
    /**
     * State for this proxy's realm and row, created once in a() and returned by b(); every getter
     * and setter goes through it.
     */
    private ProxyState<com.taltatro.securemessengerr.chat.chatobjects.ChatMessage> proxyState;
    /**
     * Wrapper for the delivered list, built on the first realmGet$realmListMsgDelivered and then
     * reused, so all callers of that getter share one RealmList instance per proxy.
     */
    private RealmList<ChatUser> msgDeliveredCache;
    /**
     * Wrapper for the seen list, built on the first realmGet$realmListMsgSeen and then handed back
     * on every later call.
     */
    private RealmList<ChatUser> msgSeenCache;

    /**
     * Package-private no-argument constructor; the factory methods in this class call it only
     * after filling the thread-local object context with realm, row and column info, and they
     * reset that context in a finally block afterwards.
     */
    ChatMessageRealmProxy() {
        proxyState.g();
    }

    /**
     * Reads msgDate as a string from its column. Like every accessor it first calls e() on the
     * realm from proxyState.a(), then asks the row from proxyState.b() for the cell at the cached
     * column index.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$msgDate() {
        // The e() call precedes every row access in the getters and in the normal setter path; an
        // accessor added to this class keeps that call first.
        proxyState.a().e();
        // The value k returns for this index is cast to String; toString treats a null result as
        // possible and prints it as the word null.
        return (java.lang.String) proxyState.b().k(columnInfo.msgDateIndex);
    }

    /**
     * Reads the primary key. realmSet$msgId throws outside its flagged path, so for a stored
     * object this value stays fixed; insert and copy look rows up by it.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$msgId() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.msgIdIndex);
    }

    /**
     * Reads toJid by the same two steps as msgDate, using toJidIndex; validateTable requires this
     * column to be STRING.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$toJid() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.toJidIndex);
    }

    /**
     * Reads fromJid from fromJidIndex through the row's string read k.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$fromJid() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.fromJidIndex);
    }

    /**
     * Reads msgText from msgTextIndex; insert skips this column when the value is null, while
     * insertOrUpdate writes an explicit null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$msgText() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.msgTextIndex);
    }

    /**
     * Reads msgTimestamp through f, the integer read that msgStatus and section also use;
     * validateTable requires an INTEGER column that does not accept null.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$msgTimestamp() {
        proxyState.a().e();
        return (long) proxyState.b().f(columnInfo.msgTimestampIndex);
    }

    /**
     * Reads msgTime as a string; it is a separate column from msgTimestamp and msgDate, with its
     * own index and checks.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$msgTime() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.msgTimeIndex);
    }

    /**
     * Boolean columns are read with g; isDeleted, isSelected, readStatusSent and isEmptyMsg all
     * use it with their own indices.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isDeleted() {
        proxyState.a().e();
        return (boolean) proxyState.b().g(columnInfo.isDeletedIndex);
    }

    /**
     * Reads isSelected through g; createRealmObjectSchema gives this field the same flag triple as
     * the other primitive fields.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isSelected() {
        proxyState.a().e();
        return (boolean) proxyState.b().g(columnInfo.isSelectedIndex);
    }

    /**
     * Reads threadId as a string from threadIdIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$threadId() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.threadIdIndex);
    }

    /**
     * Reads mediaType as a string from mediaTypeIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$mediaType() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.mediaTypeIndex);
    }

    /**
     * Reads imageFullUrl as a string; the three image columns are separate STRING columns with
     * separate indices.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$imageFullUrl() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.imageFullUrlIndex);
    }

    /**
     * Reads imageLocalUrl as a string from imageLocalUrlIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$imageLocalUrl() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.imageLocalUrlIndex);
    }

    /**
     * Reads imageThumbUrl as a string from imageThumbUrlIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$imageThumbUrl() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.imageThumbUrlIndex);
    }

    /**
     * msgStatus lives in an INTEGER column like msgTimestamp and is narrowed by the int cast on
     * the way out; its setter writes the int through the same a(index, value) row call.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$msgStatus() {
        proxyState.a().e();
        return (int) proxyState.b().f(columnInfo.msgStatusIndex);
    }

    /**
     * Reads friendName as a string from friendNameIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$friendName() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.friendNameIndex);
    }

    /**
     * Reads userType as a string from userTypeIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$userType() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.userTypeIndex);
    }

    /**
     * Reads msgCreatorJid as a string from msgCreatorJidIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$msgCreatorJid() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.msgCreatorJidIndex);
    }

    /**
     * Reads broadcastId as a string from broadcastIdIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$broadcastId() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.broadcastIdIndex);
    }

    /**
     * Reads broadcastMsgId as a string; it is independent of msgId and may be changed freely
     * through its setter.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$broadcastMsgId() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.broadcastMsgIdIndex);
    }

    /**
     * Reads readStatusSent through the boolean read g.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$readStatusSent() {
        proxyState.a().e();
        return (boolean) proxyState.b().g(columnInfo.readStatusSentIndex);
    }

    /**
     * Reads cameraImage as a string from cameraImageIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$cameraImage() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.cameraImageIndex);
    }

    /**
     * section is the third int-style field; like msgStatus it is read through f and narrowed by
     * the int cast.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$section() {
        proxyState.a().e();
        return (int) proxyState.b().f(columnInfo.sectionIndex);
    }

    /**
     * Reads isEmptyMsg through the boolean read g.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isEmptyMsg() {
        proxyState.a().e();
        return (boolean) proxyState.b().g(columnInfo.isEmptyMsgIndex);
    }

    /**
     * Returns the delivered ChatUser list for this row. The first call wraps the link view from
     * the row's n in a RealmList tied to this proxy's realm and stores it in msgDeliveredCache;
     * later calls return that stored instance.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<ChatUser> realmGet$realmListMsgDelivered() {
        // e() runs on every call, including cached ones, so the same precondition holds whether or
        // not the wrapper already exists.
        proxyState.a().e();
        // use the cached value if available
        if (msgDeliveredCache != null) {
            return msgDeliveredCache;
        } else {
            // n gives the link view for the LIST column; the RealmList built on it is typed with
            // ChatUser.class and bound to the realm from proxyState.a().
            LinkView linkView = proxyState.b().n(columnInfo.realmListMsgDeliveredIndex);
            // The wrapper is stored before it is returned, so two calls in a row give the same
            // object and changes through one are visible through the other.
            msgDeliveredCache = new RealmList<ChatUser>(ChatUser.class, linkView, proxyState.a());
            return msgDeliveredCache;
        }
    }

    /**
     * Returns the seen ChatUser list, built and stored in msgSeenCache on first use exactly like
     * the delivered list.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<ChatUser> realmGet$realmListMsgSeen() {
        proxyState.a().e();
        // use the cached value if available
        if (msgSeenCache != null) {
            return msgSeenCache;
        } else {
            LinkView linkView = proxyState.b().n(columnInfo.realmListMsgSeenIndex);
            msgSeenCache = new RealmList<ChatUser>(ChatUser.class, linkView, proxyState.a());
            return msgSeenCache;
        }
    }

    /**
     * Writes msgDate. With proxyState.f() true the write goes to the table behind the row
     * (row.b()) at the row's position row.c() with a trailing true argument; otherwise e() runs
     * first and the Row itself is written. In both paths a null value takes a separate call
     * instead of the string write.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$msgDate(String value) {
        // Flagged path, taken when proxyState.f() is true; the msgId setter returns in this same
        // branch without writing anything.
        if (proxyState.f()) {
            // In the flagged path a false c() turns the setter into a silent no-op: no exception
            // is raised and the stored value is left as it was.
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                // Null is written with a table call carrying only the column, the row position
                // from row.c() and the flag, never by passing a null string to the string write.
                row.b().a(columnInfo.msgDateIndex, row.c(), true);
                return;
            }
            // Non-null strings go to the table's string write at the same row position, again with
            // the trailing true argument.
            row.b().a(columnInfo.msgDateIndex, row.c(), value, true);
            return;
        }
        // Normal path: after e(), the Row methods are used, which take only the column index
        // because the row is already fixed by the Row object.
        proxyState.a().e();
        if (value == null) {
            // c(index) is the Row's null write; every string setter in this class uses it for null
            // rather than a(index, null).
            proxyState.b().c(columnInfo.msgDateIndex);
            return;
        }
        proxyState.b().a(columnInfo.msgDateIndex, value);
    }

    /**
     * msgId is the primary key and cannot be reassigned: in the flagged path the value is dropped,
     * otherwise e() runs and a RealmException is thrown, even when the new value equals the stored
     * one. For that reason copy, update and the JSON readers never call this setter on a proxy;
     * the key is fixed when the row is created.
     */
    @Override
    public void realmSet$msgId(String value) {
        if (proxyState.f()) {
            // default value of the primary key is always ignored.
            return;
        }
        proxyState.a().e();
        throw new RealmException("Primary key field 'msgId' cannot be changed after object was created.");
    }

    /**
     * Writes toJid with the same two paths and null handling as realmSet$msgDate, using
     * toJidIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$toJid(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.toJidIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.toJidIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.toJidIndex);
            return;
        }
        proxyState.b().a(columnInfo.toJidIndex, value);
    }

    /**
     * Writes fromJid with the same two paths and null handling as realmSet$msgDate, using
     * fromJidIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$fromJid(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.fromJidIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.fromJidIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.fromJidIndex);
            return;
        }
        proxyState.b().a(columnInfo.fromJidIndex, value);
    }

    /**
     * Writes msgText; a null value clears the cell through the separate null calls in either path.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$msgText(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.msgTextIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.msgTextIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.msgTextIndex);
            return;
        }
        proxyState.b().a(columnInfo.msgTextIndex, value);
    }

    /**
     * Primitive long setter: there is no null branch because a long cannot be null, but the
     * flagged path still honours c() before writing. A JSON null for this field is rejected
     * earlier, in both JSON readers.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$msgTimestamp(long value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.b().a(columnInfo.msgTimestampIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        proxyState.b().a(columnInfo.msgTimestampIndex, value);
    }

    /**
     * Writes msgTime as a string with the same structure as realmSet$msgDate.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$msgTime(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.msgTimeIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.msgTimeIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.msgTimeIndex);
            return;
        }
        proxyState.b().a(columnInfo.msgTimeIndex, value);
    }

    /**
     * Boolean setter for isDeleted; like the other primitive setters it has no null case and
     * writes the value directly in either path.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$isDeleted(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.b().a(columnInfo.isDeletedIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        proxyState.b().a(columnInfo.isDeletedIndex, value);
    }

    /**
     * Boolean setter for isSelected, same shape as realmSet$isDeleted with isSelectedIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$isSelected(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.b().a(columnInfo.isSelectedIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        proxyState.b().a(columnInfo.isSelectedIndex, value);
    }

    /**
     * Writes threadId with the string setter pattern; null goes through the separate null calls.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$threadId(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.threadIdIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.threadIdIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.threadIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.threadIdIndex, value);
    }

    /**
     * Writes mediaType with the string setter pattern.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$mediaType(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.mediaTypeIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.mediaTypeIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.mediaTypeIndex);
            return;
        }
        proxyState.b().a(columnInfo.mediaTypeIndex, value);
    }

    /**
     * Writes imageFullUrl with the string setter pattern.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$imageFullUrl(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.imageFullUrlIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.imageFullUrlIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.imageFullUrlIndex);
            return;
        }
        proxyState.b().a(columnInfo.imageFullUrlIndex, value);
    }

    /**
     * Writes imageLocalUrl with the string setter pattern.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$imageLocalUrl(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.imageLocalUrlIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.imageLocalUrlIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.imageLocalUrlIndex);
            return;
        }
        proxyState.b().a(columnInfo.imageLocalUrlIndex, value);
    }

    /**
     * Writes imageThumbUrl with the string setter pattern.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$imageThumbUrl(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.imageThumbUrlIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.imageThumbUrlIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.imageThumbUrlIndex);
            return;
        }
        proxyState.b().a(columnInfo.imageThumbUrlIndex, value);
    }

    /**
     * Writes msgStatus through the same row and table integer calls as realmSet$msgTimestamp; the
     * int argument is passed as is.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$msgStatus(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.b().a(columnInfo.msgStatusIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        proxyState.b().a(columnInfo.msgStatusIndex, value);
    }

    /**
     * Writes friendName with the string setter pattern.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$friendName(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.friendNameIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.friendNameIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.friendNameIndex);
            return;
        }
        proxyState.b().a(columnInfo.friendNameIndex, value);
    }

    /**
     * Writes userType with the string setter pattern.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$userType(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.userTypeIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.userTypeIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.userTypeIndex);
            return;
        }
        proxyState.b().a(columnInfo.userTypeIndex, value);
    }

    /**
     * Writes msgCreatorJid with the string setter pattern.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$msgCreatorJid(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.msgCreatorJidIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.msgCreatorJidIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.msgCreatorJidIndex);
            return;
        }
        proxyState.b().a(columnInfo.msgCreatorJidIndex, value);
    }

    /**
     * Writes broadcastId with the string setter pattern.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$broadcastId(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.broadcastIdIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.broadcastIdIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.broadcastIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.broadcastIdIndex, value);
    }

    /**
     * Writes broadcastMsgId with the string setter pattern; unlike msgId this value can be changed
     * on a stored object.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$broadcastMsgId(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.broadcastMsgIdIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.broadcastMsgIdIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.broadcastMsgIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.broadcastMsgIdIndex, value);
    }

    /**
     * Boolean setter for readStatusSent with the primitive pattern.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$readStatusSent(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.b().a(columnInfo.readStatusSentIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        proxyState.b().a(columnInfo.readStatusSentIndex, value);
    }

    /**
     * Writes cameraImage with the string setter pattern.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$cameraImage(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.cameraImageIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.cameraImageIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.cameraImageIndex);
            return;
        }
        proxyState.b().a(columnInfo.cameraImageIndex, value);
    }

    /**
     * Writes section through the integer calls, with no null case.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$section(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.b().a(columnInfo.sectionIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        proxyState.b().a(columnInfo.sectionIndex, value);
    }

    /**
     * Boolean setter for isEmptyMsg with the primitive pattern.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$isEmptyMsg(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.b().a(columnInfo.isEmptyMsgIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        proxyState.b().a(columnInfo.isEmptyMsgIndex, value);
    }

    /**
     * Replaces the links of the delivered list with the elements of value. In the flagged path it
     * returns early when c() is false or when this field's name is among the names from
     * proxyState.d(), and it rebuilds a list for which value.d() is false so that unmanaged users
     * pass through realm.a first. Both paths then run the common part, which accepts only valid
     * managed users from this same realm instance.
     */
    @Override
    public void realmSet$realmListMsgDelivered(RealmList<ChatUser> value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("realmListMsgDelivered")) {
                return;
            }
            // The rebuild fills a fresh RealmList, leaving the caller's list object untouched:
            // null items and already managed items are copied over as they are, and every other
            // item is replaced by what realm.a returns for it.
            if (value != null && !value.d()) {
                // The cast throws ClassCastException if proxyState.a() holds a realm of any type
                // other than Realm.
                Realm realm = (Realm) this.proxyState.a();
                RealmList<ChatUser> original = value;
                value = new RealmList<ChatUser>();
                for (ChatUser item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.a(item);
                    } else {
                        value.a(realm.a(item));
                    }
                }
            }
        }

        // Common part for both paths: e() runs, then the link view is fetched from the row again
        // instead of reusing msgDeliveredCache.
        proxyState.a().e();
        LinkView links = proxyState.b().n(columnInfo.realmListMsgDeliveredIndex);
        // links.a() runs before the null test, so a null value still passes through it before the
        // method returns.
        links.a();
        if (value == null) {
            return;
        }
        // Elements are checked in list order; an unmanaged or invalid user (for example one
        // already deleted) ends the loop with IllegalArgumentException.
        for (RealmModel linkedObject : value) {
            if (RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject)) {
                // This cast is safe because the object has gone through the above validation. (Both
                // managed and valid objects are instances of RealmObjectProxies.)
                if (((RealmObjectProxy)linkedObject).b().a() != this.proxyState.a()) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                }
                // The link is made from the element's row index, read through its own proxy
                // state's row with c().
                links.b(((RealmObjectProxy) linkedObject).b().b().c());
            } else {
                // Unmanaged users are rejected in the common part; only the flagged path converts
                // them beforehand, so a normal-path caller must pass users that are already
                // stored.
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
        }
    }

    /**
     * Same procedure as realmSet$realmListMsgDelivered, applied to the seen column: d() is checked
     * for "realmListMsgSeen", unmanaged users are converted only in the flagged path, and every
     * element must be a valid managed user of this realm.
     */
    @Override
    public void realmSet$realmListMsgSeen(RealmList<ChatUser> value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("realmListMsgSeen")) {
                return;
            }
            // As for the delivered list, the rebuild copies null and managed items as they are and
            // replaces the others with the result of realm.a.
            if (value != null && !value.d()) {
                Realm realm = (Realm) this.proxyState.a();
                RealmList<ChatUser> original = value;
                value = new RealmList<ChatUser>();
                for (ChatUser item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.a(item);
                    } else {
                        value.a(realm.a(item));
                    }
                }
            }
        }

        // The common part fetches the seen link view fresh from the row and calls links.a() before
        // the null test.
        proxyState.a().e();
        LinkView links = proxyState.b().n(columnInfo.realmListMsgSeenIndex);
        links.a();
        if (value == null) {
            return;
        }
        // The same two checks apply per element: managed and valid, then the same realm instance
        // compared with !=.
        for (RealmModel linkedObject : value) {
            if (RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject)) {
                // This cast is safe because the object has gone through the above validation. (Both
                // managed and valid objects are instances of RealmObjectProxies.)
                if (((RealmObjectProxy)linkedObject).b().a() != this.proxyState.a()) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                }
                links.b(((RealmObjectProxy) linkedObject).b().b().c());
            } else {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
        }
    }

    /**
     * Adds the ChatMessage class to the schema when realmSchema.c reports it absent, otherwise
     * returns the existing class from realmSchema.a. Fields are added in FIELD_NAMES order. The
     * boolean triples follow the field kinds: msgId alone gets true, true, false; the other
     * strings false, false, false; and the long, int and boolean fields false, false, true.
     * validateTable checks the matching split, requiring msgId to carry a search index and the
     * primitive columns to refuse null.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.c("ChatMessage")) {
            RealmObjectSchema realmObjectSchema = realmSchema.b("ChatMessage");
            realmObjectSchema.b("msgDate", RealmFieldType.STRING, false, false, false);
            // msgId is the only field whose first two flags are true; validateTable matches this
            // by requiring msgId to be the table's primary key column and to have a search index.
            realmObjectSchema.b("msgId", RealmFieldType.STRING, true, true, false);
            realmObjectSchema.b("toJid", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("fromJid", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("msgText", RealmFieldType.STRING, false, false, false);
            // The first primitive field; the trailing true is shared by every long, int and
            // boolean field and by none of the strings.
            realmObjectSchema.b("msgTimestamp", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("msgTime", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("isDeleted", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("isSelected", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("threadId", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("mediaType", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("imageFullUrl", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("imageLocalUrl", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("imageThumbUrl", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("msgStatus", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("friendName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("userType", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("msgCreatorJid", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("broadcastId", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("broadcastMsgId", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("readStatusSent", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("cameraImage", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("section", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("isEmptyMsg", RealmFieldType.BOOLEAN, false, false, true);
            // ChatUser has to be in the schema before a LIST column can point to it, so it is
            // created here when missing and then looked up with realmSchema.a as the link target.
            if (!realmSchema.c("ChatUser")) {
                ChatUserRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.b("realmListMsgDelivered", RealmFieldType.LIST, realmSchema.a("ChatUser"));
            // The same presence test runs again before the second list, so realmSchema.a is only
            // reached for ChatUser after the check has had the chance to create it.
            if (!realmSchema.c("ChatUser")) {
                ChatUserRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.b("realmListMsgSeen", RealmFieldType.LIST, realmSchema.a("ChatUser"));
            return realmObjectSchema;
        }
        // An existing class is returned without comparing its fields; checking a file's columns is
        // the job of validateTable.
        return realmSchema.a("ChatMessage");
    }

    /**
     * Checks an opened file against the ChatMessage model and returns the column indices to use,
     * throwing RealmMigrationNeededException with sharedRealm.h() as its first argument at the
     * first mismatch. Order: the table must exist, the column count must be 26 (or more if
     * allowed), a name-to-type map is built, the primary key is checked, then each field is
     * checked for presence, type and nullability, and each list for its ChatUser target table.
     */
    public static ChatMessageColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The table name checked here is the class name with the class_ prefix, the same string
        // getTableName returns.
        if (!sharedRealm.a("class_ChatMessage")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "The 'ChatMessage' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.b("class_ChatMessage");
        // table.c() is the column count compared with the 26 columns this model defines.
        final long columnCount = table.c();
        // Worked cases: 25 columns always throws; 27 columns throws unless allowExtraColumns is
        // true, in which case RealmLog.a records the count and validation continues, and the extra
        // column has no field in the returned index set.
        if (columnCount != 26) {
            if (columnCount < 26) {
                throw new RealmMigrationNeededException(sharedRealm.h(), "Field count is less than expected - expected 26 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.a("Field count is more than expected - expected 26 but was %1$d", Long.valueOf(columnCount));
            } else {
                throw new RealmMigrationNeededException(sharedRealm.h(), "Field count is more than expected - expected 26 but was " + columnCount);
            }
        }
        // The map from each column's name (table.b(i)) to its type (table.c(i)) lets the field
        // checks below find columns by name regardless of their position in the table.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.b(i), table.c(i));
        }

        // The index set is built from the table before any field is checked by name; the primary
        // key test just below compares against its msgIdIndex.
        final ChatMessageColumnInfo columnInfo = new ChatMessageColumnInfo(sharedRealm, table);

        // A table without a primary key fails first; when one exists, table.e() must be the msgId
        // column, and the message names the current key column through table.b(table.e()).
        if (!table.f()) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Primary key not defined for field 'msgId' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.e() != columnInfo.msgIdIndex) {
                throw new RealmMigrationNeededException(sharedRealm.h(), "Primary Key annotation definition was changed, from field " + table.b(table.e()) + " to field msgId");
            }
        }

        // Each scalar field gets three checks in the same order: the name exists, its type
        // matches, and whether it accepts null matches the Java type. The messages tie
        // table.a(index) to null support: string columns must report true, primitive columns
        // false.
        if (!columnTypes.containsKey("msgDate")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'msgDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // The type comes from the map built above, so a missing name and a wrong type produce
        // different messages.
        if (columnTypes.get("msgDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'msgDate' in existing Realm file.");
        }
        // String columns are expected to accept null; a column where table.a gives false stops
        // validation here.
        if (!table.a(columnInfo.msgDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'msgDate' is required. Either set @Required to field 'msgDate' or migrate using RealmObjectSchema.setNullable().");
        }

        // msgId has the same three checks as the other strings, plus a search index check below.
        if (!columnTypes.containsKey("msgId")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'msgId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("msgId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'msgId' in existing Realm file.");
        }
        // The primary key column must accept null like the other strings, which matches the
        // null-key lookups with table.k and nativeFindFirstNull used elsewhere in this class.
        if (!table.a(columnInfo.msgIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "@PrimaryKey field 'msgId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The index test finds the column by name with table.a("msgId") rather than using
        // columnInfo.msgIdIndex, then asks table.j about that column.
        if (!table.j(table.a("msgId"))) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Index not defined for field 'msgId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // toJid follows the string pattern: present, STRING, and accepting null.
        if (!columnTypes.containsKey("toJid")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'toJid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("toJid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'toJid' in existing Realm file.");
        }
        if (!table.a(columnInfo.toJidIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'toJid' is required. Either set @Required to field 'toJid' or migrate using RealmObjectSchema.setNullable().");
        }

        // fromJid follows the string pattern.
        if (!columnTypes.containsKey("fromJid")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'fromJid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fromJid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'fromJid' in existing Realm file.");
        }
        if (!table.a(columnInfo.fromJidIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'fromJid' is required. Either set @Required to field 'fromJid' or migrate using RealmObjectSchema.setNullable().");
        }

        // msgText follows the string pattern.
        if (!columnTypes.containsKey("msgText")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'msgText' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("msgText") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'msgText' in existing Realm file.");
        }
        if (!table.a(columnInfo.msgTextIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'msgText' is required. Either set @Required to field 'msgText' or migrate using RealmObjectSchema.setNullable().");
        }

        // msgTimestamp must be an INTEGER column; the Java field is a long.
        if (!columnTypes.containsKey("msgTimestamp")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'msgTimestamp' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("msgTimestamp") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'long' for field 'msgTimestamp' in existing Realm file.");
        }
        // For primitive fields the null test is inverted: a column for which table.a gives true is
        // rejected, because the long field has no null value to read into.
        if (table.a(columnInfo.msgTimestampIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'msgTimestamp' does support null values in the existing Realm file. Use corresponding boxed type for field 'msgTimestamp' or migrate using RealmObjectSchema.setNullable().");
        }

        // msgTime follows the string pattern.
        if (!columnTypes.containsKey("msgTime")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'msgTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("msgTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'msgTime' in existing Realm file.");
        }
        if (!table.a(columnInfo.msgTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'msgTime' is required. Either set @Required to field 'msgTime' or migrate using RealmObjectSchema.setNullable().");
        }

        // isDeleted must be a BOOLEAN column that refuses null, like the other three boolean
        // fields.
        if (!columnTypes.containsKey("isDeleted")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'isDeleted' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isDeleted") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'boolean' for field 'isDeleted' in existing Realm file.");
        }
        if (table.a(columnInfo.isDeletedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'isDeleted' does support null values in the existing Realm file. Use corresponding boxed type for field 'isDeleted' or migrate using RealmObjectSchema.setNullable().");
        }

        // isSelected follows the boolean pattern.
        if (!columnTypes.containsKey("isSelected")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'isSelected' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isSelected") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'boolean' for field 'isSelected' in existing Realm file.");
        }
        if (table.a(columnInfo.isSelectedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'isSelected' does support null values in the existing Realm file. Use corresponding boxed type for field 'isSelected' or migrate using RealmObjectSchema.setNullable().");
        }

        // threadId follows the string pattern.
        if (!columnTypes.containsKey("threadId")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'threadId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("threadId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'threadId' in existing Realm file.");
        }
        if (!table.a(columnInfo.threadIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'threadId' is required. Either set @Required to field 'threadId' or migrate using RealmObjectSchema.setNullable().");
        }

        // mediaType follows the string pattern.
        if (!columnTypes.containsKey("mediaType")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'mediaType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mediaType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'mediaType' in existing Realm file.");
        }
        if (!table.a(columnInfo.mediaTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'mediaType' is required. Either set @Required to field 'mediaType' or migrate using RealmObjectSchema.setNullable().");
        }

        // imageFullUrl follows the string pattern; the three image columns are checked one after
        // another.
        if (!columnTypes.containsKey("imageFullUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'imageFullUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("imageFullUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'imageFullUrl' in existing Realm file.");
        }
        if (!table.a(columnInfo.imageFullUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'imageFullUrl' is required. Either set @Required to field 'imageFullUrl' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("imageLocalUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'imageLocalUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("imageLocalUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'imageLocalUrl' in existing Realm file.");
        }
        if (!table.a(columnInfo.imageLocalUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'imageLocalUrl' is required. Either set @Required to field 'imageLocalUrl' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("imageThumbUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'imageThumbUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("imageThumbUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'imageThumbUrl' in existing Realm file.");
        }
        if (!table.a(columnInfo.imageThumbUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'imageThumbUrl' is required. Either set @Required to field 'imageThumbUrl' or migrate using RealmObjectSchema.setNullable().");
        }

        // msgStatus must be INTEGER and refuse null; the message names the Java type int.
        if (!columnTypes.containsKey("msgStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'msgStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("msgStatus") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'int' for field 'msgStatus' in existing Realm file.");
        }
        if (table.a(columnInfo.msgStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'msgStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'msgStatus' or migrate using RealmObjectSchema.setNullable().");
        }

        // friendName follows the string pattern.
        if (!columnTypes.containsKey("friendName")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'friendName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("friendName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'friendName' in existing Realm file.");
        }
        if (!table.a(columnInfo.friendNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'friendName' is required. Either set @Required to field 'friendName' or migrate using RealmObjectSchema.setNullable().");
        }

        // userType follows the string pattern.
        if (!columnTypes.containsKey("userType")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'userType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'userType' in existing Realm file.");
        }
        if (!table.a(columnInfo.userTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'userType' is required. Either set @Required to field 'userType' or migrate using RealmObjectSchema.setNullable().");
        }

        // msgCreatorJid follows the string pattern.
        if (!columnTypes.containsKey("msgCreatorJid")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'msgCreatorJid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("msgCreatorJid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'msgCreatorJid' in existing Realm file.");
        }
        if (!table.a(columnInfo.msgCreatorJidIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'msgCreatorJid' is required. Either set @Required to field 'msgCreatorJid' or migrate using RealmObjectSchema.setNullable().");
        }

        // broadcastId follows the string pattern.
        if (!columnTypes.containsKey("broadcastId")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'broadcastId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("broadcastId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'broadcastId' in existing Realm file.");
        }
        if (!table.a(columnInfo.broadcastIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'broadcastId' is required. Either set @Required to field 'broadcastId' or migrate using RealmObjectSchema.setNullable().");
        }

        // broadcastMsgId follows the string pattern.
        if (!columnTypes.containsKey("broadcastMsgId")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'broadcastMsgId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("broadcastMsgId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'broadcastMsgId' in existing Realm file.");
        }
        if (!table.a(columnInfo.broadcastMsgIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'broadcastMsgId' is required. Either set @Required to field 'broadcastMsgId' or migrate using RealmObjectSchema.setNullable().");
        }

        // readStatusSent follows the boolean pattern.
        if (!columnTypes.containsKey("readStatusSent")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'readStatusSent' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("readStatusSent") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'boolean' for field 'readStatusSent' in existing Realm file.");
        }
        if (table.a(columnInfo.readStatusSentIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'readStatusSent' does support null values in the existing Realm file. Use corresponding boxed type for field 'readStatusSent' or migrate using RealmObjectSchema.setNullable().");
        }

        // cameraImage follows the string pattern.
        if (!columnTypes.containsKey("cameraImage")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'cameraImage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("cameraImage") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'cameraImage' in existing Realm file.");
        }
        if (!table.a(columnInfo.cameraImageIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'cameraImage' is required. Either set @Required to field 'cameraImage' or migrate using RealmObjectSchema.setNullable().");
        }

        // section follows the int pattern used for msgStatus.
        if (!columnTypes.containsKey("section")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'section' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("section") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'int' for field 'section' in existing Realm file.");
        }
        if (table.a(columnInfo.sectionIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'section' does support null values in the existing Realm file. Use corresponding boxed type for field 'section' or migrate using RealmObjectSchema.setNullable().");
        }

        // isEmptyMsg is the last boolean field checked.
        if (!columnTypes.containsKey("isEmptyMsg")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'isEmptyMsg' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isEmptyMsg") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'boolean' for field 'isEmptyMsg' in existing Realm file.");
        }
        if (table.a(columnInfo.isEmptyMsgIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'isEmptyMsg' does support null values in the existing Realm file. Use corresponding boxed type for field 'isEmptyMsg' or migrate using RealmObjectSchema.setNullable().");
        }

        // List fields get a shorter check: presence, LIST type, a class_ChatUser table in the
        // file, and a link target (table.e(index)) that matches that table through a.
        if (!columnTypes.containsKey("realmListMsgDelivered")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'realmListMsgDelivered'");
        }
        if (columnTypes.get("realmListMsgDelivered") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'ChatUser' for field 'realmListMsgDelivered'");
        }
        // The ChatUser table only has to exist here; its own columns are not checked by this
        // method.
        if (!sharedRealm.a("class_ChatUser")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing class 'class_ChatUser' for field 'realmListMsgDelivered'");
        }
        Table deliveredTargetTable = sharedRealm.b("class_ChatUser");
        // When the targets differ, the message is built from the names j returns for both tables.
        if (!table.e(columnInfo.realmListMsgDeliveredIndex).a(deliveredTargetTable)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid RealmList type for field 'realmListMsgDelivered': '" + table.e(columnInfo.realmListMsgDeliveredIndex).j() + "' expected - was '" + deliveredTargetTable.j() + "'");
        }

        // The seen list repeats the delivered list's four checks against the same class_ChatUser
        // table.
        if (!columnTypes.containsKey("realmListMsgSeen")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'realmListMsgSeen'");
        }
        if (columnTypes.get("realmListMsgSeen") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'ChatUser' for field 'realmListMsgSeen'");
        }
        if (!sharedRealm.a("class_ChatUser")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing class 'class_ChatUser' for field 'realmListMsgSeen'");
        }
        Table seenTargetTable = sharedRealm.b("class_ChatUser");
        if (!table.e(columnInfo.realmListMsgSeenIndex).a(seenTargetTable)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid RealmList type for field 'realmListMsgSeen': '" + table.e(columnInfo.realmListMsgSeenIndex).j() + "' expected - was '" + seenTargetTable.j() + "'");
        }

        // Reached only when every check passed; the returned indices match this file's column
        // layout.
        return columnInfo;
    }

    /**
     * Returns the internal table name, the class name with the class_ prefix, identical to the
     * string validateTable looks up.
     */
    public static String getTableName() {
        return "class_ChatMessage";
    }

    /**
     * Returns the shared unmodifiable list, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates or updates a stored ChatMessage from a JSONObject. With update true, a row whose
     * msgId matches is wrapped in a new proxy; if there is none, or update is false, a new object
     * is created, which requires a msgId key. Every other key present is then written through the
     * proxy setters, absent keys leave values as they are, and a JSON null for a primitive field
     * throws IllegalArgumentException.
     */
    @SuppressWarnings("cast")
    public static com.taltatro.securemessengerr.chat.chatobjects.ChatMessage createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Names of the list fields present in the JSON, passed to realm.a only when a new object
        // is created; capacity 2 matches the two list fields.
        final List<String> excludeFields = new ArrayList<String>(2);
        if (json.has("realmListMsgDelivered")) {
            excludeFields.add("realmListMsgDelivered");
        }
        if (json.has("realmListMsgSeen")) {
            excludeFields.add("realmListMsgSeen");
        }
        com.taltatro.securemessengerr.chat.chatobjects.ChatMessage obj = null;
        if (update) {
            // The table, its primary key column from table.e() and the lookup are needed only when
            // update is true.
            Table table = realm.c(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage.class);
            long pkColumnIndex = table.e();
            long rowIndex = -1L;
            // JSONObject.isNull is true for an absent key as well as for an explicit null, so a
            // JSON without msgId takes the null-key lookup table.k instead of failing at this
            // point.
            if (json.isNull("msgId")) {
                rowIndex = table.k(pkColumnIndex);
            } else {
                // A non-null key is read with getString and looked up in the key column; -1 means
                // no row matched.
                rowIndex = table.a(pkColumnIndex, json.getString("msgId"));
            }
            if (rowIndex != -1L) {
                // The thread-local context from BaseRealm.g is filled with the realm, the row from
                // table.f(rowIndex), the ChatMessage column info, false and an empty name list
                // just before the proxy is constructed.
                final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.g.get();
                try {
                    objectContext.a(realm, table.f(rowIndex), realm.f_3.d(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ChatMessageRealmProxy();
                } finally {
                    // f() on the context always runs, including when construction throws, so the
                    // context does not stay filled after this method.
                    objectContext.f();
                }
            }
        }
        // No matching row, or update false: a new object is needed, and only now is the presence
        // of msgId enforced.
        if (obj == null) {
            if (json.has("msgId")) {
                if (json.isNull("msgId")) {
                    // An explicit JSON null becomes a null primary key passed to realm.a together
                    // with the list names.
                    obj = realm.a(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage.class, null, true, excludeFields);
                } else {
                    obj = realm.a(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage.class, json.getString("msgId"), true, excludeFields);
                }
            } else {
                // Worked case: {"msgText":"hi"} with update false ends here before any field is
                // written.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'msgId'.");
            }
        }
        // The wrapped existing row and the new object are both reached through the interface, so
        // one setter sequence serves both.
        final ChatMessageRealmProxyInterface objProxy = (ChatMessageRealmProxyInterface) obj;
        // String fields: a JSON null is passed to the setter as null, a present value is read with
        // getString, and an absent key leaves the field untouched.
        if (json.has("msgDate")) {
            if (json.isNull("msgDate")) {
                objProxy.realmSet$msgDate(null);
            } else {
                objProxy.realmSet$msgDate((String) json.getString("msgDate"));
            }
        }
        if (json.has("toJid")) {
            if (json.isNull("toJid")) {
                objProxy.realmSet$toJid(null);
            } else {
                objProxy.realmSet$toJid((String) json.getString("toJid"));
            }
        }
        if (json.has("fromJid")) {
            if (json.isNull("fromJid")) {
                objProxy.realmSet$fromJid(null);
            } else {
                objProxy.realmSet$fromJid((String) json.getString("fromJid"));
            }
        }
        if (json.has("msgText")) {
            if (json.isNull("msgText")) {
                objProxy.realmSet$msgText(null);
            } else {
                objProxy.realmSet$msgText((String) json.getString("msgText"));
            }
        }
        // Primitive fields accept no JSON null and throw IllegalArgumentException instead of
        // storing a default.
        if (json.has("msgTimestamp")) {
            if (json.isNull("msgTimestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'msgTimestamp' to null.");
            } else {
                // getLong reads the number; the cast to long changes nothing.
                objProxy.realmSet$msgTimestamp((long) json.getLong("msgTimestamp"));
            }
        }
        if (json.has("msgTime")) {
            if (json.isNull("msgTime")) {
                objProxy.realmSet$msgTime(null);
            } else {
                objProxy.realmSet$msgTime((String) json.getString("msgTime"));
            }
        }
        // The boolean fields are read with getBoolean and also reject a JSON null.
        if (json.has("isDeleted")) {
            if (json.isNull("isDeleted")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isDeleted' to null.");
            } else {
                objProxy.realmSet$isDeleted((boolean) json.getBoolean("isDeleted"));
            }
        }
        if (json.has("isSelected")) {
            if (json.isNull("isSelected")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSelected' to null.");
            } else {
                objProxy.realmSet$isSelected((boolean) json.getBoolean("isSelected"));
            }
        }
        if (json.has("threadId")) {
            if (json.isNull("threadId")) {
                objProxy.realmSet$threadId(null);
            } else {
                objProxy.realmSet$threadId((String) json.getString("threadId"));
            }
        }
        if (json.has("mediaType")) {
            if (json.isNull("mediaType")) {
                objProxy.realmSet$mediaType(null);
            } else {
                objProxy.realmSet$mediaType((String) json.getString("mediaType"));
            }
        }
        if (json.has("imageFullUrl")) {
            if (json.isNull("imageFullUrl")) {
                objProxy.realmSet$imageFullUrl(null);
            } else {
                objProxy.realmSet$imageFullUrl((String) json.getString("imageFullUrl"));
            }
        }
        if (json.has("imageLocalUrl")) {
            if (json.isNull("imageLocalUrl")) {
                objProxy.realmSet$imageLocalUrl(null);
            } else {
                objProxy.realmSet$imageLocalUrl((String) json.getString("imageLocalUrl"));
            }
        }
        if (json.has("imageThumbUrl")) {
            if (json.isNull("imageThumbUrl")) {
                objProxy.realmSet$imageThumbUrl(null);
            } else {
                objProxy.realmSet$imageThumbUrl((String) json.getString("imageThumbUrl"));
            }
        }
        if (json.has("msgStatus")) {
            if (json.isNull("msgStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'msgStatus' to null.");
            } else {
                // getInt reads msgStatus; org.json throws JSONException when the value cannot be
                // read as a number.
                objProxy.realmSet$msgStatus((int) json.getInt("msgStatus"));
            }
        }
        if (json.has("friendName")) {
            if (json.isNull("friendName")) {
                objProxy.realmSet$friendName(null);
            } else {
                objProxy.realmSet$friendName((String) json.getString("friendName"));
            }
        }
        if (json.has("userType")) {
            if (json.isNull("userType")) {
                objProxy.realmSet$userType(null);
            } else {
                objProxy.realmSet$userType((String) json.getString("userType"));
            }
        }
        if (json.has("msgCreatorJid")) {
            if (json.isNull("msgCreatorJid")) {
                objProxy.realmSet$msgCreatorJid(null);
            } else {
                objProxy.realmSet$msgCreatorJid((String) json.getString("msgCreatorJid"));
            }
        }
        if (json.has("broadcastId")) {
            if (json.isNull("broadcastId")) {
                objProxy.realmSet$broadcastId(null);
            } else {
                objProxy.realmSet$broadcastId((String) json.getString("broadcastId"));
            }
        }
        if (json.has("broadcastMsgId")) {
            if (json.isNull("broadcastMsgId")) {
                objProxy.realmSet$broadcastMsgId(null);
            } else {
                objProxy.realmSet$broadcastMsgId((String) json.getString("broadcastMsgId"));
            }
        }
        if (json.has("readStatusSent")) {
            if (json.isNull("readStatusSent")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'readStatusSent' to null.");
            } else {
                objProxy.realmSet$readStatusSent((boolean) json.getBoolean("readStatusSent"));
            }
        }
        if (json.has("cameraImage")) {
            if (json.isNull("cameraImage")) {
                objProxy.realmSet$cameraImage(null);
            } else {
                objProxy.realmSet$cameraImage((String) json.getString("cameraImage"));
            }
        }
        if (json.has("section")) {
            if (json.isNull("section")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'section' to null.");
            } else {
                objProxy.realmSet$section((int) json.getInt("section"));
            }
        }
        if (json.has("isEmptyMsg")) {
            if (json.isNull("isEmptyMsg")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isEmptyMsg' to null.");
            } else {
                objProxy.realmSet$isEmptyMsg((boolean) json.getBoolean("isEmptyMsg"));
            }
        }
        // A JSON null for the list goes to the list setter as null; an array replaces the list
        // contents instead of merging into them.
        if (json.has("realmListMsgDelivered")) {
            if (json.isNull("realmListMsgDelivered")) {
                objProxy.realmSet$realmListMsgDelivered(null);
            } else {
                // Clearing first means a stored list of 3 users followed by a JSON array of 2
                // leaves exactly those 2.
                objProxy.realmGet$realmListMsgDelivered().clear();
                JSONArray array = json.getJSONArray("realmListMsgDelivered");
                for (int i = 0; i < array.length(); i++) {
                    // Each array element must be a JSON object; it becomes a ChatUser through
                    // ChatUserRealmProxy.createOrUpdateUsingJsonObject with the same update flag
                    // and is appended in array order.
                    ChatUser item = ChatUserRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    // The getter is called per element but returns the stored wrapper after the
                    // first call, so all appends go to one list.
                    objProxy.realmGet$realmListMsgDelivered().a(item);
                }
            }
        }
        // The seen list follows the same clear-and-append steps with its own JSON array.
        if (json.has("realmListMsgSeen")) {
            if (json.isNull("realmListMsgSeen")) {
                objProxy.realmSet$realmListMsgSeen(null);
            } else {
                objProxy.realmGet$realmListMsgSeen().clear();
                JSONArray array = json.getJSONArray("realmListMsgSeen");
                for (int i = 0; i < array.length(); i++) {
                    ChatUser item = ChatUserRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$realmListMsgSeen().a(item);
                }
            }
        }
        // Returns the wrapped existing row or the newly created object, after all present keys
        // were applied.
        return obj;
    }

    /**
     * Reads one ChatMessage from a JsonReader positioned at an object and stores it. Values go
     * into a plain, unmanaged ChatMessage first, and the whole object is handed to realm.a only
     * after endObject, once msgId has been seen, so no row exists while the stream is read.
     * Unknown names are skipped, and a null for a primitive field throws IllegalArgumentException.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static com.taltatro.securemessengerr.chat.chatobjects.ChatMessage createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Set when the name msgId is seen, even if its value is null; a null key still counts as
        // present.
        boolean jsonHasPrimaryKey = false;
        // A plain ChatMessage, not a proxy: setters here act on that object, and nothing is
        // written to the realm until the end.
        com.taltatro.securemessengerr.chat.chatobjects.ChatMessage obj = new com.taltatro.securemessengerr.chat.chatobjects.ChatMessage();
        final ChatMessageRealmProxyInterface objProxy = (ChatMessageRealmProxyInterface) obj;
        // The reader must be positioned at an object; beginObject and endObject bracket the loop
        // over its names.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("msgDate")) {
                // For a null the token is consumed with skipValue before the setter runs, so the
                // reader is positioned at the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$msgDate(null);
                } else {
                    objProxy.realmSet$msgDate((String) reader.nextString());
                }
            } else if (name.equals("msgId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$msgId(null);
                } else {
                    // The key is set on the plain object like any other field; only the call to
                    // realm.a at the end turns it into a stored row.
                    objProxy.realmSet$msgId((String) reader.nextString());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("toJid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$toJid(null);
                } else {
                    objProxy.realmSet$toJid((String) reader.nextString());
                }
            } else if (name.equals("fromJid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$fromJid(null);
                } else {
                    objProxy.realmSet$fromJid((String) reader.nextString());
                }
            } else if (name.equals("msgText")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$msgText(null);
                } else {
                    objProxy.realmSet$msgText((String) reader.nextString());
                }
            } else if (name.equals("msgTimestamp")) {
                // A null primitive value throws after its null token is consumed; the rest of the
                // stream is left unread.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'msgTimestamp' to null.");
                } else {
                    // nextLong reads msgTimestamp; the JsonReader throws if the next token cannot
                    // be read as a long.
                    objProxy.realmSet$msgTimestamp((long) reader.nextLong());
                }
            } else if (name.equals("msgTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$msgTime(null);
                } else {
                    objProxy.realmSet$msgTime((String) reader.nextString());
                }
            } else if (name.equals("isDeleted")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isDeleted' to null.");
                } else {
                    objProxy.realmSet$isDeleted((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isSelected")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSelected' to null.");
                } else {
                    objProxy.realmSet$isSelected((boolean) reader.nextBoolean());
                }
            } else if (name.equals("threadId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$threadId(null);
                } else {
                    objProxy.realmSet$threadId((String) reader.nextString());
                }
            } else if (name.equals("mediaType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mediaType(null);
                } else {
                    objProxy.realmSet$mediaType((String) reader.nextString());
                }
            } else if (name.equals("imageFullUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$imageFullUrl(null);
                } else {
                    objProxy.realmSet$imageFullUrl((String) reader.nextString());
                }
            } else if (name.equals("imageLocalUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$imageLocalUrl(null);
                } else {
                    objProxy.realmSet$imageLocalUrl((String) reader.nextString());
                }
            } else if (name.equals("imageThumbUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$imageThumbUrl(null);
                } else {
                    objProxy.realmSet$imageThumbUrl((String) reader.nextString());
                }
            } else if (name.equals("msgStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'msgStatus' to null.");
                } else {
                    // nextInt reads msgStatus, and later section, with the same null rule as the
                    // long field.
                    objProxy.realmSet$msgStatus((int) reader.nextInt());
                }
            } else if (name.equals("friendName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$friendName(null);
                } else {
                    objProxy.realmSet$friendName((String) reader.nextString());
                }
            } else if (name.equals("userType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$userType(null);
                } else {
                    objProxy.realmSet$userType((String) reader.nextString());
                }
            } else if (name.equals("msgCreatorJid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$msgCreatorJid(null);
                } else {
                    objProxy.realmSet$msgCreatorJid((String) reader.nextString());
                }
            } else if (name.equals("broadcastId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$broadcastId(null);
                } else {
                    objProxy.realmSet$broadcastId((String) reader.nextString());
                }
            } else if (name.equals("broadcastMsgId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$broadcastMsgId(null);
                } else {
                    objProxy.realmSet$broadcastMsgId((String) reader.nextString());
                }
            } else if (name.equals("readStatusSent")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'readStatusSent' to null.");
                } else {
                    objProxy.realmSet$readStatusSent((boolean) reader.nextBoolean());
                }
            } else if (name.equals("cameraImage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$cameraImage(null);
                } else {
                    objProxy.realmSet$cameraImage((String) reader.nextString());
                }
            } else if (name.equals("section")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'section' to null.");
                } else {
                    objProxy.realmSet$section((int) reader.nextInt());
                }
            } else if (name.equals("isEmptyMsg")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isEmptyMsg' to null.");
                } else {
                    objProxy.realmSet$isEmptyMsg((boolean) reader.nextBoolean());
                }
            } else if (name.equals("realmListMsgDelivered")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$realmListMsgDelivered(null);
                } else {
                    // The plain object is given a new empty RealmList, then each array element is
                    // parsed by ChatUserRealmProxy.createUsingJsonStream and appended through the
                    // getter.
                    objProxy.realmSet$realmListMsgDelivered(new RealmList<ChatUser>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each nested user is read from the same reader, which must then stand at
                        // the next array element or the array end.
                        ChatUser item = ChatUserRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$realmListMsgDelivered().a(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("realmListMsgSeen")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$realmListMsgSeen(null);
                } else {
                    // The seen list is rebuilt the same way from its own array.
                    objProxy.realmSet$realmListMsgSeen(new RealmList<ChatUser>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ChatUser item = ChatUserRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$realmListMsgSeen().a(item);
                    }
                    reader.endArray();
                }
            } else {
                // Any name outside the 26 fields is skipped together with its value, nested
                // objects and arrays included.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key check runs only after the whole object has been consumed, so a missing msgId is
        // reported after every other value was parsed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'msgId'.");
        }
        // realm.a receives the finished plain object; its result, not obj itself, is what the
        // caller gets.
        return realm.a(obj);
    }

    /**
     * Returns a stored ChatMessage for object: the object itself if it already belongs to this
     * realm file, the cached result if this operation has already handled it, the existing row
     * updated from object when update is true and a row with the same msgId exists, or a fresh
     * copy otherwise.
     */
    public static ChatMessage copyOrUpdate(Realm realm, com.taltatro.securemessengerr.chat.chatobjects.ChatMessage object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A managed object whose realm's c differs from realm.c is rejected; the message ties this
        // mismatch to Realm instances on other threads.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null
            && ((RealmObjectProxy) object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same g() value as this realm, compared with equals, means the object is already stored
        // here; it is returned as is, with no copying and no cache entry.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null
            && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
            return object;
        }
        // The thread-local context is fetched before the cache test, so it is ready if a proxy has
        // to be built below.
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.g.get();
        // The cache maps source objects to the stored objects made for them during one operation,
        // so a message reached twice is copied once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.taltatro.securemessengerr.chat.chatobjects.ChatMessage) cachedRealmObject;
        }

        com.taltatro.securemessengerr.chat.chatobjects.ChatMessage realmObject = null;
        // canUpdate starts as the caller's flag and falls back to false when no row with this key
        // exists.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.c(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage.class);
            long pkColumnIndex = table.e();
            String value = ((ChatMessageRealmProxyInterface) object).realmGet$msgId();
            long rowIndex;
            // A null msgId is looked up with table.k, a non-null one with table.a; null is a valid
            // key for this lookup.
            if (value == null) {
                rowIndex = table.k(pkColumnIndex);
            } else {
                rowIndex = table.a(pkColumnIndex, value);
            }
            // No matching row: the object goes to copy, which still receives the original update
            // flag for its nested ChatUser items.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The context is filled with the found row and column info before the
                    // constructor runs and reset in finally; the new proxy is cached under the
                    // source object before update copies any field.
                    objectContext.a(realm, table.f(rowIndex), realm.f_3.d(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.ChatMessageRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.f();
                }
            }
        }

        // update overwrites the existing row, copy creates a new one; both share the same cache.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new stored ChatMessage with newObject's msgId and copies every other field into
     * it. The new proxy is cached under newObject before any field is set, so later lookups of
     * newObject in this operation return it. Each ChatUser is taken from the cache when already
     * handled, otherwise passed to ChatUserRealmProxy.copyOrUpdate with the same update flag, and
     * appended in source order.
     */
    public static com.taltatro.securemessengerr.chat.chatobjects.ChatMessage copy(Realm realm, com.taltatro.securemessengerr.chat.chatobjects.ChatMessage newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.taltatro.securemessengerr.chat.chatobjects.ChatMessage) cachedRealmObject;
        } else {
            // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
            com.taltatro.securemessengerr.chat.chatobjects.ChatMessage realmObject = realm.a(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage.class, ((ChatMessageRealmProxyInterface) newObject).realmGet$msgId(), false, Collections.<String>emptyList());
            // Caching before the field copies lets the list loops below, and anything they reach,
            // find this object instead of making a second copy.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ChatMessageRealmProxyInterface realmObjectCopy = (ChatMessageRealmProxyInterface) realmObject;
            ChatMessageRealmProxyInterface newObjectCopy = (ChatMessageRealmProxyInterface) newObject;
            // msgId is not in this run of setters: it was given to realm.a above, and the proxy
            // setter for it throws.
            realmObjectCopy.realmSet$msgDate(newObjectCopy.realmGet$msgDate());
            realmObjectCopy.realmSet$toJid(newObjectCopy.realmGet$toJid());
            realmObjectCopy.realmSet$fromJid(newObjectCopy.realmGet$fromJid());
            realmObjectCopy.realmSet$msgText(newObjectCopy.realmGet$msgText());
            realmObjectCopy.realmSet$msgTimestamp(newObjectCopy.realmGet$msgTimestamp());
            realmObjectCopy.realmSet$msgTime(newObjectCopy.realmGet$msgTime());
            realmObjectCopy.realmSet$isDeleted(newObjectCopy.realmGet$isDeleted());
            realmObjectCopy.realmSet$isSelected(newObjectCopy.realmGet$isSelected());
            realmObjectCopy.realmSet$threadId(newObjectCopy.realmGet$threadId());
            realmObjectCopy.realmSet$mediaType(newObjectCopy.realmGet$mediaType());
            realmObjectCopy.realmSet$imageFullUrl(newObjectCopy.realmGet$imageFullUrl());
            realmObjectCopy.realmSet$imageLocalUrl(newObjectCopy.realmGet$imageLocalUrl());
            realmObjectCopy.realmSet$imageThumbUrl(newObjectCopy.realmGet$imageThumbUrl());
            realmObjectCopy.realmSet$msgStatus(newObjectCopy.realmGet$msgStatus());
            realmObjectCopy.realmSet$friendName(newObjectCopy.realmGet$friendName());
            realmObjectCopy.realmSet$userType(newObjectCopy.realmGet$userType());
            realmObjectCopy.realmSet$msgCreatorJid(newObjectCopy.realmGet$msgCreatorJid());
            realmObjectCopy.realmSet$broadcastId(newObjectCopy.realmGet$broadcastId());
            realmObjectCopy.realmSet$broadcastMsgId(newObjectCopy.realmGet$broadcastMsgId());
            realmObjectCopy.realmSet$readStatusSent(newObjectCopy.realmGet$readStatusSent());
            realmObjectCopy.realmSet$cameraImage(newObjectCopy.realmGet$cameraImage());
            realmObjectCopy.realmSet$section(newObjectCopy.realmGet$section());
            realmObjectCopy.realmSet$isEmptyMsg(newObjectCopy.realmGet$isEmptyMsg());

            // A null source list is left alone, so the new row keeps the list as created by
            // realm.a.
            RealmList<ChatUser> realmListMsgDeliveredList = newObjectCopy.realmGet$realmListMsgDelivered();
            if (realmListMsgDeliveredList != null) {
                RealmList<ChatUser> realmListMsgDeliveredRealmList = realmObjectCopy.realmGet$realmListMsgDelivered();
                for (int i = 0; i < realmListMsgDeliveredList.size(); i++) {
                    // b(i) reads element i of the source list; the loop uses size() and index
                    // access rather than an iterator.
                    ChatUser realmListMsgDeliveredItem = realmListMsgDeliveredList.b(i);
                    ChatUser cachechatUser = (ChatUser) cache.get(realmListMsgDeliveredItem);
                    if (cachechatUser != null) {
                        realmListMsgDeliveredRealmList.a(cachechatUser);
                    } else {
                        // The cache lookup above only covers users already handled; every other
                        // user is copied or updated by ChatUserRealmProxy.copyOrUpdate, which
                        // receives the same cache.
                        realmListMsgDeliveredRealmList.a(ChatUserRealmProxy.copyOrUpdate(realm, realmListMsgDeliveredList.b(i), update, cache));
                    }
                }
            }

            // The seen list is copied with the same cache-then-copyOrUpdate rule.
            RealmList<ChatUser> realmListMsgSeenList = newObjectCopy.realmGet$realmListMsgSeen();
            if (realmListMsgSeenList != null) {
                RealmList<ChatUser> realmListMsgSeenRealmList = realmObjectCopy.realmGet$realmListMsgSeen();
                for (int i = 0; i < realmListMsgSeenList.size(); i++) {
                    ChatUser realmListMsgSeenItem = realmListMsgSeenList.b(i);
                    ChatUser cachechatUser = (ChatUser) cache.get(realmListMsgSeenItem);
                    if (cachechatUser != null) {
                        realmListMsgSeenRealmList.a(cachechatUser);
                    } else {
                        realmListMsgSeenRealmList.a(ChatUserRealmProxy.copyOrUpdate(realm, realmListMsgSeenList.b(i), update, cache));
                    }
                }
            }
            // Returns the new managed object, already registered in the cache under newObject.
            return realmObject;
        }
    }

    /**
     * Writes object into the ChatMessage table through native table calls and returns its row
     * index, without building a proxy. An object already stored in this realm file is not written
     * again; its own row index is returned. Otherwise the row is found or added by msgId, each
     * non-null field is written, and each ChatUser of both lists is inserted or taken from the
     * cache and linked by row index.
     */
    public static long insert(Realm realm, com.taltatro.securemessengerr.chat.chatobjects.ChatMessage object, Map<RealmModel,Long> cache) {
        // The realm check compares g() values with equals, the same test copyOrUpdate uses to
        // return an object as is.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null
            && ((RealmObjectProxy)object).b().a().g().equals(realm.g())) {
            return ((RealmObjectProxy)object).b().b().c();
        }
        // The table's native pointer, the ChatMessage column info and the key column index are
        // resolved once and reused by every native write below.
        Table table = realm.c(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage.class);
        long tableNativePtr = table.getNativePtr();
        ChatMessageColumnInfo columnInfo = (ChatMessageColumnInfo) realm.f_3.d(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage.class);
        long pkColumnIndex = table.e();
        String primaryKeyValue = ((ChatMessageRealmProxyInterface) object).realmGet$msgId();
        long rowIndex = -1L;
        // Native lookup by primary key: null keys use nativeFindFirstNull, others
        // nativeFindFirstString; -1 marks no match.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // With no match, table.a(primaryKeyValue, false) supplies the new row index; with a match,
        // the key is passed to Table.b, and the found row index is kept for the writes that
        // follow.
        if (rowIndex == -1L) {
            rowIndex = table.a(primaryKeyValue, false);
        } else {
            Table.b((Object) primaryKeyValue);
        }
        // The row index is cached before fields and lists are written, so a later lookup of this
        // same object with this cache reuses the row.
        cache.put(object, rowIndex);
        String realmGet$msgDate = ((ChatMessageRealmProxyInterface)object).realmGet$msgDate();
        // Null strings are skipped and leave the column as it is; insertOrUpdate writes null
        // explicitly in the same place.
        if (realmGet$msgDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgDateIndex, rowIndex, realmGet$msgDate, false);
        }
        String realmGet$toJid = ((ChatMessageRealmProxyInterface)object).realmGet$toJid();
        if (realmGet$toJid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.toJidIndex, rowIndex, realmGet$toJid, false);
        }
        String realmGet$fromJid = ((ChatMessageRealmProxyInterface)object).realmGet$fromJid();
        if (realmGet$fromJid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fromJidIndex, rowIndex, realmGet$fromJid, false);
        }
        String realmGet$msgText = ((ChatMessageRealmProxyInterface)object).realmGet$msgText();
        if (realmGet$msgText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgTextIndex, rowIndex, realmGet$msgText, false);
        }
        // Primitive fields are written every time with nativeSetLong or nativeSetBoolean, since
        // they have no null to skip.
        Table.nativeSetLong(tableNativePtr, columnInfo.msgTimestampIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$msgTimestamp(), false);
        String realmGet$msgTime = ((ChatMessageRealmProxyInterface)object).realmGet$msgTime();
        if (realmGet$msgTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgTimeIndex, rowIndex, realmGet$msgTime, false);
        }
        // isDeleted and isSelected are written back to back through nativeSetBoolean.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$isDeleted(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSelectedIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$isSelected(), false);
        String realmGet$threadId = ((ChatMessageRealmProxyInterface)object).realmGet$threadId();
        if (realmGet$threadId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.threadIdIndex, rowIndex, realmGet$threadId, false);
        }
        String realmGet$mediaType = ((ChatMessageRealmProxyInterface)object).realmGet$mediaType();
        if (realmGet$mediaType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mediaTypeIndex, rowIndex, realmGet$mediaType, false);
        }
        String realmGet$imageFullUrl = ((ChatMessageRealmProxyInterface)object).realmGet$imageFullUrl();
        if (realmGet$imageFullUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageFullUrlIndex, rowIndex, realmGet$imageFullUrl, false);
        }
        String realmGet$imageLocalUrl = ((ChatMessageRealmProxyInterface)object).realmGet$imageLocalUrl();
        if (realmGet$imageLocalUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageLocalUrlIndex, rowIndex, realmGet$imageLocalUrl, false);
        }
        String realmGet$imageThumbUrl = ((ChatMessageRealmProxyInterface)object).realmGet$imageThumbUrl();
        if (realmGet$imageThumbUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageThumbUrlIndex, rowIndex, realmGet$imageThumbUrl, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.msgStatusIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$msgStatus(), false);
        String realmGet$friendName = ((ChatMessageRealmProxyInterface)object).realmGet$friendName();
        if (realmGet$friendName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.friendNameIndex, rowIndex, realmGet$friendName, false);
        }
        String realmGet$userType = ((ChatMessageRealmProxyInterface)object).realmGet$userType();
        if (realmGet$userType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userTypeIndex, rowIndex, realmGet$userType, false);
        }
        String realmGet$msgCreatorJid = ((ChatMessageRealmProxyInterface)object).realmGet$msgCreatorJid();
        if (realmGet$msgCreatorJid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgCreatorJidIndex, rowIndex, realmGet$msgCreatorJid, false);
        }
        String realmGet$broadcastId = ((ChatMessageRealmProxyInterface)object).realmGet$broadcastId();
        if (realmGet$broadcastId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.broadcastIdIndex, rowIndex, realmGet$broadcastId, false);
        }
        String realmGet$broadcastMsgId = ((ChatMessageRealmProxyInterface)object).realmGet$broadcastMsgId();
        if (realmGet$broadcastMsgId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.broadcastMsgIdIndex, rowIndex, realmGet$broadcastMsgId, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.readStatusSentIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$readStatusSent(), false);
        String realmGet$cameraImage = ((ChatMessageRealmProxyInterface)object).realmGet$cameraImage();
        if (realmGet$cameraImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cameraImageIndex, rowIndex, realmGet$cameraImage, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.sectionIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$section(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isEmptyMsgIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$isEmptyMsg(), false);

        // Links are appended to whatever the link view already holds; unlike insertOrUpdate there
        // is no nativeClear first.
        RealmList<ChatUser> realmListMsgDeliveredList = ((ChatMessageRealmProxyInterface) object).realmGet$realmListMsgDelivered();
        if (realmListMsgDeliveredList != null) {
            // The link view pointer is taken once per list, then each user's row index is appended
            // to it.
            long realmListMsgDeliveredNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.realmListMsgDeliveredIndex, rowIndex);
            for (ChatUser realmListMsgDeliveredItem : realmListMsgDeliveredList) {
                // The cache maps each ChatUser to its row index, so a user that appears in both
                // lists, or in several messages sharing one cache, is inserted once and linked
                // each time.
                Long cacheItemIndexrealmListMsgDelivered = cache.get(realmListMsgDeliveredItem);
                if (cacheItemIndexrealmListMsgDelivered == null) {
                    // An uncached user is written by ChatUserRealmProxy.insert, which receives the
                    // same cache and returns the row index to link.
                    cacheItemIndexrealmListMsgDelivered = ChatUserRealmProxy.insert(realm, realmListMsgDeliveredItem, cache);
                }
                // nativeAdd appends the user's row index, keeping the order of the source list.
                LinkView.nativeAdd(realmListMsgDeliveredNativeLinkViewPtr, cacheItemIndexrealmListMsgDelivered);
            }
        }

        // The seen list is linked the same way, with the same cache, after the delivered list.
        RealmList<ChatUser> realmListMsgSeenList = ((ChatMessageRealmProxyInterface) object).realmGet$realmListMsgSeen();
        if (realmListMsgSeenList != null) {
            long realmListMsgSeenNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.realmListMsgSeenIndex, rowIndex);
            for (ChatUser realmListMsgSeenItem : realmListMsgSeenList) {
                Long cacheItemIndexrealmListMsgSeen = cache.get(realmListMsgSeenItem);
                if (cacheItemIndexrealmListMsgSeen == null) {
                    cacheItemIndexrealmListMsgSeen = ChatUserRealmProxy.insert(realm, realmListMsgSeenItem, cache);
                }
                LinkView.nativeAdd(realmListMsgSeenNativeLinkViewPtr, cacheItemIndexrealmListMsgSeen);
            }
        }
        // The returned index is the one cached above for object.
        return rowIndex;
    }

    /**
     * Inserts every ChatMessage from the iterator with the steps of the single-object insert,
     * resolving table, native pointer, column info and key column once for the whole batch.
     * Objects already in the cache are skipped, so a message that appears twice in the iterator is
     * written once; objects already stored in this realm only have their row index recorded.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.c(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage.class);
        long tableNativePtr = table.getNativePtr();
        ChatMessageColumnInfo columnInfo = (ChatMessageColumnInfo) realm.f_3.d(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage.class);
        long pkColumnIndex = table.e();
        com.taltatro.securemessengerr.chat.chatobjects.ChatMessage object = null;
        while (objects.hasNext()){
            // Each element is cast to ChatMessage; an element of another model type throws
            // ClassCastException here.
            object = (com.taltatro.securemessengerr.chat.chatobjects.ChatMessage) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null
                        && ((RealmObjectProxy)object).b().a().g().equals(realm.g())) {
                    // A message stored in this realm is recorded under its existing row index and
                    // not rewritten, and the loop moves on.
                    cache.put(object, ((RealmObjectProxy)object).b().b().c());
                    continue;
                }
                long rowIndex = -1L;
                String primaryKeyValue = ((ChatMessageRealmProxyInterface) object).realmGet$msgId();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // As in the single insert, a found key goes to Table.b and a missing one gets a
                // new row from table.a.
                if (rowIndex == -1L) {
                    rowIndex = table.a(primaryKeyValue, false);
                } else {
                    Table.b((Object) primaryKeyValue);
                }
                // Caching here also marks the object as handled for any later occurrence in the
                // same iterator.
                cache.put(object, rowIndex);
                String realmGet$msgDate = ((ChatMessageRealmProxyInterface)object).realmGet$msgDate();
                if (realmGet$msgDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgDateIndex, rowIndex, realmGet$msgDate, false);
                }
                String realmGet$toJid = ((ChatMessageRealmProxyInterface)object).realmGet$toJid();
                if (realmGet$toJid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.toJidIndex, rowIndex, realmGet$toJid, false);
                }
                String realmGet$fromJid = ((ChatMessageRealmProxyInterface)object).realmGet$fromJid();
                if (realmGet$fromJid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fromJidIndex, rowIndex, realmGet$fromJid, false);
                }
                String realmGet$msgText = ((ChatMessageRealmProxyInterface)object).realmGet$msgText();
                if (realmGet$msgText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgTextIndex, rowIndex, realmGet$msgText, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.msgTimestampIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$msgTimestamp(), false);
                String realmGet$msgTime = ((ChatMessageRealmProxyInterface)object).realmGet$msgTime();
                if (realmGet$msgTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgTimeIndex, rowIndex, realmGet$msgTime, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$isDeleted(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSelectedIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$isSelected(), false);
                String realmGet$threadId = ((ChatMessageRealmProxyInterface)object).realmGet$threadId();
                if (realmGet$threadId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.threadIdIndex, rowIndex, realmGet$threadId, false);
                }
                String realmGet$mediaType = ((ChatMessageRealmProxyInterface)object).realmGet$mediaType();
                if (realmGet$mediaType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mediaTypeIndex, rowIndex, realmGet$mediaType, false);
                }
                String realmGet$imageFullUrl = ((ChatMessageRealmProxyInterface)object).realmGet$imageFullUrl();
                if (realmGet$imageFullUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageFullUrlIndex, rowIndex, realmGet$imageFullUrl, false);
                }
                String realmGet$imageLocalUrl = ((ChatMessageRealmProxyInterface)object).realmGet$imageLocalUrl();
                if (realmGet$imageLocalUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageLocalUrlIndex, rowIndex, realmGet$imageLocalUrl, false);
                }
                String realmGet$imageThumbUrl = ((ChatMessageRealmProxyInterface)object).realmGet$imageThumbUrl();
                if (realmGet$imageThumbUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageThumbUrlIndex, rowIndex, realmGet$imageThumbUrl, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.msgStatusIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$msgStatus(), false);
                String realmGet$friendName = ((ChatMessageRealmProxyInterface)object).realmGet$friendName();
                if (realmGet$friendName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.friendNameIndex, rowIndex, realmGet$friendName, false);
                }
                String realmGet$userType = ((ChatMessageRealmProxyInterface)object).realmGet$userType();
                if (realmGet$userType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userTypeIndex, rowIndex, realmGet$userType, false);
                }
                String realmGet$msgCreatorJid = ((ChatMessageRealmProxyInterface)object).realmGet$msgCreatorJid();
                if (realmGet$msgCreatorJid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgCreatorJidIndex, rowIndex, realmGet$msgCreatorJid, false);
                }
                String realmGet$broadcastId = ((ChatMessageRealmProxyInterface)object).realmGet$broadcastId();
                if (realmGet$broadcastId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.broadcastIdIndex, rowIndex, realmGet$broadcastId, false);
                }
                String realmGet$broadcastMsgId = ((ChatMessageRealmProxyInterface)object).realmGet$broadcastMsgId();
                if (realmGet$broadcastMsgId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.broadcastMsgIdIndex, rowIndex, realmGet$broadcastMsgId, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.readStatusSentIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$readStatusSent(), false);
                String realmGet$cameraImage = ((ChatMessageRealmProxyInterface)object).realmGet$cameraImage();
                if (realmGet$cameraImage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.cameraImageIndex, rowIndex, realmGet$cameraImage, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.sectionIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$section(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isEmptyMsgIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$isEmptyMsg(), false);

                // List handling matches the single insert: links are appended without clearing,
                // and uncached users go to ChatUserRealmProxy.insert with the shared cache.
                RealmList<ChatUser> realmListMsgDeliveredList = ((ChatMessageRealmProxyInterface) object).realmGet$realmListMsgDelivered();
                if (realmListMsgDeliveredList != null) {
                    long realmListMsgDeliveredNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.realmListMsgDeliveredIndex, rowIndex);
                    for (ChatUser realmListMsgDeliveredItem : realmListMsgDeliveredList) {
                        Long cacheItemIndexrealmListMsgDelivered = cache.get(realmListMsgDeliveredItem);
                        if (cacheItemIndexrealmListMsgDelivered == null) {
                            cacheItemIndexrealmListMsgDelivered = ChatUserRealmProxy.insert(realm, realmListMsgDeliveredItem, cache);
                        }
                        LinkView.nativeAdd(realmListMsgDeliveredNativeLinkViewPtr, cacheItemIndexrealmListMsgDelivered);
                    }
                }

                RealmList<ChatUser> realmListMsgSeenList = ((ChatMessageRealmProxyInterface) object).realmGet$realmListMsgSeen();
                if (realmListMsgSeenList != null) {
                    long realmListMsgSeenNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.realmListMsgSeenIndex, rowIndex);
                    for (ChatUser realmListMsgSeenItem : realmListMsgSeenList) {
                        Long cacheItemIndexrealmListMsgSeen = cache.get(realmListMsgSeenItem);
                        if (cacheItemIndexrealmListMsgSeen == null) {
                            cacheItemIndexrealmListMsgSeen = ChatUserRealmProxy.insert(realm, realmListMsgSeenItem, cache);
                        }
                        LinkView.nativeAdd(realmListMsgSeenNativeLinkViewPtr, cacheItemIndexrealmListMsgSeen);
                    }
                }
            }
        }
    }

    /**
     * Writes object into its row like insert, but an existing row with the same msgId is reused
     * and overwritten: null strings are written as null, and both link lists are cleared before
     * the current users are linked. Nested users go through ChatUserRealmProxy.insertOrUpdate with
     * the same cache.
     */
    public static long insertOrUpdate(Realm realm, com.taltatro.securemessengerr.chat.chatobjects.ChatMessage object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null
            && ((RealmObjectProxy)object).b().a().g().equals(realm.g())) {
            return ((RealmObjectProxy)object).b().b().c();
        }
        Table table = realm.c(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage.class);
        long tableNativePtr = table.getNativePtr();
        ChatMessageColumnInfo columnInfo = (ChatMessageColumnInfo) realm.f_3.d(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage.class);
        long pkColumnIndex = table.e();
        String primaryKeyValue = ((ChatMessageRealmProxyInterface) object).realmGet$msgId();
        long rowIndex = -1L;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Unlike insert, a found row is simply reused; only a missing row is added through
        // table.a.
        if (rowIndex == -1L) {
            rowIndex = table.a(primaryKeyValue, false);
        }
        // The row index is cached before the list links are written, as in insert.
        cache.put(object, rowIndex);
        String realmGet$msgDate = ((ChatMessageRealmProxyInterface)object).realmGet$msgDate();
        if (realmGet$msgDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgDateIndex, rowIndex, realmGet$msgDate, false);
        } else {
            // Null strings are written with nativeSetNull so a reused row does not keep an earlier
            // value; a stored msgDate of "x" becomes null when the object's msgDate is null.
            Table.nativeSetNull(tableNativePtr, columnInfo.msgDateIndex, rowIndex, false);
        }
        String realmGet$toJid = ((ChatMessageRealmProxyInterface)object).realmGet$toJid();
        if (realmGet$toJid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.toJidIndex, rowIndex, realmGet$toJid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.toJidIndex, rowIndex, false);
        }
        String realmGet$fromJid = ((ChatMessageRealmProxyInterface)object).realmGet$fromJid();
        if (realmGet$fromJid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fromJidIndex, rowIndex, realmGet$fromJid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fromJidIndex, rowIndex, false);
        }
        String realmGet$msgText = ((ChatMessageRealmProxyInterface)object).realmGet$msgText();
        if (realmGet$msgText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgTextIndex, rowIndex, realmGet$msgText, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.msgTextIndex, rowIndex, false);
        }
        // Primitive fields are written unconditionally, as in insert.
        Table.nativeSetLong(tableNativePtr, columnInfo.msgTimestampIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$msgTimestamp(), false);
        String realmGet$msgTime = ((ChatMessageRealmProxyInterface)object).realmGet$msgTime();
        if (realmGet$msgTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgTimeIndex, rowIndex, realmGet$msgTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.msgTimeIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$isDeleted(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSelectedIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$isSelected(), false);
        String realmGet$threadId = ((ChatMessageRealmProxyInterface)object).realmGet$threadId();
        if (realmGet$threadId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.threadIdIndex, rowIndex, realmGet$threadId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.threadIdIndex, rowIndex, false);
        }
        String realmGet$mediaType = ((ChatMessageRealmProxyInterface)object).realmGet$mediaType();
        if (realmGet$mediaType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mediaTypeIndex, rowIndex, realmGet$mediaType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mediaTypeIndex, rowIndex, false);
        }
        String realmGet$imageFullUrl = ((ChatMessageRealmProxyInterface)object).realmGet$imageFullUrl();
        if (realmGet$imageFullUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageFullUrlIndex, rowIndex, realmGet$imageFullUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageFullUrlIndex, rowIndex, false);
        }
        String realmGet$imageLocalUrl = ((ChatMessageRealmProxyInterface)object).realmGet$imageLocalUrl();
        if (realmGet$imageLocalUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageLocalUrlIndex, rowIndex, realmGet$imageLocalUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageLocalUrlIndex, rowIndex, false);
        }
        String realmGet$imageThumbUrl = ((ChatMessageRealmProxyInterface)object).realmGet$imageThumbUrl();
        if (realmGet$imageThumbUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageThumbUrlIndex, rowIndex, realmGet$imageThumbUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageThumbUrlIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.msgStatusIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$msgStatus(), false);
        String realmGet$friendName = ((ChatMessageRealmProxyInterface)object).realmGet$friendName();
        if (realmGet$friendName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.friendNameIndex, rowIndex, realmGet$friendName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.friendNameIndex, rowIndex, false);
        }
        String realmGet$userType = ((ChatMessageRealmProxyInterface)object).realmGet$userType();
        if (realmGet$userType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userTypeIndex, rowIndex, realmGet$userType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userTypeIndex, rowIndex, false);
        }
        String realmGet$msgCreatorJid = ((ChatMessageRealmProxyInterface)object).realmGet$msgCreatorJid();
        if (realmGet$msgCreatorJid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msgCreatorJidIndex, rowIndex, realmGet$msgCreatorJid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.msgCreatorJidIndex, rowIndex, false);
        }
        String realmGet$broadcastId = ((ChatMessageRealmProxyInterface)object).realmGet$broadcastId();
        if (realmGet$broadcastId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.broadcastIdIndex, rowIndex, realmGet$broadcastId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.broadcastIdIndex, rowIndex, false);
        }
        String realmGet$broadcastMsgId = ((ChatMessageRealmProxyInterface)object).realmGet$broadcastMsgId();
        if (realmGet$broadcastMsgId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.broadcastMsgIdIndex, rowIndex, realmGet$broadcastMsgId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.broadcastMsgIdIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.readStatusSentIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$readStatusSent(), false);
        String realmGet$cameraImage = ((ChatMessageRealmProxyInterface)object).realmGet$cameraImage();
        if (realmGet$cameraImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cameraImageIndex, rowIndex, realmGet$cameraImage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.cameraImageIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.sectionIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$section(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isEmptyMsgIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$isEmptyMsg(), false);

        // The link view is cleared before it is refilled, even when the source list is null, so a
        // null list leaves the stored list empty.
        long realmListMsgDeliveredNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.realmListMsgDeliveredIndex, rowIndex);
        LinkView.nativeClear(realmListMsgDeliveredNativeLinkViewPtr);
        RealmList<ChatUser> realmListMsgDeliveredList = ((ChatMessageRealmProxyInterface) object).realmGet$realmListMsgDelivered();
        if (realmListMsgDeliveredList != null) {
            for (ChatUser realmListMsgDeliveredItem : realmListMsgDeliveredList) {
                Long cacheItemIndexrealmListMsgDelivered = cache.get(realmListMsgDeliveredItem);
                if (cacheItemIndexrealmListMsgDelivered == null) {
                    // Uncached users are passed to ChatUserRealmProxy.insertOrUpdate with the
                    // shared cache, and the returned row index is linked.
                    cacheItemIndexrealmListMsgDelivered = ChatUserRealmProxy.insertOrUpdate(realm, realmListMsgDeliveredItem, cache);
                }
                LinkView.nativeAdd(realmListMsgDeliveredNativeLinkViewPtr, cacheItemIndexrealmListMsgDelivered);
            }
        }

        // The seen list is cleared and relinked the same way, after the delivered list.
        long realmListMsgSeenNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.realmListMsgSeenIndex, rowIndex);
        LinkView.nativeClear(realmListMsgSeenNativeLinkViewPtr);
        RealmList<ChatUser> realmListMsgSeenList = ((ChatMessageRealmProxyInterface) object).realmGet$realmListMsgSeen();
        if (realmListMsgSeenList != null) {
            for (ChatUser realmListMsgSeenItem : realmListMsgSeenList) {
                Long cacheItemIndexrealmListMsgSeen = cache.get(realmListMsgSeenItem);
                if (cacheItemIndexrealmListMsgSeen == null) {
                    cacheItemIndexrealmListMsgSeen = ChatUserRealmProxy.insertOrUpdate(realm, realmListMsgSeenItem, cache);
                }
                LinkView.nativeAdd(realmListMsgSeenNativeLinkViewPtr, cacheItemIndexrealmListMsgSeen);
            }
        }
        // Returns the row that was reused or added for this msgId.
        return rowIndex;
    }

    /**
     * Applies the insertOrUpdate steps to each ChatMessage from the iterator, resolving table,
     * native pointer, column info and key column once. Cached objects are skipped, already stored
     * objects of this realm only record their row index, and every other object overwrites or
     * creates the row for its msgId, writing null strings and clearing and relinking both lists.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.c(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage.class);
        long tableNativePtr = table.getNativePtr();
        ChatMessageColumnInfo columnInfo = (ChatMessageColumnInfo) realm.f_3.d(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage.class);
        long pkColumnIndex = table.e();
        com.taltatro.securemessengerr.chat.chatobjects.ChatMessage object = null;
        while (objects.hasNext()) {
            object = (com.taltatro.securemessengerr.chat.chatobjects.ChatMessage) objects.next();
            // The containsKey test skips messages already handled with this cache, including
            // repeats within the same iterator.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null
                    && ((RealmObjectProxy)object).b().a().g().equals(realm.g())) {
                    cache.put(object, ((RealmObjectProxy)object).b().b().c());
                    continue;
                }
                long rowIndex = -1L;
                String primaryKeyValue = ((ChatMessageRealmProxyInterface) object).realmGet$msgId();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // An existing row is reused without the Table.b call that the batch insert makes.
                if (rowIndex == -1L) {
                    rowIndex = table.a(primaryKeyValue, false);
                }
                cache.put(object, rowIndex);
                String realmGet$msgDate = ((ChatMessageRealmProxyInterface)object).realmGet$msgDate();
                if (realmGet$msgDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgDateIndex, rowIndex, realmGet$msgDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.msgDateIndex, rowIndex, false);
                }
                String realmGet$toJid = ((ChatMessageRealmProxyInterface)object).realmGet$toJid();
                if (realmGet$toJid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.toJidIndex, rowIndex, realmGet$toJid, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.toJidIndex, rowIndex, false);
                }
                String realmGet$fromJid = ((ChatMessageRealmProxyInterface)object).realmGet$fromJid();
                if (realmGet$fromJid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fromJidIndex, rowIndex, realmGet$fromJid, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fromJidIndex, rowIndex, false);
                }
                String realmGet$msgText = ((ChatMessageRealmProxyInterface)object).realmGet$msgText();
                if (realmGet$msgText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgTextIndex, rowIndex, realmGet$msgText, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.msgTextIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.msgTimestampIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$msgTimestamp(), false);
                String realmGet$msgTime = ((ChatMessageRealmProxyInterface)object).realmGet$msgTime();
                if (realmGet$msgTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgTimeIndex, rowIndex, realmGet$msgTime, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.msgTimeIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$isDeleted(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSelectedIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$isSelected(), false);
                String realmGet$threadId = ((ChatMessageRealmProxyInterface)object).realmGet$threadId();
                if (realmGet$threadId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.threadIdIndex, rowIndex, realmGet$threadId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.threadIdIndex, rowIndex, false);
                }
                String realmGet$mediaType = ((ChatMessageRealmProxyInterface)object).realmGet$mediaType();
                if (realmGet$mediaType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mediaTypeIndex, rowIndex, realmGet$mediaType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mediaTypeIndex, rowIndex, false);
                }
                String realmGet$imageFullUrl = ((ChatMessageRealmProxyInterface)object).realmGet$imageFullUrl();
                if (realmGet$imageFullUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageFullUrlIndex, rowIndex, realmGet$imageFullUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageFullUrlIndex, rowIndex, false);
                }
                String realmGet$imageLocalUrl = ((ChatMessageRealmProxyInterface)object).realmGet$imageLocalUrl();
                if (realmGet$imageLocalUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageLocalUrlIndex, rowIndex, realmGet$imageLocalUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageLocalUrlIndex, rowIndex, false);
                }
                String realmGet$imageThumbUrl = ((ChatMessageRealmProxyInterface)object).realmGet$imageThumbUrl();
                if (realmGet$imageThumbUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageThumbUrlIndex, rowIndex, realmGet$imageThumbUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageThumbUrlIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.msgStatusIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$msgStatus(), false);
                String realmGet$friendName = ((ChatMessageRealmProxyInterface)object).realmGet$friendName();
                if (realmGet$friendName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.friendNameIndex, rowIndex, realmGet$friendName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.friendNameIndex, rowIndex, false);
                }
                String realmGet$userType = ((ChatMessageRealmProxyInterface)object).realmGet$userType();
                if (realmGet$userType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userTypeIndex, rowIndex, realmGet$userType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userTypeIndex, rowIndex, false);
                }
                String realmGet$msgCreatorJid = ((ChatMessageRealmProxyInterface)object).realmGet$msgCreatorJid();
                if (realmGet$msgCreatorJid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.msgCreatorJidIndex, rowIndex, realmGet$msgCreatorJid, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.msgCreatorJidIndex, rowIndex, false);
                }
                String realmGet$broadcastId = ((ChatMessageRealmProxyInterface)object).realmGet$broadcastId();
                if (realmGet$broadcastId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.broadcastIdIndex, rowIndex, realmGet$broadcastId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.broadcastIdIndex, rowIndex, false);
                }
                String realmGet$broadcastMsgId = ((ChatMessageRealmProxyInterface)object).realmGet$broadcastMsgId();
                if (realmGet$broadcastMsgId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.broadcastMsgIdIndex, rowIndex, realmGet$broadcastMsgId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.broadcastMsgIdIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.readStatusSentIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$readStatusSent(), false);
                String realmGet$cameraImage = ((ChatMessageRealmProxyInterface)object).realmGet$cameraImage();
                if (realmGet$cameraImage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.cameraImageIndex, rowIndex, realmGet$cameraImage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.cameraImageIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.sectionIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$section(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isEmptyMsgIndex, rowIndex, ((ChatMessageRealmProxyInterface)object).realmGet$isEmptyMsg(), false);

                // Both lists are cleared and rebuilt for every object written, matching the
                // single-object insertOrUpdate.
                long realmListMsgDeliveredNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.realmListMsgDeliveredIndex, rowIndex);
                LinkView.nativeClear(realmListMsgDeliveredNativeLinkViewPtr);
                RealmList<ChatUser> realmListMsgDeliveredList = ((ChatMessageRealmProxyInterface) object).realmGet$realmListMsgDelivered();
                if (realmListMsgDeliveredList != null) {
                    for (ChatUser realmListMsgDeliveredItem : realmListMsgDeliveredList) {
                        Long cacheItemIndexrealmListMsgDelivered = cache.get(realmListMsgDeliveredItem);
                        if (cacheItemIndexrealmListMsgDelivered == null) {
                            cacheItemIndexrealmListMsgDelivered = ChatUserRealmProxy.insertOrUpdate(realm, realmListMsgDeliveredItem, cache);
                        }
                        LinkView.nativeAdd(realmListMsgDeliveredNativeLinkViewPtr, cacheItemIndexrealmListMsgDelivered);
                    }
                }

                long realmListMsgSeenNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.realmListMsgSeenIndex, rowIndex);
                LinkView.nativeClear(realmListMsgSeenNativeLinkViewPtr);
                RealmList<ChatUser> realmListMsgSeenList = ((ChatMessageRealmProxyInterface) object).realmGet$realmListMsgSeen();
                if (realmListMsgSeenList != null) {
                    for (ChatUser realmListMsgSeenItem : realmListMsgSeenList) {
                        Long cacheItemIndexrealmListMsgSeen = cache.get(realmListMsgSeenItem);
                        if (cacheItemIndexrealmListMsgSeen == null) {
                            cacheItemIndexrealmListMsgSeen = ChatUserRealmProxy.insertOrUpdate(realm, realmListMsgSeenItem, cache);
                        }
                        LinkView.nativeAdd(realmListMsgSeenNativeLinkViewPtr, cacheItemIndexrealmListMsgSeen);
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged ChatMessage with the values of realmObject, descending into the ChatUser
     * lists up to maxDepth. Returns null for a null object or when currentDepth exceeds maxDepth.
     * The cache maps each stored object to its copy and the depth it was copied at, so a shared
     * object yields one copy, and an entry made deeper is refilled when the object is reached
     * again higher up.
     */
    public static com.taltatro.securemessengerr.chat.chatobjects.ChatMessage createDetachedCopy(com.taltatro.securemessengerr.chat.chatobjects.ChatMessage realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already in the cache
        com.taltatro.securemessengerr.chat.chatobjects.ChatMessage unmanagedObject;
        // Worked case: a message first copied at depth 2 and reached again at depth 1 fails the
        // depth test, so the same copy object is refilled and its recorded depth set to 1; reached
        // later at depth 3 it is returned as is.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // A copy made at the same or a shallower depth already holds at least as much, so
                // it is returned unchanged.
                return (com.taltatro.securemessengerr.chat.chatobjects.ChatMessage)cachedObject.b;
            }
            // The existing copy object is reused and refilled rather than replaced, so references
            // already handed out stay valid.
            unmanagedObject = (com.taltatro.securemessengerr.chat.chatobjects.ChatMessage)cachedObject.b;
            cachedObject.a = currentDepth;
        } else {
            // A new copy is registered before its fields are filled, so any lookup of realmObject
            // in this cache during the list copies returns this instance.
            unmanagedObject = new com.taltatro.securemessengerr.chat.chatobjects.ChatMessage();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ChatMessageRealmProxyInterface unmanagedCopy = (ChatMessageRealmProxyInterface) unmanagedObject;
        ChatMessageRealmProxyInterface realmSource = (ChatMessageRealmProxyInterface) realmObject;
        // All 24 scalar values are copied, msgId included, because the target was created with new
        // ChatMessage() and is not a proxy.
        unmanagedCopy.realmSet$msgDate(realmSource.realmGet$msgDate());
        unmanagedCopy.realmSet$msgId(realmSource.realmGet$msgId());
        unmanagedCopy.realmSet$toJid(realmSource.realmGet$toJid());
        unmanagedCopy.realmSet$fromJid(realmSource.realmGet$fromJid());
        unmanagedCopy.realmSet$msgText(realmSource.realmGet$msgText());
        unmanagedCopy.realmSet$msgTimestamp(realmSource.realmGet$msgTimestamp());
        unmanagedCopy.realmSet$msgTime(realmSource.realmGet$msgTime());
        unmanagedCopy.realmSet$isDeleted(realmSource.realmGet$isDeleted());
        unmanagedCopy.realmSet$isSelected(realmSource.realmGet$isSelected());
        unmanagedCopy.realmSet$threadId(realmSource.realmGet$threadId());
        unmanagedCopy.realmSet$mediaType(realmSource.realmGet$mediaType());
        unmanagedCopy.realmSet$imageFullUrl(realmSource.realmGet$imageFullUrl());
        unmanagedCopy.realmSet$imageLocalUrl(realmSource.realmGet$imageLocalUrl());
        unmanagedCopy.realmSet$imageThumbUrl(realmSource.realmGet$imageThumbUrl());
        unmanagedCopy.realmSet$msgStatus(realmSource.realmGet$msgStatus());
        unmanagedCopy.realmSet$friendName(realmSource.realmGet$friendName());
        unmanagedCopy.realmSet$userType(realmSource.realmGet$userType());
        unmanagedCopy.realmSet$msgCreatorJid(realmSource.realmGet$msgCreatorJid());
        unmanagedCopy.realmSet$broadcastId(realmSource.realmGet$broadcastId());
        unmanagedCopy.realmSet$broadcastMsgId(realmSource.realmGet$broadcastMsgId());
        unmanagedCopy.realmSet$readStatusSent(realmSource.realmGet$readStatusSent());
        unmanagedCopy.realmSet$cameraImage(realmSource.realmGet$cameraImage());
        unmanagedCopy.realmSet$section(realmSource.realmGet$section());
        unmanagedCopy.realmSet$isEmptyMsg(realmSource.realmGet$isEmptyMsg());

        // Deep copy of realmListMsgDelivered
        if (currentDepth == maxDepth) {
            // At maxDepth the lists are set to null, not to empty lists: with maxDepth 0 the
            // message comes back with both lists null, while with maxDepth 1 they hold copies of
            // the users made at depth 1.
            unmanagedCopy.realmSet$realmListMsgDelivered(null);
        } else {
            // Below maxDepth the managed list is read through the proxy getter and copied element
            // by element.
            RealmList<ChatUser> managedrealmListMsgDeliveredList = realmSource.realmGet$realmListMsgDelivered();
            RealmList<ChatUser> unmanagedrealmListMsgDeliveredList = new RealmList<ChatUser>();
            // The new list is attached before it is filled; elements are copied at currentDepth +
            // 1 by ChatUserRealmProxy.createDetachedCopy with the shared cache.
            unmanagedCopy.realmSet$realmListMsgDelivered(unmanagedrealmListMsgDeliveredList);
            int nextDepth = currentDepth + 1;
            // size is read once before the loop, and elements are fetched by index with b(i).
            int size = managedrealmListMsgDeliveredList.size();
            for (int i = 0; i < size; i++) {
                ChatUser item = ChatUserRealmProxy.createDetachedCopy(managedrealmListMsgDeliveredList.b(i), nextDepth, maxDepth, cache);
                unmanagedrealmListMsgDeliveredList.a(item);
            }
        }

        // Deep copy of realmListMsgSeen
        if (currentDepth == maxDepth) {
            // The seen list follows the same depth rule as the delivered list.
            unmanagedCopy.realmSet$realmListMsgSeen(null);
        } else {
            // Its elements are copied at the same next depth with the same cache.
            RealmList<ChatUser> managedrealmListMsgSeenList = realmSource.realmGet$realmListMsgSeen();
            RealmList<ChatUser> unmanagedrealmListMsgSeenList = new RealmList<ChatUser>();
            unmanagedCopy.realmSet$realmListMsgSeen(unmanagedrealmListMsgSeenList);
            int nextDepth = currentDepth + 1;
            int size = managedrealmListMsgSeenList.size();
            for (int i = 0; i < size; i++) {
                ChatUser item = ChatUserRealmProxy.createDetachedCopy(managedrealmListMsgSeenList.b(i), nextDepth, maxDepth, cache);
                unmanagedrealmListMsgSeenList.a(item);
            }
        }
        // Returns the new or refilled plain copy, which stays registered in the cache with its
        // depth.
        return unmanagedObject;
    }

    /**
     * Overwrites the stored realmObject with newObject's values and returns realmObject. All
     * scalar fields except the primary key are copied through the proxy setters; each list is
     * cleared and rebuilt, with users taken from the cache or otherwise from
     * ChatUserRealmProxy.copyOrUpdate called with update set to true.
     */
    static com.taltatro.securemessengerr.chat.chatobjects.ChatMessage update(Realm realm, com.taltatro.securemessengerr.chat.chatobjects.ChatMessage realmObject, com.taltatro.securemessengerr.chat.chatobjects.ChatMessage newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ChatMessageRealmProxyInterface realmObjectTarget = (ChatMessageRealmProxyInterface) realmObject;
        ChatMessageRealmProxyInterface realmObjectSource = (ChatMessageRealmProxyInterface) newObject;
        // msgId is left out of this run because both objects were matched on it and the proxy
        // setter would throw.
        realmObjectTarget.realmSet$msgDate(realmObjectSource.realmGet$msgDate());
        realmObjectTarget.realmSet$toJid(realmObjectSource.realmGet$toJid());
        realmObjectTarget.realmSet$fromJid(realmObjectSource.realmGet$fromJid());
        realmObjectTarget.realmSet$msgText(realmObjectSource.realmGet$msgText());
        realmObjectTarget.realmSet$msgTimestamp(realmObjectSource.realmGet$msgTimestamp());
        realmObjectTarget.realmSet$msgTime(realmObjectSource.realmGet$msgTime());
        realmObjectTarget.realmSet$isDeleted(realmObjectSource.realmGet$isDeleted());
        realmObjectTarget.realmSet$isSelected(realmObjectSource.realmGet$isSelected());
        realmObjectTarget.realmSet$threadId(realmObjectSource.realmGet$threadId());
        realmObjectTarget.realmSet$mediaType(realmObjectSource.realmGet$mediaType());
        realmObjectTarget.realmSet$imageFullUrl(realmObjectSource.realmGet$imageFullUrl());
        realmObjectTarget.realmSet$imageLocalUrl(realmObjectSource.realmGet$imageLocalUrl());
        realmObjectTarget.realmSet$imageThumbUrl(realmObjectSource.realmGet$imageThumbUrl());
        realmObjectTarget.realmSet$msgStatus(realmObjectSource.realmGet$msgStatus());
        realmObjectTarget.realmSet$friendName(realmObjectSource.realmGet$friendName());
        realmObjectTarget.realmSet$userType(realmObjectSource.realmGet$userType());
        realmObjectTarget.realmSet$msgCreatorJid(realmObjectSource.realmGet$msgCreatorJid());
        realmObjectTarget.realmSet$broadcastId(realmObjectSource.realmGet$broadcastId());
        realmObjectTarget.realmSet$broadcastMsgId(realmObjectSource.realmGet$broadcastMsgId());
        realmObjectTarget.realmSet$readStatusSent(realmObjectSource.realmGet$readStatusSent());
        realmObjectTarget.realmSet$cameraImage(realmObjectSource.realmGet$cameraImage());
        realmObjectTarget.realmSet$section(realmObjectSource.realmGet$section());
        realmObjectTarget.realmSet$isEmptyMsg(realmObjectSource.realmGet$isEmptyMsg());
        // Both lists are fetched before clearing; the target list comes from the proxy getter and
        // its stored wrapper.
        RealmList<ChatUser> realmListMsgDeliveredList = realmObjectSource.realmGet$realmListMsgDelivered();
        RealmList<ChatUser> realmListMsgDeliveredRealmList = realmObjectTarget.realmGet$realmListMsgDelivered();
        // The target list is cleared even when the source list is null, so a null source leaves
        // the stored list empty, and a source of 2 users replaces a stored list of 5 with those 2.
        realmListMsgDeliveredRealmList.clear();
        if (realmListMsgDeliveredList != null) {
            for (int i = 0; i < realmListMsgDeliveredList.size(); i++) {
                ChatUser realmListMsgDelivereditem = realmListMsgDeliveredList.b(i);
                ChatUser cacherealmListMsgDelivered = (ChatUser) cache.get(realmListMsgDelivereditem);
                if (cacherealmListMsgDelivered != null) {
                    realmListMsgDeliveredRealmList.a(cacherealmListMsgDelivered);
                } else {
                    // update is passed as true here regardless of how this method was reached.
                    realmListMsgDeliveredRealmList.a(ChatUserRealmProxy.copyOrUpdate(realm, (ChatUser) realmListMsgDeliveredList.b(i), true, cache));
                }
            }
        }
        RealmList<ChatUser> realmListMsgSeenList = realmObjectSource.realmGet$realmListMsgSeen();
        RealmList<ChatUser> realmListMsgSeenRealmList = realmObjectTarget.realmGet$realmListMsgSeen();
        // The seen list is cleared and rebuilt with the same rules.
        realmListMsgSeenRealmList.clear();
        if (realmListMsgSeenList != null) {
            for (int i = 0; i < realmListMsgSeenList.size(); i++) {
                ChatUser realmListMsgSeenitem = realmListMsgSeenList.b(i);
                ChatUser cacherealmListMsgSeen = (ChatUser) cache.get(realmListMsgSeenitem);
                if (cacherealmListMsgSeen != null) {
                    realmListMsgSeenRealmList.a(cacherealmListMsgSeen);
                } else {
                    realmListMsgSeenRealmList.a(ChatUserRealmProxy.copyOrUpdate(realm, (ChatUser) realmListMsgSeenList.b(i), true, cache));
                }
            }
        }
        // Returns the same object that was passed in as the target.
        return realmObject;
    }

    /**
     * Renders each field as {name:value} inside "ChatMessage = proxy[...]"; strings print the word
     * null when absent and the two lists show only their size, e.g.
     * {realmListMsgDelivered:RealmList<ChatUser>[3]}. An invalid object yields "Invalid object"
     * without reading the row.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // The validity test comes first, so the getters below are only reached for a valid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ChatMessage = proxy[");
        stringBuilder.append("{msgDate:");
        // Each string getter is called twice, once for the null test and once for the value; both
        // calls read the row.
        stringBuilder.append(realmGet$msgDate() != null ? realmGet$msgDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{msgId:");
        stringBuilder.append(realmGet$msgId() != null ? realmGet$msgId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{toJid:");
        stringBuilder.append(realmGet$toJid() != null ? realmGet$toJid() : "null");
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
        stringBuilder.append("{broadcastId:");
        stringBuilder.append(realmGet$broadcastId() != null ? realmGet$broadcastId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{broadcastMsgId:");
        stringBuilder.append(realmGet$broadcastMsgId() != null ? realmGet$broadcastMsgId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{readStatusSent:");
        stringBuilder.append(realmGet$readStatusSent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cameraImage:");
        stringBuilder.append(realmGet$cameraImage() != null ? realmGet$cameraImage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{section:");
        stringBuilder.append(realmGet$section());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isEmptyMsg:");
        stringBuilder.append(realmGet$isEmptyMsg());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmListMsgDelivered:");
        // Only the size of each list is printed, read through the list getter, which also builds
        // the stored wrapper on first use.
        stringBuilder.append("RealmList<ChatUser>[").append(realmGet$realmListMsgDelivered().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmListMsgSeen:");
        stringBuilder.append("RealmList<ChatUser>[").append(realmGet$realmListMsgSeen().size()).append("]");
        stringBuilder.append("}");
        // The closing bracket ends the field list; the separators between fields are the commas
        // appended after each pair.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives code holding this object as a RealmObjectProxy access to its state, as the realm
     * checks in copyOrUpdate, insert and the list setters do; it returns null until a() has run.
     */
    @Override
    public ProxyState<?> b() {
        return proxyState;
    }

    /**
     * Sets up the proxy from the thread-local object context that the factory methods fill around
     * construction; a second call returns at once, so the state is set only once per proxy.
     */
    @Override
    public void a() {
        if (proxyState != null) {
            return;
        }
        // The context comes from BaseRealm.g on the current thread and supplies both the column
        // info and the values for the new ProxyState.
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.g.get();
        // columnInfo is assigned before the ProxyState is built; every accessor depends on it.
        this.columnInfo = (ChatMessageColumnInfo) objectContext.c();
        this.proxyState = new ProxyState<com.taltatro.securemessengerr.chat.chatobjects.ChatMessage>(this);
        // The values the context returns from a(), b(), d() and e() are handed to the state's a
        // setters one after another.
        proxyState.a(objectContext.a());
        proxyState.a(objectContext.b());
        proxyState.a(objectContext.d());
        proxyState.a(objectContext.e());
    }

    /**
     * Hashes the realm path, table name and row index with the 17/31 scheme, matching the fields
     * equals compares. Worked case: with both strings null and row 5, 17 becomes 527, then 16337,
     * then 506447 + 5 = 506452.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().g();
        String tableName = proxyState.b().b().j();
        long rowIndex = proxyState.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long row index is folded as rowIndex ^ (rowIndex >>> 32); row 4294967297 has both
        // halves equal to 1 and so contributes 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in the same
     * realm path, whatever their field values; the getClass test means a plain ChatMessage never
     * equals a proxy, even with identical values.
     */
    @Override
    public boolean equals(Object o) {
        // The same instance is equal to itself without reading any state.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChatMessageRealmProxy aChatMessage = (ChatMessageRealmProxy)o;

        String path = proxyState.a().g();
        String otherPath = aChatMessage.proxyState.a().g();
        // Paths are compared so that two null paths count as equal, while one null and one
        // non-null path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().j();
        String otherTableName = aChatMessage.proxyState.b().b().j();
        // Table names use the same comparison rule as the paths.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indices are compared last; two distinct proxy instances on row 3 of the same table
        // and path are equal.
        if (proxyState.b().c() != aChatMessage.proxyState.b().c()) return false;

        return true;
    }

}
