/*
 * Defines the browser view that tab code drives instead of a platform WebView. It covers loading
 * and history, script execution and JavaScript interfaces, find-in-page, capture, lifecycle calls
 * and listener setters. Listeners use this package's own callback types, which BrowserWebView
 * feeds from platform WebView events. Beyond the page itself, an implementation keeps a theme
 * color, a video list and a recorded load address.
 */
package app.webview.api;

import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;

import androidx.annotation.ColorInt;

import com.braranor.sumebrowser.core.apis.IKWebSettings;
import com.braranor.sumebrowser.core.impl.js.sniffer.VideoInfo;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;

import java.util.List;

public interface BrowserView {

	void addJavascriptInterface(Object object, String name);

	/**
	 * In BrowserWebView, size and reqHeight only need to be non-zero; the bitmap is half the
	 * view's width and height.
	 */
	Bitmap captureBitmap(Bitmap.Config config, int size, int reqHeight);

	boolean canGoBack();

	boolean canGoForward();

	void goBack();

	void goForward();

	void destroy();

	void clearFindMatches();

	void injectVideoSniffer();

	void clearFormData();

	/**
	 * True runs the script at once on the calling thread; false posts it to the main thread.
	 */
	void executeJavascript(String script, boolean runsOnMainThread);

	/**
	 * BrowserWebView passes the result to callback only where evaluateJavascript exists, which is
	 * KitKat and later.
	 */
	void executeJavascriptWithCallback(String script, boolean runsOnMainThread, ValueCallback<String> callback);

	void findAll(String searchString);

	void findNext(boolean forward);

	SslCertificate getCertificate();

	int getContentHeight();

	HitTestResultInfo getHitTestResult();

	/**
	 * The address recorded by the last load call or setUrlWithFlag, which can differ from getUrl.
	 */
	String getLoadUrl();

	String getOriginalUrl();

	int getProgress();

	IKWebSettings getSettings();

	int getThemeColor();

	List<VideoInfo> getVideos();

	int getVerticalScrollRange();

	String getTitle();

	String getUrl();

	void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

	void loadUrlWithParams(LoadUrlParams params);

	WebBackForwardList getBackForwardList();

	void removeJavascriptInterface(String name);

	void goBackOrForward(int steps);

	void clearVideos();

	void onHide();

	void onPause();

	void onResume();

	void onShow();

	void reload();

	void setBackgroundColor(@ColorInt int color);

	void setDownloadListener(DownloadCallback listener);

	void setFindListener(FindListener listener);

	void setOnLongClickListener(View.OnLongClickListener listener);

	void setOnScrollChangedListener(ScrollChangeCallback listener);

	void setOnTouchEventListener(TouchEventCallback listener);

	void setThemeColor(int themeColor);

	void setVideos(List<VideoInfo> list);

	void setWebViewChromeClient(WebClientInterface listener);

	void setWebViewClient(WebViewClientCallback callback);

	View getView();

	void stopLoading();

	void saveWebArchive(String uri, boolean autoname, Callback<String> callback);

	void requestFocusNodeHref(Message msg);

	void clearHistory();

	/**
	 * Per WebView.pauseTimers, this pauses timers for all WebViews in the app, not just this one.
	 */
	void pauseTimers();

	/**
	 * Takes the view out of the layout it is shown in.
	 */
	void detach();

	/**
	 * Records url as the address getUrl falls back to; flag is passed by the page and not used.
	 */
	void setUrlWithFlag(String url, boolean flag);
}
