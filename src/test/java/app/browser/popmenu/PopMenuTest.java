/*
 * Robolectric tests of the bottom bar's menu: each test opens a browser screen on one page, taps
 * items in the main menu or tools menu grid, and checks the effect in app settings, started
 * activities, window flags, the page's web view, the offline store or the bookmark store. openMenu
 * clicks the menu button and returns the popup layout. clickItem lays a grid out at a fixed width
 * so RecyclerView has view holders, then clicks the item found by its icon resource.
 * ScreensStart.reset runs before the class and after every test, so screen state from one test
 * does not reach the next.
 */
package app.browser.popmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.mini.ui.popupmenu.PopMenuLayout;
import com.braranor.browser.mini.ui.popupmenu.ToolsLayout;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.BrowserUtils;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.bookmark.BookmarkManager;
import app.tab.BrowserTab;
import app.web.settings.BrowserPrefs;
import app.webview.impl.BrowserWebView;
import app.webview.impl.ShadowEngineWebView;
import app.webview.impl.ShadowGeolocationPermissions;
import com.braranor.sumebrowser.core.impl.view.KWebPage;

/**
 * Main menu and tools menu (shell job 6), opened from the bottom bar's menu button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEngineWebView.class, ShadowGeolocationPermissions.class})
public class PopMenuTest {

    @BeforeClass
    public static void clean() {
        ScreensStart.reset();
    }

    @After
    public void close() {
        ScreensStart.reset();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private BrowserActivity activity;

    @Before
    public void openPage() {
        // Every test starts on this address, which later checks look for in the share text and the
        // bookmark store.
        activity = ScreensStart.page("http://example.org/page");
    }

    private PopMenuLayout openMenu() {
        activity.findViewById(R.id.bottombar_menu).performClick();
        ViewGroup container = activity.findViewById(R.id.pop_menu_container);
        // Fails at once if the menu did not open, before the cast of its first child.
        assertEquals(View.VISIBLE, container.getVisibility());
        return (PopMenuLayout) container.getChildAt(0);
    }

    public static void clickItem(RecyclerView grid, int iconRes) {
        // A RecyclerView that was never laid out has no view holders; measuring it 1000 px wide
        // with unbounded height and laying it out lets findViewHolderForAdapterPosition return the
        // item's holder.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1000, grid.getMeasuredHeight());
        PopMenuAdapter adapter = (PopMenuAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Items are found by icon resource rather than position, so reordering the menu does
            // not break the tests; the first match is clicked.
            if (adapter.items.get(i).iconRes == iconRes) {
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + iconRes);
    }

    @Test
    public void nightModeTogglesAndReachesTheBars() {
        // The starting mode is read first, so the test holds whichever mode is the default.
        boolean night = DataProvider.getInstance().getAppSettings().isNightMode();
        clickItem(openMenu().recyclerView, R.drawable.drawable_menu_nightmode);

        assertEquals(!night, DataProvider.getInstance().getAppSettings().isNightMode());
        assertEquals(!night, activity.webSettings.isNightMode());
        assertEquals(!night, activity.toolbar.nightMode);
        // The toast names the new state: with night false before the tap, night_model_on is
        // expected.
        assertEquals(app.getString(night ? R.string.night_model_off : R.string.night_model_on),
                ShadowToast.getTextOfLatestToast());
        // The menu closes itself after an item is tapped.
        assertEquals(View.GONE, activity.findViewById(R.id.pop_menu_container).getVisibility());
    }

    @Test
    public void itemsOpenTheirScreensAndShare() {
        // The menu is reopened before each tap because a tap closes it; getNextStartedActivity
        // takes each intent off the queue, so every assertion sees the intent of the item just
        // tapped.
        clickItem(openMenu().recyclerView, R.drawable.drawable_menu_bookmark);
        assertEquals("com.braranor.bookmark.UniteActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickItem(openMenu().recyclerView, R.drawable.drawable_menu_history);
        assertEquals("com.braranor.bookmark.UniteActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickItem(openMenu().recyclerView, R.drawable.drawable_menu_download);
        assertEquals("com.braranor.browser.downloadprovider.DownloadActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        clickItem(openMenu().recyclerView, R.drawable.drawable_menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent sits inside the chooser, and its text need only contain the page
        // address.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://example.org/page"));
    }

    @Test
    public void toolsMenuFullScreenAndExit() {
        clickItem(openMenu().recyclerView, R.drawable.drawable_menu_tools);
        ViewGroup tools = activity.findViewById(R.id.tools_menu_container);
        assertEquals(View.VISIBLE, tools.getVisibility());
        // Opening the tools menu hides the main menu.
        assertEquals(View.GONE, activity.findViewById(R.id.pop_menu_container).getVisibility());

        clickItem(((ToolsLayout) tools.getChildAt(0)).recyclerView, R.drawable.drawable_menu_full_screen);
        // Full screen sets the window's fullscreen flag and shows the drag button.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.drag_image_button).getVisibility());

        // Exit is a separate view in the popup, not a grid item, so it is clicked directly.
        openMenu().findViewById(R.id.menu_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    private RecyclerView openTools() {
        clickItem(openMenu().recyclerView, R.drawable.drawable_menu_tools);
        return ((ToolsLayout) ((ViewGroup) activity.findViewById(R.id.tools_menu_container)).getChildAt(0)).recyclerView;
    }

    @Test
    public void toolsMenuDesktopModeAndSavePageOffline() {
        BrowserTab tab = activity.tabManager.getCurrentTab();
        // Reaches from the tab through its page to the platform WebView, whose shadow counts
        // reloads.
        WebView web = ((BrowserWebView) ((KWebPage) tab.contents.getCurrentTab()).webView).webView;
        clickItem(openTools(), R.drawable.drawable_menu_computer);
        // Desktop mode swaps in the desktop user agent and reloads exactly once.
        assertEquals(BrowserPrefs.getInstance().getDesktopUserAgent(), web.getSettings().getUserAgentString());
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // Write permission and mounted storage are set first so that saving the page can go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clickItem(openTools(), R.drawable.drawable_menu_savepage);
        String space = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
        // The saved page is looked up under the file name built from the tab's display title, in
        // the current privacy space.
        assertTrue(DataProvider.getInstance().getOfflineProvider()
                .isOfflineExist(OfflineNames.toFileName(tab.getDisplayTitle()), space));
    }

    @Test
    public void disabledItemOnTheNewTabPageIgnoresATap() {
        // The home button takes the tab to its new tab page, where the save page item is shown
        // disabled.
        activity.findViewById(R.id.bottombar_home).performClick();
        assertTrue(activity.tabManager.getCurrentTab().isRestoring());
        RecyclerView tools = openTools();
        // The same fixed-width layout as in clickItem, so the item's view holder exists.
        tools.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tools.layout(0, 0, 1000, tools.getMeasuredHeight());
        PopMenuAdapter adapter = (PopMenuAdapter) tools.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.items.get(i).iconRes == R.drawable.drawable_menu_savepage) {
                // Real touch events go to the holder's container because performClick would run
                // the click listener even on a disabled view.
                View item = ((MenuItemHolder) tools.findViewHolderForAdapterPosition(i)).container;
                long t = SystemClock.uptimeMillis();
                // A DOWN and an UP 50 ms apart at (5, 5), inside the item, form a tap.
                item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
                item.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
                // Runs any work posted by the tap before the check.
                ShadowLooper.idleMainLooper();
                // The tools menu is still open, so the tap did nothing.
                assertEquals(View.VISIBLE, activity.findViewById(R.id.tools_menu_container).getVisibility());
                return;
            }
        }
        throw new AssertionError("no save page item");
    }

    @Test
    public void addBookmarkStoresThePage() {
        String space = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
        // The page starts without a bookmark, so the later true comes from the tap.
        assertFalse(BookmarkManager.getInstance(app).hasBookmarkUrl("http://example.org/page", space));
        clickItem(openMenu().recyclerView, R.drawable.drawable_menu_add_level);
        assertTrue(BookmarkManager.getInstance(app).hasBookmarkUrl("http://example.org/page", space));
    }
}
