package app.home.tools;

import com.braranor.browser.northamerica.R;

/** layout resource ids, aliased to the generated R. */
public final class LayoutRes {
    /**
     * These are layout aliases, one per tool activity, named as the resources are.
     */
    public static final int activity_counter = R.layout.activity_counter;
    public static final int activity_flashlight = R.layout.activity_flashlight;
    public static final int activity_random_number = R.layout.activity_random_number;
}
