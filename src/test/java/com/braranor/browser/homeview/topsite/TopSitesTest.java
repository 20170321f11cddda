/*
 * Drives the top-site grid on the mini browser's home view and the screens it opens: the web add
 * list, the custom-site form and the edit screen. setUp waits until the browser has loaded its own
 * preset sites. It then replaces them with three known sites in the current privacy space and
 * posts bus event 1030. After that it waits until the grid shows those three sites plus the add
 * tile. The test subscribes to AppBus so that events posted by the screens are collected in order.
 * Lists load on worker threads, so every check after an action polls through waitFor.
 */
package com.braranor.browser.homeview.topsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.Website;
import com.braranor.browser.dataprovider.websites.IWebsiteProvider;
import com.braranor.browser.homeview.HomeView;
import com.braranor.browser.homeview.adapter.SiteAdapter;
import com.braranor.browser.homeview.ui.ScrollLayout;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.resource.drawable.bridge.JsBridge;

/**
 * The top-site grid on the browser's new-tab page and the screens it opens: add from the web
 * list, add a custom site, edit the order and remove.
 */
@RunWith(RobolectricTestRunner.class)
public class TopSitesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each BusEvent posted while this test is registered, oldest first; tests read the last one or
     * search the list by code.
     */
    private final List<BusEvent> events = new ArrayList<>();
    private IWebsiteProvider sites;
    private String space;
    private BrowserActivity browser;
    private TopSiteView grid;

    /**
     * AppBus calls this only between the register in setUp and the unregister in tearDown.
     */
    @Subscribe
    public void onEvent(BusEvent event) {
        events.add(event);
    }

    @BeforeClass
    public static void clean() {
        ScreensStart.reset();
    }

    @Before
    public void setUp() {
        browser = ScreensStart.browser();
        grid = ((HomeView) browser.homeViewHolder.getView()).topSiteView;
        // The browser's start puts its preset sites in; the test's own sites replace them.
        waitFor(() -> grid.websites != null);
        sites = DataProvider.getInstance().getWebsiteProvider();
        space = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
        // An empty list clears this space's sites, and a fixed count of 0 means none of the three
        // added below counts as fixed.
        sites.updateWebsite(new ArrayList<>(), space);
        sites.setFixedCount(0);
        for (int i = 1; i <= 3; i++) {
            sites.addWebsite("Site " + i, "http://site" + i + ".example/", "", false, space);
        }
        AppBus.getInstance().register(this);
        AppBus.getInstance().post(new BusEvent(1030));
        // Four children means the three sites plus the add tile; checking that the title "Site 1"
        // comes first confirms the new list, not the presets, is shown.
        waitFor(() -> grid.scrollLayout.getChildCount() == 4 && "Site 1".equals(title(grid.scrollLayout, 0)));
        // Drops activity starts queued during setup, so each test's getNextStartedActivity sees
        // only what the test itself triggered.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        AppBus.getInstance().unregister(this);
        ScreensStart.reset();
    }

    /** Lists load on a worker thread and are shown on the main thread. */
    private static void waitFor(BooleanSupplier done) {
        // Up to 300 rounds of a 10 ms sleep followed by a main-looper idle, about 3 s in all, then
        // the condition is asserted one last time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String title(ScrollLayout layout, int index) {
        return ((TextView) layout.getChildAt(index).findViewById(R.id.top_site_title)).getText().toString();
    }

    @Test
    public void gridShowsSitesAndAddTileAndOpensASite() {
        assertEquals("Site 1", title(grid.scrollLayout, 0));
        // Index 3 is the extra entry after the three sites, marked by ADD_URL; this is the add
        // tile.
        assertEquals(SiteAdapter.ADD_URL, grid.websites.get(3).getUrl());

        // Tapping the second tile starts the OPENURL action with that site's URL as the intent
        // data.
        grid.scrollLayout.getChildAt(1).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.braranor.browser.mini.intent.OPENURL", open.getAction());
        assertEquals("http://site2.example/", open.getDataString());
    }

    @Test
    public void addTileOpensTheWebListAndItsCustomSiteForm() {
        // Child 3 is the add tile that follows the three sites.
        grid.scrollLayout.getChildAt(3).performClick();
        TopSiteAddWebActivity web = ScreensStart.follow(browser, TopSiteAddWebActivity.class);
        // The page's JavaScript interface is registered on the WebView asynchronously, so the test
        // waits until topSiteWebAdd exists.
        waitFor(() -> shadowOf(web.webView.webView).getJavascriptInterface("topSiteWebAdd") != null);
        JsBridge page = (JsBridge) shadowOf(web.webView.webView).getJavascriptInterface("topSiteWebAdd");
        // Calls the bridge the way page script would; the site should then appear as a fifth grid
        // child and in the screen's websitesJson.
        page.addTopSite("Web", "http://web.example/", "");
        ShadowLooper.idleMainLooper();
        waitFor(() -> grid.scrollLayout.getChildCount() == 5);
        assertTrue(sites.isWebsiteExist("http://web.example/", space));
        assertTrue(web.websitesJson.contains("http://web.example/"));

        web.findViewById(R.id.iv_add).performClick();
        TopSiteAddCustomActivity add = ScreensStart.follow(web, TopSiteAddCustomActivity.class);
        EditText title = add.findViewById(R.id.et_title);
        EditText url = add.findViewById(R.id.et_url);
        TextView warning = add.findViewById(R.id.warning);
        View ok = add.findViewById(R.id.ll_bottom);
        // With both fields empty, the title warning is shown first.
        ok.performClick();
        assertEquals(app.getString(R.string.title_is_request), warning.getText().toString());
        title.setText("Mine");
        url.setText("not a url");
        ok.performClick();
        assertEquals(app.getString(R.string.you_must_provide_url), warning.getText().toString());
        // A well-formed URL already stored in this space is rejected as a duplicate.
        url.setText("http://site1.example/");
        ok.performClick();
        assertEquals(app.getString(R.string.url_duplicate), warning.getText().toString());

        url.setText("http://mine.example/");
        ok.performClick();
        // A valid new site closes the form, and the grid grows to six children: five sites plus
        // the add tile.
        assertTrue(add.isFinishing());
        waitFor(() -> grid.scrollLayout.getChildCount() == 6);
        assertTrue(sites.isWebsiteExist("http://mine.example/", space));
    }

    @Test
    public void longPressEditsOrderAndRemovesThenSaves() {
        // A long press opens the edit screen, which lists only the three sites, with no add tile.
        grid.scrollLayout.getChildAt(0).performLongClick();
        TopSiteEditActivity edit = ScreensStart.follow(browser, TopSiteEditActivity.class);
        waitFor(() -> edit.scrollLayout != null && edit.scrollLayout.getChildCount() == 3);
        ScrollLayout layout = edit.scrollLayout;
        // Measured and laid out by hand so the cells have a real height for the touch coordinates
        // below.
        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 500, 800);
        int cell = layout.getChildAt(0).getHeight();

        // Drag "Site 1" onto the third cell.
        long t = SystemClock.uptimeMillis();
        // The drag stays at half a cell's height and moves x from 50 to 250, which puts Site 1 in
        // the third slot; the order becomes Site 2, Site 3, Site 1.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, cell / 2f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, cell / 2f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 250, cell / 2f, 0));
        assertEquals("Site 1", title(layout, 2));

        // Remove "Site 3", now second.
        layout.getChildAt(1).findViewById(R.id.top_site_delete).performClick();
        // Deleting a tile posts bus event 1033 as the most recent event.
        assertEquals(1033, events.get(events.size() - 1).getCode());
        assertEquals(2, layout.getChildCount());

        // Done saves the remaining order, Site 2 then Site 1, to the provider and posts event
        // 1028.
        edit.findViewById(R.id.top_site_done).performClick();
        ArrayList<Website> saved = sites.getAllWebsite(space);
        assertEquals(2, saved.size());
        assertEquals("Site 2", saved.get(0).getTitle());
        assertEquals("Site 1", saved.get(1).getTitle());
        assertNotNull(events.stream().filter(e -> e.getCode() == 1028).findFirst().orElse(null));
        // Three children means the two kept sites plus the add tile.
        waitFor(() -> grid.scrollLayout.getChildCount() == 3);
    }
}
