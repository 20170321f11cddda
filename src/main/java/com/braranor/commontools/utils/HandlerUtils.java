package com.braranor.commontools.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class HandlerUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** True when the caller is on the main thread. */
    public static boolean ensureOnMainThread() {
        // Compares loopers, so a background thread without a looper gives false. This never
        // throws.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void postOnMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postOnMainThreadDelay(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Runs at once when already on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable runnable) {
        if (ensureOnMainThread()) {
            // Runs synchronously, so its effects are visible before this method returns.
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void removeRunnable(Runnable runnable) {
        // Removes only posts that have not run yet, matched by the same Runnable instance.
        MAIN_HANDLER.removeCallbacks(runnable);
    }
}
