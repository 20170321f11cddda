package shared.browser.common.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device class checks.
 */
public class DeviceUtils {

    /**
     * A large or extra-large screen layout counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout, so the other flags stored there
        // cannot affect the comparison.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
