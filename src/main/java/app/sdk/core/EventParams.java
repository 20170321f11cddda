/*
 * Typed accessors over one preference file, holding analytics and notification state such as start
 * and session times, SIM and publisher identity, event timestamps, push and blocking flags, and a
 * set of crash events waiting to be sent. Most values go through the inherited getters and putters
 * under fixed string keys. The widget flag is serialized with the inherited Gson instance, and the
 * crash set uses the shared preferences directly. Methods that share a key, such as the two
 * reporting getters, read the same stored value and differ only in the default.
 */
package app.sdk.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

public class EventParams extends PreferenceStore {

    public EventParams(@NonNull Context context) {
        super(context, "shared_local_storage");
    }

    public long getFirstAppStartTime() {
        return getLong("first_app_start_time");
    }

    public void recordFirstAppStart(long firstAppStartTimestamp) {
        // Writes only while the stored value is -1, which is treated as unset, so the first
        // recorded start wins and later calls are ignored.
        if (-1 == getFirstAppStartTime()) {
            putLong("first_app_start_time", firstAppStartTimestamp);
        }
    }

    public String getSimCountry() {
        return getString("sim_country");
    }

    public void setSimCountry(@NonNull String simCountry) {
        putString("sim_country", simCountry);
    }

    @Nullable
    public String getPublisher() {
        return getString("tb_publisher");
    }

    public void setPublisher(String publisherName) {
        putString("tb_publisher", publisherName);
    }

    @Nullable
    public String getUserUnifiedId() {
        return getString("tb_user_unified_id");
    }

    public void setUserUnifiedId(String unifiedId) {
        putString("tb_user_unified_id", unifiedId);
    }

    @NonNull
    public String getConfigVariant() {
        String configVariant = getString("tb_config_variant");
        // Never null: an absent variant reads as an empty string.
        return configVariant == null ? "" : configVariant;
    }

    public void setConfigVariant(String configVariant) {
        putString("tb_config_variant", configVariant);
    }

    public long getLastEventTime() {
        return getLong("tb_last_event_time");
    }

    public void setLastEventTime(long lastTimeMillis) {
        putLong("tb_last_event_time", lastTimeMillis);
    }

    public long getLastNotificationDisabledStatusEventTime() {
        return getLong("last_check_notification_disabled_status_event_time");
    }

    public void setLastNotificationDisabledStatusEventTime(long time) {
        putLong("last_check_notification_disabled_status_event_time", time);
    }

    /** The last state of the breaking news channel the push feature saw. */
    public boolean isPushEnabled() {
        return getBoolean("push_notifications_channel_state");
    }

    public void setPushEnabled(boolean state) {
        putBoolean("push_notifications_channel_state", state);
    }

    public boolean getKibanaAnalyticsEnabledOr(boolean defaultValue) {
        // Uses the same key as isKibanaAnalyticsEnabled; the caller picks the value returned when
        // nothing was stored.
        return getBoolean("is_kibana_analytics_enabled", defaultValue);
    }

    public boolean isKibanaAnalyticsEnabled() {
        return getBoolean("is_kibana_analytics_enabled");
    }

    public void setKibanaAnalyticsEnabled(boolean enabled) {
        putBoolean("is_kibana_analytics_enabled", enabled);
    }

    public boolean isNotificationBlockedBySystem() {
        return getBoolean("is_notification_block_by_system");
    }

    public void setNotificationBlockedBySystem(boolean blockedBySys) {
        putBoolean("is_notification_block_by_system", blockedBySys);
    }

    public void setLastWidgetFeatureStateFromRemote(Boolean enabled) {
        try {
            // Storing Gson JSON lets a null Boolean round-trip as the text null, so the setting
            // keeps three states: true, false and never received. Exceptions are swallowed, which
            // leaves the previous value in place.
            String json = gson.toJson(enabled);
            putString("last_home_screen_widget_state_from_remote", json);
        } catch (Exception e) {
            String message = "setLastWidgetFeatureStateFromRemote: " + e.getMessage();
        }
    }

    public Boolean getLastWidgetFeatureStateFromRemote() {
        Boolean state = null;
        try {
            String json = sharedPreferences.getString("last_home_screen_widget_state_from_remote", null);
            // A missing key gives a null string, which Gson turns into null, the same result as a
            // stored null.
            state = gson.fromJson(json, Boolean.class);
        } catch (Exception e) {
            String message = "getLastWidgetFeatureStateFromRemote: " + e.getMessage();
        }
        return state;
    }

    public void addCrashEventToSend(String event) {
        // The set returned by getStringSet must not be changed in place, so it is copied before
        // adding; a duplicate event string is kept only once.
        Set<String> failedCrashEventIds = new HashSet<>(sharedPreferences.getStringSet("crashes_events_need_to_send_to_kusto", new HashSet<String>()));
        failedCrashEventIds.add(event);
        sharedPreferences.edit().putStringSet("crashes_events_need_to_send_to_kusto", failedCrashEventIds).apply();
    }

    public Set<String> getCrashEventsToSend() {
        // Returns the stored set itself, so callers must copy it before changing it; the result is
        // an empty set when nothing is pending.
        return sharedPreferences.getStringSet("crashes_events_need_to_send_to_kusto", new HashSet<String>());
    }

    public void clearCrashEventsToSend() {
        // Clears by writing an empty set rather than removing the key; apply saves asynchronously.
        sharedPreferences.edit().putStringSet("crashes_events_need_to_send_to_kusto", new HashSet<String>()).apply();
    }

    /**
     * The current session's start time in millis, -1 when no session was started.
     */
    public long getSessionId() {
        return getLong("tb_session_id");
    }

    public void setSessionId(long sessionId) {
        putLong("tb_session_id", sessionId);
    }

    /**
     * Whether this device is sampled for Kusto reports (see ConfigManager.updateSamplingState);
     * false until a config decided it.
     */
    public boolean isKustoReportingEnabled() {
        return getBoolean("tb_should_report");
    }

    /**
     * Shares its key with isKustoReportingEnabled, but lets the caller choose the value used when
     * no config decided yet.
     */
    public boolean isReportingAllowed(boolean defaultValue) {
        return getBoolean("tb_should_report", defaultValue);
    }

    public void setShouldReport(boolean shouldReport) {
        putBoolean("tb_should_report", shouldReport);
    }

    public void setOptionalId(@Nullable String optionalId) {
        putString("tb_optional_id", optionalId);
    }

    public void setInitTimestamp(long initTimestamp) {
        putLong("tb_init_timestamp", initTimestamp);
    }

    /**
     * The country code the publisher gave, used when the SIM has none; null when none was given.
     */
    @Nullable
    public String getCustomerCountryCode() {
        return getString("tb_customer_country_code");
    }
}
