package com.braranor.sumebrowser.core.androidwebview;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.webview.api.ScrollChangeCallback;
import app.webview.api.TouchEventCallback;

/**
 * The platform WebView that BrowserWebView wraps; it reports scroll and touch events to the
 * listeners the page installs.
 */
public class AWebView extends WebView {

    /**
     * Fixed at construction and never changed in this class.
     */
    public final boolean immersive;
    public ScrollChangeCallback scrollListener;
    public TouchEventCallback touchListener;

    public AWebView(Context context, boolean immersive) {
        super(context);
        this.immersive = immersive;
    }

    /**
     * One listener of each kind; a later call replaces the earlier one, and null removes it.
     */
    public void setOnScrollChangedListener(ScrollChangeCallback listener) {
        this.scrollListener = listener;
    }

    public void setOnTouchEventListener(TouchEventCallback listener) {
        this.touchListener = listener;
    }

    /**
     * Exposes the protected computeVerticalScrollRange, the scrollable height of the content.
     */
    public int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is told only after the platform has handled the scroll.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    // A listener that consumes the event keeps it from the page.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null && touchListener.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
