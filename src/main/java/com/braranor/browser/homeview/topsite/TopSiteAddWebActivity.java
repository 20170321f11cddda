/*
 * Shows a web page of suggested top sites and passes it the user's saved top sites. onCreate
 * registers on the bus and sets up the web view. loadWebsites then reads the saved sites for the
 * current privacy space, turns them into JSON, and fetches the page URL on a pool thread. The
 * handler brings control back to the main thread, where loadPageContent builds the query string
 * and loads the page. When the page finishes loading, the JSON goes to the page's getmyapplist
 * function. Sites arriving through bus event 1029 are added to the list and the JSON is rebuilt,
 * so the next finished load includes them.
 */
package com.braranor.browser.homeview.topsite;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.Website;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.utils.PkgUtils;
import com.braranor.commontools.utils.StatusBarUtils;
import com.braranor.sumebrowser.core.apis.IKWebSettings;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;
import com.braranor.sumebrowser.core.impl.view.KWebView;

import app.resource.drawable.ColorIds;
import app.resource.drawable.ViewIds;
import app.resource.drawable.LayoutIds;
import app.resource.drawable.StringIds;
import app.resource.drawable.bridge.JsBridge;
import app.resources.strings.BrowserCore;

import java.util.ArrayList;
import java.util.Locale;

public class TopSiteAddWebActivity extends WithTitleActivity {

    public KWebView webView;
    public ProgressBar progressBar;
    /**
     * Reused for both the page URL and the script call, and cleared before each use. It is set to
     * null in onDestroy.
     */
    public StringBuffer urlBuilder = new StringBuffer();
    /**
     * Written on a pool thread and read on the main thread only after the handler message arrives.
     */
    public String url;
    public boolean nightMode3 = false;

    public Context appContext;
    public IKWebSettings settings;

    public ArrayList<Website> websites = new ArrayList<Website>();
    public String websitesJson;
    /**
     * Created during field setup with the no-argument constructor, so it is tied to the creating
     * thread's looper. Any message, whatever its content, triggers loadPageContent.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadPageContent();
        }
    };

    // Leaves these fields out of the JSON handed to the page
    public PropertyFilter jsonFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            // Returning false drops a property. Names are compared ignoring case, so "ID" is
            // dropped as well as "id".
            return !(name.equalsIgnoreCase("bgColor") ||
                    name.equalsIgnoreCase("sort") ||
                    name.equalsIgnoreCase("id") ||
                    name.equalsIgnoreCase("textColor") ||
                    name.equalsIgnoreCase("isSelfAdded"));

        }
    };

    private void initViews3() {
        inflateContent(LayoutIds.activity_add_web_topsite);
        setTitle(StringIds.add_top_site);
        tvName.setText(StringIds.add_top_site);
        webView = (KWebView) findViewById(ViewIds.webview);
        // Settings are applied right after init and before any page is loaded.
        webView.init();
        configureSettings();
        progressBar = (ProgressBar) findViewById(ViewIds.pb_progressbar);
        // This screen has no bottom action bar.
        llBottom.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setMode(1);
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();
        loadNightMode();
        // Also turns off the swipe-back gesture.
        registerBus();
        initViews3();
        applyStatusBarColor();
        applyNightMode();
        // Runs last, because the handler it triggers uses the web view and progress bar bound
        // above.
        loadWebsites();
    }

    @com.squareup.otto.Subscribe
    public void onAccept(BusEvent event) {
        if (event.getCode() == 1029) {
            Object tmp = event.getData();
            if (tmp instanceof Website) {
                Website website = (Website) tmp;
                // The sort value is the current list size; with 5 sites loaded, the new one gets
                // 5. The site is only added to this in-memory list here.
                Website web = new Website(null, website.getTitle(), website.getUrl(), website.getIcon(), websites.size(), true, true, 0, 0, true, DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId(), true, null);
                websites.add(web);
            }
            // This runs for every 1029 event, even when the data is not a Website.
            websitesJson = JSON.toJSONString(websites, jsonFilter);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's own history and closes the screen only when there is
        // nothing to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    public final void loadWebsites() {
        websites.clear();
        ArrayList<Website> tmps = DataProvider.getInstance().getWebsiteProvider().getAllWebsite(DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId());
        // A null or empty result leaves the list empty, so the JSON is "[]".
        if (tmps != null && !tmps.isEmpty()) {
            websites.addAll(tmps);
        }

        websitesJson = JSON.toJSONString(websites, jsonFilter);

        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                url = DataProvider.getInstance().getHotSiteProvider().getHotSiteUrl();
                // The handler is cleared once the activity is destroyed
                Handler target = handler;
                if (target != null) {
                    target.sendEmptyMessage(0);
                }
            }
        });
    }

    public final void registerBus() {
        AppBus.getInstance().register(this);
        getSwipeBackLayout().setEnableGesture(false);
    }

    public final void loadNightMode() {
        if (getIntent() != null) {
            nightMode3 = BrowserCore.getInstance().getWebSettings().isNightMode();
        }
    }

    public final void applyStatusBarColor() {
        StatusBarUtils.setStatusBarColor(this,
                ContextCompat.getColor(this, nightMode3 ? ColorIds.public_night_mode_content : ColorIds.statusbar_toolbar_color));
    }

    public final void configureSettings() {
        settings = webView.getSettings();
        // JavaScript is needed for the bridge and for the getmyapplist call made after loading.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
    }

    public final void loadPageContent() {
        String lang = Locale.getDefault().toString();
        urlBuilder.delete(0, urlBuilder.length());
        // The hot-site URL is assumed to already carry a query string, since parameters start with
        // "&". With locale en_US and version code 120 at night, this appends
        // "&lang=en_US&vcd=120&mode=night".
        urlBuilder.append(url).append("&lang=").append(lang).append("&vcd=").append(PkgUtils.getVersionCode(appContext));
        if (nightMode3) {
            urlBuilder.append("&mode=night");
        }
        // Registered before the load so the page can reach it. onDestroy removes it under the same
        // name.
        webView.addJavascriptInterface(new JsBridge(this), "topSiteWebAdd");
        webView.loadUrl(new LoadUrlParams(urlBuilder.toString()));
        webView.setObserver(new KWebView.WebViewObserver() {

            @Override
            public void onPageFinished(String str) {
                // Hand the current top sites to the page's script
                urlBuilder.delete(0, urlBuilder.length());
                // For example, "getmyapplist([...])". websitesJson is read at finish time, so it
                // includes sites added since the page was requested.
                urlBuilder.append("getmyapplist").append("(").append(websitesJson).append(")");
                String url = urlBuilder.toString();
                webView.loadJavascript(url, true);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(String str) {
                progressBar.setVisibility(View.VISIBLE);
                // Starts the bar at 80; onProgressChanged only moves it within the remaining
                // range.
                progressBar.setProgress(80);
            }

            @Override
            public void onReceivedTitle(String str) {

            }

            @Override
            public void onReceivedIcon(Bitmap bitmap) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(String url, boolean isMainFrame) {
                return isMainFrame;
            }

            @Override
            public boolean onReceivedError(int errorCode) {
                return false;
            }

            @Override
            public void onProgressChanged(int progress) {
                // Maps progress 0 to 100 onto 81 to 101; for example, 50 gives 80 + 10 + 1 = 91.
                progressBar.setProgress(80 + progress / 5 + 1);
            }

            @Override
            public boolean onReceivedSslError(SslErrorHandler handler, SslError error) {
                return false;
            }

        });
    }

    public final void applyNightMode() {
        applyTheme(nightMode3);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing pending handler messages stops a late pool-thread result from calling
        // loadPageContent after the web view is destroyed.
        AppBus.getInstance().unregister(this);

        if(urlBuilder != null) {
            urlBuilder.delete(0, urlBuilder.length());
            urlBuilder = null;
        }

        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if(webView != null) {
            webView.removeJavascriptInterface("topSiteWebAdd");
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public static void start(Context context, boolean isNightMode) {
        try {
            Intent intent = new Intent(context, TopSiteAddWebActivity.class);
            intent.putExtra("night", isNightMode);
            // NEW_TASK allows a non-activity context. A missing activity is ignored silently.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {

        }
    }

}
