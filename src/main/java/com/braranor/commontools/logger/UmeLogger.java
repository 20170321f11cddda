package com.braranor.commontools.logger;

import d.m.a.d_2;

public class UmeLogger {

    public static final String TAG = "umeweb";
    public static final boolean DEBUG = false;

    /**
     * Hands the shared TAG to d_2.a. The TAG parameters of the methods below shadow this constant.
     */
    public static void init() {
        d_2.a(TAG);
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
