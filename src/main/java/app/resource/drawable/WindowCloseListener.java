package app.resource.drawable;

/**
 * What the browser screen does for the toolbars, the tab switcher and the home page.
 */
public interface WindowCloseListener {
    void onUrlBarClick(String text);

    void onMenuClick();

    void onMultiTabsClick();

    void onWindowClosed();
}
