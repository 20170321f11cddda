package com.braranor.sumebrowser.core.impl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.braranor.browser.BrowserApplication;
import com.braranor.browser.dataprovider.DataProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.admob.AdMobInitializer;
import ads.admob.AdMobInterstitial;
import ads.controller.AdSourceLoader;
import app.ads.AdManager;
import app.ads.AdsStart;
import app.browser.trigger.AdTrigger;

/**
 * Web page interstitials as a page load runs them (KWebPage.loadUrl -> showInterstitialAd), with
 * the ad config the config centre stores and the ads stand-in, which fills nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class KWebPageAdTest {

    /** Two sources: the first is drawn 0 % of the time, the second always. */
    private static final String SOURCES = "[{\"name\":\"google\",\"percent\":0},{\"name\":\"google\",\"percent\":100}]";

    private BrowserApplication app;
    private Activity activity;

    @Before
    public void start() {
        // Restarting gives each test fresh ad state and a fresh application.
        app = AdsStart.restart();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private KWebPage pageAt(int pageCount) {
        // pageCount is static and is read by showInterstitialAd, so it must be set before the
        // call.
        AdTrigger.pageCount = pageCount;
        KWebPage page = new KWebPage(activity);
        page.url = "https://news.example/story";
        page.showInterstitialAd();
        return page;
    }

    @Test
    public void thirdPageRequestsBySourcePercentAndShowsNothingWhenNoSourceFills() {
        AdsStart.saveWebpageConfig(app, 3, 2, SOURCES);
        // Below the third page no dialog is created at all.
        assertNull(pageAt(2).adDialog);

        KWebPage page = pageAt(3);
        AdSourceLoader loader = page.adDialog.loader;
        // The 0 % source was passed over; the walk stopped at the 100 % one to request it.
        assertEquals(2, loader.sourceIndex);
        String unitId = ((AdMobInterstitial) loader.currentAd).adUnitId;
        assertFalse(TextUtils.isEmpty(unitId));
        // The requested unit id is the one from AdMobInitializer.adUnitIdJ, and it must not be
        // empty.
        assertEquals(AdMobInitializer.adUnitIdJ, unitId);

        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loader.isLoaded());
        assertFalse(page.adDialog.show());
        // Nothing was shown, so no usage is recorded today for slot 13.
        assertNull(DataProvider.getInstance().getAppDatabase().queryTodayAdUsage(13));
    }

    @Test
    public void todaysLimitStopsRequestsAndReleasesTheHeldAd() {
        AdsStart.saveWebpageConfig(app, 3, 2, SOURCES);
        // Records one use of slot 13 today before the page loads.
        DataProvider.getInstance().getAppDatabase().updateTodayAdUsage(13, false);
        // Shown once today: the count-down slot (19) is polled instead of the first-show dialog.
        assertNull(pageAt(3).adDialog);
        assertNotNull(AdManager.getInstance().currentAd);

        // A second recorded use: at page 4 no dialog is made, and the ad held since page 3 is
        // released.
        DataProvider.getInstance().getAppDatabase().updateTodayAdUsage(13, false);
        assertNull(pageAt(4).adDialog);
        assertNull(AdManager.getInstance().currentAd);
    }
}
