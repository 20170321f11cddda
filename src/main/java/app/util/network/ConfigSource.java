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
        DynamicRequest getConfigRequest();

        @GET
        DynamicRequest getLocalizationRequest();
    }

    RemoteConfigApi getConfigApi();

    /**
     * Both requests take the query parameters as a map; the config one is keyed by publisher and
     * config id, the localization one by publisher only.
     */
    DynamicRequest fetchConfig(String publisherName, String configId, Map<String, String> params);

    DynamicRequest fetchLocalization(String publisherName, Map<String, String> params);
}
