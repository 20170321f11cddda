/*
 * Loads a Google Mobile Ads interstitial and shows it full screen, acting as its own load
 * callback. The constructor ensures SDK initialization, resolves the ad unit id from the ad type
 * and the remote configuration, and starts one load. onAdLoaded or onAdFailedToLoad then stores or
 * clears the ad, clears the loading flag and notifies the listener. show needs both a loaded ad
 * and an Activity context, and both a dismissal and a failure to show are reported as onAdClosed.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.braranor.browser.adview.model.AdIdModel;

import app.ads.Ad;
import app.ads.AdEventListener;
import app.ads.AdManager;

public class AdMobInterstitial extends InterstitialAdLoadCallback implements Ad {
    public final Context context;
    public String adUnitId;
    public InterstitialAd interstitialAd;
    /**
     * Blocks overlapping requests: it is set when a load starts and cleared by either load
     * callback or by destroy. It is volatile so that writes are seen across threads.
     */
    public volatile boolean loading = false;
    public final AdEventListener listener;
    public final FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        // A failed show is reported as a close, so holders such as AdToolsProvider and
        // HomeAdsManager drop their reference and can load again, just as after a dismissal.
        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdShowedFullScreenContent() {
        }
    };

    public AdMobInterstitial(Context context, @NonNull AdEventListener listener, int adType, boolean abVersion) {
        this.context = context;
        this.listener = listener;
        if (!AdMobInitializer.isInitialized()) {
            AdMobInitializer.initialize(this.context);
        }
        configureAdUnitId(adType, abVersion);
        loadAd();
    }

    @Override
    public void show() {
        // Does nothing when no ad has loaded yet or when the context is not an Activity, because
        // the SDK show call takes an Activity.
        if (interstitialAd != null && context instanceof Activity) {
            interstitialAd.setFullScreenContentCallback(contentCallback);
            interstitialAd.show((Activity) context);
        }
    }

    @Override
    public void destroy() {
        // Only drops the reference and makes no SDK call. A load still in flight can later set
        // interstitialAd again through onAdLoaded.
        interstitialAd = null;
        loading = false;
    }

    @Override
    public String getType() {
        return "interstitial";
    }

    @Override
    public String getName() {
        return "google";
    }

    public final void loadAd() {
        // With no id, no request is made and the loading flag stays false.
        if (TextUtils.isEmpty(adUnitId)) return;
        AdRequest request = new AdRequest.Builder().setHttpTimeoutMillis(5000).build();
        if (this.loading) {
            return;
        }
        this.loading = true;
        // This object is passed as the callback, so the result arrives in onAdLoaded or
        // onAdFailedToLoad below.
        InterstitialAd.load(context, adUnitId, request, this);
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
        this.loading = false;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        this.interstitialAd = null;
        this.loading = false;
        if (listener != null) {
            listener.onAdFailed(loadAdError.getCode(), loadAdError.getMessage());
        }
    }

    // Webpage slots prefer the configured id and fall back to the built-in one
    public final void configureAdUnitId(int adType, boolean abVersion) {
        // For types 13, 16, 18 and 19, abVersion replaces the configured id with a fixed alternate
        // id. Otherwise an empty configured id falls back to the initializer's id; for example,
        // type 13 with abVersion false and an empty configured id ends with adUnitIdF. Any type
        // not listed leaves adUnitId null, so loadAd does nothing.
        AdIdModel config = AdManager.getInstance().getAdIdConfig();
        if (adType == 13) {
            String adUnitId = AdIdModel.getGoogleWebpage1Id(config);
            if (abVersion) {
                adUnitId = AdMobInitializer.adUnitIdG;
            } else if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = AdMobInitializer.adUnitIdF;
            }
            this.adUnitId = adUnitId;
        } else if (adType == 16) {
            String adUnitId = AdIdModel.getGoogleWebpage2Id(config);
            if (abVersion) {
                adUnitId = AdMobInitializer.adUnitIdI;
            } else if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = AdMobInitializer.adUnitIdH;
            }
            this.adUnitId = adUnitId;
        } else if (adType == 18) {
            String adUnitId = AdIdModel.getGoogleWebpage3Id(config);
            if (abVersion) {
                adUnitId = AdMobInitializer.adUnitIdK;
            } else if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = AdMobInitializer.adUnitIdJ;
            }
            this.adUnitId = adUnitId;
        } else if (adType == 19) {
            String adUnitId = AdIdModel.getGoogleWebpage3CountDownId(config);
            if (abVersion) {
                adUnitId = AdMobInitializer.adUnitIdM;
            } else if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = AdMobInitializer.adUnitIdL;
            }
            this.adUnitId = adUnitId;
        } else if (adType == 14) {
            this.adUnitId = AdMobInitializer.adUnitIdN;
        } else if (adType == 15) {
            this.adUnitId = AdMobInitializer.adUnitIdO;
        } else if (adType == 20) {
            this.adUnitId = AdMobInitializer.defaultAdUnitId;
        } else if (adType == 21) {
            this.adUnitId = AdMobInitializer.adUnitIdR;
        } else if (adType == 22) {
            this.adUnitId = AdMobInitializer.adUnitIdS;
        }
    }
}
