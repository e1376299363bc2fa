/*
 * Maps the BroadcastDetails model onto the Realm table class_BroadcastDetails. That table has nine
 * columns, including a string primary key, a list of BroadcastUsers and links to a
 * BroadcastMessage and a CreatedAt. Instance accessors read and write the row held by proxyState,
 * using column indexes cached in a BroadcastDetailsColumnInfo; a() must have filled both before
 * any accessor runs. Static helpers build the schema, check an existing table against it, build
 * objects from a JSONObject or a JsonReader stream, copy or bulk-insert objects, and make detached
 * copies. Nested models are handed to the matching proxies, with identity maps passed down so
 * objects already handled are reused.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.taltatro.securemessengerr.chat.broadcastchatobject.BroadcastMessage;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastDetails;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastUsers;
import com.taltatro.securemessengerr.network.response.group.CreatedAt;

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

public class BroadcastDetailsRealmProxy extends BroadcastDetails
    implements RealmObjectProxy, BroadcastDetailsRealmProxyInterface {

  /**
   * Holds one table column index per model field. The table constructor looks each index up by
   * name and declared type. The copy constructor and copy(ColumnInfo, ColumnInfo) clone the
   * indexes into another instance.
   */
  static final class BroadcastDetailsColumnInfo extends ColumnInfo {
    /**
     * Index of the string primary-key column. validateTable compares it with the table's primary
     * key column and uses it for the nullability check.
     */
    long idIndex;
    long broadcastNameIndex;
    long companyIdIndex;
    long ownerIndex;
    /**
     * Index of the list column whose link view holds the row positions of the linked
     * BroadcastUsers rows.
     */
    long broadcastUsersIndex;
    long latestTimeStampIndex;
    /**
     * Index of the single-object link column to a BroadcastMessage row; createdAtIndex below is
     * the same kind of column for CreatedAt.
     */
    long lastBroadcastMsgIndex;
    long isSyncedIndex;
    long createdAtIndex;

    BroadcastDetailsColumnInfo(SharedRealm realm, Table table) {
      // The 9 passed to super matches the nine addColumnDetails calls below and the column count
      // validateTable demands. Adding a field means changing all three together, along with
      // FIELD_NAMES and createRealmObjectSchema.
      super(9);
      this.idIndex = addColumnDetails(table, "id", RealmFieldType.STRING);
      this.broadcastNameIndex = addColumnDetails(table, "broadcastName", RealmFieldType.STRING);
      this.companyIdIndex = addColumnDetails(table, "companyId", RealmFieldType.INTEGER);
      this.ownerIndex = addColumnDetails(table, "owner", RealmFieldType.INTEGER);
      this.broadcastUsersIndex = addColumnDetails(table, "broadcastUsers", RealmFieldType.LIST);
      this.latestTimeStampIndex = addColumnDetails(table, "latestTimeStamp", RealmFieldType.INTEGER);
      this.lastBroadcastMsgIndex = addColumnDetails(table, "lastBroadcastMsg", RealmFieldType.OBJECT);
      this.isSyncedIndex = addColumnDetails(table, "isSynced", RealmFieldType.BOOLEAN);
      this.createdAtIndex = addColumnDetails(table, "createdAt", RealmFieldType.OBJECT);
    }

    /**
     * Copy constructor behind copy(boolean). The base takes src and the mutable flag, then
     * copy(src, this) fills the index fields declared only in this subclass.
     */
    BroadcastDetailsColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
      return new BroadcastDetailsColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      // Both arguments are cast to this subclass, so any other ColumnInfo subtype fails here with
      // ClassCastException before anything is copied.
      final BroadcastDetailsColumnInfo src = (BroadcastDetailsColumnInfo) rawSrc;
      final BroadcastDetailsColumnInfo dst = (BroadcastDetailsColumnInfo) rawDst;
      dst.idIndex = src.idIndex;
      dst.broadcastNameIndex = src.broadcastNameIndex;
      dst.companyIdIndex = src.companyIdIndex;
      dst.ownerIndex = src.ownerIndex;
      dst.broadcastUsersIndex = src.broadcastUsersIndex;
      dst.latestTimeStampIndex = src.latestTimeStampIndex;
      dst.lastBroadcastMsgIndex = src.lastBroadcastMsgIndex;
      dst.isSyncedIndex = src.isSyncedIndex;
      dst.createdAtIndex = src.createdAtIndex;
    }
  }

  /**
   * Field names in the same order the columns are registered. The list is wrapped unmodifiable, so
   * getFieldNames can return it directly without callers being able to alter it.
   */
  private static final List<String> FIELD_NAMES;

  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("id");
    fieldNames.add("broadcastName");
    fieldNames.add("companyId");
    fieldNames.add("owner");
    fieldNames.add("broadcastUsers");
    fieldNames.add("latestTimeStamp");
    fieldNames.add("lastBroadcastMsg");
    fieldNames.add("isSynced");
    fieldNames.add("createdAt");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * Set by a() from the thread's object context; every accessor reads its column indexes from
   * here.
   */
  private BroadcastDetailsColumnInfo columnInfo;
  private ProxyState<BroadcastDetails> proxyState;
  /**
   * Lazily built RealmList over the broadcastUsers link view. It is cached so repeated
   * realmGet$broadcastUsers calls return the same instance.
   */
  private RealmList<BroadcastUsers> broadcastUsersList;

  BroadcastDetailsRealmProxy() {
    proxyState.g();
  }

  /**
   * Returns at once when proxyState already exists, so a second call keeps the values from the
   * first. Otherwise it reads the thread-local BaseRealm.g context, casts its column info to this
   * class's type, and passes four of the context's values into a new ProxyState. The context must
   * hold this object's values at that moment, as createOrUpdateUsingJsonObject and copyOrUpdate
   * arrange by filling it before constructing a proxy and clearing it in finally.
   */
  @Override
  public void a() {
    if (proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.g.get();
    columnInfo = (BroadcastDetailsColumnInfo) context.c();
    proxyState = new ProxyState<>(this);
    proxyState.a(context.a());
    proxyState.a(context.b());
    proxyState.a(context.d());
    proxyState.a(context.e());
  }

  /**
   * Exposes proxyState. This class calls b().a() on other proxies to compare owning realms and
   * b().b().c() to read their row positions when linking.
   */
  @Override
  public ProxyState<?> b() {
    return proxyState;
  }

  @Override
  public String realmGet$id() {
    // Each getter, and each setter's direct path, calls proxyState.a().e() before touching the
    // row, so that call runs ahead of every column read or write.
    proxyState.a().e();
    return proxyState.b().k(columnInfo.idIndex);
  }

  @Override
  public void realmSet$id(String value) {
    if (proxyState.f()) {
      // The primary key is only written while the object is being created
      return;
    }
    proxyState.a().e();
    throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
  }

  @Override
  public String realmGet$broadcastName() {
    proxyState.a().e();
    return proxyState.b().k(columnInfo.broadcastNameIndex);
  }

  @Override
  public void realmSet$broadcastName(String value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      if (value == null) {
        row.b().a(columnInfo.broadcastNameIndex, row.c(), true);
      } else {
        row.b().a(columnInfo.broadcastNameIndex, row.c(),  value, true);
      }
      return;
    }
    proxyState.a().e();
    if (value == null) {
      proxyState.b().c(columnInfo.broadcastNameIndex);
    } else {
      proxyState.b().a(columnInfo.broadcastNameIndex,  value);
    }
  }

  @Override
  public int realmGet$companyId() {
    proxyState.a().e();
    // The stored value is narrowed with an int cast before it is returned; owner is read the same
    // way.
    return (int) proxyState.b().f(columnInfo.companyIdIndex);
  }

  @Override
  public void realmSet$companyId(int value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      row.b().a(columnInfo.companyIdIndex, row.c(), value, true);
      return;
    }
    proxyState.a().e();
    proxyState.b().a(columnInfo.companyIdIndex, value);
  }

  @Override
  public int realmGet$owner() {
    proxyState.a().e();
    return (int) proxyState.b().f(columnInfo.ownerIndex);
  }

  @Override
  public void realmSet$owner(int value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      row.b().a(columnInfo.ownerIndex, row.c(), value, true);
      return;
    }
    proxyState.a().e();
    proxyState.b().a(columnInfo.ownerIndex, value);
  }

  @Override
  public RealmList<BroadcastUsers> realmGet$broadcastUsers() {
    proxyState.a().e();
    if (broadcastUsersList != null) {
      return broadcastUsersList;
    }

    LinkView linkView = proxyState.b().n(columnInfo.broadcastUsersIndex);
    broadcastUsersList = new RealmList<BroadcastUsers>(BroadcastUsers.class, linkView, proxyState.a());
    return broadcastUsersList;
  }

  @Override
  public void realmSet$broadcastUsers(RealmList<BroadcastUsers> value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      if (proxyState.d().contains("broadcastUsers")) {
        return;
      }
      // Copy unmanaged elements into the Realm before linking them
      if (value != null && !value.d()) {
        Realm realm = (Realm) proxyState.a();
        RealmList<BroadcastUsers> realmList = new RealmList<>();
        for (BroadcastUsers item : value) {
          if (item == null || RealmObject.isManaged(item)) {
            realmList.a(item);
          } else {
            realmList.a(realm.a(item));
          }
        }
        value = realmList;
      }
    }

    // From here both paths run: the link view is cleared, then each element is checked and
    // appended.
    proxyState.a().e();
    LinkView links = proxyState.b().n(columnInfo.broadcastUsersIndex);
    // Cleared before the null check, so passing null empties the list rather than leaving the old
    // links. Example: a row linking four users set to null ends with zero.
    links.a();
    if (value == null) {
      return;
    }
    // Each element must be managed, valid and from proxyState.a()'s realm, and is checked just
    // before it is appended. An element that fails throws after the earlier elements were already
    // linked.
    for (RealmModel linkedObject : value) {
      if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
        throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
      }
      if (((RealmObjectProxy) linkedObject).b().a() != proxyState.a()) {
        throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
      }
      // Appends the element's own row position, taken from its proxyState row via b().b().c().
      links.b(((RealmObjectProxy) linkedObject).b().b().c());
    }
  }

  @Override
  public long realmGet$latestTimeStamp() {
    // Unlike the int getters, the value is returned as a long with no narrowing.
    proxyState.a().e();
    return (long) proxyState.b().f(columnInfo.latestTimeStampIndex);
  }

  @Override
  public void realmSet$latestTimeStamp(long value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      row.b().a(columnInfo.latestTimeStampIndex, row.c(), value, true);
      return;
    }
    proxyState.a().e();
    proxyState.b().a(columnInfo.latestTimeStampIndex, value);
  }

  @Override
  public BroadcastMessage realmGet$lastBroadcastMsg() {
    proxyState.a().e();
    if (proxyState.b().a(columnInfo.lastBroadcastMsgIndex)) {
      return null;
    }
    return proxyState.a().a(BroadcastMessage.class, proxyState.b().m(columnInfo.lastBroadcastMsgIndex), false, Collections.<String>emptyList());
  }

  @Override
  public void realmSet$lastBroadcastMsg(BroadcastMessage value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      if (proxyState.d().contains("lastBroadcastMsg")) {
        return;
      }
      // After this copy the link points at the new managed copy, not at the object the caller
      // passed in.
      if (value != null && !RealmObject.isManaged(value)) {
        value = ((Realm) proxyState.a()).a(value);
      }
      Row row = proxyState.b();
      if (value == null) {
        row.o(columnInfo.lastBroadcastMsgIndex);
        return;
      }
      if (!RealmObject.isValid(value)) {
        throw new IllegalArgumentException("'value' is not a valid managed object.");
      }
      if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
        throw new IllegalArgumentException("'value' belongs to a different Realm.");
      }
      // Writes the link through row.b() using this row's position and the target's row position,
      // with the same trailing true as the other writes in this path.
      row.b().b(columnInfo.lastBroadcastMsgIndex, row.c(), ((RealmObjectProxy) value).b().b().c(), true);
      return;
    }

    proxyState.a().e();
    // On the direct path null clears the link with o(index) before any validity check, so null is
    // always accepted.
    if (value == null) {
      proxyState.b().o(columnInfo.lastBroadcastMsgIndex);
      return;
    }
    if (!(RealmObject.isManaged(value) && RealmObject.isValid(value))) {
      throw new IllegalArgumentException("'value' is not a valid managed object.");
    }
    if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
      throw new IllegalArgumentException("'value' belongs to a different Realm.");
    }
    proxyState.b().b(columnInfo.lastBroadcastMsgIndex, ((RealmObjectProxy) value).b().b().c());
  }

  @Override
  public boolean realmGet$isSynced() {
    proxyState.a().e();
    // Reads the isSynced column; like the other primitive columns, validateTable requires it to be
    // non-nullable.
    return (boolean) proxyState.b().g(columnInfo.isSyncedIndex);
  }

  @Override
  public void realmSet$isSynced(boolean value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      row.b().a(columnInfo.isSyncedIndex, row.c(), value, true);
      return;
    }
    proxyState.a().e();
    proxyState.b().a(columnInfo.isSyncedIndex, value);
  }

  @Override
  public CreatedAt realmGet$createdAt() {
    proxyState.a().e();
    if (proxyState.b().a(columnInfo.createdAtIndex)) {
      return null;
    }
    return proxyState.a().a(CreatedAt.class, proxyState.b().m(columnInfo.createdAtIndex), false, Collections.<String>emptyList());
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
        value = ((Realm) proxyState.a()).a(value);
      }
      Row row = proxyState.b();
      if (value == null) {
        row.o(columnInfo.createdAtIndex);
        return;
      }
      if (!RealmObject.isValid(value)) {
        throw new IllegalArgumentException("'value' is not a valid managed object.");
      }
      if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
        throw new IllegalArgumentException("'value' belongs to a different Realm.");
      }
      row.b().b(columnInfo.createdAtIndex, row.c(), ((RealmObjectProxy) value).b().b().c(), true);
      return;
    }

    proxyState.a().e();
    if (value == null) {
      proxyState.b().o(columnInfo.createdAtIndex);
      return;
    }
    if (!(RealmObject.isManaged(value) && RealmObject.isValid(value))) {
      throw new IllegalArgumentException("'value' is not a valid managed object.");
    }
    if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
      throw new IllegalArgumentException("'value' belongs to a different Realm.");
    }
    proxyState.b().b(columnInfo.createdAtIndex, ((RealmObjectProxy) value).b().b().c());
  }

  /**
   * Returns the existing BroadcastDetails schema when realmSchema.c finds it. Otherwise it creates
   * the schema and adds the nine fields in column order. Before each list or link field it makes
   * sure the target class exists, creating it through that class's own proxy, since
   * realmSchema.a(name) is then passed as the field's target. The flags differ: id gets true,
   * true, false, broadcastName false, false, false, and the int, long and boolean fields false,
   * false, true.
   */
  public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
    if (!realmSchema.c("BroadcastDetails")) {
      RealmObjectSchema realmObjectSchema = realmSchema.b("BroadcastDetails");
      realmObjectSchema.b("id", RealmFieldType.STRING, true, true, false);
      realmObjectSchema.b("broadcastName", RealmFieldType.STRING, false, false, false);
      realmObjectSchema.b("companyId", RealmFieldType.INTEGER, false, false, true);
      realmObjectSchema.b("owner", RealmFieldType.INTEGER, false, false, true);
      if (!realmSchema.c("BroadcastUsers")) {
        BroadcastUsersRealmProxy.createRealmObjectSchema(realmSchema);
      }
      realmObjectSchema.b("broadcastUsers", RealmFieldType.LIST, realmSchema.a("BroadcastUsers"));
      realmObjectSchema.b("latestTimeStamp", RealmFieldType.INTEGER, false, false, true);
      if (!realmSchema.c("BroadcastMessage")) {
        BroadcastMessageRealmProxy.createRealmObjectSchema(realmSchema);
      }
      realmObjectSchema.b("lastBroadcastMsg", RealmFieldType.OBJECT, realmSchema.a("BroadcastMessage"));
      realmObjectSchema.b("isSynced", RealmFieldType.BOOLEAN, false, false, true);
      if (!realmSchema.c("CreatedAt")) {
        CreatedAtRealmProxy.createRealmObjectSchema(realmSchema);
      }
      realmObjectSchema.b("createdAt", RealmFieldType.OBJECT, realmSchema.a("CreatedAt"));
      return realmObjectSchema;
    }
    return realmSchema.a("BroadcastDetails");
  }

  @SuppressWarnings("cast")
  public static BroadcastDetailsColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
    if (!sharedRealm.a("class_BroadcastDetails")) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "The 'BroadcastDetails' class is missing from the schema for this Realm.");
    }
    Table table = sharedRealm.b("class_BroadcastDetails");
    final long columnCount = table.c();
    // Example: with 8 columns it always throws; with 10 it throws unless allowExtraColumns is
    // true, in which case the count is only logged and checking goes on.
    if (columnCount != 9) {
      if (columnCount < 9) {
        throw new RealmMigrationNeededException(sharedRealm.h(), "Field count is less than expected - expected 9 but was " + columnCount);
      }
      if (allowExtraColumns) {
        RealmLog.a("Field count is more than expected - expected 9 but was %1$d", columnCount);
      } else {
        throw new RealmMigrationNeededException(sharedRealm.h(), "Field count is more than expected - expected 9 but was " + columnCount);
      }
    }
    Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
    // Maps each column name to its type so the field checks below can find columns by name
    // whatever their order in the table.
    for (long i = 0; i < columnCount; i++) {
      columnTypes.put(table.b(i), table.c(i));
    }

    // Column indexes are looked up by name before the checks, because the primary key and
    // nullability checks below need them.
    final BroadcastDetailsColumnInfo columnInfo = new BroadcastDetailsColumnInfo(sharedRealm, table);

    if (!table.f()) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
    }
    // table.e() must equal idIndex, so a primary key on any other column fails; the message names
    // that column through table.b(table.e()).
    if (table.e() != columnInfo.idIndex) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Primary Key annotation definition was changed, from field " + table.b(table.e()) + " to field id");
    }
    if (!columnTypes.containsKey("id")) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("id") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'id' in existing Realm file.");
    }
    if (!table.a(columnInfo.idIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
    }
    // The search-index check looks the column up again by name through table.a("id") rather than
    // using idIndex.
    if (!table.j(table.a("id"))) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
    }
    if (!columnTypes.containsKey("broadcastName")) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'broadcastName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("broadcastName") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'String' for field 'broadcastName' in existing Realm file.");
    }
    if (!table.a(columnInfo.broadcastNameIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'broadcastName' is required. Either set @Required to field 'broadcastName' or migrate using RealmObjectSchema.setNullable().");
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
    if (!columnTypes.containsKey("owner")) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'owner' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("owner") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'int' for field 'owner' in existing Realm file.");
    }
    if (table.a(columnInfo.ownerIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'owner' does support null values in the existing Realm file. Use corresponding boxed type for field 'owner' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("broadcastUsers")) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'broadcastUsers'");
    }
    if (columnTypes.get("broadcastUsers") != RealmFieldType.LIST) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'BroadcastUsers' for field 'broadcastUsers'");
    }
    if (!sharedRealm.a("class_BroadcastUsers")) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Missing class 'class_BroadcastUsers' for field 'broadcastUsers'");
    }
    // The list column's target, from table.e(index), must match the BroadcastUsers table through
    // a(table_2). The same pattern repeats below for lastBroadcastMsg and createdAt.
    Table table_2 = sharedRealm.b("class_BroadcastUsers");
    if (!table.e(columnInfo.broadcastUsersIndex).a(table_2)) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid RealmList type for field 'broadcastUsers': '" + table.e(columnInfo.broadcastUsersIndex).j() + "' expected - was '" + table_2.j() + "'");
    }
    if (!columnTypes.containsKey("latestTimeStamp")) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'latestTimeStamp' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("latestTimeStamp") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'long' for field 'latestTimeStamp' in existing Realm file.");
    }
    if (table.a(columnInfo.latestTimeStampIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'latestTimeStamp' does support null values in the existing Realm file. Use corresponding boxed type for field 'latestTimeStamp' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("lastBroadcastMsg")) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'lastBroadcastMsg' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("lastBroadcastMsg") != RealmFieldType.OBJECT) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'BroadcastMessage' for field 'lastBroadcastMsg'");
    }
    if (!sharedRealm.a("class_BroadcastMessage")) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Missing class 'class_BroadcastMessage' for field 'lastBroadcastMsg'");
    }
    Table table_3 = sharedRealm.b("class_BroadcastMessage");
    if (!table.e(columnInfo.lastBroadcastMsgIndex).a(table_3)) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid RealmObject for field 'lastBroadcastMsg': '" + table.e(columnInfo.lastBroadcastMsgIndex).j() + "' expected - was '" + table_3.j() + "'");
    }
    if (!columnTypes.containsKey("isSynced")) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'isSynced' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("isSynced") != RealmFieldType.BOOLEAN) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'boolean' for field 'isSynced' in existing Realm file.");
    }
    if (table.a(columnInfo.isSyncedIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Field 'isSynced' does support null values in the existing Realm file. Use corresponding boxed type for field 'isSynced' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("createdAt")) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Missing field 'createdAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("createdAt") != RealmFieldType.OBJECT) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid type 'CreatedAt' for field 'createdAt'");
    }
    if (!sharedRealm.a("class_CreatedAt")) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Missing class 'class_CreatedAt' for field 'createdAt'");
    }
    Table table_4 = sharedRealm.b("class_CreatedAt");
    if (!table.e(columnInfo.createdAtIndex).a(table_4)) {
      throw new RealmMigrationNeededException(sharedRealm.h(), "Invalid RealmObject for field 'createdAt': '" + table.e(columnInfo.createdAtIndex).j() + "' expected - was '" + table_4.j() + "'");
    }
    return columnInfo;
  }

  /**
   * Table name used by the lookups in validateTable: the class_ prefix joined to the model name.
   */
  public static String getTableName() {
    return "class_BroadcastDetails";
  }

  /**
   * Returns the shared unmodifiable list, in column order.
   */
  public static List<String> getFieldNames() {
    return FIELD_NAMES;
  }

  @SuppressWarnings("cast")
  public static BroadcastDetails createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
      throws JSONException {
    // Capacity 3 matches the three relation fields that can be excluded at creation.
    final List<String> excludeFields = new ArrayList<String>(3);
    BroadcastDetails obj = null;
    if (update) {
      Table table = realm.c(BroadcastDetails.class);
      long pkColumnIndex = table.e();
      long rowIndex = Table.NO_MATCH;
      // JSONObject.isNull is also true when the key is missing. In update mode, JSON without an id
      // therefore matches the row whose id is null; if no such row exists, the create path below
      // throws for the missing key.
      if (json.isNull("id")) {
        rowIndex = table.k(pkColumnIndex);
      } else {
        rowIndex = table.a(pkColumnIndex, json.getString("id"));
      }
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.g.get();
        // The object context is filled only around the proxy construction and cleared in finally,
        // so it does not carry over to later objects on this thread, even if construction throws.
        try {
          objectContext.a(realm, table.f(rowIndex), realm.schema.d(BroadcastDetails.class), false, Collections.<String> emptyList());
          obj = new io.realm.BroadcastDetailsRealmProxy();
        } finally {
          objectContext.f();
        }
      }
    }
    if (obj == null) {
      // Relation keys present in the JSON are collected and passed to realm.a as excludeFields
      // when the object is created. The relation setters skip names found in proxyState.d() while
      // f() holds, and the values are set by the field code below.
      if (json.has("broadcastUsers")) {
        excludeFields.add("broadcastUsers");
      }
      if (json.has("lastBroadcastMsg")) {
        excludeFields.add("lastBroadcastMsg");
      }
      if (json.has("createdAt")) {
        excludeFields.add("createdAt");
      }
      // Only the creation path requires the id key; an update that found its row never reaches
      // this check.
      if (json.has("id")) {
        if (json.isNull("id")) {
          obj = (io.realm.BroadcastDetailsRealmProxy) realm.a(BroadcastDetails.class, null, true, excludeFields);
        } else {
          obj = (io.realm.BroadcastDetailsRealmProxy) realm.a(BroadcastDetails.class, json.getString("id"), true, excludeFields);
        }
      } else {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
      }
    }
    if (json.has("broadcastName")) {
      if (json.isNull("broadcastName")) {
        ((BroadcastDetailsRealmProxyInterface) obj).realmSet$broadcastName(null);
      } else {
        ((BroadcastDetailsRealmProxyInterface) obj).realmSet$broadcastName((String) json.getString("broadcastName"));
      }
    }
    // Checked only when the key exists; a null value throws, since the int field has no null
    // state.
    if (json.has("companyId")) {
      if (json.isNull("companyId")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'companyId' to null.");
      } else {
        ((BroadcastDetailsRealmProxyInterface) obj).realmSet$companyId((int) json.getInt("companyId"));
      }
    }
    if (json.has("owner")) {
      if (json.isNull("owner")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'owner' to null.");
      } else {
        ((BroadcastDetailsRealmProxyInterface) obj).realmSet$owner((int) json.getInt("owner"));
      }
    }
    // A JSON array replaces the list: the list is cleared, then each element is created or updated
    // by BroadcastUsersRealmProxy with the same update flag and appended in array order. JSON null
    // goes to the setter, which empties the list.
    if (json.has("broadcastUsers")) {
      if (json.isNull("broadcastUsers")) {
        ((BroadcastDetailsRealmProxyInterface) obj).realmSet$broadcastUsers(null);
      } else {
        ((BroadcastDetailsRealmProxyInterface) obj).realmGet$broadcastUsers().clear();
        JSONArray array = json.getJSONArray("broadcastUsers");
        for (int i = 0; i < array.length(); i++) {
          BroadcastUsers item = BroadcastUsersRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          ((BroadcastDetailsRealmProxyInterface) obj).realmGet$broadcastUsers().a(item);
        }
      }
    }
    if (json.has("latestTimeStamp")) {
      if (json.isNull("latestTimeStamp")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'latestTimeStamp' to null.");
      } else {
        ((BroadcastDetailsRealmProxyInterface) obj).realmSet$latestTimeStamp((long) json.getLong("latestTimeStamp"));
      }
    }
    if (json.has("lastBroadcastMsg")) {
      if (json.isNull("lastBroadcastMsg")) {
        ((BroadcastDetailsRealmProxyInterface) obj).realmSet$lastBroadcastMsg(null);
      } else {
        // The nested object is built by BroadcastMessageRealmProxy with the same update flag, then
        // linked through the setter, which accepts it only if it is managed by this realm.
        BroadcastMessage lastBroadcastMsgObj = BroadcastMessageRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("lastBroadcastMsg"), update);
        ((BroadcastDetailsRealmProxyInterface) obj).realmSet$lastBroadcastMsg(lastBroadcastMsgObj);
      }
    }
    if (json.has("isSynced")) {
      if (json.isNull("isSynced")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
      } else {
        ((BroadcastDetailsRealmProxyInterface) obj).realmSet$isSynced((boolean) json.getBoolean("isSynced"));
      }
    }
    if (json.has("createdAt")) {
      if (json.isNull("createdAt")) {
        ((BroadcastDetailsRealmProxyInterface) obj).realmSet$createdAt(null);
      } else {
        // CreatedAt is handled the same way as lastBroadcastMsg, through CreatedAtRealmProxy.
        CreatedAt createdAtObj = CreatedAtRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("createdAt"), update);
        ((BroadcastDetailsRealmProxyInterface) obj).realmSet$createdAt(createdAtObj);
      }
    }
    return obj;
  }

  @SuppressWarnings("cast")
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static BroadcastDetails createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    boolean jsonHasPrimaryKey = false;
    // A plain BroadcastDetails, not this proxy, collects the values. It reaches the realm only
    // through realm.a at the end.
    BroadcastDetails obj = new BroadcastDetails();
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("id")) {
        // Peeking first lets a JSON null be consumed with skipValue; JsonReader.nextString throws
        // IllegalStateException on a null token.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          ((BroadcastDetailsRealmProxyInterface) obj).realmSet$id(null);
        } else {
          ((BroadcastDetailsRealmProxyInterface) obj).realmSet$id((String) reader.nextString());
        }
        // Set even for a null id, so a JSON id of null counts as present and is stored as a null
        // key.
        jsonHasPrimaryKey = true;
      } else if (name.equals("broadcastName")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          ((BroadcastDetailsRealmProxyInterface) obj).realmSet$broadcastName(null);
        } else {
          ((BroadcastDetailsRealmProxyInterface) obj).realmSet$broadcastName((String) reader.nextString());
        }
      } else if (name.equals("companyId")) {
        if (reader.peek() == JsonToken.NULL) {
          // skipValue runs before the throw so the null token is consumed, but the exception still
          // ends the whole read.
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'companyId' to null.");
        } else {
          ((BroadcastDetailsRealmProxyInterface) obj).realmSet$companyId((int) reader.nextInt());
        }
      } else if (name.equals("owner")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'owner' to null.");
        } else {
          ((BroadcastDetailsRealmProxyInterface) obj).realmSet$owner((int) reader.nextInt());
        }
      } else if (name.equals("broadcastUsers")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          ((BroadcastDetailsRealmProxyInterface) obj).realmSet$broadcastUsers(null);
        } else {
          ((BroadcastDetailsRealmProxyInterface) obj).realmSet$broadcastUsers(new RealmList<BroadcastUsers>());
          reader.beginArray();
          while (reader.hasNext()) {
            BroadcastUsers item = BroadcastUsersRealmProxy.createUsingJsonStream(realm, reader);
            ((BroadcastDetailsRealmProxyInterface) obj).realmGet$broadcastUsers().a(item);
          }
          reader.endArray();
        }
      } else if (name.equals("latestTimeStamp")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'latestTimeStamp' to null.");
        } else {
          ((BroadcastDetailsRealmProxyInterface) obj).realmSet$latestTimeStamp((long) reader.nextLong());
        }
      } else if (name.equals("lastBroadcastMsg")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          ((BroadcastDetailsRealmProxyInterface) obj).realmSet$lastBroadcastMsg(null);
        } else {
          BroadcastMessage lastBroadcastMsgObj = BroadcastMessageRealmProxy.createUsingJsonStream(realm, reader);
          ((BroadcastDetailsRealmProxyInterface) obj).realmSet$lastBroadcastMsg(lastBroadcastMsgObj);
        }
      } else if (name.equals("isSynced")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
        } else {
          ((BroadcastDetailsRealmProxyInterface) obj).realmSet$isSynced((boolean) reader.nextBoolean());
        }
      } else if (name.equals("createdAt")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          ((BroadcastDetailsRealmProxyInterface) obj).realmSet$createdAt(null);
        } else {
          CreatedAt createdAtObj = CreatedAtRealmProxy.createUsingJsonStream(realm, reader);
          ((BroadcastDetailsRealmProxyInterface) obj).realmSet$createdAt(createdAtObj);
        }
      } else {
        // Skips values of any shape, including nested objects and arrays, so unknown JSON fields
        // do not stop parsing.
        reader.skipValue();
      }
    }
    reader.endObject();
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
    }
    // The filled object is copied in by realm.a, and the managed result is returned instead of
    // obj.
    return realm.a((BroadcastDetails) obj);
  }

  /**
   * Returns the object unchanged when it is a proxy whose realm's g() equals this realm's g(). It
   * throws when that realm's c field differs from this realm's. A source already in cache returns
   * its mapped object. With update true it looks for a row by id: a hit wraps the row in a new
   * proxy, records it in cache and goes to update; a miss, or update false, goes to copy, which
   * creates a new row.
   */
  public static BroadcastDetails copyOrUpdate(Realm realm, BroadcastDetails object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    if (object instanceof RealmObjectProxy) {
      final BaseRealm otherRealm = ((RealmObjectProxy) object).b().a();
      // Checked before the same-realm shortcut, so an object whose realm has a different c is
      // rejected even if its g() matches.
      if (otherRealm != null && otherRealm.c != realm.c) {
        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
      }
      if (otherRealm != null && otherRealm.g().equals(realm.g())) {
        return object;
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.g.get();
    // The cache maps source objects to the managed objects already made during this operation, so
    // a source reached twice through relations yields one row.
    RealmModel cachedRealmObject = (RealmObjectProxy) cache.get(object);
    if (cachedRealmObject != null) {
      return (BroadcastDetails) cachedRealmObject;
    }

    BroadcastDetails realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.c(BroadcastDetails.class);
      long pkColumnIndex = table.e();
      String value = ((BroadcastDetailsRealmProxyInterface) object).realmGet$id();
      long rowIndex = Table.NO_MATCH;
      if (value == null) {
        rowIndex = table.k(pkColumnIndex);
      } else {
        rowIndex = table.a(pkColumnIndex, value);
      }
      // A miss sets canUpdate to false, so copy creates the object, still passing the caller's
      // update flag down to its relations.
      if (rowIndex == Table.NO_MATCH) {
        canUpdate = false;
      } else {
        try {
          objectContext.a(realm, table.f(rowIndex), realm.schema.d(BroadcastDetails.class), false, Collections.<String> emptyList());
          realmObject = new io.realm.BroadcastDetailsRealmProxy();
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.f();
        }
      }
    }

    return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
  }

  /**
   * Creates a new row keyed by the source's id through realm.a, records it in cache, copies the
   * scalar fields, and resolves each relation through cache or the related proxy's copyOrUpdate.
   * The cache lookup first returns any object already made for this source.
   */
  public static BroadcastDetails copy(Realm realm, BroadcastDetails newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    RealmModel cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
    if (cachedRealmObject != null) {
      return (BroadcastDetails) cachedRealmObject;
    }

    BroadcastDetails realmObject = realm.a(BroadcastDetails.class, ((BroadcastDetailsRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
    // Registered before any relation is copied, so a relation leading back to newObject finds this
    // row in cache instead of recursing again.
    cache.put(newObject, (RealmObjectProxy) realmObject);

    ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$broadcastName(((BroadcastDetailsRealmProxyInterface) newObject).realmGet$broadcastName());
    ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$companyId(((BroadcastDetailsRealmProxyInterface) newObject).realmGet$companyId());
    ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$owner(((BroadcastDetailsRealmProxyInterface) newObject).realmGet$owner());

    RealmList<BroadcastUsers> broadcastUsersList = ((BroadcastDetailsRealmProxyInterface) newObject).realmGet$broadcastUsers();
    // A null source list leaves the new row's list as created. Otherwise items are appended in
    // source order, each taken from cache when present.
    if (broadcastUsersList != null) {
      RealmList<BroadcastUsers> broadcastUsersRealmList = ((BroadcastDetailsRealmProxyInterface) realmObject).realmGet$broadcastUsers();
      for (int i = 0; i < broadcastUsersList.size(); i++) {
        BroadcastUsers item = broadcastUsersList.b(i);
        BroadcastUsers cacheitem = (BroadcastUsers) cache.get(item);
        if (cacheitem != null) {
          broadcastUsersRealmList.a(cacheitem);
        } else {
          broadcastUsersRealmList.a(BroadcastUsersRealmProxy.copyOrUpdate(realm, broadcastUsersList.b(i), update, cache));
        }
      }
    }

    ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$latestTimeStamp(((BroadcastDetailsRealmProxyInterface) newObject).realmGet$latestTimeStamp());

    // A null link is written as null explicitly. A non-null one reuses a cached managed object or
    // goes through BroadcastMessageRealmProxy.copyOrUpdate with the same update flag.
    BroadcastMessage lastbroadcastmsg = ((BroadcastDetailsRealmProxyInterface) newObject).realmGet$lastBroadcastMsg();
    if (lastbroadcastmsg != null) {
      BroadcastMessage cachelastbroadcastmsg = (BroadcastMessage) cache.get(lastbroadcastmsg);
      if (cachelastbroadcastmsg != null) {
        ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$lastBroadcastMsg(cachelastbroadcastmsg);
      } else {
        ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$lastBroadcastMsg(BroadcastMessageRealmProxy.copyOrUpdate(realm, lastbroadcastmsg, update, cache));
      }
    } else {
      ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$lastBroadcastMsg(null);
    }

    ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$isSynced(((BroadcastDetailsRealmProxyInterface) newObject).realmGet$isSynced());

    // CreatedAt follows the same cache-then-copyOrUpdate rule as lastBroadcastMsg.
    CreatedAt createdat = ((BroadcastDetailsRealmProxyInterface) newObject).realmGet$createdAt();
    if (createdat != null) {
      CreatedAt cachecreatedat = (CreatedAt) cache.get(createdat);
      if (cachecreatedat != null) {
        ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$createdAt(cachecreatedat);
      } else {
        ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$createdAt(CreatedAtRealmProxy.copyOrUpdate(realm, createdat, update, cache));
      }
    } else {
      ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$createdAt(null);
    }

    return realmObject;
  }

  /**
   * Writes one object straight through native table calls without building proxies, and returns
   * its row index. A proxy already in this realm returns its own row. Otherwise the row is found
   * by id or, when none exists, created with table.a(value, false). When a row with that id
   * already exists, Table.b is called with the id instead of making a new row.
   */
  public static long insert(Realm realm, BroadcastDetails object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
      return ((RealmObjectProxy) object).b().b().c();
    }
    Table table = realm.c(BroadcastDetails.class);
    long tableNativePtr = table.getNativePtr();
    BroadcastDetailsColumnInfo columnInfo = (BroadcastDetailsColumnInfo) realm.schema.d(BroadcastDetails.class);
    long pkColumnIndex = table.e();
    String value = ((BroadcastDetailsRealmProxyInterface) object).realmGet$id();
    long rowIndex = Table.NO_MATCH;
    if (value == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
    }
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = table.a(value, false);
    } else {
      Table.b((Object) value);
    }
    // Recorded before relations are written, so nested inserts that point back to this object
    // reuse this row index.
    cache.put(object, rowIndex);

    String realmGet$broadcastName = ((BroadcastDetailsRealmProxyInterface) object).realmGet$broadcastName();
    // A null name is not written at all on this path; insertOrUpdate writes an explicit null
    // instead.
    if (realmGet$broadcastName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.broadcastNameIndex, rowIndex, realmGet$broadcastName, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.companyIdIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface) object).realmGet$companyId(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.ownerIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface) object).realmGet$owner(), false);

    RealmList<BroadcastUsers> broadcastUsersList = ((BroadcastDetailsRealmProxyInterface) object).realmGet$broadcastUsers();
    // Items are appended to the row's link view without clearing it first. Each item's row index
    // comes from cache or from BroadcastUsersRealmProxy.insert, which also records it there.
    if (broadcastUsersList != null) {
      long linkviewNativePtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.broadcastUsersIndex, rowIndex);
      for (BroadcastUsers broadcastUsersItem : broadcastUsersList) {
        Long cacheItemIndexbroadcastUsers = cache.get(broadcastUsersItem);
        if (cacheItemIndexbroadcastUsers == null) {
          cacheItemIndexbroadcastUsers = BroadcastUsersRealmProxy.insert(realm, broadcastUsersItem, cache);
        }
        LinkView.nativeAdd(linkviewNativePtr, cacheItemIndexbroadcastUsers);
      }
    }

    Table.nativeSetLong(tableNativePtr, columnInfo.latestTimeStampIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface) object).realmGet$latestTimeStamp(), false);

    BroadcastMessage lastbroadcastmsg = ((BroadcastDetailsRealmProxyInterface) object).realmGet$lastBroadcastMsg();
    // A null link is skipped here rather than nullified, unlike in insertOrUpdate.
    if (lastbroadcastmsg != null) {
      Long cacheFieldIndexlastbroadcastmsg = cache.get(lastbroadcastmsg);
      if (cacheFieldIndexlastbroadcastmsg == null) {
        cacheFieldIndexlastbroadcastmsg = BroadcastMessageRealmProxy.insert(realm, lastbroadcastmsg, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.lastBroadcastMsgIndex, rowIndex, cacheFieldIndexlastbroadcastmsg, false);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface) object).realmGet$isSynced(), false);

    CreatedAt createdat = ((BroadcastDetailsRealmProxyInterface) object).realmGet$createdAt();
    if (createdat != null) {
      Long cacheFieldIndexcreatedat = cache.get(createdat);
      if (cacheFieldIndexcreatedat == null) {
        cacheFieldIndexcreatedat = CreatedAtRealmProxy.insert(realm, createdat, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.createdAtIndex, rowIndex, cacheFieldIndexcreatedat, false);
    }
    return rowIndex;
  }

  /**
   * Batch form of insert. It fetches the table, native pointer, column info and primary key column
   * once for the whole iterator. Objects already in cache are skipped, and same-realm proxies are
   * recorded with their existing row and skipped. Every other object follows the single-object
   * steps, except that the two links are set through table.b(...) rather than Table.nativeSetLink.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.c(BroadcastDetails.class);
    long tableNativePtr = table.getNativePtr();
    BroadcastDetailsColumnInfo columnInfo = (BroadcastDetailsColumnInfo) realm.schema.d(BroadcastDetails.class);
    long pkColumnIndex = table.e();
    BroadcastDetails object = null;
    while (objects.hasNext()) {
      object = (BroadcastDetails) objects.next();
      // Skipping cached objects means an object that appears twice in the iterator, or was already
      // inserted as a nested relation, is written once.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
          cache.put(object, ((RealmObjectProxy) object).b().b().c());
          continue;
        }
        String value = ((BroadcastDetailsRealmProxyInterface)object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (value == null) {
          rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = table.a(value, false);
        } else {
          Table.b((Object) value);
        }
        cache.put(object, rowIndex);

        String realmGet$broadcastName = ((BroadcastDetailsRealmProxyInterface)object).realmGet$broadcastName();
        if (realmGet$broadcastName != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.broadcastNameIndex, rowIndex, realmGet$broadcastName, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.companyIdIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface)object).realmGet$companyId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.ownerIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface)object).realmGet$owner(), false);

        RealmList<BroadcastUsers> broadcastUsersList = ((BroadcastDetailsRealmProxyInterface)object).realmGet$broadcastUsers();
        if (broadcastUsersList != null) {
          long linkviewNativePtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.broadcastUsersIndex, rowIndex);
          for (BroadcastUsers broadcastUsersItem : broadcastUsersList) {
            Long cacheItemIndexbroadcastUsers = cache.get(broadcastUsersItem);
            if (cacheItemIndexbroadcastUsers == null) {
              cacheItemIndexbroadcastUsers = BroadcastUsersRealmProxy.insert(realm, broadcastUsersItem, cache);
            }
            LinkView.nativeAdd(linkviewNativePtr, cacheItemIndexbroadcastUsers);
          }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.latestTimeStampIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface)object).realmGet$latestTimeStamp(), false);

        BroadcastMessage lastbroadcastmsg = ((BroadcastDetailsRealmProxyInterface)object).realmGet$lastBroadcastMsg();
        if (lastbroadcastmsg != null) {
          Long cacheFieldIndexlastbroadcastmsg = cache.get(lastbroadcastmsg);
          if (cacheFieldIndexlastbroadcastmsg == null) {
            cacheFieldIndexlastbroadcastmsg = BroadcastMessageRealmProxy.insert(realm, lastbroadcastmsg, cache);
          }
          table.b(columnInfo.lastBroadcastMsgIndex, rowIndex, cacheFieldIndexlastbroadcastmsg, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface)object).realmGet$isSynced(), false);

        CreatedAt createdat = ((BroadcastDetailsRealmProxyInterface)object).realmGet$createdAt();
        if (createdat != null) {
          Long cacheFieldIndexcreatedat = cache.get(createdat);
          if (cacheFieldIndexcreatedat == null) {
            cacheFieldIndexcreatedat = CreatedAtRealmProxy.insert(realm, createdat, cache);
          }
          table.b(columnInfo.createdAtIndex, rowIndex, cacheFieldIndexcreatedat, false);
        }
      }
    }
  }

  /**
   * Like insert, but an existing row with the same id is overwritten rather than passed to
   * Table.b. Every field is written so stale values go: a null name is set to null, the list is
   * cleared before items are added, and null links are nullified. Nested objects go through the
   * related proxies' insertOrUpdate.
   */
  public static long insertOrUpdate(Realm realm, BroadcastDetails object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
      return ((RealmObjectProxy) object).b().b().c();
    }
    Table table = realm.c(BroadcastDetails.class);
    long tableNativePtr = table.getNativePtr();
    BroadcastDetailsColumnInfo columnInfo = (BroadcastDetailsColumnInfo) realm.schema.d(BroadcastDetails.class);
    long pkColumnIndex = table.e();
    String value = ((BroadcastDetailsRealmProxyInterface) object).realmGet$id();
    long rowIndex = Table.NO_MATCH;
    if (value == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
    }
    // Only a miss creates a row; a hit falls through and is overwritten field by field below.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = table.a(value, false);
    }
    cache.put(object, rowIndex);

    String realmGet$broadcastName = ((BroadcastDetailsRealmProxyInterface) object).realmGet$broadcastName();
    if (realmGet$broadcastName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.broadcastNameIndex, rowIndex, realmGet$broadcastName, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.broadcastNameIndex, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.companyIdIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface) object).realmGet$companyId(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.ownerIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface) object).realmGet$owner(), false);

    long linkviewNativePtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.broadcastUsersIndex, rowIndex);
    // Cleared before re-adding. Example: an object with three users written over a row linking
    // five leaves exactly three links, and a null list leaves none.
    LinkView.nativeClear(linkviewNativePtr);
    RealmList<BroadcastUsers> broadcastUsersList = ((BroadcastDetailsRealmProxyInterface) object).realmGet$broadcastUsers();
    if (broadcastUsersList != null) {
      for (BroadcastUsers broadcastUsersItem : broadcastUsersList) {
        Long cacheItemIndexbroadcastUsers = cache.get(broadcastUsersItem);
        if (cacheItemIndexbroadcastUsers == null) {
          cacheItemIndexbroadcastUsers = BroadcastUsersRealmProxy.insertOrUpdate(realm, broadcastUsersItem, cache);
        }
        LinkView.nativeAdd(linkviewNativePtr, cacheItemIndexbroadcastUsers);
      }
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.latestTimeStampIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface) object).realmGet$latestTimeStamp(), false);

    BroadcastMessage lastbroadcastmsg = ((BroadcastDetailsRealmProxyInterface) object).realmGet$lastBroadcastMsg();
    if (lastbroadcastmsg != null) {
      Long cacheFieldIndexlastbroadcastmsg = cache.get(lastbroadcastmsg);
      if (cacheFieldIndexlastbroadcastmsg == null) {
        cacheFieldIndexlastbroadcastmsg = BroadcastMessageRealmProxy.insertOrUpdate(realm, lastbroadcastmsg, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.lastBroadcastMsgIndex, rowIndex, cacheFieldIndexlastbroadcastmsg, false);
    } else {
      // Nullified explicitly, so a stored link from an earlier write does not survive when the new
      // object has none.
      Table.nativeNullifyLink(tableNativePtr, columnInfo.lastBroadcastMsgIndex, rowIndex);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface) object).realmGet$isSynced(), false);

    CreatedAt createdat = ((BroadcastDetailsRealmProxyInterface) object).realmGet$createdAt();
    if (createdat != null) {
      Long cacheFieldIndexcreatedat = cache.get(createdat);
      if (cacheFieldIndexcreatedat == null) {
        cacheFieldIndexcreatedat = CreatedAtRealmProxy.insertOrUpdate(realm, createdat, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.createdAtIndex, rowIndex, cacheFieldIndexcreatedat, false);
    } else {
      Table.nativeNullifyLink(tableNativePtr, columnInfo.createdAtIndex, rowIndex);
    }
    return rowIndex;
  }

  /**
   * Batch form of insertOrUpdate with the same per-object overwrite rules. Objects already in
   * cache, or already managed by this realm, are recorded and skipped.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.c(BroadcastDetails.class);
    long tableNativePtr = table.getNativePtr();
    BroadcastDetailsColumnInfo columnInfo = (BroadcastDetailsColumnInfo) realm.schema.d(BroadcastDetails.class);
    long pkColumnIndex = table.e();
    BroadcastDetails object = null;
    while (objects.hasNext()) {
      object = (BroadcastDetails) objects.next();
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().g().equals(realm.g())) {
          cache.put(object, ((RealmObjectProxy) object).b().b().c());
          continue;
        }
        String value = ((BroadcastDetailsRealmProxyInterface)object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (value == null) {
          rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = table.a(value, false);
        }
        cache.put(object, rowIndex);

        String realmGet$broadcastName = ((BroadcastDetailsRealmProxyInterface)object).realmGet$broadcastName();
        if (realmGet$broadcastName != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.broadcastNameIndex, rowIndex, realmGet$broadcastName, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.broadcastNameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.companyIdIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface)object).realmGet$companyId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.ownerIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface)object).realmGet$owner(), false);

        long linkviewNativePtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.broadcastUsersIndex, rowIndex);
        // As in the single-object form, the link view is emptied before this object's users are
        // appended.
        LinkView.nativeClear(linkviewNativePtr);
        RealmList<BroadcastUsers> broadcastUsersList = ((BroadcastDetailsRealmProxyInterface)object).realmGet$broadcastUsers();
        if (broadcastUsersList != null) {
          for (BroadcastUsers broadcastUsersItem : broadcastUsersList) {
            Long cacheItemIndexbroadcastUsers = cache.get(broadcastUsersItem);
            if (cacheItemIndexbroadcastUsers == null) {
              cacheItemIndexbroadcastUsers = BroadcastUsersRealmProxy.insertOrUpdate(realm, broadcastUsersItem, cache);
            }
            LinkView.nativeAdd(linkviewNativePtr, cacheItemIndexbroadcastUsers);
          }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.latestTimeStampIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface)object).realmGet$latestTimeStamp(), false);

        BroadcastMessage lastbroadcastmsg = ((BroadcastDetailsRealmProxyInterface)object).realmGet$lastBroadcastMsg();
        if (lastbroadcastmsg != null) {
          Long cacheFieldIndexlastbroadcastmsg = cache.get(lastbroadcastmsg);
          if (cacheFieldIndexlastbroadcastmsg == null) {
            cacheFieldIndexlastbroadcastmsg = BroadcastMessageRealmProxy.insertOrUpdate(realm, lastbroadcastmsg, cache);
          }
          Table.nativeSetLink(tableNativePtr, columnInfo.lastBroadcastMsgIndex, rowIndex, cacheFieldIndexlastbroadcastmsg, false);
        } else {
          Table.nativeNullifyLink(tableNativePtr, columnInfo.lastBroadcastMsgIndex, rowIndex);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((BroadcastDetailsRealmProxyInterface)object).realmGet$isSynced(), false);

        CreatedAt createdat = ((BroadcastDetailsRealmProxyInterface)object).realmGet$createdAt();
        if (createdat != null) {
          Long cacheFieldIndexcreatedat = cache.get(createdat);
          if (cacheFieldIndexcreatedat == null) {
            cacheFieldIndexcreatedat = CreatedAtRealmProxy.insertOrUpdate(realm, createdat, cache);
          }
          Table.nativeSetLink(tableNativePtr, columnInfo.createdAtIndex, rowIndex, cacheFieldIndexcreatedat, false);
        } else {
          Table.nativeNullifyLink(tableNativePtr, columnInfo.createdAtIndex, rowIndex);
        }
      }
    }
  }

  /**
   * Builds an unmanaged copy of a managed object down to maxDepth, and returns null past that
   * depth or for null input. The cache maps each managed object to its copy and the shallowest
   * depth it was made at. A copy made at the same or a shallower depth is returned as is. One
   * reached now at a shallower depth is refilled and its depth lowered, so its deeper relations
   * get copied too.
   */
  public static BroadcastDetails createDetachedCopy(BroadcastDetails realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    BroadcastDetails unmanagedObject;
    if (cachedObject != null) {
      // Example: a copy cached at depth 2 and reached now at depth 1 is refilled and its depth set
      // to 1; reached at depth 3 it is returned unchanged.
      if (currentDepth >= cachedObject.a) {
        return (BroadcastDetails)cachedObject.b;
      } else {
        unmanagedObject = (BroadcastDetails)cachedObject.b;
        cachedObject.a = currentDepth;
      }
    } else {
      // Cached before its fields are filled, so a relation that leads back to realmObject gets
      // this same copy.
      unmanagedObject = new BroadcastDetails();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    }
    ((BroadcastDetailsRealmProxyInterface) unmanagedObject).realmSet$id(((BroadcastDetailsRealmProxyInterface) realmObject).realmGet$id());
    ((BroadcastDetailsRealmProxyInterface) unmanagedObject).realmSet$broadcastName(((BroadcastDetailsRealmProxyInterface) realmObject).realmGet$broadcastName());
    ((BroadcastDetailsRealmProxyInterface) unmanagedObject).realmSet$companyId(((BroadcastDetailsRealmProxyInterface) realmObject).realmGet$companyId());
    ((BroadcastDetailsRealmProxyInterface) unmanagedObject).realmSet$owner(((BroadcastDetailsRealmProxyInterface) realmObject).realmGet$owner());
     // At the depth limit the list is set to null rather than to an empty list; below it, each
     // item is copied at the next depth.
     if (currentDepth == maxDepth) {
       ((BroadcastDetailsRealmProxyInterface) unmanagedObject).realmSet$broadcastUsers(null);
     } else {
       RealmList<BroadcastUsers> managedbroadcastUsersList = ((BroadcastDetailsRealmProxyInterface) realmObject).realmGet$broadcastUsers();
       RealmList<BroadcastUsers> unmanagedbroadcastUsersList = new RealmList<BroadcastUsers>();
       ((BroadcastDetailsRealmProxyInterface) unmanagedObject).realmSet$broadcastUsers(unmanagedbroadcastUsersList);
       int nextDepth = currentDepth + 1;
       int size = managedbroadcastUsersList.size();
       for (int i = 0; i < size; i++) {
         BroadcastUsers item = BroadcastUsersRealmProxy.createDetachedCopy(managedbroadcastUsersList.b(i), nextDepth, maxDepth, cache);
         unmanagedbroadcastUsersList.a(item);
       }
     }
    ((BroadcastDetailsRealmProxyInterface) unmanagedObject).realmSet$latestTimeStamp(((BroadcastDetailsRealmProxyInterface) realmObject).realmGet$latestTimeStamp());
     // Declared again because the first nextDepth is scoped to the else block. Both links get
     // currentDepth + 1 whatever the list branch did, so at maxDepth they are passed a depth one
     // past the limit.
     int nextDepth = currentDepth + 1;
     ((BroadcastDetailsRealmProxyInterface) unmanagedObject).realmSet$lastBroadcastMsg(BroadcastMessageRealmProxy.createDetachedCopy(((BroadcastDetailsRealmProxyInterface) realmObject).realmGet$lastBroadcastMsg(), nextDepth, maxDepth, cache));
    ((BroadcastDetailsRealmProxyInterface) unmanagedObject).realmSet$isSynced(((BroadcastDetailsRealmProxyInterface) realmObject).realmGet$isSynced());
     ((BroadcastDetailsRealmProxyInterface) unmanagedObject).realmSet$createdAt(CreatedAtRealmProxy.createDetachedCopy(((BroadcastDetailsRealmProxyInterface) realmObject).realmGet$createdAt(), nextDepth, maxDepth, cache));
    return unmanagedObject;
  }

  /**
   * Overwrites every non-key field of the managed realmObject from newObject; id stays as found by
   * copyOrUpdate. The list is always cleared, so a null source list leaves it empty. Relations are
   * resolved through cache or through the related proxy's copyOrUpdate with update forced to true.
   */
  static BroadcastDetails update(Realm realm, BroadcastDetails realmObject, BroadcastDetails newObject, Map<RealmModel, RealmObjectProxy> cache) {
    ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$broadcastName(((BroadcastDetailsRealmProxyInterface) newObject).realmGet$broadcastName());
    ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$companyId(((BroadcastDetailsRealmProxyInterface) newObject).realmGet$companyId());
    ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$owner(((BroadcastDetailsRealmProxyInterface) newObject).realmGet$owner());
    RealmList<BroadcastUsers> broadcastUsersList = ((BroadcastDetailsRealmProxyInterface) newObject).realmGet$broadcastUsers();
    RealmList<BroadcastUsers> broadcastUsersRealmList = ((BroadcastDetailsRealmProxyInterface) realmObject).realmGet$broadcastUsers();
    // Cleared before the null check, so an update from an object with no list removes all existing
    // links.
    broadcastUsersRealmList.clear();
    if (broadcastUsersList != null) {
      for (int i = 0; i < broadcastUsersList.size(); i++) {
        BroadcastUsers item = broadcastUsersList.b(i);
        BroadcastUsers cacheitem = (BroadcastUsers) cache.get(item);
        if (cacheitem != null) {
          broadcastUsersRealmList.a(cacheitem);
        } else {
          broadcastUsersRealmList.a(BroadcastUsersRealmProxy.copyOrUpdate(realm, broadcastUsersList.b(i), true, cache));
        }
      }
    }
    ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$latestTimeStamp(((BroadcastDetailsRealmProxyInterface) newObject).realmGet$latestTimeStamp());
    BroadcastMessage lastbroadcastmsg = ((BroadcastDetailsRealmProxyInterface) newObject).realmGet$lastBroadcastMsg();
    // A null source link clears the stored one, so update fully replaces the relation rather than
    // merging.
    if (lastbroadcastmsg != null) {
      BroadcastMessage cachelastbroadcastmsg = (BroadcastMessage) cache.get(lastbroadcastmsg);
      if (cachelastbroadcastmsg != null) {
        ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$lastBroadcastMsg(cachelastbroadcastmsg);
      } else {
        ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$lastBroadcastMsg(BroadcastMessageRealmProxy.copyOrUpdate(realm, lastbroadcastmsg, true, cache));
      }
    } else {
      ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$lastBroadcastMsg(null);
    }
    ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$isSynced(((BroadcastDetailsRealmProxyInterface) newObject).realmGet$isSynced());
    CreatedAt createdat = ((BroadcastDetailsRealmProxyInterface) newObject).realmGet$createdAt();
    if (createdat != null) {
      CreatedAt cachecreatedat = (CreatedAt) cache.get(createdat);
      if (cachecreatedat != null) {
        ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$createdAt(cachecreatedat);
      } else {
        ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$createdAt(CreatedAtRealmProxy.copyOrUpdate(realm, createdat, true, cache));
      }
    } else {
      ((BroadcastDetailsRealmProxyInterface) realmObject).realmSet$createdAt(null);
    }
    return realmObject;
  }

  @Override
  public String toString() {
    // An object RealmObject.isValid rejects, such as a deleted one, yields a fixed string without
    // reading any column.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("BroadcastDetails = proxy[");
    stringBuilder.append("{id:");
    stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{broadcastName:");
    stringBuilder.append(realmGet$broadcastName() != null ? realmGet$broadcastName() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{companyId:");
    stringBuilder.append(realmGet$companyId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{owner:");
    stringBuilder.append(realmGet$owner());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{broadcastUsers:");
    // The list shows only its size and the links only their type name, so the text stays short and
    // never walks into related objects.
    stringBuilder.append("RealmList<BroadcastUsers>[").append(realmGet$broadcastUsers().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{latestTimeStamp:");
    stringBuilder.append(realmGet$latestTimeStamp());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{lastBroadcastMsg:");
    stringBuilder.append(realmGet$lastBroadcastMsg() != null ? "BroadcastMessage" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isSynced:");
    stringBuilder.append(realmGet$isSynced());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{createdAt:");
    stringBuilder.append(realmGet$createdAt() != null ? "CreatedAt" : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    // Combines proxyState.a().g(), the table's j() value and the row position c(), the same three
    // values equals compares, so equal proxies hash alike. Example: with both strings null and row
    // 5, result goes 17, 527, 16337, then 31 * 16337 + 5 = 506452.
    String realmName = proxyState.a().g();
    String tableName = proxyState.b().b().j();
    long rowIndex = proxyState.b().c();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit row index into an int by XORing its high and low halves, the same way
    // Long.hashCode does.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing getClass means only another BroadcastDetailsRealmProxy can be equal, never a plain
    // BroadcastDetails with the same field values.
    if (o == null || getClass() != o.getClass()) return false;

    io.realm.BroadcastDetailsRealmProxy aBroadcastDetails = (io.realm.BroadcastDetailsRealmProxy)o;

    String realmName = proxyState.a().g();
    String otherRealmName = aBroadcastDetails.proxyState.a().g();
    if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

    String tableName = proxyState.b().b().j();
    String otherTableName = aBroadcastDetails.proxyState.b().b().j();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Equal strings are not enough: the two proxies must also point at the same row position.
    if (proxyState.b().c() != aBroadcastDetails.proxyState.b().c()) return false;

    return true;
  }

}
