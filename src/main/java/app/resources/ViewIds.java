/*
 * Each field copies the same-named R.id value, sorted by name in character-code order, so capitals
 * sort before underscores, as bulletExit before bullet_colorBg.
 */
package app.resources;

import com.braranor.browser.northamerica.R;

/**
 * Id ids the code uses, over the generated R (callers: BulletColorView.java, BulletScreenActivity.java, CameraFlashlight.java, CommonToolsBar.java).
 */
public final class ViewIds {
    /**
     * The six ColorView ids and bullet_imageSelected are separate ids; findViewById returns null
     * for any of them the inflated layout lacks.
     */
    public static final int blueColorView = R.id.blueColorView;
    public static final int bulletExit = R.id.bulletExit;
    public static final int bulletMarqueeView = R.id.bulletMarqueeView;
    public static final int bullet_colorBg = R.id.bullet_colorBg;
    public static final int bullet_editNum = R.id.bullet_editNum;
    public static final int bullet_editText = R.id.bullet_editText;
    public static final int bullet_imageSelected = R.id.bullet_imageSelected;
    public static final int bullet_text01 = R.id.bullet_text01;
    public static final int fl_bullet = R.id.fl_bullet;
    public static final int fl_marqueeContainer = R.id.fl_marqueeContainer;
    public static final int greenColorView = R.id.greenColorView;
    public static final int ll_bulletContainer = R.id.ll_bulletContainer;
    public static final int orangeColorView = R.id.orangeColorView;
    public static final int pickColorView = R.id.pickColorView;
    public static final int purpleColorView = R.id.purpleColorView;
    public static final int redColorView = R.id.redColorView;
    public static final int surfaceHolder = R.id.surfaceHolder;
    public static final int toolsBar = R.id.toolsBar;
    /**
     * toolsBar_exit and toolsBar_title are ids of their own, not derived from toolsBar; toolsBar
     * here and in IdRes read one R field.
     */
    public static final int toolsBar_exit = R.id.toolsBar_exit;
    public static final int toolsBar_title = R.id.toolsBar_title;
    public static final int yellowColorView = R.id.yellowColorView;
}
