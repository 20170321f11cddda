package app.res.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Dimen ids the code uses, over the generated R (callers: ActionMenuDialog.java).
 */
public final class DimenResources {
    /**
     * A dimension resource id; read its pixel size through Resources, not from this int.
     */
    public static final int pop_menu_width = R.dimen.pop_menu_width;
}
