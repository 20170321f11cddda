package com.braranor.browser;

import android.app.Application;

/**
 * The app's process start: creates and starts the parts that every screen relies on.
 */
public class BrowserApplication extends Application {

    @Override
    public void onCreate() {
        // Runs first so the framework's own Application setup is done before any step below uses
        // this context.
        super.onCreate();
        // Data layer: databases, settings, remote and ad config, an older version's data, operator
        // presets, ad blocking (before the parts below, which read DataProvider).
        startDataLayer();
        // Ads and purchases (after the data layer, whose config centre stores the ad config).
        startAds();
        // Download settings and the download database (download engine, download centre).
        download.util.DownloadLauncher.initDownloads(this);
        // Push SDK: Firebase's default app and the push SDK's context (before the SDK+ core, whose
        // PushNotificationManager.initPushNotifications registers for push).
        startPush();
        // Recommendations SDK (outer SDK start: network, events, crash handler, remote config,
        // FSD), then its crash reporter in that crash handler.
        app.config.ContextHolder.getInstance().setContext(this);
        ((app.taboola.bridge.TaboolaImplementation) com.cyratra.android.Taboola.getTaboolaImpl()).internalGlobalInit(this);
        // Comes after internalGlobalInit, because the handler is given the network manager that
        // the outer SDK start sets up.
        com.cyratra.android.Taboola.getTaboolaImpl().registerTaboolaExceptionHandler(new app.exception.SdkExceptionHandler(
                this, com.cyratra.android.Taboola.getTaboolaImpl().getNetworkManager()));
        // SDK+ core and its features (scheduled and push notifications, home-screen news, widget,
        // hot keywords), over the outer SDK's network; the host starts the notifications 3 s later.
        startSdkPlus();
    }

    /**
     * Starts the SDK+ core: WorkManager for the SDK's refresh works, the core with its config
     * source, config refresh scheduler and monitor, the provider of the feature managers (both
     * registered for TaboolaSdkPlus.init), then the host's notification start, which calls that
     * init. Tests restart it here.
     */
    public void startSdkPlus() {
        startWorkManager();
        // One monitor is shared by the config API and the core, so both report to the same place.
        com.cyratra.android.monitor.MonitorHelper monitorHelper = new com.cyratra.android.monitor.MonitorHelper(this);
        // Uses the outer SDK's HTTP manager, so startSdkPlus must stay after internalGlobalInit in
        // onCreate.
        app.util.network.ConfigApiFactory configApi = new app.util.network.ConfigApiFactory(
                com.cyratra.android.Taboola.getTaboolaImpl().getNetworkManager().getHttpManager(), monitorHelper,
                new app.sdk.core.network.api.ConfigHandler());
        app.plus.bridge.SdkCoreRegistry.setSdkPlusCore(new app.plus.bridge.SdkPlusCore(this, new app.taboola.bridge.SdkCore(),
                new app.plus.bridge.ConfigRefreshWorkScheduler(), configApi, monitorHelper));
        // Both registrations must come before TaboolaNotification.init, which calls the init that
        // reads them.
        app.plus.bridge.SdkCoreRegistry.setCoreProvider(new app.storage.migration.ComponentProvider(this));
        com.braranor.browser.homeview.news.taboola.TaboolaNotification.init(this);
    }

    /**
     * WorkManager without its manifest initializer. A later Application in the same process (each
     * Robolectric test makes one) gets a new instance over its own context instead of the first.
     */
    private void startWorkManager() {
        // One configuration is used on both paths, so a restart gets the same settings as the
        // first start.
        androidx.work.Configuration configuration = new androidx.work.Configuration.Builder().build();
        try {
            // WorkManager.initialize throws IllegalStateException when an instance already exists
            // in the process; that is the signal for the branch below.
            androidx.work.WorkManager.initialize(this, configuration);
        } catch (IllegalStateException alreadyInitialized) {
            // Replaces the process-wide instance, so later getInstance calls see this
            // Application's context instead of a previous one's.
            androidx.work.impl.WorkManagerImpl.setDelegate(new androidx.work.impl.WorkManagerImpl(this, configuration,
                    new androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        }
    }

    /**
     * Starts the data layer: the app database and its providers, the browser database, first-run
     * mark, analytics user, remote config (MMKV is set up there) and ad config, the carry-over of
     * an older version's data, the operator presets and the ad-block engine. Tests restart it here.
     */
    public void startDataLayer() {
        com.braranor.commontools.logger.UmeLogger.init();
        // Must come before the getInstance call two lines down, which reads what this init sets
        // up.
        com.braranor.browser.dataprovider.DataProvider.init(this);
        com.braranor.sumebrowser.core.db.BrowserDatabaseService.getInstance().init(this);
        com.braranor.browser.dataprovider.DataProvider.getInstance().getAppSettings().markAppOpen();
        // simOperator gives 0 when there is no SIM, no telephony service or an unreadable code.
        com.braranor.commontools.analytics.UmeAnalytics.initUserProperty(this, simOperator());
        com.braranor.browser.dataprovider.config.ConfigCenter.init(this);
        // The check runs on the config centre initialised just above, so the two keep this order.
        com.braranor.browser.dataprovider.config.ConfigCenter.getInstance().checkUpdate();
        com.braranor.browser.dataprovider.config.ad.AdConfigManager.init(this);
        // The browser core (core's; also made by mini.BrowserActivity, the first call wins) holds
        // the web settings the migration writes and sets up the ad-block manager.
        app.resources.strings.BrowserCore.initInstance(this, 0);
        // Comes after BrowserCore.initInstance, because the migration writes into its web
        // settings.
        app.legacy.migration.StartupInitializer.initialize(this,
                com.braranor.commontools.identity.Identity.getInstance(this).getCid(),
                app.resources.strings.BrowserCore.getInstance().getWebSettings());
        com.braranor.browser.dataprovider.operator.OperatorDataManager.getInstance(this).initOperatorConfig(
                com.braranor.browser.dataprovider.operator.OperatorDataManager.DEFAULT_OPERATOR,
                new com.braranor.browser.dataprovider.operator.OperatorPresetObserver(this));
        app.adblock.cache.AdblockManager.getInstance().initEngineAsync();
    }

    /**
     * Starts ads and purchases: the stored ad config and the ad SDK, then the billing connection,
     * whose acknowledged purchase (bus event 2305) is the only thing that turns ads off. Tests
     * restart it here.
     */
    public void startAds() {
        app.ads.AdManager.getInstance().init(this);
        billing.purchase.BillingManager.getInstance().connect(this);
    }

    /**
     * Starts the push SDK: Firebase's default app, then the SDK's context (prefs, image cache);
     * registration follows from PushNotificationManager.initPushNotifications. Tests restart it here.
     */
    public void startPush() {
        // The default Firebase app is created before the push SDK gets its context, so its later
        // registration finds it.
        com.google.firebase.FirebaseApp.initializeApp(this);
        new com.beltara.hoood.BeltaraHoood().setContextProvider(this);
    }

    /** The SIM's operator code (MCC+MNC, e.g. 310260) as a number, 0 without a SIM. */
    private int simOperator() {
        android.telephony.TelephonyManager telephony =
                (android.telephony.TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // A missing telephony service gives null here, which the next step turns into 0.
        String code = telephony != null ? telephony.getSimOperator() : null;
        try {
            // "310260" becomes 310260. Leading zeros are lost ("001010" becomes 1010). A
            // non-numeric code, or one above Integer.MAX_VALUE, throws and returns 0.
            return code == null || code.isEmpty() ? 0 : Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
