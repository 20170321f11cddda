package beltara.sdk;

import com.braranor.browser.northamerica.R;

/**
 * Colour ids of the SDK's notification text, over the generated R (caller: NotificationRenderer).
 */
public final class ColorIds {
    /**
     * These are colour resource ids, not colour values. Resolve them through a Context before use.
     */
    public static final int nc_color_text = R.color.nc_color_text;
    public static final int nc_color_title = R.color.nc_color_title;
}
