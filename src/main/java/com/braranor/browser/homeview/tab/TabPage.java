/*
 * A KWebView used as one news tab page. It stays idle until initialize is first called. It then
 * installs a web observer and a touch hook and loads its TabItem's URL. A GestureDetector records
 * single taps in pendingTapOpen, and the observer uses that mark to decide whether a navigation
 * goes to the browser.
 */
package com.braranor.browser.homeview.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;

import com.braranor.browser.homeview.news.INewsViewProvider;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;
import com.braranor.sumebrowser.core.impl.view.KWebView;

import app.webview.api.TouchEventCallback;

public class TabPage extends KWebView implements INewsViewProvider{
    public TabItem tabItem;
    /**
     * Guards initialize so that setup and the URL load happen at most once per instance.
     */
    public boolean loaded;

    public TabPage(Context context) {
        super(context);
        // Created in the constructor rather than in initialize, because the touch callback
        // installed there reads it.
        gestureDetector = new GestureDetector(context, new SingleTapListener());
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void initialize() {
        if (!loaded) {
            super.initialize();
            setupWebObserver();
            setOnTouchEventListener(new TouchEventCallback() {
                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    // Every touch event passes through the detector so that single taps can set
                    // pendingTapOpen.
                    return gestureDetector.onTouchEvent(event);
                }
            });
            // Without a TabItem the page initializes but loads nothing. loaded is still set, so a
            // later setTabItem will not cause a load.
            if (tabItem != null) {
                loadUrl(new LoadUrlParams(tabItem.getUrl()));
            }

            loaded = true;

        }
    }

    @Override
    public void nightMode(boolean isNight) {

    }

    public final void setupWebObserver() {
        setObserver(new WebViewObserver() {
            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public void onReceivedIcon(Bitmap icon) {

            }

            @Override
            public void onPageStarted(String url) {

            }

            @Override
            public void onPageFinished(String url) {
            }

            // A navigation that follows a single tap and carries the user's gesture goes to the
            // browser and is consumed; the flag is cleared then. Script or redirect loads carry no
            // gesture, so they are not sent there, even after a tap that hit no link. Other
            // main-frame loads are blocked, subframe loads are allowed.
            @Override
            public boolean shouldOverrideUrlLoading(String url, boolean isMainFrame) {
                // 用户单击后触发的跳转在浏览器中打开
                if (pendingTapOpen && navigationHasGesture) {
                    pendingTapOpen = false;
                    BrowserUtils.openUrl(TabPage.this.getContext(), url, false, false);
                    return true;
                }
                return isMainFrame;
            }

            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public boolean onReceivedSslError(SslErrorHandler handler, SslError error) {
                return false;
            }

            @Override
            public boolean handleKey(int keyCode) {
                return false;
            }
        });
    }

    @Override
    public void refreshView() {
        // Reloads whatever page is currently shown.
        reloadPage();
    }

    @Override
    public void scrollToHeader() {
        // Resets the first child's own scroll to the top-left; with no children nothing happens.
        View contentView = getChildAt(0);
        if (contentView != null) {
            contentView.scrollTo(0,0);
        }
    }

    public void setTabItem(TabItem tabItem) {
        this.tabItem = tabItem;
    }

    /**
     * Set on every single tap-up, and cleared only when a gesture navigation is sent to the
     * browser.
     */
    public boolean pendingTapOpen;
    public GestureDetector gestureDetector;
    public class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            pendingTapOpen = true;
            // Returning the superclass result keeps the default handling of the tap.
            return super.onSingleTapUp(e);
        }
    }
}
