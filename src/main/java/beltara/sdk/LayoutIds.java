/*
 * Each field holds the R.layout value of the same name, read when the class is initialised. The
 * layouts fall into multi-message and single-message sets, each split into collapsed and expanded
 * variants.
 */
package beltara.sdk;

import com.braranor.browser.northamerica.R;

/**
 * Layout ids of the SDK's notification views, over the generated R (caller: NotificationRenderer).
 */
public final class LayoutIds {
    /**
     * Multi-message variants are numbered 0 to 2 for both the collapsed and the expanded view.
     */
    public static final int multi_notify_collapsed_0 = R.layout.multi_notify_collapsed_0;
    public static final int multi_notify_collapsed_1 = R.layout.multi_notify_collapsed_1;
    public static final int multi_notify_collapsed_2 = R.layout.multi_notify_collapsed_2;
    public static final int multi_notify_expanded_0 = R.layout.multi_notify_expanded_0;
    public static final int multi_notify_expanded_1 = R.layout.multi_notify_expanded_1;
    public static final int multi_notify_expanded_2 = R.layout.multi_notify_expanded_2;
    /**
     * Single-message variants run 0 to 2 collapsed but 0 to 3 expanded, so the expanded set has
     * one more variant.
     */
    public static final int single_notify_collapsed_0 = R.layout.single_notify_collapsed_0;
    public static final int single_notify_collapsed_1 = R.layout.single_notify_collapsed_1;
    public static final int single_notify_collapsed_2 = R.layout.single_notify_collapsed_2;
    public static final int single_notify_expanded_0 = R.layout.single_notify_expanded_0;
    public static final int single_notify_expanded_1 = R.layout.single_notify_expanded_1;
    public static final int single_notify_expanded_2 = R.layout.single_notify_expanded_2;
    public static final int single_notify_expanded_3 = R.layout.single_notify_expanded_3;
}
