/*
 * Wraps one AWebView in a FrameLayout and forwards its WebViewClient and WebChromeClient callbacks
 * to one WebViewObserver; each callback reads the observer field when it fires, so an observer set
 * after initialize() still gets every later event. initialize() must run before the methods that
 * touch webView without a null check: loadUrl, loadJavascript (either flag), the JavaScript
 * interface methods, setOnTouchEventListener and goBack. The other methods accept a view that is
 * not yet built or already destroyed. destroy() detaches and destroys the web view and clears the
 * field, so a later initialize() builds a new one.
 */
package com.braranor.sumebrowser.core.impl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.braranor.sumebrowser.core.androidwebview.AWebView;
import com.braranor.sumebrowser.core.apis.IKWebSettings;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;

import app.webview.api.TouchEventCallback;
import app.webview.impl.WebSettingsAdapter;

/**
 * A plain web view for pages outside the tabs (FAQ, home news, top-site picker). It holds one
 * AWebView, created by initialize(), and reports page events to its WebViewObserver.
 */
public class KWebView extends FrameLayout {

    /**
     * Null until initialize() and again after destroy(); some methods check for that and some
     * assume a live view.
     */
    public AWebView webView;
    /**
     * Built together with webView from that view's own WebSettings; destroy() leaves it set,
     * pointing at the destroyed view's settings.
     */
    public IKWebSettings settings;
    /**
     * May be null: with no observer, navigations load normally, SSL errors are cancelled and every
     * key goes to the page.
     */
    public WebViewObserver observer;
    // Whether the navigation now passed to shouldOverrideUrlLoading comes from a user gesture.
    public boolean navigationHasGesture;

    public KWebView(Context context) {
        super(context);
    }

    public KWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Page events of a KWebView. Returning true from shouldOverrideUrlLoading keeps the view from
     * loading the URL; returning false from onReceivedSslError cancels the load.
     */
    public interface WebViewObserver {
        void onPageStarted(String url);

        void onPageFinished(String url);

        void onReceivedTitle(String title);

        void onReceivedIcon(Bitmap icon);

        void onProgressChanged(int progress);

        boolean shouldOverrideUrlLoading(String url, boolean isMainFrame);

        /**
         * Returning true hands the handler over, and the observer must then call proceed or cancel
         * itself.
         */
        boolean onReceivedSslError(SslErrorHandler handler, SslError error);

        /**
         * Only main-frame error codes arrive here, and KWebView ignores the returned value.
         */
        default boolean onReceivedError(int errorCode) {
            return false;
        }

        /**
         * The result becomes shouldOverrideKeyEvent's answer, so true keeps the key from the page.
         */
        default boolean handleKey(int keyCode) {
            return false;
        }
    }

    /**
     * Creates the web view; later calls do nothing.
     */
    public void initialize() {
        // Makes repeated initialize()/init() calls harmless; after destroy() the field is null
        // again, so a fresh view is built.
        if (webView != null) {
            return;
        }
        webView = new AWebView(getContext(), false);
        // Adapts this view's own settings object, so settings and webView must always be replaced
        // as a pair.
        settings = new WebSettingsAdapter(webView, webView.getSettings(), false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (observer != null) observer.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (observer != null) observer.onPageFinished(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Set before the observer is asked, so the observer can read navigationHasGesture
                // during its own call; the value stays until the next navigation overwrites it.
                navigationHasGesture = request.hasGesture();
                // False when there is no observer, which lets the WebView load the URL itself.
                return observer != null && observer.shouldOverrideUrlLoading(request.getUrl().toString(), request.isForMainFrame());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of subresources such as images or scripts are dropped; only a failure of
                // the main document reaches the observer.
                if (observer != null && request.isForMainFrame()) observer.onReceivedError(error.getErrorCode());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The handler must always get a decision; here any case the observer does not
                // claim ends in cancel, so the load never proceeds past the certificate error on
                // its own.
                if (observer == null || !observer.onReceivedSslError(handler, error)) {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return observer != null && observer.handleKey(event.getKeyCode());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (observer != null) observer.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (observer != null) observer.onReceivedTitle(title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                if (observer != null) observer.onReceivedIcon(icon);
            }
        });
        // The web view fills the frame, so the page area is the size given to this FrameLayout.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init() {
        initialize();
    }

    public View getView() {
        return this;
    }

    /**
     * True while the page is scrolled to its top (or not created yet).
     */
    public boolean isScrollTop() {
        // getScrollY is the vertical offset in pixels, so a page scrolled down 200 px returns
        // false and one back at the top returns true.
        return webView == null || webView.getScrollY() == 0;
    }

    public void setObserver(WebViewObserver observer) {
        this.observer = observer;
    }

    public IKWebSettings getSettings() {
        return settings;
    }

    public void loadUrl(LoadUrlParams params) {
        // A non-null header map selects the two-argument overload; null falls back to a plain
        // load.
        if (params.getExtraHeaders() != null) {
            webView.loadUrl(params.getUrl(), params.getExtraHeaders());
        } else {
            webView.loadUrl(params.getUrl());
        }
    }

    /**
     * Runs script in the page; onMainThread tells that the caller is already on the main thread.
     */
    public void loadJavascript(final String script, boolean onMainThread) {
        if (onMainThread) {
            webView.evaluateJavascript(script, null);
        } else {
            // Captures the current view so the posted task can tell whether it was replaced: if
            // destroy() runs between post and run, webView is null, null != view, and the script
            // is skipped.
            final AWebView view = webView;
            view.post(() -> {
                if (webView == view) view.evaluateJavascript(script, null);
            });
        }
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    public void setOnTouchEventListener(TouchEventCallback listener) {
        webView.setOnTouchEventListener(listener);
    }

    public String getUserAgentString() {
        // Null before initialize() and after destroy().
        return webView != null ? webView.getSettings().getUserAgentString() : null;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        // No null check here, so callers are expected to ask canGoBack() first, which returns
        // false when there is no view.
        webView.goBack();
    }

    public void reloadPage() {
        if (webView != null) webView.reload();
    }

    public void onPause() {
        if (webView != null) webView.onPause();
    }

    public void onResume() {
        if (webView != null) webView.onResume();
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    public void destroy() {
        if (webView != null) {
            // Removed from the layout before it is destroyed; the field is cleared afterward so
            // the null checks in the other methods treat the view as gone.
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
