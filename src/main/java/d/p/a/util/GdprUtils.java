/*
 * Reads consent values from the default shared preferences through ConfigStorage's *Pref readers,
 * so a null context or a wrongly typed entry yields the default given here.
 */
package d.p.a.util;

import android.content.Context;

public class GdprUtils
{
    public static boolean isCmpPresent(Context context) {
        return ConfigStorage.getBooleanPref(context, "IABConsent_CMPPresent", false);
    }
    
    public static boolean hasCmpSdkId(Context context) {
        // -1 is the default, so the result is true only when some id has been stored.
        return ConfigStorage.getIntPref(context, "IABTCF_CmpSdkID", -1) != -1;
    }
    
    public static String getConsentString(Context context) {
        return ConfigStorage.getStringPref(context, "IABConsent_ConsentString", "");
    }
    
    public static String getTcString(Context context) {
        return ConfigStorage.getStringPref(context, "IABTCF_TCString", "");
    }
    
    public static String getSubjectToGdpr(Context context) {
        return ConfigStorage.getStringPref(context, "IABConsent_SubjectToGDPR", "0");
    }
    
    public static int getGdprApplies(Context context) {
        return ConfigStorage.getIntPref(context, "IABTCF_gdprApplies", 0);
    }
    
    public static boolean isSubjectToGdpr(Context context) {
        // With the default "0", this is false when the value is unset. Only the exact string "1"
        // counts.
        return getSubjectToGdpr(context).equals("1");
    }
    
    public static boolean isGdprApplies(Context context) {
        // This value is stored as an int, unlike the string read by isSubjectToGdpr. The default 0
        // makes this false when unset.
        return getGdprApplies(context) == 1;
    }
}
