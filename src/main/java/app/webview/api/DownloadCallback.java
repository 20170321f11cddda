/*
 * Receives download starts that BrowserWebView forwards from the platform DownloadListener.
 */
package app.webview.api;

public interface DownloadCallback {

	void onDownloadStart(String url, String userAgent,
						 String contentDisposition, String mimetype,
						 long contentLength);
}
