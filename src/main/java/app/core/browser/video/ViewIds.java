package app.core.browser.video;

import com.braranor.browser.northamerica.R;

/** id resources used under this holder name (R aliases). */
public final class ViewIds {

    /**
     * Copies the id from R, so a renamed view id fails here.
     */
    public static final int js_player = R.id.js_player;
}
