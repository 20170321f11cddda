package com.braranor.browser.homeview.news.celltick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.braranor.commontools.net.HttpRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import com.braranor.browser.homeview.news.NewsSettings;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * CellTick news on the home page: categories and items from the content API (the stand-in
 * server), load more, pull to refresh and a tap that opens the article.
 */
@RunWith(RobolectricTestRunner.class)
// The JDK's TLS (to the stand-in server) needs Conscrypt off; with it off the recommendations SDK's
// start-up client can't be built, so the view runs under a plain Application: it needs none of
// the app's start.
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = android.app.Application.class)
public class CellTickNewsTest {

    private static final String CONTENT = "https://contentapi.celltick.com/mediaApi/v1.0/content";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(new File("src/test/resources/standin"));
        // The client keeps the trust store it was built with.
        HttpRequest.instance = new HttpRequest();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void freshSettings() {
        // The settings object outlives a test; each test starts with no cached news.
        NewsSettings.instance = null;
    }

    private static String page(String... ids) {
        StringBuilder items = new StringBuilder();
        for (String id : ids) {
            items.append(items.length() == 0 ? "" : ",").append("{\"contentId\":\"").append(id)
                    .append("\",\"title\":\"News ").append(id).append("\",\"contentURL\":\"https://news.example/a?id=")
                    .append(id).append("\",\"contentSource\":\"Wire\",\"publishedAt\":1700000000}");
        }
        return "{\"totalItems\":" + ids.length + ",\"content\":[" + items + "]}";
    }

    private static void waitFor(BooleanSupplier done) {
        // The first https request waits for the stand-in's certificate for the host.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            SystemClock.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Asserted after the loop, so running out of time fails the test instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    /**
     * A negative dy drags up (load more) and a positive dy pulls down (refresh). The move comes in
     * two steps, a quarter first and then the full distance.
     */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400 + dy / 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
    }

    @Test
    public void categoriesAndItemsLoadMoreRefreshAndOpen() throws Exception {
        // Set before the view is built, because the view starts loading as soon as it exists.
        server.answer(CONTENT, 200, page("1", "2"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        CellTickNewsView news = new CellTickNewsView(host, false);
        host.setContentView(news);

        waitFor(() -> news.mAdapter.getCount() == 2 && news.mAdapter.getView(0) != null
                && news.mAdapter.getView(0).mAdapter.getItemCount() == 2);
        // Sports is put before Finance.
        assertEquals("Sports", news.mAdapter.getPageTitle(0).toString());
        assertTrue(server.requests().get(0).url.contains("/mediaApi/v1.0/category?"));
        CellTickContentView list = news.mAdapter.getView(0);
        // The first tab's items are requested with that tab's category id.
        assertTrue(server.awaitRequest("category=7", 1000) != null);

        // Each answer is set before the drag that triggers it. The offset of 2 is the number of
        // items already shown.
        server.answer(CONTENT, 200, page("3"));
        drag(list.mRefreshLayout, -2000);
        waitFor(() -> list.mAdapter.getItemCount() == 3);
        assertTrue(server.awaitRequest("offset=2", 1000) != null);

        server.answer(CONTENT, 200, page("4"));
        drag(list.mRefreshLayout, 2000);
        // A refresh replaces the list, so the count drops from 3 to 1 instead of growing.
        waitFor(() -> list.mAdapter.getItemCount() == 1);

        // Lays the list out, so that child 0 exists to be clicked.
        list.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.mRecyclerView.layout(0, 0, 480, 800);
        list.mRecyclerView.getChildAt(0).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The item's URL is opened with "&theme=template3" appended.
        assertEquals("https://news.example/a?id=4&theme=template3", open.getDataString());
    }

    @Test
    public void failedCategoriesShowErrorAndRetryLoadsTabsOnce() throws Exception {
        String category = "https://contentapi.celltick.com/mediaApi/v1.0/category";
        // The categories fail with a 500 and an empty body, which brings up the error view.
        server.answer(category, 500, "");
        server.answer(CONTENT, 200, page("1"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        CellTickNewsView news = new CellTickNewsView(host, false);
        host.setContentView(news);
        waitFor(() -> news.mLoadingErrorView.getVisibility() == View.VISIBLE);

        // Clears the requests made by the failed first load, so any later checks see only what the
        // retry sends.
        server.clearRequests();
        news.mLoadingErrorView.performClick();
        waitFor(() -> news.mAdapter.getCount() == 2);
        // A second load (now from the cache) replaces the tabs instead of adding them again.
        news.mLoadingErrorView.performClick();
        // There is no state to wait for here. About 500 ms of looper runs gives a duplicate load
        // time to add tabs before the count is checked.
        for (int i = 0; i < 50; i++) {
            SystemClock.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, news.mAdapter.getCount());
    }
}
