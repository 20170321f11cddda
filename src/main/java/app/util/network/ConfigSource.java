package app.util.network;

import com.cyratra.lightnetwork.dynamic_url.DynamicRequest;
import com.cyratra.lightnetwork.dynamic_url.annotations.GET;

import java.util.Map;

public interface ConfigSource {

    /**
     * Remote config endpoints definition
     */
    interface RemoteConfigApi {
        @GET
        DynamicRequest fetchConfig();

        @GET
        DynamicRequest fetchEvents();
    }

    RemoteConfigApi getEndpoints();

    /**
     * Both factories take the request body as a map. They differ only in keying by host and user
     * id or by publisher id.
     */
    DynamicRequest createRequest(String host, String userId, Map<String, String> body);

    DynamicRequest createRequestWithParams(String publisherId, Map<String, String> body);
}
