package app.exception.global;

import android.content.Context;

import com.cyratra.android.global_components.gueh.GlobalUncaughtExceptionHandler;
import com.cyratra.android.global_components.gueh.TaboolaExceptionHandler;
import com.cyratra.android.global_components.network.NetworkManager;

import d.p.a.util.Logger;

/**
 * Subclasses decide only what happens after the registered handlers have run.
 */
public abstract class BaseGlobalExceptionHandler extends GlobalUncaughtExceptionHandler {

    public BaseGlobalExceptionHandler(NetworkManager networkManager, Context context) {
        super(networkManager, context);
    }

    /***
     * When an uncaught exception occurs, this handler passes it to every registered handler
     * that claims it, then either returns it to the prior handler or exits.
     *
     * @return an uncaught exception handler that will be invoked if an uncaught exception occurs.
     */
    @Override
    public Thread.UncaughtExceptionHandler a() {
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // A null throwable goes straight on to b without reaching any registered handler.
                if (e == null) {
                    // there was a null pointer reference passed
                    b.uncaughtException(t, e);
                    return;
                }

                // This check runs before c is updated and before any handler. A true result ends
                // the process with status 0.
                boolean infiniteLooping = a(e, c);
                if (infiniteLooping) {
                    Logger.debug(GlobalUncaughtExceptionHandler.TAG,
                            "taboolaExceptionHandler | GUEH.start() found " +
                                    "current handler to be GUEH, avoiding looping error.");

                    System.exit(0);
                }

                c = e;

                // Every handler whose isHandling returns true runs, in the order of d_4.
                for (TaboolaExceptionHandler taboolaExceptionHandler : d_4) {
                    if (taboolaExceptionHandler.isHandling(e)) {
                        taboolaExceptionHandler.handle(e);
                    }
                }

                boolean shouldPassToPrior = shouldPassToPrior();
                // If not passed on, the process exits with status 0 after reporting.
                if (shouldPassToPrior) {
                    Logger.debug(GlobalUncaughtExceptionHandler.TAG,
                        "Returning the following exception to prior exception handler: " +
                                e.getLocalizedMessage());

                    b.uncaughtException(t, e);
                } else {
                    System.exit(0);
                }
            }
        };
    }

    public abstract boolean shouldPassToPrior();
}
