package browser.search.ui;

import h.x;

import java.util.concurrent.TimeUnit;

public class HttpClientHolder {

    /**
     * Created eagerly at class load; getInstance always returns this shared holder and its single
     * client.
     */
    public static HttpClientHolder instance = new HttpClientHolder();
    public x httpClient;

    public HttpClientHolder() {
        final x.b builder = new x.b();
        builder.a(2, TimeUnit.SECONDS);
        builder.b(5, TimeUnit.SECONDS);
        builder.c(5, TimeUnit.SECONDS);
        httpClient = builder.a();
    }

    public static HttpClientHolder getInstance() {
        return instance;
    }

    public x getClient() {
        return httpClient;
    }

}
