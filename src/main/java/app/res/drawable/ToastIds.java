package app.res.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Id ids the code uses, over the generated R (callers: ClearAllDialog.java, CustomToast.java, MenuAdapter.java).
 */
public final class ToastIds {
    /**
     * View ids looked up in the toast, dialog and menu layouts. Each mirrors its R.id entry, so a
     * renamed id fails here.
     */
    public static final int dialog_title = R.id.dialog_title;
    public static final int item_root = R.id.item_root;
    public static final int title = R.id.title;
    public static final int toast_next = R.id.toast_next;
    public static final int toast_prev = R.id.toast_prev;
}
