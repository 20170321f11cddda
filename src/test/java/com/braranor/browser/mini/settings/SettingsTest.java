/*
 * Robolectric tests that open the settings screen from the browser's bottom-bar menu and check the
 * about page, the rating overlay, the FAQ page and its bundled fallback, the default-browser guide
 * and the clear-data confirmation. Every test reaches settings through openSettings, and
 * ScreensStart.reset runs before the class and after each test, so each test starts from a new
 * browser screen. Package manager entries are added on the Robolectric shadow before the click
 * that looks them up. Dialogs are read back through ShadowDialog.getLatestDialog, which returns
 * the most recently created dialog.
 */
package com.braranor.browser.mini.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.mini.settings.about.SettingAboutActivity;
import com.braranor.browser.mini.ui.popupmenu.FAQActivity;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.PkgUtils;
import com.braranor.dialog.MaterialDialog;
import com.braranor.sumebrowser.core.db.BrowserDatabaseService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.ui.dialog.ConfigInfoDialog;
import app.webview.impl.ShadowEngineWebView;
import app.webview.impl.ShadowGeolocationPermissions;

/**
 * Settings (shell jobs 14, 15 and the clear-data dialog), opened from the main menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEngineWebView.class, ShadowGeolocationPermissions.class})
public class SettingsTest {

    // Runs once before any test, so the first test also starts from a reset ScreensStart and not
    // only the tests that follow an @After.
    @BeforeClass
    public static void clean() {
        ScreensStart.reset();
    }

    @After
    public void close() {
        ScreensStart.reset();
    }

    // JUnit makes a new instance for each test, so this field is read again from the Robolectric
    // runtime every time.
    private final Application app = RuntimeEnvironment.getApplication();

    // The menu has to be opened before its settings item is clicked, and follow returns the
    // SettingsActivity that this click started from the browser.
    private SettingsActivity openSettings() {
        BrowserActivity browser = ScreensStart.browser();
        browser.findViewById(R.id.bottombar_menu).performClick();
        browser.findViewById(R.id.menu_settings).performClick();
        return ScreensStart.follow(browser, SettingsActivity.class);
    }

    @Test
    public void aboutShowsVersionContactAndConfigInfo() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.setting_about).performClick();
        SettingAboutActivity about = ScreensStart.follow(settings, SettingAboutActivity.class);

        // The version row is a container, and its text sits in a nested view with the id value.
        TextView version = about.findViewById(R.id.setting_about_version).findViewById(R.id.value);
        assertEquals(PkgUtils.getVersionName(app), version.getText().toString());

        // A mail handler registered for this exact intent lets the contact click resolve to an
        // app. The test expects the click to start a chooser whose inner intent carries the same
        // mailto data.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        about.findViewById(R.id.setting_about_contact).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(mail.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        // The config-info dialog appears only on the fifth tap. Taps one to four must leave either
        // no dialog or a dialog of some other kind as the latest one.
        for (int i = 0; i < 4; i++) {
            about.findViewById(R.id.copyright_container).performClick();
            assertTrue(ShadowDialog.getLatestDialog() == null
                    || !(ShadowDialog.getLatestDialog() instanceof ConfigInfoDialog));
        }
        about.findViewById(R.id.copyright_container).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfigInfoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateOverlayClosesWithItsCloseButton() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.setting_about).performClick();
        SettingAboutActivity about = ScreensStart.follow(settings, SettingAboutActivity.class);
        about.findViewById(R.id.setting_about_rate).performClick();
        // The rating view is read straight from the activity's feedbackDialog field, so the close
        // button is checked against the same object the rate click opened.
        assertTrue(about.feedbackDialog.isRatingViewShown());
        about.findViewById(R.id.rating_close).performClick();
        assertFalse(about.feedbackDialog.isRatingViewShown());
    }

    @Test
    public void faqLoadsItsPageOrTheBundledOneWhenThatFails() throws Exception {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.setting_faq).performClick();
        FAQActivity faq = ScreensStart.follow(settings, FAQActivity.class);
        // The shadow records each URL loaded into the FAQ screen's inner WebView and holds the
        // WebViewClient that the screen installed.
        ShadowWebView web = shadowOf(faq.webView.webView);
        assertEquals("https://cdn.browser.example/faq.html", web.getLastLoadedUrl());

        // A host-lookup failure is sent for the page's own main-frame request through the screen's
        // client. The next loaded URL must be the copy bundled in the app's assets.
        web.getWebViewClient().onReceivedError(faq.webView.webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://cdn.browser.example/faq.html"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals("file:///android_asset/html/faq.html", web.getLastLoadedUrl());
        // Reading the asset proves the fallback page is packaged and holds real FAQ text, and
        // try-with-resources closes the stream.
        try (InputStream page = faq.getAssets().open("html/faq.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("How do I block ads?"));
        }
    }

    @Test
    public void defaultBrowserItemShowsTheSetupGuideWhenAnotherBrowserIsDefault() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "other.browser";
        browser.activityInfo.name = "other.browser.Main";
        // Registered before settings is opened, so an http VIEW intent resolves to another
        // package's activity when the item is clicked.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/")), browser);
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.setting_default_browser).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog's default_setup view must hold the default_browser_setup string, which is the
        // guide shown when this app is not the default browser.
        assertEquals(settings.getString(R.string.default_browser_setup),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.default_setup)).getText().toString());
    }

    @Test
    public void clearDataClearsHistory() {
        SettingsActivity settings = openSettings();
        // A row is added and checked first, so the final count of zero shows that history was
        // removed and did not start out empty.
        BrowserDatabaseService.getInstance().updateHistory("Example", "http://example.org/", "0");
        assertTrue(BrowserDatabaseService.getInstance().getAllHistory().size() > 0);

        settings.findViewById(R.id.setting_clear_data).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // Runs whatever the confirmation posted to the main looper before history is counted
        // again.
        ShadowLooper.idleMainLooper();
        assertEquals(0, BrowserDatabaseService.getInstance().getAllHistory().size());
    }
}
