/*
 * Reports exception-related events through the EventReporter base. It builds ExceptionEvent
 * instances and adds their count fields to the network payload, the parameter map and the
 * broadcast properties. It sends crash events on its own handler thread. handleCrashAction is the
 * crash entry point: it fans one event out to one sender per requested report type, then blocks on
 * a CountDownLatch until the senders count down or five seconds pass. A sender counts down from
 * its network callbacks, or directly when it caches the event or has no handler.
 */
package app.plus.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.gson.JsonObject;
import com.cyratra.android.plus.common.TBDeviceInfoUtil;
import com.cyratra.lightnetwork.protocols.http.HttpError;
import com.cyratra.lightnetwork.protocols.http.HttpManager;
import com.cyratra.lightnetwork.protocols.http.HttpResponse;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.sdk.core.EventParams;
import app.sdk.core.EventReporter;
import app.sdk.core.SdkComponentProvider;
import d.p.a.util.Logger;
import app.util.identifiers.DeviceIdentifiers;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ExceptionReporter extends EventReporter<ExceptionEvent> {
    public static final String exceptionHandlerTag = "h";

    /**
     * Stays null when the looper could not be created. Both senders check it and report an error
     * through their callback instead of posting.
     */
    public Handler handler;
    @NonNull
    public final ConfigStorage configStorage;

    public ExceptionReporter(
            @NonNull SdkComponentProvider sdkPlusCore,
            @NonNull ConfigStorage configStorage) {
        super(sdkPlusCore);
        this.configStorage = configStorage;

        // Each reporter starts its own HandlerThread here, and network sends are posted to it so
        // they run off the calling thread.
        Looper looper = createExceptionLooper();
        if (looper != null) {
            handler = new Handler(looper);
        }
    }

    /**
     * Returns the started thread's looper, or null after logging if starting fails.
     * HandlerThread.getLooper waits until the thread has prepared its looper.
     */
    public final Looper createExceptionLooper() {
        HandlerThread handleThread = new HandlerThread("SdkPlusExceptionHandler");
        try {
            handleThread.start();
            return handleThread.getLooper();
        } catch (Exception e) {
            Logger.logException(exceptionHandlerTag, "createGuehReportLooper fail [" + e.getMessage() + "]",
                    e);
        }
        return null;
    }

    /**
     * Skips the report only when both stored JSON strings are non-empty and equal. Example:
     * identical text in both keys sends nothing, while an empty previous value always sends the
     * event.
     */
    public void reportNotificationConfigRefresh() {
        String lastConfigStr = configStorage.getPreviousConfigJson();
        String prevConfigStr = configStorage.getCurrentConfigJson();
        if (TextUtils.isEmpty(lastConfigStr) || TextUtils.isEmpty(prevConfigStr) ||
                !prevConfigStr.equals(lastConfigStr)) {
            ExceptionEvent.Builder exceptionBuilder = new ExceptionEvent.Builder("NotifCfgRefresh", false);
            exceptionBuilder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
            report(exceptionBuilder.build(), false);
        }
    }

    /**
     * Sets only the count, so the period stays -1 and is left out of every payload.
     */
    public void reportExceptionCount(int exceptionCount) {
        ExceptionEvent.Builder exceptionBuilder = new ExceptionEvent.Builder("FrqntCrshBlkd", false);
        exceptionBuilder.setExceptionCount(exceptionCount);
        report(exceptionBuilder.build(), false);
    }

    @Override
    public JsonObject buildKustoEvent(@NonNull Context context, @NonNull ExceptionEvent event,
            @NonNull EventParams sessionStore) {
        // Adds each count field only when it differs from the -1 default. Example: count 3 with
        // the period unset adds exceptionCount 3 and no exceptionCountPeriodMs.
        JsonObject eventJson = super.buildKustoEvent(context, event, sessionStore);

        if (event.getExceptionCount() != -1) {
            eventJson.addProperty("exceptionCount", event.getExceptionCount());
        }

        if (event.getExceptionCountPeriodMs() != -1) {
            eventJson.addProperty("exceptionCountPeriodMs", event.getExceptionCountPeriodMs());
        }

        return eventJson;
    }

    @NonNull
    @Override
    public Map<String, String> buildTrcParams(@NonNull Context context, @NonNull ExceptionEvent event) {
        // Uses the same -1 rule as buildKustoEvent, with the values turned into strings because
        // the map holds strings.
        Map<String, String> params = super.buildTrcParams(context, event);

        if (event.getExceptionCount() != -1) {
            params.put("exceptionCount", String.valueOf(event.getExceptionCount()));
        }
        if (event.getExceptionCountPeriodMs() != -1) {
            params.put("exceptionCountPeriodMs", String.valueOf(event.getExceptionCountPeriodMs()));
        }

        return params;
    }

    public final JSONObject getEventProperties(@NonNull Context context, @Nullable String errorDetails,
            Boolean blocked, Boolean isScreenActive, String exceptionClassName,
            String exceptionMessage, String errorDetailsName, int exceptionCount,
            long exceptionCountPeriodMs) {

        // Starts from the common properties and then appends the two count fields under the -1
        // rule. A failure while adding them is logged, and the object is returned with whatever
        // was already added.
        JSONObject eventProperties = buildCommonEventProperties(context, errorDetails, blocked,
                isScreenActive, exceptionClassName, exceptionMessage, errorDetailsName);

        try {
            if (exceptionCount != -1) {
                eventProperties.put("exceptionCount", exceptionCount);
            }

            if (exceptionCountPeriodMs != -1) {
                eventProperties.put("exceptionCountPeriodMs", exceptionCountPeriodMs);
            }
        } catch (Exception e) {
            Logger.logException(exceptionHandlerTag,
                    "getEventProperties: parsing issue [" + e.getMessage() + "]", e);
        }
        return eventProperties;
    }

    /**
     * Broadcasts the event as an intent, with the event properties and user properties serialized
     * to JSON strings in extras. Any exception is logged rather than thrown.
     */
    @Override
    public void dispatchEvent(@NonNull ExceptionEvent event) {
        try {
            Intent intent = new Intent();
            intent.setAction("tb.analytics.action.name");
            // setPackage limits delivery to receivers inside this application.
            intent.setPackage(context.getPackageName());
            intent.putExtra("key_event_name", event.getEventName());
            intent.putExtra("key_event_properties",
                    getEventProperties(context, event.getErrorDetails(), event.getBlocked(),
                            event.getDeviceLocked(), event.getExceptionMessage(),
                            event.getExceptionStackTrace(), event.getErrorMessage(),
                            event.getExceptionCount(), event.getExceptionCountPeriodMs()).toString());
            intent.putExtra("key_user_properties", buildUserProperties(context).toString());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.logException(exceptionHandlerTag, "broadcastEvent fail [" + e.getMessage() + "]", e);
        }
    }

    /**
     * Blocks the caller for up to five seconds while the requested senders finish. Value 0 and
     * value 1 each pick one of the two network senders, and any other value counts down at once.
     * Example: types 0, 1 and 7 create a latch of 3; the 7 counts down immediately, and the wait
     * ends when both senders call back or the timeout passes.
     */
    public void handleCrashAction(String exceptionClassName, String exceptionMessage,
            int exceptionCount, long exceptionCountPeriodMs, Integer... reportType) {
        final ExceptionEvent.Builder builder =
                new ExceptionEvent.Builder("UncaughtException", false);
        builder.setExceptionMessage(exceptionClassName);
        builder.setExceptionCount(exceptionCount);
        builder.setExceptionCountPeriodMs(exceptionCountPeriodMs);
        builder.setExceptionStackTrace(exceptionMessage);
        ExceptionEvent exception = builder.build();

        // Holds one count per requested type. With no types the count is zero and await returns
        // immediately.
        CountDownLatch countDownLatch = new CountDownLatch(reportType.length);
        for (final Integer apiType : reportType) {
            switch (apiType) {
                case 0:
                    sendExceptionToKusto(exception, countDownLatch);
                    break;
                case 1:
                    sendExceptionToKibana(context, exception, countDownLatch);
                    break;
                default:
                    countDownLatch.countDown();
                    break;
            }
        }

        try {
            // The boolean result of await is ignored, so a timeout ends the method just as
            // completion does.
            countDownLatch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
            Logger.warn(exceptionHandlerTag, "handleCrashAction thread interrupted while waiting for report.");
        }
    }

    /**
     * When reporting is not allowed, the event is serialized, queued in the session store for a
     * later session, and the latch is counted down at once. Otherwise the send is posted to the
     * handler thread.
     */
    public final void sendExceptionToKusto(final ExceptionEvent event,
            final CountDownLatch countDownLatch) {
        try {
            boolean canSendEvents = sessionStore.isReportingAllowed(true);
            if (canSendEvents) {
                Logger.warn("SdkPlusExceptionHandler",
                        "sendGUEHExceptionToKusto. Message: " + event.getExceptionMessage());
            } else {//cache for next session
                Logger.warn("SdkPlusExceptionHandler",
                        "sendGUEHExceptionToKusto. cache crash for next session, Message: "
                                + event.getExceptionMessage());
                JsonObject jsonEvent = buildKustoEvent(context, event, sessionStore);
                sessionStore.addCrashEventToSend(String.valueOf(jsonEvent));
                countDownLatch.countDown();
                return;
            }

            // Both callbacks count down, so the latch is released whether the send succeeds or
            // fails.
            final HttpManager.NetworkResponse networkCallback = new HttpManager.NetworkResponse() {
                @Override
                public void onError(HttpError httpError) {
                        Logger.warn("SdkPlusExceptionHandler",
                                "sendCrashEventsToKustoIfNeed Exception not reported, error: "
                                        + httpError);
                    countDownLatch.countDown();
                }

                @Override
                public void onResponse(HttpResponse httpResponse) {
                        Logger.debug("SdkPlusExceptionHandler",
                                "sendCrashEventsToKustoIfNeed Exception reported, response: "
                                        + httpResponse);
                    countDownLatch.countDown();
                }
            };

            if (handler != null) {
                handler.post(
                        () -> sendEventToKusto(context, event, networkCallback));
            } else {
                // Without a handler, the error callback is called directly so the latch is still
                // released.
                networkCallback.onError(new HttpError("reporting handler not available"));
            }
        } catch (Exception e) {
            Logger.logException(exceptionHandlerTag,
                    "sendGUEHExceptionToKusto fail [" + e.getMessage() + "]", e);
        }
    }

    /**
     * Builds the same payload as buildKustoEvent and replaces its time field with a
     * DeviceIdentifiers timestamp. It then reparses the text into an org.json JSONObject, because
     * the posted send call takes that type. The payload is built on the calling thread; only the
     * send is posted.
     */
    public final void sendExceptionToKibana(Context context, final ExceptionEvent event,
            final CountDownLatch countDownLatch) {
        try {
            Logger.warn("SdkPlusExceptionHandler",
                    "Sending exception to Kibana. Message: " + event.getExceptionMessage());

            final HttpManager.NetworkResponse networkCallback = new HttpManager.NetworkResponse() {
                @Override
                public void onError(HttpError httpError) {
                        Logger.warn("SdkPlusExceptionHandler",
                                "sendGUEHExceptionToKibana Exception not reported, error: "
                                        + httpError);
                    countDownLatch.countDown();
                }

                @Override
                public void onResponse(HttpResponse httpResponse) {
                        Logger.debug("SdkPlusExceptionHandler",
                                "sendGUEHExceptionToKibana Exception reported, response: "
                                        + httpResponse);
                    countDownLatch.countDown();
                }
            };

            if (handler != null) {
                JsonObject jsonEvent = buildKustoEvent(context, event, sessionStore);
                jsonEvent.remove("time");
                jsonEvent.addProperty("timestamp", DeviceIdentifiers.getTimestamp());
                JSONObject obj = new JSONObject(jsonEvent.toString());
                handler.post(
                        () -> kustoClient.getKibanaHandler().sendGUEHExceptionToKibana(obj, networkCallback));
            } else {
                networkCallback.onError(new HttpError("reporting handler not available"));
            }
        } catch (Exception e) {
            Logger.logException(exceptionHandlerTag,
                    "sendGUEHExceptionToKibana fail [" + e.getMessage() + "]", e);
        }
    }
}
