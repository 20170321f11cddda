/*
 * Handler on a given Looper for feature-list messages. For a message whose what is 232, it parses
 * the JSON string stored under MONITOR_FEATURE_SET_LIST into a SparseArray of features and hands
 * it to the API singleton. Messages with any other id are ignored.
 */
package app.monitor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cyratra.android.api.TaboolaApi;
import com.cyratra.android.monitor.TBSdkFeature;

public class MonitorHandler extends Handler {

    public MonitorHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message inputMessage) {
        Bundle bundle = inputMessage.getData();
        int msgId = inputMessage.what;

        if (msgId == 232) {
            try {
                String featureListJson = bundle.getString("MONITOR_FEATURE_SET_LIST");
                // A missing or empty string skips the update, and any exception from parsing or
                // setting is swallowed silently.
                if (!TextUtils.isEmpty(featureListJson)) {
                    SparseArray<TBSdkFeature> featureList = TBSdkFeature.parseSdkFeatures(featureListJson);
                    TaboolaApi.getInstance().setSdkFeatures(featureList);
                }
            }
            catch (Exception ex) {
            }
        }
    }
}
