/*
 * Binds the LastMsgTimeStamp model to a two-column table, "class_LastMsgTimeStamp", keyed by the
 * string groupJid and holding a long timeStamp. Column positions are resolved into
 * LastMsgTimeStampColumnInfo, and each proxy reads and writes its row through those indices.
 * Static helpers build or find rows from JSON objects, JSON streams or plain model objects,
 * matching rows on groupJid. When a matching row exists and updating is allowed, only timeStamp is
 * overwritten. The caches passed into the copy, insert and detach methods map each source object
 * to its row or copy, so an object already in the cache is not handled again.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.taltatro.securemessengerr.chat.chatobjects.LastMsgTimeStamp;

import io.realm.exceptions.RealmException;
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

/**
 * Proxy subclass of LastMsgTimeStamp whose accessors go to a table row instead of Java fields; its
 * static members do the row lookup, creation, copying and schema checks for this model.
 */
public class LastMsgTimeStampRealmProxy extends LastMsgTimeStamp
	implements RealmObjectProxy, LastMsgTimeStampRealmProxyInterface
{

	/**
	 * The column info for this class.
	 */
	static final class LastMsgTimeStampColumnInfo extends ColumnInfo
	{

		/**
		 * Position of the groupJid column. It is looked up by name and type when built from a
		 * table, and copied when built from another ColumnInfo.
		 */
		long groupJidIndex;
		long timeStampIndex;

		/**
		 * super(2) sizes the info for exactly the two model fields. Each index comes from a(...),
		 * given the column name and the field type expected for it.
		 */
		LastMsgTimeStampColumnInfo ( SharedRealm realm, Table table )
		{
			super( 2 );
			groupJidIndex = a( table, "groupJid", RealmFieldType.STRING );
			timeStampIndex = a( table, "timeStamp", RealmFieldType.INTEGER );
		}

		/**
		 * Copy constructor. The indexes come from src through the two-argument override below, and
		 * mutable is passed through to super.
		 */
		LastMsgTimeStampColumnInfo ( ColumnInfo src, boolean mutable )
		{
			super( src, mutable );
			a( src, this );
		}

		/**
		 * Returns a fresh info holding this one's indexes, with the requested mutable flag.
		 */
		@Override
		protected final ColumnInfo a ( boolean mutable )
		{
			return new LastMsgTimeStampColumnInfo( this, mutable );
		}

		/**
		 * Both arguments must be LastMsgTimeStampColumnInfo, or the casts throw
		 * ClassCastException. Only the two indexes are copied.
		 */
		@Override
		protected final void a ( ColumnInfo rawSrc, ColumnInfo rawDst )
		{
			final LastMsgTimeStampColumnInfo src = ( LastMsgTimeStampColumnInfo ) rawSrc;
			final LastMsgTimeStampColumnInfo dst = ( LastMsgTimeStampColumnInfo ) rawDst;
			dst.groupJidIndex = src.groupJidIndex;
			dst.timeStampIndex = src.timeStampIndex;
		}
	}

	/**
	 * Unmodifiable, in the order groupJid then timeStamp. getFieldNames hands out this same list,
	 * so callers cannot add to it.
	 */
	private static final List<String> FIELD_NAMES;

	static
	{
		List<String> fieldNames = new ArrayList<String>();
		fieldNames.add( "groupJid" );
		fieldNames.add( "timeStamp" );
		FIELD_NAMES = Collections.unmodifiableList( fieldNames );
	}

	/**
	 * Both fields stay null until realm$injectObjectContext runs, and every accessor below
	 * dereferences them.
	 */
	private LastMsgTimeStampColumnInfo columnInfo;
	private ProxyState<LastMsgTimeStamp> proxyState;

	LastMsgTimeStampRealmProxy ( )
	{
		proxyState.g();
	}

	/**
	 * The null check makes every call after the first a no-op, so one proxy keeps the state it got
	 * first. Column info and four further values are taken from the context held in BaseRealm.g.
	 */
	@Override
	public void realm$injectObjectContext ( )
	{
		if ( proxyState != null )
		{
			return;
		}
		final BaseRealm.RealmObjectContext context = BaseRealm.g.get();
		columnInfo = ( LastMsgTimeStampColumnInfo ) context.c();
		proxyState = new ProxyState<LastMsgTimeStamp>( this );
		proxyState.a( context.a() );
		proxyState.a( context.b() );
		proxyState.a( context.d() );
		proxyState.a( context.e() );
	}

	@Override
	public ProxyState<?> realmGet$proxyState ( )
	{
		return proxyState;
	}

	/**
	 * Reads the string at groupJidIndex of the bound row, after proxyState.a().e() has been
	 * called.
	 */
	@Override
	public String realmGet$groupJid ( )
	{
		proxyState.a().e();
		return proxyState.b().k( columnInfo.groupJidIndex );
	}

	/**
	 * groupJid is the primary key, so a call made outside the creation path always ends in
	 * RealmException, whatever value is passed.
	 */
	@Override
	public void realmSet$groupJid ( String value )
	{
		if ( proxyState.f() )
		{
			// The primary key was already set when the object was created.
			return;
		}
		proxyState.a().e();
		throw new RealmException( "Primary key field 'groupJid' cannot be changed after object was created." );
	}

	/**
	 * Reads the long stored at timeStampIndex of the bound row.
	 */
	@Override
	public long realmGet$timeStamp ( )
	{
		proxyState.a().e();
		return proxyState.b().f( columnInfo.timeStampIndex );
	}

	/**
	 * The path depends on proxyState.f(). When it is true, the write is skipped unless
	 * proxyState.c() also holds, and it otherwise goes through the row's table by row index with a
	 * final true flag. When it is false, the value is written directly through the row.
	 */
	@Override
	public void realmSet$timeStamp ( long value )
	{
		if ( proxyState.f() )
		{
			if ( !proxyState.c() )
			{
				return;
			}
			Row row = proxyState.b();
			row.b().a( columnInfo.timeStampIndex, row.c(), value, true );
		} else
		{
			proxyState.a().e();
			proxyState.b().a( columnInfo.timeStampIndex, value );
		}
	}

	/**
	 * Must match the name validateTable looks for, or validation of an existing file fails.
	 */
	public static String getTableName ( )
	{
		return "class_LastMsgTimeStamp";
	}

	public static List<String> getFieldNames ( )
	{
		return FIELD_NAMES;
	}

	/**
	 * Finds or creates the row for the JSON's groupJid, then applies timeStamp if it is present. A
	 * missing timeStamp leaves the stored value alone, while an explicit null throws. Example:
	 * {"groupJid":"g1","timeStamp":5} with update true and an existing "g1" row sets that row's
	 * timeStamp to 5.
	 */
	@SuppressWarnings( "cast" )
	public static LastMsgTimeStamp createOrUpdateUsingJsonObject ( Realm realm, JSONObject json, boolean update )
		throws JSONException
	{
		final List<String> excludeFields = Collections.emptyList();
		LastMsgTimeStamp obj = null;
		if ( update )
		{
			Table table = realm.c( LastMsgTimeStamp.class );
			long pkColumnIndex = table.e();
			long rowIndex = Table.NO_MATCH;
			// A JSON null key searches for the row whose key is null, instead of reading the key
			// as a string.
			if ( json.isNull( "groupJid" ) )
			{
				rowIndex = table.k( pkColumnIndex );
			} else
			{
				rowIndex = table.a( pkColumnIndex, json.getString( "groupJid" ) );
			}
			if ( rowIndex != Table.NO_MATCH )
			{
				final BaseRealm.RealmObjectContext objectContext = BaseRealm.g.get();
				try
				{
					// The object context is filled just before the proxy is constructed.
					// objectContext.f() runs in finally, so the context is cleared even if
					// construction throws.
					objectContext.a( realm, table.f( rowIndex ), realm.f_3.d( LastMsgTimeStamp.class ), false, Collections.<String>emptyList() );
					obj = new LastMsgTimeStampRealmProxy();
				} finally
				{
					objectContext.f();
				}
			}
		}
		// This branch is reached when update is false or no row matched. The key must be present,
		// but null is allowed.
		if ( obj == null )
		{
			if ( json.has( "groupJid" ) )
			{
				if ( json.isNull( "groupJid" ) )
				{
					obj = ( LastMsgTimeStampRealmProxy ) realm.a( LastMsgTimeStamp.class, null, true, excludeFields );
				} else
				{
					obj = ( LastMsgTimeStampRealmProxy ) realm.a( LastMsgTimeStamp.class, json.getString( "groupJid" ), true, excludeFields );
				}
			} else
			{
				throw new IllegalArgumentException( "JSON object doesn't have the primary key field 'groupJid'." );
			}
		}
		final LastMsgTimeStampRealmProxyInterface objProxy = ( LastMsgTimeStampRealmProxyInterface ) obj;
		if ( json.has( "timeStamp" ) )
		{
			if ( json.isNull( "timeStamp" ) )
			{
				throw new IllegalArgumentException( "Trying to set non-nullable field 'timeStamp' to null." );
			} else
			{
				// getLong converts numeric JSON values. A non-numeric value makes it throw
				// JSONException.
				objProxy.realmSet$timeStamp( ( long ) json.getLong( "timeStamp" ) );
			}
		}
		return obj;
	}

	/**
	 * Builds an unmanaged LastMsgTimeStamp from one streamed object and hands it to realm.a(obj).
	 * Names other than the two fields are skipped, value included.
	 */
	@SuppressWarnings( "cast" )
	@TargetApi( Build.VERSION_CODES.HONEYCOMB )
	public static LastMsgTimeStamp createUsingJsonStream ( Realm realm, JsonReader reader )
		throws IOException
	{
		final LastMsgTimeStamp obj = new LastMsgTimeStamp();
		final LastMsgTimeStampRealmProxyInterface objProxy = ( LastMsgTimeStampRealmProxyInterface ) obj;
		boolean jsonHasPrimaryKey = false;
		reader.beginObject();
		while ( reader.hasNext() )
		{
			String name = reader.nextName();
			if ( name.equals( "groupJid" ) )
			{
				// Null tokens must be consumed with skipValue, or the reader would stay on the
				// value and the next nextName call would fail.
				if ( reader.peek() == JsonToken.NULL )
				{
					reader.skipValue();
					objProxy.realmSet$groupJid( null );
				} else
				{
					objProxy.realmSet$groupJid( ( String ) reader.nextString() );
				}
				// Set even for a null key, so {"groupJid":null} passes the later check.
				jsonHasPrimaryKey = true;
			} else if ( name.equals( "timeStamp" ) )
			{
				if ( reader.peek() == JsonToken.NULL )
				{
					reader.skipValue();
					throw new IllegalArgumentException( "Trying to set non-nullable field 'timeStamp' to null." );
				} else
				{
					objProxy.realmSet$timeStamp( ( long ) reader.nextLong() );
				}
			} else
			{
				reader.skipValue();
			}
		}
		reader.endObject();
		// Checked only after endObject, so an object without groupJid is read fully before
		// IllegalArgumentException is thrown.
		if ( !jsonHasPrimaryKey )
		{
			throw new IllegalArgumentException( "JSON object doesn't have the primary key field 'groupJid'." );
		}
		return realm.a( obj );
	}

	/**
	 * Rejects objects from another Realm instance whose c value differs from this realm's. An
	 * object already managed by a realm with the same g() path is returned unchanged, even when
	 * update is true. A cache hit returns the earlier result.
	 */
	public static LastMsgTimeStamp copyOrUpdate ( Realm realm, LastMsgTimeStamp object, boolean update, Map<RealmModel, RealmObjectProxy> cache )
	{
		if ( object instanceof RealmObjectProxy
			&& ( ( RealmObjectProxy ) object ).realmGet$proxyState().a() != null
			&& ( ( RealmObjectProxy ) object ).realmGet$proxyState().a().c != realm.c )
		{
			throw new IllegalArgumentException( "Objects which belong to Realm instances in other threads cannot be copied into this Realm instance." );
		}
		if ( object instanceof RealmObjectProxy
			&& ( ( RealmObjectProxy ) object ).realmGet$proxyState().a() != null
			&& ( ( RealmObjectProxy ) object ).realmGet$proxyState().a().g().equals( realm.g() ) )
		{
			return object;
		}
		final BaseRealm.RealmObjectContext objectContext = BaseRealm.g.get();
		RealmModel cachedRealmObject = ( RealmModel ) cache.get( object );
		if ( cachedRealmObject != null )
		{
			return ( LastMsgTimeStamp ) cachedRealmObject;
		}
		LastMsgTimeStamp realmObject = null;
		boolean canUpdate = update;
		// With update, the source's groupJid selects the row, and a null key looks for the
		// null-keyed row. A match is wrapped in a proxy and cached under the source object. No
		// match clears canUpdate, so the source goes through copy instead.
		if ( canUpdate )
		{
			Table table = realm.c( LastMsgTimeStamp.class );
			long pkColumnIndex = table.e();
			String value = ( ( LastMsgTimeStampRealmProxyInterface ) object ).realmGet$groupJid();
			long rowIndex = Table.NO_MATCH;
			if ( value == null )
			{
				rowIndex = table.k( pkColumnIndex );
			} else
			{
				rowIndex = table.a( pkColumnIndex, value );
			}
			if ( rowIndex != Table.NO_MATCH )
			{
				try
				{
					objectContext.a( realm, table.f( rowIndex ), realm.f_3.d( LastMsgTimeStamp.class ), false, Collections.<String>emptyList() );
					realmObject = new LastMsgTimeStampRealmProxy();
					cache.put( object, ( RealmObjectProxy ) realmObject );
				} finally
				{
					objectContext.f();
				}
			} else
			{
				canUpdate = false;
			}
		}
		if ( canUpdate )
		{
			return updateTimeStamp( realm, realmObject, object, cache );
		} else
		{
			return copy( realm, object, update, cache );
		}
	}

	/**
	 * Creates a new row keyed by the source's groupJid and caches it under the source object. It
	 * then copies timeStamp into the new row. An object already in the cache returns its earlier
	 * copy without creating a row.
	 */
	public static LastMsgTimeStamp copy ( Realm realm, LastMsgTimeStamp newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache )
	{
		RealmModel cachedRealmObject = ( RealmModel ) cache.get( newObject );
		if ( cachedRealmObject != null )
		{
			return ( LastMsgTimeStamp ) cachedRealmObject;
		} else
		{
			LastMsgTimeStamp realmObject = realm.a( LastMsgTimeStamp.class, ( ( LastMsgTimeStampRealmProxyInterface ) newObject ).realmGet$groupJid(), false, Collections.<String>emptyList() );
			cache.put( newObject, ( RealmObjectProxy ) realmObject );
			LastMsgTimeStampRealmProxyInterface realmObjectSource = ( LastMsgTimeStampRealmProxyInterface ) newObject;
			LastMsgTimeStampRealmProxyInterface realmObjectCopy = ( LastMsgTimeStampRealmProxyInterface ) realmObject;
			realmObjectCopy.realmSet$timeStamp( realmObjectSource.realmGet$timeStamp() );
			return realmObject;
		}
	}

	/**
	 * An object already managed by this realm returns its own row index, and nothing is written.
	 * Otherwise the row is found through the native lookups, with the null search for a null key,
	 * and created through table.a if there is none. On a match, the key is first passed to
	 * Table.b. In every path that writes, the chosen row index is cached and timeStamp is written
	 * to it.
	 */
	public static long insert ( Realm realm, LastMsgTimeStamp object, Map<RealmModel, Long> cache )
	{
		if ( object instanceof RealmObjectProxy
			&& ( ( RealmObjectProxy ) object ).realmGet$proxyState().a() != null
			&& ( ( RealmObjectProxy ) object ).realmGet$proxyState().a().g().equals( realm.g() ) )
		{
			return ( ( RealmObjectProxy ) object ).realmGet$proxyState().b().c();
		}
		Table table = realm.c( LastMsgTimeStamp.class );
		long tableNativePtr = table.getNativePtr();
		LastMsgTimeStampColumnInfo columnInfo = ( LastMsgTimeStampColumnInfo ) realm.f_3.d( LastMsgTimeStamp.class );
		long pkColumnIndex = table.e();
		LastMsgTimeStampRealmProxyInterface proxyObject = ( LastMsgTimeStampRealmProxyInterface ) object;
		String primaryKeyValue = proxyObject.realmGet$groupJid();
		long rowIndex = Table.NO_MATCH;
		if ( primaryKeyValue == null )
		{
			rowIndex = Table.nativeFindFirstNull( tableNativePtr, pkColumnIndex );
		} else
		{
			rowIndex = Table.nativeFindFirstString( tableNativePtr, pkColumnIndex, primaryKeyValue );
		}
		if ( rowIndex == Table.NO_MATCH )
		{
			rowIndex = table.a( primaryKeyValue, false );
		} else
		{
			Table.b( ( Object ) primaryKeyValue );
		}
		cache.put( object, rowIndex );
		Table.nativeSetLong( tableNativePtr, columnInfo.timeStampIndex, rowIndex, proxyObject.realmGet$timeStamp(), false );
		return rowIndex;
	}

	/**
	 * Table, native pointer, column info and key column are resolved once for the whole iterator.
	 * Objects already in the cache are skipped, and managed objects only record their current row
	 * index, without any write.
	 */
	public static void insert ( Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache )
	{
		Table table = realm.c( LastMsgTimeStamp.class );
		long tableNativePtr = table.getNativePtr();
		LastMsgTimeStampColumnInfo columnInfo = ( LastMsgTimeStampColumnInfo ) realm.f_3.d( LastMsgTimeStamp.class );
		long pkColumnIndex = table.e();
		LastMsgTimeStamp object = null;
		while ( objects.hasNext() )
		{
			object = ( LastMsgTimeStamp ) objects.next();
			if ( cache.containsKey( object ) )
			{
				continue;
			}
			if ( object instanceof RealmObjectProxy
				&& ( ( RealmObjectProxy ) object ).realmGet$proxyState().a() != null
				&& ( ( RealmObjectProxy ) object ).realmGet$proxyState().a().g().equals( realm.g() ) )
			{
				cache.put( object, ( ( RealmObjectProxy ) object ).realmGet$proxyState().b().c() );
				continue;
			}
			LastMsgTimeStampRealmProxyInterface proxyObject = ( LastMsgTimeStampRealmProxyInterface ) object;
			String primaryKeyValue = proxyObject.realmGet$groupJid();
			long rowIndex = Table.NO_MATCH;
			if ( primaryKeyValue == null )
			{
				rowIndex = Table.nativeFindFirstNull( tableNativePtr, pkColumnIndex );
			} else
			{
				rowIndex = Table.nativeFindFirstString( tableNativePtr, pkColumnIndex, primaryKeyValue );
			}
			if ( rowIndex == Table.NO_MATCH )
			{
				rowIndex = table.a( primaryKeyValue, false );
			} else
			{
				Table.b( ( Object ) primaryKeyValue );
			}
			cache.put( object, rowIndex );
			Table.nativeSetLong( tableNativePtr, columnInfo.timeStampIndex, rowIndex, proxyObject.realmGet$timeStamp(), false );
		}
	}

	/**
	 * Same lookup as insert, except that a row found by key is reused with no extra step, so its
	 * timeStamp is overwritten. Example: two calls with objects keyed "g1" holding 3 and then 7
	 * leave 7 in that row.
	 */
	public static long insertOrUpdate ( Realm realm, LastMsgTimeStamp object, Map<RealmModel, Long> cache )
	{
		if ( object instanceof RealmObjectProxy
			&& ( ( RealmObjectProxy ) object ).realmGet$proxyState().a() != null
			&& ( ( RealmObjectProxy ) object ).realmGet$proxyState().a().g().equals( realm.g() ) )
		{
			return ( ( RealmObjectProxy ) object ).realmGet$proxyState().b().c();
		}
		Table table = realm.c( LastMsgTimeStamp.class );
		long tableNativePtr = table.getNativePtr();
		LastMsgTimeStampColumnInfo columnInfo = ( LastMsgTimeStampColumnInfo ) realm.f_3.d( LastMsgTimeStamp.class );
		long pkColumnIndex = table.e();
		LastMsgTimeStampRealmProxyInterface proxyObject = ( LastMsgTimeStampRealmProxyInterface ) object;
		String primaryKeyValue = proxyObject.realmGet$groupJid();
		long rowIndex = Table.NO_MATCH;
		if ( primaryKeyValue == null )
		{
			rowIndex = Table.nativeFindFirstNull( tableNativePtr, pkColumnIndex );
		} else
		{
			rowIndex = Table.nativeFindFirstString( tableNativePtr, pkColumnIndex, primaryKeyValue );
		}
		if ( rowIndex == Table.NO_MATCH )
		{
			rowIndex = table.a( primaryKeyValue, false );
		}
		cache.put( object, rowIndex );
		Table.nativeSetLong( tableNativePtr, columnInfo.timeStampIndex, rowIndex, proxyObject.realmGet$timeStamp(), false );
		return rowIndex;
	}

	/**
	 * Batch form of insertOrUpdate. It shares the cache and managed-object skips of the batch
	 * insert, and reuses any row found by key.
	 */
	public static void insertOrUpdate ( Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache )
	{
		Table table = realm.c( LastMsgTimeStamp.class );
		long tableNativePtr = table.getNativePtr();
		LastMsgTimeStampColumnInfo columnInfo = ( LastMsgTimeStampColumnInfo ) realm.f_3.d( LastMsgTimeStamp.class );
		long pkColumnIndex = table.e();
		LastMsgTimeStamp object = null;
		while ( objects.hasNext() )
		{
			object = ( LastMsgTimeStamp ) objects.next();
			if ( cache.containsKey( object ) )
			{
				continue;
			}
			if ( object instanceof RealmObjectProxy
				&& ( ( RealmObjectProxy ) object ).realmGet$proxyState().a() != null
				&& ( ( RealmObjectProxy ) object ).realmGet$proxyState().a().g().equals( realm.g() ) )
			{
				cache.put( object, ( ( RealmObjectProxy ) object ).realmGet$proxyState().b().c() );
				continue;
			}
			LastMsgTimeStampRealmProxyInterface proxyObject = ( LastMsgTimeStampRealmProxyInterface ) object;
			String primaryKeyValue = proxyObject.realmGet$groupJid();
			long rowIndex = Table.NO_MATCH;
			if ( primaryKeyValue == null )
			{
				rowIndex = Table.nativeFindFirstNull( tableNativePtr, pkColumnIndex );
			} else
			{
				rowIndex = Table.nativeFindFirstString( tableNativePtr, pkColumnIndex, primaryKeyValue );
			}
			if ( rowIndex == Table.NO_MATCH )
			{
				rowIndex = table.a( primaryKeyValue, false );
			}
			cache.put( object, rowIndex );
			Table.nativeSetLong( tableNativePtr, columnInfo.timeStampIndex, rowIndex, proxyObject.realmGet$timeStamp(), false );
		}
	}

	/**
	 * Returns null when currentDepth exceeds maxDepth or the input is null. A cache entry is built
	 * from currentDepth and the copy. An entry whose a is at or below currentDepth is returned as
	 * is. Otherwise the same copy is refilled and a is lowered. Example: an entry cached at depth
	 * 2 and requested at depth 1 is refilled and a becomes 1, while a request at depth 3 returns
	 * it unchanged.
	 */
	public static LastMsgTimeStamp createDetachedCopy ( LastMsgTimeStamp realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache )
	{
		if ( currentDepth > maxDepth || realmObject == null )
		{
			return null;
		}
		RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get( realmObject );
		LastMsgTimeStamp unmanagedObject = null;
		if ( cachedObject != null )
		{
			if ( currentDepth >= cachedObject.a )
			{
				return ( LastMsgTimeStamp ) cachedObject.b;
			}
			unmanagedObject = ( LastMsgTimeStamp ) cachedObject.b;
			cachedObject.a = currentDepth;
		} else
		{
			unmanagedObject = new LastMsgTimeStamp();
			cache.put( realmObject, new RealmObjectProxy.CacheData<RealmModel>( currentDepth, unmanagedObject ) );
		}
		LastMsgTimeStampRealmProxyInterface unmanagedCopy = ( LastMsgTimeStampRealmProxyInterface ) unmanagedObject;
		LastMsgTimeStampRealmProxyInterface realmSource = ( LastMsgTimeStampRealmProxyInterface ) realmObject;
		unmanagedCopy.realmSet$groupJid( realmSource.realmGet$groupJid() );
		unmanagedCopy.realmSet$timeStamp( realmSource.realmGet$timeStamp() );
		return unmanagedObject;
	}

	/**
	 * Copies only timeStamp onto the found row. groupJid is left alone, since the row was chosen
	 * by that same key.
	 */
	static LastMsgTimeStamp updateTimeStamp ( Realm realm, LastMsgTimeStamp realmObject, LastMsgTimeStamp newObject, Map<RealmModel, RealmObjectProxy> cache )
	{
		LastMsgTimeStampRealmProxyInterface realmObjectTarget = ( LastMsgTimeStampRealmProxyInterface ) realmObject;
		LastMsgTimeStampRealmProxyInterface realmObjectSource = ( LastMsgTimeStampRealmProxyInterface ) newObject;
		realmObjectTarget.realmSet$timeStamp( realmObjectSource.realmGet$timeStamp() );
		return realmObject;
	}

	/**
	 * Compares an existing file's table with the two expected fields, each mismatch throwing
	 * RealmMigrationNeededException built from sharedRealm.h(). Fewer than two columns always
	 * fails. More than two is only logged when allowExtraColumns is true.
	 */
	public static LastMsgTimeStampRealmProxy.LastMsgTimeStampColumnInfo validateTable ( SharedRealm sharedRealm, boolean allowExtraColumns )
	{
		if ( !sharedRealm.a( "class_LastMsgTimeStamp" ) )
		{
			throw new RealmMigrationNeededException( sharedRealm.h(), "The 'LastMsgTimeStamp' class is missing from the schema for this Realm." );
		}
		Table table = sharedRealm.b( "class_LastMsgTimeStamp" );
		final long columnCount = table.c();
		if ( columnCount != 2 )
		{
			if ( columnCount < 2 )
			{
				throw new RealmMigrationNeededException( sharedRealm.h(), "Field count is less than expected - expected 2 but was " + columnCount );
			}
			if ( allowExtraColumns )
			{
				RealmLog.a( "Field count is more than expected - expected 2 but was %1$d", columnCount );
			} else
			{
				throw new RealmMigrationNeededException( sharedRealm.h(), "Field count is more than expected - expected 2 but was " + columnCount );
			}
		}
		Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
		// Maps every column name to its type, extra columns included, so the checks below can look
		// fields up by name.
		for ( long i = 0; i < columnCount; i++ )
		{
			columnTypes.put( table.b( i ), table.c( i ) );
		}
		// Built before the key checks, because they compare the table's key column with
		// groupJidIndex.
		final LastMsgTimeStampRealmProxy.LastMsgTimeStampColumnInfo columnInfo = new LastMsgTimeStampRealmProxy.LastMsgTimeStampColumnInfo( sharedRealm, table );
		// Check primary key.
		if ( !table.f() )
		{
			throw new RealmMigrationNeededException( sharedRealm.h(), "Primary key not defined for field 'groupJid' in existing Realm file. @PrimaryKey was added." );
		}
		if ( table.e() != columnInfo.groupJidIndex )
		{
			throw new RealmMigrationNeededException( sharedRealm.h(), "Primary Key annotation definition was changed, from field "
				+ table.b( table.e() ) + " to field groupJid" );
		}
		if ( !columnTypes.containsKey( "groupJid" ) )
		{
			throw new RealmMigrationNeededException( sharedRealm.h(), "Missing field 'groupJid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()." );
		}
		if ( columnTypes.get( "groupJid" ) != RealmFieldType.STRING )
		{
			throw new RealmMigrationNeededException( sharedRealm.h(), "Invalid type 'String' for field 'groupJid' in existing Realm file." );
		}
		// groupJid must give true from table.a(index), and timeStamp below must give false, so the
		// two columns are held to opposite results of the same call.
		if ( !table.a( columnInfo.groupJidIndex ) )
		{
			throw new RealmMigrationNeededException( sharedRealm.h(), "@PrimaryKey field 'groupJid' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required." );
		}
		if ( !table.j( table.a( "groupJid" ) ) )
		{
			throw new RealmMigrationNeededException( sharedRealm.h(), "Index not defined for field 'groupJid' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex()." );
		}
		if ( !columnTypes.containsKey( "timeStamp" ) )
		{
			throw new RealmMigrationNeededException( sharedRealm.h(), "Missing field 'timeStamp' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()." );
		}
		if ( columnTypes.get( "timeStamp" ) != RealmFieldType.INTEGER )
		{
			throw new RealmMigrationNeededException( sharedRealm.h(), "Invalid type 'long' for field 'timeStamp' in existing Realm file." );
		}
		if ( table.a( columnInfo.timeStampIndex ) )
		{
			throw new RealmMigrationNeededException( sharedRealm.h(), "Field 'timeStamp' does support null values in the existing Realm file. Use corresponding boxed type for field 'timeStamp' or migrate using RealmObjectSchema.setNullable()." );
		}
		return columnInfo;
	}

	/**
	 * Returns the existing schema when realmSchema.c("LastMsgTimeStamp") is true. Otherwise it
	 * creates one and adds both fields, groupJid with flags (true, true, false) and timeStamp with
	 * flags (false, false, true).
	 */
	public static RealmObjectSchema createRealmObjectSchema ( RealmSchema realmSchema )
	{
		if ( realmSchema.c( "LastMsgTimeStamp" ) )
		{
			return realmSchema.a( "LastMsgTimeStamp" );
		}
		final RealmObjectSchema realmObjectSchema = realmSchema.b( "LastMsgTimeStamp" );
		realmObjectSchema.b( "groupJid", RealmFieldType.STRING, true, true, false );
		realmObjectSchema.b( "timeStamp", RealmFieldType.INTEGER, false, false, true );
		return realmObjectSchema;
	}

	/**
	 * Two proxies are equal only when they are of the same class and have the same realm path,
	 * table name and row index. Two null paths, or two null table names, count as equal.
	 */
	@Override
	public boolean equals ( Object o )
	{
		if ( this == o )
		{
			return true;
		}
		if ( o == null )
		{
			return false;
		}
		if ( getClass() != o.getClass() )
		{
			return false;
		}

		LastMsgTimeStampRealmProxy aLastMsgTimeStamp = ( LastMsgTimeStampRealmProxy ) o;

		String path = proxyState.a().g();
		String otherPath = aLastMsgTimeStamp.proxyState.a().g();
		if ( path != null ? !path.equals( otherPath ) : otherPath != null )
		{
			return false;
		}

		String tableName = proxyState.b().b().j();
		String otherTableName = aLastMsgTimeStamp.proxyState.b().b().j();
		if ( tableName != null ? !tableName.equals( otherTableName ) : otherTableName != null )
		{
			return false;
		}

		if ( proxyState.b().c() != aLastMsgTimeStamp.proxyState.b().c() )
		{
			return false;
		}

		return true;
	}

	/**
	 * Combines the same three values that equals compares, so equal proxies hash alike. The row
	 * index is folded by XOR of its high and low 32 bits; a rowIndex of 5 contributes 5.
	 */
	@Override
	public int hashCode ( )
	{
		String realmName = proxyState.a().g();
		String tableName = proxyState.b().b().j();
		long rowIndex = proxyState.b().c();

		int result = 17;
		result = 31 * result + ( ( realmName != null ) ? realmName.hashCode() : 0 );
		result = 31 * result + ( ( tableName != null ) ? tableName.hashCode() : 0 );
		result = 31 * result + ( int ) ( rowIndex ^ ( rowIndex >>> 32 ) );
		return result;
	}

	/**
	 * Invalid objects print "Invalid object" without reading any field. A valid row prints, for
	 * example, "LastMsgTimeStamp = proxy[{groupJid:g1},{timeStamp:5}]", and a null key prints as
	 * "null".
	 */
	@Override
	public String toString ( )
	{
		if ( !RealmObject.isValid( this ) )
		{
			return "Invalid object";
		}
		StringBuilder stringBuilder = new StringBuilder( "LastMsgTimeStamp = proxy[" );
		stringBuilder.append( "{groupJid:" );
		stringBuilder.append( realmGet$groupJid() != null ? realmGet$groupJid() : "null" );
		stringBuilder.append( "}" );
		stringBuilder.append( "," );
		stringBuilder.append( "{timeStamp:" );
		stringBuilder.append( realmGet$timeStamp() );
		stringBuilder.append( "}" );
		stringBuilder.append( "]" );
		return stringBuilder.toString();
	}

}
