/*
 * Injects a translation script into a BrowserView. On first use it loads the script from
 * chaptertranslate.dat under the translate path, falls back to a bundled raw resource, and keeps
 * it in a static field. The script's result is received but ignored.
 */
package app.translate;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.braranor.commontools.utils.AssetsUtils;
import com.braranor.commontools.utils.OkFileUtils;
import com.braranor.commontools.utils.SdCardUtils;

import app.resources.strings.StringIds;
import app.webview.api.BrowserView;

public class TranslateHelper {
    public static String script;

    public static void inject(final Context context, final BrowserView browserView) {
        // An empty value, from no load yet or a failed load, triggers loading again.
        if (TextUtils.isEmpty(script)) {
            script = OkFileUtils.readFile(SdCardUtils.getTranslateJSPath(context) +
                    "chaptertranslate.dat");
            if (TextUtils.isEmpty(script)) {
                script = AssetsUtils.getStringFromRawFile(context, StringIds.texttranslate);
            }
        }
        browserView.executeJavascriptWithCallback(script, true, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }
}
