/*
 * Generic one-value callback; BrowserWebView uses it to report the saveWebArchive result.
 */
package app.webview.api;

public interface Callback<T> {

	void onReceiveValue(T value);
}
