/*
 * Persists a single refresh timestamp in a private SharedPreferences file; the save/set and
 * read/get method pairs are interchangeable, touching the same key in the same file.
 */
package app.homescreen;

import android.content.Context;

public class HomeScreenPrefs {
    private static final String SHARED_PREFERENCES_KEY = "com.cyratra.android.reader.SHARED_PREFERENCES_KEY.HomeScreen";
    private static final String REFRESHED_TIMESTAMP = "refreshed_timestamp";

    public static void saveRefreshedTimestamp(Context context, long refreshedTimestamp) {
        // apply writes to disk asynchronously, yet a read right after still sees the new value
        // from the in-memory copy.
        context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
                .edit()
                .putLong(REFRESHED_TIMESTAMP, refreshedTimestamp)
                .apply();
    }

    public static long readRefreshedTimestamp(Context context) {
        // Returns 0 when no timestamp has ever been saved, so callers see the epoch rather than an
        // error.
        return context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
                .getLong(REFRESHED_TIMESTAMP, 0);
    }

    public static long getRefreshedTimestamp(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
                .getLong(REFRESHED_TIMESTAMP, 0);
    }

    public static void setRefreshedTimestamp(Context context, long dateToSet) {
        context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
                .edit()
                .putLong(REFRESHED_TIMESTAMP, dateToSet)
                .apply();
    }
}
