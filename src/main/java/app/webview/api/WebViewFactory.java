/*
 * Creates BrowserView instances; the two flags match the BrowserWebView constructor arguments.
 */
package app.webview.api;

import android.content.Context;

public interface WebViewFactory {

    BrowserView createWebView(Context cxt, boolean addToWebViewPool, boolean immersiveView);
}
