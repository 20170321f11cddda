/*
 * Static pass-through to the SDK's static entry class. Each getter forwards its callback
 * unchanged, and the manager arrives asynchronously through that callback. initializeFeatures
 * initializes the core first. Then, for each of two features that is activated, it requests the
 * feature's manager and starts it when the manager is delivered.
 */
package app.plus.bridge;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cyratra.android.plus.core.PlusFeature;
import com.cyratra.android.plus.core.TaboolaSdkPlus;

import d.p.a.util.Logger;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ManagerBridge {
    public static void getReEngagedNotificationManagerAsync(NotificationManagerCallback callback) {
        TaboolaSdkPlus.getReEngagedNotificationManagerAsync(callback);
    }

    public static boolean isFeatureActivated(PlusFeature feature) {
        return TaboolaSdkPlus.isFeatureActivated(feature);
    }

    /**
     * initialize is called synchronously before any activation check or manager request. A failure
     * to obtain a manager reaches onError, where it is logged rather than rethrown.
     */
    public static void initializeFeatures(SdkPlusCore taboolaSdk) {
        taboolaSdk.initialize();

        // Only these two features are started here; the other managers are obtained through the
        // getters below, as PushHandler2 does for push messages.
        if (ManagerBridge.isFeatureActivated(PlusFeature.SCHEDULED_NOTIFICATIONS)) {
            ManagerBridge.getScheduledNotificationManagerAsync(new ScheduledNotificationCallback() {
                @Override
                public void onScheduledNotificationManager(LifecycleFeature lifecycleFeature) {
                    // The scheduled-notification manager is started through its lifecycle hook as
                    // soon as it is delivered.
                    lifecycleFeature.onStart();

                }

                @Override
                public void onError(Throwable t) {
                    Logger.logException("BridgeInternalCore", "onWakePushReceived | onManagerRetrieveFailed: " + t.toString(), t);
                }
            });
        }

        if (ManagerBridge.isFeatureActivated(PlusFeature.APP_WIDGET)) {
            ManagerBridge.getWidgetManagerAsync(new WidgetManagerCallback() {
                @Override
                public void onWidgetManager(SetupFeature setupFeature) {
                    // The widget manager only needs its one-time setup call, not a lifecycle
                    // start.
                    setupFeature.setup();
                }

                @Override
                public void onError(Throwable t) {
                    Logger.logException("BridgeInternalCore", "onWakePushReceived | onManagerFailed: " + t.toString(), t);
                }
            });
        }
    }

    public static void getSdkPlusCoreAsync(SdkPlusCoreCallback callback) {
        TaboolaSdkPlus.getSdkPlusCoreAsync(callback);
    }

    public static void getScheduledNotificationManagerAsync(ScheduledNotificationCallback callback) {
        TaboolaSdkPlus.getScheduledNotificationManagerAsync(callback);
    }

    public static void getPushNotificationManagerAsync(PushNotificationCallback callback) {
        TaboolaSdkPlus.getPushNotificationManagerAsync(callback);
    }

    public static void getWidgetManagerAsync(WidgetManagerCallback callback) {
        TaboolaSdkPlus.getWidgetManagerAsync(callback);
    }

    public static void getHomeScreenNewsManagerAsync(HomeScreenNewsCallback callback) {
        TaboolaSdkPlus.getHomeScreenNewsManagerAsync(callback);
    }

    public static void getDestinationNotificationManagerAsync(NotificationManagerCallback callback) {
        TaboolaSdkPlus.getDestinationNotificationManagerAsync(callback);
    }
}
