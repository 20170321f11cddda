package app.notifications.scheduled;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.plus.bridge.LifecycleFeature;
import app.plus.bridge.ManagerBridge;
import app.plus.bridge.ScheduledNotificationCallback;

/**
 * Obtains the scheduled notification components asynchronously.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ComponentInitializer {

    /**
     * Request the scheduled notification manager asynchronously and pass it to the
     * listener once it is initialized.
     *
     * @param initListener Listener to receive success or error callback
     */
    public static void initialize(@NonNull NotificationRequestContext.InitListener initListener) {
        ManagerBridge.getScheduledNotificationManagerAsync(new ScheduledNotificationCallback() {
            @Override
            public void onScheduledNotificationManager(LifecycleFeature manager) {
                // When the manager is null or not yet initialized, the listener receives no
                // callback at all.
                if (manager != null && manager.isInitialized()) {
                    // The cast assumes the bridge returns a NotificationRequestContext. Any other
                    // LifecycleFeature throws ClassCastException here.
                    NotificationRequestContext requestContext = (NotificationRequestContext) manager;
                    initListener.onSuccess(requestContext);
                }
            }

            @Override
            public void onError(Throwable error) {
                initListener.onError(error);
            }
        });
    }
}
