/*
 * Handler that acts only on messages whose what equals 232. It reads the feature list string from
 * the message Bundle, parses it into a SparseArray and installs the result on the JS singleton.
 * Other message codes are ignored.
 */
package app.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cyratra.android.js.TaboolaJs;
import com.cyratra.android.monitor.TBSdkFeature;

/**
 * Handles monitor messages and applies the SDK feature set they carry.
 */
public class MonitorHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        final Message message = msg;
        final Bundle data = message.getData();
        switch (message.what) {
            case 232: {
                // A missing or empty list is skipped, and any parse failure is silently dropped,
                // so the previously set features stay in place.
                try {
                    final String sdkFeaturesList = data.getString("MONITOR_FEATURE_SET_LIST");
                    if (!TextUtils.isEmpty(sdkFeaturesList)) {
                        final SparseArray<TBSdkFeature> parseSdkFeatures = TBSdkFeature.parseSdkFeatures(sdkFeaturesList);
                        TaboolaJs.getInstance().setSdkFeatures(parseSdkFeatures);
                    }
                } catch (Exception e) {
                }
            }
            break;
        }
    }
}
