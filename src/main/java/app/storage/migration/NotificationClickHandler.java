/*
 * Routes a notification-click Intent to the matching notification manager. handleNotificationClick
 * accepts only intents carrying the notification click event action and a non-null extras bundle,
 * then reads notification_type from the extras. A Scheduled type goes to handleScheduledClick and
 * breaking goes to handlePushClick; any other or empty type is ignored. Both handlers fetch their
 * manager asynchronously through ManagerBridge and give it the original extras and context through
 * initWithBundle. They log an error when the fetch fails or yields null.
 */
package app.storage.migration;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.plus.bridge.LifecycleFeature;
import app.plus.bridge.ManagerBridge;
import app.plus.bridge.PushHandler;
import app.plus.bridge.PushNotificationCallback;
import app.plus.bridge.ScheduledNotificationCallback;
import app.sdk.core.SdkComponentProvider;
import d.p.a.util.Logger;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NotificationClickHandler {
    public static final String TAG = "c";

    /**
     * Gives the anonymous callbacks below the tag for their log lines.
     */
    public static String getTag() {
        return TAG;
    }

    public static void handleNotificationClick(@NonNull Intent intent, @NonNull Context activityContext) {
        if (intent != null) {
            Bundle notificationMetaData = intent.getExtras();
            if (intent.getAction() != null && intent.getAction().equals("com.cyratra.android.plus.notification.NOTIFICATION_CLICK_EVENT") && notificationMetaData != null) {
                new StringBuilder().append("handleClick() called with: intent = [").append(intent).append("], activityContext = [").append(activityContext).append("]");
                // Extras are logged key by key only in debug builds; a null value prints as NULL.
                if (SdkComponentProvider.isDebugBuild()) {
                    for (String key : notificationMetaData.keySet()) {
                        Logger.info(TAG, key + " : " + (notificationMetaData.get(key) != null ? notificationMetaData.get(key) : "NULL"));
                    }
                }
                String notificationType = notificationMetaData.getString("notification_type");
                // TextUtils.isEmpty rejects both a missing and an empty notification_type, so such
                // clicks are dropped without any log.
                if (!TextUtils.isEmpty(notificationType)) {
                    // A local constant must be final to serve as a switch case label.
                    final String scheduledType = "Scheduled";
                    // Matching is case-sensitive: only exactly Scheduled or exactly breaking is
                    // handled.
                    switch (notificationType) {
                        case scheduledType:
                            handleScheduledClick(notificationMetaData, activityContext);
                            break;
                        default:
                            if (notificationType.equals("breaking")) {
                                handlePushClick(notificationMetaData, activityContext);
                            }
                    }
                }
            }
        }
    }

    /**
     * The bundle and context are final so the anonymous callback can capture them. The manager
     * arrives through the callback, so initWithBundle may run after this method has returned.
     */
    public static void handleScheduledClick(@NonNull final Bundle notificationMetaData, final Context activityContext) {
        ManagerBridge.getScheduledNotificationManagerAsync(new ScheduledNotificationCallback() {
            @Override
            public void onError(Throwable th) {
                Logger.error(NotificationClickHandler.getTag(), "handleClick: failed to handle request : getScheduledNotificationManagerAsync failed : " + th.getMessage());
            }

            @Override
            public void onScheduledNotificationManager(LifecycleFeature scheduledNotificationManager) {
                // A null manager is treated like a failed fetch: it is logged and the click is
                // dropped.
                if (scheduledNotificationManager != null) {
                    scheduledNotificationManager.initWithBundle(notificationMetaData, activityContext);
                } else {
                    Logger.error(NotificationClickHandler.getTag(), "handleClick: failed to handle request : getScheduledNotificationManagerAsync failed");
                }
            }
        });
    }

    /**
     * Same flow as handleScheduledClick, but through the push notification manager and its
     * callback type.
     */
    public static void handlePushClick(@NonNull final Bundle notificationMetaData, final Context activityContext) {
        ManagerBridge.getPushNotificationManagerAsync(new PushNotificationCallback() {
            @Override
            public void onError(Throwable th) {
                Logger.error(NotificationClickHandler.getTag(), "handleClick: failed to handle request : getPushNotificationManagerAsync failed : " + th.getMessage());
            }

            @Override
            public void onPushNotificationManager(PushHandler pushNotificationManager) {
                if (pushNotificationManager != null) {
                    pushNotificationManager.initWithBundle(notificationMetaData, activityContext);
                } else {
                    Logger.error(NotificationClickHandler.getTag(), "handleClick: failed to handle request : getPushNotificationManagerAsync failed");
                }
            }
        });
    }
}
