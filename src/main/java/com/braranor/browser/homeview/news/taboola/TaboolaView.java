/*
 * Supplies the home-screen news view as a Taboola widget, a WebView, held inside a fixed
 * FrameLayout. The container exists from construction, so getView can return it at once. The
 * widget is built only when init runs: publisher, mode, page URL and placement follow the package
 * name and night mode. isInit stops repeated setup, and nightMode is the one path that clears it,
 * tearing the widget down and rebuilding it. Clicks on valid URLs open in the browser, log an
 * event and show a home ad.
 */
package com.braranor.browser.homeview.news.taboola;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;
import com.cyratra.android.TaboolaWidget;
import com.cyratra.android.listeners.TaboolaEventListener;
import com.braranor.browser.homeview.news.INewsViewProvider;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.URLUtils;

import ads.admob.HomeAdsManager;
import app.resource.drawable.util.StoragePermissionUtils;

import java.util.HashMap;

import static com.braranor.browser.homeview.news.taboola.TaboolaUtils.*;

public class TaboolaView implements INewsViewProvider {
    public Context mContext;

    /**
     * This container is the stable view handed out by getView; only the widget inside it is
     * replaced on a rebuild.
     */
    public FrameLayout mTaboolaViewContainer;
    public TaboolaWidget mTaboolaWidget;
    public boolean mNightMode;
    /**
     * Set at the start of initTabloola and cleared only by nightMode, so init after destroy does
     * nothing.
     */
    public boolean isInit = false;

    /**
     * No widget is created here; before init, getView returns an empty container.
     */
    public TaboolaView(Context context, boolean nightmode) {
        mContext = context;
        mNightMode = nightmode;
        mTaboolaViewContainer = new FrameLayout(mContext);
    }

    @Override
    public View getView() {
        return mTaboolaViewContainer;
    }


    public void init() {
        initTabloola();
    }

    // Taboola

    private void initTabloola() {
        if (isInit) {
            return;
        }
        isInit = true;
        mTaboolaWidget = new TaboolaWidget(mContext);

        String publisher = PACKAGENAME_GP.equals(mContext.getPackageName()) ?
                NEWS_PUBLISHER_ID : NEWS_PUBLISHER_ID_BASE;
        String mode = "";
        String pageUrl = "";
        // Example: the PACKAGENAME_GP publisher gets NEWS_MODE day and night; any other publisher
        // gets NEWS_MODE_NIGHT_BASE at night and NEWS_MODE_BASE by day.
        if (mNightMode) {
            if (publisher.equals(NEWS_PUBLISHER_ID)) {
                mode = NEWS_MODE;
            } else {
                mode = NEWS_MODE_NIGHT_BASE;
            }
        } else {
            if (publisher.equals(NEWS_PUBLISHER_ID)) {
                mode = NEWS_MODE;
            } else {
                mode = NEWS_MODE_BASE;
            }
        }
        // Only the PACKAGENAME_GP publisher gets a country-based URL from getNewsPageUrl; any
        // other publisher gets the fixed NEWS_PAGE_URL_BASE.
        if (publisher.equals(NEWS_PUBLISHER_ID)) {
            pageUrl = getNewsPageUrl(mContext);
        } else {
            pageUrl = NEWS_PAGE_URL_BASE;
        }
        // Placement example: a non-GP publisher at night gets NEWS_PLACEMENT_NIGHT_BASE, and the
        // GP publisher by day gets NEWS_PLACEMENT.
        mTaboolaWidget.setPublisher(publisher)
                .setMode(mode)
                .setPageType(publisher.equals(NEWS_PUBLISHER_ID) ? NEWS_PAGE_TYPE : NEWS_PAGE_TYPE_BASE)
                .setPageUrl(pageUrl)
                .setTargetType(publisher.equals(NEWS_PUBLISHER_ID) ? NEWS_TARGET_TYPE : NEWS_TARGET_TYPE_BASE)
                .setPlacement(publisher.equals(NEWS_PUBLISHER_ID) ? mNightMode ? NEWS_PLACEMENT_NIGHT : NEWS_PLACEMENT : mNightMode ? NEWS_PLACEMENT_NIGHT_BASE : NEWS_PLACEMENT_BASE);
        // The outer SDK's remote config (placement defaults, kill switch, FSD) is the publisher's.
        com.cyratra.android.Taboola.getTaboolaImpl().loadAndGetConfigManager().setPublisher(publisher);

        mTaboolaWidget.setAutoResizeHeight(true);
        mTaboolaWidget.setScrollEnabled(true);
        mTaboolaWidget.setTaboolaEventListener(new TaboolaEventListener() {
            @Override
            public void taboolaViewResizeHandler(TaboolaWidget taboolaWidget, int height) {
            }

            @Override
            public boolean taboolaViewItemClickHandler(String clickUrl, boolean isOrganic) {
                // An invalid URL is neither logged nor opened; false is returned on both paths.
                if (URLUtils.isValidUrl(clickUrl)) {
                    TaboolaView.this.postClickEvent();
                    BrowserUtils.openUrl(mContext, clickUrl, false, false);
                    HomeAdsManager.getInstance(mContext).show();
                }
                return false;
            }
        });
        // Extra properties are set before fetchContent, so they are in place when the content
        // request goes out.
        HashMap<String, String> extraProperties = new HashMap<>();
        extraProperties.put("allowNonOrganicClickOverride", "true");
        extraProperties.put("keepDependencies", "true");
        extraProperties.put("user_opt_out", "false");
        extraProperties.put("hideScrollingBars", "true");
        mTaboolaWidget.setExtraProperties(extraProperties);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Registers the widget's WebView with the Google Mobile Ads SDK, behind the same
            // API-21 check as TaboolaNotification.isAvailable.
            MobileAds.registerWebView(mTaboolaWidget);
        }
        mTaboolaWidget.fetchContent();
        // WebSettings.setTextZoom(100) fixes the text size at 100 percent. The display event is
        // logged when content is requested, not when it arrives.
        mTaboolaWidget.getSettings().setTextZoom(100);
        postDisplayEvent();

        // Clearing the container first keeps only one widget in it after a rebuild; the left and
        // right margins are 12 units converted with toPx.
        mTaboolaViewContainer.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = StoragePermissionUtils.toPx(mContext, 12.0);
        layoutParams.rightMargin = StoragePermissionUtils.toPx(mContext, 12.0);
        mTaboolaViewContainer.addView(mTaboolaWidget, layoutParams);

    }

    @Override
    public void destroy() {
        // Calls the widget's onDestroy, detaches it, hides it, clears its children and destroys
        // the WebView. Any exception is printed and not rethrown. The widget field and isInit are
        // left as they are.
        try {
            if (mTaboolaWidget != null) {
                mTaboolaWidget.onDestroy();
                ViewParent viewParent = mTaboolaWidget.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(mTaboolaWidget);
                }
                mTaboolaWidget.setVisibility(View.GONE);
                mTaboolaWidget.removeAllViews();
                mTaboolaWidget.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postDisplayEvent() {
        UmeAnalytics.logEvent(mContext, "taboola_display");
    }

    private void postClickEvent() {
        UmeAnalytics.logEvent(mContext, "taboola_click");
    }

    @Override
    public boolean isEmpty() {
        // Always false, so callers never treat this provider as empty.
        return false;
    }

    @Override
    public void scrollToHeader() {
        if (mTaboolaWidget != null) {
            // Scrolls the widget back to its top-left corner; before init there is nothing to
            // scroll.
            mTaboolaWidget.scrollTo(0, 0);
        }
    }

    @Override
    public void refreshView() {
        if (mTaboolaWidget != null) {
            mTaboolaWidget.refresh();
        }
    }

    @Override
    public boolean isScrollTop() {

        if (mTaboolaWidget != null) {
            // Returns false before init because no widget exists yet.
            return mTaboolaWidget.isScrolledToTop();
        } else {
            return false;
        }

    }

    @Override
    public void nightMode(boolean night) {
        // The flag is always stored. A rebuild happens only when a widget exists; otherwise the
        // new value takes effect when init first runs.
        mNightMode = night;
        if (mTaboolaWidget != null) {
            destroy();
            isInit = false;
            initTabloola();
        }
    }
}
