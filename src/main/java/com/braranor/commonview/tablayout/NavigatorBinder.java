/*
 * Connects a ViewPager to a MagicIndicator by registering a page-change listener that passes each
 * callback straight through.
 */
package com.braranor.commonview.tablayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Forwards a ViewPager's page events to a {@link MagicIndicator}.
 */
public class NavigatorBinder {

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        // Sends the current page once, so the indicator shows the right selection before any page
        // event arrives.
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
