/*
 * Sizes a ViewPager to its content: when the parent does not fix the height, the pager becomes as
 * tall as its tallest attached child page, measured at the pager's own width.
 */
package com.braranor.browser.mini.settings.defaultbrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the default-browser steps; with wrap_content its height follows the tallest page.
 */
public class DefViewPager extends ViewPager {

    public DefViewPager(Context context) {
        super(context);
    }

    public DefViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height (match_parent or a fixed size) is kept as given; only an AT_MOST or
        // UNSPECIFIED height is replaced by the measured one.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // An unspecified height lets each page report its natural height; with no children
                // the pager measures to 0.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
