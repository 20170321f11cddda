package app.browser.core.mini.ui.guide;

/**
 * Told when a guide screen goes away.
 */
public interface OnDismissListener {
    /**
     * Takes no arguments, so a listener cannot tell which guide ended.
     */
    void onDismiss();
}
