/*
 * Loads a Google native ad through the SDK AdLoader and renders it into a native template view,
 * small or medium. Construction ensures SDK initialization, picks the ad unit id from the ad type
 * and starts the load at once. When the ad arrives, inflateTemplate builds the view and only then
 * reports onAdLoaded, so getView is non-null only after that callback. destroy releases the held
 * ad and sets a flag that makes any later arrival be destroyed instead of displayed.
 */
package ads.admob;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.ads.Ad;
import app.ads.AdEventListener;
import app.ads.AdLayoutIds;

public class AdMobNative implements Ad {
    public Context context;
    public String adUnitId;
    public boolean smallLayout;
    public AdEventListener listener;
    public NativeAd nativeAd;
    public TemplateView templateView;
    /**
     * Set by destroy, and nothing here clears it, so an instance is not reused after destruction.
     */
    public boolean destroyed = false;

    public AdMobNative(Context context, @NonNull AdEventListener listener, int adType, boolean smallLayout) {
        this.context = context;
        this.listener = listener;
        this.smallLayout = smallLayout;
        if (!AdMobInitializer.isInitialized()) {
            AdMobInitializer.initialize(context);
        }
        // Uses the same mapping as the banner: only 2, 3, 7 and 11 set an id. Other types leave it
        // null, and loadAd2 returns without a request.
        if (adType == 2) {
            adUnitId = AdMobInitializer.adUnitIdB;
        } else if (adType == 3) {
            adUnitId = AdMobInitializer.adUnitIdC;
        } else if (adType == 7) {
            adUnitId = AdMobInitializer.adUnitIdD;
        } else if (adType == 11) {
            adUnitId = AdMobInitializer.adUnitIdE;
        }
        // Any exception from starting the load is discarded without notifying the listener.
        try {
            loadAd2();
        } catch (Exception e) {
        }
    }

    public View getView() {
        return templateView;
    }

    @Override
    public void show() {

    }

    @Override
    public void destroy() {
        // Only the SDK ad is released; templateView and nativeAd keep their references.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        destroyed = true;
    }

    @Override
    public String getType() {
        return "native";
    }

    @Override
    public String getName() {
        return "google";
    }

    public final void loadAd2() {
        if (TextUtils.isEmpty(adUnitId)) return;
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd native_Ad) {
                        // An ad arriving after destroy() is released right away
                        if (destroyed) {
                            native_Ad.destroy();
                        } else {
                            nativeAd = native_Ad;
                            inflateTemplate();
                        }
                    }
                })
                .withAdListener(new AdListener() {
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
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAd(request);
    }

    /**
     * Runs on each successful load. It inflates the small or medium template without a parent,
     * applies default styles and binds the ad, and only then publishes the view and reports
     * onAdLoaded.
     */
    public final void inflateTemplate() {
        try {
            int layout;
            if (smallLayout) {
                layout = AdLayoutIds.ad_google_advanced_native_small;
            } else {
                layout = AdLayoutIds.ad_google_advanced_native_medium;
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            TemplateView view = (TemplateView) inflater.inflate(layout, null);
            view.setStyles(new NativeTemplateStyle.Builder().build());
            view.setNativeAd(nativeAd);
            templateView = view;
            if (listener != null) {
                listener.onAdLoaded();
            }
        } catch (Exception e) {
            // An inflation or binding failure, such as a ClassCastException when the layout root
            // is not a TemplateView, is reported as onAdFailed with code -1, so the listener never
            // sees a load.
            e.printStackTrace();
            if (listener != null) {
                listener.onAdFailed(-1, e.getMessage());
            }
        }

    }

}
