package app.lib.engine.api.tabs.model;

import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import app.tab.BrowserTab;

/**
 * Observes one TabModel: selection, additions and closes of its tabs.
 */
public interface TabModelObserver {

    /**
     * @param lastId the id of the tab selected before, or -1
     */
    void didSelectTab(BrowserTab tab, TabModel.TabSelectionType type, int lastId);

    /**
     * This comes with the launch type. Selection is reported on its own, through didSelectTab.
     */
    void onTabAdded(BrowserTab tab, TabModel.TabLaunchType type);

    void onTabClosed(BrowserTab tab);
}
