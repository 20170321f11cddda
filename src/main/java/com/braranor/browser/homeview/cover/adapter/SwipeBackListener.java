package com.braranor.browser.homeview.cover.adapter;

/**
 * Lets a dragged list hold back the screen's swipe-back gesture.
 */
public interface SwipeBackListener {
    /** True lets the swipe-back gesture work again, false holds it while a list is dragged. */
    void onSwipeChanged(boolean lock);
}
