/*
 * Keeps the destination notification's lasting state in a named SharedPreferences file: the
 * worker-started flag, the last-received and limit-reached timestamps, the icon id and the
 * rendered count. Writes use apply, so they reach disk asynchronously, but later reads in the same
 * process see them at once.
 */
package app.sdk.plus.features.notifications.destination;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.core.PreferenceStore;

public class DestinationNotificationStorage extends PreferenceStore {

    public DestinationNotificationStorage(@NonNull Context context, @NonNull String storageName) {
        super(context, storageName);
    }

    public void setWorkerStarted(boolean isStarted) {
        sharedPreferences.edit()
                .putBoolean("start_destination_notification_worker", isStarted)
                .apply();
    }

    public void setLastNotificationReceived(long timeMillis) {
        sharedPreferences.edit()
                .putLong("last_time_notification_received", timeMillis)
                .apply();
    }

    public long getLastNotificationReceived() {
        // With nothing stored this returns the current time, so an unset stamp reads as just now,
        // not as zero.
        return sharedPreferences.getLong("last_time_notification_received", System.currentTimeMillis());
    }

    public int getNotificationIconId() {
        // Returns -1 when no icon id is stored. The renderer then falls back to the application
        // icon, unless IconResolver accepts -1.
        return sharedPreferences.getInt("destination_notification_icon_id", -1);
    }

    public boolean isWorkerStarted() {
        return sharedPreferences.getBoolean("start_destination_notification_worker", false);
    }

    public int getRenderedNotificationCount() {
        // Starts at 0 when nothing is stored. The renderer adds one after each post.
        return sharedPreferences.getInt("count_of_rendered_notifications", 0);
    }

    public void setRenderedNotificationCount(int count) {
        sharedPreferences.edit()
                .putInt("count_of_rendered_notifications", count)
                .apply();
    }

    public long getLastLimitReachedTimestamp() {
        // Like the last-received getter, this falls back to the current time when no limit has
        // been recorded.
        return sharedPreferences.getLong("last_limit_reached_timestamp", System.currentTimeMillis());
    }

    public void setLastLimitReachedTimestamp(long timestamp) {
        sharedPreferences.edit()
                .putLong("last_limit_reached_timestamp", timestamp)
                .apply();
    }

}
