/*
 * Rewrites the meridiem marker in a formatted date string to uppercase AM or PM, and returns text
 * with no marker unchanged.
 */
package com.taltatro.securemessengerr.util;

public class AmPmNormalizer {
    public static String normalizeAmPm(String date) {
        String from;
        String to;
        // Dotted forms are tested first and only the first matching kind is replaced, every
        // occurrence of it, so "10:05 a.m." becomes "10:05 AM".
        if (date.contains("a.m.")) {
            from = "a.m.";
            to = "AM";
        } else if (date.contains("p.m.")) {
            from = "p.m.";
            to = "PM";
        } else if (date.contains("am")) {
            from = "am";
            to = "AM";
        } else if (date.contains("pm")) {
            from = "pm";
            to = "PM";
        } else {
            return date;
        }
        return date.replace(from, to);
    }
}
