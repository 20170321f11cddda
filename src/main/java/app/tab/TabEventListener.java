/*
 * Callback contract through which a tab reports its lifecycle and page state to one listener,
 * passing the BrowserTab concerned with each call: creation, progress, title, loading, security
 * level, page start and finish, favicon, fullscreen, resume, close and destroy.
 */
package app.tab;

public interface TabEventListener {
    void onTabCreated(BrowserTab tab);

    void onTabProgressChanged(BrowserTab tab, int isPrivate);

    void onTabTitleChanged(BrowserTab tab, String title);

    void onTabLoadingChanged(BrowserTab tab, boolean isLoading);

    void onTabClosed(BrowserTab tab);

    void onTabFullscreenChanged(BrowserTab tab, boolean isSaved);

    void onTabSecurityChanged(BrowserTab tab, int level);

    void onTabPageStarted(BrowserTab tab);

    void onTabPageFinished(BrowserTab tab);

    void onTabFaviconReceived(BrowserTab tab);

    void onTabDestroyed(BrowserTab tab);

    void onTabResumed(BrowserTab tab);
}
