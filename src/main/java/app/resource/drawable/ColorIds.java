/*
 * Each field copies the same-named R.color id, so a renamed or removed colour resource fails the
 * build here. The values are resource ids, not colour values: resolve one through a Context, for
 * example with ContextCompat.getColor, before painting with it.
 */
package app.resource.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Color ids the code uses, over the generated R (callers: AdBlockItemView.java, CellTickListAdapter.java, HomeSearchBoxView.java, TopSiteAddCustomActivity.java, TopSiteAddWebActivity.java).
 */
public final class ColorIds {
    public static final int blue_4C72BF = R.color.blue_4C72BF;
    public static final int blue_7686B3 = R.color.blue_7686B3;
    public static final int dark_333333 = R.color.dark_333333;
    public static final int dark_eeeeee = R.color.dark_eeeeee;
    public static final int gray_7B7B7B = R.color.gray_7B7B7B;
    public static final int gray_888888 = R.color.gray_888888;
    public static final int gray_999999 = R.color.gray_999999;
    public static final int gray_E0E0E0 = R.color.gray_E0E0E0;
    public static final int gray_a8aeb9 = R.color.gray_a8aeb9;
    /**
     * The public_night_mode_ ids carry no hex suffix; what they resolve to is set by the resource
     * files, not by this class.
     */
    public static final int public_night_mode_assist_text = R.color.public_night_mode_assist_text;
    public static final int public_night_mode_content = R.color.public_night_mode_content;
    public static final int public_night_mode_text = R.color.public_night_mode_text;
    public static final int statusbar_toolbar_color = R.color.statusbar_toolbar_color;
}
