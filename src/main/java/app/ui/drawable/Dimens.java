/*
 * Republishes twelve dimension resource ids from the app's generated R under the same names, so
 * callers reference one class. Each value is the int this build's R assigned, and it is read
 * through Resources to get a size for the current screen density.
 */
package app.ui.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Dimen ids the code uses, over the generated R (callers: BreakingNotificationManager.java, ScheduledNotificationPoster.java, WidgetRemoteViewsFactory.java).
 */
public final class Dimens {
    /**
     * Names match the R fields exactly, so renaming a dimen in res means renaming it here too, or
     * the build fails on this line.
     */
    public static final int img_single_collapsed_read_more_height = R.dimen.img_single_collapsed_read_more_height;
    public static final int img_single_collapsed_read_more_widht = R.dimen.img_single_collapsed_read_more_widht;
    public static final int img_single_expanded_read_more_height = R.dimen.img_single_expanded_read_more_height;
    public static final int row_height_expanded_multiple_thumbnails = R.dimen.row_height_expanded_multiple_thumbnails;
    public static final int single_collapsed_v1_thumbnail_size = R.dimen.single_collapsed_v1_thumbnail_size;
    public static final int single_collapsed_v2_thumbnail_size = R.dimen.single_collapsed_v2_thumbnail_size;
    public static final int tbn_collapsed_stream_image_height = R.dimen.tbn_collapsed_stream_image_height;
    public static final int tbn_collapsed_stream_image_width = R.dimen.tbn_collapsed_stream_image_width;
    public static final int tbn_expanded_img_height = R.dimen.tbn_expanded_img_height;
    public static final int tbn_native_expanded_img_height = R.dimen.tbn_native_expanded_img_height;
    public static final int tbn_widget_item_image_big_height = R.dimen.tbn_widget_item_image_big_height;
    public static final int tbn_widget_item_image_small_height = R.dimen.tbn_widget_item_image_small_height;
}
