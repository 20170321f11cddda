/*
 * Routes taps and dismissals of the re-engagement notification. handleIntent first checks the
 * intent, then obtains the feature asynchronously through ManagerLoader. Once the feature is
 * ready, handleRequest passes the intent to dispatchRequestCode. That method reads the request
 * code the renderer stored in the extras, and either reports a click and opens the app, or runs
 * the feature's execute step and reports a dismissal.
 */
package galdefen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import d.p.a.util.Logger;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class GaldeFenIntentHandler {

    public static final String TAG = "d";

    /**
     * Handles the re-engagement notification intents:
     * 1. User clicked the notification - launches the hosting app.
     * 2. User dismissed the notification - reports the dismissal.
     */
    public static void handleIntent(final Context context, final Intent intent) {
        // Without extras there is no request code to read, so the call ends here before any
        // feature lookup.
        if (intent == null || intent.getExtras() == null) {
            Logger.error(TAG, "handleIntent(): impossible to process notification, intent is null or extras are missing");
            return;
        }

        // Handling happens only when this callback fires; if the loader never delivers a feature,
        // nothing is dispatched.
        ManagerLoader.loadManager(new GaldeFenFeature.ManagerCallback() {
            @Override
            public void onManagerReady(@NonNull final GaldeFenFeature galdeFenFeature) {
                Logger.debug(TAG, "onManagerRetrieved: re-engagementManager init successful");
                final ReEngagedEventTracker tracker = galdeFenFeature.getTracker();
                handleRequest(intent, context, galdeFenFeature, tracker);
            }

            @Override
            public void onManagerFailed(final Throwable error) {
                Logger.error(TAG, "onManagerRetrieved: failed to handle request onManagerRetrieveFailed " + error.getMessage());
            }
        });
    }

    public static void handleRequest(final Intent intent,
                                     final Context context,
                                     final GaldeFenFeature galdeFenFeature,
                                     final ReEngagedEventTracker tracker) {
        dispatchRequestCode(intent, context, galdeFenFeature, tracker);
    }

    public static void dispatchRequestCode(final Intent intent,
                                           final Context context,
                                           final GaldeFenFeature galdeFenFeature,
                                           final ReEngagedEventTracker tracker) {
        // -1 is returned when the extra is absent, and it falls to the default branch because it
        // matches neither code.
        final int requestCode = intent.getIntExtra("intent_request_code", -1);

        switch (requestCode) {
            case 7100:
                // In ReEngagedFeatureImpl, execute records the current time as the last app launch
                // and reschedules the refresh work before the dismissal is reported.
                galdeFenFeature.execute();
                tracker.sendDismissEvent();
                break;
            case 7000:
                tracker.sendClickEvent();
                launchApp(context);
                break;
            default:
                Logger.error(TAG, "handleGaldeFenNotifications: illegal request code " + requestCode);
        }
    }

    /**
     * Looks up the launch intent of the hosting app and starts it.
     */
    public static void launchApp(final Context context) {
        final String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            final Intent intent = pm.getLaunchIntentForPackage(packageName);
            // NEW_TASK is required because the context may not be an activity; combined with
            // CLEAR_TASK, the app starts in a fresh task that replaces any existing one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
