/*
 * ViewPager for nesting inside other scrolling containers. On touch-down it claims the gesture
 * from its parent. On each move it picks the dominant direction and decides whether to hand the
 * gesture back: vertical drags go to the parent unless blockVerticalIntercept is set. Horizontal
 * drags past the first or last page go to the parent when the matching block flag is false.
 * setCurrentItem jumps without animation when skipping more than one page, toggling an instant
 * flag on the scroller installed at construction. Setting scanScroll to false turns off paging by
 * touch.
 */
package com.braranor.browser.downloadprovider.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import download.ui.ScrollerInstaller;
import download.ui.InstantScroller;

public class IndexViewPager extends ViewPager {

    // 允许上下滚动，用来在上一级滚动中，设置为false，防止上下滚动事件向上传递
    public boolean blockVerticalIntercept = false;
    /**
     * When true, which is the default, a rightward swipe on the first page stays with this pager.
     * When false, the parent may take it.
     */
    public boolean blockFirstPageIntercept = true;

    public boolean blockLastPageIntercept = true;

    public boolean scanScroll = true;

    // 手指点下时的位置，用来判断手指按下后的移动方向
    public int downX, downY;
    public ScrollerInstaller scrollController;

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Any nested ViewPager is reported as scrollable, so this pager leaves alone horizontal
        // drags that start over one.
        if (v != this && v instanceof ViewPager) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    /**
     * 设定是否允许左右滑动判断是否需要让事件传给父类处理，自身不拦截后续事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
      //requestDisallowInterceptTouchEvent()，会让子view消费事件
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Parent interception is blocked from the start of the gesture; ACTION_MOVE may
                // release it.
                getParent().requestDisallowInterceptTouchEvent(true);

                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();

                break;

            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getRawX();
                int moveY = (int) ev.getRawY();
                //左右滑动距离大于上下滑动距离,viewPager不拦截向父控件传递手势
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {

                    if (moveX > downX) {//向右滑动
                        if (getCurrentItem() == 0) { // 第一页
                            getParent().requestDisallowInterceptTouchEvent(!blockFirstPageIntercept);
                        }

                    } else {//向左滑动

                        // On a leftward swipe on the last page, the default flag value of true
                        // keeps the parent blocked.
                        if (getCurrentItem() == getAdapter().getCount() - 1) {
                            getParent().requestDisallowInterceptTouchEvent(!blockLastPageIntercept);
                        }

                    }
                } else {//上下滑动距离大于左右滑动距离,允许父控件拦截，viewPager不消耗事件
                    getParent().requestDisallowInterceptTouchEvent(!blockVerticalIntercept);
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }


    public IndexViewPager(Context context) {
        // Delegates to the two-argument constructor so scrollController is set up.
        this(context, null);
    }

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        scrollController= new ScrollerInstaller(this);
    }


    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }


    public void setCurrentItem(int item) {
        // The one-argument form never animates.
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {

        InstantScroller instantScroller = scrollController.getScroller();

        int diff = Math.abs(getCurrentItem() - item);

        //对间隔较远的页面直接跳转，不执行滚动动画
        if (diff > 1) {
            instantScroller.setInstant(true);
            super.setCurrentItem(item, smoothScroll);
            instantScroller.setInstant(false);
        } else {
            instantScroller.setInstant(false);
            super.setCurrentItem(item, smoothScroll);
        }
    }



    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    public boolean getScanScroll() {
        return scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scanScroll false, the pager neither intercepts nor handles touches, so its children
        // and parent receive them.
        if(scanScroll)
            return super.onInterceptTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scanScroll)
            return super.onTouchEvent(ev);
        return false;
    }
}
