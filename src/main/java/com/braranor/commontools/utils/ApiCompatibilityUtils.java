package com.braranor.commontools.utils;

import android.content.res.Configuration;

/**
 * Platform calls that differ between Android versions.
 */
public class ApiCompatibilityUtils {

    /** View.LAYOUT_DIRECTION_LTR or View.LAYOUT_DIRECTION_RTL. */
    public static int getLayoutDirection(Configuration configuration) {
        // Configuration.getLayoutDirection exists only from API 17 on.
        return configuration.getLayoutDirection();
    }
}
