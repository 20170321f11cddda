/*
 * Implements BrowserView on top of an AWebView, translating the platform's listener types into
 * this package's callback interfaces. The constructor builds the view and its settings adapter,
 * then installs the client, chrome, download and find adapters once. Later setter calls only swap
 * the listener those adapters forward to. Besides the page, it keeps its own URL record: each load
 * call sets loadUrl and originalUrl. getUrl and reload fall back to loadUrl when the view's own
 * URL fails URLUtils.isValidUrl. The theme color and video list are plain state held for callers.
 */
package app.webview.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import androidx.annotation.ColorInt;

import com.google.android.gms.ads.MobileAds;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sumebrowser.core.androidwebview.AWebView;
import com.braranor.sumebrowser.core.apis.IKWebSettings;
import com.braranor.sumebrowser.core.impl.js.sniffer.VideoInfo;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;

import app.resources.strings.BrowserCore;
import app.webview.api.BrowserView;
import app.webview.api.Callback;
import app.webview.api.DownloadCallback;
import app.webview.api.FindListener;
import app.webview.api.HitTestResultInfo;
import app.webview.api.ScrollChangeCallback;
import app.webview.api.TouchEventCallback;
import app.webview.api.WebClientInterface;
import app.webview.api.WebViewClientCallback;

import java.util.HashMap;
import java.util.List;

public class BrowserWebView implements BrowserView {

	/**
	 * Last URL passed to loadUrlWithParams or loadDataWithBaseURL, or accepted by setLoadUrl;
	 * getUrl and reload fall back to it.
	 */
	public String loadUrl;
	/**
	 * Set only by the two load methods, so setLoadUrl and setUrlWithFlag leave it unchanged.
	 */
	public String originalUrl;

	/**
	 * The download adapter reads this on each event; while it is null the event is dropped.
	 */
	public DownloadCallback downloadListener;

	/**
	 * Read the same way by the find adapter, so setFindListener can change it at any time.
	 */
	public FindListener findListener;

	/**
	 * Stored and returned only; setting it does not change how the view is drawn.
	 */
	@ColorInt
	public int themeColor;

	public AWebView webView;

	public ViewClientAdapter webViewClient;
	public ChromeClientAdapter chromeClient;

	public WebSettingsAdapter settings;

	/**
	 * Null until setVideos is called; clearVideos empties the list and resets this field to null.
	 */
	public List<VideoInfo> videos;

	/**
	 * webView must be assigned first, because the settings adapter and every setup method read it.
	 * DOM storage is enabled only for immersive views, and MobileAds registration runs on Lollipop
	 * and later.
	 */
	public BrowserWebView(Context context, boolean addToWebViewPool, boolean immersiveView) {
		this.webView = new AWebView(context, immersiveView);
		this.settings = new WebSettingsAdapter(this.webView, this.webView.getSettings(), addToWebViewPool);
		this.settings.setDomStorageEnabled(immersiveView);
		setupWebViewClient();
		setupChromeClient();
		setupDownloadListener();
		setupFindListener();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			MobileAds.registerWebView(this.webView);
		}
	}

	@Override
	public String getTitle() {
		String title = this.webView.getTitle();
		// Titles that URLUtils.isInternalErrorTitle flags are hidden by returning an empty string
		// instead.
		if(URLUtils.isInternalErrorTitle(title)) {
			return "";
		}
		return title;
	}

	@Override
	public String getUrl() {
		String url = null;
		// webView.getUrl is read only when HandlerUtils.ensureOnMainThread returns true; otherwise
		// url stays null and the fallback below applies.
		if(HandlerUtils.ensureOnMainThread()) {
			url = webView.getUrl();
		}
		// If the view's URL fails isValidUrl, the recorded loadUrl is returned, or an empty string
		// when none was recorded. A URL requested through loadUrlWithParams is therefore reported
		// while the view has no valid URL of its own.
		if(!URLUtils.isValidUrl(url)){
			url = this.loadUrl == null ? "" : this.loadUrl;
		}
		return url;
	}

	@Override
	public String getOriginalUrl() {
		return this.originalUrl;
	}

	@Override
	public String getLoadUrl() {
		return this.loadUrl;
	}

	@Override
	public SslCertificate getCertificate() {
		return this.webView.getCertificate();
	}

	@Override
	public IKWebSettings getSettings() {
		return this.settings;
	}

	@Override
	public HitTestResultInfo getHitTestResult() {
		WebView.HitTestResult result = null;
		// Exceptions from the platform call are printed and swallowed, giving null just like an
		// absent result.
		try {
			result = this.webView.getHitTestResult();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The wrapper copies type and extra now, so later touches do not change what the caller
		// holds.
		return !(result == null) ? new HitTestResultImpl(result) : null;
	}

	@Override
	public int getProgress() {
		return this.webView.getProgress();
	}

	@Override
	public int getContentHeight() {
		return this.webView.getContentHeight();
	}

	@Override
	public List<VideoInfo> getVideos() {
		return this.videos;
	}

	@Override
	public int getThemeColor() {
		return this.themeColor;
	}

	@Override
	public void injectVideoSniffer() {
		// Passes true, so the script loads at once on the current thread instead of being posted.
		executeJavascript("getVideoInfo(document.URL)", true);
	}

	@Override
	public void setVideos(List<VideoInfo> videos) {
		this.videos = videos;
	}

	@Override
	public void clearVideos() {
		if (this.videos != null) {
			// clear() empties the same list object that setVideos stored, which a caller may still
			// hold.
			this.videos.clear();
			this.videos = null;
		}
	}

	@Override
	public void setThemeColor(int color) {
		this.themeColor = color;
	}

	@Override
	public void setBackgroundColor(@ColorInt int color) {
		this.webView.setBackgroundColor(color);
	}

	@Override
	public void setDownloadListener(DownloadCallback listener) {
		this.downloadListener = listener;
	}

	@Override
	public void setFindListener(FindListener listener) {
		this.findListener = listener;
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		this.webView.setOnLongClickListener(listener);
	}

	@Override
	public void setOnScrollChangedListener(ScrollChangeCallback listener) {
		this.webView.setOnScrollChangedListener(listener);
	}

	@Override
	public void setOnTouchEventListener(TouchEventCallback listener) {
		this.webView.setOnTouchEventListener(listener);
	}


	@Override
	public void setWebViewChromeClient(WebClientInterface listener) {
		this.chromeClient.setListener(listener);
	}

	@Override
	public void setWebViewClient(WebViewClientCallback callback) {
		this.webViewClient.setListener(callback);
	}

	@Override
	public void loadUrlWithParams(LoadUrlParams parcel) {
		// androidId holds the wap profile value from the BrowserCore settings; when it is
		// non-empty it is sent as the x-wap-profile header.
		String androidId = BrowserCore.getInstance().getWebSettings().getWapProfile();
		String url = parcel.getUrl();
		HashMap<String, String> extraHeaders = parcel.getExtraHeaders();
		// There are three cases. Caller headers get the profile added into that same map. No
		// headers and no profile gives a plain load. No headers but a profile builds a one-entry
		// map. For example, headers with only Referer plus profile p send both Referer and
		// x-wap-profile.
		if (extraHeaders != null) {
			if (!TextUtils.isEmpty(androidId)) {
				extraHeaders.put("x-wap-profile", androidId);
			}
			this.webView.loadUrl(url, extraHeaders);
		} else if (TextUtils.isEmpty(androidId)) {
			this.webView.loadUrl(url);
		} else {
			HashMap<String, String> headers = new HashMap<>(4);
			headers.put("x-wap-profile", androidId);
			this.webView.loadUrl(url, headers);
		}
		// Both records take the requested url after the load call. originalUrl keeps it until the
		// next load call, while setLoadUrl can later replace loadUrl.
		this.loadUrl = url;
		this.originalUrl = url;
	}

	@Override
	public void reload() {
		// A valid view URL is reloaded in place; otherwise the getUrl fallback (the recorded
		// loadUrl, or an empty string) is loaded afresh.
		if(URLUtils.isValidUrl(this.webView.getUrl())) {
			this.webView.reload();
		}else {
			this.webView.loadUrl(getUrl());
		}
	}

	public void setLoadUrl(String loadUrl) {
		// Invalid URLs are ignored, so loadUrl keeps its last valid value; originalUrl is never
		// touched here.
		if(URLUtils.isValidUrl(loadUrl)) {
			this.loadUrl = loadUrl;
		}
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		this.webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		// baseUrl, not historyUrl, becomes the recorded address, and a null baseUrl is stored as
		// it is.
		this.loadUrl = baseUrl;
		this.originalUrl = baseUrl;
	}

	@Override
	public WebBackForwardList getBackForwardList() {
		// copyBackForwardList returns a copy, so later navigation does not change the list the
		// caller holds.
		return this.webView.copyBackForwardList();
	}

	@Override
	public void removeJavascriptInterface(String name) {
		this.webView.removeJavascriptInterface(name);
	}

	@Override
	public boolean canGoBack() {
		return this.webView.canGoBack();
	}

	@Override
	public void goBackOrForward(int backOrForwardSteps) {
		this.webView.goBackOrForward(backOrForwardSteps);
	}

	@Override
	public void goBack() {
		this.webView.goBack();
	}

	@Override
	public boolean canGoForward() {
		return this.webView.canGoForward();
	}

	@Override
	public void goForward() {
		this.webView.goForward();
	}

	@Override
	public int getVerticalScrollRange() {
		return this.webView.getVerticalScrollRange();
	}

	@Override
	public void stopLoading() {
		this.webView.stopLoading();
	}

	@Override
	public void destroy() {
		if(this.webView != null){
			this.webView.destroy();
		}
	}


	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}

	// When runsOnmainThread is set the script runs right away, otherwise it is posted to the main thread.
	@Override
	public void executeJavascript(final String script, boolean runsOnmainThread) {
		if (runsOnmainThread) {
			// The script runs as a javascript: URL, so no result comes back to the caller.
			this.webView.loadUrl("javascript:" + script);
		} else {
			HandlerUtils.postOnMainThread(new Runnable() {
				@Override
				public void run() {
					BrowserWebView.this.webView.loadUrl("javascript:" + script);
				}
			});
		}
	}

	@Override
	public void executeJavascriptWithCallback(final String script, boolean runsOnmainThread, final ValueCallback<String> callback) {
		if (runsOnmainThread) {
			if (this.webView != null) {
				// Any exception is swallowed, and in that case callback is not called either.
				try {
					// On KitKat and later, evaluateJavascript delivers the result to callback. On
					// older versions the script runs as a javascript: URL and callback is never
					// called.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						this.webView.evaluateJavascript(script, callback);
					} else {
						this.webView.loadUrl("javascript:" + script);
					}
				} catch (Exception e) {
					//ignore
				}
			}
		} else {
			HandlerUtils.postOnMainThread(new Runnable() {
				@Override
				public void run() {
					// webView is checked again when the posted task actually runs on the main
					// thread.
					if (BrowserWebView.this.webView != null) {
						try {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								BrowserWebView.this.webView.evaluateJavascript(script, callback);
							} else {
								BrowserWebView.this.webView.loadUrl("javascript:" + script);
							}
						} catch (Exception e) {
							//ignore
						}
					}
				}
			});
		}
	}

	@Override
	public void addJavascriptInterface(Object object, String name) {
		this.webView.addJavascriptInterface(object, name);
	}

	@Override
	public void clearFormData() {
		this.webView.clearFormData();
	}

	@Override
	public void clearFindMatches() {
		this.webView.clearMatches();
	}

	@Override
	public void findAll(String searchString) {
		this.webView.findAllAsync(searchString);
	}

	@Override
	public void findNext(boolean forward) {
		this.webView.findNext(forward);
	}

	@Override
	public View getView() {
		return this.webView;
	}

	@Override
	public void saveWebArchive(String uri, boolean autoname, final Callback<String> callback) {
		// Adapts the platform ValueCallback to this package's Callback. A null callback is
		// allowed, and the value is then dropped. Per WebView.saveWebArchive, the value is the
		// saved file name, or null on failure.
		this.webView.saveWebArchive(uri, autoname, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				if (callback != null) {
					callback.onReceiveValue(value);
				}
			}
		});
	}

	@Override
	public Bitmap captureBitmap(Bitmap.Config config, int size, int reqHeight) {
		// size and reqHeight act only as a non-zero check in BitmapCapture.run; the bitmap size
		// comes from the view itself.
		BitmapCapture capture = new BitmapCapture((WebView) getView(), size, reqHeight, config);
		HandlerUtils.runOnMainThread(capture);
		// The bitmap is read right after runOnMainThread returns, and it is null whenever the
		// capture produced nothing.
		return capture.getBitmap();
	}

	@Override
	public void requestFocusNodeHref(Message msg) {
		this.webView.requestFocusNodeHref(msg);
	}

	@Override
	public void clearHistory() {
		this.webView.clearHistory();
	}

	@Override
	public void pauseTimers() {
		this.webView.pauseTimers();
	}

	@Override
	public void detach() {
		// Only a ViewGroup parent can remove a child, so any other parent, or no parent at all,
		// leaves the view in place.
		if (this.webView.getParent() instanceof android.view.ViewGroup) {
			((android.view.ViewGroup) this.webView.getParent()).removeView(this.webView);
		}
	}

	@Override
	public void setUrlWithFlag(String url, boolean flag) {
		// Delegates to setLoadUrl, so a url that fails isValidUrl changes nothing.
		setLoadUrl(url);
	}

	/**
	 * Runnable that renders the WebView's visible area into a half-size bitmap, which is read
	 * later through getBitmap.
	 */
	public static class BitmapCapture implements Runnable {
		public int height;
		public WebView webView;
		public int width;
		public Bitmap.Config config;
		public Bitmap bitmap;

		public BitmapCapture(WebView webView, int width, int height, Bitmap.Config config) {
			this.webView = webView;
			this.width = width;
			this.height = height;
			this.config = config;
		}

		@Override
		public void run() {
			if (this.webView != null) {
				// A zero width or height skips the capture and leaves bitmap null; otherwise both
				// values are replaced below.
				if (this.width != 0 && this.height != 0) {
					if (this.config == null) {
						// RGB_565 is used when no config is given.
						this.config = Bitmap.Config.RGB_565;
					}
					// An OutOfMemoryError is swallowed and leaves bitmap as far as it was
					// assigned. Any other exception recycles a partly drawn bitmap and clears the
					// field.
					try {
						// The output is half the view's size: a 1080 by 1920 view gives a 540 by
						// 960 bitmap. A view narrower than 2 pixels gives width 0, createBitmap
						// throws, and bitmap stays null.
						this.width = (int) ((this.webView.getWidth()) * 0.5f);
						this.height = (int) ((this.webView.getHeight()) * 0.5f);
						this.bitmap = Bitmap.createBitmap(this.width, this.height, this.config);
						// The white fill gives a solid background wherever the page draws nothing.
						this.bitmap.eraseColor(Color.WHITE);
						Canvas canvas = new Canvas(this.bitmap);
						// Scale is set before translate, so the translation is in view pixels. The
						// point at the current scroll offset then maps to the bitmap's top-left
						// corner, capturing what is on screen.
						canvas.scale(0.5f, 0.5f);
						int scrollX = this.webView.getScrollX();
						int scrollY = this.webView.getScrollY();
						canvas.translate(-scrollX, -scrollY);
						this.webView.draw(canvas);
					} catch (OutOfMemoryError e) {
						//ignore
					} catch (Exception e) {
						if (this.bitmap != null) {
							this.bitmap.recycle();
							this.bitmap = null;
						}
					}
				}
			}
		}

		public Bitmap getBitmap() {
			return this.bitmap;
		}
	}

	/**
	 * Snapshot of a WebView.HitTestResult whose values are copied in the constructor.
	 */
	public static class HitTestResultImpl implements HitTestResultInfo {
		public String extra;
		public int type;

		public HitTestResultImpl(WebView.HitTestResult hitTestResult) {
			this.type = hitTestResult.getType();
			this.extra = hitTestResult.getExtra();
		}

		@Override
		public String getExtra() {
			return this.extra;
		}

		@Override
		public int getType() {
			return this.type;
		}
	}

	public final void setupFindListener() {
		// The listener reads findListener on each event, so setFindListener can later change or
		// clear the target; while it is null, results are dropped.
		this.webView.setFindListener(new WebView.FindListener() {
			@Override
			public void onFindResultReceived(int num, int total, boolean done) {
				if (findListener != null) {
					findListener.onFindResultReceived(num, total, done);
				}
			}
		});
	}

	public final void setupDownloadListener() {
		// Forwards download starts the same way, reading downloadListener at event time.
		this.webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				if (downloadListener != null) {
					downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
				}
			}
		});
	}

	public final void setupChromeClient() {
		// Both adapters are kept in fields because setWebViewChromeClient and setWebViewClient
		// later pass listeners to them. Those setters need this setup, which the constructor runs,
		// to have completed.
		this.chromeClient = new ChromeClientAdapter(this);
		this.webView.setWebChromeClient(this.chromeClient);
	}

	public final void setupWebViewClient() {
		this.webViewClient = new ViewClientAdapter(this);
		this.webView.setWebViewClient(this.webViewClient);
	}

	@Override
	public void onPause() {
		// Pauses only this WebView; JavaScript timers for all views are handled by pauseTimers.
		this.webView.onPause();
	}

	@Override
	public void onResume() {
		this.webView.onResume();
	}
}
