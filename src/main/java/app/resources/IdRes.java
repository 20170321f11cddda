/*
 * Each field copies the same-named R.id value. toolsBar reads the same R field as
 * app.resources.ViewIds.toolsBar, so both give one id and a lookup through either finds the same
 * view.
 */
package app.resources;

import com.braranor.browser.northamerica.R;

/**
 * Id ids the code uses, over the generated R (callers: CounterActivity.java, FlashlightActivity.java, RandomNumberActivity.java).
 */
public final class IdRes {
    public static final int fl_action = R.id.fl_action;
    /**
     * fl_wheelContainer and ll_wheelContainer are two distinct ids; a lookup with the wrong one
     * returns null, not the other container.
     */
    public static final int fl_wheelContainer = R.id.fl_wheelContainer;
    public static final int fltAdd = R.id.fltAdd;
    public static final int imgFlightFlash1 = R.id.imgFlightFlash1;
    public static final int imgFlightFlash2 = R.id.imgFlightFlash2;
    public static final int imgFlightLight = R.id.imgFlightLight;
    public static final int imgFlightOff = R.id.imgFlightOff;
    public static final int imgFlightOn = R.id.imgFlightOn;
    public static final int imgFlightThumb = R.id.imgFlightThumb;
    public static final int imgMinus = R.id.imgMinus;
    public static final int imgRefresh = R.id.imgRefresh;
    public static final int ll_select = R.id.ll_select;
    public static final int ll_wheelContainer = R.id.ll_wheelContainer;
    public static final int randomWheelView = R.id.randomWheelView;
    public static final int random_cancel = R.id.random_cancel;
    public static final int random_ok = R.id.random_ok;
    public static final int random_selectText = R.id.random_selectText;
    public static final int random_text = R.id.random_text;
    public static final int toolsBar = R.id.toolsBar;
    public static final int tvNumber = R.id.tvNumber;
}
