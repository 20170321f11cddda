/*
 * Opens the find bar from the tools menu on a loaded page and follows one search until the bar
 * closes. The page's engine view is shadowed by ShadowEngineWebView, which records the query, each
 * forward or back step and whether matches were cleared. The test checks those records against
 * what the bar should have asked of the page. An observer on the find toolbar controller marks
 * show and hide events in a two-slot array. ScreensStart.reset runs before the class and after
 * each test.
 */
package findinpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.mini.ui.findinpage.FindToolbar;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.BrowserUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.webview.impl.BrowserWebView;
import app.webview.impl.ShadowEngineWebView;
import app.webview.impl.ShadowGeolocationPermissions;
import com.braranor.sumebrowser.core.impl.view.KWebPage;

/**
 * Find in page (shell job 8), opened from the tools menu's find item on a loaded page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEngineWebView.class, ShadowGeolocationPermissions.class})
public class FindInPageTest {

    @BeforeClass
    public static void clean() {
        ScreensStart.reset();
    }

    @After
    public void close() {
        ScreensStart.reset();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void findBarShowsResultsAndCloses() {
        BrowserActivity activity = ScreensStart.page("http://example.org/page");
        // Slot 0 turns true on show and slot 1 on hide.
        final boolean[] shown = new boolean[2];
        activity.findToolbarController.observers.addObserver(new FindToolbarObserver() {
            @Override
            public void onShown() {
                shown[0] = true;
            }

            @Override
            public void onHidden() {
                shown[1] = true;
            }
        });

        activity.popMenuPresenter.onMenuItemClick(R.drawable.drawable_menu_finpage);
        FindToolbar bar = activity.findViewById(R.id.find_toolbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(shown[0]);
        assertFalse(shown[1]);

        TextView query = bar.findViewById(R.id.find_query);
        // Typing a query must enable the next button and pass the query on to the page's web view.
        query.setText("browser");
        assertTrue(bar.findViewById(R.id.find_next_button).isEnabled());
        // Walks from the current tab to its page's web view and extracts the shadow that recorded
        // the calls.
        ShadowEngineWebView web = Shadow.extract(((BrowserWebView) ((KWebPage) activity.tabManager
                .getCurrentTab().contents.getCurrentTab()).webView).webView);
        assertEquals("browser", web.findQuery);
        // Feeds a result as if it came from the page: match index 0 of 5, final. The bar shows it
        // 1-based as 1/5.
        bar.findListener.onFindResultReceived(0, 5, true);
        assertEquals("1/5", ((TextView) bar.findViewById(R.id.find_status)).getText().toString());
        bar.findViewById(R.id.find_next_button).performClick();
        bar.findViewById(R.id.find_prev_button).performClick();
        // Next and then previous must reach the web view as forward true followed by forward
        // false.
        assertEquals(Arrays.asList(true, false), web.findSteps);

        bar.findViewById(R.id.close_find_button).performClick();
        // Closing must hide the bar, notify observers, mark the bar inactive and clear the page's
        // match highlights.
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(shown[1]);
        assertFalse(bar.active);
        assertTrue(web.matchesCleared);
    }
}
