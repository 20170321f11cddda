/*
 * On banner load, swaps the banner's view in as the banner container's only child.
 */
package com.braranor.browser.adview;

import android.view.View;

public class BannerAdCallback extends UmeAdTestActivity.AdEventListener {
    public final UmeAdTestActivity activity;

    public BannerAdCallback(UmeAdTestActivity activity) {
        // Qualified super call: AdEventListener is an inner class and needs an enclosing activity.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        View adView = UmeAdTestActivity.getBannerAd(activity).getView();
        UmeAdTestActivity.getBannerContainer(activity).removeAllViews();
        UmeAdTestActivity.getBannerContainer(activity).addView(adView);
    }
}
