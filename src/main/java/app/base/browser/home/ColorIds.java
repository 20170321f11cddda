/*
 * Aliases of color resource ids from the generated R class, so the home-page views reach colors
 * through this package without importing R. Each constant holds the same int as its R field.
 */
package app.base.browser.home;

import com.braranor.browser.northamerica.R;

/**
 * Color ids the code uses, over the generated R (callers: FeedNewsView.java, HomeTopsitesAdapter.java).
 */
public final class ColorIds {
    /**
     * Constant names repeat the resource names, so a removed or renamed resource fails to compile
     * here instead of at each caller.
     */
    public static final int blue_14A8EE = R.color.blue_14A8EE;
    public static final int dark_333333 = R.color.dark_333333;
    public static final int dark_6B6B6B = R.color.dark_6B6B6B;
    public static final int dark_ececec = R.color.dark_ececec;
    public static final int gray_c0c2c3 = R.color.gray_c0c2c3;
    public static final int public_night_mode_content = R.color.public_night_mode_content;
    public static final int public_night_mode_line = R.color.public_night_mode_line;
    public static final int public_night_mode_primary = R.color.public_night_mode_primary;
    public static final int public_night_mode_text = R.color.public_night_mode_text;
    public static final int white_ffffff = R.color.white_ffffff;
}
