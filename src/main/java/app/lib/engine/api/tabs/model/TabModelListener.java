package app.lib.engine.api.tabs.model;

import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import app.tab.BrowserTab;

/**
 * A TabModelSelectorObserver that does nothing, so observers override only what they need.
 */
public class TabModelListener implements TabModelSelectorObserver {

    /**
     * The bodies are empty, so a subclass that overrides one callback keeps the other two as
     * no-ops.
     */
    @Override
    public void onTabModelSelected(TabModel newModel, TabModel oldModel) {
    }

    @Override
    public void onNewTabCreated(BrowserTab tab) {
    }

    @Override
    public void onChange() {
    }
}
