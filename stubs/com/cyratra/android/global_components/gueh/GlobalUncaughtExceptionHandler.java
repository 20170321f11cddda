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
    private static GlobalUncaughtExceptionHandler current;

    public GlobalUncaughtExceptionHandler(NetworkManager networkManager, Context context) {
    }

    public abstract Thread.UncaughtExceptionHandler a();

    /** True when the throwable is the one handled last, i.e. it came back through this handler. */
    public boolean a(Throwable throwable, Throwable lastThrowable) {
        return throwable == lastThrowable;
    }

    /**
     * One handler serves the process: a later instance takes the place of an earlier one that is
     * still installed, in front of the same prior handler.
     */
    public void b() {
        synchronized (GlobalUncaughtExceptionHandler.class) {
            if (installed != null) {
                return;
            }
            Thread.UncaughtExceptionHandler prior = Thread.getDefaultUncaughtExceptionHandler();
            if (current != null && current != this && current.installed != null && prior == current.installed) {
                prior = current.b;
                current.installed = null;
            }
            // With no prior default handler (the JVM's case; Android always has one) the crash is
            // printed as the JVM prints it.
            b = prior != null ? prior : (thread, throwable) -> {
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                throwable.printStackTrace(System.err);
            };
            installed = a();
            Thread.setDefaultUncaughtExceptionHandler(installed);
            current = this;
        }
    }

    public void a(TaboolaExceptionHandler taboolaExceptionHandler) {
        d_4.add(taboolaExceptionHandler);
    }

    public void a(boolean enable) {
        if (enable) {
            b();
            return;
        }
        synchronized (GlobalUncaughtExceptionHandler.class) {
            if (installed != null && Thread.getDefaultUncaughtExceptionHandler() == installed) {
                Thread.setDefaultUncaughtExceptionHandler(b);
            }
            installed = null;
        }
    }
}
