/*
 * Persists SDK config state in a preference store named core_local_storage. It keeps the current
 * and previous config JSON, a config id and the last scheduled refresh interval. The object
 * getters parse the stored JSON with a Gson instance that has a LocalizationStrings adapter
 * registered, and setCurrentConfig serializes with that same instance, so both directions go
 * through the adapter.
 */
package app.plus.bridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.cyratra.android.plus.common.LocalizationStrings;
import com.cyratra.android.plus.core.SdkPlusConfig;

import app.sdk.core.PreferenceStore;
import d.p.a.util.Logger;

public class ConfigStorage extends PreferenceStore {
    public static final String CURRENT_CONFIG = "tb_current_config";
    public static final String PREVIOUS_CONFIG_KEY = "tb_previous_config";
    public static final String CONFIG_ID_KEY = "tb_config_id";
    public static final String REFRESH_INTERVAL_MS_LAST = "config_refresh_work_scheduled_interval_ms";
    /**
     * Shared by parsing and serializing, so nested LocalizationStrings values are read and written
     * by the registered adapter.
     */
    public final Gson gson;
    public static final String logTag = "m";

    public ConfigStorage(@NonNull Context context) {
        super(context, "core_local_storage");
        gson = new GsonBuilder()
                .registerTypeAdapter(LocalizationStrings.class, new LocalizationStrings.LocalizationStringsJsonAdapter())
                .create();
    }

    public void setConfigId(String configId) {
        putString(CONFIG_ID_KEY, configId);
    }

    public @Nullable String getCurrentConfigJson() {
        return getString(CURRENT_CONFIG);
    }

    /**
     * Returns null both when nothing is stored and when the stored text fails to parse; a parse
     * failure is logged, not thrown.
     */
    public @Nullable SdkPlusConfig getCurrentConfig() {
        String configStr = getString(CURRENT_CONFIG);
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        try {
            return gson.fromJson(configStr, SdkPlusConfig.class);
        } catch (JsonSyntaxException e) {
            Logger.logException(logTag, "getCurrentConfigObj fail [" + e.getMessage() + "]", e);
        }
        return null;
    }

    /**
     * Reads the value last written by setRefreshIntervalMs; the result when nothing was written
     * depends on PreferenceStore.getLong.
     */
    public long getRefreshIntervalMs() {
        return getLong(REFRESH_INTERVAL_MS_LAST);
    }

    public @Nullable String getPreviousConfigJson() {
        return getString(PREVIOUS_CONFIG_KEY);
    }

    /**
     * Follows the same rule as getCurrentConfig: missing, empty or malformed JSON yields null.
     */
    public @Nullable SdkPlusConfig getPreviousConfig() {
        String configs = getString(PREVIOUS_CONFIG_KEY);
        SdkPlusConfig config = null;
        if (configs != null && !configs.isEmpty()) {
            try {
                config = gson.fromJson(configs, SdkPlusConfig.class);
            } catch (JsonSyntaxException e) {
                Logger.logException(logTag, "getPreviousConfigObj fail [" + e.getMessage() + "]", e);
            }
        }
        return config;
    }

    public @Nullable String getConfigId() {
        return getString(CONFIG_ID_KEY);
    }

    public void setPreviousConfigJson(String json) {
        putString(PREVIOUS_CONFIG_KEY, json);
    }

    /**
     * A null config stores null under the current key instead of being serialized. If
     * serialization throws, the error is logged and putString is never reached, so the earlier
     * stored value stays in place.
     */
    public void setCurrentConfig(SdkPlusConfig config) {
        if (config == null) {
            putString(CURRENT_CONFIG, null);
            return;
        }
        try {
            putString(CURRENT_CONFIG, gson.toJson(config));
        } catch (Throwable e) {
            Logger.logException(logTag, "setCurrentConfig: error " + e, e);
        }
    }

    public void setRefreshIntervalMs(long inMs) {
        putLong(REFRESH_INTERVAL_MS_LAST, inMs);
    }
}
