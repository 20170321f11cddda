/*
 * Checks BillingManager against StandInBilling. The first test checks which reported purchases
 * keep ads on. The second checks that a query and a purchase flow started before any connection
 * are still carried out. Each test restarts the ad setup and saves a webpage ad config, so an ad
 * bean exists unless a purchase removes ads.
 */
package billing.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.StandInBilling;
import com.braranor.browser.BrowserApplication;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.ads.AdManager;
import app.ads.AdsStart;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private BrowserApplication app;

    @Before
    public void start() {
        app = AdsStart.restart();
        // Saves a webpage ad config with a single provider at 100 percent, so getWebpageAdBean has
        // a bean to return while the app is unpaid.
        AdsStart.saveWebpageConfig(app, 3, 5, "[{\"name\":\"google\",\"percent\":100}]");
    }

    /**
     * Builds a Purchase from JSON with the state, the acknowledged flag and the token varied. The
     * token is how StandInBilling tells which purchase was acknowledged.
     */
    private static Purchase purchase(int state, boolean acknowledged, String token) throws JSONException {
        return new Purchase("{\"productId\":\"remove_ads_life\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"" + token + "\",\"acknowledged\":" + acknowledged + "}", "sig");
    }

    @Test
    public void pendingOrAlreadyAcknowledgedPurchasesLeaveAdsOn() throws JSONException {
        StandInBilling.reportPurchase(purchase(Purchase.PurchaseState.PENDING, false, "pending"));
        StandInBilling.reportPurchase(purchase(Purchase.PurchaseState.PURCHASED, true, "old"));
        // Purchase updates are processed on the main looper, so it is idled before any check.
        shadowOf(Looper.getMainLooper()).idle();
        // The pending purchase is not acknowledged, and the already acknowledged one does not mark
        // the app paid, so the ad bean stays.
        assertFalse(StandInBilling.isAcknowledged("pending"));
        assertFalse(BillingManager.isPaid());
        assertNotNull(AdManager.getInstance().getWebpageAdBean());
    }

    @Test
    public void queriesAndAPurchaseMadeBeforeTheConnectionAreAllAnswered() throws JSONException {
        SkuDetails year = new SkuDetails("{\"productId\":\"remove_ads_year\",\"type\":\"subs\",\"title\":\"Year\"}");
        StandInBilling.addProduct(year);
        StandInBilling.addProduct(new SkuDetails("{\"productId\":\"remove_ads_life\",\"type\":\"inapp\",\"title\":\"Life\"}"));
        // A new manager that has not connected yet. Both calls below are made before any
        // connection, and after the idle both have been carried out.
        BillingManager notConnected = new BillingManager();
        Set<String> answered = new TreeSet<>();
        notConnected.queryRemoveAdsProducts(app, products -> {
            for (SkuDetails details : products) {
                answered.add(details.getSku());
            }
        });
        notConnected.purchaseProduct(Robolectric.setupActivity(Activity.class), year);
        shadowOf(Looper.getMainLooper()).idle();
        // Both products come back to the single callback. Set equality ignores the order they
        // arrive in.
        assertEquals(Set.of("remove_ads_life", "remove_ads_year"), answered);
        // Exactly one billing flow was launched, for the year subscription, and launching it does
        // not mark the app paid.
        assertEquals(List.of("remove_ads_year"), StandInBilling.flows());
        assertFalse(BillingManager.isPaid());
    }
}
