/*
 * Implements every TabEventListener callback as an empty method, so a listener can extend it and
 * override only the events it handles.
 */
package app.tab;

public class TabObserverAdapter implements TabEventListener {
    @Override
    public void onTabCreated(BrowserTab tab) {
    }

    @Override
    public void onTabProgressChanged(BrowserTab tab, int progress) {
    }

    @Override
    public void onTabTitleChanged(BrowserTab tab, String title) {
    }

    @Override
    public void onTabLoadingChanged(BrowserTab tab, boolean loading) {
    }

    @Override
    public void onTabClosed(BrowserTab tab) {
    }

    @Override
    public void onTabSecurityChanged(BrowserTab tab, int level) {
    }

    @Override
    public void onTabFullscreenChanged(BrowserTab tab, boolean fullscreen) {
    }

    @Override
    public void onTabPageStarted(BrowserTab tab) {
    }

    @Override
    public void onTabPageFinished(BrowserTab tab) {
    }

    @Override
    public void onTabFaviconReceived(BrowserTab tab) {
    }

    /**
     * BrowserTab sends this from hide and sends onTabClosed from destroy, so a subclass that
     * tracks removal needs onTabClosed.
     */
    @Override
    public void onTabDestroyed(BrowserTab tab) {
    }

    @Override
    public void onTabResumed(BrowserTab tab) {
    }
}
