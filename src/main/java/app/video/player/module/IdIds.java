/*
 * Holds the video player module's view ids. Each field takes the value of the R.id field of the
 * same name, so a resource renamed or removed in the layouts stops this class from compiling.
 */
package app.video.player.module;

import com.braranor.browser.northamerica.R;

/** id resources used under this holder name (R aliases). */
public final class IdIds {

    /**
     * Back and forward ids come in sets numbered 01 to 03.
     */
    public static final int iv_back_01 = R.id.iv_back_01;
    public static final int iv_back_02 = R.id.iv_back_02;
    public static final int iv_back_03 = R.id.iv_back_03;
    public static final int iv_forward_01 = R.id.iv_forward_01;
    public static final int iv_forward_02 = R.id.iv_forward_02;
    public static final int iv_forward_03 = R.id.iv_forward_03;
    public static final int iv_system_add = R.id.iv_system_add;
    public static final int iv_system_sub = R.id.iv_system_sub;
    public static final int ll_time_back_container = R.id.ll_time_back_container;
    public static final int ll_time_forward_container = R.id.ll_time_forward_container;
    public static final int system_ui_seek_bar = R.id.system_ui_seek_bar;
}
