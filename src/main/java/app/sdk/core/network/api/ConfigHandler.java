/*
 * Fetches the core config and the languages config over HTTP and parses each JSON body with Gson.
 * setHttpManager must run first, because it creates both the config source and the Gson instance;
 * initConfigSource can then wrap that source's API in a MonitorConfigSource. Each fetch builds a
 * DynamicRequest, reports its URL through the inherited monitor hook and executes it. Every
 * failure, from building the request to parsing the body, goes to callback.onError rather than
 * being thrown, and a null callback simply drops the outcome.
 */
package app.sdk.core.network.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyratra.android.plus.common.LocalizationStrings;
import com.cyratra.android.plus.core.LanguagesConfig;
import com.cyratra.android.plus.core.SdkPlusConfig;
import com.cyratra.lightnetwork.dynamic_url.DynamicRequest;
import com.cyratra.lightnetwork.protocols.http.HttpError;
import com.cyratra.lightnetwork.protocols.http.HttpManager;
import com.cyratra.lightnetwork.protocols.http.HttpResponse;

import app.sdk.core.SdkComponentProvider;
import app.util.network.ConfigCallback;
import app.util.network.ConfigSource;

import d.p.a.util.Logger;

import java.net.HttpURLConnection;
import java.util.Map;

public class ConfigHandler extends MonitorAware implements ConfigService {

	private static final String TAG = "ConfigHandler";
	public HttpManager httpManager;
	public ConfigSource configSource;
	public Gson gson;

	public ConfigHandler() {
		super(TAG);
	}

	@Override
	public void initConfigSource() {
		// Takes the current source's API as the fallback. Because MonitorConfigSource returns its
		// own default from getConfigApi, calling this again wraps the original client again
		// instead of nesting wrappers.
		configSource = new MonitorConfigSource(httpManager, configSource.getConfigApi(), monitorHelper);
	}

	@Override
	public void setHttpManager(HttpManager httpManager) {
		this.httpManager = httpManager;
		// Calling this again replaces any monitor-wrapped source with a plain ConfigApiClient on
		// the new manager.
		configSource = new ConfigApiClient(httpManager);
		// Both fetch methods parse with this Gson, so LocalizationStrings values in a response go
		// through the registered adapter.
		gson = new GsonBuilder().registerTypeAdapter(LocalizationStrings.class, new LocalizationStrings.LocalizationStringsJsonAdapter()).create();
	}

	@Override
	public void getConfigId(@NonNull String publicName, @NonNull String configId, @NonNull Map<String, String> params, @Nullable final ConfigCallback<SdkPlusConfig> callback) {
		try {
			final DynamicRequest request = configSource.fetchConfig(publicName, configId, params);
			// The monitor is told the URL before any response arrives, including when the override
			// response below replaces the network call.
			sendUrlToMonitor(request.getFinalUrl());

			if (SdkComponentProvider.isDebugBuild()) {
				Logger.debug(TAG, "getConfigId " + request.getFinalUrl());
			}

			HttpManager.NetworkResponse networkResponse = new HttpManager.NetworkResponse() {
				@Override
				public void onError(HttpError error) {
					String msg = "getConfigId: error " + error;
					if (callback != null) {
						callback.onError(new Throwable(error.toString()));
					}
				}

				@Override
				public void onResponse(HttpResponse response) {
					try {
						String responseMessage = response.mMessage;
						SdkPlusConfig config = null;
						// An empty or null body, or one that Gson parses to null, leaves config
						// null, and the next check turns that into an error.
						if (!TextUtils.isEmpty(responseMessage)) {
							config = gson.fromJson(responseMessage, SdkPlusConfig.class);
						}
						if (config == null) {
							throw new Exception("Config is null");
						}
						Logger.debug(TAG, "getConfigId success " + responseMessage);
						if (callback != null) {
							// The second argument is the response's toString form, not the raw
							// body.
							callback.onSuccess(config, response.toString());
						}
					} catch (Throwable th) {
						Logger.debug(TAG, "getConfigId: error " + th.getLocalizedMessage(), th);
						if (callback != null) {
							callback.onError(new Throwable(th.getLocalizedMessage(), th));
						}
					}
				}
			};

			// When the monitor holds a non-empty override body, it is fed to the handler at once
			// on the calling thread with status 204, and the real request is never executed.
			if (monitorHelper != null && !TextUtils.isEmpty(monitorHelper.getOverrideConfigResponse())) {
				Logger.debug(TAG, "getConfigId: fake response using monitor");
				networkResponse.onResponse(new HttpResponse(HttpURLConnection.HTTP_NO_CONTENT, monitorHelper.getOverrideConfigResponse(), null));
			} else {
				request.execute(networkResponse);
			}

		} catch (Exception e) {
			String msg = "getConfigId: error " + e.getLocalizedMessage();
			if (callback != null) {
				callback.onError(new Throwable(e.getLocalizedMessage()));
			}
		}
	}


	/**
	 * Same flow as getConfigId for the localization endpoint, but with no monitor override, so the
	 * request always goes to the network. Errors are passed on with their message only, without
	 * the original cause.
	 */
	@Override
	public void getLanguagesConfig(@NonNull String publicName, @NonNull Map<String, String> params, @Nullable final ConfigCallback<LanguagesConfig> callback) {
		try {
			final DynamicRequest request = configSource.fetchLocalization(publicName, params);
			sendUrlToMonitor(request.getFinalUrl());
			if (SdkComponentProvider.isDebugBuild()) {
				Logger.debug(TAG, "getLanguagesConfig " + request.getFinalUrl());
			}

			request.execute(new HttpManager.NetworkResponse() {
				@Override
				public void onError(HttpError error) {
					String msg = "getLanguagesConfig: error " + error;
					if (callback != null) {
						callback.onError(new Throwable(error.toString()));
					}
				}

				@Override
				public void onResponse(HttpResponse response) {
					try {
						String responseMessage = response.mMessage;
						LanguagesConfig config = null;
						if (!TextUtils.isEmpty(responseMessage)) {
							config = gson.fromJson(responseMessage, LanguagesConfig.class);
						}
						if (config == null) {
							throw new Exception("LanguagesConfig is null");
						}
						Logger.debug(TAG, "getLanguagesConfig success " + responseMessage);
						if (callback != null) {
							callback.onSuccess(config, response.toString());
						}
					} catch (Throwable th) {
						String msg = "getLanguagesConfig: error " + th.getLocalizedMessage();
						if (callback != null) {
							callback.onError(new Throwable(th.getLocalizedMessage()));
						}
					}
				}
			});
		} catch (Exception e) {
			String msg = "getLanguagesConfig: error " + e.getLocalizedMessage();
			if (callback != null) {
				callback.onError(new Throwable(e.getLocalizedMessage()));
			}
		}
	}

	/**
	 * Null until setHttpManager has run.
	 */
	@Override
	public Gson getGson() {
		return gson;
	}
}
