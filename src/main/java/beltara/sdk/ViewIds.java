/*
 * Each field holds the R.id value of the same name from the app's generated R, read when the class
 * is initialised, so renaming a view id in a layout breaks compilation here.
 */
package beltara.sdk;

import com.braranor.browser.northamerica.R;

/**
 * View ids in the SDK's notification layouts, over the generated R (caller: NotificationRenderer).
 */
public final class ViewIds {
    public static final int message_big_icon = R.id.message_big_icon;
    public static final int message_subtitle = R.id.message_subtitle;
    public static final int message_title = R.id.message_title;
    public static final int mm_icon = R.id.mm_icon;
    public static final int nc_banner = R.id.nc_banner;
    public static final int nc_icon = R.id.nc_icon;
    public static final int nc_text = R.id.nc_text;
    public static final int nc_title = R.id.nc_title;
    public static final int next_message = R.id.next_message;
    public static final int previous_message = R.id.previous_message;
}
