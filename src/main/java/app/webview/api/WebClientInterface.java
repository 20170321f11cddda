/*
 * Mirrors WebChromeClient callbacks with the WebView argument removed, so a listener handles page
 * UI events. These cover JavaScript dialogs, titles, icons and progress, window creation and
 * closing, file choosers, geolocation prompts and fullscreen custom views.
 * BrowserWebView.setWebViewChromeClient hands an implementation to its ChromeClientAdapter, which
 * is installed on the WebView once in the constructor. Replacing the listener therefore needs no
 * new client on the view.
 */
package app.webview.api;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface WebClientInterface {

    Bitmap getDefaultVideoPoster();

    View getVideoLoadingProgressView();

    void onCloseWindow();

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    void onHideCustomView();

    boolean onJsAlert(String url, String message, JsResult jsResult);

    boolean onJsBeforeUnload(String url, String message, JsResult jsResult);

    boolean onJsConfirm(String url, String message, JsResult jsResult);

    boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult jsResult);

    boolean onCreateWindow(View view, boolean dialog, boolean userGesture, Message resultMsg);

    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture);

    void onReceivedIcon(Bitmap icon);

    void onReceivedTitle(String title);

    void onRequestFocus();

    boolean hasCustomView();

    void onProgressChanged(int progress);

    /**
     * Variant of onShowCustomView that also carries an orientation value.
     */
    void onShowCustomViewWithOrientation(View view, int orientation, WebChromeClient.CustomViewCallback callback);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);
}
