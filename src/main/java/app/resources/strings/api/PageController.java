package app.resources.strings.api;

import app.webview.api.WebViewFactory;

/**
 * Creates the web views of the tab pages.
 */
public interface PageController extends WebViewFactory {
}
