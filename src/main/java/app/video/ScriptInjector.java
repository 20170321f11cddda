/*
 * Injects a video-sniffing script into a BrowserView unless the page URL contains "youtube". The
 * script is loaded once, from get_video.dat or else a raw resource, and cached statically. Only
 * after it has run is getVideoInfo called on the page.
 */
package app.video;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.braranor.commontools.utils.SdCardUtils;
import com.braranor.commontools.utils.VideoJSUtils;

import app.resources.strings.StringIds;
import app.webview.api.BrowserView;

public class ScriptInjector {
    public static String script;

    public static void inject(final Context context, final BrowserView browserView) {
        final String url = browserView.getUrl();
        // A null URL does not count as a match, so such pages still get the script.
        boolean skipSniffVideo = url != null && url.contains("youtube");
        if (!skipSniffVideo) {
            if (TextUtils.isEmpty(script)) {
                script = VideoJSUtils.parseFromFile(SdCardUtils.getVideoSniffingPath(context) +
                        "get_video.dat");
                if (TextUtils.isEmpty(script)) {
                    script = VideoJSUtils.parseFromRaw(context, StringIds.get_video);
                }
            }

            browserView.executeJavascriptWithCallback(script, true, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // Running this from the callback ensures the injected script has been
                    // evaluated before getVideoInfo is called.
                    browserView.executeJavascript("getVideoInfo(document.URL)", true);
                }
            });
        }
    }
}
