package app.widget;

import android.content.Context;

import app.sdk.core.PreferenceStore;

/**
 * Widget state stored in its own shared preferences file. Writes use apply, so they are saved
 * asynchronously.
 */
public class WidgetPreferences extends PreferenceStore {

    public WidgetPreferences(Context context) {
        super(context, "app_widget_local_repository");
    }

    /**
     * stores last timestamp when widget refresh run
     * @param timestamp timestamp when widget refresh run
     */
    public void setLastRefreshTimestamp(long timestamp) {
        sharedPreferences.edit()
                .putLong("last_widget_refresh_timestamp", timestamp)
                .apply();
    }

    /**
     * Defaults to the current time, so a refresh that was never recorded reads as just refreshed,
     * not stale.
     */
    public long getLastRefreshTimestamp() {
        return sharedPreferences.getLong("last_widget_refresh_timestamp", System.currentTimeMillis());
    }

    /**
     * stores title of widget
     * @param title title of widget
     */
    public void setTitle(String title) {
        sharedPreferences.edit()
                .putString("widget_title", title)
                .apply();
    }

    public String getTitle() {
        // Empty string when unset.
        return sharedPreferences.getString("widget_title", "");
    }

    /**
     * stores icon id of widget
     * @param id icon of widget
     */
    public void setIconId(int id) {
        sharedPreferences.edit()
                .putInt("widget_icon_id", id)
                .apply();
    }

    public int getIconId() {
        // -1 when unset.
        return sharedPreferences.getInt("widget_icon_id", -1);
    }
}
