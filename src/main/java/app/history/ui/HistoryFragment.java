/*
 * Shows the browsing history of the current privacy space in an expandable grouped list, and
 * switches to a flat search-result list when handleAction reports a search. Data flows from
 * BookmarkManager into the shared bookmarks field, which RefreshRunnable replaces and
 * showBookmarks refills in place, and then into the matching adapter; the empty view's visibility
 * follows that list. initViews needs contentView from createView and must set up the manager and
 * privacy space before its delayed refresh runs. Taps open the URL and record a visit, long
 * presses offer delete, copy or share, and loadData's confirm dialog leads to onDelete, which
 * wipes all history.
 */
package app.history.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.PostPathUtils;
import com.braranor.commontools.utils.ShareUtils;
import com.braranor.sumebrowser.core.db.Bookmark;

import app.bookmark.adapter.BookmarkHistoryAdapter;
import app.bookmark.adapter.BookmarkListAdapter;
import ui.animation.AnimationCallback;
import ui.animation.ViewAnimations;
import app.bookmark.BookmarkManager;
import app.browser.core.res.R;
import app.browser.widget.dialog.ConfirmDialog;
import app.menu.ActionMenuDialog;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment implements BookmarkHistoryAdapter.OnChildClickListener,
        BookmarkListAdapter.OnItemClickListener, ConfirmDialog.OnConfirmListener {
    /**
     * These views are package-private and stay null until initViews looks them up in contentView.
     */
    ExpandableListView expandableList;
    RecyclerView searchList;
    TextView emptyView;

    private BookmarkManager bookmarkManager;
    /**
     * Shared by both lists. RefreshRunnable and onChildClick2 swap in the list returned by
     * getHistory, while showBookmarks clears and refills it in place, so onItemClick indexes
     * whichever contents were loaded last.
     */
    private ArrayList<Bookmark> bookmarks = new ArrayList<>();
    private BookmarkHistoryAdapter listAdapter;
    private BookmarkListAdapter searchAdapter;
    private ActionMenuDialog menuHelper;
    private LayoutAnimationController listAnimation;
    /**
     * Read once in initData and used to scope every history query and search for the rest of the
     * fragment's life.
     */
    private String privacySpaceId;
    /**
     * Set in createView from the app settings, then used to pick colours and passed to the
     * adapters and dialogs.
     */
    private boolean nightMode;

    /**
     * Stores the flag in the arguments Bundle under the key "nightMode".
     */
    public static HistoryFragment newInstance(boolean nightMode) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putBoolean("nightMode", nightMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        contentView = inflater.inflate(R.layout.history_fragment_container, container, false);

        // Read here so the value is ready before initViews builds the views that depend on it.
        nightMode = DataProvider.getInstance().getAppSettings().isNightMode();

        return contentView;
    }

    @Override
    public void initViews() {
        // initData must come first: initList needs listAnimation, and the refresh posted below
        // needs bookmarkManager and privacySpaceId.
        initData();
        initEmptyView();
        initList();
        initSearchList();

        // The first history load runs 100 ms later on the main thread, after every view has been
        // assigned.
        HandlerUtils.postOnMainThreadDelay(new RefreshRunnable(), 100);
    }

    @Override
    public void loadData() {
        // This fragment is the dialog's listener, so onCancel or onDelete below receives the
        // user's choice.
        ConfirmDialog dialog = new ConfirmDialog(context, nightMode);
        dialog.setListener(this);
        dialog.show();
    }

    private void initData() {
        bookmarkManager = BookmarkManager.getInstance(context.getApplicationContext());

        listAnimation = ViewAnimations.createLayoutAnimation();

        privacySpaceId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
    }

    private void initEmptyView() {
        emptyView = (TextView) contentView.findViewById(R.id.history_empty_view);
        emptyView.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.gray_888888 : R.color.dark_333333));
        Drawable drawable = getResources().getDrawable(nightMode ? R.mipmap.empty_view_history_night : R.mipmap.empty_view_history);
        // setCompoundDrawables draws nothing unless the bounds are set, so they are sized to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyView.setCompoundDrawables(null, drawable, null, null);
    }

    private void initList() {
        expandableList = (ExpandableListView) contentView.findViewById(R.id.history_list);

        listAdapter = new BookmarkHistoryAdapter(context, nightMode);
        listAdapter.setListener(this);
        expandableList.setAdapter(listAdapter);
        expandableList.setLayoutAnimation(listAnimation);

        bindListeners();
    }

    private void bindListeners() {
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View childView, int groupPosition, int childPosition,
                                        long id) {
                if (listAdapter != null) {
                    Bookmark bookmark = (Bookmark) listAdapter.getChild(groupPosition, childPosition);
                    openBookmark(bookmark);
                }

                // Returning true marks the click as handled, even when the adapter is null.
                return true;
            }
        });

        expandableList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View childView, int position, long id) {
                // The position passed in is a flat row index, so it is converted to a packed
                // group/child position before the adapter is queried.
                long expPos = expandableList.getExpandableListPosition(position);
                int groupPos = ExpandableListView.getPackedPositionGroup(expPos);
                int childPos = ExpandableListView.getPackedPositionChild(expPos);

                // -1 means the long-pressed row is a group header
                if (listAdapter != null && childPos != -1) {
                    Bookmark bookmark = (Bookmark) listAdapter.getChild(groupPos, childPos);
                    showBookmarkMenu(bookmark, childView);
                }

                // Long presses on group headers are consumed as well; they just show no menu.
                return true;
            }
        });
    }

    private void initSearchList() {
        searchList = (RecyclerView) contentView.findViewById(R.id.history_search);
        searchList.setLayoutManager(new LinearLayoutManager(context));

        searchAdapter = new BookmarkListAdapter(context);
        searchAdapter.setListener(this);
        searchList.setAdapter(searchAdapter);
    }

    @Override
    public void handleAction(String key, int result) {
        // Results select the mode. 2 shows the empty search list and hides the history. 1 goes
        // back to the history and reloads it. Any other value runs a search, so result 0 with key
        // "news" calls searchBookmarks("news", privacySpaceId, false) and shows the matches.
        if (result == 2) {
            searchList.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
            showBookmarks(null);
        } else if (result == 1) {
            searchList.setVisibility(View.GONE);
            expandableList.setVisibility(View.VISIBLE);
            HandlerUtils.postOnMainThread(new RefreshRunnable());
        } else {
            List<Bookmark> bookmarks = bookmarkManager.searchBookmarks(key, privacySpaceId, false);
            showBookmarks(bookmarks);
        }
    }

    @Override
    public void onItemClick(int position) {
        // A position past the end of the current list is ignored instead of throwing.
        if (null != bookmarks && bookmarks.size() > position) {
            Bookmark bookmark = bookmarks.get(position);
            openBookmark(bookmark);
        }
    }

    @Override
    public void onChildClick2(final View childView, final int groupPosition, final int childPosition) {
        if (childView != null) {

            // The entry is deleted only once the collapse animation finishes, and the child is
            // looked up again at that point by its group and child positions.
            ViewAnimations.collapseView(childView, new AnimationCallback() {
                @Override
                public void onDone() {
                    try {
                        if (listAdapter != null) {
                            Bookmark bookmark = (Bookmark) listAdapter.getChild(groupPosition, childPosition);
                            if (bookmark != null) {
                                bookmarkManager.deleteBookmark(bookmark);

                                // The old list is emptied and then replaced by a fresh history
                                // query, so the adapter gets the state after the deletion.
                                bookmarks.clear();
                                bookmarks = bookmarkManager.getHistory(privacySpaceId);
                                listAdapter.setBookmarks(bookmarks);
                            }
                        }
                    } catch (Exception e) {
                        // A failed delete or reload is only logged, and the collapsed row stays as
                        // it is.
                        UmeLogger.i("sume error = %s", e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDelete() {
        // The list fades from full to zero opacity, and the deletion runs in the animation's
        // completion callback.
        Animation animation = ViewAnimations.createFadeAnimation(1, 0, new AnimationCallback() {
            @Override
            public void onDone() {
                try {
                    List<Bookmark> history = bookmarkManager.getHistory(privacySpaceId);
                    // Each history entry is deleted one by one, and the refresh is posted only
                    // after the loop; any exception skips the refresh silently.
                    for (Bookmark bookmark : history) {
                        bookmarkManager.deleteBookmark(bookmark);
                    }
                    HandlerUtils.postOnMainThread(new RefreshRunnable());
                } catch (Exception e) {

                }
            }
        });

        expandableList.startAnimation(animation);
    }

    /**
     * Reloads the history for the privacy space, hands it to the adapter, and shows the empty view
     * only when the reloaded list has no entries.
     */
    private class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            try {
                bookmarks.clear();
                bookmarks = bookmarkManager.getHistory(privacySpaceId);
                if (listAdapter != null) {
                    listAdapter.setBookmarks(bookmarks);
                    // Only the first group is expanded, and only when there is at least one group.
                    if (!listAdapter.hasNoGroups()) {
                        expandableList.expandGroup(0);
                    }
                }

                if (!bookmarks.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                // A failed reload leaves both the list and the empty view as they were.
                e.printStackTrace();
            }
        }
    }

    /**
     * The PopupMenu only inflates the menu resource and picks the visible groups; ActionMenuDialog
     * is what actually shows the menu. Casting context to Activity requires the fragment to be
     * hosted by an Activity.
     */
    public void showBookmarkMenu(final Bookmark bookmark, View anchor) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.inflate(R.menu.bookmark_menu);
        Menu menu = popup.getMenu();
        menu.setGroupVisible(R.id.history_pop_item, true);
        menu.setGroupVisible(R.id.bookmarks_popup_edit, false);

        menuHelper = new ActionMenuDialog((Activity) context, nightMode);

        menuHelper.setListener(new ActionMenuDialog.OnPopupItemListener() {
            @Override
            public void onItemSelected(int resId) {
                if (resId == R.id.history_delete_item) {
                    bookmarkManager.deleteBookmark(bookmark);

                    // The refresh is posted so the deleted entry disappears from the grouped list.
                    HandlerUtils.postOnMainThread(new RefreshRunnable());
                } else if (resId == R.id.history_add_item) {
                    bookmarkManager.copyBookmark(bookmark);
                    
                    // After the copy, event 1026 is posted on the app bus for any subscribers.
                    BusEvent busEvent = new BusEvent(1026);
                    AppBus.getInstance().post(busEvent);

                } else if (resId == R.id.history_share_item) {
                    ShareUtils.sharePage(context, bookmark.getTitle(), bookmark.getUrl(), context.getString(R.string.share_link_chooser_title));
                }
            }
        });

        menuHelper.show(menu, anchor);
    }

    private void openBookmark(Bookmark bookmark) {
        if (bookmark == null) {
            return;
        }

        String url = bookmark.getUrl();
        String title = bookmark.getTitle();
        // History entries always open in a normal tab from here.
        boolean incognito = false;

        BrowserUtils.openUrl(context, url, incognito);

        // touchBookmark is called after the URL is handed to BrowserUtils, so the entry is touched
        // even if opening fails without throwing.
        bookmarkManager.touchBookmark(bookmark);

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        // The last argument is true only when privacySpaceId equals "0", ignoring case.
        UmeAnalytics.logEvent(context.getApplicationContext(), "history_click", bundle, "0".equalsIgnoreCase(privacySpaceId));

        PostPathUtils.updateOperatorPath(context.getApplicationContext(), "64");
    }

    /**
     * Copies the results into the shared list in place, so the search adapter and onItemClick see
     * the same contents. A null or empty argument leaves the list empty and shows the empty view,
     * as handleAction does for result 2.
     */
    private void showBookmarks(List<Bookmark> bookmarks) {
        try {
            this.bookmarks.clear();
            if (bookmarks != null && !bookmarks.isEmpty()) {
                this.bookmarks.addAll(bookmarks);
            }

            if (searchAdapter != null) {
                // The adapter receives the fragment's own list, not the argument, so later
                // in-place changes to that list reach the adapter without another call.
                searchAdapter.setBookmarks(this.bookmarks);
            }

            if (!this.bookmarks.isEmpty()) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
