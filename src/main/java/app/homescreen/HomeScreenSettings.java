package app.homescreen;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.core.PreferenceStore;

/**
 * Local storage of the home screen news settings: the user's enable flag and the last running time and
 * running count of the home screen.
 */
public class HomeScreenSettings extends PreferenceStore {

    // preferences keys
    private static final String PREFS_IS_ENABLED_BY_USER = "home_screen_enable_by_user";
    /**
     * Changing any key or the file name loses the values already stored under it.
     */
    private static final String LAST_RUNNING_HOME_SCREEN_TIME = "last_running_home_screen_time";
    private static final String COUNT_OF_RUNNING_HOME_SCREEN_TODAY = "count_of_running_home_screen_today";
    private static final String LOCAL_STORAGE_FILE_NAME = "home_screen_news_local_storage";

    public HomeScreenSettings(@NonNull Context context) {
        super(context, LOCAL_STORAGE_FILE_NAME);
    }

    /**
     * @param enabled the new home screen news status
     */
    public void setEnabledByUser(boolean enabled) {
        putBoolean(PREFS_IS_ENABLED_BY_USER, enabled);
    }

    /**
     * @return whether or not home screen news is enabled by the user
     */
    public boolean isEnabledByUser() {
        return getBoolean(PREFS_IS_ENABLED_BY_USER);
    }

    public long getLastRunningTime() {
        // 0 until first set.
        return sharedPreferences.getLong(LAST_RUNNING_HOME_SCREEN_TIME, 0);
    }

    public void setLastRunningTime(long lastRunningTime) {
        // apply() writes in the background. A read in this process right after still sees the new
        // value.
        sharedPreferences.edit().putLong(LAST_RUNNING_HOME_SCREEN_TIME, lastRunningTime).apply();
    }

    /**
     * Nothing here resets the count. It starts over only when a caller writes a new value.
     */
    public int getRunningCountToday() {
        return sharedPreferences.getInt(COUNT_OF_RUNNING_HOME_SCREEN_TODAY, 0);
    }

    public void setRunningCountToday(int countOfRunningHomeScreenToday) {
        sharedPreferences.edit().putInt(COUNT_OF_RUNNING_HOME_SCREEN_TODAY, countOfRunningHomeScreenToday).apply();
    }

}
