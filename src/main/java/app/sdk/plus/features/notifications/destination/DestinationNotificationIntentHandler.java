/*
 * Turns a destination notification intent into an action. It loads the manager asynchronously,
 * takes the manager's event tracker, and routes by the intent_request_code extra. Code 8000
 * reports a click and opens destination_url in a viewer, and 8100 reports a dismiss. Any other
 * value, including the -1 used when the extra is missing, is only logged. The renderer puts these
 * codes and the URL on the pending intents it builds.
 */
package app.sdk.plus.features.notifications.destination;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.sdk.core.UrlOpener;
import d.p.a.util.Logger;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class DestinationNotificationIntentHandler {

    public static final String TAG = "c";

    /**
     *  Handles an intent from destination notifications by dispatching it to the matching destination notification action.
     *
     * @param context   - Can use the application context.
     * @param intent    - An intent carrying the destination notification extras.
     */
    public static void handleIntentWithManager(final Context context, Intent intent) {
        // Without extras there is no request code to route, so the manager is not loaded at all.
        if (intent != null && intent.getExtras() != null) {
            DestinationManagerLoader.loadManager(new DestinationManager.DestinationManagerCallback() {
                @Override
                public void onManagerRetrieved(@NonNull DestinationManager destinationManager) {
                    Logger.debug(TAG, "onManagerRetrieved: destinationManager init successful");
                    DestinationNotificationEventTracker eventTracker = destinationManager.getEventTracker();
                    handleIntent(intent, context, eventTracker);
                }

                @Override
                public void onManagerRetrieveFailed(Throwable exception) {
                    Logger.error(TAG, "onManagerRetrieved: failed to handle request onManagerRetrieveFailed " + exception.getMessage());
                }
            });
        } else {
            Logger.error(TAG, "handleIntent(): impossible to process notification, intent is null or extras are missing");
        }
    }

    public static void handleIntent(Intent intent, Context context, DestinationNotificationEventTracker eventTracker) {
        // -1 is the fallback for a missing extra, and it reaches the default branch.
        int notificationRequestCode = intent.getIntExtra("intent_request_code", -1);
        switch (notificationRequestCode) {
            // notification click
            case 8000:
                eventTracker.sendClickEvent();
                // The click event is sent before the URL is opened, so it is recorded even when
                // opening fails.
                openDestinationUrl(context, intent.getStringExtra("destination_url"));
                break;
            // notification dismiss
            case 8100:
                eventTracker.sendDismissEvent();
                break;
            default:
                Logger.error(TAG, "handleDestinationNotifications: illegal request code " + notificationRequestCode);
        }
    }

    public static void openDestinationUrl(Context context, String destinationUrl) {
        try {
            // A null URL, or an intent that no activity can handle, throws here, and the error is
            // only logged.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(destinationUrl));
            // UrlOpener decides on the new-task flag from the context. Starting an activity from a
            // context that is not an Activity, such as the application context, needs that flag.
            UrlOpener.addNewTaskFlag(context, intent);
            context.startActivity(intent);
        } catch (Exception exception) {
            Logger.error(TAG, "handleDestinationNotificationClick :: failed to open url " + destinationUrl);
        }
    }
}
