package app.ads;

import com.braranor.browser.northamerica.R;

/**
 * Layout ids of the native ad templates, over the generated R (caller: AdMobNative.java).
 */
public final class AdLayoutIds {
    /**
     * Both constants copy ids from the generated R, so renaming or removing a layout fails to
     * compile here, not at the caller.
     */
    public static final int ad_google_advanced_native_small = R.layout.ad_google_advanced_native_small;
    public static final int ad_google_advanced_native_medium = R.layout.ad_google_advanced_native_medium;
}
