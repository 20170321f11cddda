package app.resources.strings.impl;

import app.resources.strings.api.PageController;
import app.webview.impl.WebViewFactoryImpl;

/**
 * Builds every page's web view as a BrowserWebView.
 */
public class DefaultPageController extends WebViewFactoryImpl implements PageController {
}
