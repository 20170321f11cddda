/*
 * Runs the SDK+ core. The constructor builds executors, both stores, the ConfigManager and an
 * ExceptionReporter, then sets up crash blocking from cached config on a pool thread.
 * initialize(publisherInfo, ...) stores publisher data, which may first be replaced by monitor
 * values, then either applies cached configs at once or fetches them through the main executor.
 * applyConfigs is the only place where config, languages, publisher name and localization are set;
 * it also schedules the refresh job and flips initialized before onCoreReady fires. Until then
 * those getters return null, and sendEvent only logs instead of reporting.
 */
package app.plus.bridge;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.cyratra.android.PublisherInfo;
import com.cyratra.android.global_components.advertisingid.AdvertisingIdInfo;
import com.cyratra.android.global_components.eventsmanager.events.TaboolaMobileEvent;
import com.cyratra.android.monitor.MonitorHelper;
import com.cyratra.android.plus.common.LocalizationStrings;
import com.cyratra.android.plus.common.TBDeviceInfoUtil;
import com.cyratra.android.plus.core.ConfigManager;
import com.cyratra.android.plus.core.LanguagesConfig;
import com.cyratra.android.plus.core.SdkPlusConfig;
import com.cyratra.android.plus.core.kill_switch.FrequentCrashBlockConfig;
import com.cyratra.lightnetwork.State;

import app.killswitch.CrashBlocker;
import app.sdk.core.EventParams;
import app.sdk.core.SdkComponentProvider;
import app.util.network.ConfigApiFactory;

import app.taboola.bridge.SdkCore;
import d.p.a.util.Logger;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SdkPlusCore extends SdkComponentProvider {
	public static final String TAG = "a0";

	public final Gson gson;
	/**
	 * Flips to true only at the end of applyConfigs, just before onCoreReady.
	 */
	public final AtomicBoolean initialized = new AtomicBoolean(false);
	public final SdkCore sdkCore;
	public final ConfigRefreshScheduler jobScheduler;
	public final ExecutorProvider executors;
	public final EventParams localStorage;
	public final ConfigApiFactory configSource;
	public final ConfigStorage sessionStore;
	public final ExceptionReporter coreHandler;
	/**
	 * Null until applyConfigs accepts a config; initialize() and sendEvent both dereference it.
	 */
	public SdkPlusConfig config;
	public LanguagesConfig languagesConfig;
	public LocalizationStrings localizationStrings;
	/**
	 * Only created while still null, by initCrashBlocker.
	 */
	public CrashBlocker crashBlocker;
	public String publisherName;
	public final Context context;
	public final ConfigManager configManager;
	public final MonitorHelper monitorHelper;

	public SdkPlusCore(@NonNull Context context,
	                      @NonNull SdkCore sdkCore,
	                      @NonNull ConfigRefreshScheduler jobScheduler,
	                      @NonNull ConfigApiFactory configApiFactory,
	                      @NonNull MonitorHelper monitorHelper) {
		// sdkCore is assigned before configManager is built, because getAdvertisingIdInfo below
		// reads it.
		this.sdkCore = sdkCore;
		this.jobScheduler = jobScheduler;
		this.configSource = configApiFactory;
		this.context = context;
		this.monitorHelper = monitorHelper;

		executors = new ExecutorProvider();
		localStorage = new EventParams(context);
		// sessionStore must exist before coreHandler and configManager, since both receive it.
		sessionStore = new ConfigStorage(context);
		coreHandler = new ExceptionReporter(this, sessionStore);
		configManager = new ConfigManager(context,
				localStorage,
				configApiFactory,
				getAdvertisingIdInfo(),
				sessionStore);
		gson = new Gson();

		// Crash-blocker setup reads cached config on a pool thread, matching its @WorkerThread
		// mark, so construction does not wait for it. Any exception is logged and swallowed, which
		// leaves crashBlocker null.
		executors.getParallelExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					initCrashBlocker();
				} catch (Exception e) {
					Logger.debug(TAG, "error while initSdkPlusUncaughtExceptionHandler", e);
				}
			}
		});

	}

	@Override
	public Gson getGson() {
		return gson;
	}

	@Override
	public SdkPlusConfig getSdkConfig() {
		return config;
	}

	@Override
	public ExecutorProvider getThreadExecutors() {
		return executors;
	}

	@Override
	public ConfigApiFactory getKustoClient() {
		return configSource;
	}

	/**
	 * Returns the EventParams store, not the ConfigStorage kept in sessionStore.
	 */
	@Override
	public EventParams getSessionStore() {
		return localStorage;
	}

	/**
	 * Reschedules the refresh job from the current config, so applyConfigs must have run first;
	 * the interval read here is passed to scheduleRefresh unchanged.
	 */
	@Override
	public void initialize() {
		long refreshIntervalMin = config.getCoreConfig().getRefreshJobIntervalMs();
    	jobScheduler.scheduleRefresh(context, sessionStore, refreshIntervalMin);
	}

	public ExceptionReporter getCoreHandler() {
		return coreHandler;
	}

	public Boolean getOptInStatus() {
		return localStorage.getLastWidgetFeatureStateFromRemote();
	}

	public LocalizationStrings getLocalizationStrings() {
		return localizationStrings;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public MonitorHelper getMonitorHelper() {
		return monitorHelper;
	}

	public State getSdkState() {
		return sdkCore.getNetworkManager().getState();
	}

	/**
	 * Uses the cached config read with the false flag, or a default FrequentCrashBlockConfig when
	 * nothing is cached. The blocker is registered as the exception handler through the main
	 * executor, so registration happens after this method returns.
	 */
	@WorkerThread
	public final void initCrashBlocker() {
		Pair<SdkPlusConfig, LanguagesConfig> cachedConfigs = configManager.getCachedConfigs(false);
		FrequentCrashBlockConfig frequentCrashBlockConfig;
		if ((cachedConfigs != null) && (cachedConfigs.first != null)) {
			frequentCrashBlockConfig = cachedConfigs.first.getCoreConfig().getKillSwitchConfig().getFrequentCrashBlock();
		} else {
			frequentCrashBlockConfig = new FrequentCrashBlockConfig();
		}

		if (frequentCrashBlockConfig.isFrequentCrashBlockEnabled() && (crashBlocker == null)) {
			this.crashBlocker = new CrashBlocker(context, frequentCrashBlockConfig, coreHandler);
			executors.getMainExecutor().execute(new Runnable() {
				@Override
				public void run() {
					sdkCore.registerExceptionHandler(crashBlocker);
				}
			});
		}
	}

	public boolean isInitialized() {
		return initialized.get();
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public ConfigManager getConfigManager() {
		return configManager;
	}


	/**
	 * Order matters: monitor overrides are written into publisherInfo before anything is stored.
	 * The stored publisher, the config id and any later fetch therefore all use the monitor's
	 * values.
	 */
	public void initialize(@NonNull final SdkPublisherInfo publisherInfo, @NonNull PlatformHook platformHook, @NonNull CoreCallback callback) {

		if (platformHook.isEnabled(context)) {
			platformHook.initialize(context);
		}

		// check and override from monitor
		if (this.monitorHelper.shouldInitFromMonitor(context)) {
			androidx.core.util.Pair<String, String> pubNameAndConfigFromMonitor = this.monitorHelper.getInitParamsFromMonitor(publisherInfo);
			publisherInfo.setPublisherName(pubNameAndConfigFromMonitor.first);
			publisherInfo.setConfigId(pubNameAndConfigFromMonitor.second);

			// Rebuilds the config source so that fetches go to the monitor's URLs.
			if (this.monitorHelper.shouldOverrideConfigUrls()) {
				getKustoClient().getHandler().initConfigSource();
			}
		}

		localStorage.setOptionalId(publisherInfo.getOptionalId());
		localStorage.setPublisher(publisherInfo.getPublisherName());
		localStorage.setInitTimestamp(System.currentTimeMillis());
		sessionStore.setConfigId(publisherInfo.getConfigId());

		// Both parts must be cached. If either the config half or the languages half is missing,
		// both are fetched again.
		Pair<SdkPlusConfig, LanguagesConfig> cachedConfigs = configManager.getCachedConfigs(true);
		if ((cachedConfigs == null) || (cachedConfigs.first == null) || (cachedConfigs.second == null)) {
			// no cached configs yet, fetch them
			executors.getMainExecutor().execute(new Runnable() {
				@Override
				public void run() {
					loadConfigs(publisherInfo, callback);
				}
			});
		} else {
			// Cached configs make the core ready at once; the refresh runs afterwards.
			applyConfigs(cachedConfigs.first, cachedConfigs.second, callback);

			// Runs even when applyConfigs has just rejected the cached config.
			configManager.refreshConfigs();
		}
	}

	/**
	 * Success goes through applyConfigs, which may still reject the config. A fetch failure is
	 * handed to callback.onError as is, and the core's state stays untouched.
	 */
	public final void loadConfigs(@NonNull final SdkPublisherInfo publisherInfo, @NonNull final CoreCallback callback) {
		configManager.fetchConfigs(publisherInfo.getPublisherName(), publisherInfo.getConfigId(), new ConfigManager.ConfigsListener() {
			@Override
			public void onConfigsLoaded(SdkPlusConfig config, LanguagesConfig languagesConfig) {
				applyConfigs(config, languagesConfig, callback);
			}

			@Override
			public void onConfigsFailed(Throwable throwable) {
				String msg = "applyNewConfigs: failed to get configs: " + throwable.getMessage();
				callback.onError(throwable);

			}
		});
	}

	/**
	 * Validation happens before any field changes, so a rejected config keeps the previous state.
	 * The core config is serialized to JSON with Gson and that string is validated. A null config,
	 * or any exception from the validator, ends in onError with the exception wrapped as its
	 * cause.
	 */
	public final void applyConfigs(SdkPlusConfig config, LanguagesConfig languagesConfig, CoreCallback callback) {

		boolean isValid;
		try {
			KillSwitchConfigValidator killSwitchConfigValidator = new KillSwitchConfigValidator();
			isValid = killSwitchConfigValidator.validateString(gson.toJson(config.getCoreConfig()));
		} catch (Exception e) {
			Logger.error(TAG, "core init failed " + e);
			callback.onError(new Exception("error while parsing/validating config ", e));
			return;
		}

		if (!isValid) {
			callback.onError(new Exception("SDK+ Core config is invalid"));
			return;
		}

		this.config = config;
		this.languagesConfig = languagesConfig;
		this.publisherName = LocalizationResolver.getLocalizedString(localStorage, context, languagesConfig);
		this.localStorage.setConfigVariant(config.getCoreConfig().getConfigVariant());

		// Picks the localization by the device language in upper case plus the resolved country
		// code; a default locale language of "en" is passed as "EN".
		localizationStrings = LocalizationResolver.findLocalization(config.getLocalizationStrings(), Locale.getDefault().getLanguage().toUpperCase(), TBDeviceInfoUtil.resolveCountryCode(localStorage, context));

		coreHandler.reportNotificationConfigRefresh();
		long refreshIntervalMin = config.getCoreConfig().getRefreshJobIntervalMs();
		jobScheduler.scheduleRefresh(context, sessionStore, refreshIntervalMin);
		// Marked ready last, after the refresh is scheduled, so onCoreReady sees every field set.
		initialized.set(true);
		callback.onCoreReady(this);
	}

	/**
	 * The API key and publisher name come from the current config. Any exception, including the
	 * one from a null config before applyConfigs, is logged at debug level and the events are
	 * dropped.
	 */
	@Override
	public void sendEvent(TaboolaMobileEvent... events) {
		try {
			String apiKey = config.getCoreConfig().getTaboolaApiKey();
			PublisherInfo publisherInfo = new PublisherInfo(publisherName).setApiKey(apiKey);
			sdkCore.reportEvent(publisherInfo, events);
		} catch (Exception e) {
			Logger.debug(TAG, "reportMobileEvent | can't report mobile event " + e, e);
		}
	}

	@Override
	public AdvertisingIdInfo getAdvertisingIdInfo() {
		return sdkCore.getAdvertisingIdInfo();
	}

	/**
	 * Writes the same stored value that getOptInStatus reads back.
	 */
	public void setOptInStatus(Boolean optIn) {
		localStorage.setLastWidgetFeatureStateFromRemote(optIn);
	}
}
