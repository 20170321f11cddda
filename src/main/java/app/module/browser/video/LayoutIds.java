package app.module.browser.video;

import com.braranor.browser.northamerica.R;

/** layout resources used under this holder name (R aliases). */
public final class LayoutIds {

    /**
     * These are controller and overlay layouts. video_controller_error also exists as a view id.
     */
    public static final int video_controller_error = R.layout.video_controller_error;
    public static final int video_media_controller = R.layout.video_media_controller;
    public static final int video_overlay_progress = R.layout.video_overlay_progress;
}
