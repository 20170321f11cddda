/*
 * Runs the scheduled-notifications feature. initWithParams validates the feature's JSON config,
 * takes shared services from SdkPlusCore, builds the preferences, analytics, engagement,
 * restriction, alarm and rendering collaborators, and initializes TaboolaApi before marking itself
 * initialized. withTags persists categories and build turns the stored enabled flag on; either can
 * call refreshCategories, which passes kill-switch and crash checks, re-evaluates the engagement
 * group and enqueues the next refresh, loading content first unless told to skip. reset turns the
 * flag off and cancels work, and initWithBundle forwards a notification click to its item.
 */
package app.notifications.scheduled;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.annotation.Size;
import androidx.annotation.UiThread;

import com.google.gson.JsonElement;
import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.api.TBRecommendationItem;
import com.cyratra.android.api.TaboolaApi;
import com.cyratra.android.plus.common.LocalizationStrings;
import com.cyratra.android.plus.core.CoreConfig;
import com.cyratra.android.plus.core.PlusFeature;
import com.cyratra.android.plus.core.kill_switch.FrequentCrashBlockConfig;
import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsConfig;

import app.plus.bridge.ConfigBuilder;
import app.plus.bridge.ExceptionReporter;
import app.plus.bridge.ExecutorProvider;
import app.plus.bridge.FeatureStatusListener;
import app.killswitch.KillSwitchChecks;
import app.plus.bridge.SdkPlusCore;
import app.sdk.core.EventParams;
import app.sdk.core.IconResolver;
import app.notification.recommendation.ContentLoader;
import app.notification.recommendation.NotificationRepository;
import app.notifications.delivery.NotificationRefreshHelper;
import app.notifications.delivery.NotificationRestrictionChecker;

import d.p.a.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Apart from initialized and categories, every field stays null until initWithParams passes
 * validation, so the getters return null and build, withTags, reset and refreshCategories throw
 * NullPointerException if called before then.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScheduledNotificationManager extends NotificationRequestContext {

    /**
     * Used as the log tag for every Logger call here and returned by getTag.
     */
    public static final String TAG = "r";

    public Context context;
    public EventParams reporter;
    public ExceptionReporter notificationStore;
    public CoreConfig coreConfig;
    public LocalizationStrings localization;
    public ExecutorProvider deviceInfo;
    public EngagementGroupManager frequencyPolicy;
    /**
     * Becomes true only as the last step before the activation callback in initWithParams; a
     * failed validation leaves it false, and reset does not clear it.
     */
    public boolean initialized = false;
    public ScheduledNotificationPoster refresher;
    public ScheduledNotificationsConfig notificationsConfig;
    public NotificationPreferences preferences;
    public NotificationAnalyticsManager logger;
    public NotificationRestrictionChecker recommendationsCache;
    public AlarmScheduler categoryStore;
    public NotificationRenderer clickHandler;
    public NotificationRefreshHelper feedProvider;
    /**
     * Starts empty so build does nothing until withTags has supplied categories.
     */
    public List<String> categories = new ArrayList<>(0);

    @Override
    public void onStop() {
        // onStart and onStop make the same call with this manager as the context, so both
        // lifecycle edges run the same refresh check.
        NotificationRefreshHelper.scheduleRefreshIfNeeded(this);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public EngagementGroupManager getGroupManager() {
        return frequencyPolicy;
    }

    @Override
    public FrequentCrashBlockConfig getCrashBlockConfig() {
        // Read through coreConfig on each call, so it fails with NullPointerException until
        // initWithParams has assigned coreConfig.
        return getCoreConfig().getKillSwitchConfig().getFrequentCrashBlock();
    }

    @Override
    public LocalizationStrings getLocalizationStrings() {
        return localization;
    }

    @Override
    public ScheduledNotificationsConfig getConfig() {
        return notificationsConfig;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public NotificationRestrictionChecker getRules() {
        return recommendationsCache;
    }

    @Override
    public NotificationAnalyticsManager getPresenter() {
        return logger;
    }

    @Override
    public NotificationPreferences getFrequencyState() {
        return preferences;
    }

    @Override
    public NotificationRenderer getRenderer() {
        return clickHandler;
    }

    @Override
    public NotificationRefreshHelper getPlacementsHelper() {
        return feedProvider;
    }

    public CoreConfig getCoreConfig() {
        return coreConfig;
    }

    public boolean isPermissionGranted() {
        // Reads the stored enabled flag that build sets to true and reset sets to false; no system
        // permission is queried here.
        return preferences.isNotificationEnabled();
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @UiThread
    public void initWithBundle(@NonNull Bundle extras, @NonNull Context context) {
        try {
            // Bundle.getInt returns 0 for an absent key, so a click bundle without an index
            // selects the first item.
            int itemIndex = extras.getInt("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_CLICK_EVENT_ITEM_INDEX");
            // A wrong value type under this key throws ClassCastException, which the catch below
            // logs.
            TBPlacement taboolaPlacement = (TBPlacement)extras.getParcelable("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_CLICK_EVENT_PLACEMENT");
            TBRecommendationItem itemToHandle = null;
            if (taboolaPlacement != null && !taboolaPlacement.getItems().isEmpty()) {
                // An index past the end of the item list throws IndexOutOfBoundsException, which
                // is also caught and logged instead of reaching the caller.
                itemToHandle = taboolaPlacement.getItems().get(itemIndex);
            }
            if (itemToHandle != null) {
                handleItemClick(itemToHandle, context);
            } else {
                Logger.error(TAG, "error while handle click item is missing");
            }
        } catch (Exception ex) {
            // Every failure in click handling is swallowed here, so a bad bundle never crashes the
            // UI thread.
            Logger.logException(TAG, "error while handle click ", ex);
        }
    }

    @Override
    public ConfigBuilder build() {
        // The flag is set before anything else, so isPermissionGranted is already true when
        // withTags is called afterwards and can trigger refreshes itself.
        preferences.setNotificationEnabled(true);
        logger.sendEnabledEvent();
        // Refreshes only when no refresh work is pending and categories exist; build before any
        // withTags, or a repeated build while work is queued, just sets the flag and sends the
        // enabled event again.
        if (!categoryStore.isRefreshWorkScheduled() && !categories.isEmpty()) {
            refreshCategories(categories);
        }
        return this;
    }

    @Override
    public void onStart() {
        NotificationRefreshHelper.scheduleRefreshIfNeeded(this);
    }

    public final void refreshCategories(@NonNull @Size(min = 1L) List<String> categories) {
        // Both blocks return without enqueuing refresh work, so the refresh cycle stops until
        // refreshCategories is called again.
        if (!KillSwitchChecks.isDeviceAllowed(coreConfig.getKillSwitchConfig())) {
            logger.sendConfigBlockedNotif();
            return;
        } else if (KillSwitchChecks.isCrashBlocked(context, coreConfig.getKillSwitchConfig().getFrequentCrashBlock())) {
            notificationStore.reportExceptionCount(-1);
            return;
        }

        // Evaluation is called before the group is read, so the group logged and checked below
        // comes after this evaluation.
        frequencyPolicy.evaluateEngagement();
        ScheduledNotificationsConfig.SmartNotificationFrequency.EngagementGroups engagementGroup = frequencyPolicy.getCurrentGroup();

        // The assignment event goes out once, then the preference is cleared so later refreshes
        // skip it.
        if (preferences.shouldSendGroupAssignmentEvent()) {
            logger.sendEngagementGroupSet(engagementGroup.getGroupName());
            preferences.setShouldSendGroupAssignmentEvent(false);
        }

        // Content is skipped when the restriction checker rejects this engagement group or the
        // config disables the feature; even then the next run is still enqueued, so the cycle
        // keeps going.
        boolean shouldRestRefresher = recommendationsCache.shouldSkipNotification(engagementGroup, notificationsConfig) ||
                !notificationsConfig.isNotificationsFeatureEnabled();

        if (shouldRestRefresher) {
            // Enqueues with the categories field rather than the parameter; build and withTags
            // both pass the field, so they match.
            categoryStore.enqueueRefreshWork(this.categories, notificationsConfig.getJobTriggerIntervalMs());
        } else {
            // Content loads asynchronously, and both callbacks enqueue the next run at the
            // configured interval, so a failed load still leaves a refresh scheduled.
            clickHandler.loadScheduledContent(categories, new LoadCallback() {
                @Override
                public void onSuccess() {
                    getTag();
                    categoryStore.enqueueRefreshWork(ScheduledNotificationManager.this.categories, notificationsConfig.getJobTriggerIntervalMs());
                }

                @Override
                public void onError(Throwable error) {
                    getTag();
                    String message = "onNotificationRefreshFailed() called with: error = [" + error.getMessage() + "]";
                    categoryStore.enqueueRefreshWork(ScheduledNotificationManager.this.categories, notificationsConfig.getJobTriggerIntervalMs());
                }
            });
        }
    }

    public final void handleItemClick(TBRecommendationItem item, Context context) {
        // Clicks arriving before TaboolaApi is initialized are only logged as a warning and
        // dropped.
        if (TaboolaApi.getInstance().isInitialized()) {
            item.handleClick(context);
        } else {
            Logger.warn(TAG, "TBNotificationManager: handleClick()");
        }
    }

    @Override
    public void initWithParams(@NonNull SdkPlusCore core, @Nullable Map<String, String> extraProperties, @NonNull FeatureStatusListener listener) {
        ScheduledConfigValidator configValidator = new ScheduledConfigValidator();
        JsonElement configElement = core.getSdkConfig().getScheduledNotificationsConfig();
        // Validation runs before any field is assigned, so a rejected config leaves the manager
        // untouched and uninitialized.
        boolean isConfigValid = configValidator.validate(configElement);
        if (!isConfigValid) {
            listener.onFeatureFailed(PlusFeature.SCHEDULED_NOTIFICATIONS, new IllegalStateException("config validation failed"));
            return;
        }
        context = core.getContext();
        notificationStore = core.getCoreHandler();
        reporter = core.getSessionStore();
        deviceInfo = core.getThreadExecutors();
        coreConfig = core.getSdkConfig().getCoreConfig();
        localization = core.getLocalizationStrings();
        // The same validator that checked the JSON element converts it into the typed config.
        notificationsConfig = configValidator.parse2(configElement, ScheduledNotificationsConfig.class);

        // Construction order follows the constructor arguments: preferences before analytics,
        // analytics before the engagement manager and refresh helper, and all of those before the
        // renderer that receives them.
        categoryStore = new AlarmScheduler(context);
        preferences = new NotificationPreferences(context);
        logger = new NotificationAnalyticsManager(core, preferences);
        frequencyPolicy = new EngagementGroupManager(logger, preferences, notificationsConfig.getSmartNotificationFrequency());
        feedProvider = new NotificationRefreshHelper(logger, preferences, context);

        recommendationsCache = new NotificationRestrictionChecker(context, reporter, preferences, logger);
        refresher = new ScheduledNotificationPoster(logger, preferences, feedProvider, recommendationsCache, context, localization);
        // The repository gets both the main and the serial executor from the core's thread
        // executors.
        NotificationRepository repository = new NotificationRepository(new ContentLoader(logger), logger, preferences, reporter, deviceInfo.getMainExecutor(), deviceInfo.getSerialExecutor());
        clickHandler = new NotificationRenderer(repository, refresher, logger, categoryStore, preferences, frequencyPolicy, feedProvider, notificationsConfig);

        // Drops a stored icon id that no longer resolves to a resource in this context.
        clearIconIfMissing(preferences, context);

        preferences.setExtraProperties(extraProperties);
        // The config's extra properties are merged after the caller's, so on a shared key the
        // config value wins.
        initTaboola(coreConfig.getTaboolaApiKey(), core.getPublisherName(), extraProperties, notificationsConfig.getNotificationsContent().getTaboolaApiExtraProperties());
        initialized = true;
        // The listener is told only after initialized is true.
        listener.onFeatureActivated(PlusFeature.SCHEDULED_NOTIFICATIONS);
    }

    @Override
    public ConfigBuilder withTags(@NonNull @Size(min = 1L) List<String> newCategories) {
        String message = "setCategories() called with: newCategories = [" + newCategories + "]";
        List<String> persistedCategories = preferences.getCategories();
        // List equality is element-wise and order-sensitive: persisted ["a","b"] against new
        // ["b","a"] counts as a change, persists the new list and may refresh.
        if (!newCategories.equals(persistedCategories)) {
            categories = newCategories;
            preferences.setCategories(newCategories);
            if (isPermissionGranted() && !categories.isEmpty()) {
                refreshCategories(categories);
            }
        } else {
            // An unchanged list adopts the persisted instance and starts no refresh, even when
            // notifications are enabled.
            categories = persistedCategories;
        }
        return this;
    }

    @Override
    public ConfigBuilder reset() {
        // Disables and tears down scheduling, image loading and the controller. Categories are
        // kept so a later build can resume.
        preferences.setNotificationEnabled(false);
        categoryStore.cancelAll();
        refresher.releasePicasso();
        clickHandler.dismissNotification();
        // Neither initialized nor categories changes here, so a later build can resume without
        // another initWithParams.
        logger.sendDisabledEvent();
        return this;
    }

    @UiThread
    public final void initTaboola(@NonNull String apiKey, @NonNull String publisherName, @Nullable Map<String, String> properties, @Nullable Map<String, String> extraProperty) {
        Map<String, String> extraData = new HashMap<>();
        if (properties != null) {
            extraData.putAll(properties);
        }
        if (extraProperty != null) {
            extraData.putAll(extraProperty);
        }
        // Written after both merges, so neither map can override this key; with properties {k=a}
        // and extras {k=b}, the result is {k=b, enableFullRawDataResponse=true}.
        extraData.put("enableFullRawDataResponse", "true");
        // Uses the context field, which initWithParams assigns before calling this method.
        TaboolaApi.getInstance().init(context, publisherName, apiKey, extraData);
    }

    @Override
    public ConfigBuilder withName(String feed) {
        // Only forwards the value to the refresh helper's storage; nothing is refreshed here.
        feedProvider.persistValue(feed);
        return this;
    }

    public static void clearIconIfMissing(@NonNull NotificationPreferences preferences, @NonNull Context context) {
        // Static so it needs only the preferences and context passed in, not an initialized
        // manager.
        if (!IconResolver.hasResource(context, preferences.getNotificationIconId())) {
            preferences.clearNotificationIconId();
        }
    }

    public static String getTag() {
        return TAG;
    }

}
