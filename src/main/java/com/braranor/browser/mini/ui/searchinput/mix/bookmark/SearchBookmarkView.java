/*
 * Shows the user's bookmarks as a paged grid with a row of page dots under it, and opens a
 * bookmark when it is tapped. The constructor reads sizes and the night-mode flag, inflates the
 * layout, wires a TopSiteAdapter into the BookmarkScrollLayout, then draws the dots and loads the
 * bookmarks. Page changes from the scroll layout update currentPage and redraw the dots.
 * loadBookmarks reuses currentPage so a reload returns to the same page. A tapped URL is opened,
 * after which the search callback is dismissed and an analytics event is logged.
 */
package com.braranor.browser.mini.ui.searchinput.mix.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.homeview.ui.CustomDotView;
import com.braranor.browser.mini.ui.searchinput.ChildLinearLayout;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.ThirdUrlHandler;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sumebrowser.core.db.Bookmark;

import browser.search.ui.SearchCallback;
import app.home.suggest.topsite.TopSiteAdapter;
import app.bookmark.BookmarkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the page-change listener of its scroll layout and the click listener of its grid
 * adapter, so it must be registered with both in initViews.
 */
public class SearchBookmarkView extends ChildLinearLayout implements BookmarkScrollLayout.OnPageChangedListener,
        TopSiteAdapter.OnUrlClickListener {
        public Context viewContext;
        public SearchCallback searchCallback;

        public BookmarkScrollLayout scrollLayout;
        public LinearLayout dotContainer;
        public TopSiteAdapter adapter;
        public TextView titleView;
        public int dotMargin, dotSize, selectedDotWidth;
        public int currentPage;
        public boolean nightMode;

        /**
         * The order matters: initSettings must run first because initViews reads nightMode for the
         * title colour and updateDots reads the dot sizes. initViews must come before updateDots
         * because updateDots uses dotContainer and scrollLayout, which are only found after
         * inflation.
         */
        public SearchBookmarkView(Context context, SearchCallback listener) {
                super(context);
                this.viewContext = context;
                this.searchCallback = listener;

                initSettings();
                LayoutInflater.from(viewContext).inflate(R.layout.layout_search_bookmark_view, this);
                initViews();

                updateDots(currentPage);
                loadBookmarks();
        }

        /**
         * Registers this view as the adapter's click listener and the layout's page listener
         * before the layout is initialised. The layout is set up as a five-column, two-row grid
         * with no fixed cells and editing turned off. The adapter starts without data until
         * loadBookmarks fills it.
         */
        public final void initViews() {
                scrollLayout = findViewById(R.id.searchBookmark);
                dotContainer = findViewById(R.id.search_guide_points);
                titleView = findViewById(R.id.searchBookmarkTitle);
                titleView.setTextColor(ContextCompat.getColor(viewContext,
                        nightMode ? com.braranor.commontools.R.color.gray_888888
                                : com.braranor.browser.dataprovider.R.color.dark_333333));

                adapter = new TopSiteAdapter(viewContext, null);
                adapter.setUrlClickListener(this);

                scrollLayout.setOnPageChangedListener(this);
                scrollLayout.setSaAdapter(adapter);
                scrollLayout.setFixedCount(0);
                scrollLayout.setColCount(5);
                scrollLayout.setRowCount(2);
                scrollLayout.setEdit(false);
                scrollLayout.init();
                scrollLayout.refreshViews();
        }

        /**
         * Converts dp values into pixels once, so that updateDots can use them on every redraw. It
         * also sets vertical stacking with 16dp side padding, 8dp top padding and no bottom
         * padding, and takes the night-mode flag from the app settings.
         */
        public final void initSettings() {
                dotMargin = (int) DensityUtils.dip2px(viewContext, 3);
                dotSize = (int) DensityUtils.dip2px(viewContext, 4);
                selectedDotWidth = (int) DensityUtils.dip2px(viewContext, 10);
                DensityUtils.dip2px(viewContext, 16);

                setOrientation(LinearLayout.VERTICAL);
                int padding = DensityUtils.dip2px(viewContext, 8);
                int horizontalPadding = DensityUtils.dip2px(viewContext, 16);
                setPadding(horizontalPadding, padding, horizontalPadding, 0);

                nightMode = DataProvider.getInstance().getAppSettings().isNightMode();
        }

        /**
         * Keeps currentPage in step with the scroll layout, so a later loadBookmarks scrolls back
         * to the same page, and redraws the indicator.
         */
        @Override
        public void onPageChanged(int index, int pages) {
                currentPage = pages;
                updateDots(pages);
        }

        /**
         * Reads the bookmarks in folder 0 for the current privacy space. The whole view is hidden
         * when that list is null or empty, so an empty section takes no space. Otherwise the
         * adapter gets the list, the grid is rebuilt, and the dots are redrawn before the layout
         * scrolls to the remembered page.
         */
        public void loadBookmarks() {
                List<Bookmark> bookmarks = BookmarkManager.getInstance(viewContext.getApplicationContext())
                        .getBookmarksInFolder(0L, DataProvider.getInstance().getPrivacySpaceProvider()
                                .getCurrentPrivacySpaceId());
                if (adapter != null && bookmarks != null && bookmarks.size() > 0) {
                        setVisibility(VISIBLE);
                        adapter.setBookmarks((ArrayList<Bookmark>) bookmarks);
                        scrollLayout.setFixedCount(0);
                        scrollLayout.refreshViews();
                        updateDots(currentPage);
                        scrollLayout.scrollToPage(currentPage);
                } else {
                        setVisibility(GONE);
                }
        }

        @Override
        public void setNightMode(boolean mode) {
                nightMode = mode;
                titleView.setTextColor(ContextCompat.getColor(viewContext,
                        nightMode ? com.braranor.commontools.R.color.gray_888888
                                : com.braranor.browser.dataprovider.R.color.dark_333333));
        }

        /**
         * Rebuilds the indicator from scratch on each call, with one dot per page of the scroll
         * layout. For example, with three pages and index 1, three dots are added: the middle one
         * is selectedDotWidth wide and dotSize tall, the other two are dotSize square, and the
         * second and third dots get a left margin of dotMargin. With one page or none, the
         * container is hidden. An index outside the page range leaves every dot unselected.
         */
        public final void updateDots(int index) {
                if (dotContainer.getChildCount() > 0) {
                        dotContainer.removeAllViews();
                }
                LinearLayout.LayoutParams params;
                CustomDotView dotView;
                int pages = scrollLayout.getPages();
                if (pages > 1) {
                        dotContainer.setVisibility(View.VISIBLE);
                } else {
                        dotContainer.setVisibility(View.GONE);
                }
                for (int i = 0; i < pages; i++) {
                        dotView = new CustomDotView(viewContext, nightMode);
                        if (i == index) {
                                dotView.setSelected(true);
                                params = new LinearLayout.LayoutParams(selectedDotWidth, dotSize);

                        } else {
                                dotView.setSelected(false);
                                params = new LinearLayout.LayoutParams(dotSize, dotSize);
                        }
                        if (i != 0) {
                                params.leftMargin = dotMargin;
                        }
                        dotView.setLayoutParams(params);
                        dotContainer.addView(dotView);
                }
        }

        /**
         * A string that URLUtils accepts as a URL is opened in the browser. Anything else goes to
         * ThirdUrlHandler instead. Either way, the search UI is dismissed when a callback is
         * present, and the click is logged.
         */
        @Override
        public void onUrlClick(String url) {
                if (URLUtils.isValidUrl(url)) {
                        BrowserUtils.openUrl(viewContext, url, false);
                } else {
                        ThirdUrlHandler.handleThirdApplication(viewContext, url);
                }
                if (searchCallback != null) {
                        searchCallback.dismiss();
                }

                UmeAnalytics.logEvent(viewContext, "search_bookmark_click");
        }
}
