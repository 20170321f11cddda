package app.lib.engine.api.tabs.model;

import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import app.tab.BrowserTab;

/**
 * A TabModelObserver that does nothing, so observers override only what they need.
 */
public class TabModelObserverAdapter implements TabModelObserver {

    /**
     * All callbacks are empty. A method added to TabModelObserver needs a no-op here too, or every
     * subclass must implement it.
     */
    @Override
    public void didSelectTab(BrowserTab tab, TabModel.TabSelectionType type, int lastId) {
    }

    @Override
    public void onTabAdded(BrowserTab tab, TabModel.TabLaunchType type) {
    }

    @Override
    public void onTabClosed(BrowserTab tab) {
    }
}
