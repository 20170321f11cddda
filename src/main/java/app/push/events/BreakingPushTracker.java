/*
 * Turns push-notification moments (pre-render, render, tap, dismiss, open, delivery, receipt,
 * failures and system enable/disable of notifications) into BreakingPushEvent objects and passes
 * them to the inherited report method. Each track method fills only the fields its source offers,
 * then calls report with a flag chosen per event. The overrides serialize an event three ways: as
 * a package-scoped broadcast intent, as a string map, and as a Gson JsonObject, each adding only
 * non-empty fields. Helpers flatten remote push payloads and custom-data maps into JSON strings
 * that are stored as customData.
 */
package app.push.events;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cyratra.android.plus.common.TBDeviceInfoUtil;
import com.cyratra.android.plus.notifications.push.models.BreakingNotificationContent;
import com.cyratra.android.plus.notifications.push.models.TBPushRawData;

import app.plus.bridge.PushHandler2;
import app.plus.bridge.SdkPlusCore;
import app.sdk.core.EventParams;
import app.sdk.core.EventReporter;

import d.p.a.util.Logger;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BreakingPushTracker extends EventReporter<BreakingPushEvent> {

    public static final String TAG = "k";

    public BreakingPushTracker(SdkPlusCore taboolaSdk) {
        super(taboolaSdk);
    }

    /**
     * Passes false to report. The render, tap, open, dismiss, render-fail and enable/disable
     * methods pass true. Content values are copied one by one into the builder, so the event keeps
     * the values seen at this call.
     */
    public void trackBreakingPreRender(@NonNull BreakingNotificationContent breakingNotificationContent) {
        BreakingPushEvent event = new BreakingPushEvent.Builder("PushBrkngPreRender", false)
                .setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context))
                .setTitle(breakingNotificationContent.getTitle())
                .setDescription(breakingNotificationContent.getDescription())
                .setImage(breakingNotificationContent.getImage())
                .setUrl(breakingNotificationContent.getUrl())
                .setBrand(breakingNotificationContent.getBrand())
                .setMessageId(breakingNotificationContent.getId())
                .build();
        report(event, false);
    }

    public void trackBreakingRender(BreakingNotificationContent notificationContent) {
        BreakingPushEvent event = new BreakingPushEvent.Builder("PushBrkngRender", false)
                .setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context))
                .setTitle(notificationContent.getTitle())
                .setDescription(notificationContent.getDescription())
                .setImage(notificationContent.getImage())
                .setUrl(notificationContent.getUrl())
                .setBrand(notificationContent.getBrand())
                .setMessageId(notificationContent.getId())
                .build();
        report(event, true);

    }

    /**
     * The builder's second argument is true here, as it is for both open-success variants and
     * dismiss. Every other event in this class passes false.
     */
    public void trackTapBreakingNotif(BreakingNotificationContent notificationContent) {
        BreakingPushEvent event = new BreakingPushEvent.Builder("TapPushBrkngNotif", true)
                .setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context))
                .setTitle(notificationContent.getTitle())
                .setDescription(notificationContent.getDescription())
                .setImage(notificationContent.getImage())
                .setUrl(notificationContent.getUrl())
                .setBrand(notificationContent.getBrand())
                .setMessageId(notificationContent.getId())
                .build();
        report(event, true);
    }

    /**
     * Reads raw push data instead of notification content and sets no brand or message id. The
     * custom map is stored through buildCustomData, so an absent or empty map leaves customData as
     * "".
     */
    public void trackManualDelivered(TBPushRawData inPushRawData) {
        BreakingPushEvent event = new BreakingPushEvent.Builder("PushManualDlvrd", false)
                .setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context))
                .setTitle(inPushRawData.getTitle())
                .setDescription(inPushRawData.getDescription())
                .setImage(inPushRawData.getImage())
                .setUrl(inPushRawData.getUrl())
                .setCustomData(buildCustomData(inPushRawData))
                .build();
        report(event, false);
    }

    /**
     * All four arguments are stored unchanged. A null customData replaces the builder's ""
     * default, so getEventCategory can return null for this event.
     */
    public void trackPushReceived(@Nullable String title, @Nullable String messageId, @Nullable String pushType,
        @Nullable String customData) {

        BreakingPushEvent event = new BreakingPushEvent.Builder("PushReceived", false)
            .setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context))
            .setTitle(title)
            .setMessageId(messageId)
            .setPushType(pushType)
            .setCustomData(customData)
            .build();
        report(event, false);
    }

    public void trackBreakingOpenSuccess(BreakingNotificationContent breakingNotificationContent) {
        BreakingPushEvent event = new BreakingPushEvent.Builder("PushBrkngOpenScss", true)
                .setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context))
                .setTitle(breakingNotificationContent.getTitle())
                .setDescription(breakingNotificationContent.getDescription())
                .setImage(breakingNotificationContent.getImage())
                .setUrl(breakingNotificationContent.getUrl())
                .setBrand(breakingNotificationContent.getBrand())
                .setMessageId(breakingNotificationContent.getId()).build();
        report(event, true);
    }


    /**
     * Sets no notification fields, so only the base fields and the lock flag reach the serializers
     * below.
     */
    public void trackNotificationDisabled() {
        BreakingPushEvent event = new BreakingPushEvent.Builder("NotifDsbldBySys", false)
                .setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context))
                .build();
        report(event, true);
    }

    public void trackNotificationEnabled() {
        BreakingPushEvent event = new BreakingPushEvent.Builder("NotifEnbldBySys", false)
                .setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context))
                .build();
        report(event, true);
    }

    /**
     * error is stored as the error details alongside the same content fields a successful render
     * records.
     */
    public void trackBreakingRenderFail(BreakingNotificationContent breakingNotificationContent, String error) {
        BreakingPushEvent event = new BreakingPushEvent.Builder("PushBrkngRenderFail", false)
                .setErrorDetails(error)
                .setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context))
                .setTitle(breakingNotificationContent.getTitle())
                .setDescription(breakingNotificationContent.getDescription())
                .setImage(breakingNotificationContent.getImage())
                .setUrl(breakingNotificationContent.getUrl())
                .setBrand(breakingNotificationContent.getBrand())
                .setMessageId(breakingNotificationContent.getId())
                .build();
        report(event, true);
    }


    /**
     * Unlike most events here, this one sets no device-lock flag. Any of the three strings may be
     * null, and a null value is simply left out by the non-empty checks in the serializers.
     */
    public void trackInvalidPushItem(String message, String details, String messageId) {
        BreakingPushEvent event = new BreakingPushEvent.Builder("InvalidPushItem", false)
                .setErrorMessage(message)
                .setErrorDetails(details)
                .setMessageId(messageId)
                .build();
        report(event, false);
    }

    /**
     * exception must be non-null. Its message, which may be null, fills both the error details and
     * the exception message. Arrays.toString renders the stack trace as one bracketed,
     * comma-separated string of frames.
     */
    public void trackPushInitFail(Exception exception) {
        BreakingPushEvent event = new BreakingPushEvent.Builder("PushInitFail", false)
                .setErrorDetails(exception.getMessage())
                .setExceptionMessage(exception.getMessage())
                .setExceptionStackTrace(Arrays.toString(exception.getStackTrace()))
                .setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context))
                .build();
        report(event, false);
    }

    /**
     * The category is the event's customData. Events built without setCustomData report "", and
     * trackPushReceived can report null.
     */
    @Override
    public String getEventCategory(@NonNull BreakingPushEvent event) {
        return event.getCustomData();
    }


    /**
     * Uses the same event name as trackBreakingOpenSuccess but carries only the URL, for callers
     * that hold a URL and no content object.
     */
    public void trackBreakingOpenWithUrl(String url) {
        BreakingPushEvent event = new BreakingPushEvent.Builder("PushBrkngOpenScss", true)
                .setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context))
                .setUrl(url)
                .build();
        report(event, true);

    }

    public void trackBreakingDismiss(BreakingNotificationContent notificationContent) {
        BreakingPushEvent event = new BreakingPushEvent.Builder("PushBrkngDismiss", true)
                .setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context))
                .setTitle(notificationContent.getTitle())
                .setDescription(notificationContent.getDescription())
                .setImage(notificationContent.getImage())
                .setUrl(notificationContent.getUrl())
                .setBrand(notificationContent.getBrand())
                .setMessageId(notificationContent.getId())
                .build();
        report(event, true);

    }

    /**
     * Adds each map entry as a string property. A null value becomes JSON null through Gson.
     * Example: {id=7, src=x} yields {"id":"7","src":"x"}, with keys in the map's iteration order.
     * A null or empty map yields "".
     */
    public final String buildCustomData(TBPushRawData pushRawData) {
        String customData = "";
        Map<String, String> map = pushRawData.getCustomData();
        if (map != null && !map.isEmpty()) {
            JsonObject jsonObject = new JsonObject();
            Set<String> keys = map.keySet();
            for (String key : keys) {
                jsonObject.addProperty(key, map.get(key));
            }
            customData = String.valueOf(jsonObject);
        }
        return customData;
    }

    // Reports the disabled status at most once per day.
    public void checkNotificationStatus(boolean isNotificationDisabled) {
        // The stored time changes only when an event is sent. While notifications stay enabled the
        // timer never resets, so the first disabled check after more than a day reports at once.
        // Example: a last send at 1,000 ms and a current time of 86,401,001 ms gives 86,400,001 >
        // 86,400,000, so it reports; a gap of exactly 86,400,000 does not.
        long lastCheckTime = sessionStore.getLastNotificationDisabledStatusEventTime();
        long currentTimeMillis = System.currentTimeMillis();
        long passedTime = currentTimeMillis - lastCheckTime;
        if (passedTime > TimeUnit.DAYS.toMillis(1) && isNotificationDisabled) {
            BreakingPushEvent event = new BreakingPushEvent.Builder("ChkNotifDsbldStatus", false)
                    .setBlocked(true)
                    .setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context))
                    .build();
            report(event, false);
            // The clock is read again instead of reusing currentTimeMillis, so the stored time is
            // taken after report returns.
            sessionStore.setLastNotificationDisabledStatusEventTime(System.currentTimeMillis());
        }
    }

    public void trackPushDelivered(@NonNull RemoteMessage remoteMessage, boolean isPushFeatureEnabled) {
        // The boolean is boxed to a non-null Boolean here, so parseRemoteMessage always adds
        // isPushFeatureEnabled when the message passes the PushHandler2 check.
        String remoteMessageString = parseRemoteMessage(remoteMessage, isPushFeatureEnabled);
        BreakingPushEvent event = new BreakingPushEvent.Builder("PushHandle", false)
                .setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context))
                .setMessageId(remoteMessage.getMessageId())
                .setCustomData(remoteMessageString)
                .build();
        Logger.debug(TAG, "sendPushDeliveredToSdksEvent() called with: remoteMessage = [" + remoteMessageString + "], isPushFeatureEnabled = [" + isPushFeatureEnabled + "]");
        report(event, false);
    }

    /**
     * Returns a single string for the event's customData. It is a flattened JSON object for
     * messages that pass the PushHandler2 check, the data map's toString for other messages, and
     * "" on any failure.
     */
    public final String parseRemoteMessage(@NonNull RemoteMessage remoteMessage, Boolean isPushFeatureEnabled) {
        String remoteMessageString = "";
        try {
            // An accepted message must hold a "notification" entry whose value is JSON text
            // containing an "n" object and a "c" string. If "notification", "n" or "c" is missing,
            // getString or getJSONObject throws and the catch returns "".
            if (PushHandler2.isTaboolaPush(remoteMessage)) {
                JSONObject messageData = new JSONObject(remoteMessage.getData());
                // trim lets the stored JSON text parse even when it has leading or trailing
                // whitespace.
                JSONObject notification = new JSONObject(messageData.getString("notification").trim());

                JsonObject payload = new JsonObject();

                JSONObject n = notification.getJSONObject("n");
                addJsonFields(n, payload);
                // "c" is itself JSON text, which Gson parses into string pairs. Its keys are added
                // after n's fields, so on a clash c's value replaces n's. The "title" and flag
                // properties added last replace both.
                String rawCustomData = notification.getString("c");
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> hm = gson.fromJson(rawCustomData, type);

                if (hm != null && !hm.isEmpty()) {
                    Set<String> keys = hm.keySet();
                    for (String key : keys) {
                        payload.addProperty(key, hm.get(key));
                    }
                }

                // optString yields "" when the title is absent, so the key is always written.
                payload.addProperty("title", notification.optString("title"));
                payload.addProperty("isTaboolaMessage", true);
                if (isPushFeatureEnabled != null) {
                    payload.addProperty("isPushFeatureEnabled", isPushFeatureEnabled);
                }
                remoteMessageString = String.valueOf(payload);
            } else {
                // Other messages use the data map's toString, for example {k=v, x=y}, which is not
                // JSON.
                remoteMessageString = remoteMessage.getData().toString();
            }
        } catch (Throwable exception) {
            String message = "parseRemoteMessage: " + exception;
            remoteMessageString = "";
        }
        return remoteMessageString;
    }

    /**
     * Copies every key recursively. Nested objects stay objects and every other value becomes its
     * string form, so 1 becomes "1", a JSONArray becomes its JSON text, and JSON null, which opt
     * returns as the non-null JSONObject.NULL, becomes "null". Example: {"a":1,"b":{"c":true}}
     * gives {"a":"1","b":{"c":"true"}}.
     */
    public final void addJsonFields(JSONObject jsonObject, JsonObject payload) {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.opt(key);
            if (value instanceof JSONObject) {
                JsonObject innerJsonObject = new JsonObject();
                addJsonFields((JSONObject) value, innerJsonObject);
                payload.add(key, innerJsonObject);
            } else if (value != null) {
                payload.addProperty(key, value.toString());
            }
        }
    }

    /**
     * Sends the event as a broadcast limited to this app's package through setPackage. The event
     * properties and user properties travel as JSON strings under fixed extra keys. Any exception
     * while building or sending is logged and nothing is broadcast.
     */
    @Override
    public void dispatchEvent(@NonNull BreakingPushEvent event) {
        try {
            Intent intent = new Intent();
            intent.setAction("tb.analytics.action.name");
            intent.setPackage(context.getPackageName());
            intent.putExtra("key_event_name", event.getEventName());
            String eventProperties = buildEventProperties(context, event.getErrorDetails(), event.getBlocked()
                    , event.getDeviceLocked(), event.getExceptionMessage(), event.getExceptionStackTrace(),
                    event.getErrorMessage(), event.getTitle(), event.getDescription(), event.getImage(),
                    event.getUrl(), event.getBrand(), event.getCustomData(), event.getMessageId(), event.getPushType()).toString();
            intent.putExtra("key_event_properties", eventProperties);
            String userProperties = buildUserProperties(context).toString();
            intent.putExtra("key_user_properties", userProperties);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.debug(TAG, "broadcastEvent fail [" + e.getMessage() + "]", e);
        }
    }

    /**
     * Adds a value to the base map only when it is non-empty; TextUtils.isEmpty treats null and ""
     * alike. Unlike the other two serializers, this map includes neither customData nor channelId.
     */
    @NonNull
    @Override
    public Map<String, String> buildTrcParams(@NonNull Context context, @NonNull BreakingPushEvent event) {
        Map<String, String> properties = super.buildTrcParams(context, event);
        String pushType = event.getPushType();
        if (!TextUtils.isEmpty(pushType)) {
            properties.put("pushType", pushType);
        }
        String notificationTitle = event.getTitle();
        if (!TextUtils.isEmpty(notificationTitle)) {
            properties.put("notificationTitle", notificationTitle);
        }
        String description = event.getDescription();
        if (!TextUtils.isEmpty(description)) {
            properties.put("notificationDescription", description);
        }
        String image = event.getImage();
        if (!TextUtils.isEmpty(image)) {
            properties.put("notificationImage", image);
        }
        String url = event.getUrl();
        if (!TextUtils.isEmpty(url)) {
            properties.put("notificationUrl", url);
        }
        String brand = event.getBrand();
        if (!TextUtils.isEmpty(brand)) {
            properties.put("notificationBrand", brand);
        }
        String messageId = event.getMessageId();
        if (!TextUtils.isEmpty(messageId)) {
            properties.put("messageId", messageId);
        }
        return properties;
    }

    /**
     * Applies the same non-empty rule as the string map but includes channelId and still omits
     * customData. Because channelId has a builder default, the key normally appears.
     */
    @Override
    public JsonObject buildKustoEvent(@NonNull Context context, @NonNull BreakingPushEvent event, @NonNull final EventParams params) {
        JsonObject properties = super.buildKustoEvent(context, event, params);
        String notificationTitle = event.getTitle();
        if (!TextUtils.isEmpty(notificationTitle)) {
            properties.addProperty("notificationTitle", notificationTitle);
        }
        String description = event.getDescription();
        if (!TextUtils.isEmpty(description)) {
            properties.addProperty("notificationDescription", description);
        }
        String image = event.getImage();
        if (!TextUtils.isEmpty(image)) {
            properties.addProperty("notificationImage", image);
        }
        String url = event.getUrl();
        if (!TextUtils.isEmpty(url)) {
            properties.addProperty("notificationUrl", url);
        }
        String brand = event.getBrand();
        if (!TextUtils.isEmpty(brand)) {
            properties.addProperty("notificationBrand", brand);
        }
        String messageId = event.getMessageId();
        if (!TextUtils.isEmpty(messageId)) {
            properties.addProperty("messageId", messageId);
        }
        String pushType = event.getPushType();
        if (!TextUtils.isEmpty(pushType)) {
            properties.addProperty("pushType", pushType);
        }
        String channelId = event.getChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            properties.addProperty("channelId", channelId);
        }
        return properties;
    }

    /**
     * dispatchEvent calls this method. It starts from the inherited common properties and adds
     * each non-empty notification field, including customData but not channelId. If a put throws,
     * the catch logs it, and the fields added before the failure stay in the returned object.
     */
    public final JSONObject buildEventProperties(@NonNull Context context,
                                            @Nullable String errorDetails,
                                            Boolean blocked, Boolean deviceLocked,
                                            String exceptionMessage, String exceptionStackTrace,
                                            String errorMessage, String notificationTitle,
                                            String description, String image,
                                            String url, String brand, String customData,
                                            String messageId, String pushType) {
        JSONObject properties = buildCommonEventProperties(context, errorDetails, blocked, deviceLocked, exceptionMessage, exceptionStackTrace, errorMessage);
        try {
            if (!TextUtils.isEmpty(notificationTitle)) {
                properties.put("notificationTitle", notificationTitle);
            }
            if (!TextUtils.isEmpty(description)) {
                properties.put("notificationDescription", description);
            }
            if (!TextUtils.isEmpty(image)) {
                properties.put("notificationImage", image);
            }
            if (!TextUtils.isEmpty(url)) {
                properties.put("notificationUrl", url);
            }
            if (!TextUtils.isEmpty(brand)) {
                properties.put("notificationBrand", brand);
            }
            if (!TextUtils.isEmpty(customData)) {
                properties.put("customData", customData);
            }
            if (!TextUtils.isEmpty(messageId)) {
                properties.put("messageId", messageId);
            }
            if (!TextUtils.isEmpty(pushType)) {
                properties.put("pushType", pushType);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "getEventProperties: parsing issue [" + e.getMessage() + "]", e);
        }
        return properties;
    }

}
