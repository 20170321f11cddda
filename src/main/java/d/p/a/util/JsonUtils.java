/*
 * Converts between JSON objects and string maps.
 */
package d.p.a.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JsonUtils
{
    /**
     * Each top-level value is stored through optString, so nested objects and numbers become their
     * string form. Returns null for empty input or unparseable JSON.
     */
    @Nullable
    public static HashMap<String, String> jsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonObject.optString(key));
            }
            return map;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;

    }

    public static Object toJsonValue(String str) {
        // JSONObject.NULL makes put store an explicit null instead of removing the key.
        return str == null ? JSONObject.NULL : str;
    }

}
