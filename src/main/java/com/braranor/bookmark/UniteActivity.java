/*
 * Keeps the bottom bar in step with a two-page ViewPager: every change of page, selection mode or
 * search focus ends in updateBars. updateBars reads the page index, the bookmark fragment's
 * selection mode and the search bar's focus. Selection counts arrive through the
 * BookmarkPanelListener callbacks. Search-bar events go by handleAction to whichever fragment is
 * on screen, and back presses unwind search, then selection, then folders before the activity
 * closes.
 */
package com.braranor.bookmark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braranor.bookmark.view.IndexViewPager;
import com.braranor.browser.northamerica.R;
import com.braranor.commonview.searchbar.SearchbarView;

import app.history.ui.BookmarkFragment;
import app.history.ui.HistoryFragment;

/**
 * Bookmarks (page 0) and history (page 1) in one pager, opened from the main menu. The bottom bar
 * follows the page: new folder / edit for bookmarks, select all / delete / done while bookmarks
 * are selected, clear for history. The search bar searches the shown page while it has focus.
 */
public class UniteActivity extends AppCompatActivity implements BookmarkFragment.BookmarkPanelListener,
        View.OnClickListener, SearchbarView.OnSearchBarListener {

    public static final String EXTRA_TAB = "tab";
    public static final String EXTRA_NIGHT_MODE = "nightMode";

    public IndexViewPager viewPager;
    public BookmarkFragment bookmarkFragment;
    public HistoryFragment historyFragment;
    public TextView bookmarkTab;
    public TextView historyTab;
    public View newFolderButton;
    public View editButton;
    public View selectAllButton;
    public TextView deleteButton;
    public View doneButton;
    public View clearButton;
    public SearchbarView searchBar;
    public boolean nightMode;

    public static void launch(Context context, int tab, boolean nightMode) {
        Intent intent = new Intent(context, UniteActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.putExtra(EXTRA_NIGHT_MODE, nightMode);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and
        // Android refuses the start without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unite);
        nightMode = getIntent().getBooleanExtra(EXTRA_NIGHT_MODE, false);
        bookmarkTab = findViewById(R.id.unite_tab_bookmark);
        historyTab = findViewById(R.id.unite_tab_history);
        newFolderButton = findViewById(R.id.unite_new_folder);
        editButton = findViewById(R.id.unite_edit);
        selectAllButton = findViewById(R.id.unite_select_all);
        deleteButton = findViewById(R.id.unite_delete);
        doneButton = findViewById(R.id.unite_done);
        clearButton = findViewById(R.id.unite_clear);
        searchBar = findViewById(R.id.unite_search);
        searchBar.setNightMode(nightMode);
        searchBar.setOnSearchBarListener(this);
        for (View v : new View[]{findViewById(R.id.unite_back), bookmarkTab, historyTab, newFolderButton, editButton,
                selectAllButton, deleteButton, doneButton, clearButton}) {
            v.setOnClickListener(this);
        }

        // Both fragments exist before the adapter, and on a fresh start getItem hands these same
        // instances out as the two pages.
        bookmarkFragment = BookmarkFragment.newInstance(nightMode);
        bookmarkFragment.setListener(this);
        historyFragment = HistoryFragment.newInstance(nightMode);
        viewPager = findViewById(R.id.unite_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? bookmarkFragment : historyFragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a recreation, FragmentPagerAdapter returns the fragment the
                // FragmentManager restored instead of calling getItem. The fields are therefore
                // repointed at the live instances and the bookmark listener is set again;
                // otherwise the activity would drive fragments that are not on screen.
                Object page = super.instantiateItem(container, position);
                if (page instanceof BookmarkFragment) {
                    bookmarkFragment = (BookmarkFragment) page;
                    bookmarkFragment.setListener(UniteActivity.this);
                } else {
                    historyFragment = (HistoryFragment) page;
                }
                return page;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Leaving the bookmarks page drops its selection mode, so the select/delete/done
                // buttons never show over history.
                if (position != 0 && bookmarkFragment.isSelectionMode()) {
                    bookmarkFragment.exitSelectionMode();
                }
                updateBars();
            }
        });
        // Only a tab extra of 1 opens history; 0, a missing extra or any other value opens
        // bookmarks, without animation.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_TAB, 0) == 1 ? 1 : 0, false);
        // Called directly because setCurrentItem fires no onPageSelected when the page is already
        // 0, the default.
        updateBars();
    }

    /**
     * Shows the tab and bottom-bar buttons that fit the current page and mode.
     */
    public final void updateBars() {
        boolean bookmarks = viewPager.getCurrentItem() == 0;
        // Selection mode counts only on the bookmarks page, so a stale mode cannot show the
        // selection buttons on history.
        boolean selecting = bookmarks && bookmarkFragment.isSelectionMode();
        bookmarkTab.setSelected(bookmarks);
        historyTab.setSelected(!bookmarks);
        newFolderButton.setVisibility(bookmarks && !selecting ? View.VISIBLE : View.GONE);
        editButton.setVisibility(bookmarks && !selecting ? View.VISIBLE : View.GONE);
        selectAllButton.setVisibility(selecting ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(selecting ? View.VISIBLE : View.GONE);
        doneButton.setVisibility(selecting ? View.VISIBLE : View.GONE);
        clearButton.setVisibility(bookmarks ? View.GONE : View.VISIBLE);
        // setScanScroll gets true only when nothing is being selected and the search bar has no
        // focus.
        viewPager.setScanScroll(!selecting && !searchBar.isSearchFocused());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.unite_back) {
            onBackPressed();
        } else if (id == R.id.unite_tab_bookmark) {
            // Focus is released before the page changes. handleAction picks its fragment by the
            // current page, so ending the search first lets it reach the page that started it.
            searchBar.releaseFocus();
            viewPager.setCurrentItem(0);
        } else if (id == R.id.unite_tab_history) {
            searchBar.releaseFocus();
            viewPager.setCurrentItem(1);
        } else if (id == R.id.unite_new_folder) {
            bookmarkFragment.showCreateFolderDialog();
        } else if (id == R.id.unite_edit) {
            bookmarkFragment.enterSelectionMode();
            // Resets the delete label to a count of 0, disables delete and unselects select-all,
            // as no item is chosen yet.
            onSelectionChanged(0, false);
            updateBars();
        } else if (id == R.id.unite_select_all) {
            bookmarkFragment.toggleSelectAll();
        } else if (id == R.id.unite_delete) {
            bookmarkFragment.deleteSelected();
        } else if (id == R.id.unite_done) {
            bookmarkFragment.exitSelectionMode();
            updateBars();
        } else if (id == R.id.unite_clear) {
            historyFragment.loadData();
        }
    }

    /**
     * Ends a search first, then leaves selection mode, then goes up one folder, and only at the
     * root closes.
     */
    @Override
    public void onBackPressed() {
        // tryClearFocus returns true when it took the focus away, and that alone uses up the back
        // press.
        if (searchBar.tryClearFocus()) {
            // the shown page has its list back
        } else if (viewPager.getCurrentItem() == 0 && bookmarkFragment.isSelectionMode()) {
            bookmarkFragment.exitSelectionMode();
            updateBars();
        } else if (viewPager.getCurrentItem() == 0 && bookmarkFragment.getBookmarkCount() > 0) {
            bookmarkFragment.removeLastAndReload();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSelectionChanged(int count, boolean isAllSelected) {
        // The count fills the edit_delete string; at 0 the button is also disabled, so delete
        // needs at least one chosen item.
        deleteButton.setText(getString(R.string.edit_delete, count));
        deleteButton.setEnabled(count > 0);
        selectAllButton.setSelected(isAllSelected);
    }

    @Override
    public void onCountChanged(int count) {
        // Edit is only offered while there are bookmarks to select.
        editButton.setEnabled(count > 0);
    }

    /**
     * Focus starts a search on the shown page (no rows yet); losing it brings the page's list back.
     */
    @Override
    public void onSearchFocusChanged(boolean focus) {
        handleAction("", focus ? 2 : 1);
        updateBars();
    }

    /**
     * The bar's text is searched for; an empty text shows no rows.
     */
    @Override
    public void onSearchTextChanged(String searchStr) {
        handleAction(searchStr, searchStr.isEmpty() ? 2 : 0);
    }

    /**
     * Forwards to the fragment of the page on screen. The type codes as sent here are 0 to search
     * for key, 1 when the bar loses focus, and 2 when it gains focus or its text is empty.
     */
    public final void handleAction(String key, int type) {
        if (viewPager.getCurrentItem() == 0) {
            bookmarkFragment.handleAction(key, type);
        } else {
            historyFragment.handleAction(key, type);
        }
    }

    /**
     * Items were deleted: selection mode ends.
     */
    @Override
    public void onDataChanged() {
        bookmarkFragment.exitSelectionMode();
        updateBars();
    }
}
