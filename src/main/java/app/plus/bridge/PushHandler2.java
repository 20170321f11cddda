package app.plus.bridge;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.google.firebase.messaging.RemoteMessage;
import com.beltara.hoood.BeltaraHoood;

import d.p.a.util.Logger;

/**
 * Base for push handlers. Subclasses return a configured handler from withIdentifier.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public abstract class PushHandler2 implements Initializable {
    public static final String logTag = "h0";

    public static String getLogTag() {
        return logTag;
    }
    public abstract PushHandler2 withIdentifier(String identifier);

    /**
     * False for a null message or one whose q() is empty. The BeltaraHoood check is reached only
     * when both of those pass.
     */
    public static boolean isTaboolaPush(RemoteMessage message) {
        return message != null && !message.getData().isEmpty() && BeltaraHoood.notification().isSdkMessage(message);
    }


    // Process the Taboola FCM messages
    public static void handleTaboolaPush2(RemoteMessage message) {
        Logger.debug(logTag, "handleTaboolaPush() called");
        // The message is handed over inside the async callback, so processing happens after this
        // method returns. Errors are only logged.
        ManagerBridge.getPushNotificationManagerAsync(new PushNotificationCallback() {
            @Override
            public void onPushNotificationManager(PushHandler pushHandler) {
                pushHandler.onMessageReceived(message);
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.logException(getLogTag(), throwable.toString(), throwable);
            }
        });
    }
}
