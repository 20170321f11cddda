/*
 * Each field copies the same-named R.color id. gray_888888 and public_night_mode_text read the
 * same R fields as app.resource.drawable.ColorIds, so both classes hold equal values for them.
 */
package app.resource.homeview.values;

import com.braranor.browser.northamerica.R;

/**
 * Color ids the code uses, over the generated R (callers: CellTickNewsView.java, ForYouGamesAdapter.java, ForYouWebsiteAdapter.java, HomeNewsLocalView.java).
 */
public final class ColorIds {
    public static final int blue_14A8EE = R.color.blue_14A8EE;
    public static final int dark_404040 = R.color.dark_404040;
    public static final int dark_444444 = R.color.dark_444444;
    public static final int dark_6B6B6B = R.color.dark_6B6B6B;
    /**
     * Like the rest, this is a resource id; resolve it through a Context before use.
     */
    public static final int dark_F3F4F4 = R.color.dark_F3F4F4;
    public static final int gray_888888 = R.color.gray_888888;
    public static final int gray_c0c2c3 = R.color.gray_c0c2c3;
    public static final int public_night_mode_primary = R.color.public_night_mode_primary;
    public static final int public_night_mode_text = R.color.public_night_mode_text;
}
