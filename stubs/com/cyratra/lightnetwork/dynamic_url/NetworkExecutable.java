// Stand-in for the lightnetwork library's dynamic request builder (library not served): a
// java.lang.reflect.Proxy that turns an annotated interface method into a DynamicRequest.
package com.cyratra.lightnetwork.dynamic_url;

import com.cyratra.lightnetwork.dynamic_url.annotations.Body;
import com.cyratra.lightnetwork.dynamic_url.annotations.GET;
import com.cyratra.lightnetwork.dynamic_url.annotations.POST;
import com.cyratra.lightnetwork.dynamic_url.annotations.Path;
import com.cyratra.lightnetwork.dynamic_url.annotations.Query;
import com.cyratra.lightnetwork.dynamic_url.annotations.QueryMap;
import com.cyratra.lightnetwork.dynamic_url.annotations.TrackHeader;
import com.cyratra.lightnetwork.protocols.http.HttpManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import okhttp3.HttpUrl;

public class NetworkExecutable {

    private final HttpManager httpManager;
    private final String baseUrl;

    public NetworkExecutable(HttpManager httpManager, String baseUrl) {
        this.httpManager = httpManager;
        this.baseUrl = baseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            return buildRequest(method, args == null ? new Object[0] : args);
        });
    }

    /** The path of @GET/@POST is appended to the base URL as written, then the query is added. */
    private DynamicRequest buildRequest(Method method, Object[] args) {
        GET get = method.getAnnotation(GET.class);
        POST post = method.getAnnotation(POST.class);
        String path = get != null ? get.value() : post != null ? post.value() : "";
        String body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Path) {
                    path = path.replace("{" + ((Path) annotation).value() + "}", HttpUrl.parse("http://h/").newBuilder()
                            .addPathSegment(String.valueOf(args[i])).build().encodedPath().substring(1));
                } else if (annotation instanceof Body) {
                    body = String.valueOf(args[i]);
                }
            }
        }
        HttpUrl.Builder url = HttpUrl.parse(baseUrl + path).newBuilder();
        for (int i = 0; i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Query && args[i] != null) {
                    url.addQueryParameter(((Query) annotation).value(), String.valueOf(args[i]));
                } else if (annotation instanceof QueryMap && args[i] != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) args[i]).entrySet()) {
                        url.addQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
            }
        }
        TrackHeader track = method.getAnnotation(TrackHeader.class);
        String[] trackHeader = track == null ? null : new String[]{track.group(), track.headerReadKey()};
        if (post != null && body == null) {
            body = "{}";
        }
        return new DynamicRequest(httpManager, url.build().toString(), body, trackHeader);
    }
}
