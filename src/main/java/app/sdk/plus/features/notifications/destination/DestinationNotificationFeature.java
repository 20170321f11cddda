/*
 * Runs the destination notification feature. On init it reads the config from the SDK core,
 * validates and parses it, then builds the storage, event tracker and renderer and schedules
 * refresh work. After that, signals drive it: a click renders a notification and stamps a new
 * last-received time, a dismiss schedules both refresh and reset work again, and a limit records a
 * timestamp and schedules reset work again. Refresh work uses nonActiveIntervalMs and reset work
 * uses notificationResetIntervalMs, and any queued work is cancelled first. The signal methods use
 * config and storage, so they rely on a successful initFeature.
 */
package app.sdk.plus.features.notifications.destination;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.google.gson.JsonElement;
import com.cyratra.android.plus.core.PlusFeature;
import com.cyratra.android.plus.notifications.destination.job.DestinationNotificationRefreshWork;
import com.cyratra.android.plus.notifications.destination.job.DestinationNotificationResetWork;

import app.plus.bridge.FeatureStatusListener;
import app.plus.bridge.SdkPlusCore;
import d.p.a.util.Logger;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class DestinationNotificationFeature extends DestinationManager {

    public static final String TAG = "i";

    /**
     * Set only after the config has parsed and the storage exists. DestinationManagerLoader
     * forwards this manager only while this flag is true.
     */
    public boolean initialized = false;

    public DestinationNotificationConfig config;

    public DestinationNotificationEventTracker eventTracker;

    public DestinationNotificationRenderer renderer;

    public DestinationNotificationStorage storage;

    public Context context;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initFeature(SdkPlusCore sdkCore, final FeatureStatusListener listener) {
        JsonElement configJson = sdkCore.getSdkConfig().getDestinationNotificationConfig();
        DestinationNotificationConfigParser configParser = new DestinationNotificationConfigParser();

        if (configJson != null) {
            // Validation checks only for keys, so parseConfig can still return null for values
            // Gson cannot map. The check just below handles that case.
            if (configParser.validate(configJson)) {
                context = sdkCore.getContext();
                config = configParser.parseConfig(configJson, DestinationNotificationConfig.class);
                if (config == null) {
                    listener.onFeatureFailed(PlusFeature.DESTINATION_NOTIFICATION, new Exception("Failed to init destination notification feature, config is invalid"));
                    return;
                }
                storage = new DestinationNotificationStorage(context, "tb_destination_notification_storage");

                initialized = true;

                eventTracker = new DestinationNotificationEventTracker(sdkCore);

                renderer = new DestinationNotificationRenderer(context, storage, config, sdkCore.getLocalizationStrings(), eventTracker);

                // The listener hears of activation before any work is scheduled.
                listener.onFeatureActivated(PlusFeature.DESTINATION_NOTIFICATION);

                // On the first run on a device, execute stamps the last-received time and
                // schedules refresh work, and then the started flag is saved. Later inits only
                // schedule the refresh work again, which keeps the timestamp stored by an earlier
                // run.
                if (!storage.isWorkerStarted()) {
                    execute();
                    storage.setWorkerStarted(true);
                } else {
                    scheduleRefreshWork(context);
                }

            } else {
                listener.onFeatureFailed(PlusFeature.DESTINATION_NOTIFICATION, new Exception("Failed to init destination notification feature, config is invalid"));
            }
        } else {
            listener.onFeatureFailed(PlusFeature.DESTINATION_NOTIFICATION, new Exception("Failed to init destination notification feature, config is missing"));
        }
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public DestinationNotificationEventTracker getEventTracker() {
        return eventTracker;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public DestinationNotificationConfig getConfig() {
        return config;
    }

    @Override
    public DestinationNotificationStorage getStorage() {
        return storage;
    }

    @Override
    public void onDestinationClick() {
        // Without a successful init the renderer is null, and the click does nothing.
        if (renderer != null) {
            // With an image URL the notification is shown only after Picasso's callback, so
            // execute can run before the notification appears.
            renderer.renderNotification();
            execute();
        }
    }

    @Override
    public void onDestinationDismiss() {
        // Unlike onLimitReached, a dismiss leaves the stored limit timestamp as it is.
        scheduleRefreshWork(context);
        resetWorkerSchedule(context);
    }

    @Override
    public void onLimitReached() {
        // The storage getter returns the current time when nothing is stored, so this write is
        // what makes the moment of the limit persistent.
        storage.setLastLimitReachedTimestamp(System.currentTimeMillis());
        resetWorkerSchedule(context);
    }

    /**
     * Cancel-then-schedule leaves one queued reset work, created with the delay as of this call,
     * in place of any earlier one.
     */
    public final void resetWorkerSchedule(Context context) {
        if (DestinationNotificationResetWork.isWorkScheduled(context)) {
            DestinationNotificationResetWork.cancel(context);
        }
        DestinationNotificationResetWork.schedule(context, config.getNotificationResetIntervalMs());
    }

    @Override
    public void execute() {
        // When the config disables the feature, nothing is stamped or scheduled, although
        // initFeature still marks the feature as initialized.
        if (config.isFeatureEnabled()) {
            if (storage != null) {
                long timeMillis = System.currentTimeMillis();
                storage.setLastNotificationReceived(timeMillis);
                scheduleRefreshWork(context);
            } else {
                Logger.error(TAG, "notificationWasReceived: cannot update timer, local storage isn't init");
            }
        }
    }

    /**
     * Same cancel-then-schedule pattern as resetWorkerSchedule. With the default
     * nonActiveIntervalMs, each call replaces the queued refresh work with one scheduled using
     * 86,400,000 ms.
     */
    public final void scheduleRefreshWork(Context context) {
        if (DestinationNotificationRefreshWork.isWorkScheduled(context)) {
            DestinationNotificationRefreshWork.cancel(context);
        }
        DestinationNotificationRefreshWork.schedule(context, config.getNonActiveIntervalMs());
    }
}
