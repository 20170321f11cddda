/*
 * Fetches a publisher's JSON configuration over HTTP, caches the raw response body through
 * ConfigStorage, and loads one nested object from it into the configuration field for lookups.
 * Construction starts a fetch; when it succeeds, the cached body is loaded and flags are pushed
 * into the exception handler and event reporter. A lookup takes a non-empty value from the
 * placement's object, then the key in the shared placementDefault object, then the caller's
 * default. setValue changes only the in-memory object, and a fetch only rewrites the cache, so
 * memory shows a new fetch only after loadConfig reads it.
 */
package app.config.model;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.config.ContextHolder;
import events.dispatch.EventReporter;
import d.p.a.util.ConfigStorage;
import d.p.a.util.Logger;

import com.cyratra.android.global_components.gueh.GlobalUncaughtExceptionHandler;
import com.cyratra.android.global_components.network.NetworkManager;
import com.cyratra.android.utils.SdkDetailsHelper;
import com.cyratra.lightnetwork.protocols.http.HttpError;
import com.cyratra.lightnetwork.protocols.http.HttpManager;
import com.cyratra.lightnetwork.protocols.http.HttpResponse;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager2 {

    // Members

    public Context context;
    /**
     * The parsed inner config object. It stays null until loadConfig finds a cached body holding
     * that nested object, or until setValue creates an empty one.
     */
    public JSONObject configuration;

    /**
     * Supplies the HttpManager that each fetch uses.
     */
    public NetworkManager networkManager;


    // Constructor

    public ConfigManager2(NetworkManager networkManager, GlobalUncaughtExceptionHandler gueh, EventReporter eventReporter) {
        // Captures the context ContextHolder holds at this moment, and every ConfigStorage call
        // here uses it. A context set on the holder later never reaches this instance.
        this.context = ContextHolder.getInstance().getContext();
        this.networkManager = networkManager;

        // If no publisher is stored yet, fetchConfig returns at once and neither callback runs, so
        // this constructor applies no settings.
        this.fetchConfig(new ConfigResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // The result is ignored. The call loads the body just saved only while
                // configuration is still null; an object already in memory is kept.
                isConfigLoaded();
                applySettings(gueh, eventReporter);
            }

            @Override
            public void onError(ConfigError error) {
                Logger.warn("ConfigManager", "TaboolaImpl | internalGlobalInit | TaboolaConfigResponse error: " + error);
            }
        });
    }


    // Public Methods

    public boolean isConfigLoaded() {
        // Reads the cache only when nothing is in memory yet, and returns true when an object is
        // present afterwards.
        return this.loadConfig(false);
    }

    public void setPublisher(String newPublisher) {
        String currentPublisher = ConfigStorage.getConfigurationPublisher(context);

        if (TextUtils.isEmpty(currentPublisher)) {
            currentPublisher = "";
        }

        // Only a non-empty publisher that differs from the stored one is saved and starts a
        // refetch. That refetch has no callback, so the new body reaches the cache but not
        // configuration.
        if (!TextUtils.isEmpty(newPublisher) &&
            !newPublisher.equals(currentPublisher)) {
            ConfigStorage.setConfigurationPublisher(context, newPublisher);
            this.fetchConfig();
        }

    }

    @Nullable
    public String getConfigurationAsJsonString() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.toString();
        }
        catch (Exception ex) {
            String logMsg = "getConfigurationAsJsonString | " + ex.getMessage();
            Logger.warn("ConfigManager", logMsg);
        }

        // Reached only when toString throws. The caller then gets an empty string, unlike the null
        // returned when nothing is loaded.
        return "";
    }

    public void setValue(String configKey, String value) {
        setValue(null, configKey, value);
    }

    public void setValue(String placementName, String configKey, boolean value) {
        setValue(placementName, configKey, String.valueOf(value));
    }

    /**
     * Stores the value as a string in the placement's object, creating that object and
     * configuration as needed. A null or empty placement name writes to the placementUnknown
     * object instead. JSON errors are caught, and the write is dropped.
     */
    public void setValue(String placementName, String configKey, String value) {
        try {

            if (configuration == null) {
                configuration = new JSONObject();
            }

            // Handle placement name
            if (!TextUtils.isEmpty(placementName)) {
                JSONObject placementConfig = configuration.optJSONObject(placementName);
                if (placementConfig == null) {
                    placementConfig = new JSONObject();
                }

                // put replaces any existing value for the key. The object is put back afterwards
                // so that a newly created one gets attached.
                placementConfig.put(configKey, value);
                configuration.put(placementName, placementConfig);
            }
            else {
                // Config without a placement name
                JSONObject config = configuration.optJSONObject("placementUnknown");

                if (config == null) {
                    config = new JSONObject();
                }

                config.put(configKey, value);
                configuration.put("placementUnknown", config);
            }


        }
        catch (Exception ex) {
            String logMsg = "set | Error: " + ex.getMessage();
        }
    }

    public String getValue(String configKey, String defaultValue) {
        return getConfigValue(null, configKey, defaultValue);
    }

    public boolean getBoolean(String configKey, boolean defaultValue) {
        return getBoolean(null, configKey, defaultValue);
    }

    public boolean getBoolean(String placementName, String configKey, boolean defaultValue) {
        String configValue = getConfigValue(placementName, configKey, String.valueOf(defaultValue));
        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other stored
        // text reads as false, not as defaultValue.
        return Boolean.parseBoolean(configValue);
    }

    /**
     * The configured value of the key when there is one, else the caller's value.
     */
    public int overrideInt(String configKey, int value) {
        return getInt(configKey, value);
    }

    public boolean overrideBoolean(String configKey, boolean value) {
        return getBoolean(configKey, value);
    }

    public int getInt(String configKey, int defaultValue) {
        String configValue = getConfigValue(null, configKey, String.valueOf(defaultValue));
        // A stored value that is not a decimal int makes Integer.valueOf throw
        // NumberFormatException to the caller: "20" gives 20, but "20.5" throws.
        return Integer.valueOf(configValue);
    }

    public void applySettings(GlobalUncaughtExceptionHandler gueh, EventReporter eventReporter) {
        // GUEH
        if (gueh != null) {
            // Passes the setGUEH flag, which is true when the key is absent, to the handler.
            gueh.a(getBoolean("setGUEH", true));
        } else {
            Logger.warn("ConfigManager", "Trying to setup GUEH but it's null.");
        }
        // Events Manager
        if (eventReporter != null) {
            eventReporter.setEnabled(getBoolean("eventsManagerEnable", true));
            // The current queue size is the fallback, so a missing key leaves it as it is; for
            // example, a size of 100 with no key stays 100.
            eventReporter.setMaxQueueSize(getInt("eventsManagerMaxQueue", eventReporter.getMaxQueueSize()));
        } else {
            Logger.warn("ConfigManager", "Trying to setup EventsManager, but it's null.");
        }
    }

    /**
     * Example: placement "p" holds key k as "" and placementDefault holds k as "5". The empty
     * placement value falls through, so the method returns "5".
     */
    public String getConfigValue(String placementName, String configKey, String defaultValue) {
        String value = defaultValue;

        try {
            if (configuration == null) {
                return defaultValue;
            }

            JSONObject configObj = null;

            // Is there any placement specific config?
            if (placementName != null) {
                configObj = configuration.optJSONObject(placementName);
            }

            // Scan specific placement config
            if (configObj != null) {
                // The null fallback lets both an absent key and an empty string fall through to
                // the default placement.
                String placementValue = configObj.optString(configKey, null);
                if (!TextUtils.isEmpty(placementValue)) {
                    return placementValue;
                }
            }

            // Get default placement config
            configObj = configuration.optJSONObject("placementDefault");
            if (configObj != null) {
                // optString uses defaultValue only when the key is missing. A key that is present
                // with an empty string returns the empty string here.
                value = configObj.optString(configKey, defaultValue);
            }
        }
        catch (Exception ex) {
            String logMsg = "getConfigValue | error: " + ex.getMessage();
        }

        return value;
    }

    public final boolean loadConfig(boolean forceLoad) {
        // forceLoad rereads the cache even when an object is already in memory; without it, a
        // loaded object is kept as it is.
        if (forceLoad || configuration == null) {

            String savedConfig = ConfigStorage.getConfiguration(context);
            if (TextUtils.isEmpty(savedConfig)) {
                Logger.warn("ConfigManager", "Cached configuration is empty");
                // An empty cache reports false and leaves any existing configuration untouched,
                // even when forceLoad is set.
                return false;
            }
            // A body that is not JSON, or that lacks the nested object, sets configuration to
            // null.
            configuration = parseJson(savedConfig);
        }
        return configuration != null;
    }

    public final void fetchConfig() {
        fetchConfig(null);
    }

    public final void fetchConfig(final ConfigResponseCallback listener) {
        // With no stored publisher, no request is sent, and the listener is never called.
        String publisher = ConfigStorage.getConfigurationPublisher(context);
        if (TextUtils.isEmpty(publisher)) {
            Logger.debug("ConfigManager", "getConfigFromRemote | publisher is N/A. Will not fetch configuration.");
            return;
        }

        String logMsg = "getConfigFromRemote | publisher = " + publisher;

        HttpManager httpManager = networkManager.getHttpManager();
        String userId = ConfigStorage.getConfigurationUniqueId(context);

        // The first fetch creates a random UUID and persists it, so later fetches send the same
        // id.
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString();
            ConfigStorage.setConfigurationUniqueId(context, userId);
        }


        String url;
        try {
            // A failure while building the URL reaches the listener as a ConfigError, and no
            // request is sent.
            url = buildConfigUrl(publisher, userId);
        }
        catch (Exception ex) {
            if (listener != null) {
                listener.onError(new ConfigError(ex.getMessage()));
            }
            return;
        }

        Logger.debug("ConfigManager","getConfigFromRemote: " + url);
        httpManager.get(url, new HttpManager.NetworkResponse() {
            @Override
            public void onError(HttpError error) {
                if (listener != null) {
                    listener.onError(new ConfigError(error.mMessage));
                }
            }

            @Override
            public void onResponse(HttpResponse response) {
                String errorMsg;
                try {
                    // Parsed only to check the syntax. The object is thrown away, and the raw body
                    // is what gets cached.
                    new JSONObject(response.mMessage);
                }
                catch (JSONException e) {
                    errorMsg = e.getMessage();
                    // Invalid JSON sends an empty string to saveConfig in place of the bad body
                    // before the error is reported.
                    saveConfig("");
                    if (listener != null) {
                        listener.onError(new ConfigError(errorMsg));
                    }
                    return;
                }

                saveConfig(response.mMessage);

                if (listener != null) {
                    listener.onSuccess(response);
                }
            }
        });
    }

    @Nullable
    public final JSONObject parseJson(String jsonDataAsStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonDataAsStr);
            // optJSONObject gives null when the fixed top-level key is absent or is not an object,
            // so a valid body without it still yields null.
            return jsonObj.optJSONObject("taboolaConfig");
        }
        catch (JSONException ex) {
            String logMsg = "parseJson | JSONException: " + ex.getMessage();
        }
        catch (NullPointerException ex) {
            String logMsg = "parseJson | NullPointerException: " + ex.getMessage();
        }
        catch (Exception ex) {
            String logMsg = "parseJson | error: " + ex.getMessage();
        }

        return null;
    }

    public final void saveConfig(String configuration) {
        Logger.debug("ConfigManager", configuration);
        ConfigStorage.setConfiguration(context, configuration);
    }

    /**
     * Any failure, including an empty publisher or an error from the app-version lookup, comes out
     * as one exception with the same generic message.
     */
    public final String buildConfigUrl(String publisher, String userId) throws Exception {
        try {
            if (TextUtils.isEmpty(publisher)) {
                throw new Exception("Unable to create configuration URL");
            }

            // The user id is sent in the form produced by toTciPlacement. The app version, the
            // fixed SDK version and the OS release are URI-encoded.
            return String.format(
                "https://cdn.cyratra.com/mobile-config/%s/confV1_0/taboolaConfig.json?ui=%s&appv=%s&sdkv=%s&osv=%s",
                    publisher, toTciPlacement(userId), Uri.encode(SdkDetailsHelper.getAppVersion(context)),
                    Uri.encode("2.9.1"), Uri.encode(Build.VERSION.RELEASE));
        }
        catch (Exception ex) {
            throw new Exception("Unable to create configuration URL");
        }
    }

    public final String toTciPlacement(String acid) {
        if (TextUtils.isEmpty(acid)) {
            return "";
        }

        // Replaces the first three characters with "tci": "abcdef" becomes "tcidef", "abc" becomes
        // "tci", and "ab" is returned unchanged.
        return (acid.length() >= 3) ? "tci" + acid.substring(3) : acid;
    }
}
