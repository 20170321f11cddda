package app.sdk.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.core.app.NotificationManagerCompat;

import com.cyratra.android.plus.notifications.scheduled.time_window.AllowedTimeWindows;

import java.util.Calendar;
import java.util.List;

public class DeviceStateUtils {

    public static boolean isNetworkConnected(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as not connected.
        final NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isAndroidOreoOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Returns true when notifications are off for the app, or on Android O and later when the
     * channel is missing or has importance NONE. It returns false otherwise, including on older
     * versions once notifications are on.
     */
    public static boolean isChannelBlocked(@NonNull final Context context,
                                            @NonNull final String channelId) {
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (!notificationManager.areNotificationsEnabled()) {
            return true;
        }

        if (isAndroidOreoOrHigher()) {
            final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                final NotificationChannel channel = manager.getNotificationChannel(channelId);
                return channel == null || channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
            }
        }

        return false;
    }

    /**
     * Checks the scheduled notification time window config.
     * Returns true if current system time is not within any of the allowed windows.
     * Returns false if there are no windows configured or a window starts and ends at the same time.
     *
     * @param scheduledTimeWindows List of allowed time windows
     * @return true if current system time is outside all allowed windows
     */
    public static boolean isOutsideAllowedWindows(@NonNull List<AllowedTimeWindows> scheduledTimeWindows) {
        return isOutsideAllowedWindowsAt(scheduledTimeWindows, System.currentTimeMillis());
    }

    /**
     * Returns true if {@code currentTimeMillis} falls outside all configured time windows.
     * Returns false if there are no windows configured.
     */
    public static boolean isOutsideAllowedWindowsAt(@NonNull @Size(min = 0L) List<AllowedTimeWindows> scheduledTimeWindows,
                                                    long currentTimeMillis) {
        // With no windows configured, nothing is treated as outside.
        if (scheduledTimeWindows.isEmpty()) return false;
        for (AllowedTimeWindows timeWindow : scheduledTimeWindows) {
            // A window that starts and ends at the same minute returns false at once, without
            // checking the remaining windows.
            if (timeWindow.getStartHour().equals(timeWindow.getEndHour()) &&
                    timeWindow.getStartMin().equals(timeWindow.getEndMin())) {
                return false;
            }

            // Both calendars are today, with the current seconds and millis kept, because only
            // hour and minute are set. A window crossing midnight, such as 22:00 to 06:00, has its
            // end before its start and matches after its start or before its end.
            final Calendar startCalendar = Calendar.getInstance();
            final Calendar endCalendar = Calendar.getInstance();

            // Hour and minute strings must parse as integers, or NumberFormatException is thrown.
            startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeWindow.getStartHour()));
            startCalendar.set(Calendar.MINUTE, Integer.parseInt(timeWindow.getStartMin()));
            endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeWindow.getEndHour()));
            endCalendar.set(Calendar.MINUTE, Integer.parseInt(timeWindow.getEndMin()));

            // Both bounds are exclusive. For example, with a 09:00 to 17:00 window, 12:30 is
            // inside and returns false.
            if (endCalendar.before(startCalendar)
                    ? currentTimeMillis > startCalendar.getTimeInMillis() || currentTimeMillis < endCalendar.getTimeInMillis()
                    : currentTimeMillis > startCalendar.getTimeInMillis() && currentTimeMillis < endCalendar.getTimeInMillis()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks whether a threshold has been reached, where -1 means "threshold not configured".
     *
     * @param threshold the configured threshold; -1 disables the check
     * @param current   the current value to compare against the threshold
     * @return true if threshold is configured and {@code current >= threshold}; false otherwise
     */
    public static boolean isThresholdReached(int threshold, int current) {
        // -1 disables the check whatever current is.
        if (threshold == -1) return false;
        return current >= threshold;
    }

    /**
     * Checks whether more than {@code intervalMillis} milliseconds have elapsed
     * between {@code lastTimestamp} and {@code now}.
     */
    public static boolean isIntervalElapsed(long lastTimestamp, long intervalMillis, long now) {
        // The test is strict. With lastTimestamp 1000, interval 500 and now 1500, the result is
        // false; it becomes true at 1501.
        return now - lastTimestamp > intervalMillis;
    }
}
