/*
 * Receives new and old horizontal and vertical scroll offsets from the AWebView that
 * BrowserWebView wraps.
 */
package app.webview.api;

public interface ScrollChangeCallback {

	void onScrollChanged(int l, int t, int oldl, int oldt);
}
