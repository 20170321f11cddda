/*
 * Holds a settable file name and MIME type plus cancel; it is passed to shouldSniff.
 */
package app.webview.api;

public interface HttpAuthRequest {

	String getFileName();

	String getMimeType();

	void setFileInfo(String fileName, String mimeType);

	void cancel();
}
