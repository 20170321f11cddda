/*
 * Classifies a URL by its parsed scheme against a fixed list; empty or schemeless input also
 * counts as browser-loadable.
 */
package app.browser.url;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Tells the URLs the browser loads itself from those another app has to handle.
 */
public class UrlChecker {

    public static boolean isSpecialUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        // A relative string such as "news/today" has no scheme and is kept in the browser.
        if (scheme == null) {
            return true;
        }
        // Matching ignores case, so "HTTPS:" passes; a scheme like "mailto" or "intent" reaches
        // default and returns false.
        switch (scheme.toLowerCase()) {
            case "http":
            case "https":
            case "file":
            case "about":
            case "data":
            case "javascript":
            case "blob":
            case "ume":
                return true;
            default:
                return false;
        }
    }
}
