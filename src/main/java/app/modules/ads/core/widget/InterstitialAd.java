package app.modules.ads.core.widget;

import android.content.Context;

import com.braranor.browser.adview.model.AdConModel;

import java.util.List;

import ads.controller.AdCallback;
import ads.controller.AdSourceLoader;

/**
 * A full-screen web page ad for one slot: load asks the slot's sources in turn and reports to the
 * callback; show displays a loaded ad.
 */
public class InterstitialAd {

    public final AdSourceLoader loader;

    public InterstitialAd(Context context, int adType, List<AdConModel.AdsConBean.AdSourceBean> adSources, AdCallback callback) {
        // There is one loader per ad, and every method forwards to it. What happens on a repeated
        // load, or on show before load, is the loader's behavior.
        loader = new AdSourceLoader(context, adType, adSources, callback);
    }

    public void load() {
        loader.loadNextSource();
    }

    public boolean show() {
        return loader.show();
    }

    public boolean isShowing() {
        return loader.isShowing();
    }

    public void destroy() {
        loader.release();
    }
}
