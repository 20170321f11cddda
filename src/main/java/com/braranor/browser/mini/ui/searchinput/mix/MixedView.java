/*
 * Stacks a bookmark list above a history list in one vertical layout, and both share the same
 * search callback. refreshData and setNightMode pass each call on to whichever child views exist
 * and skip null ones.
 */
package com.braranor.browser.mini.ui.searchinput.mix;

import android.content.Context;

import com.braranor.browser.mini.ui.searchinput.ChildLinearLayout;
import com.braranor.browser.mini.ui.searchinput.mix.bookmark.SearchBookmarkView;
import com.braranor.browser.mini.ui.searchinput.mix.history.SearchHistoryView;
import com.braranor.browser.mini.ui.searchinput.mix.most.MostVisitedView;

import browser.search.ui.SearchCallback;

public class MixedView extends ChildLinearLayout {

    public Context context2;

    public MostVisitedView mostVisitedView;
    public SearchBookmarkView bookmarkView;
    public SearchHistoryView historyView;

    /**
     * The context and listener must be stored before addChildViews runs, because both child
     * constructors read them.
     */
    public MixedView(Context context, SearchCallback listener) {
        super(context);
        context2 = context;
        this.listener = listener;
        setOrientation(VERTICAL);
        addChildViews();
    }

    public final void addBookmarkView() {
        bookmarkView = new SearchBookmarkView(context2, listener);
        addView(bookmarkView, 0);
    }

    public final void addHistoryView() {
        historyView = new SearchHistoryView(context2, listener);
        // Index 1 puts history below the bookmark view, so addBookmarkView must run first to fill
        // index 0.
        addView(historyView, 1);
    }

    public final void addChildViews() {
        addBookmarkView();
        addHistoryView();
    }

    /**
     * Each child reloads its own data, and a null field, such as a most-visited view never
     * assigned, is skipped.
     */
    public void refreshData() {
        if (mostVisitedView != null)
            mostVisitedView.loadMostVisited();
        if (historyView != null)
            historyView.reloadHistoryAsync();
        if (bookmarkView != null)
            bookmarkView.loadBookmarks();
    }

    /**
     * Only the history view is touched; it re-reads its privacy space id.
     */
    public void refreshHistory() {
        if (historyView != null)
            historyView.refreshPrivacySpaceId();
    }

    /**
     * Passes the same flag to every existing child so they all switch together.
     */
    @Override
    public void setNightMode(boolean isNightMode) {
        if (mostVisitedView != null)
            mostVisitedView.setNightMode(isNightMode);
        if (historyView != null)
            historyView.setNightMode(isNightMode);
        if (bookmarkView != null)
            bookmarkView.setNightMode(isNightMode);
    }

}
