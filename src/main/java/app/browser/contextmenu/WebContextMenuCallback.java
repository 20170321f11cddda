/*
 * Carries out context menu actions against a single web view: opening an image loads it in that
 * same view, and saving an image starts a JPEG download.
 */
package app.browser.contextmenu;

import android.app.Activity;

import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;
import com.braranor.sumebrowser.core.impl.view.KWebView;

import app.download.DownloadLauncher;
import app.resources.strings.BrowserCore;

public class WebContextMenuCallback implements ContextMenuCallback {
    public Activity activity;
    public KWebView webView;
    public WebContextMenuCallback(Activity activity, KWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void openImage(String imageUrl, String pageUrl) {
        webView.loadUrl(new LoadUrlParams(imageUrl));
    }

    @Override
    public void saveImage(String imageUrl, String pageUrl) {
        // The cookie is looked up for the image URL, and the user agent comes from the web view,
        // staying null when no web view is set.
        String cookie = BrowserCore.getInstance().getContentManager()
                .getCookie(imageUrl);
        String userAgent = null;
        if (webView != null) {
            userAgent = webView.getUserAgentString();
        }
        DownloadLauncher.startDownload(activity, imageUrl, userAgent,
                "", "image/jpeg", 0L, cookie, pageUrl);
    }

    @Override
    public void copyText(String text) {

    }

    @Override
    public void openInNewTab(String url) {

    }

    @Override
    public void openInBackground(String url) {

    }
}
