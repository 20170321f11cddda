/*
 * Reports re-engagement notification events: reset, click, dismiss and received. Each send method
 * builds a named event without validation and passes it to report. dispatchEvent then turns an
 * event into a broadcast carrying the event name and the user properties as a string.
 */
package galdefen;

import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.sdk.core.EventReporter;
import app.sdk.core.SdkComponentProvider;
import d.p.a.util.Logger;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ReEngagedEventTracker extends EventReporter<ReEngagedEvent> {

    public static final String TAG = "e";

    public ReEngagedEventTracker(SdkComponentProvider sdkComponentProvider) {
        super(sdkComponentProvider);
    }


    public void sendResetEvent() {
        report(new ReEngagedEvent.Builder("reEngagedNotificationReset", false).build(), false);
    }

    /*
     * Notification clicked
     */
    public void sendClickEvent() {
        report(new ReEngagedEvent.Builder("reEngagedNotificationClick", false).build(), false);
    }

    /*
     * Notification Dismissed
     */
    public void sendDismissEvent() {
        report(new ReEngagedEvent.Builder("reEngagedNotificationDismiss", false).build(), false);
    }

    public void sendReceivedEvent() {
        report(new ReEngagedEvent.Builder("reEngagedNotificationReceived", false).build(), false);
    }

    @Override
    public void dispatchEvent(@NonNull ReEngagedEvent event) {
        try {
            Intent intent = new Intent();
            intent.setAction("tb.analytics.action.name");
            // Restricting the broadcast to the app's own package keeps it from reaching receivers
            // in other apps.
            intent.setPackage(context.getPackageName());

            final String userProperties = buildUserProperties(context).toString();
            intent.putExtra("key_event_name", event.getEventName());
            intent.putExtra("key_user_properties", userProperties);

            context.sendBroadcast(intent);
        } catch (Exception e) {
            // Any failure, including one while building the user properties, is logged here; the
            // event is dropped and nothing is thrown to the caller.
            Logger.logException(TAG, "broadcastEvent fail [" + e.getMessage() + "]", e);
        }
    }
}
