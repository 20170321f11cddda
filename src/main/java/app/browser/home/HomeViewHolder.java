/*
 * Wraps one home page view and forwards each lifecycle, visibility and mode call to it unchanged,
 * so callers work through this holder instead of the home control itself.
 */
package app.browser.home;

import android.content.Context;
import android.view.View;

import com.braranor.browser.homeview.HomeView;

import app.browser.ui.homepage.HomeControl;
import app.resource.drawable.WindowCloseListener;

public class HomeViewHolder {
    public HomeControl homeView;

    public HomeViewHolder(Context context) {
        // The constructor fills the field with a HomeView built on the given context, and every
        // method below dereferences it without a null check.
        homeView = new HomeView(context);
    }

    public void setBrowserDelegate(final WindowCloseListener delegate) {
        homeView.setBrowserDelegate(delegate);
    }

    public void destroyHome() {
        homeView.destroy();
    }

    public View getView() {
        return homeView.getView();
    }

    public boolean isShowing() {
        return homeView.isShowing();
    }

    public void reload() {
        homeView.reload();
    }

    public void pause() {
        homeView.pause();
    }

    public void resume() {
        homeView.resume();
    }

    public void hideHome() {
        homeView.hideHome();
    }

    public void refresh() {
        homeView.refresh();
    }

    public void release() {
        homeView.release();
    }

    public void hideHomePanel() {
        homeView.hideHomePanel();
    }

    public void setIncognito(boolean setting) {
        homeView.setIncognito(setting);
    }

    /**
     * Maps onto setHomeViewVisible rather than onto a method with the same name.
     */
    public void setVisible(boolean visible) {
        homeView.setHomeViewVisible(visible);
    }

    public void setFullscreen(boolean show) {
        homeView.setFullscreen(show);
    }
}
