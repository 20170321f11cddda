/*
 * Supports scheduled recommendation notifications: a static gate that schedules periodic refresh
 * work, a converter from a recommendation item to a JSON payload, and instance helpers for the
 * notification's icon, title and visibility reporting. The instance methods share the preferences,
 * context and analytics tracker passed to the constructor. persistValue writes the application
 * name that resolveAppTitle checks first.
 */
package app.notifications.delivery;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.api.TBRecommendationItem;
import com.cyratra.android.api.TaboolaApi;
import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsConfig;
import com.cyratra.android.plus.notifications.scheduled.TBNotificationRefreshWork;

import app.notifications.scheduled.NotificationAnalyticsManager;
import app.notifications.scheduled.NotificationPreferences;
import app.notifications.scheduled.NotificationRequestContext;
import app.sdk.core.DefaultLayoutProvider;
import app.sdk.core.IconResolver;
import app.sdk.core.NotificationRendererBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NotificationRefreshHelper extends NotificationRendererBase {

    public final NotificationPreferences settings;
    public final Context context;
    public final NotificationAnalyticsManager tracker;

    public NotificationRefreshHelper(@NonNull NotificationAnalyticsManager tracker, @NonNull NotificationPreferences preferences, @NonNull Context context) {
        this.tracker = tracker;
        this.settings = preferences;
        this.context = context;
    }

    /**
     * Schedules refresh work only when notifications are enabled, at least one category is stored,
     * and no refresh work is scheduled yet.
     */
    public static void scheduleRefreshIfNeeded(NotificationRequestContext requestContext) {
        // Each check returns silently, and the enabled event is sent only once all pass, so it
        // fires when work is actually scheduled, not on every call while work is already queued.
        Context activity = requestContext.getContext();
        final NotificationPreferences settings = requestContext.getFrequencyState();
        if (!settings.isNotificationEnabled()) {
            return;
        }

        List<String> categories = settings.getCategories();
        if (categories.isEmpty()) {
            return;
        }

        if (TBNotificationRefreshWork.isScheduled(activity)) {
            return;
        }

        requestContext.getPresenter().sendEnabledEvent();
        TBNotificationRefreshWork.scheduleRefresh(categories, requestContext.getContext(), requestContext.getConfig().getJobTriggerIntervalMs());
    }


    public static JsonElement buildNotificationJson(TBRecommendationItem item) {
        // Values are copied raw, so any quotes or backslashes stay; a missing key becomes a JSON
        // null, because Gson's addProperty stores a null string as JsonNull.
        final HashMap<String, String> extraDataMap = item.getExtraDataMap();
        JsonObject gaJson = new JsonObject();
        gaJson.addProperty("description", extraDataMap.get("description"));
        gaJson.addProperty("branding", extraDataMap.get("branding"));
        gaJson.addProperty("name", extraDataMap.get("name"));
        gaJson.addProperty("created", extraDataMap.get("created"));
        gaJson.addProperty("sponsored", isSponsoredItem(item));
        gaJson.addProperty("thumbnail", getThumbnailUrl(item));

        return gaJson;
    }

    public static boolean isSponsoredItem(@NonNull TBRecommendationItem item) {
        // With "is-dc" present, the item is sponsored only if "is-dc" reads "false" and origin
        // reads "sponsored"; without it, origin alone decides. Both comparisons ignore case after
        // quotes and backslashes are stripped, so an origin stored as quoted Sponsored still
        // matches.
        boolean isDc;
        if (item.getExtraDataMap().containsKey("is-dc")) {
            isDc = "false".equalsIgnoreCase(sanitizeJsonString(item.getExtraDataMap().get("is-dc")))
                    && item.getExtraDataMap().containsKey("origin")
                    && "sponsored".equalsIgnoreCase(sanitizeJsonString(item.getExtraDataMap().get("origin")));
        } else {
            isDc = item.getExtraDataMap().containsKey("origin")
                    && "sponsored".equalsIgnoreCase(sanitizeJsonString(item.getExtraDataMap().get("origin")));
        }
        return isDc;
    }

    public int getScreenWidth() {
        // Uses system-wide display metrics, so the width is the device display in pixels, not a
        // value tied to this helper's context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public void persistValue(String value) {
        settings.setApplicationName(value);
    }

    @UiThread
    public void reportPlacementsVisible(@NonNull List<TBPlacement> placements) {
        // Only the first item of each placement is marked, available before visible; a placement
        // with an empty item list makes get(0) throw.
        final TaboolaApi taboolaApi = TaboolaApi.getInstance();
        //mark the placements as available and visible, report it if the sdk is uninitialized
        if (taboolaApi.isInitialized()) {
            for (TBPlacement placement : placements) {
                final TBRecommendationItem item = placement.getItems().get(0);
                item.notifyAvailable();
                item.notifyVisible();
            }
        } else {
            tracker.sendTbApiNotInitEvent("ScheduledNotificationStateReceiver: reportVisibility()");
        }
    }

    public int getSmallIconResId() {
        // If the stored id does not resolve to a resource in this context, the app's own icon from
        // its ApplicationInfo is used.
        int iconResId = settings.getNotificationIconId();
        if (IconResolver.hasResource(context, iconResId)) {
            return iconResId;
        }
        return context.getApplicationInfo().icon;
    }

    public String resolveAppTitle(ScheduledNotificationsConfig.ScheduledNotificationsLayout layout) {
        // Null and empty both count as missing, so the order is stored name, then layout label,
        // then the default app name.
        String appNameFromStorage = settings.getApplicationName();
        if (!TextUtils.isEmpty(appNameFromStorage)) {
            return appNameFromStorage;
        }

        String configLabel = layout.getApplicationNameLabel();
        if (!TextUtils.isEmpty(configLabel)) {
            return configLabel;
        }

        return DefaultLayoutProvider.getAppName(context);
    }

    /**
     * Returns count distinct indices from 0 to sourceSize - 1 in random order; sourceSize 5 with
     * count 8 is capped to all five, shuffled. The result is a subList view of the shuffled list,
     * and a negative count makes subList throw.
     */
    public static List<Integer> pickRandomSubset(int sourceSize, int count) {
        // Cap count to avoid exceeding available size
        if (count > sourceSize) {
            count = sourceSize;
        }

        // Create 0..N-1 and shuffle
        List<Integer> indices = new ArrayList<>(sourceSize);
        for (int i = 0; i < sourceSize; i++) {
            indices.add(i);
        }
        Collections.shuffle(indices);

        // Return first count elements
        return indices.subList(0, count);
    }

    public static String sanitizeJsonString(String value) {
        if (value == null) {
            return null;
        }
        // Removes every double quote and backslash, not only outer ones, so a quoted value becomes
        // its bare text; null stays null.
        return value.replace("\"", "")
                .replace("\\", "");
    }
}
