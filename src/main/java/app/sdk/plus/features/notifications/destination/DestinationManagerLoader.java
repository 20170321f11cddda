/*
 * Asks ManagerBridge asynchronously for the destination notification manager and passes it on to a
 * DestinationManager callback.
 */
package app.sdk.plus.features.notifications.destination;

import android.os.Build;

import androidx.annotation.RequiresApi;

import app.plus.bridge.ManagerBridge;
import app.plus.bridge.NotificationManagerCallback;
import app.plus.bridge.SdkFeature;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class DestinationManagerLoader {

    public static final String TAG = "f";

    public static void loadManager(final DestinationManager.DestinationManagerCallback callback) {
        ManagerBridge.getDestinationNotificationManagerAsync(new NotificationManagerCallback() {
            @Override
            public void onNotificationManager(SdkFeature manager) {
                // Only a non-null, initialized manager is forwarded. In any other case neither
                // callback method is called.
                if (manager != null && manager.isInitialized()) {
                    // The cast expects the bridge to hand back a DestinationManager subclass. Any
                    // other SdkFeature throws ClassCastException here.
                    callback.onManagerRetrieved((DestinationManager) manager);
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onManagerRetrieveFailed(error);
            }
        });
    }
}
