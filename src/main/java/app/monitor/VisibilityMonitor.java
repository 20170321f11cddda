/*
 * Runs visibility checks for one tracked view on a handler taken from the API singleton for the
 * account. attach registers a scroll listener and starts an idle chain that checks every 400 ms
 * for about five seconds. Scroll events are throttled to one per 100 ms and debounced, so a check
 * runs 300 ms after the last accepted event. detach removes the listener and both pending tasks. A
 * check acts only on TBImageView and TBTextView.
 */
package app.monitor;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cyratra.android.api.TBImageView;
import com.cyratra.android.api.TBTextView;
import com.cyratra.android.api.TaboolaApi;

public class VisibilityMonitor {

    // Constants

    public final String accountId;


    // Members

    public View trackedView;
    public ViewTreeObserver.OnScrollChangedListener scrollListener;

    public Handler visibilityHandler;
    public Runnable visibilityCheckTask;
    public Runnable idleCheckTask;
    public long lastScrollTime;
    public long lastUpdateTime;

    public boolean attached = false;
    public boolean scrollPending = false;


    // Constructor

    public VisibilityMonitor(View viewToTrack, String accountId) {
        this.lastScrollTime = 0;
        this.scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                long currentTime = System.currentTimeMillis();

                // Events within 100 ms of the last accepted one are dropped. With events at 0, 50
                // and 150 ms, the one at 50 is dropped, and the check first due at 300 moves to
                // 450.
                if (currentTime <= lastScrollTime + 100) {
                    return;
                }

                // Nothing in this class clears this flag. After the first accepted scroll, the
                // idle chain stops re-posting itself, and checks then come only from scrolls.
                scrollPending = true;
                lastScrollTime = currentTime;

                visibilityHandler.removeCallbacks(visibilityCheckTask);
                visibilityHandler.postDelayed(visibilityCheckTask, 300);
            }
        };

        this.visibilityCheckTask = new Runnable() {
            @Override
            public void run() {
                checkVisibility2(trackedView);
            }
        };

        this.idleCheckTask = new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // True while less than 5000 ms have passed since scheduleIdleCheck set
                // lastUpdateTime. Ticks at 400, 800 and so on up to 4800 re-post; the tick at 5200
                // is the last, giving 13 checks when nothing scrolls.
                boolean recentlyScrolled = (lastUpdateTime + 5000) > currentTime;

                // The next idle check is posted only while no scroll is pending and the window is open.
                if (!scrollPending && recentlyScrolled && visibilityHandler != null) {
                    visibilityHandler.postDelayed(idleCheckTask, 400);
                }

                // The check runs on every tick, including the last one, which does not re-post.
                checkVisibility2(trackedView);
            }
        };

        this.accountId = accountId;
        this.trackedView = viewToTrack;
        this.visibilityHandler = TaboolaApi.getInstance(this.accountId).getVisibilityMonitoringHandler();
    }


    // Public Methods

    public synchronized void attach() {
        // The flag makes attach and detach idempotent, and synchronized stops two concurrent calls
        // from both passing the check.
        if (!attached) {
            attached = true;
            scheduleIdleCheck();
            addListener();
        }
    }

    public synchronized void detach() {
        if (attached) {
            attached = false;
            removeListeners();
            cancelIdleCheck();
        }
    }

    public final void addListener() {
        trackedView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    public final void removeListeners() {
        trackedView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        // Also drops a pending debounced check, so none runs after detach.
        visibilityHandler.removeCallbacks(visibilityCheckTask);
    }

    public final void scheduleIdleCheck() {
        // Restarts the five-second idle window from now.
        lastUpdateTime = System.currentTimeMillis();
        visibilityHandler.postDelayed(idleCheckTask, 400);
    }

    public final void cancelIdleCheck() {
        visibilityHandler.removeCallbacks(idleCheckTask);
    }

    public final void checkVisibility2(View view) {
        if (trackedView != null) {
            // Both tasks pass trackedView itself, so the type test and the cast apply to the same
            // view. Any other view type, or a null trackedView, does nothing.
            if (view instanceof TBImageView) {
                ((TBImageView) trackedView).checkVisibility();
            }
            else if (view instanceof TBTextView) {
                ((TBTextView) trackedView).checkVisibility();
            }
        }
    }
}
