package app.browser.main.view.widget.multiwindow.listener;

/**
 * Buttons of the tab switcher's bottom bar.
 */
public interface MultiWindowBottomClickListener {
    void onBackClick();

    void onIncognitoClick();

    void onAddClick();

    void onDelete();

    /**
     * Carries the new mode, with true meaning list mode.
     */
    void onListModeChanged(boolean listMode);
}
