/*
 * Builds a browser toolbar from the toolbar layout and keeps its URL text, security or favicon
 * icon, refresh and stop buttons, video sniffer icon, background and progress bar in step with a
 * BrowserTab. The host supplies the current tab through setToolbarDataProvider and a click
 * callback through setDelegate. onClick, setNightMode, onPageStart and updateForTab read the
 * provider later, so it must be set before they run. Load events drive the views: onLoadStarted
 * starts the progress bar and shows the stop button, setProgress advances it, and onPageStart or
 * updateForTab switch back to refresh. nightMode picks the drawable sets and blocks tab theme
 * colors.
 */
package com.braranor.browser.mini.ui.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import app.bookmark.BookmarkManager;
import app.tab.BrowserTab;
import app.ui.toolbar.TabProvider;
import app.resource.drawable.WindowCloseListener;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.mini.ui.widget.WebProgressBar;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.PostPathUtils;

/**
 * 主工具条，包含地址栏和刷新按钮
 */

public class Toolbar extends FrameLayout implements View.OnClickListener {
    public Context context;
    public LinearLayout urlBarLayout;
    public TextView urlBar;
    public ImageButton securityButton;
    public ImageButton refreshButton;
    public ImageButton stopButton;
    public WebProgressBar progressBar;
    public ImageView videoSnifferLayout;
    public WindowCloseListener delegate;

    /**
     * Refresh icon drawable chosen by setNightMode; it stays 0 until setNightMode runs, and
     * updateRefreshIcon applies whatever it holds.
     */
    @DrawableRes
    public int refreshIconRes;

    public boolean nightMode;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.toolbar, this);
        // The layout must be inflated before findViews, and findViews must run before
        // bindClickListeners and setProgressBarHeight, which dereference the views it finds.
        initPrivacySpace();
        findViews();
        bindClickListeners();
        setProgressBarHeight();
    }

    public void setUrlText(String urlText) {
        urlBar.setText(urlText);
    }

    public final void initPrivacySpace() {
        BookmarkManager.getInstance(context);
        DataProvider dataProvider = DataProvider.getInstance();
        dataProvider.getPrivacySpaceProvider().getCurrentPrivacySpaceId();
    }


    public final void bindClickListeners() {
        /**用于响应地址栏显示*/
        urlBar.setOnClickListener(this);
        /**用于页面刷新*/
        refreshButton.setOnClickListener(this);
        /**用于页面停止*/
        stopButton.setOnClickListener(this);
    }

    /**
     * Places the progress bar at the bottom edge: the top margin is the toolbar height minus the
     * bar's own height, e.g. a 56 px toolbar and a 3 px bar give a 53 px margin; the bar is then
     * tied to this view as its container and initialized.
     */
    public void setProgressBarHeight() {
        // toolbar_height 减去 toolbar_progress_height
        int progressBarHeight = getResources().getDimensionPixelOffset(com.braranor.commontools.R.dimen.toolbar_height);
        progressBarHeight -= getResources().getDimensionPixelOffset(R.dimen.toolbar_progress_height);
        progressBar.setTopMargin(progressBarHeight);
        progressBar.setControlContainer(Toolbar.this);
        progressBar.initialize();
    }

    public final void findViews() {
        urlBarLayout = findViewById(R.id.urlbar_layout);
        urlBar = findViewById(R.id.url_bar);
        securityButton = findViewById(R.id.security_button);
        refreshButton = findViewById(R.id.btn_refresh);
        stopButton = findViewById(R.id.btn_stop);
        progressBar = findViewById(R.id.progressbar);
        videoSnifferLayout = findViewById(R.id.video_sniffer_layout);
    }

    public void refreshPrivacySpace(){
        DataProvider dataProvider = DataProvider.getInstance();
        dataProvider.getPrivacySpaceProvider().getCurrentPrivacySpaceId();
    }

    /**
     * 页面开始加载
     */
    public void onLoadStarted() {
        progressBar.start();
        // State 2 swaps the refresh button for the stop button while loading, and the sniffer icon
        // goes back to its no-video image for the current mode.
        updateButtonVisibility(2);
        videoSnifferLayout.setImageResource(nightMode ? R.mipmap.ic_video_download_night : R.mipmap.ic_video_download_grey);
    }

    /**
     * 更新刷新图标的方法
     */
    public final void updateRefreshIcon() {
        refreshButton.setImageResource(refreshIconRes);
    }

    /**
     * 刷新图标发生变化
     */
    public void onRefreshIconChanged() {
        updateRefreshIcon();
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored when the provider has no current tab.
        BrowserTab tab = toolbarDataProvider.getTab();
        if (tab == null) {
            return;
        }
        if (v == urlBar) {
            if (delegate != null) {
                delegate.onUrlBarClick(tab.getTitle());
                // The operator path is recorded only when a delegate received the click.
                PostPathUtils.updateOperatorPath(context, "54");
            }
        } else if (v == refreshButton) {
            tab.reload();
        } else if (v == stopButton) {
            tab.goForward();
        }
    }

    public void setDelegate(WindowCloseListener delegate) {
        this.delegate = delegate;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;

        if (nightMode) {
            setBackgroundResource(com.braranor.commontools.R.drawable.toolbar_bg_night);
            urlBarLayout.setBackgroundResource(R.drawable.bg_urlbar_shape_night);
            refreshIconRes = R.drawable.selector_toolbar_refresh_button_night;
            stopButton.setImageResource(R.mipmap.urlbar_stop_night);
        } else {
            setBackgroundResource(com.braranor.commontools.R.drawable.toolbar_bg);
            urlBarLayout.setBackgroundResource(R.drawable.bg_urlbar_shape);
            refreshIconRes = R.drawable.selector_toolbar_refresh_button;
            stopButton.setImageResource(R.mipmap.urlbar_stop);
        }
        // refreshIconRes was just swapped, so the refresh button image is reloaded here.
        updateRefreshIcon();
        // The tab theme color is reapplied; in night mode updateBackground ignores it and keeps
        // the night drawable.
        BrowserTab tab = toolbarDataProvider.getTab();
        if (tab != null) {
            updateBackground(tab.getThemeColor());
        }
    }

    public TabProvider toolbarDataProvider;

    public void setToolbarDataProvider(TabProvider toolbarDataProvider) {
        this.toolbarDataProvider = toolbarDataProvider;
    }

    public void setProgress(int progress) {
        // Progress is floored at 5 so the bar is never empty: 0 becomes 0.05 of the width, 40
        // becomes 0.40, and exactly 100 also finishes the bar.
        progress = Math.max(progress, 5);
        progressBar.setProgress(progress / 100f);
        if (progress == 100) {
            progressBar.finish(true);
        }
    }

    public void onTabSwitched(BrowserTab newTab) {
        if (newTab == null) {
            return;
        }
        // onPageStart resets buttons and progress first, then updateForTab fills in the new tab's
        // URL, icons and sniffer state.
        onPageStart();
        updateForTab(newTab);
    }

    public void updateSecurityIcon(BrowserTab tab) {
        if (tab != null) {
            // getSecurityIconRes receives tab.getProgress(). A 0 result shows the favicon, or the
            // default earth icon when there is none, with the button disabled; a nonzero result
            // shows the https icon and enables the button.
            int resId = getSecurityIconRes(tab.getProgress());
            if (resId == 0) {
                Bitmap b = tab.getFavicon();
                if (b != null) {
                    securityButton.setImageBitmap(b);
                    securityButton.setVisibility(VISIBLE);
                } else {
                    securityButton.setImageResource(com.braranor.commontools.R.mipmap.ic_default_earth);
                }
                securityButton.setEnabled(false);
            } else {
                securityButton.setVisibility(VISIBLE);
                securityButton.setImageResource(resId);
                securityButton.setEnabled(true);
            }
        }
    }

    public void onPageStart() {
        updateButtonVisibility(1);
        // Any running progress is finished, and sniffer visibility follows the provider's current
        // tab.
        progressBar.finish(true);
        updateVideoSnifferVisibility(toolbarDataProvider.getTab());

    }


    //控制停止/刷新按钮显示：状态 1 显示刷新按钮，2 显示停止按钮
    public final void updateButtonVisibility(int state) {
        // Any other state leaves both buttons as they are; showing refresh also reapplies
        // refreshIconRes.
        if (state == 1) {
            stopButton.setVisibility(GONE);
            refreshButton.setVisibility(VISIBLE);
            updateRefreshIcon();
        } else if (state == 2) {
            stopButton.setVisibility(VISIBLE);
            refreshButton.setVisibility(GONE);
        }
    }

    public final void updateVideoSnifferVisibility(BrowserTab tab) {
        if (tab != null) {
            String url = tab.getTitle();
            // The sniffer icon is hidden when the title contains "youtube" (case-sensitive) and
            // shown otherwise, including for a null title; a null tab changes nothing.
            if (url != null && url.contains("youtube")) {
                videoSnifferLayout.setVisibility(GONE);
            } else {
                videoSnifferLayout.setVisibility(VISIBLE);
            }
        }
    }

    public void onTabUpdated(BrowserTab tab) {
        if (tab == null) {
            return;
        }
        updateForTab(tab);
    }

    public final void updateForTab(BrowserTab tab) {
        setUrlText(tab.getDisplayTitle());
        updateSecurityIcon(tab);
        // Button state comes from the provider's current tab, not from the tab passed in: a
        // crashed tab gives state 2 (stop visible), otherwise state 1. The passed tab itself must
        // be non-null.
        BrowserTab currentTab = toolbarDataProvider.getTab();
        if (currentTab != null) {
            updateButtonVisibility(currentTab.isCrashed() ? 2 : 1);
        }
        setVideoSnifferState(tab.hasVideos());
        updateVideoSnifferVisibility(tab);
    }

    /**
     * A tab with videos shows the blue icon in either mode; otherwise the night or grey icon is
     * used.
     */
    public void setVideoSnifferState(boolean state) {
        if (nightMode) {
            videoSnifferLayout.setImageResource(state ? R.mipmap.ic_video_download_blue : R.mipmap.ic_video_download_night);
        } else {
            videoSnifferLayout.setImageResource(state ? R.mipmap.ic_video_download_blue : R.mipmap.ic_video_download_grey);
        }
    }

    public void updateBackground(int themeColor) {
        // Never apply themeColor if night mode is enabled.
        if (nightMode) {
            setBackgroundResource(com.braranor.commontools.R.drawable.toolbar_bg_night);
            return;
        }
        // Color.TRANSPARENT means the tab has no theme color, so the default drawable is used
        // instead of a flat color.
        if (themeColor != Color.TRANSPARENT) {
            setBackgroundColor(themeColor);
        } else {
            setBackgroundResource(com.braranor.commontools.R.drawable.toolbar_bg);
        }

    }

    /**
     * Maps status 1 to the valid https icon and 2 or 3 to the invalid one; 0 and every other value
     * return 0, which updateSecurityIcon treats as a request to show the favicon.
     */
    public static int getSecurityIconRes(int securityStatus) {
        switch (securityStatus) {
            case 0:
                return 0;
            case 1:
                return R.mipmap.urlbar_https_valid;
            case 2:
            case 3:
                return R.mipmap.urlbar_https_invalid;
            default:
                return 0;
        }
    }
}
