package app.res.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Dimen ids the code uses, over the generated R (callers: ActionMenuDialog.java).
 */
public final class DimenResources {

}
