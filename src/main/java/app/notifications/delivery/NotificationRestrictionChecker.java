package app.notifications.delivery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsConfig;

import app.notifications.scheduled.NotificationAnalyticsManager;
import app.notifications.scheduled.NotificationPreferences;
import app.notifications.schedule.TimeWindowChecker;
import app.sdk.core.DeviceStateUtils;
import app.sdk.core.EventParams;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Runs the pre-checks that decide whether a scheduled notification run should be skipped.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NotificationRestrictionChecker {

    public final NotificationPreferences settings;
    public final Context context;
    public final EventParams statusStore;
    public final NotificationAnalyticsManager tracker;

    public NotificationRestrictionChecker(@NonNull Context context, @NonNull EventParams statusStore, @NonNull NotificationPreferences preferences, @NonNull NotificationAnalyticsManager tracker) {
        this.context = context;
        this.statusStore = statusStore;
        this.settings = preferences;
        this.tracker = tracker;
    }

    /**
     * Determines whether a scheduled refresh task should be skipped based on a series of
     * pre-execution checks. This includes user preferences and multiple timing-related conditions.
     *
     * @param baseConfig The engagement group whose notifications config holds the
     *                   thresholds used by the checks.
     * @param sdkConfig  The scheduled notifications configuration.
     * @return {@code true} if the task should be skipped; {@code false} otherwise.
     */
    public boolean shouldSkipNotification(ScheduledNotificationsConfig.SmartNotificationFrequency.EngagementGroups baseConfig,
                                          ScheduledNotificationsConfig sdkConfig) {
        // All thresholds below come from this group's notifications config; the checks stop at the
        // first one that asks to skip.
        final ScheduledNotificationsConfig.SmartNotificationFrequency.EngagementGroups.NotificationsConfig notificationsConfig = baseConfig.getNotificationsConfig();

        // Connectivity preference is checked first, so later checks, including the state sync with
        // its analytics events, do not run when the network rule fails.
        if (!isAllowedByPreference(notificationsConfig.isShouldFetchOnlyOverWifi())) {
            String infoLog = "isNotificationRenderingRestricted: shouldFetchOnlyOverWifi = " + notificationsConfig.isShouldFetchOnlyOverWifi();
            return true;
        }
        // Whether the job should be skipped based on scheduling state
        if (syncSchedulingState()) return true;

        // Whether the maximum number of runs per day has been reached (the stored count is of the
        // day of the last run)
        Calendar lastRun = Calendar.getInstance();
        lastRun.setTimeInMillis(settings.getLastRunningNotificationTime());
        Calendar now = Calendar.getInstance();
        boolean lastRunToday = lastRun.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && lastRun.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        int countToday = lastRunToday ? settings.getMaxNotificationTriggerCountPerDay() : 0;
        if (isCountWithinLimit(notificationsConfig.getMaxRenderCountPerDay(), countToday)) {
            return true;
        }

        // Whether enough time has passed since the last scheduled notification
        if (!isIntervalExceeded(settings.getLastRunningNotificationTime(), notificationsConfig.getMinIntervalBetweenRenderMs(), System.currentTimeMillis())) {
            return true;
        }

        // Whether the current time is outside allowed time windows
        if (TimeWindowChecker.isNowOutsideWindows(notificationsConfig.getAllowedTimeWindows())) {
            return true;
        }

        // Whether it's time to fetch based on dismiss-delay config
        if (!isFetchDue(notificationsConfig.getMinNotificationDismissDelayMs())) {
            return true;
        }

        // Whether enough hours have passed since the last check
        return !isOlderThanHours(sdkConfig.getShowScheduledNotificationAfterTime());
    }

    /**
     * Determines whether a fetch operation is due based on the time elapsed
     * since the last dismissal event and a configured minimum delay.
     *
     * <p>If the configured {@code fetchIntervalMs} is less than 15 minutes,
     * it will be overridden to enforce a minimum interval of 15 minutes.
     * This override is applied even if the value was explicitly passed by the caller.
     *
     * @param fetchIntervalMs The desired minimum interval between fetches,
     *                        in milliseconds. If it is less than the 15-minute
     *                        threshold, it will be clamped to 15 minutes.
     * @return {@code true} if the fetch should be triggered now,
     *         {@code false} otherwise.
     */
    public boolean isFetchDue(long fetchIntervalMs) {
        // Clamps the interval to a 15-minute floor: 5 minutes becomes 900000 ms, while 20 minutes
        // stays 1200000 ms.
        long interval = fetchIntervalMs < 15 * 60 * 1000L ? 15 * 60 * 1000L : fetchIntervalMs;

        return isIntervalExceeded(
                settings.getLastDismissEventTimestamp(),
                interval,
                System.currentTimeMillis()
        );
    }

    /**
     * Checks whether the elapsed time since the last check exceeds a given number of hours.
     *
     * <p>The method converts the {@code hours} value to milliseconds and compares the
     * current system time with the timestamp stored in the status store plus that interval.
     *
     * @param hours Number of hours to compare against the last check timestamp.
     * @return {@code true} if more than {@code hours} have passed since the last check,
     *         {@code false} otherwise.
     */
    public final boolean isOlderThanHours(long hours) {
        // Hours to milliseconds, for example 6 becomes 21600000. The comparison is strict, so
        // landing exactly on the boundary does not count as older.
        long millis = TimeUnit.MILLISECONDS.convert(hours, TimeUnit.HOURS);
        return System.currentTimeMillis() > (millis + statusStore.getFirstAppStartTime());
    }

    /**
     * Checks if the device is currently connected to a WiFi network.
     *
     * @return true if the device is connected to WiFi, false otherwise.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final boolean isOnWifiLegacy() {
        // Used below API 23. It reports true only for a connected active network of type WIFI.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            @SuppressWarnings("deprecation")
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return false;
    }

    /**
     * Checks if the active network is connected to a WiFi network.
     * <p>
     * This method requires Android Marshmallow (API level 23) and above,
     * as it uses {@link ConnectivityManager#getActiveNetwork()} which was introduced in API level 23.
     * The method retrieves the currently active network and then checks if the
     * network has Wi-Fi transport using the {@link NetworkCapabilities#hasTransport(int)} method.
     *
     * @return true if the active network is connected to a WiFi network,
     * false if it is not connected to a WiFi network or if no active network is found.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final boolean hasWifiTransport() {
        // Returns false when there is no service, no active network, or no capabilities.
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();

            if (network != null) {
                NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                if (nc != null) {
                    String infoLog = "isWifiConnectionAvailableAfterOreo: " + nc.toString();
                }
                if (nc != null) {
                    result = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                }
            }
        }

        return result;
    }

    /**
     * Checks if the device is currently connected to a WiFi network.
     *
     * @return true if the device is connected to WiFi, false otherwise.
     */
    public final boolean isOnWifi() {
        // Picks the capabilities-based check where getActiveNetwork exists, which is API 23 and
        // up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return hasWifiTransport();
        } else {
            return isOnWifiLegacy();
        }
    }

    /**
     * Checks if the device should refresh the notification data based on the given frequency.
     *
     * @param frequencyMillis The frequency (in milliseconds) at which the device should refresh.
     * @return True if the device should refresh, false otherwise.
     */
    public boolean isRefreshDue(long frequencyMillis) {
        return isIntervalExceeded(
                settings.getRefreshedTimestamp(),
                frequencyMillis,
                System.currentTimeMillis()
        );
    }

    /**
     * Synchronizes the scheduling state with the device's notification settings.
     * Tracks the event when the stored state changes.
     *
     * @return true if the job should be skipped, false otherwise.
     */
    public boolean syncSchedulingState() {
        // Check current notification status
        boolean areNotificationsBlocked = DeviceStateUtils.isChannelBlocked(context, "Scheduled News");
        // Read before overwriting, so the stored value still holds the previous state for the
        // comparisons below.
        boolean schedulingState = statusStore.isNotificationBlockedBySystem();
        // This status check event is sent on every call, whatever the outcome.
        tracker.sendNotifDisabledStatusCheck(areNotificationsBlocked);
        statusStore.setNotificationBlockedBySystem(areNotificationsBlocked);
        // Handle blocked state
        if (areNotificationsBlocked) {
            if (!schedulingState) {
                tracker.sendNotifDisabledBySystem();
                statusStore.setNotificationBlockedBySystem(true);
            }
            return true;
        }

        // Handle unblocked state
        if (schedulingState) {
            tracker.sendNotifEnabledBySystem();
            statusStore.setNotificationBlockedBySystem(false);
        }
        return false;
    }

    /**
     * Determines whether network/permission/wifi checks should be performed based on the user's wifi preferences.
     * Honors the scheduled refresh preference (onlyWifiMode) first; if not set, falls back to the notifications config.
     *
     * @param shouldFetchOnlyOverWifi Flag from notifications config indicating whether data should be fetched only over WiFi.
     * @return True if checks should continue (proceed), false if it should be skipped.
     */
    public final boolean isAllowedByPreference(boolean shouldFetchOnlyOverWifi) {
        // An explicit stored preference overrides the config flag in both directions. A stored
        // false allows any network even if the config demands Wi-Fi.
        Boolean refreshWifi = settings.getOnlyWifiMode();
        if (refreshWifi != null) {
            return !refreshWifi || isOnWifi();
        }

        if (shouldFetchOnlyOverWifi) {
            return isOnWifi();
        }

        return true;
    }

    /**
     * Checks whether the given count has reached the maximum allowed limit.
     * <p>
     * Special rule: if {@code maxCount} is {@code -1}, it means no limit is applied,
     * and the method will always return {@code false}.
     *
     * @param maxCount     The maximum allowed count. A value of {@code -1} disables the limit and always returns {@code false}.
     * @param currentCount The current count to be compared against the maximum.
     * @return {@code false} if {@code maxCount} is {@code -1} (no limit),
     * {@code false} if {@code currentCount} is less than {@code maxCount},
     * {@code true} if {@code currentCount} is greater than or equal to {@code maxCount}.
     */
    public static boolean isCountWithinLimit(int maxCount, int currentCount) {
        // -1 disables the limit. For any other value, reaching the limit returns true; for example
        // max 3 with current 3 returns true.
        if (maxCount == -1) {
            return false;
        }
        return currentCount >= maxCount;
    }

    /**
     * Checks whether the current time has exceeded the specified interval
     * since a given last execution time.
     *
     * @param lastExecutionMs The timestamp (in milliseconds) of the last execution.
     * @param intervalMs      The interval duration (in milliseconds) to check against.
     * @param currentTimeMs   The current timestamp (in milliseconds).
     * @return {@code true} if the difference between {@code currentTimeMs} and
     * {@code lastExecutionMs} is greater than {@code intervalMs}, {@code false} otherwise.
     */
    public static boolean isIntervalExceeded(long lastExecutionMs, long intervalMs, long currentTimeMs) {
        // Strictly greater. A last time in the future makes the difference negative, so the
        // interval is never exceeded.
        return (currentTimeMs - lastExecutionMs) > intervalMs;
    }
}
