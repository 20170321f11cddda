package com.braranor.browser.mini;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.braranor.browser.mini.ui.bottombar.Bottombar;
import com.braranor.browser.mini.ui.compositor.CompositorViewHolder;
import com.braranor.browser.mini.ui.fullscreen.DragImageButton;
import com.braranor.browser.mini.ui.toolbar.HorizontalToolbar;
import com.braranor.browser.mini.ui.toolbar.Toolbar;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.sumebrowser.core.impl.settings.IWebSettings;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.squareup.otto.Subscribe;

import app.browser.toolbar.ToolbarAutoHider;
import app.browser.trigger.AdTrigger;
import app.resource.drawable.WindowCloseListener;
import app.resources.strings.BrowserCore;
import app.tab.BrowserTab;
import app.tab.manager.TabManager;
import app.ui.toolbar.ToolbarController;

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrowserCore.initInstance(getApplicationContext(), 0);
        BrowserCore.getInstance().initActivity(this, 0);
        tabManager = BrowserCore.getInstance().getActivityHelper();
        webSettings = BrowserCore.getInstance().getWebSettings();

        setContentView(R.layout.activity_browser);
        compositorViewHolder = findViewById(R.id.compositor_view_holder);
        toolbarContainer = findViewById(R.id.toolbar_container);
        toolbar = findViewById(R.id.toolbar);
        horizontalToolbar = findViewById(R.id.horizontal_toolbar);
        bottombar = findViewById(R.id.bottombar);
        dragImageButton = findViewById(R.id.drag_image_button);

        initToolbars();
        // Joins of the other screen parts go here: HomeViewHolder(this) + setBrowserDelegate(this)
        // and TabView.setView(home.getView()) (home); PopMenuPresenter, MultiWindowPresenter,
        // FindToolbarController, SearchInputPresenter (screens); VideoSnifferTask and
        // VideoTipController (download).

        AppBus.getInstance().register(this);

        if (!tabManager.restoreState(savedInstanceState)) {
            handleIntent(getIntent());
        }
        if (tabManager.getCurrentTab() == null) {
            tabManager.openInNewTab(NEW_TAB_URL, TabModel.TabLaunchType.FROM_EXTERNAL_APP, null, false);
        }
    }

    public final void initToolbars() {
        toolbarController = new ToolbarController(this, toolbar, horizontalToolbar, bottombar, tabManager, null);
        toolbarAutoHider = new ToolbarAutoHider(this, tabManager, toolbarContainer, bottombar,
                R.dimen.toolbar_height, bottombar, R.dimen.bottombar_height);
        toolbarController.setDataProvider(toolbarAutoHider);
        compositorViewHolder.init(tabManager, R.dimen.toolbar_height, R.dimen.bottombar_height);
        compositorViewHolder.setFullscreenManager(toolbarAutoHider);

        toolbar.setDelegate(this);
        horizontalToolbar.setDelegate(this);
        bottombar.setDelegate(this);
        toolbar.setNightMode(webSettings.isNightMode());
        horizontalToolbar.applyTheme(webSettings.isNightMode(), webSettings.isIncognito(), false);
        toolbarController.updateTabCount();

        dragImageButton.setOnClickListener(this::onBackPressed);

        applyOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
        Uri data = intent.getData();
        String url = data != null ? data.toString() : null;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (intent.hasExtra("BlockAds")) {
            AdTrigger.showEnabled = !intent.getBooleanExtra("BlockAds", false);
        }
        boolean inNewTab = intent.getBooleanExtra("InNewTab", false)
                || intent.hasExtra(BrowserUtils.EXTRA_SHARE_FLAG);
        BrowserTab tab = tabManager.getCurrentTab();
        if (tab == null || inNewTab) {
            tabManager.openInNewTab(url, TabModel.TabLaunchType.FROM_EXTERNAL_APP, null,
                    tabManager.isIncognitoSelected());
        } else {
            tab.loadUrl(new LoadUrlParams(url));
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
        if (event.getCode() == 260) {
            horizontalToolbar.setMenuIcon(webSettings.isIncognito());
        }
    }

    public final void applyOrientation(boolean landscape) {
        this.landscape = landscape;
        toolbar.setVisibility(landscape ? View.GONE : View.VISIBLE);
        horizontalToolbar.setVisibility(landscape ? View.VISIBLE : View.GONE);
        bottombar.setVisibility(landscape ? View.GONE : View.VISIBLE);
        compositorViewHolder.setHorizontal(landscape);
        toolbarAutoHider.updateToolbarHeight(landscape);
        toolbarController.updateCurrentTab();
        toolbarController.updateTabCount();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    // ---- WindowCloseListener (toolbars, bottom bar, home page)

    @Override
    public void onUrlBarClick(String text) {
        // screens: searchInputPresenter.show(text, 0)
    }

    @Override
    public void onMenuClick() {
        // screens: popMenuPresenter.showPopMenu(...)
    }

    @Override
    public void onMultiTabsClick() {
        // screens: multiWindowPresenter.show(incognito, canOperate)
    }

    @Override
    public void onWindowClosed() {
        toolbarController.updateCurrentTab();
        toolbarController.updateTabCount();
    }

    // ---- bus events the browser screen handles

    @Subscribe
    public void onBusEvent(BusEvent event) {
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
            case 261:
                // the privacy space changed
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
        // screens: close the find bar, the search input, the menus or the tab switcher first
        BrowserTab tab = tabManager.getCurrentTab();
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
            tab.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BrowserTab tab = tabManager.getCurrentTab();
        if (tab != null) {
            tab.show(TabModel.TabSelectionType.FROM_USER);
        }
    }

    @Override
    public void onPause() {
        BrowserTab tab = tabManager.getCurrentTab();
        if (tab != null) {
            tab.hide();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        tabManager.saveState(outState);
    }

    @Override
    public void onDestroy() {
        AppBus.getInstance().unregister(this);
        BrowserCore.getInstance().releaseActivity();
        super.onDestroy();
    }
}
