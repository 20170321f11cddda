package app.webview.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.braranor.commontools.permisssion.PermissionOperateListener;
import com.braranor.commontools.permisssion.PermissionsChecker;

import app.webview.api.WebClientInterface;
import app.webview.api.BrowserView;

public class ChromeClientAdapter extends WebChromeClient {

    public WebClientInterface listener;
    public BrowserView webViewHolder;

    public ChromeClientAdapter(BrowserView webViewHolder) {
        this.webViewHolder = webViewHolder;
    }

    public void setListener(WebClientInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        listener.onProgressChanged(newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     final ValueCallback<Uri[]> filePathCallback,
                                     final FileChooserParams fileChooserParams) {
        if (listener!=null){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                return listener.onShowFileChooser(filePathCallback,fileChooserParams);
            }
        }
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        listener.onReceivedTitle(title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        listener.onReceivedIcon(icon);
    }

    /**
     * WebChromeClient has been requested to enter fullscreen. This callback should be used to create a View which will be displayed in the Activity
     * in which WebView is used. Once the client is finished executing the HTML5 fullscreen UI, the CustomViewCallback 'cb' should be invoked to let WebCore know
     * the custom view has been destroyed (after the view was removed from the view hierarchy). Once the user has exited fullscreen, the client should call the callback
     * assigned via WebChromeClient's onHideCustomView() so that WebCore knows to exit fullscreen.
     *
     * @param view the custom view
     * @param cb custom view callback
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback cb) {
        listener.onShowCustomView(view, cb);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        listener.onShowCustomViewWithOrientation(view, requestedOrientation, callback);
    }

    @Override
    public void onHideCustomView() {
        listener.onRequestFocus();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return listener.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView view) {
        listener.onHideCustomView();
    }

    /**
     * Shows the camera permission dialog and answers the page from it: the requested resources are
     * granted only when the user allows them there, and denied when the dialog is cancelled.
     */
    @Override
    public void onPermissionRequest(final PermissionRequest request)
    {
        if (webViewHolder!=null&&webViewHolder.getView()!=null){
            PermissionsChecker.showCameraWebDialog((Activity)webViewHolder.getView().getContext(),false, new PermissionOperateListener() {
                @Override
                public void onAllow() {
                    request.grant(request.getResources());
                }

                @Override
                public void onCancel() {
                    request.deny();
                }
            });
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request){
        super.onPermissionRequestCanceled(request);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return listener.onJsAlert(url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return listener.onJsConfirm(url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return listener.onJsPrompt(url, message, defaultValue, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return listener.onJsBeforeUnload(url, message, result);
    }

    @Override
    public boolean onJsTimeout() {
        return listener.hasCustomView();
    }

    /**
     * Report a JavaScript console message to the host application.
     * 上报js控制台日志
     *
     * @param consoleMessage Object containing details of the console message.
     * @return true if the message is handled by the client.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return listener.onConsoleMessage(consoleMessage);
    }

    /**
     * Returns the poster image shown for a video before it plays, as supplied by the listener.
     *
     * @return Bitmap
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        return listener.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return listener.getVideoLoadingProgressView();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        if (listener != null) {listener.openFileChooser(uploadMsg, acceptType, "");}
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        listener.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        listener.onCloseWindow();
    }

}
