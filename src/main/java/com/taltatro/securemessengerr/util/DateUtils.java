/*
 * Static helpers that parse, format and convert date strings with SimpleDateFormat, either in the
 * device time zone or in UTC. Every call builds its own formatter, so no formatter state is shared
 * between threads or calls. formatDate and formatDateUtc pass their output through AmPmNormalizer
 * so meridiem markers come out as AM or PM. Parse failures are logged. The string converters then
 * fall back to an empty string, null or a fixed placeholder, depending on the method.
 */
package com.taltatro.securemessengerr.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Setting a zone does not move the instant, so this equals the current epoch milliseconds,
     * which carry no zone.
     */
    public static long currentTimeMillisUtc() {
        Calendar now = Calendar.getInstance(Locale.getDefault());

        now.setTimeZone(TimeZone.getTimeZone("UTC"));
        return now.getTimeInMillis();
    }

    /**
     * Compares dd/MM/yyyy text with the current and previous day in the device zone. Calendar.add
     * rolls back across month and year boundaries. Text in any other format never matches and is
     * returned unchanged.
     */
    public static String relativeDayLabel(final String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String currentTimeStamp = sdf.format(new Date());

        Calendar today = Calendar.getInstance();
        today.add(Calendar.DATE, -1);
        String yesterday = sdf.format(today.getTime());
        String result = dateString;

        if (dateString.equalsIgnoreCase(currentTimeStamp)) {
            result = "Today";
        }
        if (dateString.equalsIgnoreCase(yesterday))
            result = "Yesterday";
        return result;
    }

    /**
     * Parses and formats in the device zone, so only the textual layout changes. Unparseable input
     * ends in the catch block and yields an empty string.
     */
    public static String reformatDate(String dateStr, String fromFormat, String toFormat) {
        String newDate = "";
        try {
            Date date = parseDate(dateStr, fromFormat);
            String timeZone = Calendar.getInstance().getTimeZone().getID();
            newDate = formatDate(new Date(date.getTime()), toFormat);
        } catch (Exception e) {
            LogUtil.error(">>>", e.toString());
        }
        return newDate;
    }

    public static String formatDate(Date date, String format) {
        // Uses the device locale, so month names and markers follow it before normalization.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return AmPmNormalizer.normalizeAmPm(sdf.format(date));
    }

    /**
     * A Date holds only the instant, so the result is new Date(millis) regardless of any zone.
     */
    public static Date dateFromMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return new Date(millis);
    }

    /**
     * Returns null after logging when the text cannot be parsed. SimpleDateFormat is lenient by
     * default, so out-of-range fields roll over instead of failing: month 13 becomes January of
     * the next year.
     */
    public static Date parseDate(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date result = null;

        try {
            result = sdf.parse(date);
        } catch (ParseException e) {
            LogUtil.error(DateUtils.class.getName(), e.getMessage());
        }
        return result;
    }

    /**
     * Formats the current instant as UTC wall-clock time. Unlike formatDateUtc, the output is not
     * passed through AmPmNormalizer.
     */
    public static String formatNowUtc(String format) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());

        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Same as formatDate, but prints UTC wall-clock time instead of device time.
     */
    public static String formatDateUtc(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return AmPmNormalizer.normalizeAmPm(sdf.format(date));
    }

    public static Date dateFromMillisUtc(long millis) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(millis);
        return new Date(millis);
    }

    /**
     * Returns a new Date for the instant parseDate produced.
     */
    public static Date parseDateCopy(String date, String format) {
        Date d = parseDate(date, format);
        return new Date(d.getTime());
    }

    /**
     * Behaves like reformatDate: the layout changes in the device zone, and the result is empty on
     * failure.
     */
    public static String reformatDateOrEmpty(String dateStr, String fromFormat, String toFormat) {
        String newDate = "";
        try {
            Date date = parseDate(dateStr, fromFormat);
            newDate = formatDate(new Date(date.getTime()), toFormat);
        } catch (Exception e) {
            LogUtil.error(">>>", e.toString());
        }
        return newDate;
    }

    /**
     * Reads the text in the device zone. parseMillisUtc reads the same text as UTC, so on a
     * UTC+5:30 device the two results differ by 19800000 ms.
     */
    public static long parseMillis(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date result = null;

        try {
            result = sdf.parse(date);
        } catch (ParseException e) {
            LogUtil.error(DateUtils.class.getName(), e.getMessage());
        }
        return result.getTime();
    }

    /**
     * Reads the text as UTC and writes it in the device zone with the default locale. On a UTC+2
     * device, 10:00 in gives 12:00 out. Any failure silently returns the "00-00-0000 00:00"
     * placeholder.
     */
    public static String convertDateFormat(String fromFormat, String toFormat, String date) {
        String newDate = "00-00-0000 00:00";
        try {
            SimpleDateFormat fromUser = new SimpleDateFormat(fromFormat);
            fromUser.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date fromDate = fromUser.parse(date);
            SimpleDateFormat date_parser = new SimpleDateFormat(toFormat);
            date_parser.setTimeZone(TimeZone.getDefault());
            newDate = date_parser.format(fromDate);
        } catch (Exception ex) {
        }
        return newDate;
    }

    public static long parseMillisUtc(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date result = null;

        try {
            result = sdf.parse(date);
        } catch (ParseException e) {
            LogUtil.error(DateUtils.class.getName(), e.getMessage());
        }
        return result.getTime();
    }

    /**
     * Both sides are UTC, so only the layout changes. Returns null, not an empty string, on
     * failure.
     */
    public static String convertDateFormatUtc(String date, String fromFormat, String toFormat) {
        String newDate = null;
        try {
            SimpleDateFormat fromUser = new SimpleDateFormat(fromFormat);
            fromUser.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date fromDate = fromUser.parse(date);
            SimpleDateFormat date_parser = new SimpleDateFormat(toFormat);
            date_parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            newDate = date_parser.format(fromDate);
        } catch (Exception e) {
            LogUtil.error("DateTimeUtils", e.toString());
        }
        return newDate;
    }

    /**
     * Returns null after logging when parsing fails, and otherwise the instant read as UTC
     * wall-clock time.
     */
    public static Date parseDateUtc(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date result = null;

        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            result = sdf.parse(date);
        } catch (ParseException e) {
            LogUtil.error(DateUtils.class.getName(), e.getMessage());
        }
        return result;
    }
}
