/*
 * Exposes a hit-test result's type and extra string, as copied by HitTestResultImpl.
 */
package app.webview.api;

public interface HitTestResultInfo {

	String getExtra();
	
	int getType();

}
