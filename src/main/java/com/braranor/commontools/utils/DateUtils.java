package com.braranor.commontools.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts for lists and the local/UTC shift.
 */
public class DateUtils {

    /** Download list time: "2024-05-01 13:45". */
    public static String formatDownloadTime(long millis) {
        // SimpleDateFormat is not thread-safe, so each call makes its own. The default time zone
        // and locale apply.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** Day of a timestamp: "2024-05-01". */
    public static String longToString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /** Shifts a local wall-clock time in millis by the zone offset to the same wall-clock in UTC. */
    public static long local2UTC(long millis) {
        // The offset is taken at millis itself, so daylight saving is included. For example, in
        // UTC+8 it is 28,800,000 ms, so 8 hours are subtracted.
        return millis - TimeZone.getDefault().getOffset(millis);
    }
}
