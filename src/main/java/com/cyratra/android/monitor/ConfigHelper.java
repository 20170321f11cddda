/*
 * Builds the query-parameter map for mobile-config requests. Device and app values go in first,
 * and externally forced key-value pairs are laid over them, so the forced pairs win when keys
 * clash. The forced pairs live in the shared static externalQueryParameters.
 * forceMobileConfigUrlParams sets that field after the password hash matches
 * MonitorParser.FEATURE_PASSWORD, and the value stays in this process until it is replaced.
 */
package com.cyratra.android.monitor;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyratra.android.plus.common.TBDeviceInfoUtil;

import app.sdk.core.EventParams;
import sdk.plus.core.util.HashUtils;
import d.p.a.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to get the query parameters to include in the requests to mobile-config.
 */
@RequiresApi(api = 21)
public class ConfigHelper {

    public static final String TAG = "ConfigHelper";

    /**
     * Null until forced parameters are accepted; while it is null, getExternalQueryParameters
     * returns an empty map.
     */
    public static Map<String, String> externalQueryParameters;
    
    public static boolean forceMobileConfigUrlParams(TBUrlParamsChange urlParamsChangePayload, String password) {
        // The hash is lowercased and also compared ignoring case, so the letter case of the
        // constant does not matter. A mismatch leaves any forced parameters that were set earlier
        // in place.
        String hashedPassword = HashUtils.hash(password).toLowerCase();
        if (!hashedPassword.equalsIgnoreCase(MonitorParser.FEATURE_PASSWORD)) {
            Logger.debug(TAG, "forceMobileConfigUrlParams wrong password");
            return false;
        }
        Map<String, String> paramsMap = new HashMap<>();
        // Expects a string such as a=1&b=2, which gives {a=1, b=2}; a repeated key keeps its last
        // value. Each pair is split on '=' and only the first two parts are used, so x=1=2 stores
        // x=1.
        String[] split = urlParamsChangePayload.getParams().split("&");
        for (String s : split) {
            String[] keyValue = s.split("=");
            paramsMap.put(keyValue[0], keyValue[1]);
        }
        // The whole map is replaced, not merged, so earlier forced keys that this call does not
        // set are dropped.
        externalQueryParameters = paramsMap;
        return true;
    }

    @NonNull
    public static Map<String, String> getConfigQueryParameters(@NonNull EventParams eventParams, @NonNull Context context) {
        return getConfigQueryParameters(eventParams, context, null);
    }

    @NonNull
    public static Map<String, String> getDeviceQueryParameters(@NonNull EventParams eventParams, @NonNull Context context, @Nullable String publisherName) {
        Map<String, String> queryParameters = new HashMap<>();
        // deviceId is sent only when a publisher name is given. The two-argument overload passes
        // null, so its result has no deviceId.
        if (!TextUtils.isEmpty(publisherName)) {
            queryParameters.put("deviceId", publisherName);
        }
        queryParameters.put("simCountry", TBDeviceInfoUtil.resolveCountryCode(eventParams, context));
        queryParameters.put("sdkPlusVersion", "2.6.1");
        queryParameters.put("appVersion", TBDeviceInfoUtil.getAppVersion(context));
        queryParameters.put("appId", context.getPackageName());
        // Uses the language of the system configuration's locale, not the locale of the app
        // context.
        queryParameters.put("phoneLocale", Resources.getSystem().getConfiguration().locale.getLanguage());
        queryParameters.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
        return queryParameters;
    }

    @NonNull
    public static Map<String, String> getExternalQueryParameters() {
        // Returns the stored map itself when one is set. When none is set, a new empty map is
        // returned on each call.
        return externalQueryParameters == null ? new HashMap<>() : externalQueryParameters;
    }

    @NonNull
    public static Map<String, String> getConfigQueryParameters(@NonNull EventParams eventParams, @NonNull Context context, @Nullable String publisherName) {
        Map<String, String> parameters = getDeviceQueryParameters(eventParams, context, publisherName);
        // putAll runs after the device values so forced entries replace them; for example, a
        // forced appVersion replaces the detected one.
        parameters.putAll(getExternalQueryParameters());
        return parameters;
    }
}
