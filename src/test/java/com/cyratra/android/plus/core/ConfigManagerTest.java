/*
 * Checks how the SDK+ core loads its remote configuration, using StandInServer to serve files from
 * the test resources directory. A first start downloads the config and localization, stores the
 * JSON in shared preferences and schedules an hourly refresh. A second start reads that fresh
 * cache and is ready before initialize returns. Configs that are too old, lack required keys or do
 * not exist make initialization fail. A pure check covers the version-comparison rules.
 */
package com.cyratra.android.plus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.plus.bridge.SdkCoreStart;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for the class, and every test below reads its config files
        // from this directory.
        StandInServer.start(new File("src/test/resources/standin"));
    }

    @Test
    public void configIsFetchedCachedAndUsedFromCacheWhileFresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Recorded requests are cleared here so that the awaitRequest checks below can only match
        // requests made by this start.
        StandInServer.get().clearRequests();
        SdkCoreStart first = new SdkCoreStart(app).initialize("sdktest", "c1");
        assertTrue(first.await());
        assertNull(first.error);
        assertTrue(first.core.isInitialized());
        assertEquals("key1", first.core.getSdkConfig().getCoreConfig().getTaboolaApiKey());
        // The first scheduled interval is 3600000 ms, which is one hour.
        assertEquals(Long.valueOf(3600000L), first.scheduledIntervals.get(0));
        assertNotNull(StandInServer.get().awaitRequest("/mobile-config/sdktest/v2_0/c1/config.json?", 1000));
        assertNotNull(StandInServer.get().awaitRequest("/mobile-config/sdktest/localization.json?", 1000));
        // The shared-preferences name and key must match the ones the core writes; if either
        // differs, getString returns "" and the contains check fails.
        String cached = app.getSharedPreferences("com.cyratra.android.reader.SHARED_PREFERENCES_KEY", 0)
                .getString("NEW_SDK_CONFIG_JSON_v1_2", "");
        assertTrue(cached, cached.contains("key1"));

        // A second start finds the fresh cache: the core is ready before initialize returns.
        SdkCoreStart second = new SdkCoreStart(app).initialize("sdktest", "c1");
        // readyCore is the same object as core only when the core was already ready while
        // initialize was still running, which shows the cached config was used instead of a
        // network fetch.
        assertSame(second.core, second.readyCore);
        assertEquals("A", second.core.getSessionStore().getConfigVariant());
    }

    @Test
    public void configBelowMinimalVersionOrWithoutRequiredKeysFailsInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The config ids "old", "nokey" and "absent" pick server files that are too old, lack a
        // required key, or are missing.
        SdkCoreStart old = new SdkCoreStart(app).initialize("sdktest", "old");
        assertTrue(old.await());
        assertTrue(String.valueOf(old.error), old.error.getMessage().contains("minimal config version"));
        assertFalse(old.core.isInitialized());

        SdkCoreStart noKey = new SdkCoreStart(app).initialize("sdktest", "nokey");
        assertTrue(noKey.await());
        assertEquals("SDK+ Core config is invalid", noKey.error.getMessage());
        assertFalse(noKey.core.isInitialized());

        SdkCoreStart missing = new SdkCoreStart(app).initialize("sdktest", "absent");
        assertTrue(missing.await());
        assertNotNull(missing.error);
    }

    @Test
    public void versionRules() {
        assertTrue(ConfigManager.isVersionSupported("2.0.0", "2.0.0"));
        // A dash suffix such as "-45" does not stop the comparison, so 2.1.0-45 passes against a
        // 2.0.0 minimum.
        assertTrue(ConfigManager.isVersionSupported("2.0.0", "2.1.0-45"));
        assertTrue(ConfigManager.isVersionSupported("2.0.0", "3.0.0"));
        assertFalse(ConfigManager.isVersionSupported("2.0.0", "1.9.9"));
        // An empty version is rejected, but the two-part version "2.1" throws
        // IllegalArgumentException instead of returning false.
        assertFalse(ConfigManager.isVersionSupported("2.0.0", ""));
        assertThrows(IllegalArgumentException.class, () -> ConfigManager.isVersionSupported("2.0.0", "2.1"));
        assertTrue(ConfigManager.isVersionSupported("2.0.0", "2.0.0-7"));
    }
}
