/*
 * A lazily created singleton that keeps one interstitial of type 21 and shows it when the stored
 * "ConfigData_AdNews" flag is on. A load sets loading, and onAdLoaded clears it so the next show
 * presents the ad. A close or failure drops the ad, so the following show starts a new load
 * instead.
 */
package ads.admob;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.AdEventListener;

public class HomeAdsManager implements AdEventListener {
    public static HomeAdsManager instance;
    public Context context;
    public AdMobInterstitial interstitial;
    public boolean loading = false;
    public SharedPreferences prefs;

    public HomeAdsManager(Context context) {
        this.context = context;
        if (!AdMobInitializer.isInitialized()) {
            AdMobInitializer.initialize(context);
        }
    }

    public static HomeAdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new HomeAdsManager(context);
        }
        return instance;
    }

    @Override
    public void onAdClosed() {
        interstitial = null;
        loading = false;
    }

    @Override
    public void onAdFailed(int errorCode, String message) {
        interstitial = null;
        loading = false;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdLoaded() {
        loading = false;
    }

    public void loadAd() {
        if (loading) {
            return;
        }
        // The interstitial loads in its constructor, and loading stays true until one of the
        // callbacks above clears it.
        interstitial = new AdMobInterstitial(context, this, 21, false);
        loading = true;
    }

    public final boolean isConfigEnabled() {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("AdConfig", Context.MODE_PRIVATE);
        }
        // A missing key reads as false, which keeps show from doing anything.
        return prefs.getBoolean("ConfigData_AdNews", false);
    }

    public void release() {
        interstitial = null;
        // Clearing the static instance makes getInstance build a new manager with the next context
        // passed in.
        instance = null;
        loading = false;
        context = null;
    }

    // Shows a loaded ad, otherwise starts loading one for the next call
    public void show() {
        if (!isConfigEnabled()) {
            return;
        }
        if (interstitial != null && !loading) {
            interstitial.show();
        } else {
            loadAd();
        }
    }
}
