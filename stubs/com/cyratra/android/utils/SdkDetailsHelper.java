// Stand-in for the outer recommendations SDK's device and app details helper (SDK not served).
package com.cyratra.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkDetailsHelper {

    /** The SIM's country code in lower case, or "undefined". */
    public static String getSimCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm != null ? tm.getSimCountryIso() : null;
        return TextUtils.isEmpty(iso) ? "undefined" : iso.toLowerCase();
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label != null ? label.toString() : context.getPackageName();
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getAppVersion(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static JSONObject createSdkDetailsJSON(Context context, String mediatedVia, String sdkName, boolean disableLocationCollection) {
        JSONObject json = new JSONObject();
        try {
            json.put("app", getApplicationName(context));
            json.put("appVersion", getAppVersion(context));
            json.put("device", getDeviceName());
            json.put("os", "Android");
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("sdkName", sdkName);
            if (!TextUtils.isEmpty(mediatedVia)) {
                json.put("mediatedVia", mediatedVia);
            }
            if (!disableLocationCollection) {
                json.put("simCountry", getSimCountryIso(context));
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
