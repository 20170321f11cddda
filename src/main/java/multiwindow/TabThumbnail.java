/*
 * Holds one tab's URL, title, screenshot, icon and pinned flag. The constructor stores each
 * argument as given, and the getters return fields that stay public and writable.
 */
package multiwindow;

import android.graphics.Bitmap;

public class TabThumbnail {
    public String url;
    public Bitmap screenshot;
    public Bitmap icon;
    public String title;
    public boolean pinned;

    public TabThumbnail(String url, Bitmap screenshot, Bitmap icon, String title, boolean pinned) {
        this.url        = url;
        this.screenshot = screenshot;
        this.icon       = icon;
        this.title      = title;
        this.pinned     = pinned;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public Bitmap getScreenshot() {
        return screenshot;
    }

    public boolean isPinned() { return pinned; }
}
