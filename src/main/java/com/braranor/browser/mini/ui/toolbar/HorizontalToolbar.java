/*
 * Browser toolbar that combines a URL bar and progress bar with security, bookmark and stop
 * controls, plus back, forward, home, menu and tab-count buttons. The constructor inflates the
 * layout, caches the bookmark manager and privacy space id, and finds the views. It then attaches
 * listeners and places the progress bar, which both need those views. A TabProvider must be set
 * before clicks or state refreshes, since they read its current tab. applyTheme picks the day or
 * night resources, including the bookmark icon ids, which stay 0 until it runs.
 */
package com.braranor.browser.mini.ui.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.mini.ui.widget.WebProgressBar;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.utils.PostPathUtils;

import app.bookmark.BookmarkManager;
import app.tab.BrowserTab;
import app.resource.drawable.WindowCloseListener;
import app.ui.toolbar.BookmarkHelper;
import app.ui.toolbar.TabProvider;

public class HorizontalToolbar extends FrameLayout implements View.OnClickListener {

    public final Context context;
    public TextView urlBar;
    public LinearLayout urlBarLayout;
    public WindowCloseListener windowCloseListener;
    public TabProvider toolbarDataProvider;
    public ImageButton backButton, forwardButton, menuButton,
            homeButton, bookmarkButton, securityButton, stopButton;

    public View multiTabsView;
    public TextView multiTabsTitle;

    public WebProgressBar progressBar;

    /**
     * Bookmark icon ids set by applyTheme; updateBookmarkIcon chooses between them using
     * bookmarked.
     */
    @DrawableRes
    public int addIconRes;
    @DrawableRes
    public int addSelectedIconRes;

    /**
     * Set only by refreshBookmarkState; it keeps its previous value whenever the provider has no
     * tab.
     */
    public boolean bookmarked;

    /**
     * Cached space id used for bookmark lookups and saves; it changes only when updatePrivacySpace
     * is called.
     */
    public String privacySpaceId;
    public BookmarkManager bookmarkManager;

    /**
     * 视频嗅探
     */
    public ImageView videoSnifferView;
    public boolean nightMode;

    // Constructors
    public HorizontalToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.horizontal_toolbar, this);

        initDependencies();
        findViews();
        setClickListeners();
        initProgressBar();
    }

    /**
     * 设置 toolbar 的主题，是否隐身模式、是否处于隐私空间
     */
    public void applyTheme(boolean nightMode, boolean incognito, boolean isBookmarked) {
        this.nightMode = nightMode;

        if (nightMode) {
            setBackgroundResource(com.braranor.commontools.R.drawable.toolbar_bg_night);
            urlBarLayout.setBackgroundResource(R.drawable.bg_urlbar_shape_night);
            addIconRes = R.mipmap.icon_toolbar_add_night;
            addSelectedIconRes = R.mipmap.icon_toolbar_add_selected_night;
            stopButton.setImageResource(R.mipmap.urlbar_stop_night);
            backButton.setImageResource(R.drawable.navbar_back_selector_night);
            forwardButton.setImageResource(R.drawable.navbar_forward_selector_night);
            multiTabsTitle.setBackgroundResource(R.drawable.navbar_multitabs_selector_night);
            multiTabsTitle.setTextColor(ContextCompat.getColor(context, com.braranor.browser.dataprovider.R.color.gray_dedede));
        } else {
            setBackgroundResource(com.braranor.commontools.R.drawable.toolbar_bg);
            urlBarLayout.setBackgroundResource(R.drawable.bg_urlbar_shape);
            addIconRes = R.mipmap.icon_toolbar_add_normal;
            addSelectedIconRes = R.mipmap.icon_toolbar_add_selected_normal;
            stopButton.setImageResource(R.mipmap.urlbar_stop);
            backButton.setImageResource(R.drawable.navbar_back_selector);
            forwardButton.setImageResource(R.drawable.navbar_forward_selector);
            multiTabsTitle.setBackgroundResource(R.drawable.navbar_multitabs_selector);
            multiTabsTitle.setTextColor(ContextCompat.getColor(context, com.braranor.commontools.R.color.default_text_color));
        }

        updateBookmarkIcon();
        setMenuIcon(incognito);
        setHomeIcon(isBookmarked);
    }

    /**
     * Initialize dependencies.
     */
    public final void initDependencies() {
        bookmarkManager = BookmarkManager.getInstance(context);
        privacySpaceId = DataProvider.getInstance()
                .getPrivacySpaceProvider().getCurrentPrivacySpaceId();
    }

    /**
     * Set click listeners to the toolbar items.
     */
    public final void setClickListeners() {
        urlBar.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        multiTabsView.setOnClickListener(this);
    }

    public void initProgressBar() {
        // Places the bar at the toolbar's bottom edge: toolbar height minus bar height, so 168 px
        // minus 6 px puts its top at 162 px.
        int progressBarY = getResources().getDimensionPixelOffset(com.braranor.commontools.R.dimen.toolbar_height) -
                getResources().getDimensionPixelOffset(R.dimen.toolbar_progress_height);
        progressBar.setTopMargin(progressBarY);
        progressBar.setControlContainer(this);
        progressBar.initialize();
    }

    /**
     * Find all the necessary view components by ourselves.
     */
    public final void findViews() {

        urlBarLayout = findViewById(R.id.urlbar_layout);
        urlBar = findViewById(R.id.url_bar);
        securityButton = findViewById(R.id.security_button);
        bookmarkButton = findViewById(R.id.btn_refresh);
        stopButton = findViewById(R.id.btn_stop);
        progressBar = findViewById(R.id.progressbar);
        videoSnifferView = findViewById(R.id.video_sniffer_layout);

        backButton = findViewById(R.id.nav_urlbar_backward);
        forwardButton = findViewById(R.id.nav_urlbar_forward);
        menuButton = findViewById(R.id.nav_urlbar_menu);
        homeButton = findViewById(R.id.nav_urlbar_home);
        multiTabsView = findViewById(R.id.nav_urlbar_multitabs);
        multiTabsTitle = findViewById(R.id.nav_urlbar_multitabs_title);
    }

    /**
     * Checks whether the current tab's getTitle value is bookmarked in the current privacy space;
     * with no tab the previous flag is kept.
     */
    public final void refreshBookmarkState() {
        BrowserTab currentTab = toolbarDataProvider.getTab();
        if (currentTab != null) {
            String url = currentTab.getTitle();
            bookmarked = bookmarkManager.hasBookmarkUrl(url, privacySpaceId);
        }
    }

    public void updatePrivacySpace() {
        privacySpaceId = DataProvider.getInstance().getPrivacySpaceProvider()
                .getCurrentPrivacySpaceId();
    }

    /**
     * Shows the stop button and resets the video icon to its no-video look for the current theme
     * until updateVideoIcon runs again.
     */
    public void onLoadStarted() {
        progressBar.start();
        setLoadingState(2);
        videoSnifferView.setImageResource(nightMode ? R.mipmap.ic_video_download_night
                : R.mipmap.ic_video_download_grey);
    }

    public final void updateBookmarkIcon() {
        bookmarkButton.setImageResource(bookmarked ? addSelectedIconRes : addIconRes);
    }

    /**
     * Recomputes bookmarked and redraws the icon from it, so a save is reflected immediately.
     */
    public void refreshState() {
        refreshBookmarkState();
        updateBookmarkIcon();
    }

    /**
     * Dispatches by view identity, and every action is skipped while the provider has no tab. Menu
     * and tab-switcher clicks are logged even without a listener, while the URL-bar path code is
     * recorded only when one is set.
     */
    @Override
    public void onClick(View v) {
        // Get the current tab and do nothing if tab is not initialized.
        BrowserTab currentTab = toolbarDataProvider.getTab();
        if (currentTab == null) {
            return;
        }

        // React according to the listener
        if (v == urlBar) {
            if (windowCloseListener != null) {
                windowCloseListener.onUrlBarClick(currentTab.getTitle());

                PostPathUtils.updateOperatorPath(context, "54");
            }
        } else if (v == bookmarkButton) {
            // Saves the tab's display title, title value, favicon and privacy space, then
            // refreshes so the icon shows the saved state.
            PostPathUtils.updateOperatorPath(context, "52");
            BookmarkHelper.saveBookmark(context, currentTab.getDisplayTitle(), currentTab.getTitle(),
                    currentTab.getFavicon(), privacySpaceId, nightMode);
            refreshState();
        } else if (v == stopButton) {
            currentTab.goForward();
        } else if (v == forwardButton) {
            currentTab.releaseMemory();
            UmeAnalytics.logEvent(context, "bottombar_forward");

            PostPathUtils.updateOperatorPath(context, "12");
        } else if (v == backButton) {
            currentTab.handleBack();
            UmeAnalytics.logEvent(context, "bottombar_back");

            PostPathUtils.updateOperatorPath(context, "13");
        } else if (v == homeButton) {
            currentTab.minimize();
            UmeAnalytics.logEvent(context, "bottombar_home");

            PostPathUtils.updateOperatorPath(context, "14");
        } else if (v == menuButton) {
            if (windowCloseListener != null) {
                windowCloseListener.onMenuClick();
            }
            UmeAnalytics.logEvent(context, "bottombar_menu");

            PostPathUtils.updateOperatorPath(context, "15");
        } else if (v == multiTabsView) {
            if (windowCloseListener != null) {
                windowCloseListener.onMultiTabsClick();
            }
            UmeAnalytics.logEvent(context, "bottombar_multi_tab");

            PostPathUtils.updateOperatorPath(context, "16");
        }
    }

    /**
     * Set the delegate object.
     */
    public void setDelegate(WindowCloseListener delegate) {
        windowCloseListener = delegate;
    }

    /**
     * Set the DataProvider object.
     */
    public void setToolbarDataProvider(TabProvider toolbarDataProvider) {
        this.toolbarDataProvider = toolbarDataProvider;
    }

    /**
     * Update security state of the given tab.
     */
    public void updateSecurityIcon(BrowserTab tab) {
        if (tab == null) {
            return;
        }

        // A result of 0 means no security icon. The favicon is shown instead, or the default earth
        // icon when there is none, and the button is disabled.
        @DrawableRes int securityIconRes = HorizontalToolbar.getSecurityIconRes(
                tab.getProgress());
        if (securityIconRes == 0) {
            Bitmap bitmap = tab.getFavicon();
            if (bitmap != null) {
                securityButton.setImageBitmap(bitmap);
                securityButton.setVisibility(View.VISIBLE);
            } else {
                securityButton.setImageResource(com.braranor.commontools.R.mipmap.ic_default_earth);
            }
            securityButton.setEnabled(false);
        } else {
            // A non-zero result shows the matching https icon and enables the button.
            securityButton.setVisibility(View.VISIBLE);
            securityButton.setImageResource(securityIconRes);
            securityButton.setEnabled(true);
        }
    }

    /**
     * currentTab must be non-null, which bindTab checks. The loading state is read from the
     * provider's tab rather than the argument and is left unchanged when the provider has none.
     */
    public final void updateForTab(BrowserTab currentTab) {
        setUrlText(currentTab.getDisplayTitle());
        updateSecurityIcon(currentTab);

        BrowserTab tab = toolbarDataProvider.getTab();
        if (tab != null) {
            setLoadingState(tab.isCrashed() ? 2 : 1);
        }

        updateVideoIcon(currentTab.hasVideos());
        updateVideoVisibility(currentTab);
    }

    /**
     * When videos are present the blue icon is used in both themes; otherwise the grey or night
     * variant follows the theme.
     */
    public void updateVideoIcon(boolean hasVideos) {
        if (nightMode) {
            videoSnifferView.setImageResource(hasVideos ? R.mipmap.ic_video_download_blue
                    : R.mipmap.ic_video_download_night);
        } else {
            videoSnifferView.setImageResource(hasVideos ? R.mipmap.ic_video_download_blue
                    : R.mipmap.ic_video_download_grey);
        }
    }

    // 1: loaded, 2: loading
    public final void setLoadingState(int loadStaus) {
        // Any value other than 1 or 2 leaves both buttons as they are; the loaded state redraws
        // the bookmark icon from the current flag.
        if (loadStaus == 1) {
            stopButton.setVisibility(View.GONE);
            bookmarkButton.setVisibility(View.VISIBLE);
             updateBookmarkIcon();
        } else if (loadStaus == 2) {
            stopButton.setVisibility(View.VISIBLE);
            bookmarkButton.setVisibility(View.GONE);
        }
    }

    /**
     * 1 gives the valid https icon, 2 and 3 give the invalid one, and anything else gives 0, which
     * updateSecurityIcon treats as no icon.
     */
    public static int getSecurityIconRes(int progress) {
        switch (progress) {
            case 1:
                return R.mipmap.urlbar_https_valid;
            case 2:
            case 3:
                return R.mipmap.urlbar_https_invalid;
            default:
                return 0;
        }
    }

    /**
     * youtube 页面不显示视频icon
     */
    public final void updateVideoVisibility(BrowserTab currentTab) {
        if (currentTab == null) {
            return;
        }

        // Plain substring check, so "youtube" anywhere in the value hides the icon, while a null
        // value keeps it visible.
        String url = currentTab.getTitle();
        if (url != null && url.contains("youtube")) {
            videoSnifferView.setVisibility(View.GONE);
        } else {
            videoSnifferView.setVisibility(View.VISIBLE);
        }
    }

    public void setTabCount(int count) {
        // A count of 3 becomes the text "3"; large counts are not capped.
        String totalNumber = count + "";
        multiTabsTitle.setText(totalNumber);
    }

    public void setHomeIcon(boolean isVault) {
        int drawableId;
        // isVault selects the privacy-space home icons, then nightMode picks the day or night
        // variant.
        if (isVault) {
            drawableId =  nightMode ? R.drawable.navbar_home_privacy_selector_night
                    : R.drawable.navbar_home_privacy_selector;
        } else {
            drawableId =  nightMode ? R.drawable.navbar_home_selector_night
                    : R.drawable.navbar_home_selector;
        }
        homeButton.setImageResource(drawableId);
    }

    public void setUrlText(String url) {
        urlBar.setText(url);
    }

    public void setProgress(int progress) {
        // Floors progress at 5 so the bar always shows as started, then scales it to a fraction: 0
        // becomes 0.05 and 40 becomes 0.40. Only exactly 100 finishes the bar, and larger values
        // pass through unfinished.
        progress = Math.max(progress, 5);
        progressBar.setProgress(progress / 100.0f);
        if (progress == 100) {
            progressBar.finish(true);
        }
    }

    public void onLoadFinished() {
        // The flag is refreshed before setLoadingState(1), because that call redraws the bookmark
        // icon from it.
        refreshBookmarkState();
        setLoadingState(1);
        progressBar.finish(true);
        updateVideoVisibility(toolbarDataProvider.getTab());
    }

    public void bindTab(BrowserTab currentTab) {
        // Ignoring null lets updateForTab assume a tab.
        if (currentTab == null) {
            return;
        }
        updateForTab(currentTab);
    }

    public void setMenuIcon(boolean incognito) {
        int drawableId;
        // incognito selects the incognito menu icons, then nightMode picks the day or night
        // variant.
        if (incognito) {
            drawableId = nightMode ? R.drawable.navbar_incognito_menu_selector_night
                    : R.drawable.navbar_incognito_menu_selector;
        } else {
            drawableId = nightMode ? R.drawable.navbar_menu_selector_night
                    : R.drawable.navbar_menu_selector;
        }
        menuButton.setImageResource(drawableId);
    }
}
