// Stand-in for the outer recommendations SDK's crash handler type (SDK not served): the global
// uncaught-exception handler calls handle() on each registered one whose isHandling() is true.
package com.cyratra.android.global_components.gueh;

public abstract class TaboolaExceptionHandler {

    public abstract boolean isHandling(Throwable throwable);

    public abstract void handle(Throwable throwable);
}
