/*
 * Formats a news timestamp, given in seconds, as a relative age measured against LOCALE_TIME.
 * setLocaleTime must run first: until then LOCALE_TIME is 0, so every non-negative time reads as
 * just now.
 */
package com.braranor.browser.homeview.news.celltick;

import android.content.Context;

import com.braranor.commontools.utils.DateUtils;

import app.resource.drawable.StringIds;

public class TimeFormat {
    public static final long HOURS_TIME = 3600;
    public static final long DAYS_TIME = 24 * HOURS_TIME;
    public static final long JUST_TIME = 60;
    public static long LOCALE_TIME;

    public static String formatCellTickTime(Context context, long time) {
        long diff = LOCALE_TIME - time;
        String formatTime;
        if (diff > 0) {
            // Whole days win over hours: a diff of 90000 gives 1 day ago, and a diff of 7200 gives
            // 2 hours ago.
            long diffDays = diff / DAYS_TIME;
            if (diffDays > 0) {
                formatTime = diffDays + " " + context.getResources().getString(StringIds.time_days_ago);
            } else {
                long diffHours = diff / HOURS_TIME;
                if (diffHours > 0) {
                    formatTime = diffHours + " " + context.getResources().getString(StringIds.time_hours_ago);
                } else {
                    long diffMinutes = diff / JUST_TIME;
                    if (diffMinutes > 0) {
                        formatTime = context.getResources().getString(StringIds.time_just_now);
                    } else {
                        formatTime = "";
                    }
                }
            }
        } else {
            formatTime = context.getResources().getString(StringIds.time_just_now);
        }
        return formatTime;
    }

    public static void setLocaleTime() {
        // Stored in seconds, the same unit the formatter's constants divide by.
        LOCALE_TIME = DateUtils.local2UTC(System.currentTimeMillis()) / 1000;
    }
}
