package app.res.ads.ids;

import com.braranor.browser.northamerica.R;

/**
 * Layout ids the code uses, over the generated R (callers: AdCountDownView.java).
 */
public final class LayoutIds {
    /**
     * Mirrors R.layout.view_ad_count_down; renaming the layout file breaks this line at compile
     * time.
     */
    public static final int view_ad_count_down = R.layout.view_ad_count_down;
}
