/*
 * Opens the search input by tapping the address bar of a fresh browser screen before each test,
 * then exercises it. Typed words become an open-URL intent for the current engine's search URL.
 * Quick keys edit the text at the cursor, and the engine popup switches the engine. Searched words
 * appear in the history list until they are cleared through the confirm dialog. reset runs before
 * the class and after each test so that state left by other test classes, or by earlier tests,
 * does not leak in.
 */
package com.braranor.browser.mini.ui.searchinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.SearchEngine;
import com.braranor.browser.dataprovider.search.SearchDataManager;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.dialog.MaterialDialog;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Search input (shell job 5): a tap on the address bar opens it over the browser screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchInputTest {

    @BeforeClass
    public static void clean() {
        // Clears screens and singletons left by test classes that ran earlier in the same class
        // loader.
        ScreensStart.reset();
    }

    @After
    public void close() {
        ScreensStart.reset();
    }

    /**
     * Activities started through this application are recorded, so shadowOf(app) can return the
     * intent the search starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BrowserActivity activity;
    private SearchInputView input;
    private EditText edit;

    @Before
    public void openSearchInput() {
        activity = ScreensStart.browser();
        activity.findViewById(R.id.url_bar).performClick();
        ViewGroup container = activity.findViewById(R.id.search_input_view_id);
        // The container must be visible, or the tap did not open the input.
        assertEquals(View.VISIBLE, container.getVisibility());
        // The search input view is taken as the container's first child.
        input = (SearchInputView) container.getChildAt(0);
        edit = input.findViewById(R.id.search_edit);
    }

    @Test
    public void typedWordsOpenTheEnginesResultPage() {
        edit.setText("news today");
        input.findViewById(R.id.search_operator).performClick();

        // The search goes out as a started activity intent with the open-URL action, not as a page
        // load in place.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserUtils.ACTION_OPENURL, next.getAction());
        // The expected URL comes from the same SearchDataManager, so the check follows whichever
        // engine is current.
        assertEquals(SearchDataManager.getInstance(app).getSearchUrl("news today", false), next.getDataString());
        // the screen is singleTask: the system hands the intent to it, and the tab loads the page
        activity.onNewIntent(next);
        // The delivered intent must end with its URL shown in the toolbar's address bar.
        assertEquals(next.getDataString(), activity.toolbar.urlBar.getText().toString());
    }

    @Test
    public void quickKeysInsertAtTheCursor() {
        input.findViewById(R.id.quick_input_www).performClick();
        edit.append("example");
        input.findViewById(R.id.quick_input_com).performClick();
        assertEquals("www.example.com", edit.getText().toString());
        input.findViewById(R.id.quick_input_arrow_left).performClick();
        // Left arrow moves the cursor back one place, from 15 to 14.
        assertEquals("www.example.com".length() - 1, edit.getSelectionStart());
    }

    @Test
    public void engineChooserChangesTheEngine() {
        input.findViewById(R.id.search_engine_choose).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView engines = popup.getContentView().findViewById(R.id.recycler_engine);
        // Layout makes the popup list create view holders; without it
        // findViewHolderForAdapterPosition returns null.
        engines.measure(0, 0);
        engines.layout(0, 0, 600, 2000);
        List<SearchEngine> all = DataProvider.getInstance().getSearchEngineProvider().getAllSearchEngine();
        String current = activity.searchInputPresenter.engineName;
        // Picks position 1 when the current engine is first and 0 otherwise, so the tap always
        // lands on a different engine. This needs at least two engines and adapter positions in
        // the order of getAllSearchEngine.
        int other = current.equals(all.get(0).getSearch_engine_name()) ? 1 : 0;
        engines.findViewHolderForAdapterPosition(other).itemView.performClick();

        assertEquals(all.get(other).getSearch_engine_name(), activity.searchInputPresenter.engineName);
        assertNotEquals(current, activity.searchInputPresenter.engineName);
    }

    @Test
    public void searchesAreListedAndCanBeCleared() {
        edit.setText("first words");
        input.findViewById(R.id.search_operator).performClick();
        // Idling lets the finished search be stored before the input is opened again.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.url_bar).performClick();
        ShadowLooper.idleMainLooper();

        // The input reference from setup is reused, so reopening must show the same view with its
        // history list.
        RecyclerView list = input.findViewById(R.id.recycler_history);
        assertTrue(list.getAdapter().getItemCount() > 0);
        input.findViewById(R.id.header_delete).performClick();
        // The clear-all dialog: its positive button clears.
        ((MaterialDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
