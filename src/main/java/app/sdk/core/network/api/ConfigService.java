/*
 * Contract for loading the core config and the languages config through callbacks, plus the HTTP
 * manager, monitor and config-source setup they depend on.
 */
package app.sdk.core.network.api;

import com.google.gson.Gson;
import com.cyratra.android.monitor.MonitorHelper;
import com.cyratra.android.plus.core.LanguagesConfig;
import com.cyratra.android.plus.core.SdkPlusConfig;
import com.cyratra.lightnetwork.protocols.http.HttpManager;

import app.util.network.ConfigCallback;

import java.util.Map;

public interface ConfigService {
	void getConfigId(String publicName, String configId, Map<String, String> params, ConfigCallback<SdkPlusConfig> callback);

	void setHttpManager(HttpManager httpManager);

	void setMonitorManager(MonitorHelper monitorHelper);

	/**
	 * Meant to run after setHttpManager, since ConfigHandler builds on the source created by that
	 * call.
	 */
	void initConfigSource();

	void getLanguagesConfig(String publicName, Map<String, String> params, ConfigCallback<LanguagesConfig> callback);

	Gson getGson();
}
