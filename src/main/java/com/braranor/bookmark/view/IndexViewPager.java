/*
 * Lets each drag decide whether the parent may take the gesture, and can turn off swipe paging.
 * dispatchTouchEvent blocks parent interception on down, and each move may lift the block based on
 * direction, current page and the intercept flags. scanScroll gates only the pager's own intercept
 * and touch handling.
 */
package com.braranor.bookmark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class IndexViewPager extends ViewPager {

    /**
     * Raw screen coordinates of the last down event; every move in the gesture is measured from
     * them.
     */
    public int downX;
    public int downY;

    public boolean scanScroll = true; //设置是否可以左右滑动

    public boolean interceptVertical = false; // 是不是支持上下滑动
    public boolean interceptAtLastPage = true; // 最后的页面是不是支持左右滑动
    public boolean interceptAtFirstPage = true; // 第一的页面是不是支持左右滑动


    public IndexViewPager(Context context) {
        super(context);
    }

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    public boolean getScanScroll() {
        return scanScroll;
    }

    /**
     * Not gated by scanScroll, so code can still change pages while swiping is off.
     */
    public void setCurrentItem(int currentItem) {
        super.setCurrentItem(currentItem);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * 重写
     */
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);//父容器不拦截孩子焦点
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getRawX();
                int moveY = (int) ev.getRawY();
                // Equal distances fall to the vertical branch. Example: down at (100,200) and a
                // move to (160,210) give 60 > 10, a rightward drag; on page 0 with
                // interceptAtFirstPage true this calls requestDisallowInterceptTouchEvent(false),
                // freeing the parent. On middle pages neither page check matches, so the block set
                // on down stays.
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) { // 左右滑动
                    if (moveX > downX) { // 左滑到右滑的方向
                        if (getCurrentItem() == 0) { // 处在第一个页面
                            getParent().requestDisallowInterceptTouchEvent(!interceptAtFirstPage);
                        }
                    } else { // 右滑到左的方向
                        if (getCurrentItem() == getAdapter().getCount() - 1) { // 处在最后的页面
                            getParent().requestDisallowInterceptTouchEvent(!interceptAtLastPage);
                        }
                    }
                } else { // 上下滑动
                    // With interceptVertical at its default false, the block stays for vertical
                    // drags.
                    getParent().requestDisallowInterceptTouchEvent(!interceptVertical);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false in both methods leaves touches to the children and the parent.
        if (scanScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scanScroll) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

}
