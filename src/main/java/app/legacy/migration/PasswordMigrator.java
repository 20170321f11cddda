/*
 * Picks a device-profile XML URL for the handset and passes it to the web settings through
 * setDefaultTextEncoding, but only while the settings report an empty default home page URL.
 * applyDeviceProfile builds the URL from Build.MODEL with spaces turned into underscores. The
 * other method runs for one fixed user-agent string and looks the device up in the table from
 * getProfileMap, trying Build.PRODUCT, then Build.BOARD, then Build.MODEL, and stopping at the
 * first hit. In both paths exceptions are printed and swallowed, so a failure leaves the settings
 * as they were.
 */
package app.legacy.migration;

import android.os.Build;
import android.text.TextUtils;

import com.braranor.sumebrowser.core.impl.settings.IWebSettings;

import java.util.HashMap;

public class PasswordMigrator {

    /**
     * Runs for any user-agent string. A non-empty home page URL skips the whole method.
     */
    public static void applyDeviceProfile(final String userAgentString, IWebSettings webSettings) {
        // 对于 sumebrowser 内核自动的UserAgent设置
        if (TextUtils.isEmpty(webSettings.getDefaultHomePageUrl())) {
            try {
                String userAgent = Build.MODEL;
                // Only spaces are replaced; other characters go into the URL unchanged. For
                // example, a model reported as "Blade X 1" gives a profile path ending in
                // Blade_X_1.xml.
                final String profile = "https://res-www.vendor.example/bigmediafiles/device/uaprof/"
                        + userAgent.replace(' ', '_') + ".xml";
                webSettings.setDefaultTextEncoding(profile);
            }catch (Exception e) {e.printStackTrace();}
        }
    }

    /**
     * Acts only when userAgentString is exactly the international marker, which equals() checks so
     * a null argument just skips, and the home page URL is empty.
     */
    public static void applyZteProfile(final String userAgentString, IWebSettings webSettings) {
        // 对于国际版用户需修改UserAgent
        if ("ZTE_international".equals(userAgentString)) {
            try {
                if (TextUtils.isEmpty(webSettings.getDefaultHomePageUrl())) {
                    // The table is built fresh on each call. Nothing caches it between calls.
                    HashMap<String, String> profileMap = getProfileMap();
                    // Keys are tried from PRODUCT to BOARD to MODEL, and a match only counts when
                    // its URL is non-empty. For example, if PRODUCT is "P635A50" the
                    // Vendor_Blade_A510.xml profile is set and BOARD and MODEL are never read.
                    String userAgent = Build.PRODUCT;
                    String profile = profileMap.get(userAgent);
                    if (!TextUtils.isEmpty(profile)) {
                        webSettings.setDefaultTextEncoding(profile);
                        // Returning here keeps a later lookup key from replacing the profile
                        // already chosen.
                        return;
                    }
                    userAgent = Build.BOARD;
                    profile = profileMap.get(userAgent);
                    if (!TextUtils.isEmpty(profile)) {
                        webSettings.setDefaultTextEncoding(profile);
                        return;
                    }
                    userAgent = Build.MODEL;
                    profile = profileMap.get(userAgent);
                    // This is the last fallback. If MODEL also has no entry, the settings are left
                    // untouched.
                    if (!TextUtils.isEmpty(profile)) {
                        webSettings.setDefaultTextEncoding(profile);
                    }
                }
            } catch (Exception e) {e.printStackTrace();}
        }
    }

    /**
     * Returns a new mutable map from device identifier to profile URL. Callers may change it
     * without affecting later calls. The initial capacity of 128 with the default 0.75 load factor
     * allows 96 entries before a resize, which is more than the entries added below, so filling it
     * never rehashes.
     */
    public static HashMap<String, String> getProfileMap() {
        HashMap<String, String> profileMap = new HashMap<String, String>(128);
        profileMap.put("Z716BL", "http://www.vendor.example/mobile/uaprof/Z716BL.xml");
        profileMap.put("AXON", "http://www.vendor.example/mobile/uaprof/AXON.xml");
        // Several keys share one profile URL. This one maps to the same file as "AXON".
        profileMap.put("P894A02", "http://www.vendor.example/mobile/uaprof/AXON.xml");
        profileMap.put("ZTE_Blade_A511_MX_ATT", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_A511_M.xml");
        profileMap.put("Z962BL", "http://www.vendor.example/mobile/uaprof/Z962BL.xml");
        profileMap.put("P894A10", "http://www.vendor.example/mobile/uaprof/APOLLO.xml");
        profileMap.put("Z988", "http://www.vendor.example/mobile/uaprof/Z988.xml");
        profileMap.put("Z832", "http://www.vendor.example/mobile/uaprof/Z832.xml");
        profileMap.put("Z815", "http://www.vendor.example/mobile/uaprof/Z815.xml");
        profileMap.put("Z831", "http://www.vendor.example/mobile/uaprof/Z831.xml");
        profileMap.put("Z968", "http://www.vendor.example/mobile/uaprof/Z968.xml");
        profileMap.put("P809F52_ZA_OM", "http://www.vendor.example/mobile/uaprof/Carrier_Connecta_X1.xml");
        profileMap.put("P635A20", "http://www.vendor.example/mobile/uaprof/Vendor_T660.xml");
        profileMap.put("P635A50_EU", "http://www.vendor.example/mobile/uaprof/Vendor_BLADE_A510.xml");
        profileMap.put("P635A32_PE_CLA", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_V6_Plus.xml");
        profileMap.put("P635A32_VE_DIG_SS", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_V6_Plus.xml");
        profileMap.put("P635A50", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_A510.xml");
        profileMap.put("P809A50_MX_TEL", "http://www.vendor.example/mobile/uaprof/Vendor_BLADE_A310.xml");
        profileMap.put("P635F33", "http://www.vendor.example/mobile/uaprof/Vendor_T620.xml");
        profileMap.put("P731A30", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_Q3.xml");
        profileMap.put("P731A50_PE_CLA", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_L110.xml");
        profileMap.put("P731A50", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_L110.xml");
        profileMap.put("P829A10", "http://www.vendor.example/mobile/uaprof/Vendor_T617.xml");
        profileMap.put("LS-5021", "http://www.vendor.example/mobile/uaprof/LS-5021.xml");
        profileMap.put("ZTE_Blade_L2_PLUS", "http://www.vendor.example/mobile/uaprof/Blade_L2_Plus_Update.xml");
        profileMap.put("ZTE_Blade_A315", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_A315.xml");
        profileMap.put("ZTE_Blade_A476", "http://www.vendor-mobile.example/mobile/uaprof/Vendor_Blade_A476.xml");
        // Some URLs contain spaces and are stored exactly as written, without percent-encoding.
        profileMap.put("BGH_Joy_X5", "http://www.vendor-mobile.example/mobile/uaprof/Partner Joy X5.xml");
        profileMap.put("P172A40", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_L5.xml");
        profileMap.put("ZTE_Blade_V580", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_V580.xml");
        profileMap.put("P635A60", "http://www.vendor.example/mobile/uaprof/Vendor_BLADE_A110.xml");
        profileMap.put("P653A10_GL", "http://www.vendor.example/mobile/uaprof/Vendor_BLADE_V7.xml");
        profileMap.put("P653A10_ES_TME", "http://www.vendor.example/mobile/uaprof/Vendor_BLADE_V7.xml");
        profileMap.put("OWN_One_Plus", "http://www.vendor.example/mobile/uaprof/Brand_One_Plus.xml");
        profileMap.put("P680A20_CL_CLA", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_L5_Plus.xml");
        profileMap.put("P680A20_MY_CHANNEL", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_L5_Plus.xml");
        profileMap.put("BGH_Joy_A20", "http://www.vendor-mobile-cn.example/mobile/uaprof/Partner Joy A20.xml");
        profileMap.put("P809A50_DO_CLA", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_A310.xml");
        profileMap.put("P635A50_DO_CLA", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_A310.xml");
        profileMap.put("P635T36_MX_TEL", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_V6_Max.xml");
        // Putting an existing key replaces its value, so the map keeps one entry for this
        // identifier.
        profileMap.put("P635T36_MX_TEL", "http://www.vendor.example/mobile/uaprof/Vendor_Blade_V6_Max.xml");
        profileMap.put("P731A70_ZA_OM", "http://www.vendor.example/mobile/uaprof/Connecta_E.xml");
        profileMap.put("P635A31_DO_CLA", "http://www.vendor.example/mobile/uaprof/Vendor_BLADE_A910.xml");
        // Keys mix product codes, hyphenated names and underscore names, because PRODUCT, BOARD
        // and MODEL are all looked up in this one map.
        profileMap.put("ZTE-G718C", "http://www.vendor.example/mobile/uaprof/G718C.xml");
        profileMap.put("ZTE-G719C", "http://www.vendor.example/mobile/uaprof/G719C.xml");
        profileMap.put("ZTE-G720C", "http://www.vendor.example/mobile/uaprof/Vendor G720C.xml");
        profileMap.put("P826N50", "http://www.vendor.example/mobile/uaprof/Vendor Q2S-C.xml");
        profileMap.put("ZTE-Q802D", "http://www.vendor.example/mobile/uaprof/Q802D.xml");
        profileMap.put("ZTE-Q802C", "http://www.vendor.example/mobile/uaprof/Q802C.xml");
        profileMap.put("ZTE-A880", "http://www.vendor.example/mobile/uaprof/Vendor A880.xml");
        profileMap.put("ZTE-Q509C", "http://www.vendor.example/mobile/uaprof/Vendor Q509C.xml");
        profileMap.put("P892A60", "http://www.vendor.example/mobile/uaprof/Vendor-V86.xml");
        profileMap.put("P898S10", "http://www.vendor.example/mobile/uaprof/Vendor S2002.xml");
        profileMap.put("P892S10", "http://www.vendor.example/mobile/uaprof/Vendor S2003.xml");
        profileMap.put("P897S10", "http://www.vendor.example/mobile/uaprof/Vendor S2004.xml");
        profileMap.put("P897S11", "http://www.vendor.example/mobile/uaprof/Vendor S2005.xml");
        profileMap.put("P897A20", "http://www.vendor.example/mobile/uaprof/Vendor S291.xml");
        profileMap.put("P897S15EUR", "http://www.vendor.example/mobile/uaprof/Vendor S2007.xml");

        return profileMap;
    }
}
