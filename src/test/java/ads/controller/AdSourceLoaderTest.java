/*
 * Robolectric tests of AdSourceLoader and the shared AdLoader when every configured source fails
 * to fill. Sources come from JSON, and the main looper is driven by hand so failures arrive one
 * task at a time. They check that failure is reported once, only after the last source, and that
 * AdLoader's requesting flag and currentAd let the next load start a new request.
 */
package ads.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.braranor.browser.adview.model.AdConModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.ads.Ad;

/** The source walk when every source answers "no fill". */
@RunWith(RobolectricTestRunner.class)
public class AdSourceLoaderTest {

    /**
     * A real Activity built per test instance, since JUnit creates a new instance for each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Parses a JSON array into source beans, so each test states its sources inline.
     */
    private static List<AdConModel.AdsConBean.AdSourceBean> sources(String json) {
        return JSON.parseArray(json, AdConModel.AdsConBean.AdSourceBean.class);
    }

    @Test
    public void lastSourceFailingReportsFailureAndNothingShows() {
        // A one-element array lets the anonymous callback increment the counter.
        int[] failures = {0};
        AdSourceLoader loader = new AdSourceLoader(activity, 13,
                sources("[{\"name\":\"google\",\"percent\":100}]"), new AdCallbackAdapter() {
                    @Override
                    public void onFailed(int errorCode) {
                        failures[0]++;
                    }
                });
        loader.loadNextSource();
        // idle() runs every queued task, so the single source's failure is delivered before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures[0]);
        assertFalse(loader.isLoaded());
        assertFalse(loader.show());
    }

    @Test
    public void sharedLoaderStopsRequestingAfterTheLastFailureSoTheNextLoadAsksAgain() {
        // Clearing the static instance gives this test its own AdLoader, not one left over from
        // another test.
        AdLoader.instance = null;
        AdLoader loader = AdLoader.getInstance(activity);
        List<AdConModel.AdsConBean.AdSourceBean> list = sources("[{\"name\":\"google\",\"percent\":100}]");
        loader.load(activity, 13, list);
        // Captured before the failure is delivered, so the assertNotSame after the second load
        // proves a new request started.
        Ad first = loader.currentAd;
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loader.requesting);
        assertFalse(loader.isLoaded());

        loader.load(activity, 13, list);
        assertTrue(loader.requesting);
        assertNotSame(first, loader.currentAd);
    }

    @Test
    public void failureIsReportedOnlyAfterTheLastSourceHasAnswered() {
        int[] failures = {0};
        AdSourceLoader loader = new AdSourceLoader(activity, 13,
                sources("[{\"name\":\"google\",\"percent\":100},{\"name\":\"facebook\",\"percent\":100}]"),
                new AdCallbackAdapter() {
                    @Override
                    public void onFailed(int errorCode) {
                        failures[0]++;
                    }
                });
        loader.loadNextSource();
        // runOneTask delivers only the first source's failure. The second source is still pending,
        // so no failure is counted yet.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(0, failures[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures[0]);
    }

    @Test
    public void sharedLoaderKeepsRequestingWhileTheLastSourceIsInFlight() {
        AdLoader.instance = null;
        AdLoader loader = AdLoader.getInstance(activity);
        loader.load(activity, 13, sources("[{\"name\":\"google\"},{\"name\":\"facebook\"}]"));
        // After one task the loader has moved on to the second source. A load made while that
        // source is in flight keeps the same currentAd.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Ad second = loader.currentAd;
        assertTrue(loader.requesting);
        loader.load(activity, 13, sources("[{\"name\":\"google\"}]"));
        assertSame(second, loader.currentAd);
    }

    @Test
    public void sharedLoaderWithNoUsableSourceStillAsksOnTheNextLoad() {
        AdLoader.instance = null;
        AdLoader loader = AdLoader.getInstance(activity);
        // With only an "ume" source nothing is requested, and requesting must stay false so the
        // next load is not blocked.
        loader.load(activity, 13, sources("[{\"name\":\"ume\"}]"));
        assertFalse(loader.requesting);

        loader.load(activity, 13, sources("[{\"name\":\"google\"}]"));
        assertNotNull(loader.currentAd);
    }
}
