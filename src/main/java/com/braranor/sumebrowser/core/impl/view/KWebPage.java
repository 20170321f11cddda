/*
 * Hosts one browser page for a tab: a FrameLayout that wraps a lazily created browser view inside
 * a pull-to-refresh layout and forwards the tab-content interface to it. The constructor builds
 * the refresh layout, loads the game-domain list and finds the search input view. setupPage or
 * setupPageWithParams then store the tab, activity and URL and either build the view at once or
 * leave that to onResume. initWebView creates the view, installs one client object as both view
 * and chrome client, wires download, long-press and scroll listeners, loads the stored params and
 * adds the view to the refresh layout. Until then webView is null, which is why nearly every
 * forwarding method checks it first. Loading a URL, or scrolling near the bottom of a page, can
 * start an interstitial ad; each path runs its own gates, such as pin state, URL lists, page
 * counts, daily usage and the ad manager's show plan.
 */
package com.braranor.sumebrowser.core.impl.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.braranor.browser.adview.model.AdConModel;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.config.ad.AdConfigManager;
import com.braranor.browser.dataprovider.config.ad.GoogleAppOpenAd;
import com.braranor.browser.dataprovider.config.model.AdDomainsModel;
import com.braranor.browser.dataprovider.database.AdUsage;
import com.braranor.browser.dataprovider.database.GameDomain;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commonview.swiperefresh.CustomSwipeToRefresh;
import com.braranor.sumebrowser.core.apis.IKWebSettings;
import com.braranor.sumebrowser.core.impl.js.sniffer.VideoInfo;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;

import app.ads.AdManager;
import ads.controller.AdCallbackAdapter;
import ads.controller.AdLoader;
import app.modules.ads.core.widget.InterstitialAd;
import app.resources.strings.BrowserCore;
import app.modules.browser.core.ColorIds;
import app.resources.strings.ViewIds;
import app.browser.trigger.AdTrigger;
import app.browser.webview.TabWebViewClient;
import app.download2.MediaDownloadHelper;
import app.browser.contextmenu.ContextMenuHelper;
import app.browser.contextmenu.ContextMenuParams;
import app.browser.contextmenu.TabContextMenuCallback;
import app.web.settings.BrowserPrefs;
import app.tab.BrowserTab;
import app.tab.TabContents;
import app.webview.api.BrowserView;
import app.webview.api.Callback;
import app.webview.api.DownloadCallback;
import app.webview.api.FindListener;
import app.webview.api.HitTestResultInfo;
import app.webview.api.ScrollChangeCallback;
import app.webview.api.TouchEventCallback;
import app.webview.api.WebClientInterface;
import app.webview.api.WebViewClientCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class KWebPage extends FrameLayout implements app.modules.browser.core.view.BrowserView, TabContents {

    /**
     * Null until initWebView runs, so any interface call made before setup or before a deferred
     * onResume does nothing or returns a default such as 0, "" or null.
     */
    public BrowserView webView;
    /**
     * Cached title; getTitle replaces it with the client's title whenever a client exists.
     */
    public String title;
    /**
     * Cached URL, set by setup and by loadUrl, and replaced by the client's URL in getUrl and
     * getRealUrl; the ad checks read this field directly.
     */
    public String url;
    public BrowserTab callback;
    public Activity activity;
    /**
     * Parameters that initWebView loads once the view exists; both setup methods set them.
     */
    public LoadUrlParams loadParams;
    public Context context;
    /**
     * Read once in the constructor; isGameDomain compares page hosts against it by exact equality.
     */
    public List<GameDomain> gameDomains;
    /**
     * Changes only when a view exists; the ad dialogs' onLoaded callbacks read it so that an ad
     * finishing its load in a paused page is not shown.
     */
    public boolean paused;
    /**
     * Recomputed from isGameDomain on every page finish and returned by isReady; false until the
     * first page finishes.
     */
    public boolean ready;
    /**
     * Interstitial created by either ad method; showInterstitialAd destroys the old one before
     * replacing it, while showFrequencyAd returns early whenever this is non-null.
     */
    public InterstitialAd adDialog;
    public AdManager adManager;
    public CustomSwipeToRefresh swipeRefresh;
    /**
     * Found through the hosting activity by id; stays null when the context is not an Activity,
     * and then isViewShown always returns false.
     */
    public View searchView;

    public BrowserPrefs prefs;
    /**
     * Static, so one width and height pair is shared by every page; both context-menu paths pass
     * it to the dialog.
     */
    public static int viewWidth;
    public static int viewHeight;

    /**
     * Created in initWebView and used as both the view client and the chrome client; the title,
     * URL, favicon, loading and progress getters read page state from it.
     */
    public TabWebViewClient webViewClient;

    public KWebPage(Context context) {
        this(context, null);
    }

    public KWebPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Chains from the two shorter constructors; every page is built through this one.
     */
    public KWebPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Must be assigned before initRefreshLayout, which reads the swipe-refresh preference at
        // its end.
        prefs = BrowserPrefs.getInstance();

        adManager = AdManager.getInstance();
        initRefreshLayout();
        loadGameDomains();

        // Any other context leaves searchView null.
        if (context instanceof Activity) {
            searchView = ((Activity) context).findViewById(ViewIds.search_input_view_id);
        }
    }

    /**
     * Wraps the plain URL in new load params. Must run before initWebView, which reads activity
     * and callback. With preInitWebView true, no view is built here; onResume builds it later
     * because webView is still null.
     */
    public void setupPage(String title, String url, Activity activity, BrowserTab callback,
                          boolean preInitWebView) {
        this.title = title;
        this.url = url;
        this.loadParams = new LoadUrlParams(url);
        this.callback = callback;
        this.activity = activity;
        if (!preInitWebView) {
            initWebView();
        }
    }

    /**
     * Same as setupPage, except the caller supplies the params and the cached URL is taken from
     * them.
     */
    public void setupPageWithParams(String title, LoadUrlParams loadParams, Activity activity,
                                    BrowserTab callback,
                                    boolean preInitWebView) {
        this.title = title;
        this.loadParams = loadParams;
        this.url = loadParams.getUrl();
        this.callback = callback;
        this.activity = activity;
        if (!preInitWebView) {
            initWebView();
        }
    }

    @Override
    public void setForceRoom(boolean forceRoom) {

    }

    /**
     * Loads without updating the cached url and without the interstitial check, unlike loadUrl.
     */
    @Override
    public void navigateTo(String url) {
        if (webView != null) {
            webView.loadUrlWithParams(new LoadUrlParams(url));
        }
    }

    /**
     * An empty or null URL is ignored (TextUtils.isEmpty covers both). The cached url is updated
     * before showInterstitialAd so its search-page and ad-domain checks see the new address.
     */
    @Override
    public void loadUrl(LoadUrlParams loadParams) {
        String url = loadParams.getUrl();
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrlWithParams(loadParams);
            this.url = url;
            showInterstitialAd();
        }
    }

    /**
     * Passes the index unchanged as the step count to goBackOrForward.
     */
    @Override
    public void setCurrentIndex(int index) {
        if (webView != null) {
            webView.goBackOrForward(index);
        }
    }

    @Override
    public boolean canGoBack() {

        return webView != null && webView.canGoBack();
    }

    @Override
    public void setUrlWithFlag(String url, boolean flag) {
        if (webView != null) {
            webView.setUrlWithFlag(url, flag);
        }
    }

    @Override
    public void evaluateJavascript(String script, boolean needPrefix,
                                   ValueCallback<String> callback) {
        if (webView != null) {
            webView.executeJavascriptWithCallback(script, needPrefix, callback);
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (webView != null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    /**
     * paused only becomes true when a view exists, so pausing a deferred page leaves it false.
     */
    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
            paused = true;
        }
    }

    /**
     * Builds the view for a page set up with preInitWebView, then tells the tab its title changed.
     * If the view already exists, it only resumes it.
     */
    @Override
    public void onResume() {

        if (this.webView == null) {
            initWebView();
            if (callback != null) {
                callback.notifyTitleChanged();
            }
        }
        if (webView != null) {
            webView.onResume();
            paused = false;
        }
    }

    @Override
    public void goBack() {

        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * Forwards detach to the view; the container and client stay as they are.
     */
    @Override
    public void detach() {
        if (webView != null) {
            webView.detach();
        }
    }

    /**
     * Returns an empty string rather than null when no view exists.
     */
    @Override
    public String getLoadUrl() {

        return webView != null ? webView.getLoadUrl() : "";
    }

    /**
     * Reports whether the client is showing a custom view; false before initWebView.
     */
    @Override
    public boolean isRestored() {

        return webViewClient != null && webViewClient.isInCustomView();
    }

    /**
     * Tears down in order: client first, then the settings registration made in initWebView, then
     * the view itself, and finally the ad dialog. Nothing happens, the ad dialog included, when no
     * view was ever created.
     */
    @Override
    public void destroy() {

        if (webView != null) {
            if (webViewClient != null) {
                webViewClient.destroy();
            }
            webView.getSettings().isAllowFileAccess();
            // Undoes the prefs.register call in initWebView with the same settings and client
            // pair.
            prefs.unregister(webView.getSettings(), webViewClient);
            webView.destroy();

            if (adDialog != null) {
                adDialog.destroy();
            }
        }
    }

    @Override
    public void pauseTimers() {
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    /**
     * Colors both the container and, when present, the inner view. initWebView calls this for
     * night mode before webView is set, so at that point only the container turns black.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(color);
        if (webView != null) {
            webView.setBackgroundColor(color);
        }
    }

    @Override
    public void setDownloadListener(DownloadCallback listener) {
        if (webView != null) {
            webView.setDownloadListener(listener);
        }
    }

    @Override
    public void setFindListener(FindListener listener) {
        if (webView != null) {
            webView.setFindListener(listener);
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        if (webView != null) {
            webView.setOnLongClickListener(listener);
        }
    }

    @Override
    public void setOnScrollChangedListener(ScrollChangeCallback listener) {
        if (webView != null) {
            webView.setOnScrollChangedListener(listener);
        }
    }

    /**
     * 0 when no view exists, as for the other numeric getters.
     */
    @Override
    public int getVerticalScrollRange() {
        return webView != null ? webView.getVerticalScrollRange() : 0;
    }

    @Override
    public int getContentHeight() {
        return webView != null ? webView.getContentHeight() : 0;
    }

    @Override
    public void setOnTouchEventListener(TouchEventCallback listener) {
        if (webView != null) {
            webView.setOnTouchEventListener(listener);
        }
    }

    /**
     * Returns the client's loading flag; false before a client exists.
     */
    @Override
    public boolean isMuted() {
        return webViewClient != null && webViewClient.isLoading();
    }

    /**
     * True only when a view exists, the client is not loading, and the scrollable height exceeds
     * the view's height. For example, a range of 3000 with a height of 1800 gives true, and an
     * equal range and height gives false.
     */
    @Override
    public boolean hasVideoStream() {
        return webView != null && !isMuted() &&
                webView.getVerticalScrollRange() > (webView.getView().getHeight());
    }

    @Override
    public void clearView() {

    }

    /**
     * Null, not an empty list, when no view exists.
     */
    @Nullable
    @Override
    public List<VideoInfo> getVideos() {

        return webView != null ? webView.getVideos() : null;
    }

    @Override
    public void setVideos(List<VideoInfo> videoInfos) {
        if (webView != null) {
            webView.setVideos(videoInfos);
        }
    }

    @Override
    public View getProviderView() {

        return webView != null ? webView.getView() : null;
    }

    /**
     * Needs no null check because the constructor always creates swipeRefresh; the next page
     * finish recomputes this state anyway.
     */
    @Override
    public void setSwipeRefresh(boolean enable) {

        swipeRefresh.setEnabled(enable);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                                    String historyUrl) {
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    /**
     * Null when no view exists; getHistory returns the same list.
     */
    @Override
    public WebBackForwardList copyBackForwardList() {
        return webView != null ? webView.getBackForwardList() : null;
    }

    /**
     * Steps the view one history entry forward.
     */
    @Override
    public void prepare() {
        if (webView != null) {
            webView.goForward();
        }
    }

    @Override
    public boolean isReady() {

        return ready;
    }

    /**
     * Always 2.
     */
    @Override
    public int getType() {

        return 2;
    }

    /**
     * True when the view's current user agent equals the desktop user agent from prefs; false with
     * no view.
     */
    @Override
    public boolean isCrashed() {
        if (webView != null) {
            String userAgent = webView.getSettings().getUserAgentString();
            return prefs.getDesktopUserAgent().equals(userAgent);
        }
        return false;
    }

    /**
     * Returns whether the view can go forward.
     */
    @Override
    public boolean isPrivate() {

        return webView != null && webView.canGoForward();
    }

    @Override
    public void setWebViewClient(WebViewClientCallback client) {
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }

    @Override
    public void setWebViewChromeClient(WebClientInterface client) {
        if (webView != null) {
            webView.setWebViewChromeClient(client);
        }
    }

    /**
     * Only stops the current load; refresh is the method that calls reload on the view.
     */
    @Override
    public void reload() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /**
     * Reloads and tells the tab its title changed; nothing happens with no view.
     */
    @Override
    public void refresh() {
        if (webView != null) {
            webView.reload();
            if (callback != null) {
                callback.notifyTitleChanged();
            }
        }
    }

    @Override
    public int getProgress() {
        return webView != null ? webView.getProgress() : 0;
    }

    @Override
    public SslCertificate getCertificate() {
        return webView != null ? webView.getCertificate() : null;
    }

    /**
     * Returns the client's progress value, or 0 when no client exists.
     */
    @Override
    public int getSecurityLevel() {

        return webViewClient == null ? 0 : webViewClient.getProgress();
    }

    @Override
    public Bitmap getFavicon() {

        return webViewClient == null ? null : webViewClient.getFavicon();
    }

    @Override
    public HitTestResultInfo getHitTestResult() {

        return webView != null ? webView.getHitTestResult() : null;
    }

    /**
     * Intentionally empty.
     */
    @Override
    public void requestFocusNodeHref(Message hrefMsg) {

    }

    /**
     * Empty string with no view, matching getLoadUrl.
     */
    @Override
    public String getUserAgentString() {

        return webView == null ? "" : webView.getSettings().getUserAgentString();
    }

    @Override
    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public int getThemeColor() {

        return webView == null ? 0 : webView.getThemeColor();
    }

    /**
     * History is cleared only when a view exists and no ad is active: no own dialog showing, no
     * current ad in the ad manager, no app-open ad showing, and neither home news ads nor home
     * tools ads enabled in the ad config. If any one of these holds, the call is ignored.
     */
    @Override
    public void clearHistory() {

        if (webView != null && (adDialog == null || !adDialog.isShowing()) &&
                !adManager.hasCurrentAd() && !GoogleAppOpenAd.isShowingAd &&
                !AdConfigManager.getInstance().isHomeNewsAds() &&
                !AdConfigManager.getInstance().isHomeToolsAds()) {
            webView.clearHistory();
        }
    }

    /**
     * Clears the view's find-in-page matches and nothing else.
     */
    @Override
    public void clearCache() {

        if (webView != null) {
            webView.clearFindMatches();
        }
    }

    @Override
    public void setThemeColor(int color) {

        if (webView != null) {
            webView.setThemeColor(color);
        }
    }

    /**
     * Runs a find-all on the page with the given text as the query.
     */
    @Override
    public void setCustomTitle(String title) {
        if (webView != null) {
            webView.findAll(title);
        }
    }

    /**
     * Passes the flag to findNext as its argument.
     */
    @Override
    public void setDesktopSite(boolean enable) {
        if (webView != null) {
            webView.findNext(enable);
        }
    }

    /**
     * Chooses the desktop or default user agent from prefs and passes it to the view's settings
     * through setDatabasePath; the page reloads only when reload is true.
     */
    @Override
    public void setLoadingOptions(boolean desktopSite, boolean reload) {

        if (webView != null) {
            String userAgent = desktopSite ? prefs.getDesktopUserAgent() : prefs.getDefaultUserAgent();
            webView.getSettings().setDatabasePath(userAgent);
            if (reload) {
                webView.reload();
            }
        }
    }

    /**
     * This overload takes the library Callback type and forwards its three arguments to the view's
     * saveWebArchive.
     */
    @Override
    public void evaluateJavascript(String script, boolean needPrefix, Callback<String> callback) {
        if (webView != null) {
            webView.saveWebArchive(script, needPrefix, callback);
        }
    }

    /**
     * Returns this container; getProviderView returns the inner browser view.
     */
    @Override
    public View getView() {

        return this;
    }

    /**
     * Steps the view one history entry back.
     */
    @Override
    public void pauseContent() {

        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * Null when no view exists; otherwise the view draws the bitmap with the given config and
     * size.
     */
    @Override
    public Bitmap captureSnapshot(Bitmap.Config config, int width, int height) {

        return webView != null ? webView.captureBitmap(config, width, height) : null;
    }

    /**
     * Same result as getUrl: it refreshes the cached url from the client first.
     */
    @Override
    public String getRealUrl() {
        if (webViewClient != null) {
            url = webViewClient.getUrl();
        }
        return url;
    }

    /**
     * With a client, the client's value replaces the cached title even if that value is null.
     */
    @Override
    public String getTitle() {

        if (webViewClient != null) {
            title = webViewClient.getTitle();
        }
        return title;
    }

    /**
     * Empty string with no view.
     */
    @Override
    public String getOriginalUrl() {

        return webView != null ? webView.getOriginalUrl() : "";
    }

    /**
     * isGameDomain and both context-menu paths call this, so they see the client's current URL
     * rather than the one last passed to loadUrl.
     */
    @Override
    public String getUrl() {

        if (webViewClient != null) {
            url = webViewClient.getUrl();
        }
        return url;
    }

    /**
     * Forwarded only when a client exists; otherwise the result is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webViewClient != null) {
            webViewClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Null when no view exists, so callers must check before using the settings.
     */
    @Override
    public com.braranor.sumebrowser.core.apis.IKWebSettings getSettings() {
        return webView != null ? webView.getSettings() : null;
    }

    // The tab's "reload" slot (BrowserTab.reload -> TabStack.detachCurrent).
    @Override
    public void isInitialized() {
        // Delegates to refresh, so nothing happens without a view.
        refresh();
    }

    // The tab's "suspend" slot: the page stops loading.
    @Override
    public void isLoading() {
        // Delegates to stopLoading.
        stopLoading();
    }

    // Called on the page a tab leaves for its new-tab page or home page.
    @Override
    public void isSecure() {
        // Delegates to stopLoading.
        stopLoading();
    }

    @Override
    public boolean isIncognito() {
        // Returns canGoBack, so it is false with no view.
        return canGoBack();
    }

    @Override
    public WebBackForwardList getHistory() {
        // Alias for copyBackForwardList, null with no view.
        return copyBackForwardList();
    }


    /**
     * Requires activity and callback from a setup method, because the view is created with
     * callback.isActive(). Must run at most once per page, since a second call would add a second
     * view to the refresh layout.
     */
    public final void initWebView() {
        // webView is still null here, so only the container turns black; the new view is colored
        // separately below.
        if (prefs.isNightMode()) {
            setBackgroundColor(Color.BLACK);
        }
        // Asks the shared page controller for a new view tied to the activity, passing false and
        // the tab's current active state.
        BrowserView kWebImp = BrowserCore.getInstance().getPageController()
                .createWebView(activity, false, callback.isActive());
        // The client is stored in the field inside the call, so the overrides below, the
        // chrome-client call and every later getter use the same instance.
        kWebImp.setWebViewClient(webViewClient = new TabWebViewClient(activity, callback, kWebImp) {

            @Override
            public void onReceivedError(BrowserView view, int errorCode,
                                        String description, String failingUrl) {
                // Stops the pull-to-refresh spinner so a failed load does not leave it running.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (KWebPage.this.swipeRefresh != null) {
                    KWebPage.this.swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                return super.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageFinished(String url) {
                // Updates ready from the host of the current URL on every page finish, before the
                // client's own handling runs.
                KWebPage.this.ready = isGameDomain();
                super.onPageFinished(url);

                if (KWebPage.this.callback != null) {
                    KWebPage.this.callback.notifyStateChanged(false);
                }
                if (KWebPage.this.swipeRefresh != null) {
                    KWebPage.this.swipeRefresh.setRefreshing(false);
                    // Pull-to-refresh is enabled only when the preference is on, the URL is
                    // non-null, and the URL does not contain "map" anywhere; a path or query
                    // holding that word disables it too.
                    KWebPage.this.swipeRefresh.setEnabled(KWebPage.this.prefs.isSwipeRefreshEnabled()
                            && url != null && !url.contains("map"));
                }
            }
        });
        kWebImp.setWebViewChromeClient(webViewClient);

        // Each download starts through the media helper with the activity, the request details and
        // the page's cookie for that URL from the content manager.
        kWebImp.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            String fileName = BrowserCore.getInstance().getContentManager().getFileName(url);
            MediaDownloadHelper.startDownload(activity, url, userAgent, contentDisposition, mimeType, contentLength, BrowserCore.getInstance().getContentManager().getCookie(url), null);
        });

        // Returning false leaves the long press unconsumed, so other handling still runs after the
        // context-menu lookup.
        kWebImp.setOnLongClickListener(v -> {
            if (webView != null) {
                handleHitTestResult(webView.getHitTestResult());
            }
            return false;
        });

        // The listener reads the webView field, which is assigned further down before the page
        // starts loading.
        kWebImp.setOnScrollChangedListener((scrollX, scrollY, oldscrollX, oldscrollY) -> {
            int vRange = webView.getVerticalScrollRange();
            View view = webView.getView();
            // Acts only when the ad manager wants bottom ads and the page is scrolling down
            // (scrollY grew).
            if (adManager.isShowAdAtBottom()) {
                if (scrollY > oldscrollY) {
                    int slideBottom = view.getHeight() + view.getScrollY();
                    int realHeight = view.getHeight();
                    // Needs the view to be scrolled more than twice its own height. Then the range
                    // is reduced by 100 px, and the ad fires when the visible bottom passes it.
                    // Example: height 1000 and scrollY 2500 give a bottom of 3500; a range of 3550
                    // becomes 3450 < 3500, so showFrequencyAd runs.
                    if (view.getScrollY() > (2 * realHeight)) {
                        vRange -= 100;
                        if (slideBottom > vRange) {
                            showFrequencyAd();
                        }
                    }
                }
            }
        });

        // Registers the settings and client pair with prefs; destroy unregisters the same pair.
        prefs.register(kWebImp.getSettings(), webViewClient);
        if (prefs.isNightMode()) {
            kWebImp.getView().setBackgroundColor(Color.BLACK);
        }

        // Must be assigned before loadUrl, which ignores calls while webView is null.
        this.webView = kWebImp;
        webViewClient.attachJsBridge();

        // Goes through loadUrl, so the first page also runs the interstitial checks.
        loadUrl(loadParams);

        // Fills the refresh layout (-1 is MATCH_PARENT), so the refresh gesture wraps the page
        // content.
        swipeRefresh.addView(kWebImp.getView(), new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Extracts the host from getUrl and looks for an exactly equal domain in the list, so a
     * subdomain does not match its parent. A null or malformed URL, a null list or any thrown
     * exception gives false.
     */
    public final boolean isGameDomain() {
        try {
            if (gameDomains != null) {
                String host = null;
                try {
                    host = new URL(getUrl()).getHost();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (host != null) {
                    int size = gameDomains.size();
                    for (int i = 0; i < size; i++) {
                        if (host.equals(gameDomains.get(i).getDomain())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    public final void showInterstitialAd() {

        // Pinned tabs never get this ad.
        if (callback != null && callback.isPinned()) {
            return;
        }

        // No ad on search pages
        if (isSearchUrl(url)) {
            return;
        }

        // No ad on ad domains
        if (isAdDomain(url)) {
            return;
        }

        // Gates are checked in order, and any failing gate returns without an ad. The ad bean must
        // be valid, more than two pages must have been counted (3 passes, 2 does not), the trigger
        // must be enabled, and today's usage must be below the bean's show limit.
        try {
            AdConModel.AdsConBean adsConBean = adManager.getWebpageAdBean();
            if (adsConBean == null || !adsConBean.isValid()) {
                return;
            }

            int pageCount = AdTrigger.getPageCount();
            if (pageCount <= 2) {
                return;
            }

            if (!AdTrigger.showEnabled) {
                return;
            }

            // Usage is read under key 13, the same key that each successful show below increments.
            AdUsage adUsage = DataProvider.getInstance().getAppDatabase().queryTodayAdUsage(13);
            // Once today's total reaches the limit, for example 5 of 5, the ad manager's current
            // ad is also released.
            if (adUsage != null && adUsage.getTotal() >= adsConBean.getShowTimes()) {
                adManager.releaseCurrentAd();
                return;
            }

            int showPlan = adManager.getShowAdPlan();
            // Plan 1 shows the shared loader's ad if it is already loaded and counts the show;
            // otherwise it only starts a load, so a later page can show it.
            if (showPlan == 1) {
                if (AdLoader.getInstance(context).isLoaded()) {
                    AdLoader.getInstance(context).show();
                    AdTrigger.onAdShown();
                    DataProvider.getInstance().getAppDatabase().updateTodayAdUsage(13, false);
                } else {
                    AdLoader.getInstance(context).load(context, 13, adsConBean.getAdSource());
                }
            } else if (showPlan == 2) {
                adManager.loadAd(context, 16);
            } else if (showPlan == 3) {
                // Plan 3 hands off to the ad manager once any ad has been counted today. Before
                // that, it builds its own dialog, which on a successful show counts usage and has
                // the manager load the next ad.
                if (adUsage != null && adUsage.getTotal() >= 1) {
                    adManager.loadAd(context, 19);
                } else {
                    // Destroys the previous dialog so only one stays alive in this page.
                    if (adDialog != null) {
                        adDialog.destroy();
                    }
                    adDialog = new InterstitialAd(context, 18, adsConBean.getAdSource(),
                            new AdCallbackAdapter(){
                        @Override
                        public void onLoaded() {
                            // Shows only if the page is not paused and the search view is hidden;
                            // usage is counted only when show returns true.
                            if (!paused && !isViewShown() && adDialog.show()) {
                                DataProvider.getInstance().getAppDatabase().updateTodayAdUsage(13, false);
                                adManager.loadAd(context, 19);
                            }
                        }
                    });
                    adDialog.load();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Webpage ad
     */
    public final void showFrequencyAd() {

        // Returns while any dialog from either ad method exists. After that come the pinned-tab
        // and search-page checks.
        if (adDialog != null) {
            return;
        }

        if (callback != null && callback.isPinned()) {
            return;
        }

        if (isSearchUrl(url)) {
            return;
        }

        // Requires a valid bean and a page count of at least the bean's frequency; with a
        // frequency of 5, a count of 4 returns and 5 proceeds. Only show plan 1 creates an ad
        // here.
        try {
            AdConModel.AdsConBean adsConBean = adManager.getWebpageAdBean();
            if (adsConBean == null || !adsConBean.isValid()) {
                return;
            }

            int pageCount = AdTrigger.getPageCount();
            if (pageCount < adsConBean.getFreq()) {
                return;
            }

            int showPlan = adManager.getShowAdPlan();
            if (showPlan == 1) {
                adDialog = new InterstitialAd(context, 13, adsConBean.getAdSource(),
                        new AdCallbackAdapter(){
                    @Override
                    public void onLoaded() {
                        // Shows only if the page is not paused and the search view is hidden, and
                        // then counts usage under key 13 without checking show's result.
                        if (!paused && !isViewShown()) {
                            adDialog.show();
                            DataProvider.getInstance().getAppDatabase().updateTodayAdUsage(13, false);
                        }
                    }
                });
                adDialog.load();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the pull distance to 96 dp in pixels (density 3 gives 288 px), places the spinner
     * between 50 and 100 dp from the top, and adds the layout at full width with wrap-content
     * height.
     */
    public final void initRefreshLayout() {
        float mDensity = getResources().getDisplayMetrics().density;
        int offset = (int) (96.0f * mDensity);
        swipeRefresh = new CustomSwipeToRefresh(context);
        swipeRefresh.setColorSchemeResources(ColorIds.colorAccent);
        swipeRefresh.setProgressViewOffset(false, DensityUtils.dip2px(context,50),
                DensityUtils.dip2px(context,100));
        swipeRefresh.setDistanceToTriggerSync(offset);
        addView(swipeRefresh, new LayoutParams(-1, -2));
        // A completed pull reloads the view; before initWebView it does nothing.
        swipeRefresh.setOnRefreshListener(() -> {
            if (webView != null) {
                webView.reload();
            }
        });
        // Reports that the child can scroll up whenever the inner view is scrolled down at all, so
        // the pull gesture only starts at the top of the page.
        swipeRefresh.setOnChildScrollUpCallback((parent, child) -> getProviderView() != null && getProviderView().getScrollY() > 0);
        swipeRefresh.setEnabled(prefs.isSwipeRefreshEnabled());
    }

    /**
     * Replaces the list with whatever the provider returns; isGameDomain tolerates null.
     */
    public final void loadGameDomains() {
        gameDomains = DataProvider.getInstance().getGameDomainProvider().getAllGameDomains();
    }

    /**
     * Substring match: true if any configured domain string appears anywhere in the URL. A missing
     * or empty config gives false, and any exception, such as one from a null URL, is printed and
     * gives false.
     */
    public final boolean isAdDomain(String url) {
        try {
            AdDomainsModel adDomainsModel = DataProvider.getInstance()
                    .getAppSettings().getAdDomainsData();
            if (adDomainsModel != null) {
                if (adDomainsModel.getDomains() != null &&
                        adDomainsModel.getDomains().size() > 0) {
                    for (int i = 0; i < adDomainsModel.getDomains().size(); i++) {
                        if (url.contains(adDomainsModel.getDomains().get(i))) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Always false when the ad manager allows ads in search. Otherwise true for a non-null URL
     * containing any entry of the fixed list as a substring anywhere, path or query included.
     */
    public final boolean isSearchUrl(String url) {
        return !adManager.isShowAdInSearch()
                && url != null
                && (url.contains("bing.com")
                || url.contains("google.com")
                || url.contains("yandex.ru")
                || url.contains("yahoo.com")
                || url.contains("privado.com")
                || url.contains("mysearch.com")
                || url.contains("usearchers.com")
                || url.contains("youtube.com")
                || url.contains("go.eportalmobile.com")
                || url.contains("mini/add.html"));
    }

    /**
     * True only when the search input exists and is currently shown; both ad callbacks use it to
     * hold back an ad while search is open.
     */
    public final boolean isViewShown() {
        return searchView != null && searchView.isShown();
    }

    /**
     * A null result, or type 9 or 0, produces no menu. Otherwise a Handler is created on the
     * calling thread, and the view is asked to fill a message whose bundle carries "title", "url"
     * and "src"; the menu is built when that message arrives.
     */
    public final void handleHitTestResult(HitTestResultInfo hitTestResult) {
        if (hitTestResult == null) {
            return;
        }
        final int type = hitTestResult.getType();
        if (type != 9 && type != 0) {
            final Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    String src = null;
                    String title = null;
                    String url = null;

                    Bundle data = msg.getData();
                    if (null != data) {
                        title = data.getString("title");
                        url = data.getString("url");
                        src = data.getString("src");
                    }

                    // Types 5 and 8 build a menu of kind 1. Type 5 blanks the link URL first, src
                    // falls back to the hit result's extra, and no menu appears if src is still
                    // empty.
                    if (type == 5 || type == 8) {

                        if (type == 5) {
                            url = "";
                        }

                        if (TextUtils.isEmpty(src)) {
                            src = hitTestResult.getExtra();
                        }

                        if (!TextUtils.isEmpty(src)) {
                            ContextMenuParams params =
                                    ContextMenuParams.create(1, getUrl(), url,
                                            title,
                                            "", src, title);
                            ContextMenuHelper dialog =
                                    new ContextMenuHelper(activity, params, new TabContextMenuCallback(callback,
                                            webView,
                                            activity));
                            dialog.show(KWebPage.this, prefs.isNightMode(),
                                    viewWidth,viewHeight, prefs.getDisplayMode());
                        }
                    } else if (type == 1 || type == 7) {

                        if (TextUtils.isEmpty(url)) {
                            url = hitTestResult.getExtra();
                        }
                        ContextMenuParams params =
                                ContextMenuParams.create(0,
                                        getUrl(),
                                        url,
                                        title,
                                        "", src, title);
                        ContextMenuHelper dialog =
                                new ContextMenuHelper(activity, params, new TabContextMenuCallback(callback,
                                        webView,
                                        activity));
                        dialog.show(KWebPage.this, prefs.isNightMode(),
                                viewWidth,viewHeight, prefs.getDisplayMode());

                    }
                }
            };
            // The message comes from this handler, so the view's reply is handled by handleMessage
            // above.
            Message clickMessage = handler.obtainMessage();
            webView.requestFocusNodeHref(clickMessage);
        }
    }
}
