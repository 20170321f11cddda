/*
 * Wraps a native ad-blocking library, which the class initializer loads, and tracks readiness in
 * the static initialized flag. initFromPath starts the engine once from an existing file.
 * shouldBlock asks the native matcher only while the flag is set. scheduleShutdown clears the flag
 * and releases native state 200 ms later, unless initFromPath has set the flag again in the
 * meantime.
 */
package com.calnevia.browser.adblock;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public class AdblockEngine {
    static {
        System.loadLibrary("adblock");
    }

    /**
     * volatile, so shouldBlock, which reads it without a lock, sees writes made on the
     * synchronized init and shutdown paths.
     */
    public volatile static boolean initialized = false;

    public static void shutdown() {
        AdblockEngine.release();
    }

    public static void scheduleShutdown() {
        if (initialized) {
            initialized = false;
            // new Handler() binds to the calling thread's Looper, so scheduleShutdown must be
            // called on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (AdblockEngine.class) {
                        // Checked again under the class lock, the same monitor that initFromPath
                        // holds, so a re-init inside the 200 ms window cancels the release.
                        if (!initialized) {
                            shutdown();
                        }
                    }
                }
            }, 200);
        }
    }


    public static synchronized void initFromPath(Context context, String path) {
        if (!initialized) {
            try {
                if (new File(path).exists()) {
                    // The native result becomes the flag. A failed init leaves it false, and so
                    // does a missing file, so later calls may try again.
                    initialized = AdblockEngine.init(context, path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean shouldBlock(String url, String source) {
        try {
            if (initialized) {
                // The argument order is swapped: the native call takes source first and url as the
                // subresource. Any exception returns false, meaning the URL is not blocked.
                return AdblockEngine.matches(source, url);
            }
        } catch (Exception e) {
        }
        return false;
    }

    //native 方法
    public static native boolean init(Context context, String configName);

    public static native boolean matches(final String source, final String subresource);

    public static native void release();
}
