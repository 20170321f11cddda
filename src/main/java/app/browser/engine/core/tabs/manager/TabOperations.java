package app.browser.engine.core.tabs.manager;

import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import app.tab.BrowserTab;

/**
 * Tab actions by position, as the tab switcher asks for them.
 */
public class TabOperations {

    public static void closeTab(TabModel model, int index) {
        // A null tab, such as an out-of-range index, closes nothing.
        BrowserTab tab = model.getTab(index);
        if (tab != null) {
            model.closeTab(tab);
        }
    }

    public static void selectTab(TabModel model, int index) {
        // The selection is marked FROM_USER, as it comes from a tap in the switcher.
        model.selectTab(index, TabModel.TabSelectionType.FROM_USER);
    }
}
