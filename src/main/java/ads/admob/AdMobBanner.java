/*
 * Wraps a Google Mobile Ads adaptive banner behind the Ad interface. The constructor makes sure
 * the SDK initializer has run, picks an ad unit id from the ad type and loads at once, so getView
 * has a view only after construction with a known type. Load results and clicks go to the
 * AdEventListener. show does nothing because the caller places the returned view itself, and
 * destroy releases the view.
 */
package ads.admob;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.ads.Ad;
import app.ads.AdEventListener;

public class AdMobBanner implements Ad {
    public String adUnitId;
    public AdView adView;
    public Context context;
    public AdEventListener listener;

    public AdMobBanner(Context context, @NonNull AdEventListener listener, int adType) {
        this.context = context;
        this.listener = listener;
        if (!AdMobInitializer.isInitialized()) {
            AdMobInitializer.initialize(this.context);
        }
        // Only types 2, 3, 7 and 11 set an id. Any other type leaves adUnitId null, so loadAd
        // returns early and getView stays null.
        if (adType == 2) {
            adUnitId = AdMobInitializer.adUnitIdB;
        } else if (adType == 3) {
            adUnitId = AdMobInitializer.adUnitIdC;
        } else if (adType == 7) {
            adUnitId = AdMobInitializer.adUnitIdD;
        } else if (adType == 11) {
            adUnitId = AdMobInitializer.adUnitIdE;
        }
        // An exception while building or loading the banner is printed and swallowed, so the
        // object is still constructed.
        try {
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until loadAd has run with an id, and null again after destroy.
     */
    public View getView() {
        return adView;
    }

    @Override
    public void show() {

    }

    public final void loadAd() {
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        AdRequest request = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                if (listener != null) {
                    listener.onAdFailed(loadAdError.getCode(), loadAdError.getMessage());
                }
            }

            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
        adView.loadAd(request);
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
            // Cleared so that getView reports no view once the banner is destroyed.
            adView = null;
        }
    }

    // Adaptive banner sized to the current screen width in dp
    public final AdSize getAdSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts pixels to dp, truncated by the cast; for example 1080 px at density 2.625 gives
        // 411 dp.
        int width = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
    }

    @Override
    public String getType() {
        return "banner";
    }

    @Override
    public String getName() {
        return "google";
    }
}
