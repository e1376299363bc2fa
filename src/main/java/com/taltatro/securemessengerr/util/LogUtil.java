/*
 * Thin wrappers over android.util.Log that drop any message Validator.isBlank treats as blank
 * (null, whitespace, or the text "null") before writing under the given tag.
 */
package com.taltatro.securemessengerr.util;

import android.util.Log;

/*
 Helper class for logging
 */
public class LogUtil {

    private static final int NAME_LENGTH
            = "your app name".length();

    public static void debug(String name, String message) {
        // Debug output also requires Log.isLoggable for the tag at DEBUG level, so by default it
        // can be turned off per tag; the other levels skip this check.
        if (Log.isLoggable(name, Log.DEBUG) && !Validator.isBlank(message)) {
            Log.d(name, message);
        }
    }

    public static void warning(String name, String message, Throwable ex) {
        if (!Validator.isBlank(message)) {
            Log.w(name, message, ex);
        }
    }

    public static void info(String name, String message) {
        if (!Validator.isBlank(message)) {
            Log.i(name, message);
        }
    }

    public static void warn(String name, String message) {
        if (!Validator.isBlank(message)) {
            Log.w(name, message);
        }
    }

    public static void error(String name, String message) {
        if (!Validator.isBlank(message)) {
            Log.e(name, message);
        }
    }
}
