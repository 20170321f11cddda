// Stand-in for the lightnetwork library's HTTP client (library not served): real HTTP through
// okhttp to the URLs the code builds; the answer is delivered on okhttp's worker thread.
package com.cyratra.lightnetwork.protocols.http;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {

    public interface NetworkResponse {
        void onResponse(HttpResponse response);

        void onError(HttpError error);
    }

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /** Last value of each tracked response header, by tracking group. */
    public final Map<String, String> trackedHeaders = new ConcurrentHashMap<>();

    public void get(String url, @Nullable NetworkResponse networkResponse) {
        execute(new Request.Builder().url(url).get().build(), null, networkResponse);
    }

    /**
     * Runs the request; a 2xx status is a response, anything else an error. When trackHeader
     * holds {group, headerName}, that response header is kept in trackedHeaders.
     */
    public void execute(Request request, @Nullable final String[] trackHeader, @Nullable final NetworkResponse networkResponse) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (networkResponse != null) {
                    networkResponse.onError(new HttpError(String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                if (trackHeader != null && response.header(trackHeader[1]) != null) {
                    trackedHeaders.put(trackHeader[0], response.header(trackHeader[1]));
                }
                if (networkResponse == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    networkResponse.onResponse(new HttpResponse(response.code(), body, response.headers().toMultimap()));
                } else {
                    networkResponse.onError(new HttpError(response.code(), body));
                }
            }
        });
    }
}
