/*
 * Callback that BrowserPrefs.setNightMode calls with the new night-mode flag.
 */
package app.web.settings;

public interface TabClientListener {
    void onNightModeChanged(boolean mode);
}
