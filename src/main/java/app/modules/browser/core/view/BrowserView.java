/*
 * Declares the web view operations that tab code calls on a page: navigation, script evaluation,
 * listeners, history and page state. Callers depend on this interface rather than on a concrete
 * view. The interface states no call order, and what each method does is left to its implementer.
 */
package app.modules.browser.core.view;

import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;

import com.braranor.sumebrowser.core.apis.IKWebSettings;
import com.braranor.sumebrowser.core.impl.js.sniffer.VideoInfo;

import java.util.List;

import app.webview.api.DownloadCallback;
import app.webview.api.HitTestResultInfo;
import app.webview.api.ScrollChangeCallback;
import app.webview.api.TouchEventCallback;
import app.webview.api.WebClientInterface;
import app.webview.api.WebViewClientCallback;

/**
 * A tab page seen as a web view (implemented by KWebPage, which forwards to the
 * app.webview.api.BrowserView it wraps).
 */
public interface BrowserView {

    void navigateTo(String url);

    void setUrlWithFlag(String url, boolean flag);

    /**
     * The result of the script, if any, arrives later through callback rather than as a return
     * value.
     */
    void evaluateJavascript(String script, boolean needPrefix, ValueCallback<String> callback);

    void detach();

    String getLoadUrl();

    void pauseTimers();

    void setBackgroundColor(int color);

    void setDownloadListener(DownloadCallback listener);

    void setOnLongClickListener(View.OnLongClickListener listener);

    void setOnScrollChangedListener(ScrollChangeCallback listener);

    int getVerticalScrollRange();

    int getContentHeight();

    void setOnTouchEventListener(TouchEventCallback listener);

    void clearView();

    void setVideos(List<VideoInfo> videoInfos);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    /**
     * History comes back as the platform WebBackForwardList type.
     */
    WebBackForwardList copyBackForwardList();

    boolean isReady();

    void setWebViewClient(WebViewClientCallback client);

    void setWebViewChromeClient(WebClientInterface client);

    void refresh();

    int getProgress();

    SslCertificate getCertificate();

    HitTestResultInfo getHitTestResult();

    /**
     * Same signature as WebView.requestFocusNodeHref: the caller supplies the Message that
     * receives the result.
     */
    void requestFocusNodeHref(Message hrefMsg);

    void setThemeColor(int color);

    String getOriginalUrl();

    IKWebSettings getSettings();

    Bitmap getFavicon();
}
