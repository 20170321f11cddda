/*
 * The array is the attribute set to pass to obtainStyledAttributes, and each AdBlockItemView_ int
 * is an index into the TypedArray that call returns, not an attribute id.
 */
package app.resource.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Style ids the code uses, over the generated R (callers: AdBlockItemView.java).
 */
public final class StyleIds {
    public static final int[] AdBlockItemView = R.styleable.AdBlockItemView;
    public static final int AdBlockItemView_ad_block_content = R.styleable.AdBlockItemView_ad_block_content;
    public static final int AdBlockItemView_ad_block_hint = R.styleable.AdBlockItemView_ad_block_hint;
    public static final int AdBlockItemView_ad_block_icon = R.styleable.AdBlockItemView_ad_block_icon;
    public static final int AdBlockItemView_ad_block_unit = R.styleable.AdBlockItemView_ad_block_unit;
}
