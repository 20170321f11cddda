/*
 * Each field copies the same-named R.color id. white_F5F6F7 reads the same R field as
 * ColorRes.white_F5F6F7, so the two constants always hold one id.
 */
package app.resources;

import com.braranor.browser.northamerica.R;

/**
 * Color ids the code uses, over the generated R (callers: BulletScreenActivity.java).
 */
public final class Colors {
    public static final int bullet_blue = R.color.bullet_blue;
    public static final int bullet_green = R.color.bullet_green;
    public static final int bullet_orange = R.color.bullet_orange;
    /**
     * bullet_pick keeps the resource's own spelling; renaming the field alone breaks nothing, but
     * the R reference must follow the resource name.
     */
    public static final int bullet_pick = R.color.bullet_pick;
    public static final int bullet_purple = R.color.bullet_purple;
    public static final int bullet_red = R.color.bullet_red;
    public static final int bullet_yellow = R.color.bullet_yellow;
    public static final int white_F5F6F7 = R.color.white_F5F6F7;
}
