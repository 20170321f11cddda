/*
 * Picks a start URL from the region string, the SIM subscriber ID and the device model, and passes
 * it to setSearchEngine on the browser's web settings. applyRegionalHomepage is the entry point:
 * it sends each region down one of three paths, and on most paths it acts only while the current
 * getDownloadPath value is empty or the new-tab address. applySavedHomepage, applyCarrierHomepage
 * and applyEuropeHomepage each report whether they picked a value, so the caller can stop at the
 * first source that answers. Throughout, the new-tab address means "nothing chosen".
 */
package app.legacy.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.resources.strings.BrowserCore;
import com.braranor.sumebrowser.core.impl.settings.IWebSettings;

/**
 * 运营商首页 URL 映射 — 根据 SIM 运营商、手机型号、国家区域
 * 设置浏览器默认首页。
 */
public class CarrierHomepage {

    /**
     * 根据区域设置默认首页
     */
    public static void applyRegionalHomepage(Context context, String region, IWebSettings webSettings) {
        // The first region is compared case-sensitively, while the other regions use
        // equalsIgnoreCase. A saved value wins here, and the carrier table is used only when no
        // saved value exists.
        if ("ZTE_international".equals(region)) {
            String path = webSettings.getDownloadPath();
            // Only an empty value or the new-tab address counts as unset, so a page already set is
            // never overwritten on later starts.
            if (!TextUtils.isEmpty(path) && !"ume://newtab/".equals(path)) return;
            // True means a saved value other than new-tab was already applied, so the carrier
            // lookup is skipped.
            if (applySavedHomepage(context)) return;
            applyCarrierHomepage(context);
        } else if (!"EasternEurope_O".equalsIgnoreCase(region) && !"GEN_EE_P639F10".equalsIgnoreCase(region)) {
            if ("EEA_P932K10".equalsIgnoreCase(region)) {
                String path = webSettings.getDownloadPath();
                if (!TextUtils.isEmpty(path) && !"ume://newtab/".equals(path)) return;
                // Any exception from the telephony calls is swallowed, and the settings stay as
                // they were.
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String simOp = tm.getSubscriberId();
                    if (TextUtils.isEmpty(simOp)) return;
                    // Only the leading digits of the subscriber ID are tested. An ID that matches
                    // neither prefix changes nothing, and this path writes to the webSettings
                    // argument rather than to BrowserCore's settings.
                    if (simOp.startsWith("26806")) {
                        webSettings.setSearchEngine("http://www.sapo.pt");
                    } else if (simOp.startsWith("37001")) {
                        webSettings.setSearchEngine("http://www.altice.com.do");
                    }
                } catch (Exception ignored) {}
            }
        } else {
            // Both Eastern Europe strings arrive here. It uses the same unset test as the other
            // paths, written the other way round.
            String path = webSettings.getDownloadPath();
            if (TextUtils.isEmpty(path) || "ume://newtab/".equals(path)) {
                applyEuropeHomepage(context);
            }
        }
    }

    /**
     * 根据运营商 + 型号设置首页
     */
    public static boolean applyCarrierHomepage(Context context) {
        // Walks an ordered chain of rules, each pairing a subscriber-ID prefix with a model
        // substring. Returns true only when a rule produced a URL other than new-tab and it was
        // applied. No match, an empty ID or model, or any exception gives false.
        try {
            // All model tests are case-sensitive contains checks against Build.MODEL as it is.
            String model = Build.MODEL;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOp = tm.getSubscriberId();
            if (TextUtils.isEmpty(simOp) || TextUtils.isEmpty(model)) return false;

            // This value means no rule matched, and the final check compares against it.
            String homepage = "ume://newtab/";

            if (simOp.startsWith("71620") && model.contains("V6 Plus")) {
                homepage = "http://www.clarosva.com/pe";
            } else if ((simOp.startsWith("71606") && model.contains("A320")) || (simOp.startsWith("71606") && model.contains("A602"))) {
                homepage = "http://www.movistar.com.pe/";
            } else if (simOp.startsWith("71617") && model.contains("A612")) {
                homepage = "http://www.google.com.pe";
            } else if (simOp.startsWith("71617") && model.contains("A521")) {
                homepage = "http://wap.entelpcs.cl";
            } else if (simOp.startsWith("71617") && model.contains("L7")) {
                homepage = "http://www.google.com.pe";
            } else if ((simOp.startsWith("36439") && model.contains("A320")) || (simOp.startsWith("364390") && model.contains("A320")) ||
                    (simOp.startsWith("36430") && model.contains("A320")) || (simOp.startsWith("71401") && model.contains("A320"))) {
                homepage = "www.google.com";
            } else if ((simOp.startsWith("21805") && model.contains("V8 LITE")) || (simOp.startsWith("21805") && model.contains("A520"))) {
                homepage = "wap.mtel.ba";
            } else if ((simOp.startsWith("21890") && model.contains("A512")) || (simOp.startsWith("21890") && model.contains("V8"))) {
                homepage = "https://bhmobile.bhtelecom.ba";
            } else if ((simOp.startsWith("37002") && model.contains("A602")) || (simOp.startsWith("37001") && model.contains("A602")) ||
                    (simOp.startsWith("37001") && model.contains("L7"))) {
                // One condition covers both prefixes, so the URL is chosen again here: an ID
                // starting 37002 gets the first value, and 37001 gets the second.
                homepage = simOp.startsWith("37002") ? "www.clarosva.com/do" : "www.orange.com.do";
            } else if (simOp.startsWith("71203") && model.contains("A510")) {
                homepage = "http://www.clarosva.com/cr";
            } else if (simOp.startsWith("21910") && model.contains("A512")) {
                homepage = "http://live.vip.hr";
            } else if (simOp.startsWith("63907") && model.contains("L110")) {
                homepage = "www.orange.co.ke";
            } else if (simOp.startsWith("65101") && model.contains("A110")) {
                homepage = "http://www.google.com/webhp?client={CID}&amp;source=android-home";
            } else if (simOp.startsWith("334")) {
                if (model.contains("A602") || model.contains("A520") || model.contains("V8") || model.contains("V8 SE") ||
                        model.contains("L7") || model.contains("V6 PLUS") || model.contains("V8Q")) {
                    // Only the 33402 prefix takes a URL from this model group.
                    if (simOp.startsWith("33402")) homepage = "Http://www.clarosva.com/mx";
                }
                // This runs after the block above, but 33409 and 33405 never also start with
                // 33402, so the two blocks can't both assign.
                if (model.contains("V8 MINI") || model.contains("A521") || model.contains("A6")) {
                    if (simOp.startsWith("33409")) {
                        homepage = "http://fun.att.mx";
                    } else if (simOp.startsWith("33405")) {
                        // 按 SIM 卡序列号第 9 位区分品牌
                        String iccid = tm.getSimSerialNumber();
                        // The serial from getSimSerialNumber needs at least nine characters. Its
                        // index-8 character picks the URL: '0' gives the first and '1' the second.
                        // Any other character, or a short or empty serial, leaves no match.
                        if (!TextUtils.isEmpty(iccid) && iccid.length() > 8) {
                            if (iccid.charAt(8) == '0') homepage = "http://fun.att.mx";
                            else if (iccid.charAt(8) == '1') homepage = "http://unefon.com.mx";
                        }
                    }
                }
            } else if (simOp.startsWith("655")) {
                // These ifs are independent, so the last true one wins. Example: a 65507 ID on a
                // model containing both A910 and A612 ends with the A612 URL.
                if (simOp.startsWith("65501") && model.contains("A521")) homepage = "http://live.vodacom.co.za";
                if (simOp.startsWith("65507") && model.contains("A910")) homepage = "http://www.google.co.za";
                if (simOp.startsWith("65507") && model.contains("A612")) homepage = "http://www.cellc.co.za";
            } else if (simOp.startsWith("706")) {
                if (simOp.startsWith("70601") && model.contains("L110")) homepage = "http://www.clarosva.com/sv";
            } else if (simOp.startsWith("704")) {
                if (simOp.startsWith("70401") && (model.contains("A602") || model.contains("A520") || model.contains("A602")))
                    homepage = "http://www.claroideas.com";
            } else if (simOp.startsWith("734")) {
                if (simOp.startsWith("73401") || simOp.startsWith("73401") || simOp.startsWith("73401"))
                    if (model.contains("V0720")) homepage = "http://www.digitel.com.ve";
                // This runs after the 73401 test, but the prefixes differ, so at most one of the
                // two assigns.
                if (simOp.startsWith("73406") && (model.contains("L110") || model.contains("A520")))
                    homepage = "http://www.movilnet.com.ve/sitio";
            } else if (simOp.startsWith("214")) {
                // Any 214 prefix qualifies here, and only the model is tested.
                if (model.contains("A6") || model.contains("A520") || model.contains("BLADE V8 Lite"))
                    homepage = "http://www.google.com";
            } else if (simOp.startsWith("338")) {
                // These prefixes are six digits, one longer than the rules elsewhere.
                if (simOp.startsWith("338050") && model.contains("A602")) homepage = "http://www.digicelgroup.com";
                if (simOp.startsWith("338180") && model.contains("A320")) homepage = "http://www.google.com";
            } else if (simOp.startsWith("730")) {
                if (simOp.startsWith("73003") && model.contains("V6 Plus")) homepage = "http://www.clarosva.com/cl";
                if ((simOp.startsWith("73001") || simOp.startsWith("73010")) && (model.contains("A602") || model.contains("V8") || model.contains("A521")))
                    homepage = "http://wap.entelpcs.cl";
            }

            // The URL is applied through BrowserCore's settings instance, since this method
            // receives only a Context.
            if (!"ume://newtab/".equals(homepage)) {
                BrowserCore.getInstance().getWebSettings().setSearchEngine(homepage);
                return true;
            }
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    /**
     * 应用已保存的首页设置
     */
    public static boolean applySavedHomepage(Context context) {
        // Reads the app's default SharedPreferences. Returns true only when the homepage key
        // exists and holds something other than new-tab. A stored new-tab value counts as unset
        // and lets the caller fall through.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("homepage")) {
            String saved = sp.getString("homepage", "ume://newtab/");
            if (!"ume://newtab/".equals(saved)) {
                BrowserCore.getInstance().getWebSettings().setSearchEngine(saved);
                return true;
            }
        }
        return false;
    }

    /**
     * 东欧运营商首页设置
     */
    public static boolean applyEuropeHomepage(Context context) {
        // Matches by subscriber-ID prefix alone, with no model test. The first matching prefix
        // wins.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOp = tm.getSubscriberId();
            if (TextUtils.isEmpty(simOp)) return false;

            // An empty string is this method's no-match marker.
            String homepage = "";
            if (simOp.startsWith("26001")) { homepage = "http://m.plus.pl"; }
            else if (simOp.startsWith("26006")) { homepage = "http://play.pl"; }
            else if (simOp.startsWith("23002")) { homepage = "http://www.o2.cz"; }
            else if (simOp.startsWith("21601")) { homepage = "http://go.telenor.hu"; }
            else if (simOp.startsWith("22005")) { homepage = "https://www.vipmobile.rs/#utm_source=mobile_device&utm_mediu=homepage"; }
            else if (simOp.startsWith("21910")) { homepage = "http://live.vip.hr"; }
            else if (simOp.startsWith("21890")) { homepage = "https://bhmobile.bhTelecom.ba"; }
            else if (simOp.startsWith("21805")) { homepage = "http://wap.mtel.ba"; }

            if (!TextUtils.isEmpty(homepage)) {
                BrowserCore.getInstance().getWebSettings().setSearchEngine(homepage);
            }
            // Returns true whenever the subscriber ID was read, even if no prefix matched. Only an
            // empty ID or an exception gives false.
            return true;
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }
}
