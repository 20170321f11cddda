package com.braranor.commonview.tablayout;

/**
 * The drawing part of a {@link MagicIndicator}: it follows the pager's position.
 */
public interface IPagerNavigator {
    /**
     * These mirror ViewPager's page change events, as forwarded by MagicIndicator.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
