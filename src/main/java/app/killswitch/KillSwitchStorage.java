/*
 * Keeps crash times for the kill switch in a private SharedPreferences file. It holds a JSON array
 * of millisecond timestamps that addCrash appends to and countCrashesSince prunes, plus a separate
 * single last-crash timestamp that marks when blocking started.
 */
package app.killswitch;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import d.p.a.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KillSwitchStorage {

    private static final String KILL_SWITCH_PREFS = "com.cyratra.android.reader.EXCEPTION_PREFERENCES_KEY";
    private static final String LAST_CRASH_TIMESTAMP_KEY = "last_crash_timestamp";
    private static final String CRASH_LIST_KEY = "crash_list";
    private static final String TAG = "KillSwitchStorage";

    public final SharedPreferences prefs;
    public final Gson gson;

    public KillSwitchStorage(Context context) {
        this.prefs = context.getSharedPreferences(KILL_SWITCH_PREFS, Context.MODE_PRIVATE);
        this.gson = new Gson();
    }

    /**
     * Read-modify-write of the whole list; any failure, such as corrupt JSON, is logged and the
     * crash is not recorded.
     */
    public void addCrash(long timestamp) {
        try {
            List<Long> dateList = loadCrashList();
            dateList.add(timestamp);
            String updatedListJson = gson.toJson(dateList);
            prefs.edit().putString(CRASH_LIST_KEY, updatedListJson).apply();
        } catch (Throwable e) {
            Logger.logException(TAG, "addExceptionOccurred: error " + e, e);
        }
    }

    public int countCrashesSince(long sinceTimestampMs) {
        List<Long> dateList = loadCrashList();
        // An empty list returns 0 without rewriting storage.
        if (dateList.isEmpty()) {
            return 0;
        }
        // filter out expired
        for (Iterator<Long> iterator = dateList.iterator(); iterator.hasNext(); ) {
            // Entries strictly older than the cutoff are dropped, and one equal to it is kept.
            // Example: [1000, 5000, 9000] with cutoff 5000 becomes [5000, 9000] and returns 2.
            if (iterator.next() < sinceTimestampMs) {
                iterator.remove();
            }
        }
        // update shared preferences
        try {
            String updatedListJson = gson.toJson(dateList);
            prefs.edit().putString(CRASH_LIST_KEY, updatedListJson).apply();
        } catch (Throwable e) {
            Logger.logException(TAG, "getCurrentExceptionCountForPeriod: error " + e, e);
        }

        return dateList.size();
    }

    @NonNull
    public List<Long> loadCrashList() {
        String json = prefs.getString(CRASH_LIST_KEY, null);
        Type listType = new TypeToken<ArrayList<Long>>() {}.getType();
        // Gson returns null when the stored string is missing, which becomes an empty mutable list
        // so callers can add to it.
        List<Long> dateList = gson.fromJson(json, listType);
        if (dateList == null) {
            dateList = new ArrayList<>();
        }
        return dateList;
    }

    public void saveLastCrashTimestamp(long timestamp) {
        prefs.edit().putLong(LAST_CRASH_TIMESTAMP_KEY, timestamp).apply();
    }

    public long getLastCrashTimestamp() {
        // Returns 0 when no block has been saved, which puts the block's end at the configured
        // duration after the epoch, already past.
        return prefs.getLong(LAST_CRASH_TIMESTAMP_KEY, 0);
    }

}
