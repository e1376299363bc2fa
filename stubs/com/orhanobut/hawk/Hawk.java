// Stand-in for Hawk (com.orhanobut:hawk, not served here): a key-value store kept in the app's
// SharedPreferences. Only the members the project calls: init(Context).build(), put, get(key),
// get(key, default), deleteAll. Each value is stored with its class name, so get returns the type
// that was put: Parcelable values (such as android.location.Location) go through a Parcel, all other
// values through Gson.
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.google.gson.Gson;

public final class Hawk {

    private static final String STORAGE_NAME = "Hawk2";
    private static final String GSON = "G";
    private static final String PARCEL = "P";

    private static final Gson gson = new Gson();
    private static volatile SharedPreferences storage;
    private static volatile ClassLoader classLoader;

    private Hawk() {
    }

    public static HawkBuilder init(Context context) {
        return new HawkBuilder(context);
    }

    static void build(Context context) {
        classLoader = context.getClassLoader();
        storage = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores value under key; a null value removes the key. */
    public static <T> boolean put(String key, T value) {
        SharedPreferences prefs = requireStorage();
        if (value == null) {
            return prefs.edit().remove(key).commit();
        }
        // Values are written unencrypted here, while Hawk encrypts each value before storing it.
        return prefs.edit().putString(key, encode(value)).commit();
    }

    public static <T> T get(String key) {
        return get(key, null);
    }

    /** Returns the stored value, or defaultValue when there is none or it cannot be read back. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        String stored = requireStorage().getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        try {
            return (T) decode(stored);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean deleteAll() {
        return requireStorage().edit().clear().commit();
    }

    private static SharedPreferences requireStorage() {
        SharedPreferences prefs = storage;
        if (prefs == null) {
            throw new IllegalStateException("Hawk is not built. Call Hawk.init(context).build() first.");
        }
        return prefs;
    }

    // stored form: <kind>|<class name>|<payload>
    private static String encode(Object value) {
        String payload;
        String kind;
        // Parcelable values go through a Parcel here, while Hawk converts every value with Gson.
        if (value instanceof Parcelable) {
            Parcel parcel = Parcel.obtain();
            try {
                ((Parcelable) value).writeToParcel(parcel, 0);
                payload = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
            } finally {
                parcel.recycle();
            }
            kind = PARCEL;
        } else {
            payload = gson.toJson(value);
            kind = GSON;
        }
        return kind + "|" + value.getClass().getName() + "|" + payload;
    }

    private static Object decode(String stored) throws Exception {
        int first = stored.indexOf('|');
        int second = stored.indexOf('|', first + 1);
        String kind = stored.substring(0, first);
        Class<?> type = Class.forName(stored.substring(first + 1, second), true, classLoader);
        String payload = stored.substring(second + 1);
        if (PARCEL.equals(kind)) {
            byte[] bytes = Base64.decode(payload, Base64.NO_WRAP);
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                Parcelable.Creator<?> creator = (Parcelable.Creator<?>) type.getField("CREATOR").get(null);
                return creator.createFromParcel(parcel);
            } finally {
                parcel.recycle();
            }
        }
        return gson.fromJson(payload, type);
    }
}
