package com.braranor.browser.mini;

import android.content.Intent;

import com.braranor.browser.homeview.news.taboola.TaboolaNotification;
import com.braranor.browser.homeview.news.taboola.TaboolaUtils;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.mini.ui.bottombar.Bottombar;
import com.braranor.browser.mini.ui.compositor.CompositorViewHolder;
import com.braranor.browser.mini.ui.findinpage.FindToolbar;
import com.braranor.browser.mini.ui.startup.FirstRunController;
import com.braranor.browser.mini.ui.fullscreen.DragImageButton;
import com.braranor.browser.mini.ui.toolbar.HorizontalToolbar;
import com.braranor.browser.mini.ui.toolbar.Toolbar;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.PkgUtils;
import com.braranor.sumebrowser.core.impl.settings.IWebSettings;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.braranor.sumebrowser.core.impl.js.sniffer.VideoInfo;
import com.squareup.otto.Subscribe;

import java.util.List;

import app.browser.home.HomeViewHolder;
import app.browser.popmenu.PopMenuPresenter;
import app.browser.progress.UpdateBrowserDialog;
import app.browser.screenshot.ScreenshotCapture;
import app.browser.toolbar.ToolbarAutoHider;
import app.browser.trigger.AdTrigger;
import app.resource.drawable.WindowCloseListener;
import app.resources.strings.BrowserCore;
import app.tab.BrowserTab;
import app.tab.manager.TabManager;
import app.tab2.TabView;
import app.ui.toolbar.ToolbarController;
import app.video.download.dialog.VideoTipController;
import browser.videosniffer.VideoSnifferTask;
import browser.search.ui.SearchInputPresenter;
import findinpage.FindToolbarController;
import multiwindow.MultiWindowPresenter;

/**
 * The main browser screen. Reached from the launcher (com.braranor.browser.BrowserActivity
 * forwards its intent here) and by the OPENURL action
 * ({@link com.braranor.commontools.utils.BrowserUtils#ACTION_OPENURL}) with the URL as data and
 * the extras InNewTab, BlockAds and fromShare.
 *
 * <p>It creates the tabs (BrowserCore's TabManager), the toolbars and the page area, opens the
 * first page and forwards lifecycle, back and results to the current tab. The menus, the tab
 * switcher, the search input, the find bar and the home page join in the places marked below.
 */
public class BrowserActivity extends AppCompatActivity implements WindowCloseListener {

    /**
     * Opened when no tab exists after start-up and by the "+" in the tab switcher (bus code 1544).
     */
    public static final String NEW_TAB_URL = "ume://newtab/";

    public TabManager tabManager;
    public IWebSettings webSettings;

    public CompositorViewHolder compositorViewHolder;
    public ViewGroup toolbarContainer;
    public Toolbar toolbar;
    public HorizontalToolbar horizontalToolbar;
    public Bottombar bottombar;
    public DragImageButton dragImageButton;

    public ToolbarController toolbarController;
    public ToolbarAutoHider toolbarAutoHider;

    public boolean landscape;
    public boolean toolbarAutoHide;

    public PopMenuPresenter popMenuPresenter;
    public MultiWindowPresenter multiWindowPresenter;
    public FindToolbarController findToolbarController;
    public SearchInputPresenter searchInputPresenter;
    public VideoTipController videoTipController;
    public HomeViewHolder homeViewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The core must exist before getActivityHelper and getWebSettings below. tabManager and
        // webSettings are read by almost every later step.
        BrowserCore.initInstance(getApplicationContext(), 0);
        BrowserCore.getInstance().initActivity(this, 0);
        tabManager = BrowserCore.getInstance().getActivityHelper();
        webSettings = BrowserCore.getInstance().getWebSettings();

        // Every view field is looked up before initToolbars and initScreenParts, which use them at
        // once.
        setContentView(R.layout.activity_browser);
        compositorViewHolder = findViewById(R.id.compositor_view_holder);
        toolbarContainer = findViewById(R.id.toolbar_container);
        toolbar = findViewById(R.id.toolbar);
        horizontalToolbar = findViewById(R.id.horizontal_toolbar);
        bottombar = findViewById(R.id.bottombar);
        dragImageButton = findViewById(R.id.drag_image_button);

        // initToolbars comes first because it creates toolbarAutoHider and toolbarController,
        // which applyOrientation uses.
        initToolbars();
        initScreenParts();
        // The new-tab page (home): every new-tab page shows this one home view.
        homeViewHolder = new HomeViewHolder(this);
        homeViewHolder.setBrowserDelegate(this);
        TabView.setView(homeViewHolder.getView());
        // The found-video tip and the video download list, opened from the toolbars' video icons.
        videoTipController = new VideoTipController(this, tabManager, toolbar.videoSnifferLayout,
                horizontalToolbar.videoSnifferView, findViewById(R.id.find_video_tip));

        // Paired with unregister in onDestroy.
        AppBus.getInstance().register(this);

        // On a recreated screen whose tabs were restored, the launching intent is not handled
        // again. This keeps its URL from opening a second time.
        if (!tabManager.restoreState(savedInstanceState)) {
            handleIntent(getIntent());
        }
        // A restore or intent that left no tab, for example an intent without a URL, still ends
        // with a new-tab page. This ensures there is a current tab.
        if (tabManager.getCurrentTab() == null) {
            tabManager.openInNewTab(NEW_TAB_URL, TabModel.TabLaunchType.FROM_EXTERNAL_APP, null, false);
        }
        // The first-run screen is offered only on a fresh start, never on recreation from a saved
        // state.
        if (savedInstanceState == null) {
            new FirstRunController(this, findViewById(R.id.browser_root), webSettings.isNightMode())
                    .showIfFirstRun(DataProvider.getInstance().getAppSettings().isFirstInstall());
        }
    }

    public final void initToolbars() {
        // The hider first: the controller binds an already current tab (a second start) at once.
        toolbarAutoHider = new ToolbarAutoHider(this, tabManager, toolbarContainer, bottombar,
                R.dimen.toolbar_height, bottombar, R.dimen.bottombar_height);
        toolbarController = new ToolbarController(this, toolbar, horizontalToolbar, bottombar, tabManager, null);
        toolbarController.setDataProvider(toolbarAutoHider);
        compositorViewHolder.init(tabManager, R.dimen.toolbar_height, R.dimen.bottombar_height);
        compositorViewHolder.setFullscreenManager(toolbarAutoHider);

        toolbar.setDelegate(this);
        horizontalToolbar.setDelegate(this);
        bottombar.setDelegate(this);
        toolbar.setNightMode(webSettings.isNightMode());
        horizontalToolbar.applyTheme(webSettings.isNightMode(), webSettings.isIncognito(), false);
        toolbarController.updateTabCount();

        // The floating button, shown only in fullscreen, acts exactly like the back key.
        dragImageButton.setOnClickListener(this::onBackPressed);

        // This runs last because it touches the compositor, the hider and the controller, all
        // created above.
        applyOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * The menus, the tab switcher, the find bar and the search input, each in its container.
     */
    public final void initScreenParts() {
        // The callbacks read findToolbarController and searchInputPresenter when called, not here.
        // Both are created further down in this method.
        popMenuPresenter = new PopMenuPresenter(this, tabManager, findViewById(R.id.pop_menu_container),
                findViewById(R.id.tools_menu_container), new PopMenuPresenter.PopMenuCallback() {
            @Override
            public void onFindPage() {
                findToolbarController.showToolbar();
            }

            @Override
            public void onNightModeChanged(boolean nightMode) {
                toolbar.setNightMode(nightMode);
                // The incognito look is kept from the settings; only the night mode comes from the
                // menu.
                horizontalToolbar.applyTheme(nightMode, webSettings.isIncognito(), false);
                popMenuPresenter.applyNightMode(nightMode);
                searchInputPresenter.setNightMode(nightMode);
            }

            @Override
            public void onExit() {
                finish();
            }
        });
        // The last argument makes this screen the switcher's WindowCloseListener.
        multiWindowPresenter = new MultiWindowPresenter(this, tabManager, findViewById(R.id.multi_window_container), this);
        findToolbarController = new FindToolbarController(this, tabManager, null);
        searchInputPresenter = new SearchInputPresenter(this, findViewById(R.id.search_input_view_id));
        searchInputPresenter.setListener(new SearchInputPresenter.InputListener() {
            @Override
            public void onHidden() {
                // Hiding the search input refreshes the toolbars the same way closing a window
                // does.
                onWindowClosed();
            }

            @Override
            public void onEngineChanged() {
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so a later getIntent returns this intent and not the launching one.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Opens the intent's URL: in a new tab when InNewTab is set or no tab exists yet, otherwise in
     * the current tab. BlockAds keeps the web page ads from showing. An intent without URL opens
     * nothing.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (TaboolaUtils.NOTIFICATION_ACTION.equals(intent.getAction())) {
            TaboolaNotification.handleClick(intent, this);
            // A notification click is handled entirely by TaboolaNotification; no URL is opened
            // here.
            return;
        }
        Uri data = intent.getData();
        String url = data != null ? data.toString() : null;
        if (TaboolaUtils.WIDGET_ITEM_ACTION.equals(intent.getAction())) {
            // A tapped home-screen widget row: its item in its placement, as the widget reports it.
            com.cyratra.android.api.TBPlacement placement = intent.getParcelableExtra("widget_placement");
            int position = intent.getIntExtra("widget_clicked_item_position", 0);
            // The position defaults to 0. If the placement is missing or the position is out of
            // range, for example position 3 of 3 items, the data URL is kept.
            if (placement != null && position >= 0 && position < placement.getItems().size()) {
                url = app.sdk.core.NotificationRendererBase.getUrl(placement.getItems().get(position));
            }
        }
        // A null or empty URL returns before BlockAds is applied, so such an intent changes
        // nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only an intent that carries BlockAds changes the setting; without it the previous value
        // stays. showEnabled is static, so the value outlives this intent.
        if (intent.hasExtra("BlockAds")) {
            AdTrigger.showEnabled = !intent.getBooleanExtra("BlockAds", false);
        }
        // The share flag counts by its presence alone, whatever its value.
        boolean inNewTab = intent.getBooleanExtra("InNewTab", false)
                || intent.hasExtra(BrowserUtils.EXTRA_SHARE_FLAG);
        BrowserTab tab = tabManager.getCurrentTab();
        if (tab == null || inNewTab) {
            // The new tab is incognito when incognito tabs are selected.
            tab = tabManager.openInNewTab(url, TabModel.TabLaunchType.FROM_EXTERNAL_APP, null,
                    tabManager.isIncognitoSelected());
        } else {
            tab.loadUrl(new LoadUrlParams(url));
        }
        // A launch asking for it refreshes the page (action 2) or opens its videos (action 3)
        // once the page has loaded.
        int snifferAction = intent.getIntExtra("action", -1);
        // The null check covers openInNewTab returning no tab. Any action other than 2 or 3,
        // including the missing-extra default of -1, adds no observer.
        if (tab != null && (snifferAction == 2 || snifferAction == 3)) {
            tab.addObserver(new VideoSnifferTask(snifferAction, this));
        }
    }

    // ---- toolbars, called by ToolbarController and the menus

    /**
     * Puts both bars back in place.
     */
    public void resetToolbarPosition() {
        toolbarAutoHider.showTopBar();
        toolbarAutoHider.showBottomBar();
    }

    /**
     * With auto-hide off the bars are put back, except the top bar of a new-tab page, which
     * stays hidden behind the home page.
     */
    public void setToolbarAutoHide(boolean enabled, boolean restoring) {
        toolbarAutoHide = enabled;
        // Enabling only records the flag. The bars are moved solely when auto-hide is turned off.
        if (!enabled) {
            if (!restoring) {
                toolbarAutoHider.showTopBar();
            }
            toolbarAutoHider.showBottomBar();
        }
    }

    /**
     * Fullscreen hides both bars and shows the floating back button; leaving it brings them back.
     */
    public void toggleFullscreenBar(boolean fullscreen) {
        // The back button's visibility is always the opposite of the bars'.
        dragImageButton.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        if (fullscreen) {
            toolbarAutoHider.hideTopBar();
            toolbarAutoHider.hideBottomBar();
        } else {
            resetToolbarPosition();
        }
    }

    /**
     * Settings the menus changed; 260 is the incognito (no-trace) switch.
     */
    public void onSettingsChanged(BusEvent event) {
        // Every other code is ignored here.
        if (event.getCode() == 260) {
            horizontalToolbar.setMenuIcon(webSettings.isIncognito());
        }
    }

    public final void applyOrientation(boolean landscape) {
        // Stored for onMenuClick and the found-video tip, which place themselves by orientation.
        this.landscape = landscape;
        // Exactly one top bar is visible at a time. The bottom bar shows only in portrait.
        toolbar.setVisibility(landscape ? View.GONE : View.VISIBLE);
        horizontalToolbar.setVisibility(landscape ? View.VISIBLE : View.GONE);
        bottombar.setVisibility(landscape ? View.GONE : View.VISIBLE);
        compositorViewHolder.setHorizontal(landscape);
        toolbarAutoHider.updateToolbarHeight(landscape);
        // A change of bar also refreshes the tab state and tab count shown on the bar now visible.
        toolbarController.updateCurrentTab();
        toolbarController.updateTabCount();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reached only when the activity handles orientation changes itself. Otherwise it is
        // recreated, and initToolbars applies the orientation.
        applyOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    // ---- WindowCloseListener (toolbars, bottom bar, home page)

    @Override
    public void onUrlBarClick(String text) {
        // Incognito is set before show so the input opens in the mode of the selected tabs.
        searchInputPresenter.setIncognito(tabManager.isIncognitoSelected());
        searchInputPresenter.show(text, 0);
    }

    @Override
    public void onMenuClick() {
        // The landscape menu button sits in the top bar, the portrait one in the bottom bar.
        popMenuPresenter.showPopMenu(landscape);
    }

    @Override
    public void onMultiTabsClick() {
        multiWindowPresenter.show(tabManager.isIncognitoSelected(), true);
    }

    @Override
    public void onWindowClosed() {
        toolbarController.updateCurrentTab();
        toolbarController.updateTabCount();
    }

    // ---- bus events the browser screen handles

    @Subscribe
    public void onBusEvent(BusEvent event) {
        // Codes not listed are ignored.
        switch (event.getCode()) {
            case 777: {
                // the page asked to be reloaded
                BrowserTab tab = tabManager.getCurrentTab();
                if (tab != null) {
                    tab.reload();
                }
                break;
            }
            case 1544:
                // "+" in the tab switcher
                tabManager.openInNewTab(NEW_TAB_URL, TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW,
                        null, tabManager.isIncognitoSelected());
                break;
            case 1542:
            case 4116:
                // a bookmark was added or a page finished: the star follows the page
                horizontalToolbar.refreshState();
                break;
            case 512:
            case 513:
            case 514:
            case 515:
                // CaptureWindow asks for a screenshot: capture the screen into the cache, then
                // answer 516 (home)
                ScreenshotCapture.captureScreenshot(this, bottombar.getHeight());
                // 516 is posted only after captureScreenshot returns.
                AppBus.getInstance().post(new BusEvent(516));
                break;
            case 770:
                // a page reported a video (JsBridge): the found-video tip
                videoTipController.onVideoChanged((String) event.getData(), landscape);
                break;
            case 771:
                // the page's video list (JsBridge, TwitterVideoLoader): the download dialog
                videoTipController.showDownloadList((List<VideoInfo>) event.getData());
                break;
            case 4114:
                // the config named an app version: offered when newer than this one
                if (DataProvider.getInstance().getVersionProvider().getVersionCode() > PkgUtils.getVersionCode(this)) {
                    new UpdateBrowserDialog(this).showDialog();
                }
                break;
            case 261:
                // the privacy space changed
                searchInputPresenter.refreshPrivacyState();
                toolbar.refreshPrivacySpace();
                horizontalToolbar.updatePrivacySpace();
                horizontalToolbar.refreshState();
                break;
            default:
                break;
        }
    }

    // ---- lifecycle forwarded to the current tab

    @Override
    public void onBackPressed() {
        // The find bar, the search input, the menus and the tab switcher close first.
        FindToolbar findToolbar = findViewById(R.id.find_toolbar);
        if (findToolbar != null && findToolbar.isShown()) {
            findToolbar.hideToolbar();
            return;
        }
        if (searchInputPresenter.isVisible()) {
            searchInputPresenter.dismiss();
            return;
        }
        if (popMenuPresenter.isPopMenuShown()) {
            popMenuPresenter.dismissPopMenu();
            return;
        }
        if (popMenuPresenter.isToolsMenuShown()) {
            popMenuPresenter.hideToolsMenu();
            return;
        }
        if (multiWindowPresenter.isShowing()) {
            multiWindowPresenter.animateBackToTab();
            return;
        }
        BrowserTab tab = tabManager.getCurrentTab();
        // A current tab that is not showing does not take the back press. It falls through to the
        // default handling.
        if (tab != null && tab.isShowing()) {
            tab.handleBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BrowserTab tab = tabManager.getCurrentTab();
        if (tab != null) {
            // Results go to whichever tab is current when they arrive.
            tab.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BrowserTab tab = tabManager.getCurrentTab();
        if (tab != null) {
            // Mirrors onPause: the current tab is shown again on every resume.
            tab.show(TabModel.TabSelectionType.FROM_USER);
        }
    }

    @Override
    public void onPause() {
        BrowserTab tab = tabManager.getCurrentTab();
        if (tab != null) {
            // The tab is hidden before super.onPause, the reverse order of onResume.
            tab.hide();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // restoreState in onCreate reads these tabs back.
        tabManager.saveState(outState);
    }

    @Override
    public void onDestroy() {
        // Teardown runs in reverse order of onCreate: bus, home view, core, then super.
        AppBus.getInstance().unregister(this);
        homeViewHolder.destroyHome();
        BrowserCore.getInstance().releaseActivity();
        super.onDestroy();
    }
}
