package app.resource.ui.attrs;

import com.braranor.browser.northamerica.R;

/**
 * Styleable ids the code uses, over the generated R (callers: CircleLoadingView.java).
 */
public final class Styleable {
    /**
     * Pass the array to obtainStyledAttributes; the CircleLoadingView_ ints index the resulting
     * TypedArray.
     */
    public static final int[] CircleLoadingView = R.styleable.CircleLoadingView;
    public static final int CircleLoadingView_clock_direction = R.styleable.CircleLoadingView_clock_direction;
    public static final int CircleLoadingView_loading_duration = R.styleable.CircleLoadingView_loading_duration;
    public static final int CircleLoadingView_src = R.styleable.CircleLoadingView_src;
}
