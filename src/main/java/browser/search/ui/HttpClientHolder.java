/*
 * Holds one shared OkHttpClient, built eagerly when the class loads with a 2-second connect
 * timeout and 5-second read and write timeouts, and handed out through getInstance().getClient().
 */
package browser.search.ui;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class HttpClientHolder {

    public static HttpClientHolder instance = new HttpClientHolder();
    public OkHttpClient httpClient;

    public HttpClientHolder() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(2, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    public static HttpClientHolder getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return httpClient;
    }

}
