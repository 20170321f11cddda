/*
 * Reports home screen news analytics. The two send methods build a HomeScreenEvent with
 * requiresSession false and hand it to the inherited report method. dispatchEvent turns an event
 * into an in-app broadcast Intent carrying the event name plus event and user properties as JSON
 * strings. Property building delegates to the inherited EventReporter helpers, and the context
 * used for the broadcast comes from that base class.
 */
package app.homescreen;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.sdk.core.EventParams;
import app.sdk.core.EventReporter;
import app.sdk.core.SdkComponentProvider;

import com.google.gson.JsonObject;

import d.p.a.util.Logger;

import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AnalyticsBroadcaster extends EventReporter<HomeScreenEvent> {

    public static final String LOG_TAG = "a";

    private static final String EVENT_HSN_DISPLAYED = "HSNDisplayed";
    private static final String EVENT_HSN_TRIGGERED = "HSNTriggered";
    /**
     * Receivers must register for this action string to see the events sent by dispatchEvent.
     */
    private static final String ACTION_PLUS_ANALYTICS_EVENT = "tb.analytics.action.name";
    private static final String KEY_EVENT_NAME = "key_event_name";
    private static final String KEY_EVENT_PROPERTIES = "key_event_properties";
    private static final String KEY_USER_PROPERTIES = "key_user_properties";

    public AnalyticsBroadcaster(SdkComponentProvider sdkComponentProvider) {
        super(sdkComponentProvider);
    }


    //region Event creation
    public JSONObject buildEventProperties(
            @NonNull Context context, @Nullable String trackingType, Boolean isBlocked, Boolean isLocked,
            String currentExceptionCountForPeriod, String exceptionCountPeriodMs, String exceptionThreshold
    ) {

        // Pure delegation: the seven values reach buildCommonEventProperties in the same order
        // they arrive.
        return buildCommonEventProperties(
                context, trackingType, isBlocked, isLocked,
                currentExceptionCountForPeriod, exceptionCountPeriodMs, exceptionThreshold
        );

    }
    //endregion

    //region Expose event creation
    public void sendHsnDisplayed() {
        HomeScreenEvent event = new HomeScreenEvent.HomeScreenEventBuilder(EVENT_HSN_DISPLAYED, false).build();
        report(event, false);
    }
    public void sendHsnTriggered() {
        HomeScreenEvent event = new HomeScreenEvent.HomeScreenEventBuilder(EVENT_HSN_TRIGGERED, false).build();
        report(event, false);
    }
    //endregion

    @Override
    public void dispatchEvent(@NonNull HomeScreenEvent event) {
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_PLUS_ANALYTICS_EVENT);
            // Setting the package limits delivery to components of the app's own package, so other
            // apps do not receive these analytics broadcasts.
            intent.setPackage(context.getPackageName());
            intent.putExtra(KEY_EVENT_NAME, event.getEventName());
            // The event getters are passed by position into buildEventProperties, and the
            // resulting JSONObject is flattened with toString because the extra holds a String.
            intent.putExtra(KEY_EVENT_PROPERTIES, buildEventProperties(
                    context,
                    event.getErrorDetails(),
                    event.getBlocked(),
                    event.getDeviceLocked(),
                    event.getExceptionMessage(),
                    event.getExceptionStackTrace(),
                    event.getErrorMessage()
            ).toString());
            intent.putExtra(KEY_USER_PROPERTIES, buildUserProperties(context).toString());
            context.sendBroadcast(intent);
        } catch (Exception ex) {
            // Any failure while building or sending is logged and swallowed, so a broken event
            // never propagates to the caller.
            Logger.logException(LOG_TAG, "broadcastEvent fail [" + ex.getMessage() + "]", ex);
        }
    }

    @Override
    public JsonObject buildKustoEvent(@NonNull Context context, @NonNull HomeScreenEvent event, @NonNull EventParams params) {
        return super.buildKustoEvent(context, event, params);
    }
}
