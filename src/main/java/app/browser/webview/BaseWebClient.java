/*
 * Abstract adapter that turns the engine's callback names into tab-level hooks: most overrides
 * here just forward to an abstract method, a few give fixed defaults, and subclasses implement
 * only the abstract side.
 */
package app.browser.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;

import app.webview.api.BrowserView;
import app.webview.api.HttpAuthRequest;
import app.webview.api.WebClientInterface;
import app.webview.api.WebViewClientCallback;

/**
 * The base of a tab's web client. It is registered with the BrowserView both as its
 * WebViewClientCallback and as its WebClientInterface, and hands each adapter event to the
 * page-level method of the same meaning that subclasses override: page finished arrives as
 * onUrlLoaded and goes to onPageFinished, history updates arrive as onPageFinished(url, isReload)
 * and go to onUrlVisited, the custom-view exit arrives as onRequestFocus (see ChromeClientAdapter).
 */
public abstract class BaseWebClient implements WebViewClientCallback, WebClientInterface {

    /**
     * By default key events are left unhandled; onKeyEvent returns this value to the engine.
     */
    public boolean onKeyDown(KeyEvent event) {
        return false;
    }

    public abstract boolean shouldOverrideUrlLoading(String url);

    public abstract void onPageFinished(String url);

    public abstract void onRenderEvent(HttpAuthRequest httpAuthData);

    public abstract void onUrlVisited(String url, boolean isReload);

    public abstract void setTitle(String title);

    public abstract void onShowCustomViewOrientation(View view, int requestedOrientation, android.webkit.WebChromeClient.CustomViewCallback callback);

    public abstract void onCustomViewHidden();

    public abstract void onGeolocationPrompt(String origin, GeolocationPermissions.Callback callback);

    public abstract boolean isInCustomView();

    public abstract void applyNightMode(boolean night);

    // TabClientListener, for the tab client BrowserPrefs.register keeps.
    public void onNightModeChanged(boolean mode) {
        // Night-mode changes from preferences reach the subclass only through applyNightMode.
        applyNightMode(mode);
    }

    /**
     * No view of its own by default; subclasses that own a view return it here.
     */
    public View getView() {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Defaults to a normal tab; an incognito client must override this.
     */
    public boolean isIncognito() {
        return false;
    }

    // WebViewClientCallback

    @Override
    public void onScaleChanged(float oldScale, float newScale) {
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        return onKeyDown(keyEvent);
    }

    @Override
    public void onLoadResource(String url) {
    }

    /**
     * The second flag is forwarded unchanged as isReload, so whatever the engine means by it
     * reaches onUrlVisited as the reload marker.
     */
    @Override
    public void onPageFinished(String url, boolean isNeedCleanHistory) {
        onUrlVisited(url, isNeedCleanHistory);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onReceivedError(BrowserView browserView, int errorCode, String description, String failingUrl) {
    }

    /**
     * The subclass's answer is returned to the engine as is.
     */
    @Override
    public boolean shouldOverrideUrl(String url) {
        return shouldOverrideUrlLoading(url);
    }

    /**
     * Every certificate error cancels the load; no prompt is shown here, so a subclass has to
     * override this to offer anything else.
     */
    @Override
    public void onReceivedSslError(SslErrorHandler sslErrorHandler, SslError sslError) {
        sslErrorHandler.cancel();
    }

    /**
     * Null: no replacement response is supplied from here.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(String url) {
        return null;
    }

    /**
     * Auth requests from the engine are handed to onRenderEvent unchanged.
     */
    @Override
    public void shouldSniff(HttpAuthRequest authRequest) {
        onRenderEvent(authRequest);
    }

    @Override
    public void onUrlLoaded(String url) {
        onPageFinished(url);
    }

    // WebClientInterface

    @Override
    public View getVideoLoadingProgressView() {
        // Null, so no custom progress view is supplied.
        return null;
    }

    @Override
    public void onCloseWindow() {
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        onGeolocationPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
    }

    @Override
    public void onReceivedTitle(String title) {
        setTitle(title);
    }

    /**
     * Runs for every focus request, so onCustomViewHidden may arrive when no custom view is up.
     */
    @Override
    public void onRequestFocus() {
        onCustomViewHidden();
    }

    /**
     * The engine's view of whether a custom view is up comes solely from isInCustomView.
     */
    @Override
    public boolean hasCustomView() {
        return isInCustomView();
    }

    /**
     * The orientation passes through unchanged as requestedOrientation.
     */
    @Override
    public void onShowCustomViewWithOrientation(View view, int orientation, android.webkit.WebChromeClient.CustomViewCallback callback) {
        onShowCustomViewOrientation(view, orientation, callback);
    }
}
