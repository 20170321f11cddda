package app.resource.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Style ids the code uses, over the generated R (callers: AdBlockItemView.java).
 */
public final class StyleIds {

}
