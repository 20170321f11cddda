/*
 * Reads typed values from a string map, using a default when the key is missing or empty.
 */
package d.p.a.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class MapUtils
{
    @NonNull
    public static String getStringOrDefault(@Nullable Map<String, String> map, String key, String defaultValue) {
        String value = null;
        if (map != null && !map.isEmpty()) {
            value = map.get(key);
        }
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        return value;
    }

    public static boolean getBooleanParam(Map<String, String> params, String key, boolean def) {
        String value = getStringOrDefault(params, key, String.valueOf(def));
        // Any value other than "true" (case ignored) gives false, even when def is true.
        return Boolean.parseBoolean(value);
    }

    public static int getIntParam(Map<String, String> params, String key, int def) {
        String value = getStringOrDefault(params, key, String.valueOf(def));
        // A stored value that isn't an integer throws NumberFormatException instead of falling
        // back to def.
        return Integer.parseInt(value);
    }
}
