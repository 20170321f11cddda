/*
 * Obtains the re-engagement feature from the bridge asynchronously and forwards it to a
 * ManagerCallback. The feature is passed on only when it is non-null and initialized; otherwise
 * neither callback method runs, so the caller gets no signal. Bridge errors go to onManagerFailed
 * unchanged.
 */
package galdefen;

import android.os.Build;

import androidx.annotation.RequiresApi;

import app.plus.bridge.ManagerBridge;
import app.plus.bridge.NotificationManagerCallback;
import app.plus.bridge.SdkFeature;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ManagerLoader {

    public static final String TAG = "f";

    public static void loadManager(final GaldeFenFeature.ManagerCallback callback) {
        ManagerBridge.getReEngagedNotificationManagerAsync(new NotificationManagerCallback() {
            @Override
            public void onNotificationManager(final SdkFeature reEngagedNotificationManager) {
                if (reEngagedNotificationManager != null && reEngagedNotificationManager.isInitialized()) {
                    // Assumes the bridge always hands back a GaldeFenFeature; any other
                    // SdkFeature would fail this cast.
                    callback.onManagerReady(((GaldeFenFeature) reEngagedNotificationManager));
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onManagerFailed(error);
            }
        });
    }
}
