/*
 * A vertical container that slides its content up by at most the cap from
 * StoragePermissionUtils.toPx(context, 72.0), then leaves scrolling to the news list in the
 * current ViewPager page. onInterceptTouchEvent decides who owns a vertical drag, onTouchEvent
 * scrolls by finger movement and starts flings, and the OverScroller's steps arrive through
 * computeScroll. Every position passes through scrollTo, which clamps it, updates atTop and
 * reports it to the ParentContentTopListener.
 */
package com.braranor.browser.homeview.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.braranor.browser.homeview.news.INewsViewProvider;

import app.resource.drawable.ViewIds;
import app.base.browser.home.pager.TabPagerAdapter;
import app.resource.drawable.util.StoragePermissionUtils;

public class HomeNewsParentView extends LinearLayout {

    public Context context;

    public OverScroller scroller;
    public INewsViewProvider innerScrollView;

    public int downRawX, downRawY, touchSlop;

    public VelocityTracker velocityTracker;

    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;

    public boolean dragging = false;
    public boolean atTop = false;
    public boolean sizeApplied = false;

    public ParentContentTopListener listener;
    public int maxFlingVelocity, minFlingVelocity;

    public HomeNewsParentView(Context context) {
        this(context, null);
    }

    /**
     * Finds the scrollable provider of the page shown now; the adapter must be a TabPagerAdapter
     * or the cast fails, and with no adapter the previous provider is kept.
     */
    private void getCurrentInnerScrollView() {
        int position = viewPager.getCurrentItem();

        TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
        if (adapter != null) {
            innerScrollView = adapter.getProvider(position);
        }
    }

    public final void init(Context context) {
        this.context = context;

        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        tabLayout = findViewById(ViewIds.home_news_tab_layout);
        viewPager = findViewById(ViewIds.home_news_viewpager);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // The tracker started here is fed and read in onTouchEvent and recycled on
                // ACTION_UP or ACTION_CANCEL.
                velocityTracker = VelocityTracker.obtain();

                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();

                getCurrentInnerScrollView();
                break;

            case MotionEvent.ACTION_MOVE: {
                int deltaY = (int) (ev.getRawY() - downRawY);
                int deltaX = (int) (ev.getRawX() - downRawX);

                if (Math.abs(deltaY) > Math.abs(deltaX)) { //竖直方向滑动
                    if (Math.abs(deltaY) > touchSlop) {

                        // While the header is not fully collapsed, the parent takes any vertical
                        // drag past the slop, up or down.
                        if (!atTop) {
                            return true;
                        }

                        // Once fully collapsed, only a downward drag (deltaY > 0) while the
                        // provider reports isScrollTop() is taken back, so the header can reopen;
                        // other drags stay with the list.
                        if (innerScrollView != null && innerScrollView.isScrollTop() && atTop && deltaY > 0) {
                            return true;
                        }
                    }
                }

                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //viewpager撑开子View
        if (!sizeApplied) {
            // Runs on the first measure only: the pager gets the parent's height minus the tab
            // strip, e.g. 1600 px minus 120 px gives 1480 px, so it fills the view once the header
            // is collapsed.
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = getMeasuredHeight() - tabLayout.getMeasuredHeight();

            sizeApplied = true;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int curRawX = (int) event.getRawX();
                int curRawY = (int) event.getRawY();

                int deltaX = curRawX - downRawX;
                int deltaY = curRawY - downRawY;

                // Dragging starts once vertical movement beats horizontal and exceeds the slop,
                // and stays set until the gesture ends; downRawX never moves, so deltaX is
                // measured from the down point.
                if (!dragging) {
                    //竖直偏大，且大于一定的值时，开始滑动
                    if (Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(deltaY) > touchSlop) {
                        dragging = true;
                    }
                }

                if (dragging) {
                    // downRawY moves to the current point after each step, so deltaY is the
                    // distance since the last event; a finger moving down 30 px gives scrollBy(0,
                    // -30), reopening the header by 30 px before scrollTo clamps it.
                    scrollBy(0, -deltaY);
                    downRawY = curRawY;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;

                // Velocity is in pixels per second, capped at the system maximum, and negated
                // because an upward swipe has negative Y velocity but must raise scrollY; each
                // fling step still passes through scrollTo's clamp.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int value = (int) velocityTracker.getYVelocity();

                if (Math.abs(value) > minFlingVelocity) {
                    scroller.fling(0, getScrollY(), 0, -value, 0, 0, 0, StoragePermissionUtils.toPx(context, StoragePermissionUtils.toPx(context, 72.0)));

                    invalidate();
                }

                recycleVelocityTracker();

                break;
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {

        // Clamps y to the range 0..cap; with a cap of 216 px, y = -10 becomes 0 and y = 300
        // becomes 216.
        if (y <= 0) {
            y = 0;
        }

        if (y >= StoragePermissionUtils.toPx(context, 72.0)) {
            y = StoragePermissionUtils.toPx(context, 72.0);
        }

        // super.scrollTo runs only on a real change, but atTop and the listener update on every
        // call; atTop holds only when scrollY equals a nonzero cap.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }

        //在最上边
        atTop = (getScrollY() != 0 && getScrollY() == StoragePermissionUtils.toPx(context, 72.0));
        notifyScrollChanged(getScrollY());
    }

    public void setParentContentTopListener(ParentContentTopListener listener) {
        this.listener = listener;
    }

    public HomeNewsParentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNewsParentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface ParentContentTopListener {
        void onTopStateChanged(boolean top, int value);
    }

    public final void notifyScrollChanged(int value) {
        if (listener == null) {
            return;
        }

        listener.onTopStateChanged(atTop, value);
    }

    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
