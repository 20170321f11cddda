/*
 * Serves config and localization requests from one fixed base address, using a ConfigEndpoints
 * object obtained from a NetworkExecutable bound to that base. Each fetch method only builds and
 * returns a DynamicRequest; ConfigHandler executes it and parses the response.
 */
package app.sdk.core.network.api;

import com.cyratra.lightnetwork.dynamic_url.DynamicRequest;
import com.cyratra.lightnetwork.dynamic_url.NetworkExecutable;
import com.cyratra.lightnetwork.dynamic_url.annotations.GET;
import com.cyratra.lightnetwork.dynamic_url.annotations.Path;
import com.cyratra.lightnetwork.dynamic_url.annotations.QueryMap;
import com.cyratra.lightnetwork.dynamic_url.annotations.TrackHeader;
import com.cyratra.lightnetwork.protocols.http.HttpManager;

import app.util.network.ConfigSource;

import java.util.Map;

public class ConfigApiClient implements ConfigSource {
	public final ConfigEndpoints configApi;

	public ConfigApiClient(HttpManager httpClient) {
		// Every endpoint path in ConfigEndpoints is relative to this base.
		String baseUrl = "https://cdn.cyratra.com/";
		NetworkExecutable executable = new NetworkExecutable(httpClient, baseUrl);
		configApi = executable.create(ConfigEndpoints.class);
	}

	@Override
	public DynamicRequest fetchLocalization(String publicName, Map<String, String> paramsMap) {
		return configApi.fetchLocalization(publicName, paramsMap);
	}

	@Override
	public DynamicRequest fetchConfig(String publicName, String configId, Map<String, String> params) {
		return configApi.fetchConfig(publicName, configId, params);
	}

	@Override
	public RemoteConfigApi getConfigApi() {
		// Exposes the endpoints object itself, which ConfigHandler.initConfigSource hands to
		// MonitorConfigSource as its fallback API.
		return configApi;
	}

	public interface ConfigEndpoints extends ConfigSource.RemoteConfigApi {
		@TrackHeader(group = "taboola_config", headerReadKey = "x-taboola-data")
		@GET("mobile-config/{publisher-name}/localization.json")
		DynamicRequest fetchLocalization(@Path("publisher-name") String publisherName, @QueryMap Map<String, String> paramsMap);

		@TrackHeader(group = "taboola_config", headerReadKey = "x-taboola-data")
		@GET("mobile-config/{publisher-name}/v2_0/{config-id}/config.json")
		DynamicRequest fetchConfig(@Path("publisher-name") String publisherName, @Path("config-id") String configId, @QueryMap Map<String, String> paramsMap);
	}
}
