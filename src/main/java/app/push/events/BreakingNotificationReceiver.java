/*
 * Handles broadcasts from breaking-news notifications. handleBroadcast loads the push manager
 * asynchronously, then dispatchRequest routes on the request code: a dismiss is tracked, a
 * build-notification code goes to launchContent, and anything else is ignored. launchContent
 * debounces taps, shows a toast when offline, closes the notification shade, starts this app's
 * click activity, tracks the tap and clears notifications.
 */
package app.push.events;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import app.sdk.core.DeviceStateUtils;
import d.p.a.util.Logger;

import com.cyratra.android.plus.notifications.push.models.BreakingNotificationContent;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BreakingNotificationReceiver {
    public static final String TAG = "f";

    public static String getTag(){
        return TAG;
    }
    private static final String INTENT_KEY_REQUEST_CODE = "intent_key_request_code";
    private static final String INTENT_KEY_PUSH_CONTENT = "com.cyratra.android.plus.notification.NOTIFICATION_INTENT_EXTRA_KEY_PUSH_CONTENT";
    private static final int REQUEST_CODE_BUILD_NOTIFICATION = 5300;
    private static final int REQUEST_CODE_DISMISS = 4100;

    /**
     * Wall-clock time of the last completed launch. It is one static value shared by every
     * notification, so the 3000 ms window in launchContent blocks any second tap, not only a
     * repeat of the same one. It starts at 0, so the first tap passes.
     */
    public static long lastLaunchTime;

    public static void handleBroadcast( final Context context,  final Intent intent) {
        // Without extras there is no request code or content to act on, so the manager is not even
        // loaded.
        if (intent == null || intent.getExtras() == null ) {
            return;
        }

        PushManagerLoader.load(new BasePushManager.PushManagerCallback() {
            @Override
            public void onSuccess(BasePushManager provider) {
                dispatchRequest(context,intent,provider,provider.getCallbackHandler());
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(getTag(),  "onReceive: failed to handle request : getPushNotificationManagerAsync failed : " + e.getMessage());
            }

        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void dispatchRequest(Context context, Intent intent, BasePushManager pushManager, BreakingPushTracker callbackHandler) {
        // The default of -1 matches neither request code and falls to the default branch.
        int requestCode = intent.getIntExtra(INTENT_KEY_REQUEST_CODE, -1);

        switch (requestCode) {
            case REQUEST_CODE_DISMISS:
                final BreakingNotificationContent pushContent = intent.getParcelableExtra(INTENT_KEY_PUSH_CONTENT);
                if (pushContent != null ) {
                    callbackHandler.trackBreakingDismiss(pushContent);
                }
                break;
            case REQUEST_CODE_BUILD_NOTIFICATION:
                launchContent(context, intent,pushManager, callbackHandler);
                break;
            default:
                break;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void launchContent(Context context, Intent intent, BasePushManager pushManager, BreakingPushTracker callbackHandler) {

        // Example: with a launch stored at 8,500 ms, a tap at 10,000 ms gives 10,000 < 11,500, so
        // it returns without doing anything.
        long currentTimeMillis = System.currentTimeMillis();

        // Don't launch if same notification clicked in last 3 seconds
        if (currentTimeMillis < lastLaunchTime + 3000) {
            return;
        }

        // No Network
        if (!DeviceStateUtils.isNetworkConnected(context)) {
            // This returns before lastLaunchTime is updated, so an offline tap does not start the
            // 3-second window.
            Toast.makeText(context,pushManager.getStrings().getNoNetworkConnection() , Toast.LENGTH_LONG).show();
            return;
        }

        // Dismiss Notification Center
        closeSystemDialogs(context);

        // Launch the breaking content activity
        final BreakingNotificationContent pushContent = intent.getParcelableExtra(INTENT_KEY_PUSH_CONTENT);
        // setPackage limits the implicit click action to activities of this app. SINGLE_TOP with
        // CLEAR_TOP reuses an existing instance, and NEW_TASK is required when starting an
        // activity from a non-activity context.
        Intent i = new Intent("com.cyratra.android.plus.notification.NOTIFICATION_CLICK_EVENT");
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("notification_type", "breaking");
        i.putExtra(INTENT_KEY_PUSH_CONTENT, pushContent);
        i.setPackage(context.getPackageName());

        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException exception) {
            // no activity handles the click event; continue without launching
        }

        // Analytics
        if (pushContent != null) {
            callbackHandler.trackTapBreakingNotif(pushContent);
        }

        // Clear Notifications
        pushManager.clearNotifications();

        // Store the launch Time
        lastLaunchTime = System.currentTimeMillis();
    }

    public static void closeSystemDialogs(Context context) {
        // ACTION_CLOSE_SYSTEM_DIALOGS is only sent below Android 12 (API 31), where the platform
        // still lets apps send this broadcast.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }
}
