/*
 * Stores the notification scheduler's state in the preference file "tb_notification_manager". It
 * uses the inherited put and get helpers in some places and direct SharedPreferences edits,
 * committed with apply, in others. Timestamps, counters, flags and categories are stored as
 * primitives or a string set, while content, content state, extra properties and the wifi mode are
 * stored as JSON text through Gson. Content and content state are also cached in fields: their
 * setters update the field before writing, and their getters return the field when it is set,
 * otherwise they parse the stored JSON and cache the result. Each instance keeps its own cache, so
 * two instances can hold different cached objects.
 */
package app.notifications.scheduled;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.core.PreferenceStore;
import d.p.a.util.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.api.TBPlacementTypeAdapter;
import com.cyratra.android.plus.notifications.scheduled.TBContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotificationPreferences extends PreferenceStore {

    public static final String TAG = "m";

    /**
     * Used for plain serialization and for reading content state; reading content builds a
     * separate Gson that has the placement adapter registered.
     */
    public final Gson gson = new Gson();
    /**
     * Null means nothing has been loaded yet, so getContent reads preferences again on every call
     * until a parse succeeds or setContent runs.
     */
    public TBContent content;
    /**
     * Cache for getContentState; once set, it is returned even if the stored JSON is later changed
     * by another writer.
     */
    public NotificationContentState contentState;

    public NotificationPreferences(Context context) {
        super(context, "tb_notification_manager");
    }

    public void setLastAutoNextItemEventTime(long time) {
        putLong("last_auto_next_item_event_time", time);
    }

    public void setApplicationName(String applicationName) {
        putString("tb_notification_application_name", applicationName);
    }

    public int getMaxNotificationTriggerCountPerDay() {
        // The explicit default makes an unset limit read as 0.
        return sharedPreferences.getInt("max_notification_trigger_count_per_day", 0);
    }

    public void setLastFailedToRenderEventTime(long lastFailedToRenderEventTime) {
        putLong("last_failed_to_render_event_time", lastFailedToRenderEventTime);
    }

    public void setSponsoredNotificationRatioCounter(int value) {
        putInt("sponsored_notification_ratio_counter", value);
    }

    public long getLastAutoNextItemEventTime() {
        return getLong("last_auto_next_item_event_time");
    }

    public long getLastContentRefreshEventTime() {
        return getLong("last_content_refresh_event_time");
    }

    public long getLastDismissEventTimestamp() {
        return getLong("lastDismissEventTimestamp");
    }

    public long getLastFailedToRenderEventTime() {
        return getLong("last_failed_to_render_event_time");
    }

    public long getLastRenderEventTime() {
        return getLong("last_render_event_time");
    }

    public long getLastRunningNotificationTime() {
        return sharedPreferences.getLong("last_running_notification_time", 0);
    }

    public long getLastActionsCountTimestamp() {
        return sharedPreferences.getLong("last_actions_count_timestamp", 0L);
    }

    public int getNotificationIconId() {
        return getInt("tb_notification_icon_id");
    }

    @Nullable
    public String getApplicationName() {
        return getString("tb_notification_application_name");
    }

    @NonNull
    public List<String> getCategories() {
        // Copying into a new list leaves the set held by SharedPreferences untouched and gives the
        // caller a list it can change; the order follows the set's iteration order and is not the
        // order that was saved.
        Set<String> list = sharedPreferences.getStringSet("tb_notification_categories", new HashSet<>());
        return new ArrayList<>(list);
    }

    @Nullable
    public NotificationContentState getContentState() {
        if (contentState != null) return contentState;
        String value = getString("notification_content_state");
        // A missing key leaves the cache null, so a later call reads preferences again.
        if (value != null) {
            contentState = gson.fromJson(value, NotificationContentState.class);
            return contentState;
        }
        return null;
    }

    public int getPreviousState() {
        return getInt("previous_state");
    }

    public long getRefreshedTimestamp() {
        return getLong("tb_notification_refreshed_timestamp");
    }

    public int getSponsoredNotificationRatioCounter() {
        return getInt("sponsored_notification_ratio_counter");
    }

    public String getUiMode() {
        return getString("ui_mode");
    }

    public boolean isNotificationBlockedByConfigEvent() {
        return getBoolean("notification_blocked_by_config_event");
    }

    public boolean isNotificationEnabled() {
        return getBoolean("tb_notification_enabled");
    }

    @Nullable
    public Boolean getOnlyWifiMode() {
        // The value is kept as JSON text; a missing key yields a null string, which Gson parses to
        // null, so callers get null for unset and true or false otherwise.
        String value = sharedPreferences.getString("tb_only_wifi_mode", null);
        return gson.fromJson(value, Boolean.class);
    }

    public void clearNotificationIconId() {
        removeKey("tb_notification_icon_id");
    }

    public void setNotificationBlockedByConfigEvent() {
        putBoolean("notification_blocked_by_config_event", true);
    }

    public boolean shouldSendGroupAssignmentEvent() {
        // Defaults to true, so the assignment event counts as pending until
        // setShouldSendGroupAssignmentEvent(false) is stored.
        return sharedPreferences.getBoolean("should_send_event_user_assigned_to_notification_engagement_group", true);
    }

    public void setNotificationEnabled(boolean enabled) {
        putBoolean("tb_notification_enabled", enabled);
    }

    public void setMaxNotificationTriggerCountPerDay(int max) {
        sharedPreferences.edit().putInt("max_notification_trigger_count_per_day", max).apply();
    }

    public void setLastDismissEventTimestamp(long timestamp) {
        putLong("lastDismissEventTimestamp", timestamp);
    }

    public void setPreviousState(int previousState) {
        putInt("previous_state", previousState);
    }

    public void setLastRenderEventTime(long lastRenderEventTime) {
        putLong("last_render_event_time", lastRenderEventTime);
    }

    public void setLastRunningNotificationTime(long time) {
        sharedPreferences.edit().putLong("last_running_notification_time", time).apply();
    }

    public void setLastActionsCountTimestamp(long lastActionsCountTimeStamp) {
        sharedPreferences.edit().putLong("last_actions_count_timestamp", lastActionsCountTimeStamp).apply();
    }

    public void setRefreshedTimestamp(long refreshedTimestamp) {
        putLong("tb_notification_refreshed_timestamp", refreshedTimestamp);
    }

    public void setCategories(@NonNull List<String> categories) {
        // Saving as a set drops duplicates and the list order, for example ["news", "news",
        // "sport"] is read back as two entries.
        Set<String> hashSet = new HashSet<>(categories);
        sharedPreferences.edit().putStringSet("tb_notification_categories", hashSet).apply();
    }

    public void setLastContentRefreshEventTime(long time) {
        putLong("last_content_refresh_event_time", time);
    }

    public void setUiMode(String mode) {
        putString("ui_mode", mode);
    }

    public int getUnengagedActionsCount() {
        return sharedPreferences.getInt("unengaged_actions_count", 0);
    }

    public String getCurrentEngagedGroupType() {
        // When unset it reads "Default", the same group name that ScheduledConfigValidator treats
        // as the default engagement group.
        return sharedPreferences.getString("current_engaged_group_type", "Default");
    }

    public int getEngagedActionsCount() {
        return sharedPreferences.getInt("engaged_actions_count", 0);
    }

    public void setUnengagedActionsCount(int actionsCount) {
        sharedPreferences.edit().putInt("unengaged_actions_count", actionsCount).apply();
    }

    public void setShouldSendGroupAssignmentEvent(boolean value) {
        sharedPreferences.edit().putBoolean("should_send_event_user_assigned_to_notification_engagement_group", value).apply();
    }

    public void setExtraProperties(@Nullable Map<String, String> extraProperties) {
        try {
            // Gson writes a null map as the text "null".
            putString("taboola_plus_extra_properties", gson.toJson(extraProperties));
        } catch (
                Throwable e) {
            String message = "setScheduledNotificationsExtraProperties: error " + e;
        }

    }

    public void setContent(TBContent tbContent) {
        // The cache is assigned before serializing, so if toJson throws, this instance still
        // returns the new object while the stored JSON keeps its old value.
        this.content = tbContent;
        try {
            putString("tb_notification_content", gson.toJson(tbContent));
        } catch (Throwable e) {
            Logger.error(TAG, "setContent error" + e, e);
        }

    }

    @Nullable
    public TBContent getContent() {
        if (content != null) return content;
        String value = getString("tb_notification_content");
        // Both a missing key and an empty string count as no content.
        if (TextUtils.isEmpty(value)) return null;
        try {
            // TBPlacement values are read through TBPlacementTypeAdapter, which the shared gson
            // field does not have; the builder is created again on each cache miss.
            content = new GsonBuilder()
                    .registerTypeAdapter(TBPlacement.class, new TBPlacementTypeAdapter())
                    .create().fromJson(value, TBContent.class);
            return content;
        } catch (Throwable e) {
            // A parse failure is logged and null is returned with the cache left empty, so the
            // next call tries to parse again.
            Logger.error(TAG, "getContent error" + e, e);
            return null;
        }
    }

    public void setContentState(NotificationContentState contentState) {
        // As in setContent, the in-memory state is replaced even when serialization then fails.
        this.contentState = contentState;
        try {
            putString("notification_content_state", gson.toJson(contentState));
        } catch (Throwable e) {
            Logger.error(TAG, "setNotificationContentState: error " + e, e);
        }
    }

    public void setEngagedActionsCount(int actionsCount) {
        sharedPreferences.edit().putInt("engaged_actions_count", actionsCount).apply();
    }

    public void setEngagedGroupType(String groupName) {
        sharedPreferences.edit().putString("current_engaged_group_type", groupName).apply();
    }
}
