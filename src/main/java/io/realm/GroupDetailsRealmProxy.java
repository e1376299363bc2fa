/*
 * Backs GroupDetails objects with rows of the class_GroupDetails Realm table, so each field getter
 * and setter reads or writes a column of the current row instead of a Java field.
 * GroupDetailsColumnInfo holds the column index of each of the ten persisted fields. validateTable
 * builds that column info after checking the stored table against the expected layout, and
 * createRealmObjectSchema builds the layout when it is absent. The static copy, insert and JSON
 * methods turn unmanaged objects or JSON into rows keyed by the groupJid primary key, recursing
 * into GroupMemberRealmProxy for the two member lists; createDetachedCopy goes the other way.
 * Every instance needs a() to have filled proxyState and columnInfo before any accessor runs, and
 * the Map caches passed between the static methods let one source object map to a single row or
 * copy.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.taltatro.securemessengerr.chat.group.GroupDetails;
import com.taltatro.securemessengerr.chat.group.GroupMember;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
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

public class GroupDetailsRealmProxy extends GroupDetails
        implements RealmObjectProxy, GroupDetailsRealmProxyInterface {

    /**
     * Holds the column index for each of the ten GroupDetails fields, looked up once per table and
     * then read by every accessor through the columnInfo field. The field count and order here
     * must match FIELD_NAMES, createRealmObjectSchema and the column count of 10 checked in
     * validateTable, or accessors would address the wrong column.
     */
    static final class GroupDetailsColumnInfo extends ColumnInfo {
        long groupJidIndex;
        long groupNameIndex;
        long profilePicIndex;
        long descriptionIndex;
        long company_idIndex;
        long group_table_idIndex;
        long isAdminIndex;
        long isCreatedOnServerIndex;
        long lstParticipantsIndex;
        long lstAdminsIndex;

        /**
         * Fills each index by passing the table, the column name and the type it is expected to
         * have to a(table, name, type). super(10) sizes the base for the ten columns set below, so
         * adding a field means raising that number as well as adding an assignment here.
         */
        GroupDetailsColumnInfo(SharedRealm realm, Table table) {
            super(10);
            this.groupJidIndex = a(table, "groupJid", RealmFieldType.STRING);
            this.groupNameIndex = a(table, "groupName", RealmFieldType.STRING);
            this.profilePicIndex = a(table, "profilePic", RealmFieldType.STRING);
            this.descriptionIndex = a(table, "description", RealmFieldType.STRING);
            this.company_idIndex = a(table, "company_id", RealmFieldType.INTEGER);
            this.group_table_idIndex = a(table, "group_table_id", RealmFieldType.INTEGER);
            this.isAdminIndex = a(table, "isAdmin", RealmFieldType.BOOLEAN);
            this.isCreatedOnServerIndex = a(table, "isCreatedOnServer", RealmFieldType.BOOLEAN);
            this.lstParticipantsIndex = a(table, "lstParticipants", RealmFieldType.LIST);
            this.lstAdminsIndex = a(table, "lstAdmins", RealmFieldType.LIST);
        }

        /**
         * Builds a copy of another column info: the mutable flag goes to the base constructor, and
         * a(src, this) then copies all ten indices into the new instance.
         */
        GroupDetailsColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            a(src, this);
        }

        /**
         * Produces a copy of this column info through the copying constructor above, passing the
         * mutable flag on unchanged.
         */
        @Override
        protected final ColumnInfo a(boolean mutable) {
            return new GroupDetailsColumnInfo(this, mutable);
        }

        /**
         * Copies all ten indices from rawSrc to rawDst; both must really be GroupDetailsColumnInfo
         * or the casts throw ClassCastException. A field added to the class but left out of this
         * list would keep a stale index in every copy, so this method must change together with
         * the first constructor.
         */
        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final GroupDetailsColumnInfo src = (GroupDetailsColumnInfo) rawSrc;
            final GroupDetailsColumnInfo dst = (GroupDetailsColumnInfo) rawDst;
            dst.groupJidIndex = src.groupJidIndex;
            dst.groupNameIndex = src.groupNameIndex;
            dst.profilePicIndex = src.profilePicIndex;
            dst.descriptionIndex = src.descriptionIndex;
            dst.company_idIndex = src.company_idIndex;
            dst.group_table_idIndex = src.group_table_idIndex;
            dst.isAdminIndex = src.isAdminIndex;
            dst.isCreatedOnServerIndex = src.isCreatedOnServerIndex;
            dst.lstParticipantsIndex = src.lstParticipantsIndex;
            dst.lstAdminsIndex = src.lstAdminsIndex;
        }
    }

    /**
     * Set by a() from the context returned by BaseRealm.g.get() and read by every getter and
     * setter; it stays null until a() runs, so any accessor called earlier throws
     * NullPointerException.
     */
    private GroupDetailsColumnInfo columnInfo;
    private ProxyState<GroupDetails> proxyState;
    /**
     * Lazily created wrappers around the lstParticipants link list, kept so repeated calls to
     * realmGet$lstParticipants return the very same RealmList instance rather than a new wrapper
     * each time.
     */
    private RealmList<GroupMember> lstParticipantsRealmList;
    /**
     * Same lazily created wrapper as above, for the lstAdmins link list and realmGet$lstAdmins.
     */
    private RealmList<GroupMember> lstAdminsRealmList;
    /**
     * The ten persisted field names in column order. The list is wrapped unmodifiable, so callers
     * of getFieldNames cannot add, remove or reorder entries.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("groupJid");
        fieldNames.add("groupName");
        fieldNames.add("profilePic");
        fieldNames.add("description");
        fieldNames.add("company_id");
        fieldNames.add("group_table_id");
        fieldNames.add("isAdmin");
        fieldNames.add("isCreatedOnServer");
        fieldNames.add("lstParticipants");
        fieldNames.add("lstAdmins");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The proxyState field has no initializer, so it must already be non-null when this line runs
     * or the call throws NullPointerException; a() is the method in this class that assigns it.
     */
    GroupDetailsRealmProxy() {
        proxyState.g();
    }

    /**
     * Binds this instance to the context from BaseRealm.g.get(): the column info comes from
     * context.c(), and four further values from the context are handed to a new ProxyState. The
     * early return keeps a second call from replacing the state, so the first binding stays in
     * force for the life of the instance.
     */
    @Override
    public void a() {
        if (this.proxyState != null) {
            return;
        }
        // The context must already hold this object's values when a() runs;
        // createOrUpdateUsingJsonObject and copyOrUpdate fill it with objectContext.a(...) just
        // before constructing a proxy and reset it with f() afterwards.
        final BaseRealm.RealmObjectContext context = BaseRealm.g.get();
        this.columnInfo = (GroupDetailsColumnInfo) context.c();
        this.proxyState = new ProxyState<GroupDetails>(this);
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    /**
     * Reads groupJid from the current row's groupJid column after proxyState.a().e() runs; the
     * cast matches the STRING type that validateTable demands for this column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$groupJid() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.groupJidIndex);
    }

    /**
     * When proxyState.f() is true the call returns without writing anything. On every other path
     * it runs proxyState.a().e() and then throws RealmException, so the primary key of an existing
     * row cannot be changed through this setter.
     */
    @Override
    public void realmSet$groupJid(String value) {
        if (proxyState.f()) {
            return;
        }
        proxyState.a().e();
        throw new RealmException("Primary key field 'groupJid' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$groupName() {
        // Every getter and setter below calls proxyState.a().e() before touching the row, so the
        // same precondition applies to all of them.
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.groupNameIndex);
    }

    /**
     * Has two write paths. When proxyState.f() is true the write goes through row.b() with row.c()
     * and a trailing true flag, and is skipped entirely unless proxyState.c() is also true;
     * otherwise the value is written straight to the row. Both paths give null its own call,
     * because the string write takes a value and the null write does not.
     */
    @Override
    public void realmSet$groupName(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.groupNameIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.groupNameIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            // A null argument stores null in the column rather than an empty string, so
            // realmGet$groupName returns null afterwards.
            proxyState.b().c(columnInfo.groupNameIndex);
            return;
        }
        proxyState.b().a(columnInfo.groupNameIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$profilePic() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.profilePicIndex);
    }

    /**
     * Same two-path write as realmSet$groupName, applied to the profilePic column, including the
     * separate null call on each path.
     */
    @Override
    public void realmSet$profilePic(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.profilePicIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.profilePicIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.profilePicIndex);
            return;
        }
        proxyState.b().a(columnInfo.profilePicIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$description() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.descriptionIndex);
    }

    /**
     * Same two-path write as realmSet$groupName, applied to the description column; null is stored
     * as null, not as an empty string.
     */
    @Override
    public void realmSet$description(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.descriptionIndex, row.c(), true);
                return;
            }
            row.b().a(columnInfo.descriptionIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.descriptionIndex);
            return;
        }
        proxyState.b().a(columnInfo.descriptionIndex, value);
    }

    /**
     * The row read yields a long that is narrowed to int. A value written through
     * realmSet$company_id round-trips unchanged, but a stored value above Integer.MAX_VALUE, such
     * as 2147483648, would come back as -2147483648.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$company_id() {
        proxyState.a().e();
        return (int) proxyState.b().f(columnInfo.company_idIndex);
    }

    /**
     * An int cannot be null, so unlike the string setters there is only one write per path;
     * otherwise the control flow matches realmSet$groupName, including the skip when
     * proxyState.c() is false.
     */
    @Override
    public void realmSet$company_id(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.b().a(columnInfo.company_idIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        proxyState.b().a(columnInfo.company_idIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$group_table_id() {
        proxyState.a().e();
        return (int) proxyState.b().f(columnInfo.group_table_idIndex);
    }

    /**
     * Same single-write, two-path flow as realmSet$company_id, applied to the group_table_id
     * column.
     */
    @Override
    public void realmSet$group_table_id(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.b().a(columnInfo.group_table_idIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        proxyState.b().a(columnInfo.group_table_idIndex, value);
    }

    /**
     * Reads the BOOLEAN column of the current row; a primitive boolean is returned, so there is no
     * null case here.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isAdmin() {
        proxyState.a().e();
        return (boolean) proxyState.b().g(columnInfo.isAdminIndex);
    }

    /**
     * Same two-path flow as the int setters, writing the boolean into the isAdmin column.
     */
    @Override
    public void realmSet$isAdmin(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.b().a(columnInfo.isAdminIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        proxyState.b().a(columnInfo.isAdminIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isCreatedOnServer() {
        proxyState.a().e();
        return (boolean) proxyState.b().g(columnInfo.isCreatedOnServerIndex);
    }

    /**
     * Same two-path flow as realmSet$isAdmin, writing into the isCreatedOnServer column.
     */
    @Override
    public void realmSet$isCreatedOnServer(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.b().a(columnInfo.isCreatedOnServerIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        proxyState.b().a(columnInfo.isCreatedOnServerIndex, value);
    }

    /**
     * Builds the RealmList once from the row's link view for the lstParticipants column and then
     * serves the cached wrapper, so every caller of this getter on one instance shares a single
     * list object.
     */
    @Override
    public RealmList<GroupMember> realmGet$lstParticipants() {
        proxyState.a().e();
        // use the cached value if available
        if (lstParticipantsRealmList != null) {
            return lstParticipantsRealmList;
        } else {
            LinkView linkView = proxyState.b().n(columnInfo.lstParticipantsIndex);
            lstParticipantsRealmList = new RealmList<GroupMember>(GroupMember.class, linkView, proxyState.a());
            return lstParticipantsRealmList;
        }
    }

    /**
     * Replaces every link in lstParticipants with the elements of value, in order. When
     * proxyState.f() is true the call is skipped unless proxyState.c() is true and
     * "lstParticipants" is absent from proxyState.d(); otherwise a list for which value.d() is
     * false is rebuilt with each unmanaged item passed through realm.a, which is why
     * proxyState.a() must be a Realm on this path. Items already managed, and null items, are
     * carried over as they are.
     */
    @Override
    public void realmSet$lstParticipants(RealmList<GroupMember> value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("lstParticipants")) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (value != null && !value.d()) {
                final Realm realm = (Realm) proxyState.a();
                RealmList<GroupMember> original = value;
                value = new RealmList<GroupMember>();
                // The rebuilt list keeps the original order, so item i of the argument becomes
                // link i of the stored list.
                for (GroupMember item : original) {
                    if (item != null && !RealmObject.isManaged(item)) {
                        item = realm.a(item);
                    }
                    value.a(item);
                }
            }
        }

        // The existing links are removed before value is examined, so a null value leaves the
        // stored list empty, and an element rejected midway leaves the elements before it linked
        // while the rest are dropped.
        proxyState.a().e();
        LinkView links = proxyState.b().n(columnInfo.lstParticipantsIndex);
        links.a();
        if (value == null) {
            // Delete all links
            return;
        }
        // Each element must be managed and valid and must belong to the very same realm instance
        // as this object, compared by reference; a violation throws IllegalArgumentException. The
        // link is added from the value of linkedProxy.b().b().c(), the same expression insert
        // returns for an already managed object.
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            RealmObjectProxy linkedProxy = (RealmObjectProxy) linkedObject;
            if (linkedProxy.b().a() != proxyState.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.b(linkedProxy.b().b().c());
        }
    }

    /**
     * Mirror of realmGet$lstParticipants for the lstAdmins column, with its own cached wrapper so
     * the two lists never share one RealmList.
     */
    @Override
    public RealmList<GroupMember> realmGet$lstAdmins() {
        proxyState.a().e();
        // use the cached value if available
        if (lstAdminsRealmList != null) {
            return lstAdminsRealmList;
        } else {
            LinkView linkView = proxyState.b().n(columnInfo.lstAdminsIndex);
            lstAdminsRealmList = new RealmList<GroupMember>(GroupMember.class, linkView, proxyState.a());
            return lstAdminsRealmList;
        }
    }

    /**
     * Mirror of realmSet$lstParticipants for lstAdmins: the skip when "lstAdmins" is in
     * proxyState.d(), the rebuild of an unmanaged list, the clearing before validation and the
     * per-element managed, valid and same-realm checks all behave the same way.
     */
    @Override
    public void realmSet$lstAdmins(RealmList<GroupMember> value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("lstAdmins")) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (value != null && !value.d()) {
                final Realm realm = (Realm) proxyState.a();
                RealmList<GroupMember> original = value;
                value = new RealmList<GroupMember>();
                for (GroupMember item : original) {
                    if (item != null && !RealmObject.isManaged(item)) {
                        item = realm.a(item);
                    }
                    value.a(item);
                }
            }
        }

        proxyState.a().e();
        LinkView links = proxyState.b().n(columnInfo.lstAdminsIndex);
        links.a();
        if (value == null) {
            // Delete all links
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            RealmObjectProxy linkedProxy = (RealmObjectProxy) linkedObject;
            if (linkedProxy.b().a() != proxyState.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.b(linkedProxy.b().b().c());
        }
    }

    /**
     * Returns the existing GroupDetails schema when realmSchema already has one, so calling this
     * twice is harmless. Otherwise it adds the eight plain fields with the same types
     * validateTable expects, then the two lists. Only groupJid passes true for the first two
     * flags, and only the four int and boolean fields pass true for the last.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (realmSchema.c("GroupDetails")) {
            return realmSchema.a("GroupDetails");
        }
        RealmObjectSchema realmObjectSchema = realmSchema.b("GroupDetails");
        realmObjectSchema.b("groupJid", RealmFieldType.STRING, true, true, false);
        realmObjectSchema.b("groupName", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.b("profilePic", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.b("description", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.b("company_id", RealmFieldType.INTEGER, false, false, true);
        realmObjectSchema.b("group_table_id", RealmFieldType.INTEGER, false, false, true);
        realmObjectSchema.b("isAdmin", RealmFieldType.BOOLEAN, false, false, true);
        realmObjectSchema.b("isCreatedOnServer", RealmFieldType.BOOLEAN, false, false, true);
        // The GroupMember schema has to exist before a list column can refer to it, because
        // realmSchema.a("GroupMember") supplies the element schema for the list;
        // GroupMemberRealmProxy builds it here when absent.
        if (!realmSchema.c("GroupMember")) {
            GroupMemberRealmProxy.createRealmObjectSchema(realmSchema);
        }
        realmObjectSchema.b("lstParticipants", RealmFieldType.LIST, realmSchema.a("GroupMember"));
        if (!realmSchema.c("GroupMember")) {
            GroupMemberRealmProxy.createRealmObjectSchema(realmSchema);
        }
        // Both list columns point at the same GroupMember schema, so one member object can be
        // linked from lstParticipants and lstAdmins at once.
        realmObjectSchema.b("lstAdmins", RealmFieldType.LIST, realmSchema.a("GroupMember"));
        return realmObjectSchema;
    }

    /**
     * Checks the stored class_GroupDetails table against the ten fields this class expects and
     * returns the column info built from it; any mismatch throws RealmMigrationNeededException
     * carrying sharedRealm.h(). The checks run in a fixed order: table presence, column count,
     * primary key, then each field's presence, type and per-column flag, then the target table of
     * each list.
     */
    public static GroupDetailsColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.a("class_GroupDetails")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "The 'GroupDetails' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.b("class_GroupDetails");
        final long columnCount = table.c();
        // Fewer than ten columns fails outright; more than ten fails unless allowExtraColumns is
        // true, in which case the count is only logged. For example, a table with 12 columns and
        // allowExtraColumns true logs 12 and goes on to the field checks, which then look only at
        // the ten expected names.
        if (columnCount != 10L) {
            if (columnCount < 10L) {
                throw new RealmMigrationNeededException(sharedRealm.h(), "Field count is less than expected - expected 10 but was " + columnCount);
            }
            if (!allowExtraColumns) {
                throw new RealmMigrationNeededException(sharedRealm.h(), "Field count is more than expected - expected 10 but was " + columnCount);
            }
            RealmLog.a("Field count is more than expected - expected 10 but was %1$d", columnCount);
        }
        // A map from column name to stored type, so each field check below is a lookup by name
        // that does not depend on where the column sits in the table.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.b(i), table.c(i));
        }

        // Indices are resolved by name at this point; the primary-key check that follows compares
        // table.e() with the groupJid index to confirm the key sits on that column, and reports
        // the other column's name when it does not.
        final GroupDetailsColumnInfo columnInfo = new GroupDetailsColumnInfo(sharedRealm, table);

        if (!table.f()) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Primary key not defined for field 'groupJid' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.e() != columnInfo.groupJidIndex) {
                throw new RealmMigrationNeededException(sharedRealm.h(), "Primary Key annotation definition was changed, from field " + table.b(table.e()) + " to field groupJid");
            }
        }

        // groupJid must exist, be STRING, pass table.a for its column, and pass table.j for the
        // column index looked up by name; failing any one of these four throws with its own
        // message.
        if (!columnTypes.containsKey("groupJid")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'groupJid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupJid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'groupJid' in existing Realm file.");
        }
        if (!table.a(columnInfo.groupJidIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "@PrimaryKey field 'groupJid' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        if (!table.j(table.a("groupJid"))) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Index not defined for field 'groupJid' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // The three other string fields each need table.a to return true for their column, while
        // the four int and boolean fields below need it to return false; a result the other way
        // round for any of them throws.
        if (!columnTypes.containsKey("groupName")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'groupName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'groupName' in existing Realm file.");
        }
        if (!table.a(columnInfo.groupNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'groupName' is required. Either set @Required to field 'groupName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("profilePic")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'profilePic' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("profilePic") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'profilePic' in existing Realm file.");
        }
        if (!table.a(columnInfo.profilePicIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'profilePic' is required. Either set @Required to field 'profilePic' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("description")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'description' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("description") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'description' in existing Realm file.");
        }
        if (!table.a(columnInfo.descriptionIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'description' is required. Either set @Required to field 'description' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("company_id")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'company_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("company_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'int' for field 'company_id' in existing Realm file.");
        }
        if (table.a(columnInfo.company_idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'company_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'company_id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("group_table_id")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'group_table_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("group_table_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'int' for field 'group_table_id' in existing Realm file.");
        }
        if (table.a(columnInfo.group_table_idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'group_table_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'group_table_id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isAdmin")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'isAdmin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isAdmin") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'boolean' for field 'isAdmin' in existing Realm file.");
        }
        if (table.a(columnInfo.isAdminIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'isAdmin' does support null values in the existing Realm file. Use corresponding boxed type for field 'isAdmin' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isCreatedOnServer")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'isCreatedOnServer' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isCreatedOnServer") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'boolean' for field 'isCreatedOnServer' in existing Realm file.");
        }
        if (table.a(columnInfo.isCreatedOnServerIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'isCreatedOnServer' does support null values in the existing Realm file. Use corresponding boxed type for field 'isCreatedOnServer' or migrate using RealmObjectSchema.setNullable().");
        }
        // Each list column must have LIST type and its target, taken from table.e for that column,
        // must pass a() against the class_GroupMember table. The class_GroupMember table is
        // checked for existence first so the comparison has a table to work with.
        if (!columnTypes.containsKey("lstParticipants")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'lstParticipants'");
        }
        if (columnTypes.get("lstParticipants") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'GroupMember' for field 'lstParticipants'");
        }
        if (!sharedRealm.a("class_GroupMember")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing class 'class_GroupMember' for field 'lstParticipants'");
        }
        Table table_8 = sharedRealm.b("class_GroupMember");
        if (!table.e(columnInfo.lstParticipantsIndex).a(table_8)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid RealmList type for field 'lstParticipants': '" + table.e(columnInfo.lstParticipantsIndex).j() + "' expected - was '" + table_8.j() + "'");
        }
        if (!columnTypes.containsKey("lstAdmins")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'lstAdmins'");
        }
        if (columnTypes.get("lstAdmins") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'GroupMember' for field 'lstAdmins'");
        }
        if (!sharedRealm.a("class_GroupMember")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing class 'class_GroupMember' for field 'lstAdmins'");
        }
        Table table_9 = sharedRealm.b("class_GroupMember");
        if (!table.e(columnInfo.lstAdminsIndex).a(table_9)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid RealmList type for field 'lstAdmins': '" + table.e(columnInfo.lstAdminsIndex).j() + "' expected - was '" + table_9.j() + "'");
        }

        // Only reached when every check above passed, so callers can rely on all ten indices
        // naming columns of the expected types.
        return columnInfo;
    }

    /**
     * The table name is the class name with the class_ prefix, the same name validateTable opens
     * and looks for.
     */
    public static String getTableName() {
        return "class_GroupDetails";
    }

    /**
     * Returns the shared unmodifiable list, so every caller gets the same instance and none can
     * change it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Turns one JSON object into a managed GroupDetails, reusing the row whose groupJid matches
     * when update is true and creating a row otherwise. Keys absent from json leave the field
     * untouched, while a JSON null clears a string or list and throws IllegalArgumentException for
     * an int or boolean field. Members in both lists are built by
     * GroupMemberRealmProxy.createOrUpdateUsingJsonObject with the same update flag.
     */
    @SuppressWarnings("cast")
    public static GroupDetails createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(2);
        GroupDetailsRealmProxy obj = null;
        // Looks up the row by key: a JSON null key searches with table.k on the key column, any
        // other value with table.a; -1 means no row, which leaves obj null so the create path
        // below runs.
        if (update) {
            Table table = realm.c(GroupDetails.class);
            long pkColumnIndex = table.e();
            long rowIndex = -1L;
            if (json.isNull("groupJid")) {
                rowIndex = table.k(pkColumnIndex);
            } else {
                rowIndex = table.a(pkColumnIndex, json.getString("groupJid"));
            }
            if (rowIndex != -1L) {
                // The context is filled just before the proxy is constructed and reset with f() in
                // the finally block, so it is cleared even if construction throws; a() is the
                // method in this class that reads this context.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.g.get();
                try {
                    objectContext.a(realm, table.f(rowIndex), realm.f_3.d(GroupDetails.class), false, Collections.<String> emptyList());
                    obj = new GroupDetailsRealmProxy();
                } finally {
                    objectContext.f();
                }
            }
        }
        // When creating, the list fields present in json go into excludeFields, which is passed to
        // realm.a; those lists are then filled from the JSON arrays further down. A missing
        // groupJid key throws, while an explicit null groupJid is passed on as a null key.
        if (obj == null) {
            if (json.has("lstParticipants")) {
                excludeFields.add("lstParticipants");
            }
            if (json.has("lstAdmins")) {
                excludeFields.add("lstAdmins");
            }
            if (json.has("groupJid")) {
                if (json.isNull("groupJid")) {
                    obj = (GroupDetailsRealmProxy) realm.a(GroupDetails.class, null, true, excludeFields);
                } else {
                    obj = (GroupDetailsRealmProxy) realm.a(GroupDetails.class, json.getString("groupJid"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'groupJid'.");
            }
        }

        // From here on every write goes through the proxy setters, so a present key overwrites the
        // stored value whether the row was found or newly made.
        final GroupDetailsRealmProxyInterface objProxy = (GroupDetailsRealmProxyInterface) obj;
        if (json.has("groupName")) {
            if (json.isNull("groupName")) {
                objProxy.realmSet$groupName(null);
            } else {
                objProxy.realmSet$groupName((String) json.getString("groupName"));
            }
        }
        if (json.has("profilePic")) {
            if (json.isNull("profilePic")) {
                objProxy.realmSet$profilePic(null);
            } else {
                objProxy.realmSet$profilePic((String) json.getString("profilePic"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                objProxy.realmSet$description(null);
            } else {
                objProxy.realmSet$description((String) json.getString("description"));
            }
        }
        // An int field set to JSON null throws rather than falling back to a default; fields
        // written earlier in this method are not undone here.
        if (json.has("company_id")) {
            if (json.isNull("company_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'company_id' to null.");
            } else {
                // getInt coerces numbers and numeric strings, so a value such as 12.7 is stored as
                // 12 and "5" as 5, while a non-numeric value throws JSONException.
                objProxy.realmSet$company_id((int) json.getInt("company_id"));
            }
        }
        if (json.has("group_table_id")) {
            if (json.isNull("group_table_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'group_table_id' to null.");
            } else {
                objProxy.realmSet$group_table_id((int) json.getInt("group_table_id"));
            }
        }
        if (json.has("isAdmin")) {
            if (json.isNull("isAdmin")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isAdmin' to null.");
            } else {
                objProxy.realmSet$isAdmin((boolean) json.getBoolean("isAdmin"));
            }
        }
        if (json.has("isCreatedOnServer")) {
            if (json.isNull("isCreatedOnServer")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isCreatedOnServer' to null.");
            } else {
                objProxy.realmSet$isCreatedOnServer((boolean) json.getBoolean("isCreatedOnServer"));
            }
        }
        // A JSON null empties the list through the setter. An array first clears the existing
        // links and then adds each built member, so the stored list ends up holding exactly the
        // array's items in order; for example, an array of three members replaces a list of five
        // with those three.
        if (json.has("lstParticipants")) {
            if (json.isNull("lstParticipants")) {
                objProxy.realmSet$lstParticipants(null);
            } else {
                objProxy.realmGet$lstParticipants().clear();
                JSONArray array = json.getJSONArray("lstParticipants");
                for (int i = 0; i < array.length(); i++) {
                    // Each member is read through the getter on every pass, which returns the
                    // cached RealmList, so all items go into one list.
                    GroupMember item = GroupMemberRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$lstParticipants().a(item);
                }
            }
        }
        if (json.has("lstAdmins")) {
            if (json.isNull("lstAdmins")) {
                objProxy.realmSet$lstAdmins(null);
            } else {
                objProxy.realmGet$lstAdmins().clear();
                JSONArray array = json.getJSONArray("lstAdmins");
                for (int i = 0; i < array.length(); i++) {
                    GroupMember item = GroupMemberRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$lstAdmins().a(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged GroupDetails and hands it to
     * realm.a, returning that call's result. Keys may come in any order and unknown keys are
     * skipped. Each JSON null is consumed with skipValue before acting, so the reader stays
     * positioned on the next name.
     */
    @TargetApi(11)
    @SuppressWarnings("cast")
    public static GroupDetails createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        final GroupDetails obj = new GroupDetails();
        final GroupDetailsRealmProxyInterface objProxy = (GroupDetailsRealmProxyInterface) obj;
        reader.beginObject();
        // groupJid is tracked separately because it is the only key whose absence fails the parse;
        // a null value still counts as present.
        boolean hasGroupJid = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("groupJid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$groupJid(null);
                } else {
                    objProxy.realmSet$groupJid((String) reader.nextString());
                }
                hasGroupJid = true;
            } else if (name.equals("groupName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$groupName(null);
                } else {
                    objProxy.realmSet$groupName((String) reader.nextString());
                }
            } else if (name.equals("profilePic")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$profilePic(null);
                } else {
                    objProxy.realmSet$profilePic((String) reader.nextString());
                }
            } else if (name.equals("description")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$description(null);
                } else {
                    objProxy.realmSet$description((String) reader.nextString());
                }
            } else if (name.equals("company_id")) {
                // skipValue runs before the throw, so the reader has consumed the null value even
                // though parsing stops here.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'company_id' to null.");
                } else {
                    objProxy.realmSet$company_id((int) reader.nextInt());
                }
            } else if (name.equals("group_table_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'group_table_id' to null.");
                } else {
                    objProxy.realmSet$group_table_id((int) reader.nextInt());
                }
            } else if (name.equals("isAdmin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isAdmin' to null.");
                } else {
                    objProxy.realmSet$isAdmin((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isCreatedOnServer")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isCreatedOnServer' to null.");
                } else {
                    objProxy.realmSet$isCreatedOnServer((boolean) reader.nextBoolean());
                }
            } else if (name.equals("lstParticipants")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lstParticipants(null);
                } else {
                    // A fresh RealmList is set before reading the array, and the loop adds each
                    // member, read by GroupMemberRealmProxy.createUsingJsonStream, to the list the
                    // getter returns; beginArray and endArray must bracket the loop for the reader
                    // to stay in step.
                    objProxy.realmSet$lstParticipants(new RealmList<GroupMember>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        GroupMember item = GroupMemberRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$lstParticipants().a(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("lstAdmins")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lstAdmins(null);
                } else {
                    objProxy.realmSet$lstAdmins(new RealmList<GroupMember>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        GroupMember item = GroupMemberRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$lstAdmins().a(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped whole, including any nested object or array, so extra
                // data in the stream does not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key check runs only after the whole object has been read, so a stream missing
        // groupJid is fully consumed before the exception is thrown.
        if (!hasGroupJid) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'groupJid'.");
        }
        return realm.a(obj);
    }

    /**
     * Returns a managed GroupDetails for object in realm. A proxy whose realm has a different c
     * field than realm throws; a proxy whose realm gives the same g() value as realm is returned
     * unchanged; an object already in cache returns its cached copy. Otherwise, with update true
     * and a row matching groupJid, that row is overwritten through update, while no match, or
     * update false, leads to copy creating a new row.
     */
    public static GroupDetails copyOrUpdate(Realm realm, GroupDetails object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            if (((RealmObjectProxy) object).b().a() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy) object).b().a();
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
            }
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.g.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (GroupDetails) cachedRealmObject;
        } else {
            GroupDetails realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.c(GroupDetails.class);
                long pkColumnIndex = table.e();
                String value = ((GroupDetailsRealmProxyInterface) object).realmGet$groupJid();
                long rowIndex = -1L;
                // A null groupJid is searched with table.k and any other value with table.a, the
                // same lookup createOrUpdateUsingJsonObject performs.
                if (value == null) {
                    rowIndex = table.k(pkColumnIndex);
                } else {
                    rowIndex = table.a(pkColumnIndex, value);
                }
                // No matching row turns the update into a plain copy, and update is still passed
                // on so the list members are copied with the same flag.
                if (rowIndex == -1L) {
                    canUpdate = false;
                } else {
                    try {
                        // The proxy for the found row goes into cache before update runs, so any
                        // later cache lookup for object during that update finds this proxy rather
                        // than creating a second one.
                        objectContext.a(realm, table.f(rowIndex), realm.f_3.d(GroupDetails.class), false, Collections.<String> emptyList());
                        realmObject = new GroupDetailsRealmProxy();
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.f();
                    }
                }
            }
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by newObject's groupJid through realm.a and copies every other field
     * into it; a source already in cache returns the earlier copy instead. The new object enters
     * cache before the lists are copied, so any lookup of newObject during the member copies gets
     * this row. Each list member is taken from cache when present, else passed to
     * GroupMemberRealmProxy.copyOrUpdate with the same update flag, keeping the source order.
     */
    public static GroupDetails copy(Realm realm, GroupDetails newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (GroupDetails) cachedRealmObject;
        } else {
            GroupDetails realmObject = realm.a(GroupDetails.class, ((GroupDetailsRealmProxyInterface) newObject).realmGet$groupJid(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            GroupDetailsRealmProxyInterface realmObjectSource = (GroupDetailsRealmProxyInterface) newObject;
            GroupDetailsRealmProxyInterface realmObjectCopy = (GroupDetailsRealmProxyInterface) realmObject;

            // groupJid is not set here because realm.a above already received it as the key, and
            // realmSet$groupJid would throw on a managed row.
            realmObjectCopy.realmSet$groupName(realmObjectSource.realmGet$groupName());
            realmObjectCopy.realmSet$profilePic(realmObjectSource.realmGet$profilePic());
            realmObjectCopy.realmSet$description(realmObjectSource.realmGet$description());
            realmObjectCopy.realmSet$company_id(realmObjectSource.realmGet$company_id());
            realmObjectCopy.realmSet$group_table_id(realmObjectSource.realmGet$group_table_id());
            realmObjectCopy.realmSet$isAdmin(realmObjectSource.realmGet$isAdmin());
            realmObjectCopy.realmSet$isCreatedOnServer(realmObjectSource.realmGet$isCreatedOnServer());

            RealmList<GroupMember> lstParticipantsList = realmObjectSource.realmGet$lstParticipants();
            // A null source list leaves the new row's list empty; the link list is only read from
            // the copy when there is something to add.
            if (lstParticipantsList != null) {
                RealmList<GroupMember> lstParticipantsRealmList = realmObjectCopy.realmGet$lstParticipants();
                for (int i = 0; i < lstParticipantsList.size(); i++) {
                    GroupMember lstParticipantsItem = lstParticipantsList.b(i);
                    GroupMember cacheitemlstParticipants = (GroupMember) cache.get(lstParticipantsItem);
                    if (cacheitemlstParticipants != null) {
                        lstParticipantsRealmList.a(cacheitemlstParticipants);
                    } else {
                        lstParticipantsRealmList.a(GroupMemberRealmProxy.copyOrUpdate(realm, lstParticipantsItem, update, cache));
                    }
                }
            }

            RealmList<GroupMember> lstAdminsList = realmObjectSource.realmGet$lstAdmins();
            if (lstAdminsList != null) {
                RealmList<GroupMember> lstAdminsRealmList = realmObjectCopy.realmGet$lstAdmins();
                for (int i = 0; i < lstAdminsList.size(); i++) {
                    GroupMember lstAdminsItem = lstAdminsList.b(i);
                    GroupMember cacheitemlstAdmins = (GroupMember) cache.get(lstAdminsItem);
                    if (cacheitemlstAdmins != null) {
                        lstAdminsRealmList.a(cacheitemlstAdmins);
                    } else {
                        lstAdminsRealmList.a(GroupMemberRealmProxy.copyOrUpdate(realm, lstAdminsItem, update, cache));
                    }
                }
            }

            return realmObject;
        }
    }

    /**
     * Writes object into a row without building a proxy and returns that row's index. An object
     * already managed by a realm with the same g() value returns its own row value instead. The
     * row is chosen by groupJid: no match creates one with table.a, and a match passes the key to
     * Table.b. cache maps each written object to its row so the member loops below can reuse rows.
     */
    public static long insert(Realm realm, GroupDetails object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().g().equals(realm.g())) {
            return ((RealmObjectProxy)object).b().b().c();
        }

        Table table = realm.c(GroupDetails.class);
        // The native table pointer is read once and used by every native call below, which write
        // columns directly instead of going through proxy setters.
        long tableNativePtr = table.getNativePtr();
        GroupDetailsColumnInfo columnInfo = (GroupDetailsColumnInfo) realm.f_3.d(GroupDetails.class);
        long pkColumnIndex = table.e();
        GroupDetailsRealmProxyInterface objectSource = (GroupDetailsRealmProxyInterface) object;
        long rowIndex = -1L;
        String primaryKeyValue = objectSource.realmGet$groupJid();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = table.a(primaryKeyValue, false);
        } else {
            Table.b((Object) primaryKeyValue);
        }
        // The object is recorded in cache before its lists are written, so a member lookup that
        // leads back to this object finds its row.
        cache.put(object, rowIndex);
        // A null string is skipped rather than written, so a new row keeps the column's starting
        // value; insertOrUpdate writes null explicitly instead, because it may be overwriting a
        // row that already holds a value.
        String realmGet$groupName = objectSource.realmGet$groupName();
        if (realmGet$groupName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupNameIndex, rowIndex, realmGet$groupName, false);
        }
        String realmGet$profilePic = objectSource.realmGet$profilePic();
        if (realmGet$profilePic != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.profilePicIndex, rowIndex, realmGet$profilePic, false);
        }
        String realmGet$description = objectSource.realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
        }
        // Ints and booleans are written unconditionally since they cannot be null; the ints pass
        // through nativeSetLong as longs.
        Table.nativeSetLong(tableNativePtr, columnInfo.company_idIndex, rowIndex, objectSource.realmGet$company_id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.group_table_idIndex, rowIndex, objectSource.realmGet$group_table_id(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAdminIndex, rowIndex, objectSource.realmGet$isAdmin(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCreatedOnServerIndex, rowIndex, objectSource.realmGet$isCreatedOnServer(), false);

        // Members are appended to the row's link list without clearing it first. Each member's row
        // comes from cache when present, otherwise from GroupMemberRealmProxy.insert called with
        // the same cache.
        RealmList<GroupMember> lstParticipantsList = objectSource.realmGet$lstParticipants();
        if (lstParticipantsList != null) {
            long lstParticipantsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.lstParticipantsIndex, rowIndex);
            for (GroupMember lstParticipantsItem : lstParticipantsList) {
                Long cacheItemIndexlstParticipants = cache.get(lstParticipantsItem);
                if (cacheItemIndexlstParticipants == null) {
                    cacheItemIndexlstParticipants = GroupMemberRealmProxy.insert(realm, lstParticipantsItem, cache);
                }
                LinkView.nativeAdd(lstParticipantsNativeLinkViewPtr, cacheItemIndexlstParticipants);
            }
        }

        RealmList<GroupMember> lstAdminsList = objectSource.realmGet$lstAdmins();
        if (lstAdminsList != null) {
            long lstAdminsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.lstAdminsIndex, rowIndex);
            for (GroupMember lstAdminsItem : lstAdminsList) {
                Long cacheItemIndexlstAdmins = cache.get(lstAdminsItem);
                if (cacheItemIndexlstAdmins == null) {
                    cacheItemIndexlstAdmins = GroupMemberRealmProxy.insert(realm, lstAdminsItem, cache);
                }
                LinkView.nativeAdd(lstAdminsNativeLinkViewPtr, cacheItemIndexlstAdmins);
            }
        }

        return rowIndex;
    }

    /**
     * Follows the same per-object steps as the single insert, but fetches the table, its pointer,
     * the column info and the key column once for the whole iterator. Every element must be a
     * GroupDetails or the cast throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.c(GroupDetails.class);
        long tableNativePtr = table.getNativePtr();
        GroupDetailsColumnInfo columnInfo = (GroupDetailsColumnInfo) realm.f_3.d(GroupDetails.class);
        long pkColumnIndex = table.e();
        GroupDetails object = null;
        while (objects.hasNext()) {
            object = (GroupDetails) objects.next();
            // Objects already in cache are skipped entirely, so an object that appears twice in
            // the iterator is written once.
            if(!cache.containsKey(object)) {
                // A managed object of the same realm is only recorded with its own row value and
                // then skipped, so none of its columns are rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().g().equals(realm.g())) {
                    cache.put(object, ((RealmObjectProxy)object).b().b().c());
                    continue;
                }
                GroupDetailsRealmProxyInterface objectSource = (GroupDetailsRealmProxyInterface) object;
                long rowIndex = -1L;
                String primaryKeyValue = objectSource.realmGet$groupJid();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = table.a(primaryKeyValue, false);
                } else {
                    Table.b((Object) primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$groupName = objectSource.realmGet$groupName();
                if (realmGet$groupName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupNameIndex, rowIndex, realmGet$groupName, false);
                }
                String realmGet$profilePic = objectSource.realmGet$profilePic();
                if (realmGet$profilePic != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.profilePicIndex, rowIndex, realmGet$profilePic, false);
                }
                String realmGet$description = objectSource.realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.company_idIndex, rowIndex, objectSource.realmGet$company_id(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.group_table_idIndex, rowIndex, objectSource.realmGet$group_table_id(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isAdminIndex, rowIndex, objectSource.realmGet$isAdmin(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCreatedOnServerIndex, rowIndex, objectSource.realmGet$isCreatedOnServer(), false);

                RealmList<GroupMember> lstParticipantsList = objectSource.realmGet$lstParticipants();
                if (lstParticipantsList != null) {
                    long lstParticipantsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.lstParticipantsIndex, rowIndex);
                    for (GroupMember lstParticipantsItem : lstParticipantsList) {
                        Long cacheItemIndexlstParticipants = cache.get(lstParticipantsItem);
                        if (cacheItemIndexlstParticipants == null) {
                            cacheItemIndexlstParticipants = GroupMemberRealmProxy.insert(realm, lstParticipantsItem, cache);
                        }
                        LinkView.nativeAdd(lstParticipantsNativeLinkViewPtr, cacheItemIndexlstParticipants);
                    }
                }

                RealmList<GroupMember> lstAdminsList = objectSource.realmGet$lstAdmins();
                if (lstAdminsList != null) {
                    long lstAdminsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.lstAdminsIndex, rowIndex);
                    for (GroupMember lstAdminsItem : lstAdminsList) {
                        Long cacheItemIndexlstAdmins = cache.get(lstAdminsItem);
                        if (cacheItemIndexlstAdmins == null) {
                            cacheItemIndexlstAdmins = GroupMemberRealmProxy.insert(realm, lstAdminsItem, cache);
                        }
                        LinkView.nativeAdd(lstAdminsNativeLinkViewPtr, cacheItemIndexlstAdmins);
                    }
                }

            }
        }
    }

    /**
     * Like insert, but an existing row with the same groupJid is reused instead of being passed to
     * Table.b. Null strings are written as null so old values are cleared, and both link lists are
     * cleared before being refilled. Members go through GroupMemberRealmProxy.insertOrUpdate with
     * the same cache.
     */
    public static long insertOrUpdate(Realm realm, GroupDetails object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().g().equals(realm.g())) {
            return ((RealmObjectProxy)object).b().b().c();
        }
        Table table = realm.c(GroupDetails.class);
        long tableNativePtr = table.getNativePtr();
        GroupDetailsColumnInfo columnInfo = (GroupDetailsColumnInfo) realm.f_3.d(GroupDetails.class);
        long pkColumnIndex = table.e();
        GroupDetailsRealmProxyInterface objectSource = (GroupDetailsRealmProxyInterface) object;
        long rowIndex = -1L;
        String primaryKeyValue = objectSource.realmGet$groupJid();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a missing row is created; a found row is kept and every column below is overwritten
        // in place.
        if (rowIndex == -1L) {
            rowIndex = table.a(primaryKeyValue, false);
        }
        cache.put(object, rowIndex);
        String realmGet$groupName = objectSource.realmGet$groupName();
        if (realmGet$groupName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupNameIndex, rowIndex, realmGet$groupName, false);
        } else {
            // Writing null here matters when the row already existed: without it, a stale
            // groupName would survive an update whose source holds null.
            Table.nativeSetNull(tableNativePtr, columnInfo.groupNameIndex, rowIndex, false);
        }
        String realmGet$profilePic = objectSource.realmGet$profilePic();
        if (realmGet$profilePic != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.profilePicIndex, rowIndex, realmGet$profilePic, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.profilePicIndex, rowIndex, false);
        }
        String realmGet$description = objectSource.realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.company_idIndex, rowIndex, objectSource.realmGet$company_id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.group_table_idIndex, rowIndex, objectSource.realmGet$group_table_id(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAdminIndex, rowIndex, objectSource.realmGet$isAdmin(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCreatedOnServerIndex, rowIndex, objectSource.realmGet$isCreatedOnServer(), false);
        // The link list is fetched and cleared even when the source list is null, so a null list
        // leaves the stored one empty; for example, a row holding three participants written from
        // an object with null lstParticipants ends with none.
        long lstParticipantsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.lstParticipantsIndex, rowIndex);
        LinkView.nativeClear(lstParticipantsNativeLinkViewPtr);
        RealmList<GroupMember> lstParticipantsList = objectSource.realmGet$lstParticipants();
        if (lstParticipantsList != null) {
            for (GroupMember lstParticipantsItem : lstParticipantsList) {
                Long cacheItemIndexlstParticipants = cache.get(lstParticipantsItem);
                if (cacheItemIndexlstParticipants == null) {
                    cacheItemIndexlstParticipants = GroupMemberRealmProxy.insertOrUpdate(realm, lstParticipantsItem, cache);
                }
                LinkView.nativeAdd(lstParticipantsNativeLinkViewPtr, cacheItemIndexlstParticipants);
            }
        }
        // Same clear-then-refill step as for lstParticipants, so lstAdmins also ends up matching
        // the source exactly, or empty for a null source list.
        long lstAdminsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.lstAdminsIndex, rowIndex);
        LinkView.nativeClear(lstAdminsNativeLinkViewPtr);
        RealmList<GroupMember> lstAdminsList = objectSource.realmGet$lstAdmins();
        if (lstAdminsList != null) {
            for (GroupMember lstAdminsItem : lstAdminsList) {
                Long cacheItemIndexlstAdmins = cache.get(lstAdminsItem);
                if (cacheItemIndexlstAdmins == null) {
                    cacheItemIndexlstAdmins = GroupMemberRealmProxy.insertOrUpdate(realm, lstAdminsItem, cache);
                }
                LinkView.nativeAdd(lstAdminsNativeLinkViewPtr, cacheItemIndexlstAdmins);
            }
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: the table lookups happen once, objects already in cache are
     * skipped, and managed objects of the same realm are only recorded. Each remaining object gets
     * the same overwrite, null writes and list clearing as the single-object version.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.c(GroupDetails.class);
        long tableNativePtr = table.getNativePtr();
        GroupDetailsColumnInfo columnInfo = (GroupDetailsColumnInfo) realm.f_3.d(GroupDetails.class);
        long pkColumnIndex = table.e();
        GroupDetails object = null;
        while (objects.hasNext()) {
            object = (GroupDetails) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().g().equals(realm.g())) {
                    cache.put(object, ((RealmObjectProxy)object).b().b().c());
                    continue;
                }
                GroupDetailsRealmProxyInterface objectSource = (GroupDetailsRealmProxyInterface) object;
                long rowIndex = -1L;
                String primaryKeyValue = objectSource.realmGet$groupJid();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = table.a(primaryKeyValue, false);
                }
                cache.put(object, rowIndex);
                String realmGet$groupName = objectSource.realmGet$groupName();
                if (realmGet$groupName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupNameIndex, rowIndex, realmGet$groupName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.groupNameIndex, rowIndex, false);
                }
                String realmGet$profilePic = objectSource.realmGet$profilePic();
                if (realmGet$profilePic != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.profilePicIndex, rowIndex, realmGet$profilePic, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.profilePicIndex, rowIndex, false);
                }
                String realmGet$description = objectSource.realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.company_idIndex, rowIndex, objectSource.realmGet$company_id(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.group_table_idIndex, rowIndex, objectSource.realmGet$group_table_id(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isAdminIndex, rowIndex, objectSource.realmGet$isAdmin(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCreatedOnServerIndex, rowIndex, objectSource.realmGet$isCreatedOnServer(), false);
                long lstParticipantsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.lstParticipantsIndex, rowIndex);
                LinkView.nativeClear(lstParticipantsNativeLinkViewPtr);
                RealmList<GroupMember> lstParticipantsList = objectSource.realmGet$lstParticipants();
                if (lstParticipantsList != null) {
                    for (GroupMember lstParticipantsItem : lstParticipantsList) {
                        Long cacheItemIndexlstParticipants = cache.get(lstParticipantsItem);
                        if (cacheItemIndexlstParticipants == null) {
                            cacheItemIndexlstParticipants = GroupMemberRealmProxy.insertOrUpdate(realm, lstParticipantsItem, cache);
                        }
                        LinkView.nativeAdd(lstParticipantsNativeLinkViewPtr, cacheItemIndexlstParticipants);
                    }
                }
                long lstAdminsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.lstAdminsIndex, rowIndex);
                LinkView.nativeClear(lstAdminsNativeLinkViewPtr);
                RealmList<GroupMember> lstAdminsList = objectSource.realmGet$lstAdmins();
                if (lstAdminsList != null) {
                    for (GroupMember lstAdminsItem : lstAdminsList) {
                        Long cacheItemIndexlstAdmins = cache.get(lstAdminsItem);
                        if (cacheItemIndexlstAdmins == null) {
                            cacheItemIndexlstAdmins = GroupMemberRealmProxy.insertOrUpdate(realm, lstAdminsItem, cache);
                        }
                        LinkView.nativeAdd(lstAdminsNativeLinkViewPtr, cacheItemIndexlstAdmins);
                    }
                }

            }
        }
    }

    /**
     * Builds an unmanaged GroupDetails from a managed one, following the lists down to maxDepth;
     * null input or a currentDepth above maxDepth returns null. cache holds each copy together
     * with the depth it was made at, so the same source met again reuses one unmanaged object.
     */
    public static GroupDetails createDetachedCopy(GroupDetails realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        GroupDetails unmanagedObject;
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // For example, a group first copied at depth 2 and met again at depth 1 has its
                // fields and lists refilled with its depth recorded as 1, so its lists reach one
                // level further; met again at depth 3 it is returned as it is.
                return (GroupDetails) cachedObject.b;
            } else {
                unmanagedObject = (GroupDetails) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            // The new copy enters cache before any field or list is copied, so a member that leads
            // back to this group during the list copies finds this object.
            unmanagedObject = new GroupDetails();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        GroupDetailsRealmProxyInterface unmanagedCopy = (GroupDetailsRealmProxyInterface) unmanagedObject;
        GroupDetailsRealmProxyInterface realmSource = (GroupDetailsRealmProxyInterface) realmObject;
        // groupJid is copied here, unlike in copy and update, because the target is unmanaged and
        // takes the key like any other field.
        unmanagedCopy.realmSet$groupJid(realmSource.realmGet$groupJid());
        unmanagedCopy.realmSet$groupName(realmSource.realmGet$groupName());
        unmanagedCopy.realmSet$profilePic(realmSource.realmGet$profilePic());
        unmanagedCopy.realmSet$description(realmSource.realmGet$description());
        unmanagedCopy.realmSet$company_id(realmSource.realmGet$company_id());
        unmanagedCopy.realmSet$group_table_id(realmSource.realmGet$group_table_id());
        unmanagedCopy.realmSet$isAdmin(realmSource.realmGet$isAdmin());
        unmanagedCopy.realmSet$isCreatedOnServer(realmSource.realmGet$isCreatedOnServer());

        // Deep copy of lstParticipants
        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null instead of to an empty list, so a cut-off
            // list is null while a copied empty list is empty; with maxDepth 0 both lists are
            // null, and with maxDepth 1 they hold members copied at depth 1.
            unmanagedCopy.realmSet$lstParticipants(null);
        } else {
            RealmList<GroupMember> managedlstParticipantsList = realmSource.realmGet$lstParticipants();
            RealmList<GroupMember> unmanagedlstParticipantsList = new RealmList<GroupMember>();
            unmanagedCopy.realmSet$lstParticipants(unmanagedlstParticipantsList);
            // Members are copied at currentDepth + 1 through
            // GroupMemberRealmProxy.createDetachedCopy, sharing this method's cache and keeping
            // the source order.
            int nextDepth = currentDepth + 1;
            int size = managedlstParticipantsList.size();
            for (int i = 0; i < size; i++) {
                GroupMember item = GroupMemberRealmProxy.createDetachedCopy(managedlstParticipantsList.b(i), nextDepth, maxDepth, cache);
                unmanagedlstParticipantsList.a(item);
            }
        }

        // Deep copy of lstAdmins
        if (currentDepth == maxDepth) {
            // Same depth cut-off as lstParticipants, so both lists of one copy are either both
            // null or both filled.
            unmanagedCopy.realmSet$lstAdmins(null);
        } else {
            RealmList<GroupMember> managedlstAdminsList = realmSource.realmGet$lstAdmins();
            RealmList<GroupMember> unmanagedlstAdminsList = new RealmList<GroupMember>();
            unmanagedCopy.realmSet$lstAdmins(unmanagedlstAdminsList);
            int nextDepth = currentDepth + 1;
            int size = managedlstAdminsList.size();
            for (int i = 0; i < size; i++) {
                GroupMember item = GroupMemberRealmProxy.createDetachedCopy(managedlstAdminsList.b(i), nextDepth, maxDepth, cache);
                unmanagedlstAdminsList.a(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Overwrites every field of the managed realmObject except groupJid with newObject's values
     * and returns realmObject. Both lists are cleared before refilling, so a null source list
     * leaves the target empty. Members not yet in cache go to GroupMemberRealmProxy.copyOrUpdate
     * with update forced to true, whatever flag the caller of copyOrUpdate used.
     */
    static GroupDetails update(Realm realm, GroupDetails realmObject, GroupDetails newObject, Map<RealmModel, RealmObjectProxy> cache) {
        GroupDetailsRealmProxyInterface realmObjectTarget = (GroupDetailsRealmProxyInterface) realmObject;
        GroupDetailsRealmProxyInterface realmObjectSource = (GroupDetailsRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$groupName(realmObjectSource.realmGet$groupName());
        realmObjectTarget.realmSet$profilePic(realmObjectSource.realmGet$profilePic());
        realmObjectTarget.realmSet$description(realmObjectSource.realmGet$description());
        realmObjectTarget.realmSet$company_id(realmObjectSource.realmGet$company_id());
        realmObjectTarget.realmSet$group_table_id(realmObjectSource.realmGet$group_table_id());
        realmObjectTarget.realmSet$isAdmin(realmObjectSource.realmGet$isAdmin());
        realmObjectTarget.realmSet$isCreatedOnServer(realmObjectSource.realmGet$isCreatedOnServer());
        RealmList<GroupMember> lstParticipantsList = realmObjectSource.realmGet$lstParticipants();
        RealmList<GroupMember> lstParticipantsRealmList = realmObjectTarget.realmGet$lstParticipants();
        // Clearing comes before the loop so the target holds exactly the source members
        // afterwards, in source order, rather than old members followed by new ones.
        lstParticipantsRealmList.clear();
        if (lstParticipantsList != null) {
            for (int i = 0; i < lstParticipantsList.size(); i++) {
                GroupMember lstParticipantsItem = lstParticipantsList.b(i);
                GroupMember cachelstParticipants = (GroupMember) cache.get(lstParticipantsItem);
                if (cachelstParticipants != null) {
                    lstParticipantsRealmList.a(cachelstParticipants);
                } else {
                    lstParticipantsRealmList.a(GroupMemberRealmProxy.copyOrUpdate(realm, lstParticipantsItem, true, cache));
                }
            }
        }
        RealmList<GroupMember> lstAdminsList = realmObjectSource.realmGet$lstAdmins();
        RealmList<GroupMember> lstAdminsRealmList = realmObjectTarget.realmGet$lstAdmins();
        lstAdminsRealmList.clear();
        if (lstAdminsList != null) {
            for (int i = 0; i < lstAdminsList.size(); i++) {
                GroupMember lstAdminsItem = lstAdminsList.b(i);
                GroupMember cachelstAdmins = (GroupMember) cache.get(lstAdminsItem);
                if (cachelstAdmins != null) {
                    lstAdminsRealmList.a(cachelstAdmins);
                } else {
                    lstAdminsRealmList.a(GroupMemberRealmProxy.copyOrUpdate(realm, lstAdminsItem, true, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Reads every field through the getters, so it needs a valid object; an invalid one returns
     * the fixed text before any getter runs. Null strings print as null, and lists show only their
     * size, for example RealmList<GroupMember>[3], not their members.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("GroupDetails = proxy[");
        stringBuilder.append("{groupJid:");
        stringBuilder.append(realmGet$groupJid() != null ? realmGet$groupJid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupName:");
        stringBuilder.append(realmGet$groupName() != null ? realmGet$groupName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{profilePic:");
        stringBuilder.append(realmGet$profilePic() != null ? realmGet$profilePic() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{company_id:");
        stringBuilder.append(realmGet$company_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{group_table_id:");
        stringBuilder.append(realmGet$group_table_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAdmin:");
        stringBuilder.append(realmGet$isAdmin());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCreatedOnServer:");
        stringBuilder.append(realmGet$isCreatedOnServer());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lstParticipants:");
        stringBuilder.append("RealmList<GroupMember>[").append(realmGet$lstParticipants().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lstAdmins:");
        stringBuilder.append("RealmList<GroupMember>[").append(realmGet$lstAdmins().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes this object's ProxyState; the static methods reach it as ((RealmObjectProxy)
     * object).b() to get the owning realm and row.
     */
    @Override
    public ProxyState<?> b() {
        return proxyState;
    }

    /**
     * Combines the same three values equals compares: the g() value of the realm, the table's j()
     * value and the row value from c(). For example, with both strings null and a row value of 5
     * the result is 31 * (31 * 17) + 5 = 16342; a row value over 32 bits folds both halves in by
     * XOR.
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
     * Two proxies are equal when their realms' g() values, their tables' j() values and their row
     * values all match. The getClass() check rules out a plain GroupDetails or any other class, so
     * a managed object is never equal to an unmanaged one, even with identical field values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        GroupDetailsRealmProxy aGroupDetails = (GroupDetailsRealmProxy)o;

        String path = proxyState.a().g();
        String otherPath = aGroupDetails.proxyState.a().g();
        // Null-safe comparison: two null values count as equal, and null against a non-null value
        // counts as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().j();
        String otherTableName = aGroupDetails.proxyState.b().b().j();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.b().c() != aGroupDetails.proxyState.b().c()) return false;

        return true;
    }

}
