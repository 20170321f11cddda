/*
 * Holds one process-wide wrapper over SharedPreferences. It is created lazily with double-checked
 * locking, and it writes the dialog flag asynchronously through apply.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags kept in the "common_sp" preferences.
 */
public class SPUtils {
    private static final String KEY_DIALOG_SHOW = "dialog_show";
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile SPUtils instance;

    private final SharedPreferences sp;

    private SPUtils(Context context) {
        // Uses the application context, so the singleton does not hold the activity passed in.
        sp = context.getApplicationContext().getSharedPreferences("common_sp", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new SPUtils(context);
                }
            }
        }
        return instance;
    }

    /** Whether a permission dialog is showing. */
    public void setDialogShow(boolean show) {
        sp.edit().putBoolean(KEY_DIALOG_SHOW, show).apply();
    }
}
