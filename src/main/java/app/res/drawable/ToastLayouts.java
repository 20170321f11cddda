package app.res.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Layout ids the code uses, over the generated R (callers: ClearAllDialog.java, CustomToast.java, MenuAdapter.java, SwipeBackHelper.java).
 */
public final class ToastLayouts {
    /**
     * Layout ids for inflating toasts, dialogs, the bookmark pop-up and the swipe-back frame. Each
     * mirrors the R.layout entry of the same name, so renaming a layout file breaks compilation
     * here.
     */
    public static final int layout_clear_all_dialog = R.layout.layout_clear_all_dialog;
    public static final int pop_bookmark = R.layout.pop_bookmark;
    public static final int swipeback_layout = R.layout.swipeback_layout;
    public static final int toast_clickable = R.layout.toast_clickable;
    public static final int toast_clickable_double = R.layout.toast_clickable_double;
    public static final int toast_universal = R.layout.toast_universal;
}
