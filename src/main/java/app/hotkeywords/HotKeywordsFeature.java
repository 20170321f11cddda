/*
 * Activates the hot keywords feature from the SDK config. The feature's JSON config is checked for
 * required keys and parsed, and then the store, broadcaster and initializer are created. The
 * listener is told once, either that the feature activated or that it failed. A failure carries an
 * IllegalAccessException whose message says whether the config was missing or invalid.
 * isInitialized turns true only on the activation path.
 */
package app.hotkeywords;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.hotkeywords.config.HotKeywordsConfigParser;
import app.plus.bridge.FeatureStatusListener;
import app.plus.bridge.SdkPlusCore;

import com.google.gson.JsonElement;
import com.cyratra.android.hotkeywords.model.HotKeywordsConfig;
import com.cyratra.android.plus.core.CoreConfig;
import com.cyratra.android.plus.core.PlusFeature;

/**
 * Hot-Keywords feature entry point.
 *
 * Initialize and configure all required objects from {@link app.hotkeywords} package
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class HotKeywordsFeature extends HotKeywordsFeatureBase {

    /**
     * Set only after every component is created and just before the listener hears of activation;
     * it is never reset.
     */
    public boolean initialized = false;
    public HotKeywordsConfig hotKeywordsConfig;
    public CoreConfig coreConfig;
    public HotKeywordsStore store;
    public Context context;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initCore(SdkPlusCore sdkCore, final FeatureStatusListener listener) {
        HotKeywordsConfigParser parser = new HotKeywordsConfigParser();
        JsonElement config = sdkCore.getSdkConfig().getHotKeywordsConfig();
        // context is stored even when the config is missing or invalid.
        context = sdkCore.getContext();

        if (config != null) {
            // validate only checks that the required keys are present; parsing happens afterwards.
            if (parser.validate(config)) {
                HotKeywordsBroadcaster broadcaster = new HotKeywordsBroadcaster(sdkCore);
                hotKeywordsConfig = parser.parseConfig(config, HotKeywordsConfig.class);
                coreConfig = sdkCore.getSdkConfig().getCoreConfig();

                new HotKeywordsWarmup();
                store = new HotKeywordsStore(context);
                // The initializer receives the store and broadcaster, so both must be built before
                // it.
                new HotKeywordsInitializer(context, store, broadcaster);
                initialized = true;
                listener.onFeatureActivated(PlusFeature.HOT_KEYWORDS);
            } else {
                listener.onFeatureFailed(PlusFeature.HOT_KEYWORDS, new IllegalAccessException("Hot keywords config is invalid, some properties are missing or invalid"));
            }
        } else {
            listener.onFeatureFailed(PlusFeature.HOT_KEYWORDS, new IllegalAccessException("Hot keywords config is invalid, config is missing"));
        }
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }
}
