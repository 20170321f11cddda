package app.res.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Color ids the code uses, over the generated R (callers: SearchbarView.java).
 */
public final class ColorIds {
    /**
     * These are colour resource ids, not colour values; resolve them through a Context.
     */
    public static final int dark_333333 = R.color.dark_333333;
    public static final int gray_888888 = R.color.gray_888888;
    public static final int gray_999999 = R.color.gray_999999;
}
