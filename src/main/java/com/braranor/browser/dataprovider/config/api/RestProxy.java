/*
 * Builds one Retrofit client for the configuration server when the class loads, and exposes its
 * RestInterface proxy. The constructor adds a logging interceptor to an OkHttp client, then hands
 * that client to a Retrofit builder with the fixed base URL and a Gson converter. It then creates
 * the proxy that getRequestApi returns.
 */
package com.braranor.browser.dataprovider.config.api;

import com.braranor.commontools.logger.UmeLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestProxy {

    /**
     * Created eagerly during class initialization, so getInstance finds the client already built;
     * the constructor is public, so any extra instance builds its own client.
     */
    public static RestProxy instance = new RestProxy();
    public final String API_BASE_URL = "https://api.config.example/";

    public Retrofit mRetrofit;
    public RestInterface mRestApi;

    public RestProxy() {
        // add logging
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // building the Http client
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        // building the Retrofit instance
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build());

        mRetrofit = builder.build();
        mRestApi = mRetrofit.create(RestInterface.class);
    }

    public static RestProxy getInstance() {
        return instance;
    }

    public RestInterface getRequestApi() {
        return mRestApi;
    }

    public static class CustomInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            UmeLogger.i("CustomInterceptor response=%s", response.peekBody(1024 * 1024).string());
            return response;
        }
    }
}
