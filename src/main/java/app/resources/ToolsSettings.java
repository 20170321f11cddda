/*
 * Wraps a private SharedPreferences file named tools_setting in one lazily created, shared
 * instance and stores a single int under random_digit, which reads as 1 until it is set.
 */
package app.resources;

import android.content.Context;
import android.content.SharedPreferences;

public class ToolsSettings {
    public static ToolsSettings instance;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public ToolsSettings(Context context) {
        preferences = context.getSharedPreferences("tools_setting", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Only the first caller's context is used; every later call returns that same object and
     * ignores its argument.
     */
    public static ToolsSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (ToolsSettings.class) {
                if (instance == null) {
                    instance = new ToolsSettings(context);
                }
            }
        }
        return instance;
    }

    public int getRandomDigit() {
        // Returns the default 1 when nothing has been stored yet.
        return preferences.getInt("random_digit", 1);
    }

    public void setRandomDigit(int digit) {
        editor.putInt("random_digit", digit).apply();
    }
}
