/*
 * Sends each reported event down two paths and then hands it to a subclass hook. report queues
 * sendToKusto on the background executor only when the session store enables that reporting, and
 * always queues a task on the main executor that optionally calls sendToTrc and then calls
 * dispatchEvent. Both paths read and may rewrite the session id in sessionStore and build their
 * payloads from the event's getters plus device and session data; the sendToKusto path also
 * flushes stored crash events. The builder methods leave optional keys out when their values are
 * missing.
 */
package app.sdk.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cyratra.android.global_components.advertisingid.AdvertisingIdInfo;
import com.cyratra.android.global_components.eventsmanager.events.TaboolaMobileEvent;
import com.cyratra.android.plus.common.TBDeviceInfoUtil;
import com.cyratra.lightnetwork.protocols.http.HttpError;
import com.cyratra.lightnetwork.protocols.http.HttpManager;
import com.cyratra.lightnetwork.protocols.http.HttpResponse;

import app.plus.bridge.ExecutorProvider;
import app.util.network.ConfigApiFactory;
import d.p.a.util.Logger;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * EventReporter sends events to kusto and to TRC.
 *
 * two methods may be overridden by implementers:
 * {@link #getEventCategory(EventBase)} may be overridden to pass an event category to kusto along with the event
 * {@link #dispatchEvent(EventBase)} is called for every reported event.
 *
 * @param <EventModule> is an {@link EventBase} or one that inherits
 *                    this type should contain relevant information to be set as the event is sent.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public abstract class EventReporter<EventModule extends EventBase> {

    /**
     * Short tag used with Logger for messages from this class; the crash callbacks log under their
     * own tag instead.
     */
    public static final String LOG_TAG = "a";
    /**
     * Static, so one lock is shared by every reporter instance; it guards the copy-and-clear of
     * pending crash events.
     */
    public static final Object LOCK = new Object();
    public final SdkComponentProvider components;
    public final ConfigApiFactory kustoClient;
    @NonNull
    public final EventParams sessionStore;
    @NonNull
    public final Context context;
    public final Gson gson;
    public final AdvertisingIdInfo advertisingIdInfo;
    public final Executor kustoExecutor;
    public final Executor trcExecutor;

    /**
     * Resolves every dependency once from the provider; a null ExecutorProvider from
     * getThreadExecutors would throw here, since it is used at once.
     */
    public EventReporter(SdkComponentProvider components) {
        this.components = components;
        this.context = components.getContext();
        this.sessionStore = components.getSessionStore();
        this.kustoClient = components.getKustoClient();
        this.gson = components.getGson();
        this.advertisingIdInfo = components.getAdvertisingIdInfo();
        final ExecutorProvider executorProvider = components.getThreadExecutors();
        // The background executor runs the network-bound sendToKusto; the main executor runs the
        // sendToTrc and dispatchEvent task, matching their UiThread annotations.
        this.kustoExecutor = executorProvider.getBackgroundExecutor();
        this.trcExecutor = executorProvider.getMainExecutor();
    }

    public static String getTag() {
        return LOG_TAG;
    }

    /**
     * report an event to kusto (when enabled in the session store) and optionally to TRC.
     * the event is also passed to {@link #dispatchEvent(EventBase)}.
     *
     * @param event    the {@link EventBase} to report
     * @param sendTrc  send to TRC
     */
    public void report(@NonNull final EventModule event,
                final boolean sendTrc) {
        // Checked when report is called, not when the task runs, so toggling the setting affects
        // only later reports.
        if (sessionStore.isKustoReportingEnabled()) {
            kustoExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    sendToKusto(context, event);
                }
            });
        }

        // Runs on a different executor from the task above, so the two paths have no fixed order
        // relative to each other.
        trcExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // dispatchEvent runs whether or not sendTrc is set, and after sendToTrc has
                // returned when it is set.
                if (sendTrc) {
                    sendToTrc(event);
                }
                dispatchEvent(event);
            }
        });
    }

    /**
     * called for every reported event
     *
     * @param event the reported event
     */
    @UiThread
    public abstract void dispatchEvent(@NonNull EventModule event);

    /**
     * category passed to kusto along with the event; null unless overridden
     *
     * @param event - event instance
     * @return the related event category
     */
    public String getEventCategory(@NonNull EventModule event) {
        // A null category is passed straight through to the handler's sendEvent.
        return null;
    }

    /**
     * report an event to kusto; in debug builds failures are logged
     *
     * @param event    the {@link EventBase} to report
     */
    @WorkerThread
    public void sendToKusto(@NonNull final Context context,
                               @NonNull final EventModule event) {
        // Only a debug build attaches a callback, and only its onError does work: it rebuilds the
        // event JSON, so the time fields reflect the moment of failure, and logs it. getBuildType
        // returns release here, so null is passed.
        final HttpManager.NetworkResponse kustoResponse = !SdkComponentProvider.isDebugBuild() ? null : new HttpManager.NetworkResponse() {
            @Override
            public void onResponse(HttpResponse response) {
            }

            @Override
            public void onError(HttpError error) {
                final JsonObject routerParams = buildKustoEvent(context, event, sessionStore);
                Logger.error(getTag(), "sendEventToKusto Event not reported, error: " + error + " event = " + routerParams);
            }
        };
        sendEventToKusto(context, event, kustoResponse);
    }

    /**
     * report an event to TRC
     *
     * @param event    the {@link EventBase} to report
     */
    @UiThread
    public void sendToTrc(@NonNull final EventModule event) {
        String eventName = event.getEventName();
        // An event with a null or empty name is logged and dropped before any payload is built,
        // and no session rotation happens.
        if (TextUtils.isEmpty(eventName)) {
            Logger.error(LOG_TAG, "reportEvent missing type param");
            return;
        }

        Logger.debug(LOG_TAG, "sendEventToTrc EventName = " + eventName);
        // Building the map may also rotate the session id; the name is then added a second time
        // under extraParam, alongside event_type.
        Map<String, String> eventParams = buildTrcParams(context, event);
        eventParams.put("extraParam", eventName);

        // The map is wrapped as a generic event and forwarded through the provider's sendEvent.
        final TaboolaMobileEvent taboolaMobileEvent = new TaboolaMobileEvent("Generic", eventParams);
        components.sendEvent(taboolaMobileEvent);
    }

    @WorkerThread
    public void sendEventToKusto(@NonNull Context context,
                          @NonNull EventModule event,
                          @Nullable HttpManager.NetworkResponse networkResponse) {
        try {
            long sessionId = sessionStore.getSessionId();
            // An event that needs a session starts a new one, with now as its id, when no id is
            // stored (-1) or the stored id is more than five minutes old. Example: stored
            // 1,000,000 and now 1,400,000 gives 400,000 > 300,000, so the id becomes 1,400,000; at
            // now 1,200,000 the id stays. Use does not extend a session, so each lasts five
            // minutes from its start.
            if (((System.currentTimeMillis() - sessionId) > DateUtils.MINUTE_IN_MILLIS * 5 || sessionId == -1)
                    && event.isRequiresSession()) {
                sessionStore.setSessionId(System.currentTimeMillis());
            }

            // Built after the rotation, so session_id carries the current id.
            final JsonObject routerParams = buildKustoEvent(context, event, sessionStore);
            // Pending crash events are flushed on every send, before this event and on the same
            // worker thread.
            sendCrashEventsToKusto();
            String publisher = sessionStore.getPublisher();
            String eventCategory = getEventCategory(event);
            // The whole JSON string is sent with the publisher and the optional category; any
            // exception in this method is caught and logged, so it never reaches the executor.
            kustoClient.getKustoHandler().sendEvent("SDKPlus", String.valueOf(routerParams), publisher, eventCategory, networkResponse);
        } catch (Exception e) {
            Logger.logException(LOG_TAG, "sendEventToKusto fail [" + e.getMessage() + "]", e);
        }
    }

    @WorkerThread
    public final void sendCrashEventsToKusto() {
        try {
            Set<String> crashEvents;
            // Copying and clearing inside one LOCK block means two concurrent flushes cannot both
            // take the same stored entry; entries added after the clear wait for the next flush.
            synchronized (LOCK) {
                crashEvents = new HashSet<>(sessionStore.getCrashEventsToSend());
                sessionStore.clearCrashEventsToSend();
            }

            if ((!crashEvents.isEmpty())) {
                for (String crashEvent : crashEvents) {
                    // Each stored string is parsed and re-serialized as a JSON object; an entry
                    // that is not a JSON object throws, and the outer catch logs it, which ends
                    // the loop.
                    crashEvent = String.valueOf(new JsonParser().parse(crashEvent).getAsJsonObject());
                    // Unlike the regular event path, each crash send always has a callback that
                    // logs success or failure.
                    kustoClient.getKustoHandler().sendEvent("SDKPlus", crashEvent, sessionStore.getPublisher(), new HttpManager.NetworkResponse() {

                        @Override
                        public void onResponse(HttpResponse response) {
                            Logger.debug("SdkPlusExceptionHandler", "sendCrashEventsToKustoIfNeed Exception reported, response: " + response);
                        }

                        @Override
                        public void onError(HttpError error) {
                            Logger.error("SdkPlusExceptionHandler", "sendCrashEventsToKustoIfNeed Exception not reported, error: " + error);
                        }
                    });
                }
            }
        } catch (Exception e) {
            Logger.logException(LOG_TAG, "sendCrashEventsToKustoIfNeed fail [" + e.getMessage() + "]", e);
        }
    }

    /**
     * build the json sent to kusto for an event
     *
     * @param context      the {@link Context} to report
     * @param event        the {@link EventBase} to report
     * @param sessionStore the {@link EventParams} instance
     * @return the event json
     */
    public JsonObject buildKustoEvent(@NonNull Context context,
                                         @NonNull EventModule event,
                                         @NonNull EventParams sessionStore) {
        // Keys are added in a fixed order; string fields are tested with TextUtils.isEmpty, so
        // empty strings are left out, while the Boolean fields only need to be non-null.
        JsonObject data = new JsonObject();
        data.addProperty("event_type", event.getEventName());
        addDeviceProperties(data);
        TBDeviceInfoUtil.addLocationToJson(context, data);
        // session_id is only read here, not rotated; sendEventToKusto rotates it before calling
        // this method.
        if (event.isRequiresSession()) {
            data.addProperty("session_id", sessionStore.getSessionId());
        }
        data.addProperty("sdk+(TaboolaPlus)version", SdkComponentProvider.getSdkVersion());
        data.addProperty("sdk(TaboolaApi)version", "2.9.1");
        data.addProperty("simCountry", TBDeviceInfoUtil.resolveCountryCode(sessionStore, context));
        if (!TextUtils.isEmpty(event.getErrorDetails())) {
            data.addProperty("error_details", event.getErrorDetails());
        }
        if (event.getBlocked() != null) {
            data.addProperty("isBlocked", event.getBlocked());
        }
        if (event.getDeviceLocked() != null) {
            data.addProperty("isDeviceLocked", event.getDeviceLocked());
        }
        if (!TextUtils.isEmpty(event.getExceptionMessage())) {
            data.addProperty("exceptionMessage", event.getExceptionMessage());
        }
        if (!TextUtils.isEmpty(event.getExceptionStackTrace())) {
            data.addProperty("exceptionStackTrace", event.getExceptionStackTrace());
        }
        if (!TextUtils.isEmpty(event.getErrorMessage())) {
            data.addProperty("errorMessage", event.getErrorMessage());
        }
        String publisher = sessionStore.getPublisher();
        if (!TextUtils.isEmpty(publisher)) {
            data.addProperty("publisher", publisher);
        }
        // configVariant is always added, even when null; Gson's addProperty then stores a JSON
        // null.
        data.addProperty("configVariant", sessionStore.getConfigVariant());
        // user_unified_id appears only in this JSON payload, not in the string map.
        if (!TextUtils.isEmpty(sessionStore.getUserUnifiedId())) {
            data.addProperty("user_unified_id", sessionStore.getUserUnifiedId());
        }
        return data;
    }

    /**
     *
     * @param context the context used for device info
     * @param event -event instance
     * @return -the related String params
     */
    @NonNull
    public Map<String, String> buildTrcParams(@NonNull Context context,
                                                 @NonNull EventModule event) {
        long sessionId = sessionStore.getSessionId();
        // Same five-minute rotation as in sendEventToKusto, so the sendToTrc path refreshes the
        // session by itself even when isKustoReportingEnabled is false.
        if (((System.currentTimeMillis() - sessionId) > DateUtils.MINUTE_IN_MILLIS * 5 || sessionId == -1)
                && event.isRequiresSession()) {
            sessionStore.setSessionId(System.currentTimeMillis());
        }
        // Every value is a string: the session id and the Booleans go through String.valueOf, so
        // true becomes "true".
        Map<String, String> data = new HashMap<>();
        data.put("event_type", event.getEventName());
        putDeviceProperties(data);
        TBDeviceInfoUtil.addLocationToMap(context, data);
        if (event.isRequiresSession()) {
            data.put("session_id", String.valueOf(sessionStore.getSessionId()));
        }
        data.put("sdk+(TaboolaPlus)version", SdkComponentProvider.getSdkVersion());
        data.put("sdk(TaboolaApi)version", "2.9.1");
        data.put("simCountry", TBDeviceInfoUtil.resolveCountryCode(sessionStore, context));
        // These checks test only for null, so an empty string is still sent in this map, unlike in
        // the JSON payload.
        if (event.getErrorDetails() != null) {
            data.put("error_details", event.getErrorDetails());
        }
        if (event.getBlocked() != null) {
            data.put("isBlocked", String.valueOf(event.getBlocked()));
        }
        if (event.getDeviceLocked() != null) {
            data.put("isDeviceLocked", String.valueOf(event.getDeviceLocked()));
        }
        if (event.getExceptionMessage() != null) {
            data.put("exceptionMessage", event.getExceptionMessage());
        }
        if (event.getExceptionStackTrace() != null) {
            data.put("exceptionStackTrace", event.getExceptionStackTrace());
        }
        String publisher = sessionStore.getPublisher();
        if (!TextUtils.isEmpty(publisher)) {
            data.put("publisher", publisher);
        }
        // configVariant is put even when null, since HashMap accepts a null value.
        data.put("configVariant", sessionStore.getConfigVariant());
        return data;
    }

    /**
     * build the common event properties json
     *
     * @param context the context used for device info
     * @param errorDetails value for error_details, added when not empty
     * @param isBlocked value for isBlocked, added when not null
     * @param isDeviceLocked value for isDeviceLocked, added when not null
     * @param exceptionMessage value for exceptionMessage, added when not empty
     * @param exceptionStackTrace value for exceptionStackTrace, added when not empty
     * @param errorMessage value for errorMessage, added when not empty
     * @return the properties json object
     */
    public JSONObject buildCommonEventProperties(@NonNull Context context,
                                              @Nullable String errorDetails,
                                              final Boolean isBlocked,
                                              final Boolean isDeviceLocked,
                                              final String exceptionMessage,
                                              final String exceptionStackTrace,
                                              final String errorMessage) {
        // Returns the object filled up to any failing put; the exception is logged, not thrown, so
        // a caller gets a partial object rather than an error.
        JSONObject data = new JSONObject();
        try {
            data.put("sdk+(TaboolaPlus)version", SdkComponentProvider.getSdkVersion());
            data.put("sdk(TaboolaApi)version", "2.9.1");
            data.put("simCountry", TBDeviceInfoUtil.resolveCountryCode(sessionStore, context));
            if (!TextUtils.isEmpty(errorDetails)) {
                data.put("error_details", errorDetails);
            }
            if (!TextUtils.isEmpty(errorMessage)) {
                data.put("errorMessage", errorMessage);
            }
            if (isBlocked != null) {
                data.put("isBlocked", isBlocked );
            }
            if (isDeviceLocked != null) {
                data.put("isDeviceLocked", isDeviceLocked);
            }
            if (!TextUtils.isEmpty(exceptionMessage)) {
                data.put("exceptionMessage", exceptionMessage);
            }
            if (!TextUtils.isEmpty(exceptionStackTrace)) {
                data.put("exceptionStackTrace", exceptionStackTrace);
            }
            String publisher = sessionStore.getPublisher();
            if (!TextUtils.isEmpty(publisher)) {
                data.put("publisher", publisher);
            }
        } catch (Exception e) {
            Logger.logException(LOG_TAG, "getCommonEventProperties: parsing issue [" + e.getMessage() + "]", e);
        }
        return data;
    }

    /**
     * Follows the same catch-and-return-partial pattern; org.json's put with a null value removes
     * the key instead of storing null, so a null configVariant or simCountry leaves no entry.
     */
    public JSONObject buildUserProperties(@NonNull Context context) {
        JSONObject data = new JSONObject();
        try {
            data.put("appId", context.getPackageName());
            data.put("appVersion", TBDeviceInfoUtil.getAppVersion(context));
            data.put("sdk+(TaboolaPlus)version", SdkComponentProvider.getSdkVersion());
            data.put("sdk(TaboolaApi)version", "2.9.1");
            data.put("simCountry", TBDeviceInfoUtil.resolveCountryCode(sessionStore, context));

            String publisher = sessionStore.getPublisher();
            if (!TextUtils.isEmpty(publisher)) {
                data.put("publisher", publisher);
            }
            data.put("configVariant", sessionStore.getConfigVariant());
        } catch (Exception e) {
            Logger.logException(LOG_TAG, "getUserProperties: parsing issue [" + e.getMessage() + "]", e);
        }
        return data;
    }

    /**
     * Writes the same device fields as addDeviceProperties but as strings, with time taken from
     * Timestamp.toString (local time, no zone) and an ip entry when one is available. The value
     * from advertisingIdInfo.a() fills both device_id and adid. Throwable is caught, so a failing
     * call keeps the keys written before it, skips the rest and does not stop the caller.
     */
    public final void putDeviceProperties(final @NonNull Map<String, String> data) {
        try {
            final String adId = advertisingIdInfo.a();
            data.put("device_id", adId);
            data.put("time", new Timestamp(System.currentTimeMillis()).toString());
            data.put("os_name", "Android");
            data.put("platform", "Android");
            data.put("os_version", Build.VERSION.RELEASE);
            data.put("device_model", TBDeviceInfoUtil.getDeviceName());
            data.put("app_version", TBDeviceInfoUtil.getAppVersion(context));
            data.put("appId", context.getPackageName());
            data.put("device_manufacturer", Build.MANUFACTURER);
            data.put("device_brand", Build.MANUFACTURER);
            data.put("carrier", TBDeviceInfoUtil.getCarrierName(context));
            data.put("language", Locale.getDefault().getDisplayLanguage(Locale.US));
            data.put("adid", adId);
            final String ip = TBDeviceInfoUtil.getIpAddress();
            if (!TextUtils.isEmpty(ip)) {
                data.put("ip", ip);
            }
        } catch (Throwable throwable) {
            Logger.logException(LOG_TAG, "Unable to put properties into map: " + throwable.getMessage(), throwable);
        }
    }

    /**
     * JSON counterpart of putDeviceProperties: time uses a pattern with milliseconds and a numeric
     * zone offset such as +0200, date_formatted adds Date.toString, and no ip key is written.
     */
    public final void addDeviceProperties(@NonNull JsonObject routerParams) {
        try {
            final String adId = advertisingIdInfo.a();
            routerParams.addProperty("device_id", adId);
            // A local SimpleDateFormat per call means this class, which is not thread-safe, is
            // never shared between threads.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
            routerParams.addProperty("time", dateFormat.format(new Date(System.currentTimeMillis())));
            routerParams.addProperty("date_formatted", new Date().toString());
            routerParams.addProperty("os_name", "Android");
            routerParams.addProperty("platform", "Android");
            routerParams.addProperty("os_version", Build.VERSION.RELEASE);
            routerParams.addProperty("device_model", TBDeviceInfoUtil.getDeviceName());
            routerParams.addProperty("app_version", TBDeviceInfoUtil.getAppVersion(context));
            routerParams.addProperty("appId", context.getPackageName());
            routerParams.addProperty("device_manufacturer", Build.MANUFACTURER);
            routerParams.addProperty("device_brand", Build.MANUFACTURER);
            routerParams.addProperty("carrier", TBDeviceInfoUtil.getCarrierName(context));
            routerParams.addProperty("language", Locale.getDefault().getDisplayLanguage(Locale.US));
            routerParams.addProperty("adid", adId);
        } catch (Throwable throwable) {
            Logger.logException(LOG_TAG, "Unable to put properties into json: " + throwable.getMessage(), throwable);
        }
    }

    /**
     *
     * @return the kusto executor service
     */
    @NonNull
    public Executor getExecutor() {
        // Returns the background executor, the same one report uses for sendToKusto.
        return kustoExecutor;
    }
}
