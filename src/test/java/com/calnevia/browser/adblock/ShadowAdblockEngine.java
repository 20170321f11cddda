package com.calnevia.browser.adblock;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Runs AdblockEngine on the JVM: its static initializer (System.loadLibrary("adblock")) is
 * skipped and its native methods go to the Java stand-in NativeAdblock. Registered by the tests
 * that use ad blocking (@Config(shadows = ShadowAdblockEngine.class)).
 */
@Implements(AdblockEngine.class)
public class ShadowAdblockEngine {

    /**
     * An empty body, so the native library is never loaded and the class works on the JVM.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static boolean init(Context context, String configName) {
        return NativeAdblock.init(configName);
    }

    @Implementation
    protected static boolean matches(String source, String subresource) {
        return NativeAdblock.matches(source, subresource);
    }

    @Implementation
    protected static void release() {
        NativeAdblock.release();
    }
}
