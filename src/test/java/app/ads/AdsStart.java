package app.ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.StandInBilling;
import com.braranor.browser.BrowserApplication;
import com.braranor.browser.DataStart;

import app.browser.trigger.AdTrigger;
import billing.purchase.BillingManager;

/**
 * Test support for ads and purchases. Robolectric keeps one class loader for all test classes, so
 * the ad and billing singletons survive from earlier tests; restart() clears them and runs this
 * test's Application start (data layer, then BrowserApplication.startAds) again, with an empty
 * billing store (unpaid).
 */
public final class AdsStart {

    private AdsStart() {
    }

    /**
     * Order matters. The data layer restarts first, the singletons are replaced next, and only
     * then does startAds run, so it sees the new ones. The idle lets the work it posted finish
     * before returning.
     */
    public static BrowserApplication restart() {
        BrowserApplication app = DataStart.restart();
        StandInBilling.reset();
        AdManager.instance = new AdManager();
        BillingManager.instance = new BillingManager();
        BillingManager.paid = false;
        BillingManager.connectionState = 2;
        ads.controller.AdLoader.instance = null;
        AdTrigger.count = 0;
        AdTrigger.pageCount = 0;
        AdTrigger.showEnabled = true;
        app.startAds();
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    /** Stores a web page ad config the way the config centre does (ConfigCenter -> saveAdConfig). */
    public static void saveWebpageConfig(Context context, int plan, int showTimes, String adSources) {
        // The JSON is built by concatenation, so adSources must already be a JSON array, e.g.
        // [{"name":"google","percent":100}]. The interval is fixed at 60.
        AdManager.saveAdConfig(context, "{\"showAdPlan\":" + plan + ",\"intervalTime\":60,\"adsCon\":"
                + "[{\"position\":\"webpage\",\"show\":true,\"showTimes\":" + showTimes
                + ",\"adSource\":" + adSources + "}]}");
    }
}
