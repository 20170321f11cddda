/*
 * Loads an app asset as text, returning "" when the asset can't be opened or read.
 */
package d.p.a.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class HtmlTemplateLoader
{
    public static final String tag = "a";

    public static String readAssetText(Context context, String entityName) {
        String str = "";
        try {
            InputStream inputStream = context.getAssets().open(entityName);
            // The buffer is sized by available() and filled by one read. The bytes are decoded
            // with the platform's default charset.
            byte[] bArr = new byte[inputStream.available()];
            inputStream.read(bArr);
            inputStream.close();
            str = new String(bArr);
            if (TextUtils.isEmpty(str)) {
                return "";
            }
            return str;
        } catch (IOException e) {
            Logger.error(tag, "getHtmlTemplateFileContent :: error opening template file " + e.toString());
            return str;
        }
    }
}
