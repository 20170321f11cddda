/*
 * Static store for the SDK's state, backed by one private SharedPreferences file. init must run
 * first, and it keeps only the application context. Each typed getter and setter wraps one fixed
 * key, and the generic string and boolean helpers carry the null check for most of them. Writes go
 * through apply(), which updates the in-memory values at once and writes to disk in the
 * background, so a get right after a put already sees the new value.
 */
package beltara.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored state, one SharedPreferences file. Until init has run every getter gives its
 * default ("" / 0 / false) and every setter does nothing.
 */
public class UserPrefs {

    public static SharedPreferences prefs;

    public static void init(Context context) {
        // Calling init again just replaces the instance; MODE_PRIVATE limits the file to this app.
        prefs = context.getApplicationContext().getSharedPreferences("beltara_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs == null ? "" : prefs.getString(key, "");
    }

    /**
     * A null value removes the key, after which getString gives "" again.
     */
    public static void putString(String key, String value) {
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs == null ? def : prefs.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        if (prefs != null) prefs.edit().putBoolean(key, value).apply();
    }

    public static String getToken() {
        return getString("token");
    }

    public static void saveToken(String token) {
        putString("token", token);
    }

    /** The API key; every request sends it as the user's "utm_ht". */
    public static void setApiKey(String apiKey) {
        putString("api_key", apiKey);
    }

    /** The API key stored by setApiKey (sent as "utm_ht"). */
    public static String getUtm() {
        return getString("api_key");
    }

    /** The UTM values as one JSON object text. */
    public static void saveUtm(String utmJson) {
        putString("utm", utmJson);
    }

    /** The UTM JSON stored by saveUtm, "" when none. */
    public static String getObject() {
        return getString("utm");
    }

    public static String getUniqueId() {
        return getString("unique_id");
    }

    public static void setUniqueId(String uniqueId) {
        putString("unique_id", uniqueId);
    }

    public static int getNotificationCount() {
        // The int is read directly rather than through a helper, and it is 0 both before init and
        // when never set.
        return prefs == null ? 0 : prefs.getInt("notification_count", 0);
    }

    public static void setNotificationCount(int count) {
        if (prefs != null) prefs.edit().putInt("notification_count", count).apply();
    }

    /** JSON object of notification id -> tag of the notifications shown. */
    public static String getNotificationTags() {
        return getString("notification_tags");
    }

    public static void setNotificationTags(String tags) {
        putString("notification_tags", tags);
    }

    public static String getChannelName() {
        return getString("channel_name");
    }

    public static void setChannelName(String channelName) {
        putString("channel_name", channelName);
    }

    /** True until the first launch (activity 201) got an answer. */
    public static boolean isNewUser() {
        return !getBoolean("launched", false);
    }

    public static void markLaunched() {
        putBoolean("launched", true);
    }

    /** True once the user (token) was posted with a 2xx answer. */
    public static boolean isPushInitialized() {
        return getBoolean("user_posted", false);
    }

    public static void setUserPosted(boolean posted) {
        putBoolean("user_posted", posted);
    }

    /** Same flag as setUserPosted: false makes the next token be posted again. */
    public static void setTokenSubscribed(boolean subscribed) {
        putBoolean("user_posted", subscribed);
    }

    /** True when token is the one stored as unsubscribed by setUnsubscribedToken. */
    public static boolean isTokenUnsubscribed(String token) {
        String unsubscribed = getString("unsubscribed_token");
        // A stored "" means none, so the check fails for every token while nothing is stored, an
        // empty token included: stored "abc" with token "abc" gives true, and stored "" with token
        // "" gives false.
        return !unsubscribed.equals("") && unsubscribed.equals(token);
    }

    public static void setUnsubscribedToken(String token) {
        putString("unsubscribed_token", token);
    }

    public static boolean isPushEnabled() {
        return getBoolean("push_enabled", false);
    }

    public static void setPushEnabled(boolean enabled) {
        putBoolean("push_enabled", enabled);
    }

    public static String getExtraTrackData() {
        return getString("extra_track_data");
    }

    public static void setExtraTrackData(String data) {
        putString("extra_track_data", data);
    }

    public static boolean isExtraTrackSent() {
        return getBoolean("extra_track_sent", false);
    }

    public static void setExtraTrackSent(boolean sent) {
        putBoolean("extra_track_sent", sent);
    }

    public static long getLocationTrackTime() {
        // Kept as a long; it is 0 before init or before the first setLocationTrackTime.
        return prefs == null ? 0L : prefs.getLong("location_track_time", 0L);
    }

    public static void setLocationTrackTime(long time) {
        if (prefs != null) prefs.edit().putLong("location_track_time", time).apply();
    }

    /** JSON object of geofence id -> geofence, kept by GeofenceStore. */
    public static String getGeofences() {
        return getString("geofences");
    }

    public static void setGeofences(String geofences) {
        putString("geofences", geofences);
    }
}
