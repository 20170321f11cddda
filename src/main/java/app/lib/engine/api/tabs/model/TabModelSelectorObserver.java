package app.lib.engine.api.tabs.model;

import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import app.tab.BrowserTab;

/**
 * Observes the TabManager: which model (normal or incognito) is selected, new tabs, and any change
 * of the tabs it holds.
 */
public interface TabModelSelectorObserver {

    void onTabModelSelected(TabModel newModel, TabModel oldModel);

    void onNewTabCreated(BrowserTab tab);

    /**
     * This carries no detail, so listeners reread the tab state themselves.
     */
    void onChange();
}
