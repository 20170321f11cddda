/*
 * register installs a reporter as the default uncaught-exception handler and keeps the handler it
 * replaces. For each crash, the stack trace is posted with the builder's crash-disabled flag
 * before the previous handler runs.
 */
package lib.push.sdk.util;

import android.util.Log;

import com.beltara.hoood.BeltaraHoood;

import beltara.sdk.BackendApi;

/**
 * Reports uncaught exceptions to the backend (activity 599), then hands them to the handler that
 * was installed before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler previous;

    public CrashReporter(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized void register() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // When the current default is already a CrashReporter, nothing changes, so repeated calls
        // do not wrap it twice.
        if (current instanceof CrashReporter) return;
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // Any failure while posting is swallowed so the previous handler still runs.
            BackendApi.postCrash(Log.getStackTraceString(throwable), BeltaraHoood.getBuilder().isCrashDisabled());
        } catch (Throwable ignored) {
        }
        // Null when no default handler existed before register; the exception then goes no
        // further.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
