/*
 * Interstitial variant of BaseAdLoader that adds no behavior and passes its arguments unchanged to
 * the base constructor.
 */
package ads.loader;

import android.content.Context;

import com.braranor.browser.adview.model.AdConModel;

public class InterstitialAdLoader extends BaseAdLoader {

    public InterstitialAdLoader(Context context, long intervalMillis, int position,
                                AdConModel.AdsConBean adsConfig) {
        super(context, intervalMillis, position, adsConfig);
    }
}
