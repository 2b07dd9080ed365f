package kr.co.weltalio.amasia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers for the server's date strings. The server sends UTC times in ISO 8601 form,
 * "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" (the milliseconds may be left out), so equal-length strings also
 * sort by time. Formatted texts are in the device's time zone.
 */
public class DateUtil {

    private static final String SERVER_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String SERVER_PATTERN_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /** Chat list: the day of a message, e.g. "2024.03.05". */
    public static String datePattern() {
        return "yyyy.MM.dd";
    }

    /** Chat list: the time of a message sent today, e.g. "PM 3:07". */
    public static String timePattern() {
        return "a h:mm";
    }

    /** Album creation day. */
    public static String getDayFormat() {
        return "yyyy.MM.dd";
    }

    /** Exchange (cash-out) requests: day and time. */
    public static String exchangeDatePattern() {
        return "yyyy.MM.dd HH:mm";
    }

    public static String faqDatePattern() {
        return "yyyy.MM.dd";
    }

    public static String feedbackDayPattern() {
        return "yyyy.MM.dd";
    }

    public static String feedbackMinutePattern() {
        return "a h:mm";
    }

    /** Push history: day and time. */
    public static String getDefaultPattern() {
        return "yyyy.MM.dd HH:mm";
    }

    /**
     * Parses a server date string. Returns null for a null string or one in neither server form.
     */
    private static Date parse(String serverDate) {
        if (serverDate == null) return null;

        String pattern = serverDate.indexOf('.') >= 0 ? SERVER_PATTERN : SERVER_PATTERN_NO_MILLIS;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(serverDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A server date string shown with pattern in the device's time zone; "" when the date cannot
     * be read.
     */
    public static String formatDate(String serverDate, String pattern) {
        Date date = parse(serverDate);
        if (date == null) return "";

        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Same as formatDate.
     */
    public static String format(String serverDate, String pattern) {
        return formatDate(serverDate, pattern);
    }

    /** The current time shown with pattern. */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** The day of the month of a server date, two digits ("05"). */
    public static String getDay(String serverDate) {
        return formatDate(serverDate, "dd");
    }

    /**
     * Milliseconds since the epoch of a server date; 0 when the date cannot be read.
     */
    public static long toMillis(String serverDate) {
        Date date = parse(serverDate);
        if (date == null) return 0;

        return date.getTime();
    }

    /** Same as toMillis. */
    public static long getMillis(String serverDate) {
        return toMillis(serverDate);
    }

    /** Same as toMillis. */
    public static long toTimestamp(String serverDate) {
        return toMillis(serverDate);
    }
}
