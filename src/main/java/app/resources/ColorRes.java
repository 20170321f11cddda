package app.resources;

import com.braranor.browser.northamerica.R;

/**
 * Color ids the code uses, over the generated R (callers: CounterActivity.java, FlashlightActivity.java, RandomNumberActivity.java).
 */
public final class ColorRes {
    /**
     * A colour resource id; resolve it through a Context before use.
     */
    public static final int white_F5F6F7 = R.color.white_F5F6F7;
}
