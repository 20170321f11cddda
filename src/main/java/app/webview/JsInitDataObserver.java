/*
 * Callback interface notified with a URL through onUrl.
 */
package app.webview;

public interface JsInitDataObserver {
    void onUrl(String url);
}
