/*
 * Saves the monitor feature map in a preference file as Gson JSON under one key, and reads it back
 * through MonitorParser without a password check. A null or empty map clears the key. Read
 * failures return null, so callers see no features instead of an error.
 */
package com.cyratra.android.monitor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import app.sdk.core.PreferenceStore;
import d.p.a.util.Logger;

import java.util.Map;

public class MonitorLocalStorage extends PreferenceStore {

    public static final String TAG = "MonitorLocalStorage";

    public static final String SHARED_PREFS_FILE_NAME = "monitor_local_storage";

    public static final String SHARED_PREFS_KEY_FEATURES = "tb_features";

    public final Gson gson = new Gson();

    public MonitorLocalStorage(@NonNull Context context) {
        super(context, SHARED_PREFS_FILE_NAME);
    }

    public Map<Integer, TBSdkFeature> getSdkFeatures() {
        String strMap = getString(SHARED_PREFS_KEY_FEATURES);
        if (TextUtils.isEmpty(strMap)) {
            return null;
        }

        try {
            // No password check, because parseSdkFeatures removes the authentication entry before
            // the handler path saves a map, so the stored JSON carries no password.
            return MonitorParser.parseSdkFeatures(strMap, false);
        } catch (Throwable t) {
            Logger.error(TAG, "getSdkFeatures fail [" + t.getMessage() + "]", t);
            return null;
        }
    }

    public void setSdkFeatures(Map<Integer, TBSdkFeature> features) {
        if (features == null || features.isEmpty()) {
            // A null value clears the saved features, so a later getSdkFeatures returns null.
            putString(SHARED_PREFS_KEY_FEATURES, null);
            return;
        }

        try {
            // Gson writes the Integer keys as JSON names such as "2" and "8", and parseSdkFeatures
            // looks entries up by those names.
            putString(SHARED_PREFS_KEY_FEATURES, gson.toJson(features));
        } catch (Throwable t) {
            Logger.error(TAG, "setCurrentConfig: error " + t, t);
        }
    }
}
