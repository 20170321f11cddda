package com.braranor.browser.homeview.topsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.braranor.browser.homeview.adapter.SiteAdapter;
import com.braranor.browser.homeview.ui.ScrollLayout;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.resource.drawable.bridge.JsBridge;

/**
 * The top-site grid of the new-tab page and the screens it opens: add a custom site, add from
 * the web list, edit the order and remove.
 */
@RunWith(RobolectricTestRunner.class)
public class TopSitesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<BusEvent> events = new ArrayList<>();
    private IWebsiteProvider sites;
    private String space;
    private Activity host;
    private TopSiteView grid;

    @Subscribe
    public void onEvent(BusEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        sites = DataProvider.getInstance().getWebsiteProvider();
        space = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
        for (Website old : sites.getAllWebsite(space)) {
            sites.deleteWebsite(old);
        }
        sites.setFixedCount(0);
        for (int i = 1; i <= 3; i++) {
            sites.addWebsite("Site " + i, "http://site" + i + ".example/", "", false, space);
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new TopSiteView(host);
        host.setContentView(grid);
        AppBus.getInstance().register(this);
        waitForGrid(4);
    }

    @After
    public void tearDown() {
        grid.destroy();
        AppBus.getInstance().unregister(this);
    }

    /** The grid loads on a worker thread and shows the result on the main thread. */
    private void waitForGrid(int items) {
        for (int i = 0; i < 200 && grid.scrollLayout.getChildCount() != items; i++) {
            SystemClock.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(items, grid.scrollLayout.getChildCount());
    }

    private String title(ScrollLayout layout, int index) {
        return ((TextView) layout.getChildAt(index).findViewById(R.id.top_site_title)).getText().toString();
    }

    @Test
    public void gridShowsSitesAndAddTileAndOpensThem() {
        assertEquals("Site 1", title(grid.scrollLayout, 0));
        assertEquals(SiteAdapter.ADD_URL, grid.websites.get(3).getUrl());

        grid.scrollLayout.getChildAt(1).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.braranor.browser.mini.intent.OPENURL", open.getAction());
        assertEquals("http://site2.example/", open.getDataString());

        grid.scrollLayout.getChildAt(3).performClick();
        assertEquals(TopSiteAddWebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        grid.scrollLayout.getChildAt(0).performLongClick();
        assertEquals(TopSiteEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customSiteIsCheckedThenAdded() {
        TopSiteAddCustomActivity add = Robolectric.buildActivity(TopSiteAddCustomActivity.class,
                new Intent(app, TopSiteAddCustomActivity.class)).setup().get();
        EditText title = add.findViewById(R.id.et_title);
        EditText url = add.findViewById(R.id.et_url);
        TextView warning = add.findViewById(R.id.warning);
        View ok = add.findViewById(R.id.ll_bottom);

        ok.performClick();
        assertEquals(app.getString(R.string.title_is_request), warning.getText().toString());
        title.setText("Mine");
        url.setText("not a url");
        ok.performClick();
        assertEquals(app.getString(R.string.you_must_provide_url), warning.getText().toString());
        url.setText("http://site1.example/");
        ok.performClick();
        assertEquals(app.getString(R.string.url_duplicate), warning.getText().toString());

        url.setText("http://mine.example/");
        ok.performClick();
        assertTrue(add.isFinishing());
        waitForGrid(5);
        assertTrue(sites.isWebsiteExist("http://mine.example/", space));
    }

    @Test
    public void siteFromWebListIsAdded() {
        TopSiteAddWebActivity add = Robolectric.buildActivity(TopSiteAddWebActivity.class,
                new Intent(app, TopSiteAddWebActivity.class)).setup().get();
        new JsBridge(add).addTopSite("Web", "http://web.example/", "");
        ShadowLooper.idleMainLooper();
        waitForGrid(5);
        assertTrue(sites.isWebsiteExist("http://web.example/", space));
        assertTrue(add.websitesJson.contains("http://web.example/"));
    }

    @Test
    public void editMovesAndRemovesThenSaves() {
        TopSiteEditActivity edit = Robolectric.buildActivity(TopSiteEditActivity.class,
                new Intent(app, TopSiteEditActivity.class).putExtra("current_page", 0)).setup().visible().get();
        for (int i = 0; i < 200 && edit.scrollLayout == null; i++) {
            SystemClock.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ScrollLayout layout = edit.scrollLayout;
        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 500, 800);
        int cell = layout.getChildAt(0).getHeight();

        // Drag "Site 1" onto the third cell.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, cell / 2f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, cell / 2f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 250, cell / 2f, 0));
        assertEquals("Site 1", title(layout, 2));

        // Remove "Site 3", now second.
        layout.getChildAt(1).findViewById(R.id.top_site_delete).performClick();
        assertEquals(1033, events.get(events.size() - 1).getCode());
        assertEquals(2, layout.getChildCount());

        edit.findViewById(R.id.top_site_done).performClick();
        ArrayList<Website> saved = sites.getAllWebsite(space);
        assertEquals(2, saved.size());
        assertEquals("Site 2", saved.get(0).getTitle());
        assertEquals("Site 1", saved.get(1).getTitle());
        assertEquals(1028, events.get(events.size() - 1).getCode());
    }
}
