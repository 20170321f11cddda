package app.video.player.module;

import com.braranor.browser.northamerica.R;

/** layout resources used under this holder name (R aliases). */
public final class LayoutIds {

    /**
     * Names mirror R.layout, so a renamed layout file must be renamed here too.
     */
    public static final int video_overlay_system = R.layout.video_overlay_system;
    public static final int video_overlay_time = R.layout.video_overlay_time;
}
