/*
 * Gives callers the current browser tab, which may be null.
 */
package app.ui.toolbar;

import app.tab.BrowserTab;

public interface TabProvider {
    BrowserTab getTab();
}
