/*
 * Persists re-engagement state in shared preferences: the last app launch, the last limit-reached
 * time, the render count and an icon id. Writes use apply, so they are saved asynchronously. Both
 * timestamp getters default to the current time when nothing is stored, so the time elapsed since
 * an unrecorded event reads as about zero. The count defaults to 0 and the icon id to -1.
 */
package galdefen;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.core.PreferenceStore;

public class ReEngagedStorage extends PreferenceStore {

    public ReEngagedStorage(@NonNull Context context, @NonNull String prefsName) {
        super(context, prefsName);
    }

    public void setLastHostingAppLaunchTimestamp(final long timestamp) {
        sharedPreferences.edit().putLong("last_hosting_app_launch_timestamp", timestamp).apply();
    }

    public long getLastHostingAppLaunchTimestamp() {
        return sharedPreferences.getLong("last_hosting_app_launch_timestamp", System.currentTimeMillis());
    }

    public long getLastLimitReachedTimestamp() {
        return sharedPreferences.getLong("last_limit_reached_timestamp", System.currentTimeMillis());
    }

    public void setLastLimitReachedTimestamp(final long timestamp) {
        sharedPreferences.edit().putLong("last_limit_reached_timestamp", timestamp).apply();
    }

    public int getRenderedNotificationCount() {
        return sharedPreferences.getInt("count_of_rendered_notifications", 0);
    }

    public void setRenderedNotificationCount(int count) {
        sharedPreferences.edit().putInt("count_of_rendered_notifications", count).apply();
    }

    public int getEngagedNotificationIconId() {
        return sharedPreferences.getInt("engaged_notification_icon_id", -1);
    }
}
