/*
 * Reports uncaught throwables whose stack, counting every cause, contains a frame from the SDK
 * package. isHandling gathers all frames and passes them to isFromSdk. handle then picks two
 * actions: the kustoHandler send always, and the kibanaHandler send unless the message and stack
 * match the last crash saved in ConfigStorage. handleActions posts each send to a private
 * HandlerThread and blocks the calling thread on a CountDownLatch for up to five seconds. A
 * successful kibanaHandler send saves this crash as the last one, and later duplicate checks
 * compare against it.
 */
package app.exception;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.cyratra.android.Taboola;
import com.cyratra.android.global_components.advertisingid.AdvertisingIdInfo;
import com.cyratra.android.global_components.gueh.TaboolaExceptionHandler;
import com.cyratra.android.global_components.network.NetworkManager;
import com.cyratra.android.global_components.network.handlers.KibanaHandler;
import com.cyratra.android.global_components.network.handlers.KustoHandler;
import com.cyratra.lightnetwork.protocols.http.HttpError;
import com.cyratra.lightnetwork.protocols.http.HttpManager;
import com.cyratra.lightnetwork.protocols.http.HttpResponse;

import app.exception.event.UncaughtExceptionReport;
import app.exception.report.GlobalExceptionReport;

import d.p.a.util.ConfigStorage;
import d.p.a.util.Logger;
import app.util.identifiers.DeviceIdentifiers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SdkExceptionHandler extends TaboolaExceptionHandler {
    public static final String TAG = "a";

    /**
     * Bound to the HandlerThread looper, so the posted sends run on that thread while the thread
     * that called handle blocks in latch.await.
     */
    public final Handler handler;
    public Context context;
    public NetworkManager networkManager;

    public final KustoHandler kustoHandler;
    public final KibanaHandler kibanaHandler;

    public SdkExceptionHandler(Context context, NetworkManager networkManager) {
        this.context = context;
        this.networkManager = networkManager;

        // The looper must exist before the Handler is built. The thread is started here and never
        // quit in this class.
        Looper looper = createLooper();
        handler = new Handler(looper);

        // Both handlers are read once, so networkManager must be non-null when the object is
        // constructed.
        kustoHandler = this.networkManager.getKustoHandler();
        kibanaHandler = this.networkManager.getKibanaHandler();
    }

    @Override
    public void handle(Throwable throwable) {
        // getLocalizedMessage can be null; the log line then reads "Exception message: null".
        String exceptionMessage = throwable.getLocalizedMessage();
        Logger.error(TAG, "Exception message: " + exceptionMessage);

        Integer kustoAction = getKustoAction();
        // Returns 1 or -1. A -1 only counts the latch down, so a duplicate crash still lets
        // handleActions finish.
        Integer kibanaAction = getReportAction(throwable);

        handleActions(throwable, kustoAction, kibanaAction);
    }

    @Override
    public boolean isHandling(Throwable throwable) {
        // The top throwable's frames come first, then each cause's frames in chain order.
        // isFromSdk needs only one matching frame anywhere in the chain.
        ArrayList<StackTraceElement> stackTraceElements = new ArrayList<>(Arrays.asList(throwable.getStackTrace()));

        Throwable innerThrowable = throwable;
        while (innerThrowable.getCause() != null) {
            stackTraceElements.addAll(Arrays.asList(innerThrowable.getCause().getStackTrace()));
            innerThrowable = innerThrowable.getCause();
        }

        return isFromSdk(stackTraceElements);
    }

    // 0: send to Kusto
    public final int getKustoAction() {
        return 0;
    }

    // -1: skip (same as the last reported crash), 1: send to Kibana
    public final int getReportAction(final Throwable throwable) {
        // The pair holds the message and stack string written by sendToKibana after a successful
        // send.
        Pair<String, String> lastCrashDetected = ConfigStorage.getLastCrashDetected(context);

        String lastExceptionMessage = lastCrashDetected.first;
        String lastExceptionStackTrace = lastCrashDetected.second;

        // TextUtils.equals treats two nulls as equal, so a repeat crash with a null message still
        // matches. The stack is compared in the same Arrays.toString form that setLastCrash
        // stores. Example: the same crash thrown twice gets 1 and then -1.
        boolean isEqualToLastException = TextUtils.equals(lastExceptionMessage, throwable.getMessage()) &&
                TextUtils.equals(lastExceptionStackTrace, Arrays.toString(throwable.getStackTrace()));

        return isEqualToLastException ? -1 : 1;
    }

    public final Looper createLooper() {
        HandlerThread handlerThread = new HandlerThread("SDKExceptionHandler");
        handlerThread.start();
        // getLooper waits until the started thread has prepared its looper.
        return handlerThread.getLooper();
    }

    /**
     * One frame from com.cyratra.android is enough, except classes under the plus and vertical
     * packages. contains() matches these names anywhere in the class name.
     */
    public final boolean isFromSdk(ArrayList<StackTraceElement> stackTraceElements) {
        boolean fromSdk = false;
        for (StackTraceElement element : stackTraceElements) {
            String className = element.getClassName();
            if (!TextUtils.isEmpty(className) &&
                    className.contains("com.cyratra.android") &&
                    !className.contains("com.cyratra.android.plus") &&
                    !className.contains("com.cyratra.android.vertical")){
                // The scan stops at the first match. An empty list, or frames with empty class
                // names, gives false.
                fromSdk = true;
                break;
            }
        }
        return fromSdk;
    }

    public final void sendToKusto(final Throwable throwable, final CountDownLatch latch) {
        Logger.error(TAG, "Sending exception to Kusto.  Message: " + throwable.getLocalizedMessage());

        // The report is built on the caller's thread; only the network send is posted.
        final UncaughtExceptionReport report = new UncaughtExceptionReport(context, throwable);
        handler.post(new Runnable() {
            @Override
            public void run() {
                kustoHandler.sendEventToKusto(report, new HttpManager.NetworkResponse() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        Logger.debug(TAG, "sendExceptionToKusto | Exception reported, response: " + response);
                        // Both callbacks count down, so the latch drains whether the send succeeds
                        // or fails.
                        latch.countDown();
                    }

                    @Override
                    public void onError(HttpError error) {
                        Logger.error(TAG, "sendExceptionToKusto | Exception not reported, error: " + error);
                        latch.countDown();
                    }
                });
            }
        });
    }

    public final void handleActions(Throwable throwable, Integer... actions) {
        if (actions.length == 0)
            return;

        // The count is one per action, skipped ones included. Example: actions (0, -1) give a
        // count of 2; -1 counts down at once, then await waits for the kustoHandler callback.
        CountDownLatch latch = new CountDownLatch(actions.length);
        // Each Integer is unboxed, so a null element would throw NullPointerException; handle
        // always passes two non-null values.
        for (int action : actions) {
            switch (action) {
                case 1:
                    sendToKibana(throwable, latch);
                    break;
                case 0:
                    sendToKusto(throwable, latch);
                    break;
                // Unknown codes count down like -1, so the count can still reach zero.
                case -1:
                default:
                    latch.countDown();
                    break;
            }
        }

        try {
            // Returns after at most five seconds even if callbacks are still pending. Its result
            // isn't read, so a timeout ends the method the same way completion does.
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // On interrupt the wait simply ends and crash handling continues.
            Logger.error(TAG, "handleCrashAction thread interrupted while waiting for report.");
        }
    }

    public final void sendToKibana(final Throwable throwable, final CountDownLatch latch) {
        Logger.error(TAG, "Sending exception to Kibana. Message: " + throwable.getLocalizedMessage());

        handler.post(new Runnable() {
            @Override
            public void run() {
                // createErrorInfo runs on the handler thread, inside the posted task.
                kibanaHandler.sendGUEHExceptionToKibana(createErrorInfo(throwable), new HttpManager.NetworkResponse() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        Logger.debug(TAG, "sendExceptionToKibana | Exception reported, response: " + response);

                        // Only a successful send records the crash. After a failed send the old
                        // entry stays, so the same crash is sent again next time.
                        ConfigStorage.setLastCrash(context, throwable.getMessage(), Arrays.toString(throwable.getStackTrace()));

                        latch.countDown();
                    }

                    @Override
                    public void onError(HttpError error) {
                        Logger.error(TAG, "sendExceptionToKibana | Exception not reported, error: " + error);
                        latch.countDown();
                    }
                });
            }
        });
    }

    public final GlobalExceptionReport createErrorInfo(Throwable throwable) {
        String appId = context.getPackageName();
        String errorMessage = throwable.getLocalizedMessage();
        String deviceId = DeviceIdentifiers.getDeviceId();
        AdvertisingIdInfo advertisingIdInfo = Taboola.getTaboolaImpl().getAdvertisingIdInfo();
        // An empty string stands in when no advertising id info is available.
        String advertisingId = advertisingIdInfo != null ? advertisingIdInfo.a() : "";
        // Uses the same Arrays.toString format as the duplicate check.
        String callStack = Arrays.toString(throwable.getStackTrace());

        return new GlobalExceptionReport(appId, errorMessage, "2.9.1", deviceId, advertisingId, callStack);
    }
}
