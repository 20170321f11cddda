package app.res;

import com.braranor.browser.northamerica.R;

/**
 * Color ids the code uses, over the generated R (callers: ScrawlActivity.java).
 */
public final class ColorRes {
    /**
     * This is the only color alias ScrawlActivity uses.
     */
    public static final int pen_bg_scrawl = R.color.pen_bg_scrawl;
}
