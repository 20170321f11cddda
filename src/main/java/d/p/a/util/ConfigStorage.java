/*
 * Stores SDK settings and state in one private SharedPreferences file reached through getPrefs.
 * Most reads and writes go through the typed put*2/get*2 helpers, and each named getter or setter
 * just fixes the key for one value. Those helpers skip the write, or return the caller's default,
 * when the context is null. API session state is kept per publisher under a key ending in "_" plus
 * the publisher id, and it is read back only while its separate timestamp is under an hour old.
 * The *Pref readers use the default shared preferences file instead and turn any read failure into
 * the default.
 */
package d.p.a.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.HashSet;
import java.util.Set;

public class ConfigStorage
{
    /**
     * Serves as the log tag and as the prefix of both crash keys, so changing it renames those
     * keys and hides crash records already stored.
     */
    public static final String tag = "k";
    /**
     * With the prefix above this key is "k.last_crash_detected_msg", and the trace key is built
     * the same way.
     */
    public static final String lastCrashMsgKey = tag + ".last_crash_detected_msg";
    public static final String lastCrashTraceKey = tag + ".last_crash_detected_trace";

    /**
     * Returns null when no id has been cached or the context is null.
     */
    public static String getCachedAdvertisingId(Context context) {
        String id = getString2(context, "com.cyratra.android.ADVERTISING_ID_SHARED_PREFERENCES_KEY", null);
        Logger.debug(tag, "getCachedAdvertisingId :: id = " + id);

        return id;
    }

    /**
     * Returns 0 when no size has been stored.
     */
    public static int getCachedMaxWidgetSize(Context context) {
        int size = getInt2(context, "com.cyratra.android.MAX_WIDGET_SIZE_SHARED_PREFS_KEY", 0);
        Logger.debug(tag, "getCachedMaxWidgetSize :: Size = " + size);
        return size;
    }

    public static void setMaxWidgetSize(Context context, int size) {
        putInt2(context, "com.cyratra.android.MAX_WIDGET_SIZE_SHARED_PREFS_KEY", size);
    }

    public static String getConfiguration(Context context) {
        return getString2(context, "com.cyratra.android.CONFIGURATION_SHARED_PREFS_KEY", null);
    }

    /**
     * Returns 0 when no timestamp is stored for this publisher, so getApiSessionState treats that
     * session as expired.
     */
    public static long getApiSessionTimestamp(Context context, String publisherId) {
        return getLong2(context, "com.cyratra.android.API_SESSION_TIMESTAMP_SHARED_PREFS_KEY" + sessionKeySuffix(publisherId), 0);
    }


    public static void setApiSessionTimestamp(Context context, long timeStamp, String publisherId) {
        putLong2(context, "com.cyratra.android.API_SESSION_TIMESTAMP_SHARED_PREFS_KEY" + sessionKeySuffix(publisherId), timeStamp);
    }

    /**
     * For publisherId "pub1" this gives "_pub1". A null id is concatenated as "null", giving
     * "_null", so null ids all share one slot.
     */
    public static String sessionKeySuffix(String publisherId) {
        return "_" + publisherId;
    }

    /**
     * Writes only the state. getApiSessionState returns it only if setApiSessionTimestamp has also
     * stored a time less than an hour old for the same publisher.
     */
    public static void setApiSession(Context context, String state, String publisherId) {
        putString2(context, "com.cyratra.android.API_SESSION_SHARED_PREFS_KEY" + sessionKeySuffix(publisherId), state);
    }

    public static void setEventQueue(Context context, String eventQueue) {
        putString2(context, "com.cyratra.android.event_queue_persistance", eventQueue);
    }

    public static void setIsoCode(@NonNull Context context, String isoCode) {
        putString2(context, "com.cyratra.android.ISO_CODE", isoCode);
    }

    public static void setCachedAdvertisingId(Context context, String advertisingId) {
        putString2(context, "com.cyratra.android.ADVERTISING_ID_SHARED_PREFERENCES_KEY", advertisingId);
    }

    /**
     * Uses the application context, so every caller context resolves to the same file. This file
     * is separate from the default preferences read by the *Pref methods.
     */
    public static SharedPreferences getPrefs(@NonNull final Context context) {
        return context.getApplicationContext().getSharedPreferences("com.cyratra.android.SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE);

    }

    /**
     * Both parts are "" when no crash has been recorded.
     */
    public static Pair<String, String> getLastCrashDetected(@NonNull final Context context) {
        SharedPreferences prefs = getPrefs(context);
        String msg = prefs.getString(lastCrashMsgKey, "");
        String trace = prefs.getString(lastCrashTraceKey, "");
        return new Pair<>(msg, trace);
    }

    /**
     * Each commit writes to disk synchronously before the next line runs, so both values are
     * persisted by the time this returns. The two commits are separate, not one atomic edit.
     */
    public static void setLastCrash(@NonNull final Context context, final String msg, final String trace) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(lastCrashMsgKey, msg).commit();
        prefs.edit().putString(lastCrashTraceKey, trace).commit();

    }

    public static void setConfigurationPublisher(Context context, String publisher) {
        putString2(context, "com.cyratra.android.CONFIGURATION_PUBLISHER_SHARED_PREFS_KEY", publisher);
    }

    public static String getEventQueue(Context context) {
        return getString2(context, "com.cyratra.android.event_queue_persistance", null);
    }

    public static void setFsdResetValue(Context context, String value) {
        putString2(context, "fsdResetSharedPrefValue", value);
    }

    /**
     * The state falls back to "init" when none is stored or when it is stale. For example, a state
     * saved with timestamp T reads as "init" at T + 3,600,001 ms, and it always reads as "init"
     * when the timestamp was never set, because it defaults to 0.
     */
    @Nullable
    public static String getApiSessionState(Context context, String publisherId) {
        String initState = "init";

        String state = getString2(context, "com.cyratra.android.API_SESSION_SHARED_PREFS_KEY" + sessionKeySuffix(publisherId), initState);

        // the stored session expires after one hour
        if (System.currentTimeMillis() > getApiSessionTimestamp(context, publisherId) + 3600000L) {
            state = initState;
        }
        return state;
    }

    public static void setConfiguration(Context context, String configuration) {
        putString2(context, "com.cyratra.android.CONFIGURATION_SHARED_PREFS_KEY", configuration);
    }

    public static String getConfigurationUniqueId(@NonNull Context context) {
        return getString2(context, "com.cyratra.android.CONFIGURATION_UNIQUE_ID", null);
    }

    public static String getForcedAdvertisingId(Context context) {
        String id = getString2(context, "com.cyratra.android.FORCED_ADVERTISING_ID_SHARED_PREFERENCES_KEY", null);
        Logger.debug(tag, "getForceDeviceId :: id = " + id);

        return id;
    }

    public static void setConfigurationUniqueId(@NonNull Context context, String uniqueId) {
        putString2(context, "com.cyratra.android.CONFIGURATION_UNIQUE_ID", uniqueId);
    }

    /**
     * apply() updates memory at once and writes to disk in the background, unlike the commit()
     * calls used for crash and stats data.
     */
    public static void putLong2(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static String getConfigurationPublisher(Context context) {
        return getString2(context, "com.cyratra.android.CONFIGURATION_PUBLISHER_SHARED_PREFS_KEY", null);
    }

    public static void setFsdNext(Context context, long value) {
        putLong2(context, "fsdNext", value);
    }

    public static void setFsdFail(Context context, long value) {
        putLong2(context, "fsdFail", value);
    }

    public static void setFsdSucc(Context context, long value) {
        putLong2(context, "fsdSucc", value);
    }

    /**
     * Returns defValue when the context is null or the key is absent.
     */
    public static String getString2(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return getPrefs(context).getString(key, defValue);
    }

    public static long getFsdNext(Context context, long defValue) {
        return getLong2(context, "fsdNext", defValue);
    }

    public static String getIsoCode(@NonNull Context context) {
        return getString2(context, "com.cyratra.android.ISO_CODE", "undefined");
    }

    /**
     * Replaces the whole stored set. It is synchronized with addStat and the stats getter on the
     * class lock, so a replace can't interleave with a read-modify-write. Failures are logged and
     * not thrown.
     */
    public static synchronized void setKibanaStats(Context context, Set<String> set) {
        if (context == null) {
            return;
        }
        try {
            getPrefs(context).edit().putStringSet("fsdStatsKibana", set).commit();
        } catch (Exception e) {
            Logger.debug(tag, "Unable to override kibana stats");
        }
    }

    public static void putString2(Context context, String key, String value) {
        if (context == null) return;
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void setFsdRetries(Context context, int value) {
        putInt2(context, "fsdNumOfRetries", value);
    }

    public static int getInt2(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        return getPrefs(context).getInt(key, defValue);
    }

    public static void setFsdTs(Context context, long value) {
        putLong2(context, "fsdTs", value);
    }

    public static void putInt2(Context context, String key, int value) {
        if (context == null) return;
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static void setFsdActive(Context context, boolean active) {
        putBoolean2(context, "fsdActive", active);
    }

    public static long getLong2(Context context, String key, long defValue) {
        if (context == null) {
            return defValue;
        }
        return getPrefs(context).getLong(key, defValue);
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        if (context == null) return;
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static int getFsdRetries(Context context, int defValue) {
        return getInt2(context, "fsdNumOfRetries", defValue);
    }

    public static boolean getFsdActive(Context context, boolean defValue) {
        return getBoolean2(context, "fsdActive", defValue);
    }

    public static long getFsdSucc(Context context, long defValue) {
        return getLong2(context, "fsdSucc", defValue);
    }

    /**
     * The int default is widened to long because the value is stored as a long.
     */
    public static long getFsdFail(Context context, int defValue) {
        return getLong2(context, "fsdFail", (long) defValue);
    }

    public static String getFsdResetValue(Context context, String value) {
        return getString2(context, "fsdResetSharedPrefValue", value);
    }

    public static void setStatsEnabled(Context context, boolean enabled) {
        putBoolean2(context, "statsEnabled", enabled);
    }

    /**
     * Copies the stored set into a new HashSet before adding, because the set that getStringSet
     * returns must not be modified in place. Adding a string that is already present leaves the
     * set unchanged. commit() makes the write synchronous while the class lock is held.
     */
    public static synchronized void addKibanaStat(Context context, String kibanaStatString) {
        if (context == null) return;
        try {
            SharedPreferences sharedPreferences = getPrefs(context);
            Set<String> set = sharedPreferences.getStringSet("fsdStatsKibana", null);
            if (set == null) {
                set = new HashSet<>();
            }
            HashSet<String> hashSet = new HashSet<>(set);
            hashSet.add(kibanaStatString);
            sharedPreferences.edit().putStringSet("fsdStatsKibana", hashSet).commit();
        } catch (Exception e) {
            Logger.debug(tag, "Unable to add kibana stats");
        }
    }

    // Reads from the default shared preferences
    public static String getStringPref(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        // Any failure is logged and yields the default, for example when the key holds a different
        // type.
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
        } catch (Exception e) {
            Logger.logException(tag, e.getMessage(), e);
            return defValue;
        }
    }

    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
        } catch (Exception e) {
            Logger.logException(tag, e.getMessage(), e);
            return defValue;
        }
    }

    public static int getIntPref(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
        } catch (Exception e) {
            Logger.logException(tag, e.getMessage(), e);
            return defValue;
        }
    }

    /**
     * Returns defValue on a null context, on a read failure, or when the key is absent.
     */
    public static synchronized Set<String> getKibanaStats(Context context, Set<String> defValue) {
        Set<String> stringSet;
        if (context == null) {
            return defValue;
        }
        try {
            stringSet = getPrefs(context).getStringSet("fsdStatsKibana", defValue);
        } catch (Exception e) {
            Logger.debug(tag, "Unable to get kibana stats");
            return defValue;
        }
        if (stringSet == null) {
            return defValue;
        }
        return stringSet;
    }

    public static boolean getStatsEnabled(Context context, boolean defValue) {
        return getBoolean2(context, "statsEnabled", defValue);
    }

    public static long getFsdTs(Context context, long defValue) {
        return getLong2(context, "fsdTs", defValue);
    }
}
