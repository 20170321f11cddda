package com.braranor.browser.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;


import com.braranor.browser.northamerica.R;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.sumebrowser.core.androidwebview.AWebView;
import com.braranor.sumebrowser.core.db.BrowserDatabaseService;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;
import com.braranor.sumebrowser.core.impl.view.KWebPage;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.browser.contextmenu.ContextMenuHelper;
import app.browser.contextmenu.ContextMenuParams;
import app.browser.contextmenu.TabContextMenuCallback;
import app.jsbridge.JsBridge;
import app.resources.strings.BrowserCore;
import app.tab.BrowserTab;
import app.tab.TabIdManager;
import app.web.settings.BrowserPrefs;
import app.webview.api.HttpAuthRequest;
import app.webview.impl.BrowserWebView;

/**
 * The browser screen started as a user starts it: mini.BrowserActivity with an OPENURL intent.
 * Page events are driven through the web view's own client adapters.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserScreenTest {

    private static final String A = "https://a.example/first";
    private static final String B = "https://b.example/second";

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<BrowserActivity>> controllers = new ArrayList<>();

    @Before
    public void resetSingletons() {
        BrowserCore.instance = null;
        BrowserPrefs.instance = null;
        TabIdManager.instance = null;
    }

    @After
    public void closeScreens() {
        for (ActivityController<BrowserActivity> c : controllers) {
            c.pause().stop().destroy();
        }
    }

    private ActivityController<BrowserActivity> start(String url) {
        Intent intent = new Intent(BrowserUtils.ACTION_OPENURL, Uri.parse(url));
        ActivityController<BrowserActivity> c = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        controllers.add(c);
        return c;
    }

    private static KWebPage page(BrowserTab tab) {
        return (KWebPage) tab.contents.getCurrentTab();
    }

    private static AWebView web(BrowserTab tab) {
        return ((BrowserWebView) page(tab).webView).webView;
    }

    private static ShadowWebView shadowWeb(BrowserTab tab) {
        return shadowOf((WebView) web(tab));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void openUrlLoadsInCurrentTabThenInNewTabWithDoNotTrack() {
        BrowserPrefs.getOrCreateInstance(app).setSaveFormData(true);
        ActivityController<BrowserActivity> c = start(A);
        BrowserActivity activity = c.get();
        BrowserTab tab = activity.tabManager.getCurrentTab();
        assertEquals(A, shadowWeb(tab).getLastLoadedUrl());
        assertEquals("1", shadowWeb(tab).getLastAdditionalHttpHeaders().get("DNT"));
        assertEquals(A, activity.toolbar.urlBar.getText().toString());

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
        assertEquals(B, tab.getTitle());
        tab.handleBack();
        assertEquals(A, tab.getTitle());
        tab.releaseMemory();
        assertEquals(B, tab.getTitle());
        int id = tab.getId();

        c.recreate();
        BrowserTab restored = c.get().tabManager.getCurrentTab();
        assertNotSame(tab, restored);
        assertEquals(id, restored.getId());
        assertEquals(B, shadowWeb(restored).getLastLoadedUrl());
        restored.handleBack();
        assertEquals(A, restored.getTitle());
        assertTrue(new TabIdManager(app).nextId.get() > id);
    }

    @Test
    public void toolbarRefreshesPageFinishesProgressAndTurnsHorizontal() {
        ActivityController<BrowserActivity> c = start(A);
        BrowserActivity activity = c.get();
        BrowserTab tab = activity.tabManager.getCurrentTab();
        AWebView webView = web(tab);

        activity.toolbar.findViewById(R.id.btn_refresh).performClick();
        assertEquals(1, shadowWeb(tab).getReloadInvocations());

        shadowWeb(tab).getWebChromeClient().onProgressChanged(webView, 50);
        assertTrue(activity.toolbar.progressBar.isStarted());
        shadowWeb(tab).getWebChromeClient().onProgressChanged(webView, 100);
        idle();
        assertFalse(activity.toolbar.progressBar.isStarted());
        assertEquals(View.INVISIBLE, activity.toolbar.progressBar.getVisibility());

        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(View.VISIBLE, activity.horizontalToolbar.getVisibility());
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        assertEquals("1", activity.horizontalToolbar.multiTabsTitle.getText().toString());
    }

    @Test
    public void scrollBringsFullscreenBarsBack() {
        BrowserActivity activity = start(A).get();
        activity.toggleFullscreenBar(true);
        assertTrue(activity.toolbarContainer.getTranslationY() < 0);
        assertTrue(activity.bottombar.getTranslationY() > 0);

        activity.compositorViewHolder.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.compositorViewHolder.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 900, 0));
        assertEquals(0f, activity.toolbarContainer.getTranslationY(), 0f);
        assertEquals(0f, activity.bottombar.getTranslationY(), 0f);
    }

    @Test
    public void failedLoadShowsErrorPage() {
        BrowserActivity activity = start(A).get();
        BrowserTab tab = activity.tabManager.getCurrentTab();
        shadowWeb(tab).getWebViewClient().onReceivedError(web(tab), -2, "net::ERR_NAME_NOT_RESOLVED", A);
        ShadowWebView.LoadDataWithBaseURL data = shadowWeb(tab).getLastLoadDataWithBaseURL();
        assertEquals(A, data.baseUrl);
        assertTrue(data.data.contains(activity.getString(R.string.error_page_title_open_page_failed)));
        assertFalse(data.data.contains("%msgtitle%"));
    }

    @Test
    public void cancelledSslWarningIsAskedAgainOnLaterError() {
        BrowserTab tab = start(A).get().tabManager.getCurrentTab();
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a.example", "ca", "2020-01-01", "2030-01-01"), A);
        SslErrorHandler first = Shadow.newInstanceOf(SslErrorHandler.class);
        shadowWeb(tab).getWebViewClient().onReceivedSslError(web(tab), first, error);
        Dialog warning = ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.md_button_negative).performClick();
        assertTrue(shadowOf(first).wasCancelCalled());

        SslErrorHandler second = Shadow.newInstanceOf(SslErrorHandler.class);
        shadowWeb(tab).getWebViewClient().onReceivedSslError(web(tab), second, error);
        assertFalse(shadowOf(second).wasProceedCalled());
        assertNotSame(warning, ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.md_button_positive).performClick();
        assertTrue(shadowOf(second).wasProceedCalled());
    }

    @Test
    public void httpAuthDialogProceedsWithTypedCredentials() {
        BrowserTab tab = start(A).get().tabManager.getCurrentTab();
        final String[] given = new String[2];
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
        Object subscriber = new Object() {
            @Subscribe
            public void on(BusEvent event) {
                events.add(event);
            }
        };
        AppBus.getInstance().register(subscriber);
        shadowWeb(tab).getWebViewClient().onPageFinished(web(tab), A);
        idle();
        AppBus.getInstance().unregister(subscriber);
        assertEquals(4116, events.get(0).getCode());
        assertEquals(A, BrowserDatabaseService.getInstance().getAllHistory().get(0).getUrl());
    }

    @Test
    public void contextMenuCopiesLinkAndOpensItInNewTab() {
        BrowserActivity activity = start(A).get();
        BrowserTab tab = activity.tabManager.getCurrentTab();
        ContextMenuParams params = ContextMenuParams.create(0, A, B, "second", "", null, "second");
        ContextMenuHelper menu = new ContextMenuHelper(activity, params, new TabContextMenuCallback(tab, null, activity));
        menu.show(page(tab), false, 0, 0, false);

        menu.handleMenuItem(menu.menu.findItem(R.id.contextmenu_copy_link_address), params);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(B, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_to_clipboard_success_message), ShadowToast.getTextOfLatestToast());

        menu.handleMenuItem(menu.menu.findItem(R.id.contextmenu_open_in_new_tab), params);
        assertEquals(2, activity.tabManager.getCurrentModel().getCount());
        assertEquals(B, shadowWeb(activity.tabManager.getCurrentTab()).getLastLoadedUrl());
    }

    @Test
    public void jsBridgeReportsVideosAndThemeColor() {
        BrowserTab tab = start(A).get().tabManager.getCurrentTab();
        JsBridge bridge = (JsBridge) shadowWeb(tab).getJavascriptInterface("sumebrowser");
        final List<BusEvent> events = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void on(BusEvent event) {
                events.add(event);
            }
        };
        AppBus.getInstance().register(subscriber);
        bridge.onVideoFound("ua", A, "[{\"url\":\"https://a.example/v.mp4\",\"quality\":360},{\"url\":\"https://a.example/hd.mp4\",\"quality\":720}]");
        AppBus.getInstance().unregister(subscriber);
        assertEquals(770, events.get(0).getCode());
        assertEquals("https://a.example/hd.mp4", tab.getVideos().get(0).getUrl());

        bridge.onGetThemeColor("#3366cc");
        assertEquals(0xFF3366CC, tab.getThemeColor());
    }

    @Test
    public void fontSizeReachesOpenPagesAndSurvivesRestart() {
        BrowserTab tab = start(A).get().tabManager.getCurrentTab();
        BrowserPrefs prefs = BrowserPrefs.getInstance();
        prefs.setFontSize(120);
        assertEquals(120, web(tab).getSettings().getTextZoom());
        prefs.setFontSize(300);
        assertEquals(120, web(tab).getSettings().getTextZoom());
        assertEquals(120, new BrowserPrefs(app).getMinFontSize());
    }

    @Test
    public void restoreSettingsKeepsTheHomePage() {
        BrowserPrefs prefs = BrowserPrefs.getOrCreateInstance(app);
        prefs.setDefaultHomePageUrl("https://home.example/");
        prefs.setFontSize(150);
        prefs.restoreSettings();
        assertEquals("https://home.example/", prefs.getHomePage());
        assertEquals(100, prefs.getMinFontSize());
    }
}
