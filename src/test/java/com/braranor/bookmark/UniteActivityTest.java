/*
 * Drives the bookmarks-and-history screen under Robolectric the way a user would. Each test seeds
 * the database through BookmarkManager, launches UniteActivity through its static launch call, and
 * builds the recorded intent into a visible activity. It then clicks views and checks both the
 * on-screen adapters and the stored rows. DataStart.reset runs before the class and after every
 * test, so each test begins from reset data. Helpers find rows by visible title and stored
 * bookmarks by folder and title, and idle advances the main looper so posted UI work finishes
 * before the assertions run.
 */
package com.braranor.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.DataStart;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.sumebrowser.core.db.Bookmark;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import app.bookmark.BookmarkManager;
import app.history.ui.BookmarkFragment;

/**
 * Bookmarks and history as the main menu opens them: UniteActivity.launch(ctx, 0|1, night).
 */
@RunWith(RobolectricTestRunner.class)
public class UniteActivityTest {

    /**
     * The application Robolectric creates for the test; launches go through it, so the intents
     * they start are read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BookmarkManager bookmarks;
    /**
     * Privacy space id that every insert and query here uses; rows stored under another space
     * would not appear in these lists.
     */
    private String space;

    @BeforeClass
    public static void freshStart() {
        DataStart.reset();
    }

    @Before
    public void setUp() {
        // The manager and current space are looked up again in every setUp, after the previous
        // test's reset, rather than kept from an earlier test.
        bookmarks = BookmarkManager.getInstance(app);
        space = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
    }

    @After
    public void clear() {
        DataStart.reset();
    }

    private static void idle() {
        // Moves the main looper's clock on by 500 ms and runs everything due in that window; work
        // posted with a longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The menu's call, then the screen it asked for. */
    private UniteActivity open(int tab) {
        // Launch only records an intent on the application's shadow, and nothing runs until start
        // builds it. Tab 0 is the bookmark page and 1 the history page, as the viewPager check in
        // the history test shows.
        UniteActivity.launch(app, tab, false);
        return start(UniteActivity.class, shadowOf(app).getNextStartedActivity());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails at once if the launch targeted another activity, so a misrouted intent is never
        // built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create to resume, and visible attaches its window so
        // the lists lay out and their rows exist as children to click.
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return activity;
    }

    private void addHistory(String title, String url, long date) {
        // Writes straight to the DAO with both date fields set to the given time and the current
        // space, so the history tab groups the entry by that time.
        bookmarks.bookmarkDao.insert(new Bookmark(null, title, url, 1, date, date, false, null, 0L, 0, 0, space,
                null, null, null));
    }

    private static View row(ViewGroup list, String title) {
        // Scans only the children currently attached to the list, so the row must be laid out on
        // screen; recycled rows off screen are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Three title ids are tried because this helper serves the history list, the bookmark
            // recycler and the folder picker, whose row layouts differ.
            View text = child.findViewById(R.id.item_title);
            if (text == null) {
                text = child.findViewById(R.id.title);
            }
            if (text == null) {
                text = child.findViewById(R.id.bm_choose_folder_icon_title);
            }
            if (text != null && title.contentEquals(((android.widget.TextView) text).getText())) {
                return child;
            }
        }
        // A missing row fails the test here instead of returning null to the caller.
        throw new AssertionError("no row " + title);
    }

    private Bookmark find(long folderId, String title) {
        // Only direct children of the folder are searched, so nested items need the nested
        // folder's id, with 0 used as the root. The first exact title match is returned, or null,
        // which tests assert to prove absence.
        for (Bookmark b : bookmarks.getBookmarksInFolder(folderId, space)) {
            if (title.equals(b.getTitle())) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void historyIsGroupedOpensAndDeletes() {
        // Local midnight today. For a run at 14:00, Now and Late fall today, Eve at 23:00
        // yesterday and Old three days back, which gives groups of 2, 1 and 1 as asserted below.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        addHistory("Now", "http://now.example/", System.currentTimeMillis());
        // today + 1 keeps Late inside today even when the test runs just after midnight.
        addHistory("Late", "http://late.example/", today + 1);
        addHistory("Eve", "http://eve.example/", today - 3600_000L);
        addHistory("Old", "http://old.example/", today - 3 * 86400_000L);

        UniteActivity activity = open(1);
        assertEquals(1, activity.viewPager.getCurrentItem());
        ExpandableListView list = activity.historyFragment.getView().findViewById(R.id.history_list);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(3, groups.getGroupCount());
        assertEquals(2, groups.getChildrenCount(0));
        assertEquals(1, groups.getChildrenCount(1));
        assertEquals(1, groups.getChildrenCount(2));
        // Groups run newest first, so the three-day-old entry is the only child of the last group.
        assertEquals("Old", ((Bookmark) groups.getChild(2, 0)).getTitle());

        // a tap opens the page in the browser
        View now = row(list, "Now");
        // getPositionForView gives the flat position, which counts the expanded group headers
        // above the row.
        list.performItemClick(now, list.getPositionForView(now), 0);
        // The click is only recorded on the activity's shadow, so the intent's action and data can
        // be read without starting the browser.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserUtils.ACTION_OPENURL, opened.getAction());
        assertEquals(Uri.parse("http://now.example/"), opened.getData());

        // the row's delete button removes that entry only
        row(list, "Late").findViewById(R.id.history_item_delete).performClick();
        idle();
        // Four entries minus one leaves three; the URL check confirms that Late was the one
        // removed.
        assertEquals(3, bookmarks.getHistory(space).size());
        assertFalse(bookmarks.hasHistoryUrl("http://late.example/", space));

        // clear all asks first; Cancel keeps everything, Delete removes all
        activity.findViewById(R.id.unite_clear).performClick();
        // The dialog's negative button cancels, so after idling all three entries must remain.
        ShadowDialog.getLatestDialog().findViewById(R.id.md_button_negative).performClick();
        idle();
        assertEquals(3, bookmarks.getHistory(space).size());
        activity.findViewById(R.id.unite_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.md_button_positive).performClick();
        idle();
        assertTrue(bookmarks.getHistory(space).isEmpty());
        // With history empty, the fragment shows its empty view.
        assertEquals(View.VISIBLE, activity.historyFragment.getView().findViewById(R.id.history_empty_view).getVisibility());
    }

    @Test
    public void searchBarShowsMatchingBookmarksThenMatchingHistory() {
        // Two root bookmarks and two history entries. Only "Zebra crossing" is both a bookmark and
        // a match for "zebra", so the bookmark panel must leave history out.
        bookmarks.addBookmarkWithFavicon("Zebra crossing", "http://zebra.example/", null, 0, space);
        bookmarks.addBookmarkWithFavicon("Lions", "http://lions.example/", null, 0, space);
        addHistory("Zebra facts", "http://facts.example/", System.currentTimeMillis());
        addHistory("Tigers", "http://tigers.example/", System.currentTimeMillis());
        UniteActivity activity = open(0);
        BookmarkFragment panel = activity.bookmarkFragment;
        // Unfiltered count, kept to check that leaving search restores the full list.
        int shown = panel.adapter.getItemCount();
        EditText search = activity.searchBar.searchInput;

        search.requestFocus();
        // A lower-case query still matches the capitalized title, and filtering is read without
        // idling.
        search.setText("zebra");
        assertEquals(1, panel.adapter.getItemCount());
        assertEquals("Zebra crossing", panel.adapter.getData().get(0).getBookmark().getTitle());
        search.setText("okapi");
        assertEquals(View.VISIBLE, panel.emptyView.getVisibility());
        // The first back press ends the search instead of closing the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(shown, panel.adapter.getItemCount());

        TextView historyTab = activity.findViewById(R.id.unite_tab_history);
        historyTab.performClick();
        // Tab selection is checked only by the two tab labels having different text colours.
        assertNotEquals(((TextView) activity.findViewById(R.id.unite_tab_bookmark)).getCurrentTextColor(),
                historyTab.getCurrentTextColor());
        search.requestFocus();
        // On the history tab the same query fills a separate result recycler with the one match,
        // Zebra facts.
        search.setText("zebra");
        View history = activity.historyFragment.getView();
        RecyclerView results = history.findViewById(R.id.history_search);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        search.setText("okapi");
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_empty_view).getVisibility());
    }

    @Test
    public void folderIsCreatedBookmarkMovedEditedAndDeleted() {
        bookmarks.addBookmarkWithFavicon("Example", "http://example.org/", null, 0, space);
        UniteActivity activity = open(0);
        BookmarkFragment panel = activity.bookmarkFragment;
        int shown = panel.adapter.getItemCount();

        activity.findViewById(R.id.unite_new_folder).performClick();
        panel.folderDialog.nameInput.setText("Work");
        panel.folderDialog.okButton.performClick();
        idle();
        Bookmark work = find(0, "Work");
        // The created row is stored in root with type 1, the same type the folder picker test
        // checks for a new folder.
        assertEquals(1, (int) work.getType());
        // The new folder adds one row to the root list.
        assertEquals(shown + 1, panel.adapter.getItemCount());

        // long press -> Edit -> pick the folder -> new title and url -> save
        RecyclerView list = panel.recyclerView;
        row(list, "Example").performLongClick();
        // The long press opens the popup menu, and choose picks its Edit entry.
        choose(panel, R.id.menu_edit);
        // EditActivity is started from the bookmark screen, so its intent is read from that
        // activity's shadow, and FolderActivity's in turn from EditActivity's.
        EditActivity edit = start(EditActivity.class, shadowOf(activity).getNextStartedActivity());
        edit.findViewById(R.id.bookmark_edit_folder_row).performClick();
        FolderActivity folders = start(FolderActivity.class, shadowOf(edit).getNextStartedActivity());
        ListView tree = folders.findViewById(R.id.bookmark_folder_list);
        View workRow = row(tree, "Work");
        tree.performItemClick(workRow, tree.getPositionForView(workRow), 0);
        idle();
        // Picking a folder closes the picker at once and hands the choice back to the edit screen.
        assertTrue(folders.isFinishing());
        ((EditText) edit.findViewById(R.id.bookmark_edit_title)).setText("Example 2");
        ((EditText) edit.findViewById(R.id.bookmark_edit_url)).setText("http://example.net/");
        edit.findViewById(R.id.bookmark_edit_save).performClick();
        idle();
        assertTrue(edit.isFinishing());
        // Moving Example into Work takes it out of root, so the root count falls back to the
        // baseline: one folder added and one bookmark gone.
        assertEquals(shown, panel.adapter.getItemCount());
        // Finding the new title inside Work checks that the move, title and URL were all saved
        // together.
        Bookmark moved = find(work.getId(), "Example 2");
        assertEquals("http://example.net/", moved.getUrl());

        // open the folder, then delete the bookmark from its menu
        row(list, "Work").performClick();
        idle();
        assertEquals(1, panel.getBookmarkCount());
        row(list, "Example 2").performLongClick();
        choose(panel, R.id.menu_delete);
        assertTrue(bookmarks.getBookmarksInFolder(work.getId(), space).isEmpty());
        assertEquals(View.VISIBLE, panel.emptyView.getVisibility());
        activity.onBackPressed();
        // Back leaves the folder instead of finishing the activity, and the count read afterwards
        // is 0.
        assertEquals(0, panel.getBookmarkCount());
        assertFalse(activity.isFinishing());
    }

    /** The popup shows only the items of the tapped kind; picks one by id. */
    private static void choose(BookmarkFragment panel, int itemId) {
        // Items are matched by menu id, not position, because the popup lists only the entries for
        // the kind of row tapped. onItemClick gets a null parent and view and the index as both
        // position and id, and idle then lets the chosen action finish.
        for (int i = 0; i < panel.popupMenu.adapter.getCount(); i++) {
            if (panel.popupMenu.adapter.getItem(i).getItemId() == itemId) {
                panel.popupMenu.onItemClick(null, null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("menu item not shown");
    }

    @Test
    public void bookmarkOpensInNewTabAndSelectAllDeletesWithUndo() {
        bookmarks.addBookmarkWithFavicon("One", "http://one.example/", null, 0, space);
        bookmarks.addBookmarkWithFavicon("Two", "http://two.example/", null, 0, space);
        // The browser activity is built first with one URL, so it already holds one tab.
        Intent first = new Intent(BrowserUtils.ACTION_OPENURL, Uri.parse("http://start.example/"));
        org.robolectric.android.controller.ActivityController<com.braranor.browser.mini.BrowserActivity> browser =
                Robolectric.buildActivity(com.braranor.browser.mini.BrowserActivity.class, first).setup();
        // Launching from the browser activity puts the intent on that activity's shadow instead of
        // the application's.
        UniteActivity.launch(browser.get(), 0, false);
        UniteActivity activity = start(UniteActivity.class, shadowOf(browser.get()).getNextStartedActivity());
        BookmarkFragment panel = activity.bookmarkFragment;
        int shown = panel.adapter.getItemCount();

        row(panel.recyclerView, "One").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("http://one.example/"), opened.getData());
        // The tap only records an intent; delivering it through newIntent opens the bookmark in a
        // second tab, which becomes the current one.
        browser.newIntent(opened);
        assertEquals(2, browser.get().tabManager.getCurrentModel().getCount());
        assertEquals("http://one.example/", browser.get().tabManager.getCurrentTab().getUrl());

        activity.findViewById(R.id.unite_edit).performClick();
        assertTrue(panel.isSelectionMode());
        assertEquals(View.VISIBLE, activity.selectAllButton.getVisibility());
        activity.selectAllButton.performClick();
        // With everything selected, the delete label is the edit_delete string formatted with the
        // selection size, here the full count.
        assertEquals(app.getString(R.string.edit_delete, shown), activity.deleteButton.getText().toString());
        activity.deleteButton.performClick();
        idle();
        assertTrue(bookmarks.getBookmarksInFolder(0, space).isEmpty());
        assertFalse(panel.isSelectionMode());

        // The undo action is looked up in the snackbar attached to the activity's window.
        View undo = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull(undo);
        undo.performClick();
        idle();
        // Undo restores every deleted row, both in storage and in the adapter.
        assertEquals(shown, bookmarks.getBookmarksInFolder(0, space).size());
        assertEquals(shown, panel.adapter.getItemCount());
    }

    @Test
    public void undoOfDeletedFolderBringsBackItsNestedBookmarks() {
        // Builds root > Work > Sub > Deep. Only Work is visible at root, so select-all selects
        // just that folder.
        bookmarks.addBookmark("Work", 0, space);
        Bookmark work = find(0, "Work");
        bookmarks.addBookmark("Sub", work.getId(), space);
        Bookmark sub = find(work.getId(), "Sub");
        bookmarks.addBookmarkWithFavicon("Deep", "http://deep.example/", null, sub.getId(), space);
        UniteActivity activity = open(0);

        activity.findViewById(R.id.unite_edit).performClick();
        activity.selectAllButton.performClick();
        activity.deleteButton.performClick();
        idle();
        // Deleting the folder also removed the bookmark two levels below it.
        assertEquals(null, find(sub.getId(), "Deep"));

        activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        // The lookup still uses Sub's earlier id, so undo must restore nested rows with their
        // folder ids unchanged.
        assertEquals("http://deep.example/", find(sub.getId(), "Deep").getUrl());
    }

    @Test
    public void folderPickerSetsTheNewFolderParent() {
        bookmarks.addBookmark("Work", 0, space);
        Bookmark work = find(0, "Work");
        UniteActivity activity = open(0);
        BookmarkFragment panel = activity.bookmarkFragment;

        activity.findViewById(R.id.unite_new_folder).performClick();
        // The folder dialog's path row opens the folder picker from UniteActivity.
        panel.folderDialog.pathContainer.performClick();
        FolderActivity folders = start(FolderActivity.class, shadowOf(activity).getNextStartedActivity());
        ListView tree = folders.findViewById(R.id.bookmark_folder_list);
        View workRow = row(tree, "Work");
        tree.performItemClick(workRow, tree.getPositionForView(workRow), 0);
        idle();
        // The pick is written to the dialog's parentId, which becomes the new folder's parent on
        // OK.
        assertEquals(work.getId().longValue(), panel.folderDialog.parentId);
        panel.folderDialog.nameInput.setText("Sub");
        panel.folderDialog.okButton.performClick();

        // These checks follow the OK click without idling, so the folder must already be stored
        // under Work, not in root.
        assertEquals(1, (int) find(work.getId(), "Sub").getType());
        assertEquals(null, find(0, "Sub"));
    }
}
