/*
 * Keeps the top toolbar, the horizontal toolbar and the bottom bar in step with whichever tab the
 * TabManager reports as current. The constructor hands this controller to each bar, then
 * setupObservers builds three listeners. One is a selector observer for model switches, one is a
 * model observer for tab selection, addition and closing, and one is a tab observer attached only
 * to currentTab. updateCurrentTab is the hub: it moves the tab observer from the previous tab to
 * the new one and pushes the tab to all three bars and the optional ToolbarTabObserver.
 */
package app.ui.toolbar;

import android.view.View;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.settings.IAppSettings;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ui.bottombar.Bottombar;
import com.braranor.browser.mini.ui.toolbar.HorizontalToolbar;
import com.braranor.browser.mini.ui.toolbar.Toolbar;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import app.browser.toolbar.ToolbarAutoHider;
import app.tab.BrowserTab;
import app.tab.TabEventListener;
import app.tab.TabObserverAdapter;

import app.tab.manager.TabManager;
import app.lib.engine.api.tabs.model.TabModelListener;
import app.lib.engine.api.tabs.model.TabModelObserver;
import app.lib.engine.api.tabs.model.TabModelObserverAdapter;
import app.lib.engine.api.tabs.model.TabModelSelectorObserver;

/**
 * Controls the interaction between {@link Toolbar} and the available {@link BrowserTab}s
 */
public class ToolbarController implements TabProvider {

    public final BrowserActivity activity;
    public final Toolbar toolbar;
    public final HorizontalToolbar horizontalToolbar;
    public final Bottombar bottombar;

    public final TabManager tabModelSelector;

    /**
     * Set only by updateCurrentTab, and can be null when the selector has no current tab. The tab
     * observer is attached to this tab.
     */
    public BrowserTab currentTab;
    /**
     * Stays null until setDataProvider is called, so every use checks for null first.
     */
    public ToolbarAutoHider dataProvider;
    public IAppSettings appSettings;

    /**
     * May be null; each forwarding call checks it.
     */
    public ToolbarTabObserver toolbarListener;

    public TabModelSelectorObserver selectorObserver;
    public TabModelObserver modelObserver;
    public TabEventListener tabObserver;

    public ToolbarController(BrowserActivity activity, Toolbar toolbar, HorizontalToolbar horizontalToolbar, Bottombar bottombar, TabManager tabModelSelector, ToolbarTabObserver toolbarListener) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.horizontalToolbar = horizontalToolbar;
        this.bottombar = bottombar;
        this.tabModelSelector = tabModelSelector;
        this.toolbarListener = toolbarListener;

        // Fetch and cache AppSettings
        appSettings = DataProvider.getInstance().getAppSettings();

        // Each bar receives this controller before any observer fires, so the bars already hold it
        // when the first tab update arrives.
        this.toolbar.setToolbarDataProvider(this);
        this.horizontalToolbar.setToolbarDataProvider(this);
        this.bottombar.setToolbarDataProvider(this);

        toolbar.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Re-syncs the bars with the selector's current tab each time the toolbar view
                // enters a window.
                updateCurrentTab();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detaching removes the selector and model observers. The tab observer stays on
                // currentTab until removeTabObserver is called.
                tabModelSelector.removeObserver(selectorObserver);
                for (TabModel model : tabModelSelector.getModels()) {
                    model.removeObserver(modelObserver);
                }
            }
        });

        // This runs last because it registers observers and calls updateCurrentTab, which reads
        // appSettings and every bar field assigned above.
        setupObservers();
    }

    public void removeTabObserver() {
        // Detaches only the tab observer and leaves currentTab unchanged.
        if (currentTab != null)
            currentTab.removeObserver(tabObserver);
    }

    public final void updateToolbarVisibility(BrowserTab tab) {
        if (tab == null)
            return;

        // Auto-hide is turned on only when the tab has back history and the setting is enabled.
        // For example, a freshly opened tab with no history gets auto-hide off even with the
        // setting on. The position is reset just before auto-hide is enabled.
        if (tab.canGoBack() && appSettings.isAutoHideToolbar()) {
            activity.resetToolbarPosition();
            activity.setToolbarAutoHide(true, tab.isRestoring());
        } else {
            activity.setToolbarAutoHide(false, tab.isRestoring());
        }
    }

    public final void resetToolbars() {
        // Called after loading or security changes to refresh the load and navigation state on all
        // three bars.
        toolbar.onPageStart();
        horizontalToolbar.onLoadFinished();
        bottombar.refreshNavigationState();
    }

    public final void clearToolbars() {
        // Called on title changes, for tabs that are not restoring.
        toolbar.onLoadStarted();
        horizontalToolbar.onLoadStarted();
        bottombar.onNavigationChanged();
    }

    public final void setupObservers() {
        selectorObserver = new TabModelListener() {
            @Override
            public void onTabModelSelected(TabModel newModel, TabModel oldModel) {
                // A model switch can change both the current tab and the number of tabs, so both
                // are refreshed.
                updateCurrentTab();
                updateTabCount();
            }

            @Override
            public void onChange() {

            }
        };

        modelObserver = new TabModelObserverAdapter() {
            @Override
            public void didSelectTab(BrowserTab tab, TabModel.TabSelectionType type, final int lastId) {
                updateCurrentTab();
            }

            @Override
            public void onTabAdded(BrowserTab tab, TabModel.TabLaunchType type) {
                updateTabCount();
            }

            @Override
            public void onTabClosed(BrowserTab tab) {
                // The count is refreshed first, then the current tab, because the closed tab may
                // have been the current one.
                updateTabCount();
                updateCurrentTab();
            }
        };

        tabObserver = new TabObserverAdapter() {
            @Override
            public void onTabCreated(BrowserTab tab) {
                // Shows the display title of the tab as soon as it is created.
                setTitle(tab.getDisplayTitle());
            }

            @Override
            public void onTabResumed(BrowserTab tab) {
                toolbar.onTabUpdated(tab);
                horizontalToolbar.bindTab(tab);
                bottombar.onTabSelected(tab);

                if (toolbarListener != null)
                    toolbarListener.onTabResumed(tab);

                updateToolbarVisibility(tab);
            }

            @Override
            public void onTabTitleChanged(BrowserTab tab, String title) {
                // Restoring tabs skip the whole title handling, so there is no toolbar clearing,
                // no peek and no listener call.
                if (tab.isRestoring())
                    return;

                clearToolbars();
                if (dataProvider != null)
                    dataProvider.snapTopBarPeek();

                if (toolbarListener != null)
                    toolbarListener.onTabTitleChanged(tab, title);
            }

            @Override
            public void onTabLoadingChanged(BrowserTab tab, boolean isNewTabPage) {
                resetToolbars();
                if (toolbarListener != null)
                    toolbarListener.onTabLoadingChanged(tab, isNewTabPage);

                updateToolbarVisibility(tab);

                if (dataProvider != null) {
                    dataProvider.snapTopBarHidden();
                    // After the top bar snaps hidden, both bars are also hidden only for a new-tab
                    // page that is not restoring, and only while auto-hide is enabled.
                    if (appSettings.isAutoHideToolbar() && !tab.isRestoring()
                            && isNewTabPage) {
                        dataProvider.hideTopBar();
                        dataProvider.hideBottomBar();
                    }
                }
            }

            @Override
            public void onTabSecurityChanged(BrowserTab tab, int securityLevel) {
                resetToolbars();
                if (toolbarListener != null)
                    toolbarListener.onTabSecurityChanged(tab, securityLevel);
            }

            @Override
            public void onTabPageStarted(BrowserTab tab) {
                toolbar.updateSecurityIcon(tab);
                horizontalToolbar.updateSecurityIcon(tab);
            }

            @Override
            public void onTabPageFinished(BrowserTab tab) {
                toolbar.updateSecurityIcon(tab);
                horizontalToolbar.updateSecurityIcon(tab);
            }

            @Override
            public void onTabProgressChanged(BrowserTab tab, int progress) {
                // Progress is not drawn while restoring, but the listener still receives it.
                if (!tab.isRestoring())
                    setProgress(progress);

                if (toolbarListener != null)
                    toolbarListener.onTabProgressChanged(tab, progress);
            }
        };

        tabModelSelector.addObserver(selectorObserver);
        for (TabModel model : tabModelSelector.getModels()) {
            model.addObserver(modelObserver);
        }
        // Attaches the tab observer to the initial current tab and fills the bars without waiting
        // for a selection event.
        updateCurrentTab();
    }

    public final void updateCurrentTab() {
        BrowserTab previousTab = this.currentTab;
        boolean wasIncognito = previousTab != null && previousTab.isIncognito();

        BrowserTab currentTab = tabModelSelector.getCurrentTab();
        // With no current tab, the selector's incognito flag stands in for the tab's.
        boolean isIncognito = currentTab != null ? currentTab.isIncognito() : tabModelSelector.isIncognitoSelected();

        this.currentTab = currentTab;
        // Leaves the URL text unchanged when the new current tab is null.
        updateTitles();

        // Both sides require a different tab object, so the observer moves only on a real switch,
        // for example from tab A to tab B. Reselecting A neither removes nor adds it, which avoids
        // a duplicate registration.
        if ((previousTab != currentTab || wasIncognito != isIncognito) && previousTab != currentTab) {
            if (previousTab != null)
                previousTab.removeObserver(tabObserver);
            if (currentTab != null)
                currentTab.addObserver(tabObserver);
        }

        // The bars and listener receive the tab even when it is null. updateToolbarVisibility then
        // returns early.
        toolbar.onTabSwitched(this.currentTab);
        horizontalToolbar.bindTab(this.currentTab);
        bottombar.onTabUpdated(this.currentTab);
        if (toolbarListener != null)
            toolbarListener.onTabResumed(this.currentTab);
        updateToolbarVisibility(currentTab);
    }

    public final void updateTitles() {
        if (currentTab == null)
            return;

        toolbar.setUrlText(currentTab.getDisplayTitle());
        horizontalToolbar.setUrlText(currentTab.getDisplayTitle());
    }

    public final void updateTabCount() {
        // Counts only the tabs of the currently selected model, not those of every model.
        int tabCount = tabModelSelector.getCurrentModel().getCount();
        bottombar.setTabCount(tabCount);
        horizontalToolbar.setTabCount(tabCount);
    }

    public final void setTitle(String title) {
        // Only the two top bars show the title; the bottom bar does not.
        toolbar.setUrlText(title);
        horizontalToolbar.setUrlText(title);
    }

    public final void setProgress(int progress) {
        // Progress goes to the two top bars only.
        toolbar.setProgress(progress);
        horizontalToolbar.setProgress(progress);
    }

    public void setDataProvider(ToolbarAutoHider dataProvider) {
        // Enables the snap and hide calls in the loading and title handlers. Passing null disables
        // them again.
        this.dataProvider = dataProvider;
    }

    @Override
    public BrowserTab getTab() {
        // Returns whatever updateCurrentTab last stored, which can be null.
        return currentTab;
    }
}
