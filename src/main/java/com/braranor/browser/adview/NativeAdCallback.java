/*
 * On native ad load, swaps the ad's view in as the native container's only child.
 */
package com.braranor.browser.adview;

import android.view.View;

public class NativeAdCallback extends UmeAdTestActivity.AdEventListener {
    public final UmeAdTestActivity activity;

    public NativeAdCallback(UmeAdTestActivity activity) {
        // Needed because the inner AdEventListener must be bound to one activity instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        View view = UmeAdTestActivity.getNativeAd(activity).getView();
        UmeAdTestActivity.getNativeContainer(activity).removeAllViews();
        UmeAdTestActivity.getNativeContainer(activity).addView(view);
    }
}
