/*
 * Sends events as GET requests whose fields travel in the query string of one fixed tracking URL.
 * The requests come from a proxy built from `KustoApi`, and `setHttpManager` must run first. The
 * shorter `sendEvent` overload forwards to the longer one. The longer one picks the request
 * variant with or without custom data, reports the final URL to the monitor, and executes it.
 * Exceptions are caught and reported only through the optional callback.
 */
package com.cyratra.android.plus.common.network.handlers;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyratra.lightnetwork.dynamic_url.DynamicRequest;
import com.cyratra.lightnetwork.dynamic_url.NetworkExecutable;
import com.cyratra.lightnetwork.dynamic_url.annotations.GET;
import com.cyratra.lightnetwork.dynamic_url.annotations.Query;
import com.cyratra.lightnetwork.protocols.http.HttpError;
import com.cyratra.lightnetwork.protocols.http.HttpManager;

import app.sdk.core.SdkComponentProvider;
import app.sdk.core.network.api.MonitorAware;
import d.p.a.util.Logger;

@Keep
public class KustoHandler extends MonitorAware {

    public static final String KUSTO_TR_5_URL = "https://cdn.cyratra.com/libtrc/tr5";
    public static final String TAG = "KustoHandler";
    public KustoHandler.KustoApi mKustoApiService;

    public KustoHandler() {
        super(TAG);
    }

    public void setHttpManager(HttpManager httpManager) {
        mKustoApiService = new NetworkExecutable(httpManager, KUSTO_TR_5_URL).create(KustoHandler.KustoApi.class);
    }

    /**
     * Passes "" as custom data, so the longer overload always picks the request without a
     * custom_data parameter.
     */
    public void sendEvent(@NonNull String category, @NonNull String data, @Nullable String publisherId, @Nullable HttpManager.NetworkResponse networkResponse) {
        this.sendEvent(category, data, publisherId, "", networkResponse);
    }

    public void sendEvent(@NonNull String category, @NonNull String data, @Nullable String publisherId, @Nullable String customData, @Nullable HttpManager.NetworkResponse networkResponse) {
        try {
            // Null or empty publisher IDs become "", so the publisher parameter is still sent,
            // just empty.
            if (TextUtils.isEmpty(publisherId)) {
                publisherId = "";
            }

            DynamicRequest dynamicRequest;
            // For example, category "c", data "d", publisher null and custom data null build
            // createEventRequest("c", "", "d") with cat, publisher and data parameters. Custom
            // data "x" would add custom_data=x.
            if (TextUtils.isEmpty(customData)) {
                dynamicRequest = mKustoApiService.createEventRequest(category, publisherId, data);
            } else {
                dynamicRequest = mKustoApiService.createEventRequestWithCustomData(category, publisherId, data, customData);
            }

            if (SdkComponentProvider.isDebugBuild()) {
                Logger.debug(TAG, "sendEvent " + dynamicRequest.getFinalUrl());
            }

            // The monitor receives the full URL including the query string, so any event data in
            // it is reported too.
            sendUrlToMonitor(dynamicRequest.getFinalUrl());

            dynamicRequest.execute(networkResponse);
        } catch (Exception e) {
            String message = "sendEvent: error " + e.getLocalizedMessage();
            if (networkResponse != null) {
                networkResponse.onError(new HttpError(e.getLocalizedMessage()));
            }
        }
    }

    public interface KustoApi {
        /**
         * No path is given, so requests go to the base URL itself with only the query parameters
         * added.
         */
        @GET
        DynamicRequest createEventRequest(@Query("cat") String cat, @Query("publisher") String publisher, @Query("data") String data);

        @GET
        DynamicRequest createEventRequestWithCustomData(@Query("cat") String cat, @Query("publisher") String publisher, @Query("data") String data, @Query("custom_data") String customData);
    }
}
