/*
 * Sends JSON bodies as POST requests to two paths under one fixed analytics base URL. It uses a
 * request proxy built from the `KibanaApi` interface. `setHttpManager` must run before either send
 * method. Until then the proxy field is null, and the resulting exception is caught and passed to
 * the callback as an `HttpError`.
 */
package com.cyratra.android.plus.common.network.handlers;

import androidx.annotation.Keep;

import com.cyratra.lightnetwork.dynamic_url.DynamicRequest;
import com.cyratra.lightnetwork.dynamic_url.NetworkExecutable;
import com.cyratra.lightnetwork.dynamic_url.annotations.Body;
import com.cyratra.lightnetwork.dynamic_url.annotations.POST;
import com.cyratra.lightnetwork.protocols.http.HttpError;
import com.cyratra.lightnetwork.protocols.http.HttpManager;

import app.sdk.core.SdkComponentProvider;
import app.sdk.core.network.api.MonitorAware;
import d.p.a.util.Logger;

import org.json.JSONObject;

@Keep
public class KibanaHandler extends MonitorAware {
    public static final String TAG = "KibanaHandler";
    public static final String KIBANA_BASE_URL = "https://vidanalytics.cyratra.com/putes";
    public static final String KIBANA_INDEX_SUFFIX_EVENT = "/mobile";
    public static final String KIBANA_INDEX_SUFFIX_GUEH = "/sdk_gueh_exception";


    /**
     * Null until `setHttpManager` is called. Each call replaces it with a proxy bound to the given
     * manager.
     */
    public KibanaApi mKibanaApiService;

    public KibanaHandler() {
        super(TAG);
    }

    public void setHttpManager(HttpManager httpManager) {
        mKibanaApiService = new NetworkExecutable(httpManager, KIBANA_BASE_URL).create(KibanaApi.class);
    }

    /**
     * Builds the request, logs its URL in debug builds, reports the URL to the monitor, then
     * executes. Any exception along the way is logged and reaches the callback only when one was
     * supplied.
     */
    public void sendEvent(JSONObject jsonObject, final HttpManager.NetworkResponse networkResponse) {
        try {
            DynamicRequest dynamicRequest = mKibanaApiService.createEventRequest(jsonObject);

            if (SdkComponentProvider.isDebugBuild()) {
                Logger.debug(TAG, "sendEvent " + dynamicRequest.getFinalUrl());
            }

            sendUrlToMonitor(dynamicRequest.getFinalUrl());

            dynamicRequest.execute(networkResponse);
        } catch (Exception e) {
            Logger.error(TAG, "sendEvent: error " + e.getLocalizedMessage(), e);
            if (networkResponse != null) {
                networkResponse.onError(new HttpError(e.getLocalizedMessage()));
            }
        }
    }

    /**
     * Unlike `sendEvent`, this neither logs the URL nor reports it to the monitor, and a caught
     * exception is passed only to the callback, not logged.
     */
    public void sendGUEHExceptionToKibana(JSONObject jsonObject, final HttpManager.NetworkResponse networkResponse) {
        try {
            DynamicRequest dynamicRequest = mKibanaApiService.createGuehExceptionRequest(jsonObject);
            dynamicRequest.execute(networkResponse);
        } catch (Exception e) {
            String message = "sendEvent: error " + e.getLocalizedMessage();
            if (networkResponse != null) {
                networkResponse.onError(new HttpError(e.getLocalizedMessage()));
            }
        }
    }

    /**
     * Each path is appended to the base URL, for example the event body goes to the base URL plus
     * "/mobile".
     */
    public interface KibanaApi {
        @POST(KIBANA_INDEX_SUFFIX_EVENT)
        DynamicRequest createEventRequest(@Body JSONObject body);

        @POST(KIBANA_INDEX_SUFFIX_GUEH)
        DynamicRequest createGuehExceptionRequest(@Body JSONObject body);
    }
}
