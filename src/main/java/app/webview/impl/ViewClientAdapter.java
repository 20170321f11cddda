/*
 * Passes WebViewClient callbacks on to a WebViewClientCallback listener, and stores each page's
 * URL on the owning BrowserWebView when the page starts and when it finishes. setListener must run
 * before the WebView fires callbacks, because almost every method calls the listener without a
 * null check. Overloads that take a WebResourceRequest reduce it to a URL string and reuse the
 * same listener methods as the older string overloads, but only above LOLLIPOP; otherwise they
 * fall back to the superclass. HTTP auth challenges are wrapped in HttpAuthRequest, so the
 * listener answers through the HttpAuthPrompt interface and never touches the HttpAuthHandler.
 */
package app.webview.impl;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webview.api.HttpAuthPrompt;
import app.webview.api.WebViewClientCallback;

public class ViewClientAdapter extends WebViewClient {

    public WebViewClientCallback listener;
    public BrowserWebView webView;

    public ViewClientAdapter(BrowserWebView webView) {
        this.webView = webView;
    }

    public void setListener(WebViewClientCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The listener is told first, and then the URL is stored on the BrowserWebView, so a
        // listener that reads the view's URL still sees the previous page.
        listener.onPageStarted(url, favicon);
        webView.setLoadUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        listener.onUrlLoaded(url);
        webView.setLoadUrl(url);
    }

    /**
     * Lets the listener decide whether it takes over loading the url.
     */

    @SuppressWarnings("deprecation")  // Override deprecated method
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return listener.shouldOverrideUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return listener.shouldOverrideUrl("" + request.getUrl());
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Whatever the listener returns goes straight to WebView; a null return lets WebView load
        // the resource itself.
        return listener.shouldInterceptRequest(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return listener.shouldInterceptRequest("" + request.getUrl());
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // The load waits on the handler, so the listener's prompt has to end in either setFileInfo
        // or cancel to move the request forward.
        listener.shouldSniff(new HttpAuthRequest(handler, host, realm));
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        listener.onScaleChanged(oldScale, newScale);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return listener.onKeyEvent(event);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        listener.onLoadResource(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Forwards only on API 23 and above, and only when both request and error are non-null.
        // The description is a CharSequence and is turned into a String by concatenation.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && request != null && error != null) {
            // The stored BrowserWebView is passed to the listener instead of the raw WebView
            // parameter, and the same happens in the string overload below.
            listener.onReceivedError(webView, error.getErrorCode(), "" + error.getDescription(), request.getUrl().toString());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        listener.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Each history update is reported as onPageFinished, together with the reload flag, so the
        // listener gets this call for reloads as well.
        listener.onPageFinished(url, isReload);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The SSL handler goes to the listener unanswered; whether the load proceeds or is
        // cancelled depends on what the listener does with it.
        listener.onReceivedSslError(handler, error);
    }

    /**
     * Adapts an HttpAuthHandler to HttpAuthPrompt. setFileInfo passes the user and password to
     * proceed, cancel aborts, getFileName returns the host and getMimeType returns the realm.
     */
    public class HttpAuthRequest implements HttpAuthPrompt {
        public HttpAuthHandler handler;
        public String host;
        public String realm;
        public HttpAuthRequest(HttpAuthHandler handler, String host, String realm) {
            this.handler = handler;
            this.host = host;
            this.realm = realm;
        }

        @Override
        public void setFileInfo(String user, String pass) {
            handler.proceed(user, pass);
        }

        @Override
        public void cancel() {
            handler.cancel();
        }

        @Override
        public String getFileName() {
            return host;
        }

        @Override
        public String getMimeType() {
            return realm;
        }
    }

}
