/*
 * Reports the destination notification events (reset, received, click and dismiss). Each send
 * method builds an event whose name is fixed and whose universal-id flag is false, then passes it
 * to the inherited report. dispatchEvent turns one event into an in-app broadcast that carries the
 * event name and the user properties.
 */
package app.sdk.plus.features.notifications.destination;

import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.sdk.core.EventReporter;
import app.sdk.core.SdkComponentProvider;
import d.p.a.util.Logger;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class DestinationNotificationEventTracker extends EventReporter<DestinationNotificationEvent> {
    public static final String TAG = "e";


    public DestinationNotificationEventTracker(SdkComponentProvider sdkComponentProvider) {
        super(sdkComponentProvider);
    }

    public void sendResetEvent() {
        this.report( new DestinationNotificationEvent.DestinationNotificationEventBuilder("destinationNotificationReset", false).build(), false);
    }

    public void sendReceivedEvent() {
        this.report(new DestinationNotificationEvent.DestinationNotificationEventBuilder("destinationNotificationReceived", false).build(), false);
    }

    public void sendClickEvent() {
        this.report(new DestinationNotificationEvent.DestinationNotificationEventBuilder("destinationNotificationClick", false).build(), false);
    }

    public void sendDismissEvent() {
        this.report(new DestinationNotificationEvent.DestinationNotificationEventBuilder("destinationNotificationDismiss", false).build(), false);
    }

    @Override
    public void dispatchEvent(@NonNull DestinationNotificationEvent event) {
        try {
            Intent dataIntent = new Intent();
            dataIntent.setAction("tb.analytics.action.name");
            // setPackage limits delivery to receivers in this same app package, so other apps
            // don't receive the analytics broadcast.
            dataIntent.setPackage(context.getPackageName());
            dataIntent.putExtra("key_event_name", event.getEventName());
            // User properties come from the inherited buildUserProperties and are sent as their
            // string form.
            dataIntent.putExtra("key_user_properties", buildUserProperties(this.context).toString());

            context.sendBroadcast(dataIntent);
        } catch (Exception exception) {
            Logger.logException(TAG, "broadcastEvent fail [" + exception.getMessage() + "]", exception);
        }
    }
}
