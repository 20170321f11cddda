/*
 * Lays the adapter's tiles out in pages placed side by side and shows one page by scrolling a
 * whole view width per page. refreshLayout rebuilds all children from the adapter and recounts
 * pages; onMeasure and onLayout then size cells from the width and colCount. Touches go to the
 * tiles first; once a move passes the touch slop, startGesture starts either dragging an editable
 * tile or paging, and on release the adapter moves the item and the grid rebuilds, or the grid
 * settles on a page. currentPage, pages, the down point, dragIndex, dragView and paging carry
 * state between these steps.
 */
package com.braranor.browser.homeview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Paged grid: the adapter's items fill pages of colCount x rowCount cells, laid side by side and
 * scrolled one page at a time. In edit mode an item (past the fixed ones) is dragged to a new cell
 * and the adapter moves it there.
 */
public class ScrollLayout extends ViewGroup {

    public interface OnPageChangedListener {
        void onPageChanged(int oldPage, int page);
    }

    public interface OnSkipToAddListener {
        void onSkipToAdd();
    }

    public interface OnAddPageListener {
        void onAddPage(int page, boolean added);
    }

    /**
     * What the grid needs from its adapter.
     */
    public interface SAdapter {
        int getCount();

        View getView(int position, ScrollLayout parent);

        /** Whether the item can't be dragged (the trailing "add" tile). */
        boolean isPinned(int position);

        void move(int from, int to);
    }

    public SAdapter adapter;
    public OnPageChangedListener pageChangedListener;
    public OnSkipToAddListener skipToAddListener;
    public OnAddPageListener addPageListener;

    /**
     * The defaults give 25 cells a page; the first fixedCount items can neither be dragged nor
     * receive a drop.
     */
    public int fixedCount, colCount = 5, rowCount = 5;
    public boolean edit;
    public int currentPage, pages;

    public int touchSlop;
    public float downX, downY;
    public boolean paging;
    /**
     * -1 means no drag candidate; dragView is set only once a drag has actually started.
     */
    public int dragIndex = -1;
    public View dragView;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSaAdapter(SAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.pageChangedListener = listener;
    }

    public void setOnSkipToAddListener(OnSkipToAddListener listener) {
        this.skipToAddListener = listener;
    }

    public void setOnAddPage(OnAddPageListener listener) {
        this.addPageListener = listener;
    }

    public void setFixedCount(int fixedCount) {
        this.fixedCount = fixedCount;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public int getPages() {
        return pages;
    }

    public int perPage() {
        return colCount * rowCount;
    }

    /**
     * Pages drop to 0 without asking the adapter, so the next refreshLayout reports no page
     * change.
     */
    public void initLayout() {
        removeAllViews();
        currentPage = 0;
        pages = 0;
    }

    /**
     * Rebuilds every item view from the adapter. When the page count drops below the page shown,
     * the listener hears of the removed page and the grid moves back to the last one.
     */
    public void refreshLayout() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addView(adapter.getView(i, this));
        }
        int oldPages = pages;
        // Ceiling division: 26 items at 25 a page give (26 + 24) / 25 = 2 pages; no items give 0.
        pages = count == 0 ? 0 : (count + perPage() - 1) / perPage();
        // Only a change from a non-zero count is reported: growing from 1 to 2 pages reports page
        // 1 as added, shrinking from 2 to 1 reports page 1 as removed, and the first build after
        // initLayout says nothing.
        if (addPageListener != null && pages != oldPages && oldPages != 0) {
            addPageListener.onAddPage(pages > oldPages ? pages - 1 : oldPages - 1, pages > oldPages);
        }
        if (currentPage >= pages && pages > 0) {
            scrollToPage(pages - 1);
        }
        requestLayout();
    }

    public void scrollToPage(int page) {
        // With no pages yet, any non-negative page is accepted.
        if (page < 0 || (pages > 0 && page >= pages)) {
            return;
        }
        int old = currentPage;
        currentPage = page;
        // Pages sit one view width apart: page 2 of a 1080-pixel-wide grid is at scrollX 2160.
        scrollTo(page * getWidth(), 0);
        if (pageChangedListener != null) {
            pageChangedListener.onPageChanged(old, page);
        }
    }

    /**
     * Called by the adapter when the "add" tile is tapped.
     */
    public void skipToAdd() {
        if (skipToAddListener != null) {
            skipToAddListener.onSkipToAdd();
        }
    }

    public int cellWidth() {
        return getMeasuredWidth() / Math.max(1, colCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each child is forced to the cell width but may be as tall as it likes; the tallest one
        // sets the row height.
        int cellWidth = width / Math.max(1, colCount);
        int cellHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
        }
        // As tall as the fullest page.
        int count = getChildCount();
        int itemsOnFullest = Math.min(count, perPage());
        // For example 7 items in 5 columns: min(7, 25) = 7, rows (7 + 4) / 5 = 2, so two cell
        // heights; 25 or more items give all 5 rows.
        int rows = (itemsOnFullest + colCount - 1) / Math.max(1, colCount);
        setMeasuredDimension(width, resolveSize(rows * cellHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int cellWidth = width / Math.max(1, colCount);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int page = i / perPage();
            int inPage = i % perPage();
            // Item 27 on 5x5 pages: page 1, in-page index 2, so left is one full width plus two
            // cells and top is row 0.
            int left = page * width + (inPage % colCount) * cellWidth;
            int top = (inPage / colCount) * child.getMeasuredHeight();
            child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
        }
        if (changed) {
            // After a size change the scroll is set again so the current page stays in view at the
            // new width.
            scrollTo(currentPage * width, 0);
        }
    }

    /**
     * The cell index under a point of this view, or -1 outside the items.
     */
    public int indexAt(float x, float y) {
        if (getChildCount() == 0 || getWidth() == 0) {
            return -1;
        }
        int cellHeight = getChildAt(0).getHeight();
        if (cellHeight == 0) {
            return -1;
        }
        // An x past the last column clamps into it; y is page-relative and currentPage adds the
        // page offset: with 200x150 cells on page 1, (450, 160) gives col 2, row 1, index 25 + 5 +
        // 2 = 32.
        int col = Math.min(colCount - 1, (int) (x / cellWidth()));
        int row = (int) (y / cellHeight);
        if (col < 0 || row < 0 || row >= rowCount) {
            return -1;
        }
        int index = currentPage * perPage() + row * colCount + col;
        return index < getChildCount() ? index : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the origin for slop checks, drag translation and paging
                // offset.
                downX = ev.getX();
                downY = ev.getY();
                paging = false;
                dragIndex = -1;
                if (edit) {
                    int index = indexAt(ev.getX(), ev.getY());
                    // In edit mode a press on a movable tile only marks it as the candidate; the
                    // drag waits for movement.
                    if (index >= fixedCount && !adapter.isPinned(index)) {
                        dragIndex = index;
                    }
                }
                // Returning false lets the tile under the finger get the press, so ordinary taps
                // and long presses still work.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the tile and routes it to
                // onTouchEvent.
                return startGesture(ev);
            default:
                return false;
        }
    }

    /**
     * Past the touch slop a press on a movable item (edit mode) starts dragging it, a sideways move
     * elsewhere starts turning the page.
     */
    public final boolean startGesture(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // A drag starts after movement in any direction: a move of (6, 8) is 10 pixels.
        if (dragIndex >= 0 && Math.hypot(dx, dy) > touchSlop) {
            dragView = getChildAt(dragIndex);
            return true;
        }
        if (dragIndex < 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            paging = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing under the finger took the press: the grid follows the gesture itself.
                return true;
            case MotionEvent.ACTION_MOVE:
                // When the press landed on no tile, the grid already owns the gesture and
                // intercept is not asked again, so the gesture is recognised here.
                if (dragView == null && !paging) {
                    startGesture(ev);
                }
                if (dragView != null) {
                    dragView.setTranslationX(ev.getX() - downX);
                    dragView.setTranslationY(ev.getY() - downY);
                } else if (paging) {
                    // The page follows the finger: dragging 100 pixels left on page 1 puts scrollX
                    // at one width plus 100.
                    scrollTo((int) (currentPage * getWidth() - (ev.getX() - downX)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragView != null) {
                    dragView.setTranslationX(0);
                    dragView.setTranslationY(0);
                    int target = indexAt(ev.getX(), ev.getY());
                    int last = getChildCount() - 1;
                    // Trailing pinned items such as the "add" tile are skipped, so last is the
                    // final movable index.
                    while (last >= 0 && adapter.isPinned(last)) {
                        last--;
                    }
                    if (target < 0) {
                        target = last;
                    }
                    // A drop outside the items lands at the last movable slot, and the clamp keeps
                    // it within fixedCount and last: with fixedCount 4 and last 10, a drop on cell
                    // 2 becomes 4.
                    target = Math.max(fixedCount, Math.min(target, last));
                    int from = dragIndex;
                    // Drag state is cleared before the adapter call and the rebuild, which
                    // replaces every child view.
                    dragView = null;
                    dragIndex = -1;
                    if (target != from && target >= 0) {
                        adapter.move(from, target);
                    }
                    refreshLayout();
                } else if (paging) {
                    paging = false;
                    float dx = ev.getX() - downX;
                    int page = currentPage;
                    // A swipe of a quarter page turns the page.
                    if (dx < -getWidth() / 4f) {
                        // With width 1000, a dx of -300 passes -250 and goes forward, bounded by
                        // the last page; a dx of 200 stays put.
                        page = Math.min(pages - 1, currentPage + 1);
                    } else if (dx > getWidth() / 4f) {
                        page = Math.max(0, currentPage - 1);
                    }
                    // The grid snaps back to the current page first; if the page changes,
                    // scrollToPage moves on and tells the listener.
                    scrollTo(currentPage * getWidth(), 0);
                    if (page != currentPage) {
                        scrollToPage(page);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
