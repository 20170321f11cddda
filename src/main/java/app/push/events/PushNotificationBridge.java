/*
 * Reaches the current push manager through a static SDK lookup and exposes its tracker only when
 * the manager exists and its config has layout enabled. sendToActiveHandler returns whether a
 * tracker received the URL event.
 */
package app.push.events;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyratra.android.plus.core.TaboolaSdkPlus;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class PushNotificationBridge {

    public static boolean sendToActiveHandler(@NonNull String url) {

        BreakingPushTracker callbackHandler = getActiveHandler();

        if (callbackHandler != null ) {
            callbackHandler.trackBreakingOpenWithUrl(url);
            return true;
        }

        return false;
    }

    @Nullable
    public static BasePushManager getPushManager() {
        return (BasePushManager) TaboolaSdkPlus.getPushNotificationManager();
    }

    public static boolean isManagerReady(BasePushManager pushManager){
        if ( pushManager == null) {
            return  false;
        }
        // A manager with a null config counts as not ready, through isLayoutEnabled.
        return NotificationHelper.isLayoutEnabled(pushManager.getPushConfig());
    }

    @Nullable
    public static BreakingPushTracker getActiveHandler() {
        BasePushManager manager = getPushManager();
        return isManagerReady(manager)  ? manager.getCallbackHandler() : null;
    }
}
