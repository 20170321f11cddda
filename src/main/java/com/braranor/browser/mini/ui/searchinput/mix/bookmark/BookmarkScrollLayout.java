/*
 * Splits the tiles of a TopSiteAdapter into pages of colCount x rowCount and shows them in a
 * ViewPager through the inner PagesAdapter. setSaAdapter and the size setters come first, init
 * installs the pager adapter and page listener, and refreshViews rebuilds every page after tiles
 * or sizes change. Page count and page contents are computed from the adapter's item count each
 * time, so nothing is cached between refreshes.
 */
package com.braranor.browser.mini.ui.searchinput.mix.bookmark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.home.suggest.topsite.TopSiteAdapter;

/**
 * Shows the adapter's tiles in pages of colCount x rowCount, swiped sideways. Its height follows
 * the tallest page, so it can sit in a vertical list.
 */
public class BookmarkScrollLayout extends ViewPager {

    public interface OnPageChangedListener {
        /**
         * @param index number of pages
         * @param pages the page now shown
         */
        void onPageChanged(int index, int pages);
    }

    /**
     * Source of the tile count and tile views; while it is null the pager has no pages.
     */
    public TopSiteAdapter saAdapter;
    public OnPageChangedListener pageChangedListener;
    public int fixedCount;
    public int colCount = 5;
    public int rowCount = 2;
    public boolean edit;
    public PagesAdapter pagesAdapter;

    public BookmarkScrollLayout(Context context) {
        this(context, null);
    }

    public BookmarkScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.pageChangedListener = listener;
    }

    public void setSaAdapter(TopSiteAdapter adapter) {
        this.saAdapter = adapter;
    }

    /** Tiles at the start that stay in place while editing; they are laid out like the others. */
    public void setFixedCount(int fixedCount) {
        this.fixedCount = fixedCount;
    }

    public void setColCount(int colCount) {
        // Clamped to at least 1, like rowCount below, so colCount * rowCount is never 0 in
        // getPages and instantiateItem.
        this.colCount = Math.max(1, colCount);
    }

    public void setRowCount(int rowCount) {
        this.rowCount = Math.max(1, rowCount);
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void init() {
        pagesAdapter = new PagesAdapter();
        // Without init the pager has no adapter, and refreshViews only requests a layout.
        setAdapter(pagesAdapter);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageChangedListener != null) {
                    pageChangedListener.onPageChanged(getPages(), position);
                }
            }
        });
    }

    public void refreshViews() {
        if (pagesAdapter != null) {
            pagesAdapter.notifyDataSetChanged();
        }
        requestLayout();
    }

    public int getPages() {
        int count = saAdapter == null ? 0 : saAdapter.getItemCount();
        int perPage = colCount * rowCount;
        // Rounds up: 11 tiles at 5 x 2 give (11 + 9) / 10 = 2 pages, 10 tiles give 1, and 0 tiles
        // give 0.
        return (count + perPage - 1) / perPage;
    }

    public void scrollToPage(int page) {
        int pages = getPages();
        if (pages > 0) {
            // Clamped to the last page, so with 2 pages a request for page 5 shows page 1; with no
            // pages nothing moves. The change is not animated.
            setCurrentItem(Math.max(0, Math.min(page, pages - 1)), false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured on every pass, so the tallest attached page sets the height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // An exact height from the parent is still used as given.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Builds each page as rows of equally wide tiles; empty cells keep the columns aligned.
     */
    public class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return getPages();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed so notifyDataSetChanged drops and rebuilds all pages
            // instead of keeping stale tiles.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            LinearLayout page = new LinearLayout(context);
            page.setOrientation(LinearLayout.VERTICAL);
            int perPage = colCount * rowCount;
            // Only reached when getPages is above 0, which needs saAdapter to be set.
            int count = saAdapter.getItemCount();
            for (int r = 0; r < rowCount; r++) {
                int first = position * perPage + r * colCount;
                // Rows stop at the first one with no tiles, so a last page can be shorter. With 13
                // tiles at 5 x 2, page 1 gets one row, tiles 10 to 12 and then two empty cells;
                // row 1 would start at 15, past the end.
                if (first >= count) {
                    break;
                }
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                for (int c = 0; c < colCount; c++) {
                    int index = first + c;
                    View cell = index < count ? saAdapter.createItemView(index) : new View(context);
                    // Width 0 with weight 1 gives each cell an equal share of the row.
                    row.addView(cell, new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                }
                page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
