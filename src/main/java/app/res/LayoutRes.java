package app.res;

import com.braranor.browser.northamerica.R;

/**
 * Layout ids the code uses, over the generated R (callers: ScrawlActivity.java, ScreenshotToast.java).
 */
public final class LayoutRes {
    /**
     * These are layouts for the scrawl window, its save toast and the path dialog.
     */
    public static final int capture_path_modify = R.layout.capture_path_modify;
    public static final int scrawl_save_toast = R.layout.scrawl_save_toast;
    public static final int scrawl_window = R.layout.scrawl_window;
    public static final int scrawl_window_whole = R.layout.scrawl_window_whole;
}
