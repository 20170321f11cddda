package app.module.browser.video.util;

import app.video.MediaInfoUtils;

/**
 * Player times: milliseconds shown as mm:ss, or hh:mm:ss from one hour on.
 */
public class TimeFormatter {

    public static String format(int millis) {
        // Integer division drops the remainder, so 61999 ms is formatted as 61 seconds.
        return MediaInfoUtils.formatDuration(String.valueOf(millis / 1000));
    }
}
