package com.braranor.commontools.logger;

import com.orhanobut.logger.Logger;

public class UmeLogger {

    public static final String TAG = "umeweb";
    public static final boolean DEBUG = false;

    /**
     * Hands the shared TAG to Logger.init. The TAG parameters of the methods below shadow this constant.
     */
    public static void init() {
        Logger.init(TAG);
    }

    // logging is disabled: the methods below do nothing
    public static void i(String TAG, Object... object) {
    }

    public static void e(String TAG, String message) {
    }

    public static void e(String TAG, Object... object) {
    }

    public static void e(Throwable t, String TAG, Object... object) {
    }
}
