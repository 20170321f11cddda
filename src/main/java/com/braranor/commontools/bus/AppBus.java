/*
 * A single process-wide otto bus that delivers every event on the main thread. A post from the
 * main thread is dispatched at once; a post from any other thread is queued to the main looper and
 * dispatched later.
 */
package com.braranor.commontools.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app-wide otto bus. Posts may come from any thread; subscribers are always called on the
 * main thread.
 */
public class AppBus extends Bus {
    private static volatile AppBus instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppBus() {
        // ThreadEnforcer.ANY stops otto from rejecting posts based on the calling thread; post
        // does the switch to the main thread itself.
        super(ThreadEnforcer.ANY);
    }

    public static AppBus getInstance() {
        if (instance == null) {
            synchronized (AppBus.class) {
                if (instance == null) {
                    instance = new AppBus();
                }
            }
        }
        return instance;
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppBus.super.post(event);
                }
            });
        }
    }
}
