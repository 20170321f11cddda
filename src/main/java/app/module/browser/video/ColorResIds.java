package app.module.browser.video;

import com.braranor.browser.northamerica.R;

/** color resources used under this holder name (R aliases). */
public final class ColorResIds {

    /**
     * These are player background colors, named as the resources are.
     */
    public static final int video_bg_load_failed = R.color.video_bg_load_failed;
    public static final int video_bg_non_wifi = R.color.video_bg_non_wifi;
}
