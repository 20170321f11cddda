/*
 * Aliases the view ids of the scrawl and capture layouts to the generated R, one static int per
 * id, so callers refer to views through this class. Each value is read from R.id when the class
 * initializes. Renaming an id in a layout means changing the matching line here, or the code stops
 * compiling.
 */
package app.res;

import com.braranor.browser.northamerica.R;

/**
 * Id ids the code uses, over the generated R (callers: ScrawlActivity.java, ScreenshotToast.java).
 */
public final class IdRes {
    /**
     * Constants are kept sorted by name, so add new ones in that order.
     */
    public static final int button_ok = R.id.button_ok;
    public static final int capcurealert_filename = R.id.capcurealert_filename;
    public static final int capcurealert_filepath = R.id.capcurealert_filepath;
    public static final int capture_confirm_wrapper = R.id.capture_confirm_wrapper;
    public static final int discard = R.id.discard;
    /**
     * The numbered id sets differ in size: three effect, six pencolor, five shape and six size
     * ids. Code that loops over one set must use that set's own count.
     */
    public static final int effect1 = R.id.effect1;
    public static final int effect2 = R.id.effect2;
    public static final int effect3 = R.id.effect3;
    public static final int palettelayout = R.id.palettelayout;
    public static final int pen_eraser = R.id.pen_eraser;
    public static final int pen_hand = R.id.pen_hand;
    public static final int pen_palette = R.id.pen_palette;
    public static final int pen_select = R.id.pen_select;
    public static final int pen_text = R.id.pen_text;
    public static final int pen_undo = R.id.pen_undo;
    public static final int pencolor1 = R.id.pencolor1;
    public static final int pencolor2 = R.id.pencolor2;
    public static final int pencolor3 = R.id.pencolor3;
    public static final int pencolor4 = R.id.pencolor4;
    public static final int pencolor5 = R.id.pencolor5;
    public static final int pencolor6 = R.id.pencolor6;
    public static final int save = R.id.save;
    /**
     * save and save_btn are distinct ids, and each aliases its own R.id field, so one cannot stand
     * in for the other.
     */
    public static final int save_btn = R.id.save_btn;
    public static final int scrawl_window_color = R.id.scrawl_window_color;
    public static final int scrawl_window_effect = R.id.scrawl_window_effect;
    public static final int scrawl_window_shape = R.id.scrawl_window_shape;
    public static final int scrawl_window_size = R.id.scrawl_window_size;
    /**
     * scrawlview and scrollview are separate ids whose names differ by two letters, and swapping
     * them still compiles.
     */
    public static final int scrawlview = R.id.scrawlview;
    public static final int scrollview = R.id.scrollview;
    public static final int shape1 = R.id.shape1;
    public static final int shape2 = R.id.shape2;
    public static final int shape3 = R.id.shape3;
    public static final int shape4 = R.id.shape4;
    public static final int shape5 = R.id.shape5;
    public static final int share = R.id.share;
    public static final int size1 = R.id.size1;
    public static final int size2 = R.id.size2;
    public static final int size3 = R.id.size3;
    public static final int size4 = R.id.size4;
    public static final int size5 = R.id.size5;
    public static final int size6 = R.id.size6;
}
