package app.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Style ids the code uses, over the generated R (callers: AddFolderDialog.java).
 */
public final class StyleRes {
    /**
     * This is the only style alias, and only the dialog uses it.
     */
    public static final int dialog_style = R.style.dialog_style;
}
