/*
 * Robolectric tests of AdblockManager as the app start initializes it, with the engine's methods
 * routed through ShadowAdblockEngine. DataStart is reset before the class and after each test, so
 * every test starts from a fresh startup and waits for the engine itself. interceptRequest returns
 * a replacement response for a blocked request and null for one allowed to load.
 */
package app.adblock.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebResourceResponse;

import com.braranor.browser.DataStart;
import com.calnevia.browser.adblock.AdblockEngine;
import com.calnevia.browser.adblock.ShadowAdblockEngine;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Ad blocking as the app start sets it up, with the rules of res/raw. The native engine's methods
 * go to its Java stand-in (stubs' NativeAdblock) through ShadowAdblockEngine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdblockEngine.class)
public class AdblockManagerTest {

    @BeforeClass
    public static void freshStart() {
        // Clears any startup state left by earlier test classes in the same JVM.
        DataStart.reset();
    }

    @After
    public void clear() {
        DataStart.reset();
    }

    private static final String PAGE = "https://news.example/today.html";

    @Test
    public void blocksRuleMatchesAndPassesWhitelistedRequests() {
        AdblockManager adblock = AdblockManager.getInstance();
        // The engine and the white-domain rules are filled asynchronously, so the test waits for
        // both with a 15000 timeout before checking anything.
        DataStart.await(() -> AdblockEngine.initialized && !adblock.whiteDomainRules.isEmpty(), 15000);

        WebResourceResponse blocked = adblock.interceptRequest(PAGE, "https://ad.doubleclick.net/x/banner.js");
        assertNotNull(blocked);
        // The replacement's type follows the requested resource: a .js request gets JavaScript and
        // a .png request gets image/gif.
        assertEquals("application/javascript", blocked.getMimeType());
        assertEquals("image/gif", adblock.interceptRequest(PAGE, "https://tpc.googlesyndication.com/a.png").getMimeType());
        // an exception rule (@@) lets this one through
        assertNull(adblock.interceptRequest(PAGE, "https://www.googleadservices.com/pagead/conversion_async.js"));
        // A same-site script with no matching rule passes.
        assertNull(adblock.interceptRequest(PAGE, "https://news.example/app.js"));
        // a $third-party rule blocks only on other sites
        assertNotNull(adblock.interceptRequest(PAGE, "https://static.criteo.com/js/ld.js"));
        // The same request made from criteo's own site is first-party, so it is not blocked.
        assertNull(adblock.interceptRequest("https://www.criteo.com/", "https://static.criteo.com/js/ld.js"));

        assertTrue(adblock.isWhiteListedUrl("https://en.wikipedia.org/wiki/Ad"));
        assertFalse(adblock.isWhiteListedUrl(PAGE));
        // A URL with a custom scheme is reported blocked, while an ordinary page URL is not.
        assertTrue(adblock.isThirdPartyBlocked("adclick://open?id=1"));
        assertFalse(adblock.isThirdPartyBlocked("https://news.example/"));
    }

    @Test
    public void engineStartedAgainSoonAfterReleaseKeepsBlocking() {
        AdblockManager adblock = AdblockManager.getInstance();
        DataStart.await(() -> AdblockEngine.initialized, 15000);

        // A release followed at once by init. idleFor runs tasks posted up to a second ahead, so
        // any delayed work from either call has run before blocking is checked.
        adblock.releaseEngine();
        adblock.initEngine();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(adblock.interceptRequest(PAGE, "https://ad.doubleclick.net/x/banner.js"));
    }
}
