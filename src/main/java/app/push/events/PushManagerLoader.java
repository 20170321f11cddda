/*
 * Adapts the bridge's asynchronous push-manager lookup to PushManagerCallback.
 */
package app.push.events;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.plus.bridge.ManagerBridge;
import app.plus.bridge.PushHandler;
import app.plus.bridge.PushNotificationCallback;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class PushManagerLoader {

    public static void load(@NonNull BasePushManager.PushManagerCallback callback) {
        PushNotificationCallback wrapper = new PushNotificationCallback() {
            @Override
            public void onPushNotificationManager(PushHandler pushNotificationManager) {
                // A null or uninitialized manager triggers neither callback, so the caller hears
                // nothing. An initialized one is cast to BasePushManager, which throws if it is
                // some other PushHandler.
                if (pushNotificationManager != null && pushNotificationManager.isInitialized()) {
                    BasePushManager manager = (BasePushManager) pushNotificationManager;
                    callback.onSuccess(manager);
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        };

        ManagerBridge.getPushNotificationManagerAsync(wrapper);
    }
}
