/*
 * Starts BrowserActivity with ACTION_OPENURL intents through Robolectric controllers. Page events
 * are driven by calling the WebViewClient and WebChromeClient registered on the engine web view,
 * read back through ShadowEngineWebView. page, web and shadowWeb lead from a BrowserTab to its
 * KWebPage, then to the AWebView inside BrowserWebView, then to that view's shadow. BrowserCore,
 * BrowserPrefs and TabIdManager are cleared before each test. Each controller made by start() is
 * recorded so that closeScreens can destroy it. Tests cover loading and history, toolbars, SSL
 * warnings, permissions, external links, ad blocking, HTTP auth, bus events, the context menu, the
 * JS bridge and font settings.
 */
package com.braranor.browser.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;


import com.braranor.browser.DataStart;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.sumebrowser.core.androidwebview.AWebView;
import com.braranor.sumebrowser.core.db.BrowserDatabaseService;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;
import com.braranor.sumebrowser.core.impl.view.KWebPage;
import com.calnevia.browser.adblock.AdblockEngine;
import com.calnevia.browser.adblock.ShadowAdblockEngine;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.browser.webview.TabWebViewClient;
import app.jsbridge.JsBridge;
import app.resources.strings.BrowserCore;
import app.tab.BrowserTab;
import app.tab.TabIdManager;
import app.web.settings.BrowserPrefs;
import app.webview.api.HttpAuthRequest;
import app.webview.impl.BrowserWebView;
import app.webview.impl.ShadowEngineWebView;
import app.webview.impl.ShadowGeolocationPermissions;

/**
 * The browser screen started as a user starts it: mini.BrowserActivity with an OPENURL intent.
 * Page events are driven through the web view's own client adapters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEngineWebView.class, ShadowGeolocationPermissions.class})
public class BrowserScreenTest {

    // Two addresses on different hosts, so that the SSL tests can check that an answer for one
    // host does not carry over to the other.
    private static final String A = "https://a.example/first";
    private static final String B = "https://b.example/second";

    private final Context app = RuntimeEnvironment.getApplication();
    // Each controller start() makes, in order; closeScreens tears all of them down.
    private final List<ActivityController<BrowserActivity>> controllers = new ArrayList<>();

    @Before
    public void resetSingletons() {
        // Dropping these instances makes each test build new ones, so settings such as font size
        // or tab ids from an earlier test do not carry over.
        BrowserCore.instance = null;
        BrowserPrefs.instance = null;
        TabIdManager.instance = null;
    }

    @After
    public void closeScreens() {
        for (ActivityController<BrowserActivity> c : controllers) {
            // Destroying each screen ends its web views and tabs before the next test starts.
            c.pause().stop().destroy();
        }
    }

    private ActivityController<BrowserActivity> start(String url) {
        Intent intent = new Intent(BrowserUtils.ACTION_OPENURL, Uri.parse(url));
        // setup() runs the create-to-resume lifecycle, so the intent's address is already loaded
        // when the test reads the tab.
        ActivityController<BrowserActivity> c = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        controllers.add(c);
        return c;
    }

    private static KWebPage page(BrowserTab tab) {
        // The tab's current content is cast to KWebPage; the helpers below rely on it being a web
        // page.
        return (KWebPage) tab.contents.getCurrentTab();
    }

    private static AWebView web(BrowserTab tab) {
        // The engine view sits inside BrowserWebView; its shadow holds the clients and loaded
        // addresses the tests read.
        return ((BrowserWebView) page(tab).webView).webView;
    }

    private static ShadowEngineWebView shadowWeb(BrowserTab tab) {
        return Shadow.extract(web(tab));
    }

    private static void idle() {
        // Advances the main looper by 3 s, running delayed tasks due in that time, such as the
        // hiding of the progress bar and posted dialog answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void openUrlLoadsInCurrentTabThenInNewTabWithDoNotTrack() {
        // With setSaveFormData(true) on the prefs, the first load carries a DNT header of "1".
        BrowserPrefs.getOrCreateInstance(app).setSaveFormData(true);
        ActivityController<BrowserActivity> c = start(A);
        BrowserActivity activity = c.get();
        BrowserTab tab = activity.tabManager.getCurrentTab();
        assertEquals(A, shadowWeb(tab).getLastLoadedUrl());
        assertEquals("1", shadowWeb(tab).getLastAdditionalHttpHeaders().get("DNT"));
        assertEquals(A, activity.toolbar.urlBar.getText().toString());

        // An OPENURL intent with "InNewTab" set to true opens a second tab, which becomes current
        // and shows B in the URL bar.
        c.newIntent(new Intent(BrowserUtils.ACTION_OPENURL, Uri.parse(B)).putExtra("InNewTab", true));
        assertEquals(2, activity.tabManager.getCurrentModel().getCount());
        assertEquals(B, shadowWeb(activity.tabManager.getCurrentTab()).getLastLoadedUrl());
        assertEquals(B, activity.toolbar.urlBar.getText().toString());
    }

    @Test
    public void twoPagesGoBackAndForwardAndSurviveRecreate() {
        ActivityController<BrowserActivity> c = start(A);
        BrowserTab tab = c.get().tabManager.getCurrentTab();
        tab.loadUrl(new LoadUrlParams(B));
        // The title follows the history: B after the load, A after going back, then B again after
        // releaseMemory.
        assertEquals(B, tab.getTitle());
        tab.handleBack();
        assertEquals(A, tab.getTitle());
        tab.releaseMemory();
        assertEquals(B, tab.getTitle());
        int id = tab.getId();

        // recreate builds a new activity. The restored tab is a new object with the same id, loads
        // B again and still goes back to A.
        c.recreate();
        BrowserTab restored = c.get().tabManager.getCurrentTab();
        assertNotSame(tab, restored);
        assertEquals(id, restored.getId());
        assertEquals(B, shadowWeb(restored).getLastLoadedUrl());
        restored.handleBack();
        assertEquals(A, restored.getTitle());
        // A new TabIdManager reads a next id above the restored one, so later tabs do not reuse
        // that id.
        assertTrue(new TabIdManager(app).nextId.get() > id);
    }

    @Test
    public void toolbarRefreshesPageFinishesProgressAndTurnsHorizontal() {
        ActivityController<BrowserActivity> c = start(A);
        BrowserActivity activity = c.get();
        BrowserTab tab = activity.tabManager.getCurrentTab();
        AWebView webView = web(tab);

        activity.toolbar.findViewById(R.id.btn_refresh).performClick();
        // The refresh button reloads the page once, and the stop button stops loading once.
        assertEquals(1, shadowWeb(tab).getReloadInvocations());
        activity.toolbar.findViewById(R.id.btn_stop).performClick();
        assertEquals(1, shadowWeb(tab).stopLoadingCalls);

        // Progress below 100 starts the bar; at 100 it stops, and once the delayed tasks run it
        // becomes INVISIBLE.
        shadowWeb(tab).getWebChromeClient().onProgressChanged(webView, 50);
        assertTrue(activity.toolbar.progressBar.isStarted());
        shadowWeb(tab).getWebChromeClient().onProgressChanged(webView, 100);
        idle();
        assertFalse(activity.toolbar.progressBar.isStarted());
        assertEquals(View.INVISIBLE, activity.toolbar.progressBar.getVisibility());

        // Switching to landscape swaps in the horizontal toolbar and hides the portrait one; its
        // tab counter reads "1".
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(View.VISIBLE, activity.horizontalToolbar.getVisibility());
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        assertEquals("1", activity.horizontalToolbar.multiTabsTitle.getText().toString());
        tab.loadUrl(new LoadUrlParams(B));
        // The horizontal bar's back and forward buttons move through the same history as the tab:
        // A, then B.
        activity.horizontalToolbar.findViewById(R.id.nav_urlbar_backward).performClick();
        assertEquals(A, tab.getTitle());
        activity.horizontalToolbar.findViewById(R.id.nav_urlbar_forward).performClick();
        assertEquals(B, tab.getTitle());
        activity.horizontalToolbar.findViewById(R.id.nav_urlbar_home).performClick();
        // The home button leaves the tab in its restoring state.
        assertTrue(tab.isRestoring());
    }

    private static void touch(BrowserActivity activity, int action, int y) {
        // Touches go to the compositor's intercept handler at x = 100; only y changes between
        // calls.
        activity.compositorViewHolder.onInterceptTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }

    @Test
    public void scrollMovesTheBarsOffAndBack() {
        DataProvider.getInstance().getAppSettings().setAutoHideToolbar(true);
        BrowserActivity activity = start(A).get();
        // A content height of 100000 makes the page long enough for scrolling to move the bars.
        shadowWeb(activity.tabManager.getCurrentTab()).contentHeight = 100000;

        touch(activity, MotionEvent.ACTION_DOWN, 900);
        // Dragging up from 900 to 100 slides the toolbar up (negative translation) and the bottom
        // bar down (positive).
        touch(activity, MotionEvent.ACTION_MOVE, 100);
        assertTrue(activity.toolbarContainer.getTranslationY() < 0);
        assertTrue(activity.bottombar.getTranslationY() > 0);
        // Dragging back to 900 returns both bars to 0.
        touch(activity, MotionEvent.ACTION_MOVE, 900);
        assertEquals(0f, activity.toolbarContainer.getTranslationY(), 0f);
        assertEquals(0f, activity.bottombar.getTranslationY(), 0f);

        // a short page does not move them, but bars already off (full screen) come back
        DataProvider.getInstance().getAppSettings().setAutoHideToolbar(false);
        activity.toggleFullscreenBar(true);
        // With auto-hide off and the bars moved off for full screen, a downward drag from 100 to
        // 900 still brings them back to 0.
        touch(activity, MotionEvent.ACTION_DOWN, 100);
        touch(activity, MotionEvent.ACTION_MOVE, 900);
        assertEquals(0f, activity.toolbarContainer.getTranslationY(), 0f);
        assertEquals(0f, activity.bottombar.getTranslationY(), 0f);
    }

    @Test
    public void failedLoadShowsErrorPage() {
        BrowserActivity activity = start(A).get();
        BrowserTab tab = activity.tabManager.getCurrentTab();
        // Error code -2 with its description for address A; the tab answers by loading an error
        // page in place.
        shadowWeb(tab).getWebViewClient().onReceivedError(web(tab), -2, "net::ERR_NAME_NOT_RESOLVED", A);
        ShadowWebView.LoadDataWithBaseURL data = shadowWeb(tab).getLastLoadDataWithBaseURL();
        // The error page is loaded with A as its base URL, so the page keeps the failed address.
        assertEquals(A, data.baseUrl);
        assertTrue(data.data.contains(activity.getString(R.string.error_page_title_open_page_failed)));
        // The title placeholder in the page template is filled with the localized "open page
        // failed" text.
        assertFalse(data.data.contains("%msgtitle%"));
    }

    @Test
    public void cancelledSslWarningIsAskedAgainOnLaterError() {
        BrowserTab tab = start(A).get().tabManager.getCurrentTab();
        // An untrusted certificate for a.example on address A.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a.example", "ca", "2020-01-01", "2030-01-01"), A);
        SslErrorHandler first = Shadow.newInstanceOf(SslErrorHandler.class);
        shadowWeb(tab).getWebViewClient().onReceivedSslError(web(tab), first, error);
        Dialog warning = ShadowDialog.getLatestDialog();
        // The negative button cancels the first handler.
        warning.findViewById(R.id.md_button_negative).performClick();
        assertTrue(shadowOf(first).wasCancelCalled());

        SslErrorHandler second = Shadow.newInstanceOf(SslErrorHandler.class);
        shadowWeb(tab).getWebViewClient().onReceivedSslError(web(tab), second, error);
        // The same error again is not allowed on its own: a cancel is not remembered, and a new
        // warning is shown.
        assertFalse(shadowOf(second).wasProceedCalled());
        assertNotSame(warning, ShadowDialog.getLatestDialog());
        // The positive button on the new warning lets the second handler proceed.
        ShadowDialog.getLatestDialog().findViewById(R.id.md_button_positive).performClick();
        assertTrue(shadowOf(second).wasProceedCalled());
    }

    @Test
    public void acceptedSslWarningDoesNotCoverAnotherHost() {
        BrowserTab tab = start(A).get().tabManager.getCurrentTab();
        SslErrorHandler first = Shadow.newInstanceOf(SslErrorHandler.class);
        shadowWeb(tab).getWebViewClient().onReceivedSslError(web(tab), first,
                new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a.example", "ca", "2020-01-01", "2030-01-01"), A));
        ShadowDialog.getLatestDialog().findViewById(R.id.md_button_positive).performClick();
        assertTrue(shadowOf(first).wasProceedCalled());

        SslErrorHandler second = Shadow.newInstanceOf(SslErrorHandler.class);
        shadowWeb(tab).getWebViewClient().onReceivedSslError(web(tab), second,
                new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("b.example", "ca", "2020-01-01", "2030-01-01"), B));
        // An untrusted certificate for b.example on address B is not allowed on the strength of
        // the a.example answer.
        assertFalse(shadowOf(second).wasProceedCalled());
    }

    @Test
    public void acceptedSslWarningDoesNotCoverAnotherError() {
        BrowserTab tab = start(A).get().tabManager.getCurrentTab();
        SslCertificate certificate = new SslCertificate("a.example", "ca", "2020-01-01", "2030-01-01");
        SslErrorHandler first = Shadow.newInstanceOf(SslErrorHandler.class);
        // The accepted warning is for an untrusted certificate on a.example.
        shadowWeb(tab).getWebViewClient().onReceivedSslError(web(tab), first, new SslError(SslError.SSL_UNTRUSTED, certificate, A));
        ShadowDialog.getLatestDialog().findViewById(R.id.md_button_positive).performClick();
        assertTrue(shadowOf(first).wasProceedCalled());

        SslErrorHandler second = Shadow.newInstanceOf(SslErrorHandler.class);
        // An expired error on the same host and certificate is not covered by that answer.
        shadowWeb(tab).getWebViewClient().onReceivedSslError(web(tab), second, new SslError(SslError.SSL_EXPIRED, certificate, A));
        assertFalse(shadowOf(second).wasProceedCalled());
    }

    @Test
    public void storedSslAllowDoesNotCoverAnotherError() {
        BrowserTab tab = start(A).get().tabManager.getCurrentTab();
        // a site of its own: the stored row outlives the test
        BrowserDatabaseService.getInstance().updateSslException("c.example", SslError.SSL_UNTRUSTED, true);
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        // The stored allow for c.example is for the untrusted error only, so an ID-mismatch error
        // on that host still shows the warning.
        shadowWeb(tab).getWebViewClient().onReceivedSslError(web(tab), handler,
                new SslError(SslError.SSL_IDMISMATCH, new SslCertificate("b.example", "ca", "2020-01-01", "2030-01-01"), "https://c.example/"));
        assertFalse(shadowOf(handler).wasProceedCalled());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pageCameraRequestIsGrantedOnlyWhenAllowedInTheDialog() {
        // The app already holds the camera permission, so the page's request goes straight to the
        // browser's dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BrowserTab tab = start(A).get().tabManager.getCurrentTab();
        final List<String> answers = new ArrayList<>();
        // Records grant or deny calls in answers, in order, so the test can see which answer the
        // page got.
        PermissionRequest request = new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(A); }
            public String[] getResources() { return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { answers.add("grant " + resources[0]); }
            public void deny() { answers.add("deny"); }
        };
        shadowWeb(tab).getWebChromeClient().onPermissionRequest(request);
        // Nothing is answered until the user chooses in the dialog.
        assertTrue(answers.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_permission_allow).performClick();
        assertEquals("[grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE + "]", answers.toString());

        shadowWeb(tab).getWebChromeClient().onPermissionRequest(request);
        ShadowDialog.getLatestDialog().cancel();
        // Cancelling the dialog, once posted tasks run, denies the request; this is the second
        // entry in answers.
        idle();
        assertEquals("deny", answers.get(1));
    }

    @Test
    public void pageAlertAndConfirmReachTheirOwnHandlers() {
        BrowserActivity activity = start(A).get();
        BrowserTab tab = activity.tabManager.getCurrentTab();
        final List<String> calls = new ArrayList<>();
        // Replaces the tab's chrome client with one that records the alert and confirm calls and
        // returns false.
        page(tab).webView.setWebViewChromeClient(new TabWebViewClient(activity, tab, page(tab).webView) {
            public boolean onJsAlert(String url, String message, JsResult result) { calls.add("alert " + message); return false; }
            public boolean onJsConfirm(String url, String message, JsResult result) { calls.add("confirm " + message); return false; }
        });
        // The engine's chrome client passes each call on to its matching handler; a null JsResult
        // is enough because the overrides never use it.
        shadowWeb(tab).getWebChromeClient().onJsAlert(web(tab), A, "hi", null);
        shadowWeb(tab).getWebChromeClient().onJsConfirm(web(tab), A, "sure?", null);
        assertEquals("[alert hi, confirm sure?]", calls.toString());
    }

    @Test
    public void externalAppLinkAsksFirstAndFallbackUrlLoadsInThePage() {
        BrowserActivity activity = start(A).get();
        BrowserTab tab = activity.tabManager.getCurrentTab();
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Open");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("geo");
        // Registers an app for VIEW links with the default and browsable categories and the geo
        // scheme, so geo links resolve to it.
        pm.addIntentFilterForActivity(maps, filter);

        WebViewClient client = shadowWeb(tab).getWebViewClient();
        // A geo link that an app can open is taken over (true), but nothing starts until the user
        // confirms the dialog.
        assertTrue(client.shouldOverrideUrlLoading(web(tab), "geo:0,0?q=cafe"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.md_button_positive).performClick();
        assertEquals("geo:0,0?q=cafe", shadowOf(activity).getNextStartedActivity().getDataString());

        // No app is registered for this intent link's package, so its browser_fallback_url is
        // decoded and loaded in the page.
        assertTrue(client.shouldOverrideUrlLoading(web(tab),
                "intent://item/5#Intent;scheme=shop;package=com.example.shop;S.browser_fallback_url=https%3A%2F%2Fshop.example%2Fitem%2F5;end"));
        assertEquals("https://shop.example/item/5", shadowWeb(tab).getLastLoadedUrl());
        // A plain https link returns false, so the web view loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web(tab), B));
    }

    @Test
    @Config(shadows = ShadowAdblockEngine.class)
    public void adBlockAnswersAdRequestsOnlyWhenSwitchedOn() {
        BrowserTab tab = start(A).get().tabManager.getCurrentTab();
        // Waits up to 15 s for the shadowed ad-block engine to finish initializing.
        DataStart.await(() -> AdblockEngine.initialized, 15000);
        WebViewClient client = shadowWeb(tab).getWebViewClient();
        String ad = "https://ad.doubleclick.net/x/banner.js";
        // null means the request is passed through, which is the case while blocking is off.
        assertNull(client.shouldInterceptRequest(web(tab), ad));

        // Calling setSaveFormData(true) on BrowserCore's web settings is what switches blocking on
        // in this test.
        BrowserCore.getInstance().getWebSettings().setSaveFormData(true);
        // The ad script now gets a JavaScript response from the browser, while the page's own
        // script is still passed through.
        assertEquals("application/javascript", client.shouldInterceptRequest(web(tab), ad).getMimeType());
        assertNull(client.shouldInterceptRequest(web(tab), "https://a.example/app.js"));
    }

    @Test
    public void httpAuthDialogProceedsWithTypedCredentials() {
        BrowserTab tab = start(A).get().tabManager.getCurrentTab();
        final String[] given = new String[2];
        // The auth request's dialog collects a user name and password, and the positive button
        // passes them to setFileInfo.
        page(tab).webViewClient.shouldSniff(new HttpAuthRequest() {
            public String getFileName() { return "a.example"; }
            public String getMimeType() { return "members"; }
            public void setFileInfo(String user, String password) { given[0] = user; given[1] = password; }
            public void cancel() { }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_username)).setText("ann");
        ((EditText) dialog.findViewById(R.id.et_password)).setText("secret");
        dialog.findViewById(R.id.md_button_positive).performClick();
        assertEquals("ann", given[0]);
        assertEquals("secret", given[1]);
    }

    @Test
    public void finishedPageIsSavedInHistoryAndAnnounced() {
        BrowserTab tab = start(A).get().tabManager.getCurrentTab();
        final List<BusEvent> events = new ArrayList<>();
        // An Otto subscriber records every BusEvent posted while it is registered.
        Object subscriber = new Object() {
            @Subscribe
            public void on(BusEvent event) {
                events.add(event);
            }
        };
        AppBus.getInstance().register(subscriber);
        shadowWeb(tab).getWebViewClient().onPageFinished(web(tab), A);
        // Runs the posted work of the finished page before the subscriber is removed.
        idle();
        AppBus.getInstance().unregister(subscriber);
        assertEquals(4116, events.get(0).getCode());
        // The first event has code 4116, and the history's first entry is the finished address.
        assertEquals(A, BrowserDatabaseService.getInstance().getAllHistory().get(0).getUrl());
    }

    /** The engine hands a long press to the view's long-click listener. */
    private static void longPress(View view) {
        // Calls the view's long-click listener directly, then runs posted tasks so the context
        // menu is showing.
        shadowOf(view).getOnLongClickListener().onLongClick(view);
        idle();
    }

    @Test
    public void longPressOnALinkCopiesItAndOpensItInNewTab() {
        BrowserActivity activity = start(A).get();
        BrowserTab tab = activity.tabManager.getCurrentTab();
        // The hit test reports an anchor with address B, so the long press shows the link menu.
        shadowWeb(tab).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, B));

        longPress(web(tab));
        ShadowDialog.getLatestDialog().findViewById(R.id.contextmenu_copy_link_address).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(B, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link puts B on the clipboard and shows the success toast.
        assertEquals(activity.getString(R.string.copy_to_clipboard_success_message), ShadowToast.getTextOfLatestToast());

        longPress(web(tab));
        ShadowDialog.getLatestDialog().findViewById(R.id.contextmenu_open_in_new_tab).performClick();
        assertEquals(2, activity.tabManager.getCurrentModel().getCount());
        // Opening the link in a new tab makes a second tab, which becomes current and loads B.
        assertEquals(B, shadowWeb(activity.tabManager.getCurrentTab()).getLastLoadedUrl());
    }

    @Test
    public void jsBridgeReportsVideosAndThemeColor() {
        BrowserActivity activity = start(A).get();
        BrowserTab tab = activity.tabManager.getCurrentTab();
        // The bridge is the JavaScript interface the tab registered under the name "sumebrowser".
        JsBridge bridge = (JsBridge) shadowWeb(tab).getJavascriptInterface("sumebrowser");
        final List<BusEvent> events = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void on(BusEvent event) {
                events.add(event);
            }
        };
        AppBus.getInstance().register(subscriber);
        // Two videos with qualities 360 and 720; the event is read after the subscriber is
        // removed, since the call is synchronous here.
        bridge.onVideoFound("ua", A, "[{\"url\":\"https://a.example/v.mp4\",\"quality\":360},{\"url\":\"https://a.example/hd.mp4\",\"quality\":720}]");
        AppBus.getInstance().unregister(subscriber);
        assertEquals(770, events.get(0).getCode());
        // The 720 video comes first in the tab's list, so higher quality is listed first.
        assertEquals("https://a.example/hd.mp4", tab.getVideos().get(0).getUrl());

        bridge.onGetThemeColor("#3366cc");
        // The page's "#3366cc" becomes the opaque colour 0xFF3366CC.
        assertEquals(0xFF3366CC, tab.getThemeColor());
        // the day theme (applied on each theme change) paints the bar in the page's colour
        activity.toolbar.setNightMode(false);
        // Re-applying the day theme paints the toolbar background in the page's theme colour.
        assertEquals(0xFF3366CC, ((ColorDrawable) activity.toolbar.getBackground()).getColor());
    }

    @Test
    public void fontSizeReachesOpenPagesAndSurvivesRestart() {
        BrowserTab tab = start(A).get().tabManager.getCurrentTab();
        BrowserPrefs prefs = BrowserPrefs.getInstance();
        prefs.setFontSize(120);
        // A font size of 120 is applied at once to the open page's text zoom.
        assertEquals(120, web(tab).getSettings().getTextZoom());
        prefs.setFontSize(300);
        // A size of 300 leaves the zoom at 120.
        assertEquals(120, web(tab).getSettings().getTextZoom());
        // A new BrowserPrefs reads 120 back from storage, so the size survives a restart.
        assertEquals(120, new BrowserPrefs(app).getMinFontSize());
    }

    @Test
    public void restoreSettingsKeepsTheHomePage() {
        BrowserPrefs prefs = BrowserPrefs.getOrCreateInstance(app);
        prefs.setDefaultHomePageUrl("https://home.example/");
        prefs.setFontSize(150);
        // restoreSettings puts the font size back to 100 but keeps the home page that was set.
        prefs.restoreSettings();
        assertEquals("https://home.example/", prefs.getHomePage());
        assertEquals(100, prefs.getMinFontSize());
    }
}
