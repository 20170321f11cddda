package app.resources;

import com.braranor.browser.northamerica.R;

/**
 * Styleable ids the code uses, over the generated R (callers: CommonToolsBar.java).
 */
public final class Styleables {
    /**
     * The array goes to obtainStyledAttributes; the CommonToolsBar_ ints index into the
     * TypedArray.
     */
    public static final int[] CommonToolsBar = R.styleable.CommonToolsBar;
    public static final int CommonToolsBar_tools_exit_image = R.styleable.CommonToolsBar_tools_exit_image;
    public static final int CommonToolsBar_tools_title = R.styleable.CommonToolsBar_tools_title;
}
