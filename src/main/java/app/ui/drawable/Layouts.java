/*
 * Collects the layout resource ids for notifications and the home-screen widget from the generated
 * R, under the same names, so callers pick a layout by constant from one place. Collapsed and
 * expanded layouts sit side by side, including the numbered and default sponsored variants. Each
 * value means something only within the build that produced it.
 */
package app.ui.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Layout ids the code uses, over the generated R (callers: BreakingNotificationManager.java, ScheduledNotificationPoster.java, TBHomeScreenWidget.java, WidgetRemoteViewsFactory.java).
 */
public final class Layouts {
    /**
     * Each value is a layout id, suitable where a layout resource is expected, such as a
     * RemoteViews constructor or LayoutInflater. Passed as a view id, it compiles but names no
     * view.
     */
    public static final int broken_notification_layout = R.layout.broken_notification_layout;
    public static final int layout_breaking_news_collapsed = R.layout.layout_breaking_news_collapsed;
    public static final int layout_breaking_news_expanded = R.layout.layout_breaking_news_expanded;
    public static final int layout_multiple_notification_collapsed = R.layout.layout_multiple_notification_collapsed;
    public static final int layout_multiple_notification_expanded = R.layout.layout_multiple_notification_expanded;
    public static final int layout_notification_collapsed_v1 = R.layout.layout_notification_collapsed_v1;
    public static final int layout_notification_collapserd_v2 = R.layout.layout_notification_collapserd_v2;
    public static final int layout_notification_expanded = R.layout.layout_notification_expanded;
    public static final int layout_notification_hint_collapsed = R.layout.layout_notification_hint_collapsed;
    public static final int layout_notification_item = R.layout.layout_notification_item;
    public static final int layout_notification_read_more_collapsed = R.layout.layout_notification_read_more_collapsed;
    public static final int layout_notification_read_more_expanded = R.layout.layout_notification_read_more_expanded;
    /**
     * The sponsored layouts come as plain, 1 to 6 and default, each in collapsed and expanded
     * form. A variant added to res needs its own pair of lines here before callers can name it.
     */
    public static final int layout_sponsored_content_collapsed = R.layout.layout_sponsored_content_collapsed;
    public static final int layout_sponsored_content_collapsed_1 = R.layout.layout_sponsored_content_collapsed_1;
    public static final int layout_sponsored_content_collapsed_2 = R.layout.layout_sponsored_content_collapsed_2;
    public static final int layout_sponsored_content_collapsed_3 = R.layout.layout_sponsored_content_collapsed_3;
    public static final int layout_sponsored_content_collapsed_4 = R.layout.layout_sponsored_content_collapsed_4;
    public static final int layout_sponsored_content_collapsed_5 = R.layout.layout_sponsored_content_collapsed_5;
    public static final int layout_sponsored_content_collapsed_6 = R.layout.layout_sponsored_content_collapsed_6;
    public static final int layout_sponsored_content_collapsed_default = R.layout.layout_sponsored_content_collapsed_default;
    public static final int layout_sponsored_content_expanded = R.layout.layout_sponsored_content_expanded;
    public static final int layout_sponsored_content_expanded_1 = R.layout.layout_sponsored_content_expanded_1;
    public static final int layout_sponsored_content_expanded_2 = R.layout.layout_sponsored_content_expanded_2;
    public static final int layout_sponsored_content_expanded_3 = R.layout.layout_sponsored_content_expanded_3;
    public static final int layout_sponsored_content_expanded_4 = R.layout.layout_sponsored_content_expanded_4;
    public static final int layout_sponsored_content_expanded_5 = R.layout.layout_sponsored_content_expanded_5;
    public static final int layout_sponsored_content_expanded_6 = R.layout.layout_sponsored_content_expanded_6;
    public static final int layout_sponsored_content_expanded_default = R.layout.layout_sponsored_content_expanded_default;
    /**
     * Deleting or renaming any listed layout file makes this class fail to compile at its line.
     */
    public static final int layout_widget = R.layout.layout_widget;
    public static final int layout_widget_item_big = R.layout.layout_widget_item_big;
    public static final int layout_widget_item_small = R.layout.layout_widget_item_small;
    public static final int placeholder_notification_arrow = R.layout.placeholder_notification_arrow;
}
