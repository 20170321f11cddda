/*
 * Clears browsing data held by the platform WebView stores and by the app's history database. Form
 * data, HTTP auth credentials and saved passwords go through the WebViewDatabase fetched once in
 * the constructor. Cookies, web storage and cache are cleared together in clearAllData.
 * Geolocation grants and history go through their singletons without the try/catch that the other
 * calls use, so their exceptions reach the caller.
 */
package app.webview.impl;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.braranor.sumebrowser.core.db.BrowserDatabaseService;

import app.webview.api.BrowsingDataManager;

public class BrowsingDataManagerImpl  implements BrowsingDataManager {

    public Context context;
    public WebViewDatabase webViewDatabase;

    public BrowsingDataManagerImpl(Context context) {
        this.context = context;
        webViewDatabase = WebViewDatabase.getInstance(context);
    }

    @Override
    public void clearFormData() {
        try {
            webViewDatabase.clearFormData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearHttpAuthCredentials() {
        try {
            webViewDatabase.clearHttpAuthUsernamePassword();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearAllData() {
        try {
            // The three steps share one try block: if cookie removal throws, web storage and cache
            // are left uncleared, and a failure in clearWebStorage likewise skips the cache step.
            CookieManager.getInstance().removeAllCookie();
            clearWebStorage();
            // A temporary WebView is built only to call clearCache(true), where true also deletes
            // disk files; it is destroyed at once so it holds no resources afterwards.
            WebView webView = new WebView(context);
            webView.clearCache(true);
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearUsernamePassword() {
        try {
            webViewDatabase.clearUsernamePassword();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearGeolocationPermissions() {
        GeolocationPermissions.getInstance().clearAll();
    }

    @Override
    public void clearHistory() {
        BrowserDatabaseService.getInstance().deleteAllHistory();
    }

    public void clearWebStorage() {
        WebStorage.getInstance().deleteAllData();
    }

}
