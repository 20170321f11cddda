package app.resources.strings.module.tabs;

import android.app.Activity;

import app.tab.manager.TabManager;

/**
 * The TabManager that BrowserCore.initActivity gives the browser activity.
 */
public class DefaultActivityHelper extends TabManager {

    public DefaultActivityHelper(Activity activity, int mode) {
        // Passes activity and mode through to TabManager unchanged.
        super(activity, mode);
    }
}
