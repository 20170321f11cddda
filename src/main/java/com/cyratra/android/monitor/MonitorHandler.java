/*
 * Receives messages on the main looper from the monitor connection. For message code 232 it parses
 * the feature list in the bundle, with the password check on, and hands the result to the owning
 * MonitorHelper to store and save.
 */
package com.cyratra.android.monitor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;

public class MonitorHandler extends Handler {

    public static final String TAG = "MonitorHandler";
    
    public final MonitorHelper monitorHelper;

    public MonitorHandler(MonitorHelper monitorHelper) {
        super(Looper.getMainLooper());
        this.monitorHelper = monitorHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 232:
                try {
                    String strFeatures = bundle.getString("MONITOR_FEATURE_SET_LIST");
                    if (!TextUtils.isEmpty(strFeatures)) {
                        // checkPassword is true here, so a payload with a wrong or missing
                        // password becomes a map holding only a suspend feature, which switches
                        // the monitor off. Parse and save errors are swallowed.
                        Map<Integer, TBSdkFeature> map = MonitorParser.parseSdkFeatures(strFeatures, true);
                        monitorHelper.setSdkFeatures(map, true);
                    }
                } catch (Exception ignored) {
                }
                break;
            default:
                break;
        }
    }
}
