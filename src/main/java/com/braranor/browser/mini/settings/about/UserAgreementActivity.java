/*
 * Shows one policy page in a web view with its own back button and progress bar. start packs the
 * night-mode flag into the intent, and onCreate themes the background and title from it, then
 * builds the page URL and loads it. The web view observer only drives the progress bar: shown when
 * a page starts, set as progress arrives, hidden on finish or error. The web view follows the
 * activity's pause, resume and destroy.
 */
package com.braranor.browser.mini.settings.about;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.braranor.browser.northamerica.R;
import com.braranor.commonview.base.BaseStatusBarActivity;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;
import com.braranor.sumebrowser.core.impl.view.KWebView;

import app.ui.dialog.PolicyUrlBuilder;

/**
 * Shows the user agreement page (with the device's request parameters) in a web view, themed by
 * the "nightMode" extra.
 */
public class UserAgreementActivity extends BaseStatusBarActivity implements View.OnClickListener {

    public KWebView webView;
    public ProgressBar progressBar;
    public ImageView backButton;
    public boolean nightMode;

    /**
     * Starting from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK; if no activity
     * is found the exception is swallowed and the call does nothing.
     */
    public static void start(Context context, boolean nightMode) {
        try {
            Intent intent = new Intent(context, UserAgreementActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("nightMode", nightMode);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_faq;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the day theme when the extra is missing.
        nightMode = getIntent().getBooleanExtra("nightMode", false);
        int background = ContextCompat.getColor(this, nightMode
                ? com.braranor.commontools.R.color.public_night_mode_content : R.color.white_ffffff);
        int text = ContextCompat.getColor(this, nightMode
                ? com.braranor.commontools.R.color.public_night_mode_text : R.color.dark_333333);
        findViewById(R.id.root_layout).setBackgroundColor(background);
        TextView title = findViewById(androidx.media.R.id.title);
        title.setText(R.string.setting_about_agreenment);
        title.setTextColor(text);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        progressBar = findViewById(R.id.user_agreement_progressbar);
        webView = findViewById(R.id.user_agreement_webview);
        // The web view is initialized before the observer is set and the URL is loaded.
        webView.initialize();
        webView.setObserver(new KWebView.WebViewObserver() {
            @Override
            public void onPageStarted(String url) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public boolean onReceivedError(int errorCode) {
                progressBar.setVisibility(View.GONE);
                return false;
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
                // Returns the flag it was given, unchanged.
                return override;
            }

            @Override
            public void onReceivedTitle(String title) {
            }
        });
        // The URL comes from PolicyUrlBuilder, which builds it from this context.
        webView.loadUrl(new LoadUrlParams(PolicyUrlBuilder.buildPolicyUrl(this)));
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The web view is paused after the activity's own pause and resumed after its resume.
        webView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers a webView that onCreate never assigned.
        if (webView != null) {
            webView.destroy();
        }
    }
}
