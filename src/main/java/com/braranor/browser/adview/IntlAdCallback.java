package com.braranor.browser.adview;

/**
 * Shows the interstitial stored in the activity when onAdLoaded fires.
 */
public class IntlAdCallback extends UmeAdTestActivity.AdEventListener {
    public final UmeAdTestActivity activity;

    public IntlAdCallback(UmeAdTestActivity activity) {
        // Qualified super call, needed because AdEventListener is an inner class of the activity.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        UmeAdTestActivity.getInterstitialAd(activity).show();
    }
}
