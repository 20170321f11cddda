/*
 * Reads and writes long values in one private preferences file. The SharedPreferences object is
 * created from the first context passed and then cached in a static field for all later calls.
 */
package app.bookmark.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能：配置文件
 */

public class BookmarkPrefs {

    public static SharedPreferences prefs;

    public static long getLongPref(Context context, String key, long defValue) {
        if (prefs == null)
            prefs = context.getSharedPreferences("ume_operator_bookmark", Context.MODE_PRIVATE);
        return prefs.getLong(key, defValue);
    }

    public static void putLongPref(Context context, String key, long value) {
        if (prefs == null)
            prefs = context.getSharedPreferences("ume_operator_bookmark", Context.MODE_PRIVATE);
        prefs.edit().putLong(key, value).apply();
    }
}
