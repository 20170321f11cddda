/*
 * Loads the SDK+ configuration and the languages configuration from the remote config service,
 * caches each in a private SharedPreferences file, and decides whether this install reports
 * samples. A fetch first resolves the advertising id and builds the query parameters with it or
 * without it. It then sends both requests at once, and ConfigLoader joins the two replies into one
 * success or the first failure. Each config is kept in two preference slots, a current one and a
 * new one, and getCachedConfigs reads the new slots back only while they are unexpired and at
 * config version 2.0.0 or later. The ConfigStorage keeps a current and a previous SDK config so
 * that updateSamplingState can compare report frequencies.
 */
package com.cyratra.android.plus.core;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.cyratra.android.global_components.advertisingid.AdvertisingIdInfo;
import com.cyratra.android.monitor.ConfigHelper;
import com.cyratra.android.plus.common.LocalizationStrings;

import d.p.a.util.Logger;
import app.sdk.core.EventParams;
import app.util.network.ConfigApiFactory;
import app.util.network.ConfigCallback;
import app.sdk.core.network.api.ConfigService;
import app.plus.bridge.ConfigStorage;
import app.plus.bridge.SdkPlusConfigValidator;

import java.util.Map;
import java.util.Random;

/**
 * Instance methods share the context, store and Gson set in the constructor, while the static
 * helpers take every dependency as an argument so that ConfigLoader can call them without an
 * instance.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ConfigManager {

    public static final String TAG = "ConfigManager";

    /**
     * Used for every SharedPreferences read and write and for advertising id lookups.
     */
    @NonNull
    public final Context context;

    @NonNull
    public final ConfigService configApiClient;

    /**
     * Plain Gson used for the new-slot writes and for all cache reads; setCurrentSdkConfig builds
     * its own Gson with a LocalizationStrings adapter.
     */
    @NonNull
    public final Gson gson;

    /**
     * Supplies the publisher name and the query parameters, and receives the sampling decision
     * through setShouldReport.
     */
    @NonNull
    public final EventParams settings;

    /**
     * Holds the current and previous SDK configs that updateSamplingState compares;
     * setNewSdkConfig shifts current into previous before storing a new one.
     */
    @NonNull
    public final ConfigStorage sdkConfigStore;

    @NonNull
    public final AdvertisingIdInfo advertisingIdInfo;

    public ConfigManager(@NonNull final Context context,
                         @NonNull EventParams settings,
                         @NonNull final ConfigApiFactory configApiFactory,
                         @NonNull final AdvertisingIdInfo advertisingIdInfo,
                         @NonNull final ConfigStorage sdkConfigStore) {
        this.context = context;
        this.settings = settings;
        this.sdkConfigStore = sdkConfigStore;
        // The service client is taken from the factory once and reused for every request this
        // instance makes.
        this.configApiClient = configApiFactory.getHandler();
        this.advertisingIdInfo = advertisingIdInfo;

        this.gson = new Gson();
        configApiClient.getGson();
    }

    /**
     * Receives either both parsed configs or a single failure for one fetch.
     */
    public interface ConfigsListener {

        void onConfigsLoaded(SdkPlusConfig sdkConfig, LanguagesConfig langConfig);

        void onConfigsFailed(Throwable t);
    }

    /**
     * Result of updateConfigsAsync, which follows only the SDK config request.
     */
    public interface UpdateListener {

        void onUpdateSucceeded();

        void onUpdateFailed(Throwable t);
    }

    /**
     * Reports which way advertising id resolution went; an empty id is routed to
     * onNoAdvertisingId.
     */
    public interface AdvertisingIdListener {
        void onNoAdvertisingId();

        void onAdvertisingId(@NonNull String advertisingId);
    }

    /**
     * Joins the two parallel requests of one load call into a single listener result. Both success
     * callbacks run under configLock, so the check for both configs sees both assignments.
     * finished and the stored configs are never reset, which is why fetchConfigs creates a new
     * loader for each fetch.
     */
    public static class ConfigLoader {

        public final Object configLock = new Object();
        public final Object errorLock = new Object();

        /**
         * Set only by notifyFailure; once true, neither a later failure nor a late success reaches
         * the callback.
         */
        public boolean finished = false;

        public ConfigsListener callback;

        public SdkPlusConfig sdkConfig;
        public LanguagesConfig languagesConfig;

        public void load(@NonNull final EventParams settings,
                         @NonNull final ConfigService configApiClient,
                         Context context,
                         String timeZoneId,
                         String publisherId,
                         @NonNull final AdvertisingIdInfo advertisingIdInfo,
                         ConfigsListener callback) {
            // Stored before the requests go out because any reply, even one that arrives at once,
            // reads this field.
            this.callback = callback;

            requestConfigs(
                    settings,
                    configApiClient,
                    context,
                    timeZoneId,
                    publisherId,
                    advertisingIdInfo,
                    new ConfigCallback<SdkPlusConfig>() {
                        @Override
                        public void onSuccess(SdkPlusConfig data, String raw) {
                            synchronized (configLock) {
                                // Assigned before validation, so an invalid config can still sit
                                // in the field; delivery is then blocked because notifyFailure has
                                // set finished.
                                sdkConfig = data;

                                if (sdkConfig == null || sdkConfig.getCoreConfig() == null) {
                                    notifyFailure(new Throwable("Failed to parse config"));
                                    return;
                                }

                                Gson gson = new Gson();
                                SdkPlusConfigValidator sdkPlusConfigValidator = new SdkPlusConfigValidator();

                                // Validation works on JSON text: the parsed object is serialized
                                // back with a plain Gson and the string is checked.
                                if (!sdkPlusConfigValidator.validateString(gson.toJson(sdkConfig))) {
                                    notifyFailure(new Throwable("Sdk plus config is invalid"));
                                    return;
                                }

                                deliverResultsIfReady();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            notifyFailure(t);
                        }
                    },
                    new ConfigCallback<LanguagesConfig>() {
                        @Override
                        public void onSuccess(LanguagesConfig data, String raw) {
                            synchronized (configLock) {
                                languagesConfig = data;

                                // A languages config without a languages list counts as a parse
                                // failure.
                                if (languagesConfig == null || languagesConfig.getLanguages() == null) {
                                    notifyFailure(new Throwable("Failed to parse languages config"));
                                    return;
                                }
                                deliverResultsIfReady();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            notifyFailure(t);
                        }
                    }
            );
        }

        /**
         * Fires the callback when the second of the two replies lands. Example: languages arrive
         * first while sdkConfig is still null, so nothing happens; when the SDK config arrives,
         * both are set and onConfigsLoaded runs. Callers hold configLock, and this method does not
         * set finished.
         */
        public void deliverResultsIfReady() {
            boolean hasAllConfigs = !finished && sdkConfig != null &&
                    languagesConfig != null;

            if (hasAllConfigs) {
                callback.onConfigsLoaded(sdkConfig, languagesConfig);
            }
        }

        public void notifyFailure(Throwable t) {
            // The first failure wins: the flag is tested and set under errorLock, and the callback
            // runs after the lock is released.
            synchronized (errorLock) {
                if (finished) return;
                finished = true;
            }
            callback.onConfigsFailed(t);
        }
    }

    /**
     * Passes every argument through unchanged to fetchRemoteConfigs.
     */
    public static void requestConfigs(@NonNull final EventParams settings,
                                      @NonNull final ConfigService configApiClient,
                                      Context context,
                                      String timeZoneId,
                                      String publisherId,
                                      @NonNull final AdvertisingIdInfo advertisingIdInfo,
                                      ConfigCallback<SdkPlusConfig> sdkConfigJsonCallBack,
                                      ConfigCallback<LanguagesConfig> languagesJsonCallBack) {
        fetchRemoteConfigs(settings,
                configApiClient,
                context,
                timeZoneId,
                publisherId,
                advertisingIdInfo,
                sdkConfigJsonCallBack,
                languagesJsonCallBack);
    }

    // Resolves the advertising id and requests the sdk+ config and the languages config with the resulting query parameters
    public static void fetchRemoteConfigs(
            @NonNull final EventParams settings,
            @NonNull final ConfigService configApiClient,
            final Context context,
            final String timeZoneId,
            final String publisherId,
            @NonNull final AdvertisingIdInfo advertisingIdInfo,
            final ConfigCallback<SdkPlusConfig> sdkCallback,
            final ConfigCallback<LanguagesConfig> languagesCallback) {
        resolveAdvertisingId(context, advertisingIdInfo, new AdvertisingIdListener() {
            @Override
            public void onAdvertisingId(@NonNull String advertisingId) {
                // With an id the parameters include it; otherwise the overload without an id is
                // used.
                final Map<String, String> queryParams = ConfigHelper.getConfigQueryParameters(settings, context, advertisingId);
                requestWithParameters(queryParams);
            }

            @Override
            public void onNoAdvertisingId() {
                final Map<String, String> queryParams = ConfigHelper.getConfigQueryParameters(settings, context);
                requestWithParameters(queryParams);
            }

            // Both requests go out back to back with the same parameters and time zone id, and
            // their replies arrive independently, in either order.
            public final void requestWithParameters(Map<String, String> queryParams) {
                configApiClient.getConfigId(timeZoneId,
                        publisherId,
                        queryParams,
                        sdkCallback);

                configApiClient.getLanguagesConfig
                        (timeZoneId,
                                queryParams,
                                languagesCallback);
            }
        });
    }

    /*Fetches both configs from remote, caches them and reports the result to the listener*/
    public void fetchConfigs(@NonNull final String timeZoneId,
                             @NonNull final String publisherId,
                             @NonNull final ConfigsListener listener) {
        new ConfigLoader().load(settings, configApiClient, context, timeZoneId,
                publisherId, advertisingIdInfo, new ConfigsListener() {
                    @Override
                    public void onConfigsLoaded(SdkPlusConfig sdkConfig, LanguagesConfig langConfig) {
                        // Both containers are stamped with the current time, and their expiry is
                        // measured from this moment.
                        CachedSdkConfigContainer newSdkConfigContainer = new CachedSdkConfigContainer(System.currentTimeMillis(), sdkConfig);
                        CachedLanguagesConfigContainer newLanguagesContainer = new CachedLanguagesConfigContainer(System.currentTimeMillis(), langConfig);

                        // Both slots of both configs are written before the version check, so a
                        // config below 2.0.0 is still cached; getCachedConfigs repeats the check
                        // when reading back. setNewSdkConfig also moves the store's current config
                        // to previous and re-evaluates sampling.
                        setCurrentSdkConfig(context, newSdkConfigContainer);
                        setNewSdkConfig(context, newSdkConfigContainer);
                        setCurrentLanguagesConfig(context, newLanguagesContainer);
                        setNewLanguagesConfig(context, newLanguagesContainer);

                        //sdk+ will use configs only if they comply with the minimal supported config version
                        if (isVersionSupported("2.0.0", newSdkConfigContainer.getSdkPlusConfig().getCoreConfig().getConfigVersion())) {
                            listener.onConfigsLoaded(sdkConfig, langConfig);
                        } else {
                            // For example, a server version of 1.9.3 is lower at the major part
                            // and ends here, while 2.0.0-4 passes.
                            Throwable throwable = new Throwable("minimal config version supported by sdk+ is higher than currently available on the server");
                            listener.onConfigsFailed(throwable);
                        }
                    }

                    @Override
                    public void onConfigsFailed(Throwable t) {
                        listener.onConfigsFailed(t);
                    }
                });
    }

    /*
    Get config refresh request and save to config for future use
     */
    public void refreshConfigs() {
        // Fire-and-forget: with no listener, success and failure go unreported.
        updateConfigsAsync(null);
    }

    /*
    Get config refresh request and save to config for future use
     */
    public void updateConfigsAsync(@Nullable final UpdateListener listener) {
        // Here the stored publisher name is passed as the timeZoneId argument and the stored
        // config id as publisherId, as in the initial fetch.
        String apiKey = settings.getPublisher();
        // The publisher comes from settings and the config id from the store; if either is
        // missing, the update is refused before any request.
        String configId = sdkConfigStore.getConfigId();
        if (apiKey == null || configId == null) {
            if (listener != null) {
                listener.onUpdateFailed(new IllegalStateException("triggerAsyncConfigsUpdate: can't update config: missing credentials"));
            }
            return;
        }

        final ConfigCallback<SdkPlusConfig> sdkPlusConfigCallBack = new ConfigCallback<SdkPlusConfig>() {

            @Override
            public void onSuccess(SdkPlusConfig data, String raw) {
                // Only the new slot is written here, and the data is neither validated nor
                // version-checked; the current slot changes when getCachedConfigs promotes it.
                CachedSdkConfigContainer newSdkConfigContainer = new CachedSdkConfigContainer(System.currentTimeMillis(), data);
                setNewSdkConfig(context, newSdkConfigContainer);
                if (listener != null) {
                    // Success is reported as soon as the SDK config is stored, whatever happens to
                    // the languages request.
                    listener.onUpdateSucceeded();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (listener != null) {
                    listener.onUpdateFailed(t);
                }
            }
        };

        final ConfigCallback<LanguagesConfig> languagesConfigCallback = new ConfigCallback<LanguagesConfig>() {

            @Override
            public void onSuccess(LanguagesConfig data, String raw) {
                // Like the SDK path, only the new languages slot is refreshed, and errors on this
                // request are not reported to the listener.
                CachedLanguagesConfigContainer newLanguagesConfigContainer = new CachedLanguagesConfigContainer(System.currentTimeMillis(), data);
                setNewLanguagesConfig(context, newLanguagesConfigContainer);
            }

            @Override
            public void onError(Throwable t) {
            }
        };

        ConfigManager.fetchRemoteConfigs(settings,
                configApiClient,
                this.context,
                apiKey,
                configId,
                this.advertisingIdInfo,
                sdkPlusConfigCallBack,
                languagesConfigCallback);
    }

    /**
     * Order matters: the current JSON is copied to previous before the new config becomes current,
     * so that updateSamplingState compares the old and new report frequencies. A null container
     * clears the store's current config without touching preferences or sampling. If any step
     * throws, it is logged and the remaining steps are skipped.
     */
    public void setNewSdkConfig(Context context, CachedSdkConfigContainer configContainer) {
        if (configContainer != null) {
            try {
                //Move current sdk config to previous config
                sdkConfigStore.setPreviousConfigJson(sdkConfigStore.getCurrentConfigJson());

                //Add new current config:
                sdkConfigStore.setCurrentConfig(configContainer.getSdkPlusConfig());
                // The whole container, timestamp included, is stored so that expiry can be checked
                // after a restart.
                final String configJson = gson.toJson(configContainer);
                context.getSharedPreferences("com.cyratra.android.reader.SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE)
                        .edit()
                        .putString("NEW_SDK_CONFIG_JSON_v1_2", configJson)
                        .apply();

                //decide whether to report according to current sdk config
                updateSamplingState();

            } catch (Throwable t) {
                Logger.logException(TAG, "setNewSdkConfig: error " + t, t);
            }
        } else {
            sdkConfigStore.setCurrentConfig(null);
        }
    }

    /**
     * Serializes with a Gson that has the LocalizationStrings adapter registered. If serialization
     * throws or yields an empty string, the earlier value under this key stays in place.
     */
    public void setCurrentSdkConfig(Context context, CachedSdkConfigContainer configContainer) {
        String configJson = null;
        try {
            Gson gsonFactory = new GsonBuilder()
                    .registerTypeAdapter(LocalizationStrings.class, new LocalizationStrings.LocalizationStringsJsonAdapter())
                    .create();

            configJson = gsonFactory.toJson(configContainer);
        } catch (Throwable t) {
            Logger.logException(TAG, "setCurrentSdkConfig: error " + t, t);
        }

        if (!TextUtils.isEmpty(configJson)) {
            context.getSharedPreferences("com.cyratra.android.reader.SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE)
                    .edit()
                    .putString("CURRENT_SDK_CONFIG_JSON_v1_2", configJson)
                    .apply();
        }
    }

    /**
     * Re-rolls the sampling decision only when there is no previous config or the report frequency
     * changed; with an unchanged frequency the earlier decision in settings stays. Without a
     * current config, reporting is turned off.
     */
    public void updateSamplingState() {
        final SdkPlusConfig prevSdkConfig = sdkConfigStore.getPreviousConfig();
        final SdkPlusConfig currentSdkConfig = sdkConfigStore.getCurrentConfig();
        if (currentSdkConfig == null) {
            settings.setShouldReport(false);
            return;
        }

        final float currentSamplePercentage = currentSdkConfig.getCoreConfig().getKustoReportFrequency();
        // The float comparison is exact: 0.1 against 0.1 keeps the old decision, while 0.1 against
        // 0.2 re-rolls.
        if (prevSdkConfig == null ||
                prevSdkConfig.getCoreConfig().getKustoReportFrequency() != currentSamplePercentage) {
            final boolean shouldReport = isSampled(currentSamplePercentage);
            settings.setShouldReport(shouldReport);
        }
    }

    /**
     * Draws an integer from 0 to 99 and compares it with the fraction scaled to a percentage. For
     * 0.1 the threshold is 10, for 0 only a draw of 0 passes, and for 1 every draw passes.
     */
    public static boolean isSampled(float samplePercentage) {
        Random random = new Random();
        int rand = random.nextInt(100);
        return (rand <= samplePercentage * 100);
    }

    /**
     * If serialization throws, null is put, which SharedPreferences treats as removing the key. A
     * null container writes nothing.
     */
    public void setNewLanguagesConfig(@NonNull Context context, CachedLanguagesConfigContainer langConfigContainer) {
        String langConfigJson;
        if (langConfigContainer != null) {
            try {
                langConfigJson = gson.toJson(langConfigContainer);
            } catch (Throwable t) {
                Logger.logException(TAG, "setCurrentLanguagesConfig: error " + t, t);
                langConfigJson = null;
            }
            context.getSharedPreferences("com.cyratra.android.reader.SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE)
                    .edit()
                    .putString("NEW_LANGUAGES_CONFIG_JSON", langConfigJson)
                    .apply();
        }
    }

    /**
     * Same as setNewLanguagesConfig, but it writes the current slot.
     */
    public void setCurrentLanguagesConfig(@NonNull Context context, CachedLanguagesConfigContainer langConfigContainer) {
        String langConfigJson;
        if (langConfigContainer != null) {
            try {
                langConfigJson = gson.toJson(langConfigContainer);
            } catch (Throwable t) {
                Logger.logException(TAG, "setCurrentLanguagesConfig: error " + t, t);
                langConfigJson = null;
            }
            context.getSharedPreferences("com.cyratra.android.reader.SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE)
                    .edit()
                    .putString("CURRENT_LANGUAGES_CONFIG_JSON", langConfigJson)
                    .apply();
        }
    }

    /**
     * Returns null when the key is absent, because Gson parses a null string to null, or when
     * parsing throws; the exception is logged, not rethrown.
     */
    @Nullable
    public CachedSdkConfigContainer getCachedSdkConfig(@NonNull Context context, String sharedPrefString) {
        CachedSdkConfigContainer cachedSdkConfigContainer = null;
        try {
            String configContainerJson = context
                    .getSharedPreferences("com.cyratra.android.reader.SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE)
                    .getString(sharedPrefString, null);
            cachedSdkConfigContainer = gson.fromJson(configContainerJson, CachedSdkConfigContainer.class);

        } catch (Exception e) {
            Logger.logException(TAG, "getCachedSdkConfig fail [" + e.getMessage() + "]", e);
        }
        return cachedSdkConfigContainer;
    }

    @Nullable
    public CachedSdkConfigContainer getNewSdkConfig(@NonNull Context context) {
        return getCachedSdkConfig(context, "NEW_SDK_CONFIG_JSON_v1_2");
    }

    /**
     * Mirrors getCachedSdkConfig for the languages container type.
     */
    @Nullable
    public CachedLanguagesConfigContainer getCachedLanguagesConfig(@NonNull Context context, String sharedPrefString) {
        CachedLanguagesConfigContainer cachedLanguagesConfigContainer = null;
        try {
            String configContainerJson = context
                    .getSharedPreferences("com.cyratra.android.reader.SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE)
                    .getString(sharedPrefString, null);
            cachedLanguagesConfigContainer = gson.fromJson(configContainerJson, CachedLanguagesConfigContainer.class);

        } catch (Exception e) {
            Logger.logException(TAG, "getCachedLanguagesConfig fail [" + e.getMessage() + "]", e);
        }

        return cachedLanguagesConfigContainer;
    }

    @Nullable
    public CachedLanguagesConfigContainer getNewLanguagesConfig(@NonNull Context context) {
        return getCachedLanguagesConfig(context, "NEW_LANGUAGES_CONFIG_JSON");
    }

    /**
     * Reads the new slots and returns them only when both containers parsed, both are unexpired
     * and the SDK config version is at least 2.0.0. Any exception in these checks, such as a
     * missing core config or a malformed version string, makes the result null. With
     * shouldSetConfigs, an accepted pair is also copied into the current slots.
     */
    @Nullable
    public Pair<SdkPlusConfig, LanguagesConfig> getCachedConfigs(boolean shouldSetConfigs) {
        CachedSdkConfigContainer cachedSdkConfigContainer = null;
        CachedLanguagesConfigContainer cachedLanguagesConfigContainer = null;
        boolean hasCachedConfigs = false;

        SdkPlusConfig cachedSdkConfig = null;
        LanguagesConfig cachedLanguagesConfig = null;

        try {
            cachedSdkConfigContainer = getNewSdkConfig(context);
            cachedLanguagesConfigContainer = getNewLanguagesConfig(context);

            if (cachedSdkConfigContainer != null) {
                cachedSdkConfig = cachedSdkConfigContainer.getSdkPlusConfig();
            }
            if (cachedLanguagesConfigContainer != null) {
                cachedLanguagesConfig = cachedLanguagesConfigContainer.getLanguagesConfig();
            }

            // The containers need no separate null checks here, because each config is non-null
            // only if its container was.
            if (cachedSdkConfig != null &&
                    cachedLanguagesConfig != null &&
                    !cachedSdkConfigContainer.didExpire() &&
                    !cachedLanguagesConfigContainer.didExpire() &&
                    ConfigManager.isVersionSupported("2.0.0", cachedSdkConfig.getCoreConfig().getConfigVersion())) {
                hasCachedConfigs = true;
            }

        } catch (Exception e) {
            Logger.error(TAG, "getNewConfigs error when parse current config");
        }

        if (hasCachedConfigs) {
            if (shouldSetConfigs) {
                // Only an accepted pair is promoted; a rejected cache leaves the current slots as
                // they were.
                setCurrentSdkConfig(context, cachedSdkConfigContainer);
                setCurrentLanguagesConfig(context, cachedLanguagesConfigContainer);
            }
            return new Pair<>(cachedSdkConfig, cachedLanguagesConfig);
        }
        return null;
    }


    /**
     * Versions format: MAJOR.MINOR.PATCH-BUILD
     * The "-BUILD" suffix of the available version is ignored when comparing the version parts.
     *
     * @param minimalSupportedVersion The minimum supported version.
     * @param availableVersion        The version to check for support.
     * @return <code>true</code> if the available version equals the minimal one or is higher,
     * <code>false</code> if it is empty or lower.
     * @throws IllegalArgumentException if the available version is malformed.
     */
    public static boolean isVersionSupported(@NonNull String minimalSupportedVersion, @NonNull String availableVersion) {
        if (availableVersion.length() == 0) {
            return false;
        }
        // An exact match, ignoring case, returns before any parsing.
        if (availableVersion.equalsIgnoreCase(minimalSupportedVersion)) {
            return true;
        }

        int buildIndex = availableVersion.indexOf("-");//getting build number out of version
        String bLessAvailable = availableVersion.substring(0, buildIndex == -1 ? availableVersion.length() : buildIndex);//if "-" exists removing build number

        String[] minimalSplit = minimalSupportedVersion.split("\\.");//splitting major minor patch version
        String[] availableSplit = bLessAvailable.split("\\.");//splitting major minor patch version

        // Only the available version is checked for three parts. Integer.parseInt also throws
        // NumberFormatException, a subclass of IllegalArgumentException, for a non-numeric part.
        // Example: 2.0 throws here.
        if (availableSplit.length != 3) {
            throw new IllegalArgumentException("Invalid available config version");
        }

        // Parts are compared left to right, and the first difference decides. 2.1.0 against 2.0.0
        // is equal at the major part and higher at the minor part, so true; 1.9.9 is lower at the
        // major part, so false.
        for (int i = 0; i < 3; i++) {
            int minVal = Integer.parseInt(minimalSplit[i]);
            int availVal = Integer.parseInt(availableSplit[i]);

            int compVals = availVal - minVal;

            if (compVals > 0) {
                return true;
            } else if (compVals < 0) {
                return false;
            }
        }
        // Reached only when every numeric part is equal but the strings differ. For example
        // "2.0.0-7" against "2.0.0" is supported.
        return true;
    }

    /**
     * Pairs an SDK config with the time it was cached; Gson stores it in the preference slots with
     * the config under the SdkPlusConfig key.
     */
    public static class CachedSdkConfigContainer implements Parcelable {
        public static final String SDK_PLUS_CONFIG = "SdkPlusConfig";

        public final long cachingTimestamp;

        @SerializedName(SDK_PLUS_CONFIG)
        public SdkPlusConfig sdkPlusConfig;

        public CachedSdkConfigContainer(long cachingTimestamp, SdkPlusConfig sdkPlusConfig) {
            this.cachingTimestamp = cachingTimestamp;
            this.sdkPlusConfig = sdkPlusConfig;
        }

        /**
         * A missing config counts as expired. With the default cacheExpirationTimeMs of
         * 86,400,000, a config cached at time T is valid at T+86,400,000 and expired one
         * millisecond later.
         */
        private boolean didExpire() {
            if (sdkPlusConfig == null) {
                return true;
            }
            // return false if elapsed time <= cacheExpirationTimeMs
            return ((System.currentTimeMillis() - cachingTimestamp) > sdkPlusConfig.getCoreConfig().getCacheExpirationTimeMs());
        }

        public long getCachingTimestamp() {
            return cachingTimestamp;
        }

        public SdkPlusConfig getSdkPlusConfig() {
            return sdkPlusConfig;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.cachingTimestamp);
        }

        public CachedSdkConfigContainer(Parcel in) {
            this.cachingTimestamp = in.readLong();
        }

        public static final Creator<CachedSdkConfigContainer> CREATOR = new Creator<CachedSdkConfigContainer>() {
            @Override
            public CachedSdkConfigContainer createFromParcel(Parcel source) {
                return new CachedSdkConfigContainer(source);
            }

            @Override
            public CachedSdkConfigContainer[] newArray(int size) {
                return new CachedSdkConfigContainer[size];
            }
        };
    }

    /**
     * Languages counterpart of CachedSdkConfigContainer; it uses the languages config's own expiry
     * time.
     */
    public static class CachedLanguagesConfigContainer implements Parcelable {
        public static final String CACHING_TIMESTAMP = "cachingTimestamp";
        public static final String LANG_CONFIG = "languagesConfig";

        @SerializedName(CACHING_TIMESTAMP)
        public final long cachingTimestamp;

        @SerializedName(LANG_CONFIG) // LanguagesConfig
        public final LanguagesConfig languagesConfig;

        public CachedLanguagesConfigContainer(long cachingTimestamp, LanguagesConfig languagesConfig) {
            this.cachingTimestamp = cachingTimestamp;
            this.languagesConfig = languagesConfig;
        }

        /**
         * Same rule as the SDK container, measured against getConfigCacheExpirationTimeMs of the
         * languages config.
         */
        public boolean didExpire() {
            if (languagesConfig == null) {
                return true;
            }
            // return false if elapsed time <= cacheExpirationTimeMs
            return ((System.currentTimeMillis() - cachingTimestamp) > languagesConfig.getConfigCacheExpirationTimeMs());
        }

        public LanguagesConfig getLanguagesConfig() {
            return languagesConfig;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor: the timestamp first, then the config.
            dest.writeLong(this.cachingTimestamp);
            dest.writeParcelable(this.languagesConfig, flags);
        }

        public CachedLanguagesConfigContainer(Parcel in) {
            this.cachingTimestamp = in.readLong();
            this.languagesConfig = in.readParcelable(LanguagesConfig.class.getClassLoader());
        }

        public static final Creator<CachedLanguagesConfigContainer> CREATOR = new Creator<CachedLanguagesConfigContainer>() {
            @Override
            public CachedLanguagesConfigContainer createFromParcel(Parcel source) {
                return new CachedLanguagesConfigContainer(source);
            }

            @Override
            public CachedLanguagesConfigContainer[] newArray(int size) {
                return new CachedLanguagesConfigContainer[size];
            }
        };
    }

    /**
     * A non-null result from the direct lookup goes straight to the listener; null falls through
     * to the callback form. On both paths an empty id goes to onNoAdvertisingId, so the request is
     * built without one.
     */
    public static void resolveAdvertisingId(Context context, @NonNull AdvertisingIdInfo advertisingIdInfo, AdvertisingIdListener listener) {
        String advertisingId = advertisingIdInfo.a();
        if (advertisingId != null) {
            if (advertisingId.isEmpty()) {
                listener.onNoAdvertisingId();
            } else {
                listener.onAdvertisingId(advertisingId);
            }
        } else {
            // nothing cached, fetching it
            advertisingIdInfo.a(context, new AdvertisingIdInfo.AdvertisingIdCallback() {
                @Override
                public void onIdRetrieved(String id) {
                    if (id.isEmpty()) {
                        listener.onNoAdvertisingId();
                    } else {
                        listener.onAdvertisingId(id);
                    }
                }

                @Override
                public void onIdUnavailable() {
                    // An unavailable id is handled like an empty one: the configs are still
                    // requested, just without the id.
                    listener.onNoAdvertisingId();
                }
            });
        }
    }

}
