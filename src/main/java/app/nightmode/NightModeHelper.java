/*
 * Turns a page's night styling on or off by running script in a BrowserView, keeping both scripts
 * in static fields after the first use. apply does nothing for pages with a video stream. When
 * night mode is on, it loads the styling script through readCss once and reuses it; otherwise it
 * runs a script that removes the element with id zte_night_mode_style.
 */
package app.nightmode;

import android.content.Context;
import android.text.TextUtils;

import com.braranor.commontools.utils.AssetsUtils;
import com.braranor.commontools.utils.OkFileUtils;

import app.resources.strings.StringIds;
import app.webview.api.BrowserView;

public class NightModeHelper {
    public static String cachedCss;
    public static String disableCss;

    public static void apply(Context context, BrowserView browserView, boolean nightMode, boolean hasVideoStream) {
        if (hasVideoStream) {
            return;
        }
        if (nightMode) {
            // An empty value means the script is not loaded yet or the last load failed, so a
            // failed load is tried again on the next call.
            if (TextUtils.isEmpty(cachedCss)) {
                cachedCss = readCss(context);
            }
            browserView.executeJavascript(cachedCss, true);
        } else {
            if (TextUtils.isEmpty(disableCss)) {
                disableCss = "javascript:" +
                        "(function(){" +
                        "var css=document.getElementById('zte_night_mode_style');" +
                        "if(css){css.parentNode.removeChild(css);}" +
                        "}());";
            }
            browserView.executeJavascript(disableCss, true);
        }
    }

    public static String readCss(Context context) {
        // The downloaded copy lives under the app-private "update" directory, at
        // nightmode/nightmode.dat.
        String cssFilePath = context.getDir("update", Context.MODE_PRIVATE) + "/nightmode/nightmode.dat";
        String css = OkFileUtils.readFile(cssFilePath);
        // A missing or empty downloaded file falls back to the copy bundled as a raw resource.
        if (TextUtils.isEmpty(css)) {
            css = AssetsUtils.getStringFromRawFile(context, StringIds.ume_night_mode);
        }
        return css;
    }
}
