/*
 * Wraps one OkHttp client with 15-second connect, read and write timeouts and offers asynchronous
 * GET, form POST, JSON POST and file download calls. Each call builds a Request, enqueues it, and
 * routes the outcome into sendSuccessMessage or sendFailureMessage. Those wrap the StringCallback
 * call in a Runnable handed to HandlerUtils.postOnMainThread. A network-level failure reports
 * status -1 with the exception message, and an HTTP failure reports the response code and reason
 * phrase. Callers normally share the static instance, though the public constructor builds a
 * separate client each time it is used.
 */
package com.braranor.commontools.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braranor.commontools.utils.HandlerUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Http 请求工具
 */
public class HttpRequest {

    /**
     * Built once in the constructor and never replaced; getOkHttpClient hands out this same
     * object, so calls made on it directly share its connection pool and dispatcher with the calls
     * below.
     */
    public final OkHttpClient mOkHttpClient;
    /**
     * Media type for postJson bodies; the charset parameter makes RequestBody.create encode the
     * string as UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created eagerly when the class loads; getInstance returns it, but the field is public and
     * non-final, so whatever is assigned here last is what callers get.
     */
    public static HttpRequest instance = new HttpRequest();

    public HttpRequest() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each limit is 15 seconds; exceeding one fails the call through onFailure, which reports
        // status -1.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();

    }


    public static HttpRequest getInstance() {
        return instance;
    }

    public void getForString(String url, StringCallback stringCallback) {
        // Convenience overload with no query parameters, so the url is requested exactly as given.
        getForString(url, null, stringCallback);
    }

    public void getForString(String url, @Nullable Map<String, String> params, @Nullable final StringCallback stringCallback) {
        if (params != null && !params.isEmpty()) { // build the request params (k=v&)
            StringBuilder stringBuilder = new StringBuilder(url);
            stringBuilder.append('?');
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String value = entry.getValue();
                    // A null value is sent as an empty value (key=) instead of being dropped or
                    // passed to URLEncoder.
                    if (value == null) {
                        value = "";
                    }
                    stringBuilder.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Removes the last '&'; the map is non-empty in this branch, so there is always one to
            // remove.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            url = stringBuilder.toString();
        }

        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.get();

        Request request = requestBuilder.build();

        // enqueue returns at once, and the callbacks below run later on an OkHttp dispatcher
        // thread rather than on the caller's thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailureMessage(stringCallback, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Success needs a call that was not canceled, a 2xx code and a body. Anything else
                // reports the response code and reason phrase, so a canceled call that still
                // received a response is reported as a failure carrying its real status code.
                if (!call.isCanceled() && response.isSuccessful() && response.body() != null) {
                    try {
                        // string() reads the whole body into memory; if reading fails partway, the
                        // catch reports the response status rather than the exception text.
                        sendSuccessMessage(stringCallback, response.body().string());
                    } catch (Exception ios) {
                        sendFailureMessage(stringCallback, response.code(), response.message());
                    } finally {
                        // Closing in finally releases the connection whether or not the body was
                        // read.
                        response.close();
                    }
                } else {
                    sendFailureMessage(stringCallback, response.code(), response.message());
                    response.close();
                }
            }
        });
    }

    public void postForString(String url, StringCallback stringCallback) {
        // No headers and an empty form body; the request is still sent as a POST, with zero form
        // fields.
        postForString(url, null, null, stringCallback);
    }

    public void postForString(String url, @Nullable Map<String, String> headers, @Nullable Map<String, String> params, @Nullable final StringCallback stringCallback) {
        final Request.Builder requestBuilder = new Request.Builder();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header() replaces any earlier value with the same name, so each map key yields
                // exactly one header line.
                requestBuilder.header(entry.getKey(), entry.getValue());
            }
        }

        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                // A null form value becomes an empty string, matching getForString; FormBody
                // encodes names and values itself.
                if (value == null) {
                    value = "";
                }
                builder.add(entry.getKey(), value);
            }
        }

        requestBuilder.url(url);
        requestBuilder.post(builder.build());
        final Request request = requestBuilder.build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                sendFailureMessage(stringCallback, -1, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response){
                if (!call.isCanceled() && response.isSuccessful() && response.body() != null) {
                    try {
                        sendSuccessMessage(stringCallback, response.body().string());
                    } catch (Exception ios) {
                        sendFailureMessage(stringCallback, response.code(), response.message());
                    } finally {
                        response.close();
                    }
                } else {
                    sendFailureMessage(stringCallback, response.code(), response.message());
                    response.close();
                }
            }
        });
    }

    public void postJson(String url, String postJson, @Nullable final StringCallback stringCallback) {
        // The string is sent unchanged and is not checked to be valid JSON.
        RequestBody body = RequestBody.create(JSON, postJson);
        final Request.Builder requestBuilder = new Request.Builder();
        // Set explicitly as well as through the body's media type.
        requestBuilder.header("Content-Type", "application/json");
        requestBuilder.url(url);
        requestBuilder.post(body);
        final Request request = requestBuilder.build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                sendFailureMessage(stringCallback, -1, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response){
                if (!call.isCanceled() && response.isSuccessful() && response.body() != null) {
                    try {
                        sendSuccessMessage(stringCallback, response.body().string());
                    } catch (Exception ios) {
                        sendFailureMessage(stringCallback, response.code(), response.message());
                    } finally {
                        response.close();
                    }
                } else {
                    sendFailureMessage(stringCallback, response.code(), response.message());
                    response.close();
                }
            }
        });
    }

    /**
     * The file goes to destFileDir/destFileName, and an existing file is overwritten. Only a
     * successful (2xx) response with a body is written; any other response goes to onFailure with
     * the HTTP code and reason phrase.
     */
    public void downloadFileAsyn(String fileUrl, final String destFileDir, final String destFileName, @Nullable final StringCallback stringCallback) {

        final Request.Builder requestBuilder = new Request.Builder();
        // No method is set on the builder, so OkHttp sends a GET.
        requestBuilder.url(fileUrl);
        final Request request = requestBuilder.build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailureMessage(stringCallback, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // Copies in 2048-byte chunks, so the file never has to fit in memory at once.
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        is = response.body().byteStream();
                        File file = new File(destFileDir, destFileName);
                        // FileOutputStream creates the file or truncates an existing one. The
                        // directory must already exist; otherwise this throws, and the catch
                        // reports the status code with the exception message.
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        //如果下载文件成功，第一个参数为文件的绝对路径
                        sendSuccessMessage(stringCallback, file.getAbsolutePath());
                    } else {
                        sendFailureMessage(stringCallback, response.code(), response.message());
                        response.close();
                    }
                } catch (IOException e) {
                    // I/O errors during the copy are reported, tagged with the HTTP status.
                    sendFailureMessage(stringCallback, response.code(), e.getMessage());
                } finally {
                    // Both streams are closed in finally. An exception from close escapes
                    // onResponse, which is declared to throw IOException.
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
        });
    }

    public OkHttpClient getOkHttpClient() {
        // Exposes the configured client so callers can build their own calls with the same
        // timeouts.
        return mOkHttpClient;
    }

    /**
     * custom okHttp interceptor
     */
    public static class CustomInterceptor implements Interceptor {
        /**
         * Passes the request on unchanged; the constructor does not add it to mOkHttpClient.
         */
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request original = chain.request();
            return chain.proceed(original);
        }
    }

    private void sendSuccessMessage(final StringCallback stringCallback, final String responseString) {
        // A null callback means the result is dropped and nothing is posted.
        if (stringCallback != null) {
            HandlerUtils.postOnMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            stringCallback.onSuccess(responseString);
                        }
                    }
            );
        }
    }

    /**
     * statusCode is -1 for transport errors and the HTTP code otherwise; responseString then holds
     * the exception message or the reason phrase, and either may be null.
     */
    private void sendFailureMessage(final StringCallback stringCallback, final int statusCode, final String responseString) {
        if (stringCallback != null) {
            HandlerUtils.postOnMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            stringCallback.onFailure(statusCode, responseString);
                        }
                    }
            );
        }
    }

}
