/*
 * Looks up cookies for a URL in the process-wide CookieManager, and on release removes every
 * cookie from that shared store, not only cookies for one URL.
 */
package app.webview.impl;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.webview.api.ScriptResolver;

public class WebCookieManager implements ScriptResolver {

    public CookieManager cookieManager = CookieManager.getInstance();

    public WebCookieManager(Context context) {
        CookieSyncManager.createInstance(context);
    }

    @Override
    public String resolve(String url) {
        return cookieManager.getCookie(url);
    }

    @Override
    public void release() {
        cookieManager.removeAllCookie();
    }
}
