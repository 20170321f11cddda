package app.resources;

import com.braranor.browser.northamerica.R;

/**
 * Layout ids the code uses, over the generated R (callers: BulletColorView.java, BulletScreenActivity.java, CommonToolsBar.java).
 */
public final class Layouts {
    /**
     * Layout ids mirroring R.layout, used for inflating the bullet screen and the tools bar.
     */
    public static final int activity_bullet_screen = R.layout.activity_bullet_screen;
    public static final int layout_bullet_color = R.layout.layout_bullet_color;
    public static final int layout_common_toolsbar = R.layout.layout_common_toolsbar;
}
