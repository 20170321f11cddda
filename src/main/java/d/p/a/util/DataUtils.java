/*
 * Normalizes a string to one of "true", "false" or "none", and reads the US privacy string from
 * the default shared preferences.
 */
package d.p.a.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Normalizes the CCPA "cdns" value and reads the IAB US privacy string.
 */
public class DataUtils
{
    /**
     * Input is lowercased before matching, so "TRUE" gives "true". Null, empty, or anything else
     * such as "yes" gives "none" and logs an error naming the rejected value.
     */
    public static String normalizeValue(String value) {
        String normalizedValue = "none";

        if (!TextUtils.isEmpty(value)) {
            value = value.toLowerCase();

            switch (value) {
                case "true":
                case "false":
                case "none":
                    normalizedValue = value;
                    break;
                default:
                    String message = "The value [%s] for %s is invalid. Using [%s] instead.";
                    Logger.error("CcpaUtil", String.format(message, value, "cdns", normalizedValue));
            }
        } else {
            String message = "The value [%s] for %s is invalid. Using [%s] instead.";
            Logger.error("CcpaUtil", String.format(message, "", "cdns", normalizedValue));
        }

        return normalizedValue;
    }

    public static String getUsPrivacyString(Context context) {
        // There is no null-context guard here, unlike ConfigStorage's readers. Returns "" when the
        // key is absent.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IABUSPrivacy_String", "");
    }
}
