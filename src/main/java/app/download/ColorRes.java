/*
 * Aliases of color resource ids from the generated R class for the download package; each constant
 * holds the same int as its R field.
 */
package app.download;

import com.braranor.browser.northamerica.R;

/** color resources used under this holder name (R aliases). */
public final class ColorRes {

    /**
     * Names match the resource names one to one; nothing here chooses by theme, so callers pick
     * the entry.
     */
    public static final int black_05000000 = R.color.black_05000000;
    public static final int black_131415 = R.color.black_131415;
    public static final int black_1F272B = R.color.black_1F272B;
    public static final int black_1d1d1d = R.color.black_1d1d1d;
    public static final int blue_4C72BF = R.color.blue_4C72BF;
    public static final int blue_99ACD9 = R.color.blue_99ACD9;
    /**
     * The same resource is also aliased as dark_333333 in the home package's ColorIds, so both
     * constants hold one id.
     */
    public static final int dark_333333 = R.color.dark_333333;
    public static final int dark_414141 = R.color.dark_414141;
    public static final int gray_323433 = R.color.gray_323433;
    public static final int gray_4d = R.color.gray_4d;
    public static final int gray_5d5f5e = R.color.gray_5d5f5e;
    public static final int gray_757575 = R.color.gray_757575;
    public static final int gray_888888 = R.color.gray_888888;
    public static final int gray_999999 = R.color.gray_999999;
    public static final int gray_d6d6d6 = R.color.gray_d6d6d6;
    public static final int gray_dedede = R.color.gray_dedede;
    public static final int white = R.color.white;
    public static final int white_05ffffff = R.color.white_05ffffff;
    public static final int white_e1e1e2 = R.color.white_e1e1e2;
}
