/*
 * Persists GroupInfo objects in a Realm table named class_GroupInfo with twelve columns, keyed by
 * the string column groupJid. Each instance wraps one table row: every realmGet$/realmSet$
 * accessor reads or writes that row through proxyState, using the column indices held in
 * columnInfo, and a() sets both of these fields. The static methods create and validate the
 * schema, write objects straight into the native table (insert, insertOrUpdate), copy plain
 * objects into the realm (copyOrUpdate, copy, update), copy managed rows back out to plain objects
 * (createDetachedCopy) and build objects from JSON. Nested CreatedAt and GroupUser values are
 * handed to CreatedAtRealmProxy and GroupUserRealmProxy together with the same identity cache, so
 * an object reached twice within one operation maps to a single row or copy.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.taltatro.securemessengerr.network.response.group.CreatedAt;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;
import com.taltatro.securemessengerr.network.response.group.GroupUser;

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

public class GroupInfoRealmProxy extends GroupInfo
    implements RealmObjectProxy, GroupInfoRealmProxyInterface {

    /**
     * Holds the table column index of each of the twelve persisted fields. Every accessor and
     * every static writer in this class addresses cells by these indices, never by column name, so
     * a field added to the model needs an index here, an entry in both copy paths below, and
     * matching entries in FIELD_NAMES, createRealmObjectSchema and validateTable.
     */
    static final class GroupInfoColumnInfo extends ColumnInfo {
        long createdByIndex;
        long isCreatedOnServerIndex;
        long idIndex;
        /**
         * Column of the primary key; validateTable requires table.e() to equal this index, and the
         * insert methods look rows up in it.
         */
        long groupJidIndex;
        long groupNameIndex;
        long descriptionIndex;
        long pictureIndex;
        long companyIdIndex;
        /**
         * Link column whose target table validateTable requires to be class_CreatedAt. It is read
         * and written with the row's a, m, o and b calls rather than the plain value calls the
         * scalar columns use.
         */
        long createdAtIndex;
        /**
         * List column of links to class_GroupUser, read as a LinkView through n() by the getter,
         * the setter and the native writers.
         */
        long groupUsersIndex;
        long profilePictureIndex;
        long profilePictureThumbIndex;

        /**
         * The 12 passed to super matches the twelve addColumnDetails calls below and the exact
         * column count validateTable demands. Each index is whatever addColumnDetails returns for
         * that field name and its expected RealmFieldType.
         */
        GroupInfoColumnInfo(SharedRealm realm, Table table) {
            super(12);
            this.createdByIndex = addColumnDetails(table, "createdBy", RealmFieldType.STRING);
            this.isCreatedOnServerIndex = addColumnDetails(table, "isCreatedOnServer", RealmFieldType.BOOLEAN);
            this.idIndex = addColumnDetails(table, "id", RealmFieldType.INTEGER);
            this.groupJidIndex = addColumnDetails(table, "groupJid", RealmFieldType.STRING);
            this.groupNameIndex = addColumnDetails(table, "groupName", RealmFieldType.STRING);
            this.descriptionIndex = addColumnDetails(table, "description", RealmFieldType.STRING);
            this.pictureIndex = addColumnDetails(table, "picture", RealmFieldType.STRING);
            this.companyIdIndex = addColumnDetails(table, "companyId", RealmFieldType.INTEGER);
            this.createdAtIndex = addColumnDetails(table, "createdAt", RealmFieldType.OBJECT);
            this.groupUsersIndex = addColumnDetails(table, "groupUsers", RealmFieldType.LIST);
            this.profilePictureIndex = addColumnDetails(table, "profilePicture", RealmFieldType.STRING);
            this.profilePictureThumbIndex = addColumnDetails(table, "profilePictureThumb", RealmFieldType.STRING);
        }

        /**
         * Builds a second instance whose twelve indices equal src's by passing itself as the
         * destination of copy(src, this).
         */
        GroupInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new instance with the same indices via the copy constructor; the mutable flag
         * is handed on to ColumnInfo unchanged.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new GroupInfoColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to GroupInfoColumnInfo, so passing any other ColumnInfo subclass
         * throws ClassCastException. An index field left out of this list would stay at its
         * default 0 in every copy.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final GroupInfoColumnInfo src = (GroupInfoColumnInfo) rawSrc;
            final GroupInfoColumnInfo dst = (GroupInfoColumnInfo) rawDst;
            dst.createdByIndex = src.createdByIndex;
            dst.isCreatedOnServerIndex = src.isCreatedOnServerIndex;
            dst.idIndex = src.idIndex;
            dst.groupJidIndex = src.groupJidIndex;
            dst.groupNameIndex = src.groupNameIndex;
            dst.descriptionIndex = src.descriptionIndex;
            dst.pictureIndex = src.pictureIndex;
            dst.companyIdIndex = src.companyIdIndex;
            dst.createdAtIndex = src.createdAtIndex;
            dst.groupUsersIndex = src.groupUsersIndex;
            dst.profilePictureIndex = src.profilePictureIndex;
            dst.profilePictureThumbIndex = src.profilePictureThumbIndex;
        }
    }

    /**
     * Column indices for this object's table, taken from the context in a(); null until a() has
     * run.
     */
    private GroupInfoColumnInfo columnInfo;
    /**
     * Per-instance link to the backing row and its realm. a() creates it, and the null check on it
     * in a() is what keeps a() from running its setup twice.
     */
    private ProxyState<GroupInfo> proxyState;
    /**
     * Lazily built wrapper for the groupUsers link list; once set, realmGet$groupUsers returns
     * this same instance on every later call.
     */
    private RealmList<GroupUser> groupUsersCache;
    /**
     * Field names in the same order as the columns in GroupInfoColumnInfo and
     * createRealmObjectSchema, exposed through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("createdBy");
        fieldNames.add("isCreatedOnServer");
        fieldNames.add("id");
        fieldNames.add("groupJid");
        fieldNames.add("groupName");
        fieldNames.add("description");
        fieldNames.add("picture");
        fieldNames.add("companyId");
        fieldNames.add("createdAt");
        fieldNames.add("groupUsers");
        fieldNames.add("profilePicture");
        fieldNames.add("profilePictureThumb");
        // Wrapped as unmodifiable so callers of getFieldNames cannot add, remove or reorder names
        // in this shared static list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * proxyState has no initializer and a() is the only code in this class that assigns it, so a()
     * must already have run on this instance when this body executes, or the call below throws
     * NullPointerException. createOrUpdateUsingJsonObject and copyOrUpdate both fill the context
     * with a(...) right before calling this constructor, and a() reads that same context.
     */
    GroupInfoRealmProxy() {
        proxyState.g();
    }

    /**
     * Returns at once when proxyState is already set, so repeated calls keep the first state.
     * Otherwise it reads the column info and four further values from the context returned by
     * BaseRealm.g.get() and hands them to a new ProxyState. Callers must fill that context before
     * constructing a proxy and call f() on it afterwards in a finally block, as the static methods
     * here do.
     */
    @Override
    public void a() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.g.get();
        this.columnInfo = (GroupInfoColumnInfo) context.c();
        this.proxyState = new ProxyState<>(this);
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    /**
     * Exposes proxyState; the static methods reach another object's realm and row through b().a()
     * and b().b(), and read its row index with b().b().c().
     */
    @Override
    public ProxyState<?> b() {
        return proxyState;
    }

    /**
     * Every getter first calls proxyState.a().e() and only then reads the cell at this field's
     * column index; string cells are read with k() and cast back to String.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$createdBy() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.createdByIndex);
    }

    /**
     * Setters have two paths. When proxyState.f() is true the write goes through the row's table
     * with a trailing true flag, and is dropped entirely when proxyState.c() is false. Otherwise
     * e() is called and the row is written directly, with null routed to c(index) instead of
     * a(index, value). The other string setters below follow this same pattern.
     */
    @Override
    public void realmSet$createdBy(java.lang.String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                // Null and non-null go through different overloads of row.b().a(...): (index, row
                // index, true) for null and (index, row index, value, true) for a string.
                row.b().a(columnInfo.createdByIndex, row.c(), true);
            } else {
                row.b().a(columnInfo.createdByIndex, row.c(), value, true);
            }
            return;
        }
        proxyState.a().e();
        if (value == null) {
            // Null needs its own call on the direct path as well; only a real string is written
            // with a(index, value).
            proxyState.b().c(columnInfo.createdByIndex);
            return;
        }
        proxyState.b().a(columnInfo.createdByIndex, value);
    }

    /**
     * The boolean is read with g() on the row; the cast only fixes the static type.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isCreatedOnServer() {
        proxyState.a().e();
        return (boolean) proxyState.b().g(columnInfo.isCreatedOnServerIndex);
    }

    /**
     * Same two-path shape as the string setters, but a primitive has no null case, so both paths
     * write the value directly.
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
     * The stored integer is read with f() and cast to int; companyId is read the same way.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.a().e();
        return (int) proxyState.b().f(columnInfo.idIndex);
    }

    /**
     * id is an ordinary int column, separate from the groupJid primary key, and is written like
     * companyId; changing it does not move the row.
     */
    @Override
    public void realmSet$id(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.b().a(columnInfo.idIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        proxyState.b().a(columnInfo.idIndex, value);
    }

    /**
     * groupJid reads like any other string column even though its setter refuses changes on a
     * managed object.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$groupJid() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.groupJidIndex);
    }

    /**
     * groupJid is the primary key: inside the proxyState.f() path the call is ignored, and
     * otherwise it throws RealmException after e(). The static methods here set it only by passing
     * the key when a row is created, through realm.a(...) or table.a(...).
     */
    @Override
    public void realmSet$groupJid(java.lang.String value) {
        if (proxyState.f()) {
            // Primary Key
            return;
        } else {
            proxyState.a().e();
            throw new RealmException("Primary key field 'groupJid' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$groupName() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.groupNameIndex);
    }

    @Override
    public void realmSet$groupName(java.lang.String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.groupNameIndex, row.c(), true);
            } else {
                row.b().a(columnInfo.groupNameIndex, row.c(), value, true);
            }
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.groupNameIndex);
            return;
        }
        proxyState.b().a(columnInfo.groupNameIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$description() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.descriptionIndex);
    }

    @Override
    public void realmSet$description(java.lang.String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.descriptionIndex, row.c(), true);
            } else {
                row.b().a(columnInfo.descriptionIndex, row.c(), value, true);
            }
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.descriptionIndex);
            return;
        }
        proxyState.b().a(columnInfo.descriptionIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$picture() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.pictureIndex);
    }

    @Override
    public void realmSet$picture(java.lang.String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.pictureIndex, row.c(), true);
            } else {
                row.b().a(columnInfo.pictureIndex, row.c(), value, true);
            }
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.pictureIndex);
            return;
        }
        proxyState.b().a(columnInfo.pictureIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$companyId() {
        proxyState.a().e();
        return (int) proxyState.b().f(columnInfo.companyIdIndex);
    }

    @Override
    public void realmSet$companyId(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.b().a(columnInfo.companyIdIndex, row.c(), value, true);
            return;
        }
        proxyState.a().e();
        proxyState.b().a(columnInfo.companyIdIndex, value);
    }

    /**
     * Returns null when proxyState.b().a(createdAtIndex) is true; otherwise it resolves the target
     * row index from m(createdAtIndex) through proxyState.a().a(...) with CreatedAt.class and an
     * empty exclusion list.
     */
    @Override
    public CreatedAt realmGet$createdAt() {
        proxyState.a().e();
        if (proxyState.b().a(columnInfo.createdAtIndex)) {
            return null;
        }
        return proxyState.a().a(CreatedAt.class, proxyState.b().m(columnInfo.createdAtIndex), false, Collections.<String>emptyList());
    }

    /**
     * On the f() path a createdAt named in proxyState.d() is left alone, and an unmanaged value is
     * first replaced by the result of realm.a(value) so the link can use a row. On the direct path
     * the caller must pass a managed, valid object from the very same realm instance, otherwise
     * IllegalArgumentException; null goes to o(index) on both paths.
     */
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
                value = ((Realm) proxyState.a()).a(value);
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.o(columnInfo.createdAtIndex);
            } else {
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                // Realm identity is compared with != on the objects from b().a(), so a value from
                // a different instance is rejected even when the two g() strings match.
                if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                // The link stores the target's row index, read from value's own proxy state, with
                // the trailing true flag used throughout the f() path.
                row.b().b(columnInfo.createdAtIndex, row.c(), ((RealmObjectProxy) value).b().b().c(), true);
            }
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().o(columnInfo.createdAtIndex);
            return;
        }
        // Unlike the f() path, the direct path never converts an unmanaged value; it throws
        // instead.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.b().b(columnInfo.createdAtIndex, ((RealmObjectProxy) value).b().b().c());
    }

    /**
     * The first call wraps the LinkView from n(groupUsersIndex) in a RealmList and keeps it in
     * groupUsersCache; later calls return that same list object, so every caller shares one
     * instance for this proxy.
     */
    @Override
    public RealmList<GroupUser> realmGet$groupUsers() {
        proxyState.a().e();
        // use the cached value if available
        if (groupUsersCache != null) {
            return groupUsersCache;
        } else {
            LinkView linkView = proxyState.b().n(columnInfo.groupUsersIndex);
            groupUsersCache = new RealmList<>(GroupUser.class, linkView, proxyState.a());
            return groupUsersCache;
        }
    }

    /**
     * On the f() path a list named in proxyState.d() is left alone, and a list for which value.d()
     * is false is rebuilt: null and managed items are kept as they are, unmanaged items are
     * replaced by realm.a(item). Unlike the other setters this path does not return, so control
     * falls through to the shared code below.
     */
    @Override
    public void realmSet$groupUsers(RealmList<GroupUser> value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("groupUsers")) {
                return;
            }
            // The rebuilt list is new, so the caller's original list keeps its unmanaged items;
            // only the local value is swapped.
            if (value != null && !value.d()) {
                Realm realm = (Realm) proxyState.a();
                RealmList<GroupUser> original = value;
                value = new RealmList<>();
                for (GroupUser item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.a(item);
                    } else {
                        value.a(realm.a(item));
                    }
                }
            }
        }

        // Shared by both paths. links.a() is called before the null check, so it also runs for a
        // null value, which then returns without adding anything.
        proxyState.a().e();
        LinkView links = proxyState.b().n(columnInfo.groupUsersIndex);
        links.a();
        if (value == null) {
            // Delete all links
            return;
        }
        // Every element must be managed, valid and from the same realm instance, else
        // IllegalArgumentException. Elements before the failing one have already been added and
        // links.a() has already run, so such input can leave the list partly filled.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).b().a() != proxyState.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Elements are added by row index in the order the list iterates them.
            links.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$profilePicture() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.profilePictureIndex);
    }

    @Override
    public void realmSet$profilePicture(java.lang.String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.profilePictureIndex, row.c(), true);
            } else {
                row.b().a(columnInfo.profilePictureIndex, row.c(), value, true);
            }
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.profilePictureIndex);
            return;
        }
        proxyState.b().a(columnInfo.profilePictureIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$profilePictureThumb() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().k(columnInfo.profilePictureThumbIndex);
    }

    @Override
    public void realmSet$profilePictureThumb(java.lang.String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.b().a(columnInfo.profilePictureThumbIndex, row.c(), true);
            } else {
                row.b().a(columnInfo.profilePictureThumbIndex, row.c(), value, true);
            }
            return;
        }
        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.profilePictureThumbIndex);
            return;
        }
        proxyState.b().a(columnInfo.profilePictureThumbIndex, value);
    }

    /**
     * Builds the GroupInfo object schema only when realmSchema.c("GroupInfo") is false; otherwise
     * it returns the existing one from realmSchema.a("GroupInfo") untouched. Field order and types
     * match GroupInfoColumnInfo.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.c("GroupInfo")) {
            RealmObjectSchema realmObjectSchema = realmSchema.b("GroupInfo");
            // Of the three flags, groupJid alone has the first two set, and only the boolean and
            // int fields have the third set. validateTable checks the same split: groupJid as
            // primary key with an index, and table.a(index) false for the boolean and int columns
            // but true for the string ones.
            realmObjectSchema.b("createdBy", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("isCreatedOnServer", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("id", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("groupJid", RealmFieldType.STRING, true, true, false);
            realmObjectSchema.b("groupName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("description", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("picture", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("companyId", RealmFieldType.INTEGER, false, false, true);
            // The CreatedAt schema is built first when absent, so that realmSchema.a("CreatedAt")
            // on the link line below has a target to return; GroupUser gets the same treatment
            // before the list field.
            if (!realmSchema.c("CreatedAt")) {
                CreatedAtRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.b("createdAt", RealmFieldType.OBJECT, realmSchema.a("CreatedAt"));
            if (!realmSchema.c("GroupUser")) {
                GroupUserRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.b("groupUsers", RealmFieldType.LIST, realmSchema.a("GroupUser"));
            realmObjectSchema.b("profilePicture", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("profilePictureThumb", RealmFieldType.STRING, false, false, false);
            return realmObjectSchema;
        }
        return realmSchema.a("GroupInfo");
    }

    /**
     * Checks that an existing class_GroupInfo table matches this class and returns its column
     * indices. Every mismatch throws RealmMigrationNeededException with a message naming the
     * field, and checking stops at the first failure. Order: table present, column count, primary
     * key, then each field's presence, type and null setting in schema order, plus link targets
     * for createdAt and groupUsers.
     */
    public static GroupInfoColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.a("class_GroupInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "The 'GroupInfo' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.b("class_GroupInfo");
        final long columnCount = table.c();
        // Exactly twelve columns pass silently. Example: 11 always throws; 13 throws when
        // allowExtraColumns is false and otherwise is only logged, and the extra column is then
        // never looked up by this class.
        if (columnCount != 12) {
            if (columnCount < 12) {
                throw new RealmMigrationNeededException(sharedRealm.h(), "Field count is less than expected - expected 12 but was " + columnCount);
            }
            if (!allowExtraColumns) {
                throw new RealmMigrationNeededException(sharedRealm.h(), "Field count is more than expected - expected 12 but was " + columnCount);
            }
            RealmLog.a("Field count is more than expected - expected 12 but was %1$d", Long.valueOf(columnCount));
        }
        // Maps each column's name (table.b(i)) to its type (table.c(i)), so the presence and type
        // checks below are lookups by field name, not by position.
        Map<String, RealmFieldType> columnTypes = new HashMap<>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.b(i), table.c(i));
        }

        // Indices are resolved before any presence check, because the primary-key comparison just
        // below needs groupJidIndex.
        final GroupInfoColumnInfo columnInfo = new GroupInfoColumnInfo(sharedRealm, table);

        // table.f() must be true and table.e() must equal groupJid's column; the second message
        // names the column that holds the key instead, read with table.b(table.e()).
        if (!table.f()) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Primary key not defined for field 'groupJid' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.e() != columnInfo.groupJidIndex) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Primary Key annotation definition was changed, from field " + table.b(table.e()) + " to field groupJid");
        }

        if (!columnTypes.containsKey("createdBy")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'createdBy' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("createdBy") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'createdBy' in existing Realm file.");
        }
        // For the string columns this throws when table.a(index) is false, while for the boolean
        // and int columns it throws when table.a(index) is true.
        if (!table.a(columnInfo.createdByIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'createdBy' is required. Either set @Required to field 'createdBy' or migrate using RealmObjectSchema.setNullable().");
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
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        if (table.a(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("groupJid")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'groupJid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupJid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'groupJid' in existing Realm file.");
        }
        if (!table.a(columnInfo.groupJidIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "@PrimaryKey field 'groupJid' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // groupJid must also pass table.j on its column, looked up by name with
        // table.a("groupJid"); failing that gives the index message.
        if (!table.j(table.a("groupJid"))) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Index not defined for field 'groupJid' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("groupName")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'groupName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'groupName' in existing Realm file.");
        }
        if (!table.a(columnInfo.groupNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'groupName' is required. Either set @Required to field 'groupName' or migrate using RealmObjectSchema.setNullable().");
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
        if (!columnTypes.containsKey("picture")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'picture' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("picture") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'picture' in existing Realm file.");
        }
        if (!table.a(columnInfo.pictureIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'picture' is required. Either set @Required to field 'picture' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("companyId")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'companyId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("companyId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'int' for field 'companyId' in existing Realm file.");
        }
        if (table.a(columnInfo.companyIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'companyId' does support null values in the existing Realm file. Use corresponding boxed type for field 'companyId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("createdAt")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'createdAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // Link columns also need their target table to exist and to be the table that
        // table.e(index) reports; createdAt must point at class_CreatedAt, and groupUsers below at
        // class_GroupUser.
        if (columnTypes.get("createdAt") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'CreatedAt' for field 'createdAt'");
        }
        if (!sharedRealm.a("class_CreatedAt")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing class 'class_CreatedAt' for field 'createdAt'");
        }
        Table table_8 = sharedRealm.b("class_CreatedAt");
        if (!table.e(columnInfo.createdAtIndex).a(table_8)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid RealmObject for field 'createdAt': '" + table.e(columnInfo.createdAtIndex).j() + "' expected - was '" + table_8.j() + "'");
        }
        if (!columnTypes.containsKey("groupUsers")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'groupUsers'");
        }
        if (columnTypes.get("groupUsers") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'GroupUser' for field 'groupUsers'");
        }
        if (!sharedRealm.a("class_GroupUser")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing class 'class_GroupUser' for field 'groupUsers'");
        }
        Table table_9 = sharedRealm.b("class_GroupUser");
        if (!table.e(columnInfo.groupUsersIndex).a(table_9)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid RealmList type for field 'groupUsers': '" + table.e(columnInfo.groupUsersIndex).j() + "' expected - was '" + table_9.j() + "'");
        }
        if (!columnTypes.containsKey("profilePicture")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'profilePicture' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("profilePicture") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'profilePicture' in existing Realm file.");
        }
        if (!table.a(columnInfo.profilePictureIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'profilePicture' is required. Either set @Required to field 'profilePicture' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("profilePictureThumb")) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'profilePictureThumb' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("profilePictureThumb") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'profilePictureThumb' in existing Realm file.");
        }
        if (!table.a(columnInfo.profilePictureThumbIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'profilePictureThumb' is required. Either set @Required to field 'profilePictureThumb' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reaching this point means all twelve fields passed every check.
        return columnInfo;
    }

    /**
     * Writes one object into the table through native calls and returns its row index. A managed
     * object whose realm g() equals realm.g() is not written: its current row index is returned.
     * Otherwise the row is located by groupJid, where a null key looks for a null cell, and
     * created with table.a(key, false) when none exists; a found row instead has its key passed to
     * Table.b.
     */
    public static long insert(Realm realm, GroupInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
            return ((RealmObjectProxy) object).b().b().c();
        }
        Table table = realm.c(GroupInfo.class);
        // The native pointer is read once and reused by every Table.native call below.
        long tableNativePtr = table.getNativePtr();
        GroupInfoColumnInfo columnInfo = (GroupInfoColumnInfo) realm.f_3.d(GroupInfo.class);
        long primaryKeyColumnIndex = table.e();
        GroupInfoRealmProxyInterface proxy = (GroupInfoRealmProxyInterface) object;
        String primaryKeyValue = proxy.realmGet$groupJid();
        long rowIndex = -1;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
        }
        // Lookups report no match as -1, which is the only case that creates a row here.
        if (rowIndex == -1) {
            rowIndex = table.a(primaryKeyValue, false);
        } else {
            Table.b((Object) primaryKeyValue);
        }
        // The row is cached before any nested object is written, so a later lookup of this same
        // object in cache, for instance from a nested insert sharing the map, finds this row.
        cache.put(object, rowIndex);
        // insert skips null strings instead of writing a null, leaving those cells as table.a
        // created them; insertOrUpdate writes the null explicitly.
        String realmGet$createdBy = proxy.realmGet$createdBy();
        if (realmGet$createdBy != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdByIndex, rowIndex, realmGet$createdBy, false);
        }
        // Primitive fields have no null state in the object, so they are written every time.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCreatedOnServerIndex, rowIndex, proxy.realmGet$isCreatedOnServer(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, proxy.realmGet$id(), false);
        String realmGet$groupName = proxy.realmGet$groupName();
        if (realmGet$groupName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupNameIndex, rowIndex, realmGet$groupName, false);
        }
        String realmGet$description = proxy.realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
        }
        String realmGet$picture = proxy.realmGet$picture();
        if (realmGet$picture != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pictureIndex, rowIndex, realmGet$picture, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.companyIdIndex, rowIndex, proxy.realmGet$companyId(), false);
        CreatedAt createdAtObj = proxy.realmGet$createdAt();
        // A CreatedAt already in cache reuses its row index; otherwise it is inserted first and
        // the returned row index is linked. A null createdAt sets no link at all.
        if (createdAtObj != null) {
            Long cacheCreatedAt = cache.get(createdAtObj);
            if (cacheCreatedAt == null) {
                cacheCreatedAt = CreatedAtRealmProxy.insert(realm, createdAtObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.createdAtIndex, rowIndex, cacheCreatedAt, false);
        }
        // Group users are appended to the row's link list in list order, each inserted first
        // unless cache already holds its row. insert never clears the list beforehand, unlike
        // insertOrUpdate.
        RealmList<GroupUser> groupUsersList = proxy.realmGet$groupUsers();
        if (groupUsersList != null) {
            long groupUsersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.groupUsersIndex, rowIndex);
            for (GroupUser groupUsersItem : groupUsersList) {
                Long cacheItemIndexgroupUsers = cache.get(groupUsersItem);
                if (cacheItemIndexgroupUsers == null) {
                    cacheItemIndexgroupUsers = GroupUserRealmProxy.insert(realm, groupUsersItem, cache);
                }
                LinkView.nativeAdd(groupUsersNativeLinkViewPtr, cacheItemIndexgroupUsers);
            }
        }
        String realmGet$profilePicture = proxy.realmGet$profilePicture();
        if (realmGet$profilePicture != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.profilePictureIndex, rowIndex, realmGet$profilePicture, false);
        }
        String realmGet$profilePictureThumb = proxy.realmGet$profilePictureThumb();
        if (realmGet$profilePictureThumb != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.profilePictureThumbIndex, rowIndex, realmGet$profilePictureThumb, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, column indices and primary-key column are looked up once
     * for all objects. Objects already in cache are skipped entirely, so one appearing twice in
     * the iterator is written once, and managed objects of realm only have their row index
     * recorded.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.c(GroupInfo.class);
        long tableNativePtr = table.getNativePtr();
        GroupInfoColumnInfo columnInfo = (GroupInfoColumnInfo) realm.f_3.d(GroupInfo.class);
        long primaryKeyColumnIndex = table.e();
        GroupInfo object = null;
        while (objects.hasNext()) {
            object = (GroupInfo) objects.next();
            if(!cache.containsKey(object)) {
                // The same managed-object test as the single insert; the row index goes into cache
                // so later nested lookups for this object find it.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
                    cache.put(object, ((RealmObjectProxy) object).b().b().c());
                    continue;
                }
                GroupInfoRealmProxyInterface proxy = (GroupInfoRealmProxyInterface) object;
                String primaryKeyValue = proxy.realmGet$groupJid();
                long rowIndex = -1;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1) {
                    rowIndex = table.a(primaryKeyValue, false);
                } else {
                    Table.b((Object) primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$createdBy = proxy.realmGet$createdBy();
                if (realmGet$createdBy != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.createdByIndex, rowIndex, realmGet$createdBy, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCreatedOnServerIndex, rowIndex, proxy.realmGet$isCreatedOnServer(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, proxy.realmGet$id(), false);
                String realmGet$groupName = proxy.realmGet$groupName();
                if (realmGet$groupName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupNameIndex, rowIndex, realmGet$groupName, false);
                }
                String realmGet$description = proxy.realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
                }
                String realmGet$picture = proxy.realmGet$picture();
                if (realmGet$picture != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pictureIndex, rowIndex, realmGet$picture, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.companyIdIndex, rowIndex, proxy.realmGet$companyId(), false);
                CreatedAt createdAtObj = proxy.realmGet$createdAt();
                if (createdAtObj != null) {
                    Long cacheCreatedAt = cache.get(createdAtObj);
                    if (cacheCreatedAt == null) {
                        cacheCreatedAt = CreatedAtRealmProxy.insert(realm, createdAtObj, cache);
                    }
                    // This variant links createdAt through table.b(...) rather than
                    // Table.nativeSetLink, with the same column, row and target row index.
                    table.b(columnInfo.createdAtIndex, rowIndex, cacheCreatedAt, false);
                }
                RealmList<GroupUser> groupUsersList = proxy.realmGet$groupUsers();
                if (groupUsersList != null) {
                    long groupUsersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.groupUsersIndex, rowIndex);
                    for (GroupUser groupUsersItem : groupUsersList) {
                        Long cacheItemIndexgroupUsers = cache.get(groupUsersItem);
                        if (cacheItemIndexgroupUsers == null) {
                            cacheItemIndexgroupUsers = GroupUserRealmProxy.insert(realm, groupUsersItem, cache);
                        }
                        LinkView.nativeAdd(groupUsersNativeLinkViewPtr, cacheItemIndexgroupUsers);
                    }
                }
                String realmGet$profilePicture = proxy.realmGet$profilePicture();
                if (realmGet$profilePicture != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.profilePictureIndex, rowIndex, realmGet$profilePicture, false);
                }
                String realmGet$profilePictureThumb = proxy.realmGet$profilePictureThumb();
                if (realmGet$profilePictureThumb != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.profilePictureThumbIndex, rowIndex, realmGet$profilePictureThumb, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row found by groupJid is reused and overwritten: null strings are written
     * as nulls, a null createdAt clears the link with nativeNullifyLink, and the groupUsers list
     * is emptied before refilling, so every column ends up matching the object. Nested objects go
     * through their own insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, GroupInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
            return ((RealmObjectProxy) object).b().b().c();
        }
        Table table = realm.c(GroupInfo.class);
        long tableNativePtr = table.getNativePtr();
        GroupInfoColumnInfo columnInfo = (GroupInfoColumnInfo) realm.f_3.d(GroupInfo.class);
        long primaryKeyColumnIndex = table.e();
        GroupInfoRealmProxyInterface proxy = (GroupInfoRealmProxyInterface) object;
        String primaryKeyValue = proxy.realmGet$groupJid();
        long rowIndex = -1;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
        }
        // There is no branch for a found row here; its cells are simply written over.
        if (rowIndex == -1) {
            rowIndex = table.a(primaryKeyValue, false);
        }
        cache.put(object, rowIndex);
        String realmGet$createdBy = proxy.realmGet$createdBy();
        if (realmGet$createdBy != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdByIndex, rowIndex, realmGet$createdBy, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createdByIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCreatedOnServerIndex, rowIndex, proxy.realmGet$isCreatedOnServer(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, proxy.realmGet$id(), false);
        String realmGet$groupName = proxy.realmGet$groupName();
        if (realmGet$groupName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupNameIndex, rowIndex, realmGet$groupName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.groupNameIndex, rowIndex, false);
        }
        String realmGet$description = proxy.realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
        }
        String realmGet$picture = proxy.realmGet$picture();
        if (realmGet$picture != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pictureIndex, rowIndex, realmGet$picture, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pictureIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.companyIdIndex, rowIndex, proxy.realmGet$companyId(), false);
        CreatedAt createdAtObj = proxy.realmGet$createdAt();
        if (createdAtObj != null) {
            Long cacheCreatedAt = cache.get(createdAtObj);
            if (cacheCreatedAt == null) {
                cacheCreatedAt = CreatedAtRealmProxy.insertOrUpdate(realm, createdAtObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.createdAtIndex, rowIndex, cacheCreatedAt, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.createdAtIndex, rowIndex);
        }
        // nativeClear runs even when the source list is null, so that case leaves an empty list.
        // Example: a stored row with three group users and a source object with one ends with just
        // that one.
        long groupUsersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.groupUsersIndex, rowIndex);
        LinkView.nativeClear(groupUsersNativeLinkViewPtr);
        RealmList<GroupUser> groupUsersList = proxy.realmGet$groupUsers();
        if (groupUsersList != null) {
            for (GroupUser groupUsersItem : groupUsersList) {
                Long cacheItemIndexgroupUsers = cache.get(groupUsersItem);
                if (cacheItemIndexgroupUsers == null) {
                    cacheItemIndexgroupUsers = GroupUserRealmProxy.insertOrUpdate(realm, groupUsersItem, cache);
                }
                LinkView.nativeAdd(groupUsersNativeLinkViewPtr, cacheItemIndexgroupUsers);
            }
        }
        String realmGet$profilePicture = proxy.realmGet$profilePicture();
        if (realmGet$profilePicture != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.profilePictureIndex, rowIndex, realmGet$profilePicture, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.profilePictureIndex, rowIndex, false);
        }
        String realmGet$profilePictureThumb = proxy.realmGet$profilePictureThumb();
        if (realmGet$profilePictureThumb != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.profilePictureThumbIndex, rowIndex, realmGet$profilePictureThumb, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.profilePictureThumbIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same skip rules as the batch insert: objects already
     * in cache are not written again, and managed objects of realm only record their row index.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.c(GroupInfo.class);
        long tableNativePtr = table.getNativePtr();
        GroupInfoColumnInfo columnInfo = (GroupInfoColumnInfo) realm.f_3.d(GroupInfo.class);
        long primaryKeyColumnIndex = table.e();
        GroupInfo object = null;
        while (objects.hasNext()) {
            object = (GroupInfo) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
                    cache.put(object, ((RealmObjectProxy) object).b().b().c());
                    continue;
                }
                GroupInfoRealmProxyInterface proxy = (GroupInfoRealmProxyInterface) object;
                String primaryKeyValue = proxy.realmGet$groupJid();
                long rowIndex = -1;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1) {
                    rowIndex = table.a(primaryKeyValue, false);
                }
                cache.put(object, rowIndex);
                String realmGet$createdBy = proxy.realmGet$createdBy();
                if (realmGet$createdBy != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.createdByIndex, rowIndex, realmGet$createdBy, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.createdByIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCreatedOnServerIndex, rowIndex, proxy.realmGet$isCreatedOnServer(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, proxy.realmGet$id(), false);
                String realmGet$groupName = proxy.realmGet$groupName();
                if (realmGet$groupName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupNameIndex, rowIndex, realmGet$groupName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.groupNameIndex, rowIndex, false);
                }
                String realmGet$description = proxy.realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
                }
                String realmGet$picture = proxy.realmGet$picture();
                if (realmGet$picture != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pictureIndex, rowIndex, realmGet$picture, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.pictureIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.companyIdIndex, rowIndex, proxy.realmGet$companyId(), false);
                CreatedAt createdAtObj = proxy.realmGet$createdAt();
                if (createdAtObj != null) {
                    Long cacheCreatedAt = cache.get(createdAtObj);
                    if (cacheCreatedAt == null) {
                        cacheCreatedAt = CreatedAtRealmProxy.insertOrUpdate(realm, createdAtObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.createdAtIndex, rowIndex, cacheCreatedAt, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.createdAtIndex, rowIndex);
                }
                // The same clear-then-append as the single insertOrUpdate, done for each object in
                // turn.
                long groupUsersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.groupUsersIndex, rowIndex);
                LinkView.nativeClear(groupUsersNativeLinkViewPtr);
                RealmList<GroupUser> groupUsersList = proxy.realmGet$groupUsers();
                if (groupUsersList != null) {
                    for (GroupUser groupUsersItem : groupUsersList) {
                        Long cacheItemIndexgroupUsers = cache.get(groupUsersItem);
                        if (cacheItemIndexgroupUsers == null) {
                            cacheItemIndexgroupUsers = GroupUserRealmProxy.insertOrUpdate(realm, groupUsersItem, cache);
                        }
                        LinkView.nativeAdd(groupUsersNativeLinkViewPtr, cacheItemIndexgroupUsers);
                    }
                }
                String realmGet$profilePicture = proxy.realmGet$profilePicture();
                if (realmGet$profilePicture != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.profilePictureIndex, rowIndex, realmGet$profilePicture, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.profilePictureIndex, rowIndex, false);
                }
                String realmGet$profilePictureThumb = proxy.realmGet$profilePictureThumb();
                if (realmGet$profilePictureThumb != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.profilePictureThumbIndex, rowIndex, realmGet$profilePictureThumb, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.profilePictureThumbIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed object and its links into plain GroupInfo objects, following links at most
     * maxDepth levels deep. Returns null for a null input or once currentDepth exceeds maxDepth.
     * cache maps each source to its copy and the depth it was made at, so shared and cyclic
     * references end up as one copy.
     */
    public static GroupInfo createDetachedCopy(GroupInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        GroupInfo unmanagedObject;
        if (cachedObject != null) {
            // A copy made at the same or a shallower depth is reused as is; one made deeper is
            // refilled at this depth so more levels get copied. Example: an object first reached
            // at depth 3 and again at depth 1 gives 1 >= 3 false, so it is refilled and its
            // recorded depth becomes 1.
            if (currentDepth >= cachedObject.a) {
                return (GroupInfo) cachedObject.b;
            }
            unmanagedObject = (GroupInfo) cachedObject.b;
            cachedObject.a = currentDepth;
        } else {
            unmanagedObject = new GroupInfo();
            // New copies are registered in cache before their fields are filled, so a cycle
            // leading back to realmObject returns this copy instead of recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        GroupInfoRealmProxyInterface unmanagedCopy = (GroupInfoRealmProxyInterface) unmanagedObject;
        GroupInfoRealmProxyInterface realmSource = (GroupInfoRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$createdBy(realmSource.realmGet$createdBy());
        unmanagedCopy.realmSet$isCreatedOnServer(realmSource.realmGet$isCreatedOnServer());
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$groupJid(realmSource.realmGet$groupJid());
        unmanagedCopy.realmSet$groupName(realmSource.realmGet$groupName());
        unmanagedCopy.realmSet$description(realmSource.realmGet$description());
        unmanagedCopy.realmSet$picture(realmSource.realmGet$picture());
        unmanagedCopy.realmSet$companyId(realmSource.realmGet$companyId());
        // Deep copy of createdAt
        unmanagedCopy.realmSet$createdAt(CreatedAtRealmProxy.createDetachedCopy(realmSource.realmGet$createdAt(), currentDepth + 1, maxDepth, cache));

        // Deep copy of groupUsers
        if (currentDepth == maxDepth) {
            // At maxDepth the list is not followed and groupUsers becomes null rather than an
            // empty list. Example: maxDepth 0 gives the root a null list; maxDepth 1 gives it one
            // copy per group user, each made at depth 1.
            unmanagedCopy.realmSet$groupUsers(null);
        } else {
            RealmList<GroupUser> managedgroupUsersList = realmSource.realmGet$groupUsers();
            RealmList<GroupUser> unmanagedgroupUsersList = new RealmList<>();
            // The empty list is attached before it is filled; items are then added in source
            // order.
            unmanagedCopy.realmSet$groupUsers(unmanagedgroupUsersList);
            int nextDepth = currentDepth + 1;
            int size = managedgroupUsersList.size();
            for (int i = 0; i < size; i++) {
                // Items are copied through GroupUserRealmProxy at nextDepth with the same cache,
                // and whatever that returns, null included, is added.
                GroupUser item = GroupUserRealmProxy.createDetachedCopy(managedgroupUsersList.b(i), nextDepth, maxDepth, cache);
                unmanagedgroupUsersList.a(item);
            }
        }

        unmanagedCopy.realmSet$profilePicture(realmSource.realmGet$profilePicture());
        unmanagedCopy.realmSet$profilePictureThumb(realmSource.realmGet$profilePictureThumb());
        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed row with newObject's values and returns realmObject. groupJid
     * is skipped because the row was found by that key and its setter throws on this proxy outside
     * the f() path. Nested objects reuse cache hits, else go through copyOrUpdate with update
     * true.
     */
    static GroupInfo update(Realm realm, GroupInfo realmObject, GroupInfo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        GroupInfoRealmProxyInterface realmObjectTarget = (GroupInfoRealmProxyInterface) realmObject;
        GroupInfoRealmProxyInterface realmObjectSource = (GroupInfoRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$createdBy(realmObjectSource.realmGet$createdBy());
        realmObjectTarget.realmSet$isCreatedOnServer(realmObjectSource.realmGet$isCreatedOnServer());
        realmObjectTarget.realmSet$id(realmObjectSource.realmGet$id());
        realmObjectTarget.realmSet$groupName(realmObjectSource.realmGet$groupName());
        realmObjectTarget.realmSet$description(realmObjectSource.realmGet$description());
        realmObjectTarget.realmSet$picture(realmObjectSource.realmGet$picture());
        realmObjectTarget.realmSet$companyId(realmObjectSource.realmGet$companyId());
        CreatedAt createdAtObj = realmObjectSource.realmGet$createdAt();
        if (createdAtObj != null) {
            CreatedAt cachecreatedAt = (CreatedAt) cache.get(createdAtObj);
            if (cachecreatedAt != null) {
                realmObjectTarget.realmSet$createdAt(cachecreatedAt);
            } else {
                realmObjectTarget.realmSet$createdAt(CreatedAtRealmProxy.copyOrUpdate(realm, createdAtObj, true, cache));
            }
        } else {
            // A null createdAt in the source removes the link on the stored row rather than
            // keeping the old one.
            realmObjectTarget.realmSet$createdAt(null);
        }
        RealmList<GroupUser> groupUsersList = realmObjectSource.realmGet$groupUsers();
        RealmList<GroupUser> groupUsersRealmList = realmObjectTarget.realmGet$groupUsers();
        // The managed list is cleared before refilling, so it ends with only newObject's group
        // users in source order; a null source list leaves it empty.
        groupUsersRealmList.clear();
        if (groupUsersList != null) {
            for (int i = 0; i < groupUsersList.size(); i++) {
                GroupUser groupUsersItem = groupUsersList.b(i);
                GroupUser cachegroupUsers = (GroupUser) cache.get(groupUsersItem);
                if (cachegroupUsers != null) {
                    groupUsersRealmList.a(cachegroupUsers);
                } else {
                    groupUsersRealmList.a(GroupUserRealmProxy.copyOrUpdate(realm, groupUsersList.b(i), true, cache));
                }
            }
        }
        realmObjectTarget.realmSet$profilePicture(realmObjectSource.realmGet$profilePicture());
        realmObjectTarget.realmSet$profilePictureThumb(realmObjectSource.realmGet$profilePictureThumb());
        return realmObject;
    }

    /**
     * Two proxies are equal when they have the same class, the same realm g() string, the same
     * table name and the same row index, so two proxy objects for one row compare equal. A plain
     * GroupInfo never equals a proxy because of the getClass test.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupInfoRealmProxy aGroupInfo = (GroupInfoRealmProxy)o;

        String path = proxyState.a().g();
        String otherPath = aGroupInfo.proxyState.a().g();
        // Null-safe comparison: two null strings count as equal, and one null against a string
        // does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().j();
        String otherTableName = aGroupInfo.proxyState.b().b().j();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.b().c() != aGroupInfo.proxyState.b().c()) return false;

        return true;
    }

    /**
     * Combines the same three values as equals, so equal proxies hash alike. Example: null g()
     * string, null table name and row index 5 give 31*17 = 527, then 31*527 = 16337, then 31*16337
     * + 5 = 506452.
     */
    @Override
    public int hashCode() {
        String path = proxyState.a().g();
        String tableName = proxyState.b().b().j();
        long rowIndex = proxyState.b().c();

        int result = 17;
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The shift and xor fold both 32-bit halves of the row index into the int, so indices
        // differing only in their high half still hash differently.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Returns "Invalid object" before any getter runs when the proxy is not valid. Links are
     * summarized rather than printed: createdAt as the word CreatedAt or null, groupUsers as its
     * size, e.g. RealmList<GroupUser>[3].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("GroupInfo = proxy[");
        stringBuilder.append("{createdBy:");
        stringBuilder.append(realmGet$createdBy() != null ? realmGet$createdBy() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCreatedOnServer:");
        stringBuilder.append(realmGet$isCreatedOnServer());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupJid:");
        stringBuilder.append(realmGet$groupJid() != null ? realmGet$groupJid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupName:");
        stringBuilder.append(realmGet$groupName() != null ? realmGet$groupName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{picture:");
        stringBuilder.append(realmGet$picture() != null ? realmGet$picture() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{companyId:");
        stringBuilder.append(realmGet$companyId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdAt:");
        stringBuilder.append(realmGet$createdAt() != null ? "CreatedAt" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupUsers:");
        stringBuilder.append("RealmList<GroupUser>[").append(realmGet$groupUsers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{profilePicture:");
        stringBuilder.append(realmGet$profilePicture() != null ? realmGet$profilePicture() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{profilePictureThumb:");
        stringBuilder.append(realmGet$profilePictureThumb() != null ? realmGet$profilePictureThumb() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * The name checked by validateTable: the class name with the class_ prefix.
     */
    public static String getTableName() {
        return "class_GroupInfo";
    }

    /**
     * Builds or updates a managed GroupInfo from a JSONObject. With update true it first looks for
     * a row by groupJid and wraps it; otherwise, or when none is found, it creates a row, which
     * needs the groupJid key (a JSON null counts) and throws IllegalArgumentException without it.
     * Only keys present in the JSON are applied, so absent keys leave stored values as they were.
     */
    @SuppressWarnings("cast")
    public static GroupInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Sized for the two link fields, createdAt and groupUsers, that can end up in it.
        final List<String> excludeFields = new ArrayList<>(2);
        GroupInfo obj = null;
        if (update) {
            Table table = realm.c(GroupInfo.class);
            long pkColumnIndex = table.e();
            long rowIndex = -1L;
            // A JSON null key looks for a row with a null key through table.k; a string key goes
            // through table.a(column, key). -1 means no row.
            if (json.isNull("groupJid")) {
                rowIndex = table.k(pkColumnIndex);
            } else {
                rowIndex = table.a(pkColumnIndex, json.getString("groupJid"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.g.get();
                try {
                    // The context is filled just before construction because the new proxy's a()
                    // reads it; the finally block calls f() on it even when construction throws.
                    objectContext.a(realm, table.f(rowIndex), realm.f_3.d(GroupInfo.class), false, Collections.<String> emptyList());
                    obj = new GroupInfoRealmProxy();
                } finally {
                    objectContext.f();
                }
            }
        }
        if (obj == null) {
            // Link fields present in the JSON go into excludeFields, which realm.a(...) receives
            // with the new row; both are then set from the JSON further down.
            if (json.has("createdAt")) {
                excludeFields.add("createdAt");
            }
            if (json.has("groupUsers")) {
                excludeFields.add("groupUsers");
            }
            if (json.has("groupJid")) {
                if (json.isNull("groupJid")) {
                    obj = (GroupInfoRealmProxy) realm.a(GroupInfo.class, null, true, excludeFields);
                } else {
                    obj = (GroupInfoRealmProxy) realm.a(GroupInfo.class, json.getString("groupJid"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'groupJid'.");
            }
        }
        // Each field is guarded by has(), so absent keys never touch the object, while a present
        // JSON null clears a nullable field.
        if (json.has("createdBy")) {
            if (json.isNull("createdBy")) {
                ((GroupInfoRealmProxyInterface) obj).realmSet$createdBy(null);
            } else {
                ((GroupInfoRealmProxyInterface) obj).realmSet$createdBy((String) json.getString("createdBy"));
            }
        }
        if (json.has("isCreatedOnServer")) {
            if (json.isNull("isCreatedOnServer")) {
                // A JSON null for a boolean or int field throws IllegalArgumentException; the row
                // already exists at this point, and fields applied before the throw stay written.
                throw new IllegalArgumentException("Trying to set non-nullable field 'isCreatedOnServer' to null.");
            } else {
                ((GroupInfoRealmProxyInterface) obj).realmSet$isCreatedOnServer((boolean) json.getBoolean("isCreatedOnServer"));
            }
        }
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            } else {
                ((GroupInfoRealmProxyInterface) obj).realmSet$id((int) json.getInt("id"));
            }
        }
        if (json.has("groupName")) {
            if (json.isNull("groupName")) {
                ((GroupInfoRealmProxyInterface) obj).realmSet$groupName(null);
            } else {
                ((GroupInfoRealmProxyInterface) obj).realmSet$groupName((String) json.getString("groupName"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                ((GroupInfoRealmProxyInterface) obj).realmSet$description(null);
            } else {
                ((GroupInfoRealmProxyInterface) obj).realmSet$description((String) json.getString("description"));
            }
        }
        if (json.has("picture")) {
            if (json.isNull("picture")) {
                ((GroupInfoRealmProxyInterface) obj).realmSet$picture(null);
            } else {
                ((GroupInfoRealmProxyInterface) obj).realmSet$picture((String) json.getString("picture"));
            }
        }
        if (json.has("companyId")) {
            if (json.isNull("companyId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'companyId' to null.");
            } else {
                ((GroupInfoRealmProxyInterface) obj).realmSet$companyId((int) json.getInt("companyId"));
            }
        }
        if (json.has("createdAt")) {
            if (json.isNull("createdAt")) {
                ((GroupInfoRealmProxyInterface) obj).realmSet$createdAt(null);
            } else {
                // Nested objects are built recursively with the same update flag as this call.
                CreatedAt createdAtObj = CreatedAtRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("createdAt"), update);
                ((GroupInfoRealmProxyInterface) obj).realmSet$createdAt(createdAtObj);
            }
        }
        if (json.has("groupUsers")) {
            // A JSON null for groupUsers goes to realmSet$groupUsers(null), which runs links.a()
            // and then adds nothing.
            if (json.isNull("groupUsers")) {
                ((GroupInfoRealmProxyInterface) obj).realmSet$groupUsers(null);
            } else {
                ((GroupInfoRealmProxyInterface) obj).realmGet$groupUsers().clear();
                // The existing list is cleared just above, so afterwards it holds exactly the
                // array's items in array order; an empty array leaves it empty.
                JSONArray array = json.getJSONArray("groupUsers");
                for (int i = 0; i < array.length(); i++) {
                    GroupUser item = GroupUserRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((GroupInfoRealmProxyInterface) obj).realmGet$groupUsers().a(item);
                }
            }
        }
        if (json.has("profilePicture")) {
            if (json.isNull("profilePicture")) {
                ((GroupInfoRealmProxyInterface) obj).realmSet$profilePicture(null);
            } else {
                ((GroupInfoRealmProxyInterface) obj).realmSet$profilePicture((String) json.getString("profilePicture"));
            }
        }
        if (json.has("profilePictureThumb")) {
            if (json.isNull("profilePictureThumb")) {
                ((GroupInfoRealmProxyInterface) obj).realmSet$profilePictureThumb(null);
            } else {
                ((GroupInfoRealmProxyInterface) obj).realmSet$profilePictureThumb((String) json.getString("profilePictureThumb"));
            }
        }
        return obj;
    }

    /**
     * Streaming variant: reads one JSON object into a plain GroupInfo and only at the end passes
     * it to realm.a(obj), never looking up an existing row. Unknown names are skipped with
     * skipValue. groupJid must appear, but a null value for it counts.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static GroupInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        GroupInfo obj = new GroupInfo();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("createdBy")) {
                // A JSON null is consumed with skipValue so the reader stands at the next name
                // before the loop continues.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((GroupInfoRealmProxyInterface) obj).realmSet$createdBy(null);
                } else {
                    ((GroupInfoRealmProxyInterface) obj).realmSet$createdBy((String) reader.nextString());
                }
            } else if (name.equals("isCreatedOnServer")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // A null for a boolean or int field throws; for example
                    // {"groupJid":"g","id":null} fails when id is reached.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isCreatedOnServer' to null.");
                } else {
                    ((GroupInfoRealmProxyInterface) obj).realmSet$isCreatedOnServer((boolean) reader.nextBoolean());
                }
            } else if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    ((GroupInfoRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
            } else if (name.equals("groupJid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((GroupInfoRealmProxyInterface) obj).realmSet$groupJid(null);
                } else {
                    ((GroupInfoRealmProxyInterface) obj).realmSet$groupJid((String) reader.nextString());
                }
                // Set for a null value as well as a string, so only a missing name fails the check
                // after the loop.
                jsonHasPrimaryKey = true;
            } else if (name.equals("groupName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((GroupInfoRealmProxyInterface) obj).realmSet$groupName(null);
                } else {
                    ((GroupInfoRealmProxyInterface) obj).realmSet$groupName((String) reader.nextString());
                }
            } else if (name.equals("description")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((GroupInfoRealmProxyInterface) obj).realmSet$description(null);
                } else {
                    ((GroupInfoRealmProxyInterface) obj).realmSet$description((String) reader.nextString());
                }
            } else if (name.equals("picture")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((GroupInfoRealmProxyInterface) obj).realmSet$picture(null);
                } else {
                    ((GroupInfoRealmProxyInterface) obj).realmSet$picture((String) reader.nextString());
                }
            } else if (name.equals("companyId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'companyId' to null.");
                } else {
                    ((GroupInfoRealmProxyInterface) obj).realmSet$companyId((int) reader.nextInt());
                }
            } else if (name.equals("createdAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((GroupInfoRealmProxyInterface) obj).realmSet$createdAt(null);
                } else {
                    CreatedAt createdAtObj = CreatedAtRealmProxy.createUsingJsonStream(realm, reader);
                    ((GroupInfoRealmProxyInterface) obj).realmSet$createdAt(createdAtObj);
                }
            } else if (name.equals("groupUsers")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((GroupInfoRealmProxyInterface) obj).realmSet$groupUsers(null);
                } else {
                    ((GroupInfoRealmProxyInterface) obj).realmSet$groupUsers(new RealmList<GroupUser>());
                    // The list is attached just above and each parsed GroupUser is appended to it
                    // in stream order.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        GroupUser item = GroupUserRealmProxy.createUsingJsonStream(realm, reader);
                        ((GroupInfoRealmProxyInterface) obj).realmGet$groupUsers().a(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("profilePicture")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((GroupInfoRealmProxyInterface) obj).realmSet$profilePicture(null);
                } else {
                    ((GroupInfoRealmProxyInterface) obj).realmSet$profilePicture((String) reader.nextString());
                }
            } else if (name.equals("profilePictureThumb")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((GroupInfoRealmProxyInterface) obj).realmSet$profilePictureThumb(null);
                } else {
                    ((GroupInfoRealmProxyInterface) obj).realmSet$profilePictureThumb((String) reader.nextString());
                }
            } else {
                // Names this class does not know, including any nested value they carry, are
                // skipped.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The check runs only after the whole object has been read, so a missing key is reported
        // after all other fields were parsed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'groupJid'.");
        }
        return realm.a(obj);
    }

    /**
     * Returns a managed GroupInfo for object. Objects from a realm whose c field differs from
     * realm.c throw; managed objects with the same g() string come back unchanged; cached ones
     * return their cached proxy. With update true a row found by groupJid is wrapped, cached and
     * overwritten by update(); otherwise copy() creates a new row.
     */
    public static GroupInfo copyOrUpdate(Realm realm, GroupInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
            return object;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.g.get();
        // The cache lookup comes after the two realm checks, so a managed object of realm returns
        // as is even if cache holds something for it.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (GroupInfo) cachedRealmObject;
        }
        GroupInfo realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.c(GroupInfo.class);
            long pkColumnIndex = table.e();
            String value = ((GroupInfoRealmProxyInterface) object).realmGet$groupJid();
            long rowIndex = -1L;
            if (value == null) {
                rowIndex = table.k(pkColumnIndex);
            } else {
                rowIndex = table.a(pkColumnIndex, value);
            }
            // A missing row turns update mode off for this object only; copy still receives the
            // original update flag and passes it on to nested objects.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    context.a(realm, table.f(rowIndex), realm.f_3.d(GroupInfo.class), false, Collections.<String> emptyList());
                    realmObject = new GroupInfoRealmProxy();
                    // Cached before update() runs, so nested references leading back to object
                    // resolve to this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    context.f();
                }
            }
        }
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by newObject's groupJid and fills every other field from it; nested
     * objects reuse cache hits or go through copyOrUpdate with the same update flag.
     */
    public static GroupInfo copy(Realm realm, GroupInfo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (GroupInfo) cachedRealmObject;
        }
        GroupInfoRealmProxyInterface realmObjectSource = (GroupInfoRealmProxyInterface) newObject;
        GroupInfo realmObject = realm.a(GroupInfo.class, realmObjectSource.realmGet$groupJid(), false, Collections.<String>emptyList());
        // Cached right after creation and before any nested copy, so a cycle back to newObject
        // returns this row instead of creating a second one with the same key.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        GroupInfoRealmProxyInterface realmObjectCopy = (GroupInfoRealmProxyInterface) realmObject;
        realmObjectCopy.realmSet$createdBy(realmObjectSource.realmGet$createdBy());
        realmObjectCopy.realmSet$isCreatedOnServer(realmObjectSource.realmGet$isCreatedOnServer());
        realmObjectCopy.realmSet$id(realmObjectSource.realmGet$id());
        realmObjectCopy.realmSet$groupName(realmObjectSource.realmGet$groupName());
        realmObjectCopy.realmSet$description(realmObjectSource.realmGet$description());
        realmObjectCopy.realmSet$picture(realmObjectSource.realmGet$picture());
        realmObjectCopy.realmSet$companyId(realmObjectSource.realmGet$companyId());
        CreatedAt createdAtObj = realmObjectSource.realmGet$createdAt();
        if (createdAtObj != null) {
            CreatedAt cachecreatedAt = (CreatedAt) cache.get(createdAtObj);
            if (cachecreatedAt != null) {
                realmObjectCopy.realmSet$createdAt(cachecreatedAt);
            } else {
                realmObjectCopy.realmSet$createdAt(CreatedAtRealmProxy.copyOrUpdate(realm, createdAtObj, update, cache));
            }
        } else {
            realmObjectCopy.realmSet$createdAt(null);
        }
        RealmList<GroupUser> groupUsersList = realmObjectSource.realmGet$groupUsers();
        // A null source list leaves the new row's list as created; otherwise items are appended in
        // source order.
        if (groupUsersList != null) {
            RealmList<GroupUser> groupUsersRealmList = realmObjectCopy.realmGet$groupUsers();
            for (int i = 0; i < groupUsersList.size(); i++) {
                GroupUser groupUsersItem = groupUsersList.b(i);
                GroupUser cachegroupUsers = (GroupUser) cache.get(groupUsersItem);
                if (cachegroupUsers != null) {
                    groupUsersRealmList.a(cachegroupUsers);
                } else {
                    groupUsersRealmList.a(GroupUserRealmProxy.copyOrUpdate(realm, groupUsersList.b(i), update, cache));
                }
            }
        }
        realmObjectCopy.realmSet$profilePicture(realmObjectSource.realmGet$profilePicture());
        realmObjectCopy.realmSet$profilePictureThumb(realmObjectSource.realmGet$profilePictureThumb());
        return realmObject;
    }
}
