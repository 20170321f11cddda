/*
 * Reward variant of BaseAdLoader that adds no behavior and passes its arguments unchanged to the
 * base constructor.
 */
package ads.loader;

import android.content.Context;

import com.braranor.browser.adview.model.AdConModel;

public class RewardAdLoader extends BaseAdLoader {

    public RewardAdLoader(Context context, long intervalMillis, int adPosition,
                          AdConModel.AdsConBean adsConfig) {
        super(context, intervalMillis, adPosition, adsConfig);
    }

}
