/*
 * Provides a tab with a fixed url whose title, view, dark-mode flag and two thumbnails are static,
 * so every TabView instance shares them. Only url and the large-or-normal choice belong to each
 * instance. captureSnapshot returns the cached bitmap for the instance's size. If that bitmap is
 * missing or recycled, it captures the shared view at half scale and does not store the result.
 * recycleThumbnails frees both bitmaps and drops the view.
 */
package app.tab2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.browser.core.impl.web.utils.ImageUtils;

public class TabView extends NoOpBrowserTab {
    public static Bitmap largeThumbnail;
    public static Bitmap normalThumbnail;
    public static View view;
    public static String title;
    public static boolean darkMode;
    public String url;
    public boolean useLargeThumbnail;

    /**
     * The context is not kept; every instance starts on the same fixed url.
     */
    public TabView(Context context, boolean useLargeThumbnail) {
        this.useLargeThumbnail = useLargeThumbnail;
        this.url = "ume://newtab/";
    }

    public static void setView(View view) {
        TabView.view = view;
    }

    public static void setTitle(String title) {
        TabView.title = title;
    }

    public static Bitmap createThumbnail() {
        return ImageUtils.captureView(view, null, 0.5f, darkMode);
    }

    public static void recycleThumbnails() {
        // Checking isRecycled first keeps a second call from recycling the same bitmap twice, and
        // nulling the field lets captureSnapshot know to capture afresh.
        if (largeThumbnail != null && !largeThumbnail.isRecycled()) {
            largeThumbnail.recycle();
            largeThumbnail = null;
        }
        if (normalThumbnail != null && !normalThumbnail.isRecycled()) {
            normalThumbnail.recycle();
            normalThumbnail = null;
        }
        view = null;
    }

    @Override
    public int getType() {
        // Returns 1 in place of the base class's 0, which marks this tab type.
        return 1;
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public View getView() {
        return view;
    }

    public static void setDarkMode(boolean darkMode) {
        TabView.darkMode = darkMode;
    }

    @Override
    public Bitmap captureSnapshot(Bitmap.Config bestQuality, int maxWidth, int maxHeight) {
        // The config and size arguments are ignored; the instance's flag alone picks which cached
        // bitmap to use.
        if (useLargeThumbnail) {
            if (largeThumbnail == null || largeThumbnail.isRecycled()) {
                return createThumbnail();
            }
            return largeThumbnail;
        } else {
            if (normalThumbnail == null || normalThumbnail.isRecycled()) {
                return createThumbnail();
            }
            return normalThumbnail;
        }
    }
}
