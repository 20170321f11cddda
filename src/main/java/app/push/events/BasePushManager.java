/*
 * Declares what a push manager must provide to the breaking-notification code: its config,
 * readiness, display and clearing of notifications, a tracker for analytics events and localized
 * strings. PushManagerCallback hands back a loaded manager or the load failure asynchronously, as
 * PushManagerLoader uses it.
 */
package app.push.events;

import android.os.Build;

import androidx.annotation.RequiresApi;

import app.plus.bridge.PushHandler;

import com.beltara.hoood.notifications.BeltaraNotificationObject;
import com.cyratra.android.plus.common.LocalizationStrings;
import com.cyratra.android.plus.notifications.push.PushNotificationsConfig;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public abstract class BasePushManager extends PushHandler {

    abstract public PushNotificationsConfig getPushConfig();

    abstract public boolean isConfigured();

    abstract public void showNotification(BeltaraNotificationObject raw);

    abstract public void clearNotifications();

    abstract public BreakingPushTracker getCallbackHandler();

    abstract public LocalizationStrings getStrings();

    public interface PushManagerCallback{
        void onSuccess(BasePushManager provider);
        void onError(Throwable e);
    }
}
