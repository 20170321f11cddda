/*
 * Builds each BrowserView as a new BrowserWebView and passes the context, incognito flag and
 * listener flag through unchanged.
 */
package app.webview.impl;

import android.content.Context;

import app.webview.api.WebViewFactory;
import app.webview.api.BrowserView;

public class WebViewFactoryImpl implements WebViewFactory {

    @Override
    public BrowserView createWebView(Context context, boolean isIncognito, boolean isListener) {
        return new BrowserWebView(context,isIncognito,isListener);
    }
}
