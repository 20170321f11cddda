package app.res.ads.ids;

import com.braranor.browser.northamerica.R;

/**
 * Color ids the code uses, over the generated R (callers: AdCountDownView.java).
 */
public final class ColorIds {
    /**
     * These are day and night variants. The caller picks one; nothing here switches between them.
     */
    public static final int color_ad_hint = R.color.color_ad_hint;
    public static final int color_ad_hint_night = R.color.color_ad_hint_night;
}
