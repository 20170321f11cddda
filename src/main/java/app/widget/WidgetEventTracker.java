/*
 * Turns widget activity into WidgetEvent objects and sends them through the EventReporter base.
 * Each report method fills a WidgetEvent.Builder with a name, the current timestamp and any item
 * data, then calls report. Two base hooks are overridden: dispatchEvent broadcasts an event inside
 * the app's own package, and buildKustoEvent adds the widget fields to the server JSON. handle
 * turns invalid server responses into events, while reportApiNotInit bypasses report and sends
 * straight to the server on the executor.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.gson.JsonObject;
import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.api.TBRecommendationItem;

import app.notifications.delivery.NotificationRefreshHelper;
import app.sdk.core.EventCallback;
import app.sdk.core.EventParams;
import app.sdk.core.EventReporter;
import app.sdk.core.SdkComponentProvider;

import d.p.a.util.Logger;
import app.util.identifiers.DeviceIdentifiers;
import app.widget.WidgetEvent.Builder;

import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class WidgetEventTracker extends EventReporter<WidgetEvent> implements EventCallback {
    public static final String TAG = "c";

    public WidgetEventTracker(@NonNull SdkComponentProvider componentProvider) {
        super(componentProvider);
    }

    /**
     * Records a click with the item's placement, id, URL, title and organic flag, stamped with
     * DeviceIdentifiers' timestamp.
     */
    public void reportItemClick(@NonNull TBPlacement placement,
                                @NonNull String id,
                                @NonNull String clickUrl,
                                @NonNull String articleTitle,
                                boolean isOrganic) {
        Builder builder = new Builder("WidgetItemClick", false);
        builder.setPlacement(placement);
        builder.setItemId(id);
        builder.setClickUrl(clickUrl);
        builder.setArticleTitle(articleTitle);
        builder.setIsOrganic(isOrganic);
        builder.setTimestamp(DeviceIdentifiers.getTimestamp());

        report(builder.build(), false);
    }

    /**
     * The reason is written as reason in the broadcast properties and as reasonMessage in the
     * server JSON.
     */
    public void reportRefresh(String reason) {
        Builder builder = new Builder("WidgetAppRefresh", false);
        builder.setTimestamp(DeviceIdentifiers.getTimestamp());
        builder.setReason(reason);

        report(builder.build(), false);
    }

    /**
     * A null or empty name is replaced with a fixed fallback name, so each event built here has a
     * name.
     */
    public final void sendEvent(String event) {

        if (TextUtils.isEmpty(event)) {
            event = "Unknown widget event";
        }

        event(event);
    }

    public void reportInvalidConf() {
        sendEvent("InvalidWidgetConf");
    }

    public void reportDisabled() {
        sendEvent("WidgetDisabled");
    }

    public void reportEnabled() {
        sendEvent("WidgetEnabled");
    }

    public void reportOpenApp() {
        sendEvent("WidgetOpenApp");
    }

    /**
     * Builds an event carrying only a name and a timestamp; the fixed report methods reach it
     * through sendEvent.
     */
    private void event(String event) {
        Builder builder = new Builder(event, false);
        builder.setTimestamp(DeviceIdentifiers.getTimestamp());
        report(builder.build(), false);
    }

    /**
     * Maps an invalid server response to an InvalidItemSvrRes event, with the message as the error
     * message and the cause as the error details.
     */
    @Override
    public void handle(String errorMessage, String errorCause, String severity) {
        Builder builder = new Builder("InvalidItemSvrRes", false);
        builder.setErrorMessage(errorMessage);
        builder.setErrorDetails(errorCause);
        report(builder.build(), false);
    }

    /**
     * The event is built on the calling thread, and sendToKusto runs on the executor, bypassing
     * report.
     */
    public void reportApiNotInit(String details) {
        String eventName = "TaboolaApiNotInitializedEvent: " + details;
        Builder builder = new Builder("TBApiNotInit", false);
        builder.setErrorDetails(details);
        WidgetEvent event = builder.build();

        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                sendToKusto(context, event);
            }
        });
    }

    @Override
    public void dispatchEvent(@NonNull WidgetEvent event) {
        // Any failure while building or sending the broadcast is logged and swallowed, so
        // dispatching never throws to its caller.
        try {
            Intent intent = new Intent();
            intent.setAction("tb.analytics.action.name");
            // Limits delivery to receivers in this app's own package.
            intent.setPackage(context.getPackageName());
            intent.putExtra("key_event_name", event.getEventName());

            intent.putExtra("key_event_properties", buildEventProperties(context,
                    event.getErrorDetails(),
                    event.getBlocked(),
                    event.getDeviceLocked(),
                    event.getExceptionMessage(),
                    event.getExceptionStackTrace(),
                    event.getErrorMessage(),
                    event.getPlacement(),
                    event.getClickUrl(),
                    event.getItemId(),
                    event.getArticleTitle(),
                    event.getReason(), event.isOrganic(),
                    event.getWidgetLayoutTitle(),
                    event.getTimestamp()).toString());

            intent.putExtra("key_user_properties", buildUserProperties(context).toString());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.error(TAG, "broadcastEvent fail [" + e.getMessage() + "]", e);
        }
    }

    /**
     * Starts from the common properties and adds widget fields only when they hold a value.
     * Strings are skipped when null or empty, and isOrganic is added whenever it is non-null,
     * including false. For example, an event with an empty clickUrl and isOrganic false gets
     * isOrganic but no clickUrl. A JSON failure is logged, and the properties added so far are
     * returned.
     */
    public final JSONObject buildEventProperties(@NonNull Context context,
                                           @Nullable String errorDetails,
                                           Boolean isBlocked,
                                           Boolean isDeviceLocked,
                                           String exceptionMessage,
                                           String exceptionStackTrace,
                                           String errorMessage,
                                           @Nullable TBPlacement tbPlacement,
                                           String clickUrl,
                                           String itemId,
                                           String articleTitle,
                                           String reason,
                                           Boolean isOrganic,
                                           String widgetLayoutTitle,
                                           String timestamp) {
        JSONObject eventProperties = buildCommonEventProperties(context,
                errorDetails,
                isBlocked,
                isDeviceLocked,
                exceptionMessage,
                exceptionStackTrace,
                errorMessage);
        try {
            // The placement value is the name entry in the extra data of the placement's first
            // item; a placement with no items adds nothing.
            if (tbPlacement != null && !tbPlacement.getItems().isEmpty()) {
                TBRecommendationItem item = tbPlacement.getItems().get(0);
                String placement = item.getExtraDataMap().get("name");
                eventProperties.put("placement", placement);
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                eventProperties.put("clickUrl", clickUrl);
            }

            if (!TextUtils.isEmpty(itemId)) {
                eventProperties.put("id", itemId);
            }

            if (!TextUtils.isEmpty(articleTitle)) {
                eventProperties.put("articleTitle", articleTitle);
            }
            if (!TextUtils.isEmpty(reason)) {
                eventProperties.put("reason", reason);
            }
            if (!TextUtils.isEmpty(widgetLayoutTitle)) {
                eventProperties.put("widgetLayoutTitle", widgetLayoutTitle);
            }
            if (isOrganic != null) {
                eventProperties.put("isOrganic", isOrganic);
            }
            if (!TextUtils.isEmpty(timestamp)) {
                eventProperties.put("timestamp", timestamp);
            }
        } catch (Exception e) {
            Logger.error(TAG, "getEventProperties: parsing issue [" + e.getMessage() + "]", e);
        }
        return eventProperties;
    }

    @Override
    public JsonObject buildKustoEvent(@NonNull Context context, @NonNull WidgetEvent event, @NonNull EventParams params) {
        // Widget fields go onto the base server JSON with the same empty checks as
        // buildEventProperties, except that the reason is stored under reasonMessage.
        JsonObject jsonObject = super.buildKustoEvent(context, event, params);

        // Only the first recommendation item is serialized; an error there is logged and the
        // remaining fields are still added.
        try{
            TBPlacement tbPlacement = event.getPlacement();

            TBRecommendationItem item = null;
            if (tbPlacement != null && !tbPlacement.getItems().isEmpty()) {
                item = tbPlacement.getItems().get(0);
            }
            if (item != null) {
                jsonObject.add("TBRecommendationItem", NotificationRefreshHelper.buildNotificationJson(item));
            }

        } catch (Exception e) {
            Logger.error(TAG, "Error while parse TBRecommendationItem ", e);
        }

        if (!TextUtils.isEmpty(event.getItemId())) {
            jsonObject.addProperty("itemId", event.getItemId());
        }

        if (!TextUtils.isEmpty(event.getClickUrl())) {
            jsonObject.addProperty("clickUrl", event.getClickUrl());
        }

        if (event.isOrganic() != null) {
            jsonObject.addProperty("isOrganic", event.isOrganic());
        }

        if (!TextUtils.isEmpty(event.getArticleTitle())) {
            jsonObject.addProperty("articleTitle", event.getArticleTitle());
        }

        if (!TextUtils.isEmpty(event.getErrorMessage())) {
            jsonObject.addProperty("errorMessage", event.getErrorMessage());
        }

        if (!TextUtils.isEmpty(event.getReason())) {
            jsonObject.addProperty("reasonMessage", event.getReason());
        }
        if (!TextUtils.isEmpty(event.getTimestamp())) {
            jsonObject.addProperty("timestamp", event.getTimestamp());
        }

        return jsonObject;
    }
}
