/*
 * Shows a FAQ page in a KWebView under a toolbar with a back button, themed for day or night.
 * onCreate reads the night mode extra, computes the colors, styles the status bar and builds the
 * views before loading the page, and each step uses fields set by the one before it. The page is
 * requested from a remote address. An observer drives the progress bar and loads a bundled asset
 * copy when loading fails. The web view is paused, resumed and destroyed along with the activity,
 * and start() launches the activity with the mode flag.
 */
package com.braranor.browser.mini.ui.popupmenu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.braranor.commontools.R;
import com.braranor.commontools.utils.StatusBarUtils;
import com.braranor.commonview.base.BaseStatusBarActivity;
import com.braranor.sumebrowser.core.apis.IKWebSettings;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;
import com.braranor.sumebrowser.core.impl.view.KWebView;

public class FAQActivity extends BaseStatusBarActivity implements View.OnClickListener {

    public ImageView backButton;
    public TextView titleView;
    public KWebView webView;
    public IKWebSettings webSettings;
    public ProgressBar progressBar;
    public View rootLayout;
    public boolean nightMode;
    @ColorInt
    public int backgroundColor;
    @ColorInt
    public int textColor;
    @ColorInt
    public int lineColor;
    public View toolbarLine;

    @Override
    public int getLayoutId() {
        return com.braranor.browser.northamerica.R.layout.layout_faq;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no intent the mode keeps its default of false, as it does when the extra is absent.
        if (getIntent() != null) {
            nightMode = getIntent().getBooleanExtra("nightMode", false);
        }

        initWindow();
        // Colors must exist before applyStatusBarColor and initViews, which only read them.
        initColors();
        applyStatusBarColor();
        initViews();
        loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers the case where the activity is destroyed before initWebViews has
        // set the view.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relies on initWebViews having run in onCreate, since webView is not null-checked here.
        webView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resume();
    }

    /**
     * init page night mode colors
     */
    public final void initColors() {
        backgroundColor = ContextCompat.getColor(this, nightMode ? R.color.public_night_mode_content : com.braranor.browser.dataprovider.R.color.white_ffffff);
        textColor = ContextCompat.getColor(this, nightMode ? R.color.public_night_mode_text : com.braranor.browser.dataprovider.R.color.dark_333333);
        lineColor = ContextCompat.getColor(this, nightMode ? R.color.public_night_mode_line : R.color.content_bg_gray);
    }

    /**
     * init window
     */
    public final void initWindow() {
        applyWindowStyle(false);
    }

    public final void applyStatusBarColor() {
        // In day mode the status bar takes the shared toolbar color instead of the page
        // background.
        StatusBarUtils.setStatusBarColor(this, nightMode ? backgroundColor : ContextCompat.getColor(this, R.color.statusbar_toolbar_color));
    }

    public final void initToolbar() {
        titleView = findViewById(androidx.media.R.id.title);
        backButton = findViewById(com.braranor.browser.northamerica.R.id.back);
        titleView.setText(R.string.faq);
        backButton.setOnClickListener(this);
        toolbarLine = findViewById(com.braranor.browser.northamerica.R.id.toolbar_line);
        toolbarLine.setBackgroundColor(lineColor);

        titleView.setTextColor(textColor);
        backButton.setImageResource(nightMode ? R.drawable.toolbar_back_black_selector_night : R.drawable.toolbar_back_black_selector);
    }

    public final void initViews() {
        rootLayout = findViewById(com.braranor.browser.northamerica.R.id.root_layout);
        rootLayout.setBackgroundColor(backgroundColor);
        // initWebSettings must follow initWebViews because it reads the settings of webView.
        initToolbar();
        initWebViews();
        initWebSettings();
    }

    public final void initWebSettings() {
        webSettings = webView.getSettings();
        webSettings.setSaveFormData(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
    }

    public final void initWebViews() {
        webView = findViewById(com.braranor.browser.northamerica.R.id.user_agreement_webview);
        // The view is initialized before its settings are read or a page is loaded.
        webView.initialize();
        progressBar = findViewById(com.braranor.browser.northamerica.R.id.user_agreement_progressbar);
    }

    public final void loadPage() {
        //Load web page
        String agreementUrl = "file:///android_asset/html/faq.html";
        if (!TextUtils.isEmpty("https://cdn.browser.example/faq.html")) {
            agreementUrl = "https://cdn.browser.example/faq.html";
        }
        webView.loadUrl(new LoadUrlParams(agreementUrl));
        // The observer maps page events onto the progress bar and handles load errors.
        webView.setObserver(new KWebView.WebViewObserver() {
            @Override
            public void onPageFinished(String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(String url) {
                progressBar.setVisibility(View.VISIBLE);
                // A started page jumps the bar to 80, and onProgressChanged fills in the rest.
                progressBar.setProgress(80);
            }

            @Override
            public void onProgressChanged(int progress) {

                // Maps web progress onto the top of the bar: progress 50 gives 80 + 10 + 1 = 91,
                // and progress 100 gives 101.
                progressBar.setProgress(80 + progress / 5 + 1);
            }

            @Override
            public boolean onReceivedError(int errorCode) {

                progressBar.setVisibility(View.GONE);
                // On any load error the bar is hidden and the bundled asset copy of the FAQ is
                // loaded instead.
                webView.loadUrl(new LoadUrlParams("file:///android_asset/html/faq.html"));
                return true;
            }

            @Override
            public void onReceivedIcon(Bitmap icon) {

            }

            @Override
            public boolean onReceivedSslError(SslErrorHandler handler, SslError error) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url, boolean override) {
                // The caller's override decision is returned unchanged.
                return override;
            }

            @Override
            public void onReceivedTitle(String title) {

            }
        });

    }

    public static void start(Context context, boolean nightMode) {
        // If no activity matches the intent, the launch does nothing instead of throwing.
        try {
            Intent intent = new Intent(context, FAQActivity.class);
            // A context that is not an activity has no task to start into, so NEW_TASK is added.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("nightMode", nightMode);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
