/*
 * Contract the browser screen holds for the new-tab home page: lifecycle calls, visibility and
 * mode switches, and a delegate told about window closes; implementations supply the view from
 * getView.
 */
package app.browser.ui.homepage;

import android.view.View;

import app.resource.drawable.WindowCloseListener;

/**
 * The new-tab home page as the browser screen drives it.
 */
public interface HomeControl {
    void setBrowserDelegate(WindowCloseListener delegate);

    void destroy();

    View getView();

    boolean isShowing();

    void reload();

    void pause();

    void resume();

    void hideHome();

    void refresh();

    void release();

    void hideHomePanel();

    void setIncognito(boolean incognito);

    void setHomeViewVisible(boolean visible);

    void setFullscreen(boolean fullscreen);
}
