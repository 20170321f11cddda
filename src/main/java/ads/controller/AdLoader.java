/*
 * A process-wide singleton that walks a configured list of ad sources for one ad type. It creates
 * an ad through AdFactory for the first source whose name resolves to a network, and falls back to
 * the next source when that ad fails. Flags track one cycle: load resets them and is refused while
 * a ready ad waits or a request runs, onAdLoaded marks the ad ready, show presents it and
 * onAdClosed discards it. Requests, fills and clicks are logged to analytics for the ad types that
 * have an event name.
 */
package ads.controller;

import android.content.Context;

import com.braranor.browser.adview.model.AdConModel;
import com.braranor.commontools.analytics.UmeAnalytics;

import app.ads.Ad;
import app.ads.AdEventListener;
import app.ads.AdFactory;

import ads.admob.AdMobInitializer;

import java.util.List;

public class AdLoader implements AdEventListener {
    public static AdLoader instance;

    public Context context;
    public int adType;
    public List<AdConModel.AdsConBean.AdSourceBean> adSources;
    public int sourceIndex = 0;
    public Ad currentAd;
    public boolean shown;
    public boolean loaded;
    public boolean requesting = false;
    public boolean showing;

    public AdLoader(Context context) {
        this.context = context;
        if (!AdMobInitializer.isInitialized()) {
            AdMobInitializer.initialize(context);
        }
    }

    public static AdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoader(context);
        }
        return instance;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Ready means an ad is held and loaded and has been neither shown nor put on screen. After
     * show, the shown flag keeps this false until the next load resets it.
     */
    public boolean isReady() {
        return currentAd != null
                && isLoaded()
                && !isShown()
                && !isShowing();
    }

    public boolean isShowing() {
        return showing;
    }

    public void release() {
        showing = false;
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
        context = null;
        instance = null;
    }

    public boolean show() {
        if (loaded && currentAd != null) {
            showing = true;
            currentAd.show();
            shown = true;
            return true;
        }
        return false;
    }

    // Tries the remaining sources in order until one of them starts a request
    public void loadNextSource() {
        // Stays true while a source request is pending, and becomes false only when the list runs
        // out or onAdLoaded runs. For example, with sources [x, y] where x resolves to no network,
        // x is skipped, y creates an ad and sourceIndex ends at 2.
        requesting = true;
        while (true) {
            if (sourceIndex < adSources.size()) {
                AdConModel.AdsConBean.AdSourceBean source = adSources.get(sourceIndex);
                boolean isTried = tryLoadSource(source);
                // Advances past the source before breaking, so a later failure resumes with the
                // next source.
                sourceIndex++;
                if (isTried) break;
            } else {
                requesting = false;
                break;
            }
        }
    }

    public void load(Context context, int adType, List<AdConModel.AdsConBean.AdSourceBean> adSources) {
        // A second load while a request is pending or a ready ad is unshown is ignored, which
        // keeps the existing ad and source position.
        if (isReady() || requesting) return;
        this.loaded = false;
        this.shown = false;
        this.showing = false;
        this.context = context;
        this.adType = adType;
        this.adSources = adSources;
        this.sourceIndex = 0;
        loadNextSource();
    }

    public final boolean tryLoadSource(AdConModel.AdsConBean.AdSourceBean source) {
        int networkId = AdFactory.resolveNetworkId(adType, source.getName());
        // A network id of -1 is treated as unusable: no ad is created and the walk continues.
        if (networkId == -1) return false;
        currentAd = AdFactory.createAd(context, networkId, adType, this, false);
        logEvent("request");
        return true;
    }

    @Override
    public void onAdFailed(int errorCode, String message) {
        // The next source is tried first. If the walk ran out, requesting is already false and the
        // load is marked failed, with no notice to any caller.
        loadNextSource();
        if (adSources == null || !requesting) {
            loaded = false;
            requesting = false;
        }
    }

    @Override
    public void onAdClosed() {
        showing = false;
        currentAd = null;
    }

    @Override
    public void onAdClicked() {
        showing = false;
        logEvent("click");
    }

    @Override
    public void onAdLoaded() {
        loaded = true;
        requesting = false;
        logEvent("filling");
    }

    public final void logEvent(String eventName) {
        if (currentAd == null) return;
        String eventParam = null;
        switch (adType) {
            case 8:
                eventParam = "ad_bookmark";
                break;
            case 9:
                eventParam = "ad_history";
                break;
            case 11:
                eventParam = "ad_main_menu";
                break;
            case 13:
                eventParam = "ad_webpage";
                break;
            case 14:
                eventParam = "ad_file_download";
                break;
            case 15:
                eventParam = "ad_game";
                break;
            case 16:
                eventParam = "ad_webpage2";
                break;
            case 18:
                eventParam = "ad_webpage3";
                break;
            case 19:
                eventParam = "ad_webpage3_countdown";
                break;
            default:
                break;
        }
        if (eventParam != null) {
            UmeAnalytics.logAdEvent(context, eventParam, eventName, currentAd.getType(), currentAd.getName());
        }
    }
}
