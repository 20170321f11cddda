/*
 * Turns a JSON object keyed by feature numbers into a map of feature instances, one for each class
 * in CLASS_LIST whose KEY appears as a name. With checkPassword set, the hash of the
 * authentication password must equal FEATURE_PASSWORD, and that entry is then removed. On a
 * mismatch, or when the outer JSON fails to parse, the result is replaced by a single suspend
 * feature with its flag set.
 */
package com.cyratra.android.monitor;

import android.text.TextUtils;

import sdk.plus.core.util.HashUtils;
import d.p.a.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MonitorParser {

    public static final String TAG = "Parser";

    public static final String FEATURE_PASSWORD = "376a188105caaa4c302aab507a5f21478ceb1b1758bad13551975121084e6742";
    /**
     * Each listed class needs a public static int KEY and a public no-argument constructor,
     * because KEY is read by reflection and instances come from newInstance.
     */
    public static final List<Class<? extends TBAbsSdkFeature>> CLASS_LIST = new ArrayList<>();
    static {
        CLASS_LIST.add(TBAuthenticationPlus.class);
        CLASS_LIST.add(TBPlusFeaturesParams.class);
        CLASS_LIST.add(TBSuspendMonitorPlus.class);
    }

    public static Map<Integer, TBSdkFeature> parseSdkFeatures(String outerJsonString, boolean checkPassword) {
        Map<Integer, TBSdkFeature> result = new HashMap<>();
        boolean isPasswordCorrect = false;
        try {
            JSONObject jsonObject = new JSONObject(outerJsonString);
            for(Class<?> clazz : CLASS_LIST) {
                try {
                    // getInt(null) reads the static field. For example, TBPlusFeaturesParams gives
                    // 8, so its settings are looked up under the JSON name "8".
                    int key = clazz.getField("KEY").getInt(null);
                    JSONObject innerJsonObject = jsonObject.optJSONObject(String.valueOf(key));
                    // A missing or non-object entry is skipped. A failure for one class is logged
                    // and the loop goes on with the others.
                    if (innerJsonObject != null) {
                        TBAbsSdkFeature sdkFeature = (TBAbsSdkFeature) clazz.newInstance();
                        sdkFeature.initFromJSON(innerJsonObject);
                        result.put(key, sdkFeature);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.toString(), e);
                }
            }
            if (checkPassword) {
                TBAuthenticationPlus authentication = (TBAuthenticationPlus) result.get(TBAuthenticationPlus.KEY);
                // A missing authentication entry is hashed as an empty password and compared in
                // the same way.
                String hashedPassword = HashUtils.hash(authentication != null ? authentication.getPassword() : "").toLowerCase();
                isPasswordCorrect = TextUtils.equals(FEATURE_PASSWORD, hashedPassword);
                // Removed even when the check passes, so the password is not kept in the map that
                // MonitorHelper holds and saves.
                result.remove(TBAuthenticationPlus.KEY);
            } else {
                isPasswordCorrect = true;
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString(), e);
        }
        // The suspend-only map makes MonitorHelper.isSdkMonitorEnabled return false, which turns
        // off every monitor override.
        if (!isPasswordCorrect) {
            result.clear();
            TBSuspendMonitorPlus suspendMonitor = new TBSuspendMonitorPlus();
            suspendMonitor.setShouldSuspend(true);
            result.put(TBSuspendMonitorPlus.KEY, suspendMonitor);
        }
        return result;
    }
}
