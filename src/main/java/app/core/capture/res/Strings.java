package app.core.capture.res;

import com.braranor.browser.northamerica.R;

/** string resource ids, aliased to the generated R. */
public final class Strings {
    /**
     * Copies the id from R, so a renamed string fails to compile here.
     */
    public static final int too_large_capture_pic = R.string.too_large_capture_pic;
}
