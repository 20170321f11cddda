/*
 * Exposes two styleable attribute arrays from the generated R.
 */
package app.intent;

import com.braranor.browser.northamerica.R;

public class StyleableAttrs {
    public static final int[] TintedImage = R.styleable.TintedImage;
    public static final int[] AppCompatSeekBar = R.styleable.AppCompatSeekBar;
}
