/*
 * Receives find-in-page results that BrowserWebView relays from WebView.FindListener unchanged.
 */
package app.webview.api;

public interface FindListener {

	void onFindResultReceived(int activeMatchIndex, int numberOfMatches, boolean isDoneCounting);
}
