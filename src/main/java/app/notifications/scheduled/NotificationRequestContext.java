/*
 * Abstract LifecycleFeature that hands out the shared scheduled-notification pieces: config,
 * placement helper, engagement group manager, crash block config, analytics, restriction rules,
 * preferences, renderer, localized strings and Context, each declared non-null.
 * ComponentInitializer casts the manager it receives to this type, so the concrete manager must
 * extend it.
 */
package app.notifications.scheduled;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.notifications.delivery.NotificationRefreshHelper;
import app.notifications.delivery.NotificationRestrictionChecker;
import app.plus.bridge.LifecycleFeature;

import com.cyratra.android.plus.common.LocalizationStrings;
import com.cyratra.android.plus.core.kill_switch.FrequentCrashBlockConfig;
import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsConfig;

/**
 * Provides access to the scheduled notification components.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public abstract class NotificationRequestContext extends LifecycleFeature {

    /**
     * Listener for async component initialization.
     */
    public interface InitListener {
        /**
         * ComponentInitializer calls this only when the manager is non-null and initialized;
         * otherwise neither method of this listener runs.
         */
        void onSuccess(NotificationRequestContext context);
        void onError(Throwable error);
    }

    @NonNull
    public abstract ScheduledNotificationsConfig getConfig();

    @NonNull
    public abstract NotificationRefreshHelper getPlacementsHelper();

    @NonNull
    public abstract EngagementGroupManager getGroupManager();

    @NonNull
    public abstract FrequentCrashBlockConfig getCrashBlockConfig();

    @NonNull
    public abstract NotificationAnalyticsManager getPresenter();

    @NonNull
    public abstract NotificationRestrictionChecker getRules();

    @NonNull
    public abstract NotificationPreferences getFrequencyState();

    @NonNull
    public abstract NotificationRenderer getRenderer();

    @NonNull
    public abstract LocalizationStrings getLocalizationStrings();

    @NonNull
    public abstract Context getContext();
}
