package app.core.browser.video;

import com.braranor.browser.northamerica.R;

/** layout resources used under this holder name (R aliases). */
public final class Layouts {

    /**
     * Copies the id from R, so a renamed layout fails to compile here.
     */
    public static final int activity_video_play = R.layout.activity_video_play;
}
