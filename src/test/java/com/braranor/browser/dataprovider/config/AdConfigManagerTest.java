/*
 * Checks AdConfigManager against a local HTTP server that answers the translation_config request
 * with a fixed JSON body. The values must land in the ad config shared preferences. A fresh init
 * within 24 hours of the stored fetch timestamp must send no request, and one older than that must
 * send a new one. A second test checks that the open-ad daily limit starts again once the stored
 * day string no longer matches today. The server starts once before the class and is stopped after
 * it, when DataStart.reset also runs.
 */
package com.braranor.browser.dataprovider.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.braranor.browser.DataStart;
import com.braranor.browser.dataprovider.config.ad.AdConfigManager;

import java.io.File;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Ad config: fetched by the app start, stored, and not fetched again within 24 hours. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

    /**
     * Shared by both tests; its recorded requests are cleared before each check so only new
     * requests are counted.
     */
    private static StandInServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = StandInServer.start(new File("src/test/resources/standin"));
        server.clearRequests();
        // Every request to this URL gets status 200 with config id 9, day limit 7 and the ad
        // toggle off, the values asserted below.
        server.answer("https://api.config.example/v1/translation_config", 200,
                "{\"config_id\":9,\"day_limit\":7,\"ad_toggle\":false}");
        // No DataStart.reset() here (each class runs in a fresh JVM): its HTTP clients would fix
        // OkHttp's platform to the JDK's TLS before Robolectric puts Conscrypt first, and the
        // JDK's TLS then fails to start (Conscrypt's EC parameters).
    }

    @Test
    public void configIsStoredAndFetchedAtMostOncePerDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(AdConfigManager.AD_CONFIG_FILE, 0);
        // Polls for up to 20000 ms until the stored config id becomes 9, the value the server
        // returns.
        DataStart.await(() -> prefs.getInt(AdConfigManager.KEY_DATA_CONFIG_ID, 0) == 9, 20000);
        assertEquals(7, prefs.getInt(AdConfigManager.KEY_DATA_DAY_LIMIT, 0));
        assertFalse(AdConfigManager.getInstance().getConfig().isAd_toggle());

        // the next start within a day asks for nothing
        server.clearRequests();
        AdConfigManager.init(app);
        // Waits up to 1500 ms; null means no request reached the server.
        assertNull(server.awaitRequest("translation_config", 1500));

        // a day later it asks again
        prefs.edit().putLong(AdConfigManager.KEY_FETCH_TIMESTAMPS,
                System.currentTimeMillis() - AdConfigManager.HOUR24 - 1000).commit();
        // The stored timestamp was moved to HOUR24 plus one second ago, just past the limit, so
        // this init must fetch again.
        AdConfigManager.init(app);
        assertNotNull(server.awaitRequest("translation_config", 10000));
    }

    @Test
    public void openAdDayLimitStartsAgainWhenTheAppStaysOpenIntoTheNextDay() {
        Application app = RuntimeEnvironment.getApplication();
        // Stores a fetch time of now before the manager is built.
        app.getSharedPreferences(AdConfigManager.AD_CONFIG_FILE, 0).edit()
                .putLong(AdConfigManager.KEY_FETCH_TIMESTAMPS, System.currentTimeMillis()).commit();
        AdConfigManager manager = new AdConfigManager(app);
        manager.getConfig().setSplash_toggle(true);
        manager.getConfig().setSplash_day_limit(1);
        // With a limit of 1, one shown ad already reaches today's limit, so showOpenAds returns
        // false.
        manager.openAdShown();
        assertFalse(manager.showOpenAds());

        // the count was started yesterday
        manager.todayStr = manager.dateFormat.format(new Date(System.currentTimeMillis() - AdConfigManager.HOUR24));
        // With todayStr set to yesterday's date in the manager's own format, the manager sees a
        // new day and allows open ads again.
        assertTrue(manager.showOpenAds());
    }

    @AfterClass
    public static void done() {
        StandInServer.stop();
        DataStart.reset();
    }
}
