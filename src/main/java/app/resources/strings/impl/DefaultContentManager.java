package app.resources.strings.impl;

import android.content.Context;
import android.webkit.URLUtil;

import app.resources.strings.api.ContentManager;
import app.webview.impl.WebCookieManager;

/**
 * Cookies come from the web views' cookie store; file names are guessed from the URL.
 */
public class DefaultContentManager implements ContentManager {

    public final WebCookieManager cookieManager;

    public DefaultContentManager(Context context) {
        cookieManager = new WebCookieManager(context);
    }

    @Override
    public String getFileName(String url) {
        // No Content-Disposition or MIME type is given, so the name comes from the url alone.
        return URLUtil.guessFileName(url, null, null);
    }

    @Override
    public String getCookie(String url) {
        return cookieManager.resolve(url);
    }
}
