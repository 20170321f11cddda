/*
 * Tests the two ways UrlOpener opens a link. It uses a Custom Tab when an installed browser also
 * offers a Custom Tabs service, and a plain ACTION_VIEW intent otherwise. Each test registers a
 * browser in Robolectric's package manager and inspects the intent the application started.
 */
package app.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class UrlOpenerTest {

    private static final String URL = "https://news.example/a";

    /**
     * Registers one activity that handles VIEW for http and https, so URL intents resolve to it.
     * The shadow is returned so a test can add more components of the same package.
     */
    private static ShadowPackageManager installBrowser(Application app) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
        return pm;
    }

    @Test
    public void urlOpensInACustomTabWhenABrowserOffersThem() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = installBrowser(app);
        ComponentName tabs = new ComponentName("org.browser", "org.browser.Tabs");
        pm.addServiceIfNotPresent(tabs);
        // A service in the browser's package that answers the Custom Tabs connection action is
        // what makes the Custom Tab path available.
        pm.addIntentFilterForService(tabs, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));

        assertTrue(UrlOpener.openUrl(app, URL));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse(URL), started.getData());
        // EXTRA_SESSION marks the intent as a Custom Tabs intent.
        assertTrue(started.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        // NEW_TASK is needed because an Application context, not an Activity, starts the intent.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void withoutCustomTabsTheUrlOpensWithAViewIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty URL is refused: openUrl returns false and nothing is started. This is checked
        // before any browser exists.
        assertFalse(UrlOpener.openUrl(app, ""));
        assertNull(shadowOf(app).getNextStartedActivity());

        installBrowser(app);
        UrlOpener.openPopup(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The popup address ends with the country of the resources' configured locale.
        assertEquals("https://popup.cyratra.com/" + app.getResources().getConfiguration().locale.getCountry(), started.getDataString());
        // No Custom Tabs service was registered in this test, so the intent carries no session
        // extra.
        assertFalse(started.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }
}
