// Stand-in for the lightnetwork library's prepared request (library not served).
package com.cyratra.lightnetwork.dynamic_url;

import androidx.annotation.Nullable;

import com.cyratra.lightnetwork.protocols.http.HttpManager;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class DynamicRequest {

    private final HttpManager httpManager;
    private final String finalUrl;
    @Nullable
    private final String jsonBody;
    @Nullable
    private final String[] trackHeader;

    public DynamicRequest(HttpManager httpManager, String finalUrl, @Nullable String jsonBody, @Nullable String[] trackHeader) {
        this.httpManager = httpManager;
        this.finalUrl = finalUrl;
        this.jsonBody = jsonBody;
        this.trackHeader = trackHeader;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    /** GET without a body, POST with the JSON body. */
    public void execute(@Nullable HttpManager.NetworkResponse networkResponse) {
        Request.Builder builder = new Request.Builder().url(finalUrl);
        if (jsonBody != null) {
            builder.post(RequestBody.create(jsonBody, MediaType.get("application/json; charset=utf-8")));
        }
        httpManager.execute(builder.build(), trackHeader, networkResponse);
    }
}
