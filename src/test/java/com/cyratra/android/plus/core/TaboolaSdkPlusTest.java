/*
 * Exercises SDK+ start-up and its failure paths against config files served by StandInServer.
 * Before each test the singleton is dropped and a new one is given the same core and provider that
 * the application start registered. Each test therefore starts without earlier init state but
 * keeps the app's wiring. idleUntil spins the main looper every 20 ms for up to 15 s, because the
 * SDK mixes background threads with main-thread callbacks. The first test follows the app's
 * delayed init through to the scheduled refresh work and runs that work by hand. The second feeds
 * configs that fail the core or a single feature and records what the listener is told.
 */
package com.cyratra.android.plus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.plus.bridge.FeatureInitListener;
import app.plus.bridge.SdkPublisherInfo;
import standin.StandInServer;

/**
 * The SDK+ as the app starts it: BrowserApplication registers the core and the feature provider,
 * and TaboolaNotification.init calls TaboolaSdkPlus.init 3 s later with the app's publisher
 * (YOUR_NOTIFICATION_PUBLISHER_ID_BASE), config id u101 and the scheduled notifications feature;
 * the config comes from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TaboolaSdkPlusTest {

    /**
     * Full URL the refresh work fetches. The answer registered for it later serves the same file
     * with variant A changed to B.
     */
    private static final String CONFIG_URL =
            "https://cdn.cyratra.com/mobile-config/YOUR_NOTIFICATION_PUBLISHER_ID_BASE/v2_0/u101/config.json";

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(new File("src/test/resources/standin"));
    }

    /** A fresh SDK+ state holding the core and provider this test's app start registered. */
    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        StandInServer.get().clearRequests();
        // The running instance is read first so its core and provider survive the reset of
        // singleton.
        TaboolaSdkPlus started = TaboolaSdkPlus.getInstanceInternal();
        TaboolaSdkPlus.singleton = null;
        TaboolaSdkPlus.setSdkPlusCore(started.sdkPlusCore);
        TaboolaSdkPlus.setCoreProvider(started.coreProvider);
    }

    /**
     * Returns true as soon as done holds after a looper pass, and false after 15 s. Each pass
     * idles the main looper and then sleeps 20 ms so background threads can post back.
     */
    private static boolean idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the config JSON cached in shared preferences, or an empty string when nothing is
     * cached.
     */
    private String cachedConfig() {
        return app.getSharedPreferences("com.cyratra.android.reader.SHARED_PREFERENCES_KEY", 0)
                .getString("NEW_SDK_CONFIG_JSON_v1_2", "");
    }

    @Test
    public void appStartInitsTheFeatureAndItsRefreshWorkUpdatesTheCachedConfig() throws Exception {
        // Moves the clock past the 3 s delay so the app's notification init calls init.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(idleUntil(() -> TaboolaSdkPlus.getScheduledNotificationManager() != null));
        assertNotNull(StandInServer.get().awaitRequest("/YOUR_NOTIFICATION_PUBLISHER_ID_BASE/v2_0/u101/config.json?", 1000));
        assertTrue(cachedConfig().contains("\"configVariant\":\"A\""));

        // The core scheduled the unique periodic refresh work.
        List<WorkInfo> works = new ArrayList<>();
        // Polls because the work is enqueued asynchronously, and exactly one entry may carry the
        // refresh tag.
        assertTrue(idleUntil(() -> {
            try {
                works.addAll(WorkManager.getInstance(app).getWorkInfosByTag("TBRemoteConfigRefreshWork").get());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return !works.isEmpty();
        }));
        assertEquals(1, works.size());

        // Its run fetches the config again and caches the new one.
        StandInServer.get().answer(CONFIG_URL, 200, new String(java.nio.file.Files.readAllBytes(new File(
                "src/test/resources/standin/cdn.cyratra.com/mobile-config/YOUR_NOTIFICATION_PUBLISHER_ID_BASE/v2_0/u101/config.json")
                .toPath())).replace("\"configVariant\":\"A\"", "\"configVariant\":\"B\""));
        // The worker is built straight from the scheduled work's id and tags with a direct
        // executor (Runnable::run), so startWork runs without WorkManager's scheduler.
        RemoteConfigRefreshWork work = new RemoteConfigRefreshWork(app, new WorkerParameters(works.get(0).getId(),
                Data.EMPTY, works.get(0).getTags(), new WorkerParameters.RuntimeExtras(), 0,
                Runnable::run, null, null, null, null));
        ListenableFuture<ListenableWorker.Result> result = work.startWork();
        assertTrue(idleUntil(result::isDone));
        // A success result together with a cached config that now holds variant B shows the work
        // fetched and stored the new config.
        assertEquals(ListenableWorker.Result.success(), result.get());
        assertTrue(cachedConfig().contains("\"configVariant\":\"B\""));
    }

    @Test
    public void coreWithoutRequiredKeysOrFeatureWithoutItsConfigFailsTheActiveFeatures() throws Exception {
        List<String> results = new ArrayList<>();
        FeatureInitListener listener = new FeatureInitListener() {
            @Override
            public void onFeatureInitSuccessful(TaboolaSdkPlus plus, PlusFeature feature) {
                results.add("ok " + feature);
            }

            @Override
            public void onFeatureInitFailed(PlusFeature feature, Throwable error) {
                results.add("failed " + feature);
            }
        };
        // A core config missing its required keys fails the core, and with it every active feature.
        TaboolaSdkPlus.init(info("nokey", PlusFeature.SCHEDULED_NOTIFICATIONS, PlusFeature.HOT_KEYWORDS), listener);
        // Both features must fail because the core fails, and they are reported in the order they
        // were made active.
        assertTrue(idleUntil(() -> results.size() == 2));
        assertEquals(List.of("failed SCHEDULED_NOTIFICATIONS", "failed HOT_KEYWORDS"), results);

        // Config c1 has a valid core but no scheduled notifications section.
        results.clear();
        TaboolaSdkPlus.init(info("c1", PlusFeature.SCHEDULED_NOTIFICATIONS), listener);
        assertTrue(idleUntil(() -> !results.isEmpty()));
        assertEquals(List.of("failed SCHEDULED_NOTIFICATIONS"), results);
        // After the feature fails, the scheduled-init flag must be back to false.
        assertFalse(TaboolaSdkPlus.getInstanceInternal().isScheduledInitInProgress);
    }

    /**
     * Builds publisher info for publisher sdktest. The config id selects which served config file
     * is used, and the varargs give the active features.
     */
    private static SdkPublisherInfo info(String configId, PlusFeature... features) {
        SdkPublisherInfo info = new SdkPublisherInfo();
        info.setPublisherName("sdktest");
        info.setConfigId(configId);
        info.setActiveFeatures(features);
        return info;
    }
}
