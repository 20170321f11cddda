package app.res.ads.ids;

import com.braranor.browser.northamerica.R;

/**
 * Id ids the code uses, over the generated R (callers: AdCountDownView.java).
 */
public final class ViewIds {
    /**
     * Each field mirrors the R.id entry of the same name; renaming a view id breaks compilation
     * here.
     */
    public static final int ad_hint_text = R.id.ad_hint_text;
    public static final int ad_skip = R.id.ad_skip;
    public static final int ad_ume_team = R.id.ad_ume_team;
}
