/*
 * Subclass of TabObserverAdapter whose title, loading and progress callbacks defer to the
 * adapter's own handling. ToolbarController forwards those events to an instance of it when one is
 * supplied.
 */
package app.ui.toolbar;

import app.tab.BrowserTab;
import app.tab.TabObserverAdapter;

public class ToolbarTabObserver extends TabObserverAdapter {
    @Override
    public void onTabTitleChanged(BrowserTab tab, String title) {
        super.onTabTitleChanged(tab, title);
    }

    @Override
    public void onTabLoadingChanged(BrowserTab tab, boolean isNewTabPage) {
        super.onTabLoadingChanged(tab, isNewTabPage);
    }

    @Override
    public void onTabProgressChanged(BrowserTab tab, int progress) {
        super.onTabProgressChanged(tab, progress);
    }

    @Override
    public void onTabResumed(BrowserTab tab) {
        throw null;
    }
}
