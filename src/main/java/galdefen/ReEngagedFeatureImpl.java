/*
 * Implements the re-engagement feature on top of WorkManager jobs. initFeature reads and validates
 * the config, creates the storage, tracker and renderer, and schedules the refresh work.
 * rescheduleWork and onLimitReached use the context, config and storage that initFeature sets,
 * without checking them. execute records an app launch and reschedules the refresh work.
 * onLimitReached stores the time and schedules the reset work, and rescheduleWork schedules both
 * jobs again.
 */
package galdefen;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.work.ExistingPeriodicWorkPolicy;

import com.google.gson.JsonElement;
import com.cyratra.android.plus.core.PlusFeature;
import com.cyratra.android.plus.notifications.reEngaged.job.ReEngagedNotificationRefreshWork;
import com.cyratra.android.plus.notifications.reEngaged.job.ReEngagedNotificationResetWork;

import app.plus.bridge.FeatureStatusListener;
import app.plus.bridge.SdkPlusCore;
import d.p.a.util.Logger;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ReEngagedFeatureImpl extends GaldeFenFeature {
    public static final String TAG = "i";

    public Context context;
    public ReEngagedConfig config;
    public ReEngagedStorage storage;
    /**
     * Becomes true only near the end of a successful initFeature; ManagerLoader hands the feature
     * out only while this is true.
     */
    public boolean initialized = false;
    public NotificationRenderer manager;
    public ReEngagedEventTracker tracker;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initFeature(final SdkPlusCore sdkCore, final FeatureStatusListener featureStatusListener) {

        JsonElement reEngagedJsonConfig = sdkCore.getSdkConfig().getReEngagedNotificationConfig();
        ReEngagedConfigParser configParser = new ReEngagedConfigParser();

        // A missing config fails the feature before the parser is used. A config that lacks
        // required keys or fails to parse fails with the invalid-config message instead.
        if (reEngagedJsonConfig == null) {
            featureStatusListener.onFeatureFailed(PlusFeature.RE_ENGAGED_NOTIFICATION, new Exception("Failed to init re engaged notification feature, config is missing"));
            return;
        }

        if (configParser.validate(reEngagedJsonConfig)) {
            context = sdkCore.getContext();
            config = configParser.parseConfig(reEngagedJsonConfig, ReEngagedConfig.class);
            if (config == null) {
                featureStatusListener.onFeatureFailed(PlusFeature.RE_ENGAGED_NOTIFICATION, new Exception("Failed to init re engaged notification feature, config is invalid"));
                return;
            }
            storage = new ReEngagedStorage(context, "tb_re_engaged_notification_storage");
            initialized = true;
            tracker = new ReEngagedEventTracker(sdkCore);
            manager = new NotificationRenderer(context, storage, config, sdkCore.getLocalizationStrings(), tracker);
            featureStatusListener.onFeatureActivated(PlusFeature.RE_ENGAGED_NOTIFICATION);
            scheduleRefreshWork(context, ExistingPeriodicWorkPolicy.KEEP);
            return;
        }
        featureStatusListener.onFeatureFailed(PlusFeature.RE_ENGAGED_NOTIFICATION, new Exception("Failed to init re engaged notification feature, config is invalid"));
    }


    @Override
    public void renderNotification() {
        // Renders nothing until initFeature has built the renderer.
        if (manager != null) {
            manager.renderEngagedNotification();
        }
    }

    @Override
    public void rescheduleWork() {
        scheduleRefreshWork(context, ExistingPeriodicWorkPolicy.REPLACE);
        scheduleResetWork(context);
    }


    @Override
    public void onLimitReached() {
        // Precondition: initFeature succeeded, since storage, context and config are used here
        // without checks.
        storage.setLastLimitReachedTimestamp(System.currentTimeMillis());
        scheduleResetWork(context);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public ReEngagedConfig getConfig() {
        return config;
    }

    @Override
    public ReEngagedStorage getStorage() {
        return storage;
    }

    @Override
    public ReEngagedEventTracker getTracker() {
        return tracker;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void execute() {

        // Only an explicit disabled flag stops here; with no config loaded, the method continues
        // to the storage check.
        if (config != null && !config.isEnabled()) {
            return;
        }

        // Storage exists only after a successful initFeature; before that, the launch is only
        // logged and not recorded.
        if (storage != null) {
            final long nowTimestamp = System.currentTimeMillis();
            storage.setLastHostingAppLaunchTimestamp(nowTimestamp);
            scheduleRefreshWork(context, ExistingPeriodicWorkPolicy.REPLACE);
        } else {
            Logger.error(TAG, "reportHostingAppWasOpened: cannot update timer, local storage isn't init");
        }
    }

    /**
     * Cancels any refresh work already scheduled, then schedules it again with nonActiveIntervalMs
     * and the given policy; config must be non-null here.
     */
    public final void scheduleRefreshWork(Context context, ExistingPeriodicWorkPolicy policy) {
        if (ReEngagedNotificationRefreshWork.isWorkScheduled(context)) {
            ReEngagedNotificationRefreshWork.cancel(context);
        }
        ReEngagedNotificationRefreshWork.schedule(context, config.getNonActiveIntervalMs(), policy);
    }


    /**
     * Uses the same cancel-then-schedule pattern for the reset job, with resetIntervalMs as the
     * interval and no existing-work policy passed.
     */
    public final void scheduleResetWork(Context context) {
        if (ReEngagedNotificationResetWork.isWorkScheduled(context)) {
            ReEngagedNotificationResetWork.cancel(context);
        }
        ReEngagedNotificationResetWork.schedule(context, config.getResetIntervalMs());
    }
}
