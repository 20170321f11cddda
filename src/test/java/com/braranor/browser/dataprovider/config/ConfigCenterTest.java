/*
 * Tests remote config fetching through ConfigCenter.checkUpdate against a local HTTP server that
 * serves files from src/test/resources/standin, with single addresses overridden per test through
 * server.answer. A bus listener adds every BusEvent code to a static list, so tests can wait for
 * announcements made on other threads. Each test first waits for the app start's own requests so
 * that the requests it then records come from its own check. After each test the listener is
 * unregistered, requests are cleared and screens reset; the server stops once after the class.
 */
package com.braranor.browser.dataprovider.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.braranor.browser.DataStart;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.config.settings.ServerSettings;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.PkgUtils;
import com.braranor.commontools.utils.SdCardUtils;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.browser.progress.UpdateBrowserDialog;

import standin.StandInServer;

/** Remote config: the app start's ConfigCenter.checkUpdate against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCenterTest {

    private static final String API = "https://api.config.example/";
    /**
     * A copy-on-write list, because bus deliveries add to it while await polls read it.
     */
    private static final List<Integer> events = new CopyOnWriteArrayList<>();
    private static final Object listener = new Object() {
        @Subscribe
        public void onEvent(BusEvent event) {
            events.add(event.getCode());
        }
    };
    private static StandInServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = StandInServer.start(new File("src/test/resources/standin"));
        server.clearRequests();
        // No DataStart.reset() here (each class runs in a fresh JVM): its HTTP clients would fix
        // OkHttp's platform to the JDK's TLS before Robolectric puts Conscrypt first, and the
        // JDK's TLS then fails to start (Conscrypt's EC parameters).
    }

    // the bus needs the main looper, which Robolectric sets up only for each test
    @Before
    public void listen() {
        AppBus.getInstance().register(listener);
    }

    @After
    public void stopListening() {
        AppBus.getInstance().unregister(listener);
        // Recorded requests are cleared so the next test's waits see only its own traffic.
        server.clearRequests();
        ScreensStart.reset();
    }

    @Test
    public void newerSectionsAreFetchedStoredAndAnnouncedOnce() throws Exception {
        // the app start's own check found nothing new; its first-run top sites and its ad config
        // fetch (AdConfigManager's) are in place
        assertNotNull(server.awaitRequest("v1/api/newage", 20000));
        assertNotNull(server.awaitRequest("v1/translation_config", 20000));
        // Waits until the first-run top sites are stored, so they are not mistaken for the
        // server's top site later.
        DataStart.await(() -> !DataProvider.getInstance().getAppDatabase().getAllWebsite("0").isEmpty(), 20000);
        server.clearRequests();
        // Only version_update and topsites are announced, with 5 and 7, so checkUpdate should
        // fetch just those two sections.
        server.answer(API + "v1/api/newage", 200, "{\"version_update\":5,\"topsites\":7}");
        server.answer(API + "v1/version_update_config", 200,
                "{\"config_id\":3,\"version_code\":42,\"version_name\":\"4.2\",\"download_url\":\"https://dl.example/b.apk\"}");
        server.answer(API + "v1/top_site_config", 200, "{\"config_id\":4,\"fixedCount\":1,"
                + "\"topsites\":[{\"title\":\"Srv\",\"url\":\"https://srv.example/\",\"icon\":\"\"}]}");

        ConfigCenter.getInstance().checkUpdate();
        ServerSettings settings = new ServerSettings(RuntimeEnvironment.getApplication());
        // The stored section versions move to 7 and 5 only once their sections are handled, and
        // both bus codes must have arrived.
        DataStart.await(() -> settings.getWebsiteVersion() == 7 && settings.getUpdateVersion() == 5
                && events.contains(4114) && events.contains(1030), 20000);
        assertEquals(42, DataProvider.getInstance().getVersionProvider().getVersionCode());
        assertTrue(DataProvider.getInstance().getWebsiteProvider().isWebsiteExist("https://srv.example/", "0"));
        // fixedCount 1 comes from the top site answer above.
        assertEquals(1, DataProvider.getInstance().getWebsiteProvider().getFixedCount());
        // The translation script is requested on this check as well.
        assertNotNull(server.awaitRequest("translate_inject_script", 10000));
        // sections whose version did not change were not asked for
        for (StandInServer.Recorded request : server.requests()) {
            if (request.path.contains("_config")) {
                // Any config path seen must be one of the two announced sections.
                assertTrue(request.path, request.path.matches("/v1/(version_update|top_site)_config.*"));
            }
        }

        server.clearRequests();
        // The same versions again now equal the stored ones, so no section should be fetched.
        server.answer(API + "v1/api/newage", 200, "{\"version_update\":5,\"topsites\":7}");
        ConfigCenter.getInstance().checkUpdate();
        assertNotNull(server.awaitRequest("v1/api/newage", 10000));
        assertNotNull(server.awaitRequest("translate_inject_script", 10000));
        // With 0 ms the recorded list is checked once, and null means no config section was asked
        // for.
        assertNull(server.awaitRequest("_config", 0));
    }

    @Test
    public void newerAppVersionIsOfferedOnTheBrowserScreen() throws Exception {
        assertNotNull(server.awaitRequest("v1/api/newage", 20000));
        BrowserActivity browser = ScreensStart.browser();
        server.clearRequests();
        // Only version_update is raised, which leads to the update dialog on the open browser
        // screen.
        server.answer(API + "v1/api/newage", 200, "{\"version_update\":5}");
        server.answer(API + "v1/version_update_config", 200,
                "{\"config_id\":3,\"version_code\":42,\"version_name\":\"4.2\",\"download_url\":\"https://dl.example/b.apk\"}");
        ConfigCenter.getInstance().checkUpdate();
        DataStart.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateBrowserDialog, 20000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The update button closes the dialog and opens the store's page.
        dialog.findViewById(R.id.default_setup_update).performClick();
        assertFalse(dialog.isShowing());
        // no store app here: the store's web page opens in the browser
        Intent open = shadowOf(browser).getNextStartedActivity();
        assertEquals(BrowserUtils.ACTION_OPENURL, open.getAction());
        assertEquals(PkgUtils.getUrl(browser.getPackageName()), open.getDataString());
    }

    @Test
    public void adblockWhitelistDownloadAnsweredWithAnErrorPageIsNotSaved() throws Exception {
        assertNotNull(server.awaitRequest("v1/api/newage", 20000));
        server.clearRequests();
        // Only adblock_config is announced, with a download address that answers 404 with an HTML
        // body.
        server.answer(API + "v1/api/newage", 200, "{\"adblock_config\":6}");
        server.answer(API + "v1/adblock_config", 200,
                "{\"config_id\":2,\"toggle\":true,\"md5\":\"x\",\"download_url\":\"https://rules.example/white.dat\"}");
        server.answer("https://rules.example/white.dat", 404, "<html>Not Found</html>");
        ConfigCenter.getInstance().checkUpdate();
        assertNotNull(server.awaitRequest("rules.example/white.dat", 20000));
        // Waits until OkHttp has no running calls, so the file check runs after the download has
        // been handled.
        DataStart.await(() -> HttpRequest.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0, 10000);
        // The error page must not be written as the whitelist rules file.
        assertFalse(new File(SdCardUtils.getAdblockCachePath(RuntimeEnvironment.getApplication()),
                "adwhitedomainrules.dat").exists());
    }

    @AfterClass
    public static void done() {
        StandInServer.stop();
        // Resets the data layer after the server has stopped.
        DataStart.reset();
    }
}
