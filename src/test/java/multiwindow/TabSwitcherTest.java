/*
 * Robolectric tests of the tab switcher. Before each test a browser activity is built, and two
 * links are opened in new tabs to give three tabs. openSwitcher opens the switcher from the bottom
 * bar. row forces a layout so that list and grid items can be tapped. Grid or list mode is stored
 * in the DataProvider app settings, which every test reads and changes. ScreensStart.reset runs
 * before the class and after every test, so each test's browser() call starts from a reset
 * ScreensStart.
 */
package multiwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.mini.ui.multiwindow.MultiWindowView;
import com.braranor.browser.northamerica.R;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.braranor.sumebrowser.core.impl.view.KWebPage;

import app.tab.BrowserTab;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Tab switcher (shell job 7) over three tabs, opened from the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class TabSwitcherTest {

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

    /**
     * The expected 3 is the starting tab plus the two opened here. idleMainLooper runs the posted
     * work before the count is checked.
     */
    @Before
    public void openThreeTabs() {
        activity = ScreensStart.browser();
        activity.tabManager.openInNewTab("http://example.org/a", TabModel.TabLaunchType.FROM_LINK, null, false);
        activity.tabManager.openInNewTab("http://example.org/b", TabModel.TabLaunchType.FROM_LINK, null, false);
        ShadowLooper.idleMainLooper();
        assertEquals(3, model().getCount());
    }

    /**
     * Looked up on every call rather than cached, so assertions see whichever model the tab
     * manager currently holds.
     */
    private TabModel model() {
        return activity.tabManager.getCurrentModel();
    }

    /**
     * Each call clicks the button again, so tests call this again after the switcher has closed.
     * The cast fails if child 0 of the container is not a MultiWindowView.
     */
    private MultiWindowView openSwitcher() {
        activity.findViewById(R.id.bottombar_multitabs).performClick();
        ViewGroup container = activity.findViewById(R.id.multi_window_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        return (MultiWindowView) container.getChildAt(0);
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out. The exact 1000 by
     * 4000 size leaves room for the rows asked for. An item that is not laid out gives a null
     * holder and a NullPointerException here.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void gridAndListShowAllTabsAndTheModeIsSaved() {
        MultiWindowView view = openSwitcher();
        // With the setting false the switcher starts in grid mode. The grid icon switches to list
        // mode and stores true.
        assertFalse(DataProvider.getInstance().getAppSettings().isMultiWindowList());
        assertEquals(3, view.gridRecyclerView.getAdapter().getItemCount());

        view.findViewById(R.id.iv_multi_window_grid).performClick();
        assertEquals(View.VISIBLE, view.listRecyclerView.getVisibility());
        assertEquals(View.GONE, view.gridRecyclerView.getVisibility());
        assertEquals(3, view.listRecyclerView.getAdapter().getItemCount());
        assertTrue(DataProvider.getInstance().getAppSettings().isMultiWindowList());
    }

    @Test
    public void gridCardShowsTheSiteIcon() {
        // The bitmap goes to the second tab's web view client. assertSame then checks that this
        // same object reaches the grid card at position 1.
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        ((KWebPage) model().getTab(1).contents.getCurrentTab()).webViewClient.onReceivedIcon(icon);
        ImageView shown = row(openSwitcher().gridRecyclerView, 1).findViewById(R.id.item_multi_window_icon);
        assertSame(icon, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void tappingSelectsClosingRemovesAndPlusAdds() {
        // Set before opening so the switcher comes up in list mode and the list rows are the ones
        // tapped.
        DataProvider.getInstance().getAppSettings().setMultiWindowList(true);
        MultiWindowView view = openSwitcher();
        // Tapping the first row selects tab 0 and hides the switcher.
        row(view.listRecyclerView, 0).findViewById(R.id.rl_item_list_container).performClick();
        assertEquals(0, model().index());
        assertEquals(View.GONE, activity.findViewById(R.id.multi_window_container).getVisibility());

        view = openSwitcher();
        // Closing the second row leaves 3 - 1 = 2 tabs.
        row(view.listRecyclerView, 1).findViewById(R.id.iv_website_close).performClick();
        assertEquals(2, model().getCount());

        // Adding brings the count back to 3, with the new tab selected at the last index, 2.
        openSwitcher().findViewById(R.id.ll_multi_window_add).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, model().getCount());
        assertEquals(2, model().index());
    }

    @Test
    public void deleteAllLeavesOneWorkingNewTabPageInGridAndList() {
        // Runs once in grid mode and once in list mode. The second pass starts with the new tab
        // page plus the tab opened at the end of the first pass, so delete-all again brings 2 tabs
        // down to 1.
        for (boolean list : new boolean[]{false, true}) {
            DataProvider.getInstance().getAppSettings().setMultiWindowList(list);
            openSwitcher().findViewById(R.id.iv_multi_window_delete).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, activity.findViewById(R.id.multi_window_container).getVisibility());
            assertEquals(1, model().getCount());
            BrowserTab tab = activity.tabManager.getCurrentTab();
            assertEquals(BrowserActivity.NEW_TAB_URL, tab.getTitle());
            assertEquals("1", activity.bottombar.multiTabsTitle.getText().toString());

            // Checks that the leftover page still works: the URL bar opens search input, the menu
            // button shows the popup, and the home button puts a loaded tab back into the
            // restoring state.
            activity.toolbar.urlBar.performClick();
            assertTrue(activity.searchInputPresenter.isVisible());
            activity.searchInputPresenter.dismiss();
            activity.findViewById(R.id.bottombar_menu).performClick();
            assertTrue(activity.popMenuPresenter.isPopMenuShown());
            activity.popMenuPresenter.dismissPopMenu();
            tab.loadUrl(new LoadUrlParams("http://example.org/c"));
            assertFalse(tab.isRestoring());
            activity.findViewById(R.id.bottombar_home).performClick();
            assertTrue(tab.isRestoring());
            activity.tabManager.openInNewTab("http://example.org/d", TabModel.TabLaunchType.FROM_LINK, null, false);
        }
    }

    @Test
    public void closingTabsOneByOneSelectsTheOtherThenLeavesANewTabPage() {
        // left runs 2, 1, 0 and each pass closes row 0. The expected counts are max(2,1)=2,
        // max(1,1)=1 and max(0,1)=1, because closing the last tab leaves one new tab page instead
        // of none.
        for (int left = 2; left >= 0; left--) {
            MultiWindowView view = openSwitcher();
            row(view.gridRecyclerView, 0).findViewById(R.id.item_multi_window_close).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(Math.max(left, 1), model().getCount());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.multi_window_container).getVisibility());
        assertEquals(BrowserActivity.NEW_TAB_URL, activity.tabManager.getCurrentTab().getTitle());
        assertEquals("1", activity.bottombar.multiTabsTitle.getText().toString());
    }

    @Test
    public void incognitoToggleSwitchesTheSetting() {
        // Only the change is asserted, so the test holds whatever incognito state the activity
        // starts in.
        boolean incognito = activity.webSettings.isIncognito();
        openSwitcher().findViewById(R.id.iv_multi_window_incognito).performClick();
        assertNotEquals(incognito, activity.webSettings.isIncognito());
    }
}
