/*
 * Holds three Retrofit clients for translation, all exposing the same TranslationInterface under
 * different base URLs. They are the main translate host, the Wikipedia host, and a sync path whose
 * client logs each response body. The constructor builds the main client, then calls
 * TranslationProxy(1) and TranslationSync() to fill the other two, so all three getters return
 * proxies once construction ends. post() sends raw JSON to the sync path directly through OkHttp,
 * outside Retrofit.
 */
package com.braranor.browser.dataprovider.config.api;

import com.braranor.commontools.logger.UmeLogger;

import okhttp3.MediaType;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TranslationProxy {
    /**
     * This is assigned before JSON further down in static initialization order, so the constructor
     * must not use JSON, which is still null while it runs. The String constants are compile-time
     * constants and are usable already.
     */
    public static TranslationProxy instance = new TranslationProxy();
    public static final String API_BASE_URL = "https://translate.example/";
    public static final String SYNC_API_BASE_URL = "https://translate.example/sync/";
    public static final String HTTP_WEB_URL = "http://www.finder.example/search/new?";
    public static final String GUIDE_WEB_URL = "https://translate.example/guide/demo.html";
    public static final String WIKI_API_BASE_URL = "https://en.wikipedia.org/";
    public Retrofit mRetrofitWK;
    public Retrofit mRetrofitSync;
    public Retrofit mRetrofit;
    public TranslationInterface mRestApi;
    public TranslationInterface mRestApiSync;
    public TranslationInterface mRestApiWk;

    public TranslationProxy() {
        // building the Http client
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // building the Retrofit instance
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build());

        mRetrofit = builder.build();
        mRestApi = mRetrofit.create(TranslationInterface.class);
        TranslationProxy(1);
        TranslationSync();

    }

    public static TranslationProxy getInstance() {
        return instance;
    }

    // builds the Wikipedia client; the argument is not used
    public void TranslationProxy(int ignored) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(WIKI_API_BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build());
        mRetrofitWK = builder.build();
        mRestApiWk = mRetrofitWK.create(TranslationInterface.class);
    }

    public void TranslationSync() {
        // building the Http client, printing each response
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new CustomInterceptor());
        // building the Retrofit instance
        Retrofit.Builder builderSync = new Retrofit.Builder()
                .baseUrl(SYNC_API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build());
        mRetrofitSync = builderSync.build();
        mRestApiSync = mRetrofitSync.create(TranslationInterface.class);
    }

    public TranslationInterface getRequestApi() {
        return mRestApi;
    }

    public TranslationInterface getRequestApiSync() {
        return mRestApiSync;
    }

    public TranslationInterface getRequestApiWK() {
        return mRestApiWk;
    }

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Sends json as a UTF-8 body to SYNC_API_BASE_URL with url appended verbatim, so url
     * "v3/translate/text" gives the sync path above and a leading slash gives a double slash. The
     * call blocks the calling thread until the reply arrives. A non-2xx status closes the response
     * and throws an IOException naming it; otherwise the whole body is read into a String, which
     * also closes it.
     */
    public String post(String url, String json) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder().build();
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(SYNC_API_BASE_URL+url)
                .post(body)
                .build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        return response.body().string();
    }

    public static class CustomInterceptor implements Interceptor {
        private CustomInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            // peekBody copies at most 1024 * 1024 = 1,048,576 bytes without consuming the body, so
            // the converter downstream still reads all of it; longer bodies appear cut off in the
            // log.
            UmeLogger.i("CustomInterceptor response=%s", response.peekBody(1024 * 1024).string());
            return response;
        }
    }

}
