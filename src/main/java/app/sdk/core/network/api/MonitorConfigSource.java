/*
 * Decides once, at construction, which API builds each request. Config requests go to an API on
 * the monitor's first URL and localization requests to one on its second; either falls back to the
 * default API when its URL is missing.
 */
package app.sdk.core.network.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.cyratra.android.monitor.MonitorHelper;
import com.cyratra.lightnetwork.dynamic_url.DynamicRequest;
import com.cyratra.lightnetwork.dynamic_url.NetworkExecutable;
import com.cyratra.lightnetwork.protocols.http.HttpManager;

import app.util.network.ConfigSource;

import java.util.Map;

// Uses the config URLs supplied by the monitor, falling back to the default API.
public class MonitorConfigSource implements ConfigSource {
	public final ConfigSource.RemoteConfigApi defaultApi;
	public ConfigSource.RemoteConfigApi primaryApi;
	public ConfigSource.RemoteConfigApi secondaryApi;

	public MonitorConfigSource(@NonNull HttpManager httpManager, @NonNull ConfigSource.RemoteConfigApi defaultApi, @NonNull MonitorHelper monitorHelper) {
		this.defaultApi = defaultApi;
		Pair<String, String> configUrls = monitorHelper.getConfigUrlsFromMonitor();

		// With no URL pair both APIs stay null, and the null checks in the fetch methods route
		// every request to defaultApi.
		if (configUrls != null) {
			String primaryUrl = configUrls.first;
			String secondaryUrl = configUrls.second;

			if (!TextUtils.isEmpty(primaryUrl)) {
				NetworkExecutable executable = new NetworkExecutable(httpManager, primaryUrl);
				primaryApi = executable.create(ConfigSource.RemoteConfigApi.class);
			} else {
				primaryApi = this.defaultApi;
			}

			if (!TextUtils.isEmpty(secondaryUrl)) {
				NetworkExecutable executable = new NetworkExecutable(httpManager, secondaryUrl);
				secondaryApi = executable.create(ConfigSource.RemoteConfigApi.class);
			}
		}
	}

	@Override
	public DynamicRequest fetchLocalization(@NonNull String publicName, @NonNull Map<String, String> paramsMap) {
		// The request comes from the chosen API's getLocalizationRequest, called with no
		// arguments, so publicName and paramsMap are not passed on.
		return secondaryApi == null ? defaultApi.getLocalizationRequest() : secondaryApi.getLocalizationRequest();
	}

	@Override
	public DynamicRequest fetchConfig(@NonNull String publicName, @NonNull String configId, @NonNull Map<String, String> params) {
		return primaryApi == null ? defaultApi.getConfigRequest() : primaryApi.getConfigRequest();
	}

	@Override
	public ConfigSource.RemoteConfigApi getConfigApi() {
		// Returns the fallback, not a monitor API, so when ConfigHandler.initConfigSource rebuilds
		// from this source it wraps the same default again.
		return this.defaultApi;
	}
}
