/*
 * A per-instance counterpart of AdLoader that walks ad sources for one ad type, using only sources
 * flagged random, and reports through an AdCallback. Construction only stores its inputs, and
 * loadNextSource starts the walk. Each failure of the current ad advances the walk, and onLoaded,
 * onDismissed or onFailed(-1) reach the callback. show sets showing and shown, a close clears
 * showing, and analytics events are logged per ad type as in AdLoader.
 */
package ads.controller;

import android.content.Context;

import com.braranor.browser.adview.model.AdConModel;
import com.braranor.commontools.analytics.UmeAnalytics;

import app.ads.Ad;
import app.ads.AdEventListener;
import app.ads.AdFactory;
import app.ads.AdManager;

import java.util.List;

public class AdSourceLoader implements AdEventListener {
    public Context context;
    public int adType;
    public List<AdConModel.AdsConBean.AdSourceBean> adSources;
    public AdCallback listener;
    public int sourceIndex = 0;
    public Ad currentAd;
    public boolean shown;
    public boolean loaded;
    public boolean showing;

    public AdSourceLoader(Context context, int adType, List<AdConModel.AdsConBean.AdSourceBean> adSources, AdCallback listener) {
        this.context = context;
        this.adType = adType;
        this.adSources = adSources;
        this.listener = listener;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Destroys the current ad and clears showing and loaded. currentAd is left as it is.
     */
    public void release() {
        if (currentAd != null) {
            currentAd.destroy();
        }
        showing = false;
        loaded = false;
    }

    public boolean show() {
        // Needs a loaded ad; otherwise it returns false and leaves the flags as they are.
        if (loaded && currentAd != null) {
            showing = true;
            currentAd.show();
            shown = true;
            return true;
        }
        return false;
    }

    public void loadNextSource() {
        // A null list fails at once with -1 instead of walking.
        if (adSources == null) {
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }
        // Running out of sources sends no callback here; onAdFailed detects that case.
        while (true) {
            if (sourceIndex < adSources.size()) {
                AdConModel.AdsConBean.AdSourceBean source = adSources.get(sourceIndex);
                boolean isTried = tryLoadSource(source);
                sourceIndex++;
                if (isTried) break;
            } else {
                break;
            }
        }
    }

    // Only sources marked as random are used here
    public final boolean tryLoadSource(AdConModel.AdsConBean.AdSourceBean source) {
        if (!source.isRandom()) return false;
        int networkId = AdFactory.resolveNetworkId(adType, source.getName());
        if (networkId == -1) return false;
        // Passes the AdManager initialization state to the factory as the last argument, where
        // AdLoader always passes false.
        boolean adInitialized = AdManager.getInstance().isInitialized();
        currentAd = AdFactory.createAd(context, networkId, adType, this, adInitialized);
        logEvent("request");
        return true;
    }

    @Override
    public void onAdFailed(int errorCode, String message) {
        // Failure of the whole walk is detected by identity: if loadNextSource created no new ad,
        // currentAd is still the ad that just failed. For example, with sources [a, b], if a fails
        // and b is not random, currentAd stays a and the callback gets onFailed(-1).
        Ad previousAd = currentAd;
        loadNextSource();
        if (adSources == null || currentAd == previousAd) {
            if (listener != null) {
                listener.onFailed(-1);
            }
            loaded = false;
        }
    }

    @Override
    public void onAdClosed() {
        // currentAd is not cleared here, so release can still destroy it after a dismissal.
        showing = false;
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void onAdClicked() {
        showing = false;
        logEvent("click");
    }

    @Override
    public void onAdLoaded() {
        loaded = true;
        if (listener != null) {
            listener.onLoaded();
        }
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
