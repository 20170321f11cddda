/*
 * onCreate wires three buttons that create an interstitial, banner or native unit. Each unit gets
 * a callback class from this package, which reaches back through the static getters. Banner and
 * native creation destroy the previous unit first, and onDestroy destroys both; the interstitial
 * field is overwritten on each tap. The containers are looked up in onCreate, so they exist before
 * any click can start a load.
 */
package com.braranor.browser.adview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.drawable.IdRes;
import app.drawable.LayoutRes;
import ads.admob.AdMobBanner;
import ads.admob.AdMobInterstitial;
import ads.admob.AdMobNative;

/**
 * Screen for manual ad testing: each button builds one ad unit, and its callback shows it when
 * onAdLoaded fires.
 */
public class UmeAdTestActivity extends Activity {

    /**
     * Each callback reads its field when onAdLoaded fires, not when the callback was created, so
     * it acts on whichever unit is current at that moment.
     */
    public AdMobInterstitial interstitialAd;

    public AdMobBanner bannerAd;

    public AdMobNative nativeAd;

    public Button interstitialButton;

    public Button bannerButton;

    public Button nativeButton;

    public FrameLayout bannerContainer;

    public FrameLayout nativeContainer;

    /**
     * Static accessors let the callback classes, which live in separate files, read these fields.
     */
    public static AdMobInterstitial getInterstitialAd(UmeAdTestActivity activity) {
        return activity.interstitialAd;
    }

    public static AdMobBanner getBannerAd(UmeAdTestActivity activity) {
        return activity.bannerAd;
    }

    public static FrameLayout getBannerContainer(UmeAdTestActivity activity) {
        return activity.bannerContainer;
    }

    public static AdMobNative getNativeAd(UmeAdTestActivity activity) {
        return activity.nativeAd;
    }

    public static FrameLayout getNativeContainer(UmeAdTestActivity activity) {
        return activity.nativeContainer;
    }

    /**
     * Inner, not static, so each listener belongs to one activity; the three callbacks override
     * onAdLoaded and inherit the no-op and toast behavior.
     */
    public class AdEventListener implements app.ads.AdEventListener {

        public AdEventListener() {
        }

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailed(int code, String errorMsg) {
            // Uses the application context for the toast and appends the network's message to a
            // fixed failure prefix.
            Toast.makeText(getApplication(), "广告加载失败>>" + errorMsg, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_ume_ad_test);

        interstitialButton = findViewById(IdRes.intlBtn);
        interstitialButton.setOnClickListener(view -> showInterstitialAd());

        bannerButton = findViewById(IdRes.bannerBtn);
        bannerButton.setOnClickListener(v -> showBannerAd());

        nativeButton = findViewById(IdRes.nativeBtn);
        nativeButton.setOnClickListener(v -> showNativeAd());
        bannerContainer = findViewById(IdRes.bannerContainer);
        nativeContainer = findViewById(IdRes.nativeContainer);
    }

    @Override
    public void onDestroy() {
        destroyBannerAd();
        destroyNativeAd();
        super.onDestroy();
    }

    public final void showInterstitialAd() {
        interstitialAd = new AdMobInterstitial(
                UmeAdTestActivity.this,
                new IntlAdCallback(this),
                8, false);
    }

    /**
     * Destroying first keeps at most one native unit alive; the old view stays in the container
     * until the new ad loads and its callback replaces it.
     */
    public final void showNativeAd() {
        destroyNativeAd();
        nativeAd = new AdMobNative(
                UmeAdTestActivity.this,
                new NativeAdCallback(this),
                3, true);
    }

    /**
     * Nulling after destroy makes repeated calls, including the one from onDestroy, no-ops.
     */
    public final void destroyBannerAd() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    public final void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    public final void showBannerAd() {
        destroyBannerAd();
        bannerAd = new AdMobBanner(
                UmeAdTestActivity.this,
                new BannerAdCallback(this),
                11);
    }
}
