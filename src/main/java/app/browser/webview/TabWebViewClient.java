/*
 * Connects one tab's BrowserView to the browser: the view's page, chrome and request callbacks
 * land here, update per-page state (URL, title, favicon, loading and progress flags) and pass
 * changes on to the owning BrowserTab. Page start resets that state, re-applies night mode,
 * attaches the JavaScript bridge and counts the page toward the web page ad. Page finish records
 * history, injects scripts and reports ad-block savings. Navigation to non-special URLs goes
 * through handleExternalUrl, which may hand the URL to another app, a fallback URL or the app
 * market. destroy() sets the flag read by the SSL dialog callback, drops the tab so the
 * null-guarded tab notifications stop, cancels any pending file chooser and removes the bridge.
 */
package app.browser.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.config.ad.AdConfigManager;
import com.braranor.browser.dataprovider.config.model.AdDomainsModel;
import com.braranor.browser.dataprovider.database.AdUsage;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.MarketUtils;
import com.braranor.commontools.utils.ThirdUrlHandler;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.dialog.DialogAction;
import com.braranor.dialog.MaterialDialog;
import com.braranor.sumebrowser.core.apis.IKWebSettings;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import app.ads.AdManager;
import ads.controller.AdLoader;
import app.adblock.cache.AdblockManager;
import app.webview.api.BrowserView;
import app.webview.api.HttpAuthRequest;
import app.webview.api.WebClientInterface;
import app.browser.trigger.AdTrigger;
import app.browser.url.UrlChecker;
import app.errorpage.ErrorPageLoader;
import app.httpauth.HttpAuthDialog;
import app.jsbridge.JsBridge;
import app.nightmode.NightModeHelper;
import app.video.ScriptHelper;
import app.video.ScriptInjector;
import app.translate.TranslateHelper;
import app.resources.strings.BrowserCore;
import app.resource.drawable.StringIds;
import app.ssl.SslErrorDialogs;
import app.tab.BrowserTab;
import app.web.settings.BrowserPrefs;
import app.web.settings.TabClientListener;

public class TabWebViewClient extends BaseWebClient implements WebClientInterface, TabClientListener {
    public final Context appContext;
    public final Activity activity;

    /**
     * Set to null by destroy(), so each tab notification below checks it first.
     */
    public BrowserTab tabView;                        // owning tab

    public final BrowserView webView;
    public final IKWebSettings webSettings;
    public final BrowserPrefs browserPrefs;
    public final AdblockManager adBlocker;

    /**
     * Set true in onPageStarted and false in onPageFinished or onReceivedError.
     */
    public boolean loading;
    /**
     * Reset on each page start; it lets onProgressChanged run its work at most once per page.
     */
    public boolean progressDone;
    /**
     * Read through isDestroyed by the SSL dialog callback, which can answer after this client is
     * destroyed.
     */
    public boolean destroyed = false;

    public String pageUrl;
    public String pageTitle;

    public Bitmap favicon;
    /**
     * Written only by setProgress; this class passes it 0 or 1 from the URL scheme, and 3 when an
     * SSL warning is refused.
     */
    public int progress = 0;
    /**
     * Replaced on every chooser request; onActivityResult with request code 11 delivers its
     * result, and cancelFileChooser ends it.
     */
    public FileChooserHandler fileChooser;        // file chooser result handler

    public CustomViewHolder customViewHolder;     // video/html fullscreen view
    public boolean inCustomView;

    public JsBridge jsBridge;
    public boolean jsBridgeAdded;

    /**
     * Remembers a single accepted certificate problem as a host plus primary error code; a new
     * acceptance overwrites the previous one.
     */
    public boolean sslAccepted = false;
    private String sslAcceptedHost;
    private int sslAcceptedError;
    /**
     * Read once at construction from the settings' wide-viewport flag, so later changes to that
     * setting are not seen here.
     */
    public boolean jsEnabled;

    public TabWebViewClient(Activity context, BrowserTab tabView, BrowserView webView) {
        this.appContext = context.getApplicationContext();
        this.activity = context;
        this.tabView = tabView;
        this.webView = webView;
        webSettings = webView.getSettings();
        // The cast needs the core's web settings object to be a BrowserPrefs, otherwise
        // construction throws ClassCastException.
        browserPrefs = (BrowserPrefs)(BrowserCore.getInstance().getWebSettings());

        adBlocker = AdblockManager.getInstance();
        jsEnabled = webSettings.isUseWideViewPort();
    }

    @Override
    public View getView() {
        // Created lazily and shared with onShowCustomView and getDefaultVideoPoster, so whichever
        // runs first builds the holder.
        if (customViewHolder == null) {
            customViewHolder = new CustomViewHolder(activity);
        }
        return customViewHolder.getView();
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        return super.onKeyDown(event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Computed before the progress update so that external handling starts whatever else
        // happens to the URL.
        boolean redirect = shouldOpenExternal(url);

        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                setProgress(URLUtils.isHttpsUrl(url) ? 1 : 0);
            }
        }

        // The title is refreshed only when the URL stays in this view.
        if (!redirect && tabView != null) {
            tabView.notifyTitleChanged();
        }

        return redirect;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        UmeLogger.i("onPageStarted url=%s", url);
        this.pageUrl = url;
        this.loading = true;
        this.progressDone = false;

        // Resets the theme colour so the previous page's colour is not kept.
        webView.setThemeColor(Color.TRANSPARENT);

        if (tabView != null) {
            tabView.notifyTitleChanged();
        }

        if (browserPrefs.isNightMode()) {
            NightModeHelper.apply(appContext, webView, true, jsEnabled);
        }

        // Runs on every page start but adds the interface only once, because jsBridgeAdded guards
        // it.
        attachJsBridge();

        // Clears the videos collected from the previous page before the new one loads.
        if (browserPrefs.isScriptInjectEnabled()) {
            ScriptHelper.clearVideos();
            webView.clearVideos();
        }

        // Pages matching an ad or search domain skip both the page counter and the ad.
        if (isAdDomain(pageUrl)) {
            return;
        }
        // Increment comes first so that maybeShowAd's even-count test includes this page.
        AdTrigger.increment();
        maybeShowAd();
    }

    @Override
    public void onPageFinished(String url) {
        UmeLogger.i("onPageFinished url=%s", url);
        this.pageUrl = url;
        this.loading = false;

        // History is recorded only when file access is off, the tab is not incognito and overview
        // mode is on.
        if (!webSettings.isAllowFileAccess() && !browserPrefs.isIncognito()) {
            if (webSettings.isLoadWithOverviewMode()) {
                String pageUrl = webView.getUrl();
                if (!TextUtils.isEmpty(pageUrl) && pageUrl.startsWith("http")) {
                    // One hard-coded host is never written to history.
                    if (!pageUrl.contains("trc.cyratra.com")) {
                        // The title used is whatever setTitle last stored, so it can still belong
                        // to the previous page if no title has arrived yet.
                        HandlerUtils.postOnMainThread(new PageRecordTask(appContext, pageTitle, pageUrl, DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId()));
                    }
                }
            }
        }

        if (browserPrefs.isNightMode()) {
            NightModeHelper.apply(appContext, webView, true, jsEnabled);
        }

        // Injection runs again here because setTitle may have fired before the page's content
        // existed.
        if (browserPrefs.isScriptInjectEnabled()) {
            ScriptInjector.inject(appContext, webView);
        }

        if (url.startsWith("http")) {
            if (browserPrefs.isAdBlockEnabled()) {
                adBlocker.reportSavedData(browserPrefs, tabView);
            }
        }

        // The viewport meta is added only while the tab still reports itself as loading.
        if (tabView != null && tabView.isLoading()) {
            injectViewportMeta(appContext, webView);
        }

        AppBus.getInstance().post(new BusEvent(4116, url));
    }



    @Override
    public void onLoadResource(String url) {

    }


    @Override
    public void onScaleChanged(float oldScale, float newScale) {
        super.onScaleChanged(oldScale, newScale);
    }

    @Override
    public void onRenderEvent(HttpAuthRequest httpAuthData) {
        // HTTP authentication requests arriving through this callback open the login dialog for
        // the activity.
        HttpAuthDialog.showHttpAuthDialog(activity, httpAuthData);
    }

    @Override
    public void onUrlVisited(String url, boolean isReload) {

        if (browserPrefs.isNightMode()) {
            NightModeHelper.apply(appContext, webView, true, jsEnabled);
        }
    }

    @Override
    public void onReceivedError(BrowserView view, int errorCode, String description, String failingUrl) {
        // Loading is cleared before the early returns, so any reported error ends the loading
        // state.
        loading = false;
        final String currUrl = view.getUrl();
        // Failures of non-http URLs are ignored and no error page is shown.
        if (TextUtils.isEmpty(failingUrl) || !failingUrl.startsWith("http")) {
            return;
        }
        // Only a failure of the main page URL replaces the page; failing sub-resources have other
        // URLs and are skipped.
        if (failingUrl.equals(currUrl)) {
            view.stopLoading();
            ErrorPageLoader.showErrorPage(appContext, webView, errorCode, failingUrl, browserPrefs.isIncognito());
            if (tabView != null) {
                tabView.notifyProgress(errorCode);
            }
        }
    }

    @Override
    public void onReceivedSslError(SslErrorHandler handler, SslError error) {
        // For example, after the user accepts an expired certificate on a.test, a later error of
        // the same primary type on a.test proceeds with no dialog, while a different host or error
        // type shows the warning again.
        if (sslAccepted && TextUtils.equals(sslAcceptedHost, Uri.parse(error.getUrl()).getHost())
                && sslAcceptedError == error.getPrimaryError()) {
            handler.proceed();
            onSslAccepted(error);
        } else {
            SslErrorDialogs.showSslWarning(activity, handler, error, decision -> {
                // Once destroyed, the answer is ignored and no state changes.
                if (isDestroyed(TabWebViewClient.this)) {
                    return;
                }

                try {
                    if (decision) {
                        sslAccepted = true;
                        sslAcceptedHost = Uri.parse(error.getUrl()).getHost();
                        sslAcceptedError = error.getPrimaryError();
                        onSslAccepted(error);
                    } else {
                        // A refused warning stops the load and reports progress 3 to the tab.
                        getWebView(TabWebViewClient.this).stopLoading();
                        setProgress(3);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }, browserPrefs.isNightMode());
        }
    }

    public void onSslAccepted(SslError error) {

    }

    @Override
    public boolean onJsAlert(String url, String message, JsResult result) {
        // When the preference blocks dialogs, cancel() answers the page's dialog and returning
        // true marks it handled; otherwise false leaves the default handling in place.
        boolean block = browserPrefs.isJsDialogBlocked();
        if (result != null && block) {
            result.cancel();
        }
        return block;
    }

    @Override
    public boolean onJsConfirm(String url, String message, JsResult result) {
        boolean block = browserPrefs.isJsDialogBlocked();
        if (result != null && block) {
            result.cancel();
        }
        return block;
    }

    @Override
    public boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result) {
        boolean block = browserPrefs.isJsDialogBlocked();
        if (result != null && block) {
            result.cancel();
        }
        return block;
    }

    @Override
    public boolean onJsBeforeUnload(String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    @Override
    public void onReceivedIcon(Bitmap icon) {
        // A null icon keeps the current favicon.
        if (icon == null) {
            return;
        }
        // sameAs compares the bitmaps' pixels, so receiving the same icon again neither saves it
        // nor notifies the tab.
        if (favicon == null || !favicon.sameAs(icon)) {
            this.favicon = icon;
            if (tabView != null) {
                if (!webSettings.isAllowFileAccess() && !browserPrefs.isIncognito()) {
                    // Not saved in incognito or when file access is allowed, the same conditions
                    // that stop history recording.
                    HandlerUtils.postOnMainThread(new FaviconSaveTask(appContext, webView.getUrl(), icon));
                }
                tabView.notifyDetached();
            }
        }
    }

    @Override
    public void setTitle(String title) {
        // An internal error title is not stored, but the tab is still notified and the scripts are
        // re-applied.
        if (!URLUtils.isInternalErrorTitle(title)) {
            this.pageTitle = title;
        }

        if (tabView != null) {
            tabView.notifyUpdated();
        }

        if (browserPrefs.isScriptInjectEnabled()) {
            ScriptInjector.inject(appContext, webView);
        }

        if (browserPrefs.isNightMode()) {
            NightModeHelper.apply(appContext, webView, true, jsEnabled);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        if (tabView != null) {
            tabView.notifySecurityLevelChanged(progress);
        }

        // Translation injection runs once per page: with progress 85, 92 and 100 it runs at 92
        // only, since progressDone stays true until the next onPageStarted.
        if (!progressDone && progress >= 90) {
            progressDone = true;

            if (shouldTranslateByParagraph()) {
                TranslateHelper.inject(appContext, webView);
            }
        }
    }

    @Override
    public boolean onCreateWindow(View view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Windows opened without a user gesture are refused.
        if (!isUserGesture) {
            return false;
        }
        try {
            // The new tab is opened as if from a link, with this tab as its parent.
            BrowserTab newTab = BrowserCore.getInstance().getActivityHelper().openInNewTab("ume://newwindow/", TabModel.TabLaunchType.FROM_LINK, tabView, false);
            if (newTab != null) {
                WebView newView = (WebView) newTab.getView();
                if (newView != null) {
                    // The new tab's WebView is handed to the page through the transport;
                    // sendToTarget must follow setWebView, or the page receives no window.
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newView);
                    resultMsg.sendToTarget();

                    newTab.notifyTitleChanged();
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a view that is not a WebView, ends in false and no window.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customViewHolder == null) {
            customViewHolder = new CustomViewHolder(activity);
        }
        // getUrl also refreshes pageUrl from the view before the holder gets it.
        customViewHolder.show(view, callback, getUrl());
        inCustomView = true;
    }

    @Override
    public void onShowCustomViewOrientation(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {

    }

    @Override
    public void onCustomViewHidden() {
        if (null != customViewHolder) {
            customViewHolder.hide();
        }
        // Focus is cleared from the page view after leaving full screen.
        if (webView != null) {
            View body = webView.getView();
            if (body != null) {
                body.clearFocus();
            }
        }
        inCustomView = false;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        if (customViewHolder == null) {
            customViewHolder = new CustomViewHolder(activity);
        }
        return customViewHolder.getDefaultVideoPoster();
    }

    @Override
    public void onGeolocationPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Policy 0 asks the user, 1 grants and retains the permission, 2 denies without retaining
        // it.
        int policy = browserPrefs.getGeolocationPolicy();
        if (policy == 0) {
            GeolocationPrompt.show(activity, origin, callback);
        }
        else if (policy == 1) {
            callback.invoke(origin, true, true);
        }
        else if (policy == 2) {
            callback.invoke(origin, false, false);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // A new handler replaces any previous one, whose callback is not answered here.
        fileChooser = new FileChooserHandler(activity);
        fileChooser.start(uploadFile, acceptType);
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        fileChooser = new FileChooserHandler(activity);
        fileChooser.start(filePathCallback, fileChooserParams);
        // Returning true tells the view that the callback will be answered through fileChooser.
        return true;
    }

    @Override
    public void applyNightMode(boolean night) {
        if (webView != null) {
            NightModeHelper.apply(appContext, webView, night, jsEnabled);
            // The view's background follows the mode: black at night, white otherwise.
            webView.getView().setBackgroundColor(night ? Color.BLACK : Color.WHITE);

            if (jsEnabled) {
                webSettings.setLoadsImagesAutomatically(night);
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean isIncognito() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11 is routed; other results are ignored.
        switch (requestCode) {
            case 11:
                if (fileChooser != null) {
                    fileChooser.onResult(resultCode, data);
                }
                break;
        }
    }

    public void destroy() {
        // The flag is set first so that an SSL dialog answering during teardown already sees it;
        // clearing tabView stops later tab notifications.
        destroyed = true;
        tabView = null;
        cancelFileChooser();
        detachJsBridge();
    }

    /**
     * Static accessors let the SSL dialog lambda read this client's state.
     */
    public static boolean isDestroyed(TabWebViewClient client) {
        return client.destroyed;
    }

    public static BrowserView getWebView(TabWebViewClient client) {
        return client.webView;
    }

    public Bitmap getFavicon() {
        return favicon;
    }

    public int getProgress() {
        return progress;
    }

    public String getTitle() {
        // Refreshed from the view on each call, so the cached title follows the view whenever it
        // exists.
        if (webView != null) {
            pageTitle = webView.getTitle();
        }
        return pageTitle;
    }

    public String getUrl() {
        if (webView != null) {
            pageUrl = webView.getUrl();
        }
        return pageUrl;
    }

    public void cancelFileChooser() {
        // Only an unfinished chooser is cancelled, with RESULT_CANCELED and no data; a finished
        // one keeps its reference.
        if (fileChooser != null && !fileChooser.isFinished()) {
            fileChooser.onResult(Activity.RESULT_CANCELED, null);
            fileChooser = null;
        }
    }

    public void attachJsBridge() {
        if (!jsBridgeAdded) {
            // A new bridge object is built on each attach after a detach.
            jsBridge = new JsBridge(activity, webView);
            webView.addJavascriptInterface(jsBridge, "sumebrowser");
            jsBridgeAdded = true;
        }
    }

    public final void detachJsBridge() {
        if (jsBridgeAdded) {
            // Removes the interface by the name it was added under, then allows the next attach.
            webView.removeJavascriptInterface("sumebrowser");
            jsBridgeAdded = false;
        }
    }

    public boolean isInCustomView() {
        return inCustomView;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Stores the value and forwards it to the tab when one is still attached.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (tabView != null) {
            tabView.notifyProgress(progress);
        }
    }

    public final boolean shouldOpenExternal(final String url) {
        // Special URLs are never handed off; any other URL goes to handleExternalUrl.
        return !UrlChecker.isSpecialUrl(url) && handleExternalUrl(activity, url);

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(String url) {
        // Interception needs an http request, ad blocking on, DOM storage enabled and a page that
        // is not whitelisted.
        if (url.startsWith("http") && browserPrefs.isAdBlockEnabled() && webView.getSettings().isDomStorageEnabled() && !adBlocker.isWhiteListedUrl(webView.getUrl())) {
            // The current page URL is passed with the request so the blocker can judge it in the
            // page's context.
            return adBlocker.interceptRequest(webView.getUrl(), url);
        }
        return super.shouldInterceptRequest(url);
    }

    public final boolean shouldTranslateByParagraph() {
        return DataProvider.getInstance().getAppSettings().getTranslateByParagraph();
    }

    public final void maybeShowAd() {
        // Nothing happens unless a valid web page ad bean exists and the remote ad toggle is on.
        if (AdManager.getInstance().getWebpageAdBean() != null && AdManager.getInstance().getWebpageAdBean().isValid()) {
            if (!AdConfigManager.getInstance().getConfig().isAd_toggle()) {
                return;
            }

            // No second ad loads while one is showing.
            if (AdLoader.getInstance(activity).isShowing()) {
                return;
            }
            // Stops once today's recorded shows reach the bean's show count, e.g. a total of 5
            // with a show count of 5.
            AdUsage adUsage = DataProvider.getInstance().getAppDatabase().queryTodayAdUsage(13);
            if (adUsage != null && adUsage.getTotal() >= AdManager.getInstance().getWebpageAdBean().getShowTimes()) {
                return;
            }
            // show the web page ad on every second counted page
            if (AdTrigger.getCount() != 0 && AdTrigger.getCount() % 2 == 0) {
                // Reached for counts 2, 4, 6 and so on; count 3 gives 3 % 2 = 1 and count 0 is
                // excluded.
                AdLoader.getInstance(activity).load(activity, 13, AdManager.getInstance().getWebpageAdBean().getAdSource());
            }
        }
    }

    /**
     * Matching is by substring, so a domain found anywhere in the URL, including its path or
     * query, counts as a match.
     */
    public final boolean isAdDomain(String url) {
        try {
            AdDomainsModel domainsModel = DataProvider.getInstance().getAppSettings().getAdDomainsData();
            // The configured domain list is checked first, and an empty or missing list falls
            // through to the built-in names.
            if (domainsModel != null && domainsModel.getDomains() != null && domainsModel.getDomains().size() > 0) {
                for (int i = 0; i < domainsModel.getDomains().size(); i++) {
                    if (url.contains(domainsModel.getDomains().get(i))) {
                        return true;
                    }
                }
            }
            // Built-in names are checked even when the configured list exists.
            if (url.contains("bing.com") || url.contains("google.com") || url.contains("yandex.ru")
                    || url.contains("yahoo.com") || url.contains("privado.com") || url.contains("mysearch.com")
                    || url.contains("usearchers.com") || url.contains("youtube.com") || url.contains("go.eportalmobile.com")
                    || url.contains("mini/add.html")){
                return true;
            }
        } catch (Exception e) {
            // Any exception, such as a null url reaching contains, ends in false.
            e.printStackTrace();
        }
        return false;
    }

    public final boolean handleExternalUrl(Context context, String url) {
        try {
            // A blocked third-party URL is consumed and nothing is opened.
            if (adBlocker.isThirdPartyBlocked(url)) {
                return true;
            }
            if (ThirdUrlHandler.handleWtaiUrl(context, url)) {
                return true;
            }

            // A malformed URI throws here and ends in the catch, which still returns true.
            final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // a web page may only start browsable activities, never an explicit component
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            final PackageManager pm = context.getPackageManager();
            // Only activities that accept the default category can match.
            final ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // 如果包存在
            if (ri != null) {
                final PackageInfo packageInfo = pm.getPackageInfo(ri.activityInfo.packageName, PackageManager.GET_ACTIVITIES);
                // 且应用为用户应用(非系统应用)
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    // The app's label fills the dialog text so the user sees which app will open.
                    String label = packageInfo.applicationInfo.loadLabel(pm).toString();

                    String content = String.format(context.getString(StringIds.hint_open_third_app_content), label);

                    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                    builder.title(StringIds.hint_open_third_app_title);
                    builder.content(content);
                    builder.positiveText(StringIds.open);
                    builder.negativeText(StringIds.cancel);
                    builder.onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Only the positive button starts the activity; a missing activity at
                            // that point is ignored.
                            if (which == DialogAction.POSITIVE) {
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e1) {
                                    // Ignore
                                }
                            }
                        }
                    });
                    builder.show();
                }
                // 否则直接打开
                else {
                    context.startActivity(intent);
                }
                return true;
            }

            // With no matching activity, a valid browser_fallback_url extra is loaded in this view
            // instead.
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                String fallbackUrl = extras.getString("browser_fallback_url");
                if (URLUtils.isValidUrl(fallbackUrl)) {
                    webView.loadUrlWithParams(new LoadUrlParams(fallbackUrl));
                    return true;
                }
            }
            // open the package in the app market
            String packageName = intent.getPackage();
            // With no package name in the intent, nothing further is opened.
            if (!TextUtils.isEmpty(packageName)) {
                MarketUtils.launchMarket(context, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public final void injectViewportMeta(Context context, BrowserView webView) {
        // Adds a viewport meta allowing scale 0.1 to 10 with user zoom, appended only when the
        // document has a head element.
        String jsScript = "if(document){var meta=document.createElement(\"meta\");meta.id=\"ume_custom_meta\";" +
                "meta.setAttribute('name','viewport');meta.setAttribute('content','minimum-scale=0.1, initial-scale=0.1, maximum-scale=10, user-scalable=yes');" +
                "var o=document.getElementsByTagName(\"head\");if(o.length>0&&o[0].appendChild(meta)){}" +
                "}";
        // The script's result is not needed, so no callback is passed.
        webView.executeJavascriptWithCallback(jsScript, false, null);
    }
}
