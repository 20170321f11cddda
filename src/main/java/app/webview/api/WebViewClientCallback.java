/*
 * Listener for page-loading events that BrowserWebView passes to its ViewClientAdapter. It covers
 * start, finish and resource loads, errors, SSL errors, key and scale events, URL overriding and
 * request interception. onReceivedError also receives the BrowserView itself, and onPageFinished
 * carries a flag beside the URL.
 */
package app.webview.api;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;

public interface WebViewClientCallback {

    void onScaleChanged(float oldScale, float newScale);

    boolean onKeyEvent(KeyEvent keyEvent);

    void onLoadResource(String url);

    void onPageFinished(String url, boolean isNeedCleanHistory);

    void onPageStarted(String url, Bitmap favicon);

    void onReceivedError(BrowserView browserView, int errorCode, String description, String failingUrl);

    boolean shouldOverrideUrl(String url);

    void onReceivedSslError(SslErrorHandler sslErrorHandler, SslError sslError);

    WebResourceResponse shouldInterceptRequest(String url);

    void shouldSniff(HttpAuthRequest authRequest);

    void onUrlLoaded(String url);
}
