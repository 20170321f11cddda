/*
 * Overrides ViewPager's child-scroll check so that a CellTickNewsView answers from a single flag
 * instead of from its own scroll state. FeedNewsView sets the flag to true when it builds the tabs
 * and again whenever that page is selected.
 */
package com.braranor.browser.homeview.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.braranor.browser.homeview.news.celltick.CellTickNewsView;

/**
 * 可控制内嵌CellTickNewsView是否可滑动的ViewPager
 */
public class ParentViewPager extends ViewPager {
    /**
     * Starts true, so a CellTick page keeps its drags even before FeedNewsView sets the flag.
     */
    public boolean cellTickScrollEnabled = true;

    public ParentViewPager(Context context) {
        super(context);
    }

    public ParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // True makes the pager treat the CellTick view as scrollable and leave the drag to it.
        // False lets the pager take the drag and change pages. The v != this check keeps the pager
        // itself on the default path.
        if (v != this && v instanceof CellTickNewsView) {
            return cellTickScrollEnabled;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public void setCanScrollCellTickView(boolean canScroll) {
        cellTickScrollEnabled = canScroll;
    }
}
