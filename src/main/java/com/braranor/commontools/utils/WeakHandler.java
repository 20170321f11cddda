package com.braranor.commontools.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner weakly, so a pending message doesn't keep an
 * activity alive.
 */
public class WeakHandler<T> extends Handler {
    private final WeakReference<T> ref;

    public WeakHandler(T owner) {
        // Always runs on the main looper, whatever thread creates it.
        super(Looper.getMainLooper());
        ref = new WeakReference<>(owner);
    }

    /**
     * get() returns null once the owner is collected, so check it before use.
     */
    public WeakReference<T> getRef() {
        return ref;
    }
}
