package app.browser.popmenu;

import android.text.TextUtils;

/**
 * File names of pages saved for offline reading.
 */
public final class OfflineNames {

    private OfflineNames() {
    }

    /**
     * The page title with characters that file systems reject replaced by '_', plus the web
     * archive extension. For example "News: today?" gives "News_ today_.mht".
     */
    public static String toFileName(String title) {
        // Trimming first means a title of only spaces becomes empty and falls back to "page".
        String name = TextUtils.isEmpty(title) ? "page" : title.trim();
        // Replaces backslash, slash, colon, star, question mark, quote, angle brackets, bar and
        // control characters.
        name = name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
        if (name.isEmpty()) {
            name = "page";
        }
        return name + ".mht";
    }
}
