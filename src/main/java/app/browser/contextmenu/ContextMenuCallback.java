/*
 * Actions a context menu selection can trigger, each given the URLs or text it acts on.
 */
package app.browser.contextmenu;

public interface ContextMenuCallback {
    void openImage(String imageUrl, String pageUrl);
    void saveImage(String imageUrl, String pageUrl);
    void copyText(String text);
    void openInNewTab(String url);
    void openInBackground(String url);
}
