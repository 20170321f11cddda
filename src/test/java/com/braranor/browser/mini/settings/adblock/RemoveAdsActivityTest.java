/*
 * Drives the remove-ads screen end to end through the browser's menu. Before each test the ad
 * setup is restarted, three remove-ads products are loaded into StandInBilling and a web page ad
 * config is saved. The test then reads the product rows and taps Buy on the first one. Opening the
 * purchase flow alone must leave ads on. A reported purchase must be acknowledged, mark the user
 * paid and clear the web page ad. ScreensStart.reset after each test closes the screens and clears
 * the singletons for the next test.
 */
package com.braranor.browser.mini.settings.adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.StandInBilling;
import com.braranor.browser.BrowserApplication;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.mini.ui.popupmenu.PopMenuLayout;
import com.braranor.browser.northamerica.R;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.ads.AdsStart;
import app.browser.popmenu.PopMenuTest;
import billing.purchase.BillingManager;

/**
 * Remove ads as the browser's menu item opens it (Menu, then Remove ads), with the Play
 * Billing stand-in holding the products this test gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsActivityTest {

    private BrowserApplication app;

    /**
     * Builds a product from JSON with the id, type ("subs" or "inapp") and title spliced in as
     * they are, so an argument holding a double quote breaks the JSON and throws JSONException.
     */
    static SkuDetails product(String id, String type, String title) throws JSONException {
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"" + type + "\",\"title\":\"" + title
                + "\",\"description\":\"No ads\",\"price\":\"$1.99\",\"price_amount_micros\":1990000}");
    }

    /**
     * The state lands in purchaseState, which the billing library reads through
     * Purchase.getPurchaseState. The purchase starts unacknowledged, so acknowledging it is left
     * to the app.
     */
    static Purchase purchase(String id, int state, String token) throws JSONException {
        return new Purchase("{\"productId\":\"" + id + "\",\"orderId\":\"GPA.1\",\"purchaseTime\":1700000000000,"
                + "\"purchaseState\":" + state + ",\"purchaseToken\":\"" + token + "\",\"acknowledged\":false}", "sig");
    }

    @Before
    public void start() throws JSONException {
        // The returned application is kept because the ad config below is saved through it.
        app = AdsStart.restart();
        StandInBilling.addProduct(product("remove_ads_month", "subs", "Remove ads, month (Browser)"));
        StandInBilling.addProduct(product("remove_ads_year", "subs", "Remove ads, year (Browser)"));
        StandInBilling.addProduct(product("remove_ads_life", "inapp", "Remove ads for life (Browser)"));
        // Saving a web page ad config gives getWebpageAdBean something to return, so the test can
        // see it turn null once the user has paid.
        AdsStart.saveWebpageConfig(app, 3, 5, "[{\"name\":\"google\",\"percent\":100}]");
    }

    @After
    public void close() {
        ScreensStart.reset();
    }

    private static List<String> titles(RecyclerView list) {
        // The list is measured and laid out by hand so that it creates its row views; without
        // this, getChildCount is 0 and no titles are read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        List<String> titles = new ArrayList<>();
        // Only rows laid out inside the 1080 by 2000 area are children, so a product row below
        // that height would be missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            titles.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsTheOfferedProductsAndOnlyAnAcknowledgedPurchaseTurnsAdsOff() throws JSONException {
        BrowserActivity browser = ScreensStart.browser();
        browser.findViewById(R.id.bottombar_menu).performClick();
        ViewGroup menu = browser.findViewById(R.id.pop_menu_container);
        PopMenuTest.clickItem(((PopMenuLayout) menu.getChildAt(0)).recyclerView, R.drawable.drawable_menu_remove_ads);
        RemoveAdsActivity activity = ScreensStart.follow(browser, RemoveAdsActivity.class);
        // Idling runs the posted product query results so the list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.purchase_list);
        // The rows show titles with the "(Browser)" part cut off but the space before it kept, so
        // "Remove ads, year (Browser)" reads "Remove ads, year ". Year comes before month although
        // month was added first, so the order comes from the screen, not from insertion.
        assertEquals(List.of("Remove ads, year ", "Remove ads, month ", "Remove ads for life "), titles(list));

        // Buy reaches the store, whose purchase sheet the user leaves unpaid: web page ads stay on.
        list.getChildAt(0).findViewById(R.id.tv_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the year product, so exactly one purchase flow was launched, for
        // remove_ads_year.
        assertEquals(List.of("remove_ads_year"), StandInBilling.flows());
        assertFalse(BillingManager.isPaid());
        assertNotNull(AdManager.getInstance().getWebpageAdBean());

        // The purchase state is 1 with token "token-1". After idling, the app must have
        // acknowledged that token, set the paid flag and dropped the web page ad.
        StandInBilling.reportPurchase(purchase("remove_ads_year", 1, "token-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandInBilling.isAcknowledged("token-1"));
        assertTrue(BillingManager.isPaid());
        assertNull(AdManager.getInstance().getWebpageAdBean());
    }
}
