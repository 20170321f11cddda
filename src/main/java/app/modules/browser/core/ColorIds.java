/*
 * Aliases the generated colorAccent color id for this package.
 */
package app.modules.browser.core;

import com.braranor.browser.northamerica.R;

public class ColorIds {
    public static final int colorAccent = R.color.colorAccent;
}
