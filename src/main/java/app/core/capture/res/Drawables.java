/*
 * Aliases of drawable ids from the generated R class for this capture package; each constant holds
 * the same int as its R field.
 */
package app.core.capture.res;

import com.braranor.browser.northamerica.R;

/** drawable resource ids, aliased to the generated R. */
public final class Drawables {
    public static final int capture_bottom_left = R.drawable.capture_bottom_left;
    public static final int capture_bottom_right = R.drawable.capture_bottom_right;
    public static final int capture_top_left = R.drawable.capture_top_left;
    public static final int capture_top_right = R.drawable.capture_top_right;
}
