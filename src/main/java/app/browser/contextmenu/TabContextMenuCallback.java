/*
 * Carries out context menu actions inside a browser tab. Opening an image replaces the current
 * page, opening a link launches a new tab through the tab's group with the current tab as parent,
 * text goes to the clipboard with a confirmation toast, and saving an image starts a JPEG download
 * carrying the image URL's cookie.
 */
package app.browser.contextmenu;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import app.download.DownloadLauncher;
import app.resources.strings.BrowserCore;
import app.resource.drawable.StringIds;
import app.tab.BrowserTab;
import app.tab.manager.TabManager;
import app.webview.api.BrowserView;

public class TabContextMenuCallback implements ContextMenuCallback {
    public final ClipboardManager clipboard;

    public final Activity activity;
    public final BrowserTab browserTabs;
    public final TabManager tabLauncher;

    public TabContextMenuCallback(BrowserTab browserTabs, BrowserView browserView,
                                  Activity activity) {
        this.browserTabs = browserTabs;
        this.activity = activity;
        // browserTabs must be non-null here because the tab group is read from it at once.
        this.tabLauncher = browserTabs.getTabGroup();
        this.clipboard = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void openImage(String imageUrl, String pageUrl) {
        browserTabs.navigateTo(imageUrl);
    }

    @Override
    public void openInNewTab(String url) {
        // Foreground and background opening differ only in the long-press launch type passed.
        tabLauncher.launchUrl(url, TabModel.TabLaunchType.FROM_LONGPRESS_FOREGROUND,
                browserTabs, false);
    }

    @Override
    public void openInBackground(String url) {
        tabLauncher.launchUrl(url, TabModel.TabLaunchType.FROM_LONGPRESS_BACKGROUND,
                browserTabs, false);
    }

    @Override
    public void copyText(String text) {
        // The text serves as both clip label and clip content.
        ClipData clipData = ClipData.newPlainText(text, text);
        copyToClipboard(clipData);
    }

    @Override
    public void saveImage(String imageUrl, String pageUrl) {
        // The cookie for the image's own URL goes with the download.
        String cookie = BrowserCore.getInstance().getContentManager()
                .getCookie(imageUrl);
        String userAgent = null;
        if (browserTabs != null) {
            userAgent = browserTabs.getRealUrl();
        }
        DownloadLauncher.startDownload(activity, imageUrl, userAgent,
                "", "image/jpeg", 0L, cookie, pageUrl);
    }

    public final void copyToClipboard(ClipData clipData) {
        // Any exception from the clipboard or toast is swallowed, so a failed copy shows no
        // message.
        try {
            clipboard.setPrimaryClip(clipData);
            String copyResult = activity.getString(
                    StringIds.copy_to_clipboard_success_message);
            Toast.makeText(activity.getApplicationContext(), copyResult, Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
        }
    }
}
