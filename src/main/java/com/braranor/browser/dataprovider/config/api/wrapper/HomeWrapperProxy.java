/*
 * Builds one Retrofit client for the wallpaper host when the class loads, and exposes its
 * HomeWrapperInterface proxy through getRequestApi. The OkHttp client carries a logging
 * interceptor. A Gson converter is registered, but the one declared call returns a ResponseBody,
 * which Retrofit hands over without Gson.
 */
package com.braranor.browser.dataprovider.config.api.wrapper;

import com.braranor.commontools.logger.UmeLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeWrapperProxy {

    public static HomeWrapperProxy instance = new HomeWrapperProxy();

    public static final String BASE_URL = "https://api.wallpaper.example/";
    public Retrofit mRetrofit;
    public HomeWrapperInterface mRestApi;

    public HomeWrapperProxy() {
        // add logging
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // building the Http client
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        // building the Retrofit instance
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build());
        mRetrofit = builder.build();
        mRestApi = mRetrofit.create(HomeWrapperInterface.class);
    }

    public static HomeWrapperProxy getInstance() {
        return instance;
    }

    public HomeWrapperInterface getRequestApi() {
        return mRestApi;
    }
    /**
     * peekBody buffers at most 1024 * 1024 bytes and returns a copy, so the caller still reads the
     * full body; a longer body shows truncated in the log.
     */
    public static class CustomInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            UmeLogger.i("CustomInterceptor response=%s", response.peekBody(1024 * 1024).string());
            return response;
        }
    }
}
