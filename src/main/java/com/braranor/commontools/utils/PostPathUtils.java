/*
 * Stores a single string path in the private SharedPreferences file "operator_path" under the key
 * "path". The SharedPreferences handle is loaded on first use and kept in a static field shared by
 * all methods. updateOperatorPath builds a dash-joined trail by reading the current value and
 * appending to it.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PostPathUtils {
    public static final String SP_NAME = "operator_path";
    public static final String SP_KEY = "path";
    /**
     * Cached once by whichever method runs first; later context arguments are not used to reload
     * it.
     */
    public static SharedPreferences sp;

    public static void putString(Context context, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // apply() updates the in-memory value at once and writes to disk in the background, so an
        // immediate getString sees the new value.
        sp.edit().putString(SP_KEY, value).apply();
    }

    public static String getString(Context context, String defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp.getString(SP_KEY, defValue);
    }

    public static void clear(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(SP_KEY);
        editor.apply();
    }

    /**
     * Appends operator with a "-" separator, e.g. "" then "A" gives "A", then "B" gives "A-B";
     * repeated operators are appended again.
     */
    public static void updateOperatorPath(Context context, String operator) {
        String old = getString(context, "");
        String newPath;
        if (!TextUtils.isEmpty(old)) {
            newPath = old + "-" + operator;
        } else {
            newPath = operator;
        }
        putString(context, newPath);
    }
}
