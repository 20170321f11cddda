// Stand-in for the outer recommendations SDK's global uncaught-exception handler base (SDK not
// served): b() installs the handler that a() builds in front of the prior default handler,
// a(handler) registers a crash handler, a(false) puts the prior handler back.
package com.cyratra.android.global_components.gueh;

import android.content.Context;

import com.cyratra.android.global_components.network.NetworkManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class GlobalUncaughtExceptionHandler {

    public static final String TAG = "GlobalUncaughtExceptionHandler";

    /** The prior default handler. */
    public Thread.UncaughtExceptionHandler b;
    /** The last throwable handled. */
    public Throwable c;
    /** The registered crash handlers, in registration order. */
    public final List<TaboolaExceptionHandler> d_4 = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler installed;

    public GlobalUncaughtExceptionHandler(NetworkManager networkManager, Context context) {
    }

    public abstract Thread.UncaughtExceptionHandler a();

    /** True when the throwable is the one handled last, i.e. it came back through this handler. */
    public boolean a(Throwable throwable, Throwable lastThrowable) {
        return throwable == lastThrowable;
    }

    public synchronized void b() {
        if (installed == null) {
            b = Thread.getDefaultUncaughtExceptionHandler();
            installed = a();
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }

    public void a(TaboolaExceptionHandler taboolaExceptionHandler) {
        d_4.add(taboolaExceptionHandler);
    }

    public synchronized void a(boolean enable) {
        if (enable) {
            b();
        } else if (installed != null) {
            if (Thread.getDefaultUncaughtExceptionHandler() == installed) {
                Thread.setDefaultUncaughtExceptionHandler(b);
            }
            installed = null;
        }
    }
}
