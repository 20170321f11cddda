// Stand-in for the outer recommendations SDK's web (JS) integration (SDK not served): keeps the
// monitor's feature set and passes placement reports to the SDK monitor client.
package com.cyratra.android.js;

import android.util.SparseArray;

import com.cyratra.android.TaboolaInterfaceComponent;
import com.cyratra.android.monitor.TBSdkFeature;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.taboola.bridge.SdkMonitorClient;

public class TaboolaJs implements TaboolaInterfaceComponent {

    public static final String TAG = "TaboolaJs";
    private static TaboolaJs instance;

    private SparseArray<TBSdkFeature> sdkFeatures = new SparseArray<>();
    public final List<Object> completedUpdates = new CopyOnWriteArrayList<>();

    public static synchronized TaboolaJs getInstance() {
        if (instance == null) {
            instance = new TaboolaJs();
        }
        return instance;
    }

    public void setSdkFeatures(SparseArray<TBSdkFeature> sdkFeatures) {
        this.sdkFeatures = sdkFeatures == null ? new SparseArray<>() : sdkFeatures;
    }

    public TBSdkFeature getFeature(int type) {
        return sdkFeatures.get(type);
    }

    /** The monitor is on once it has sent a feature set. */
    public boolean isSdkMonitorEnabled() {
        return sdkFeatures.size() > 0;
    }

    public SdkMonitorClient getSdkMonitorManager() {
        return SdkMonitorClient.getInstance(TAG);
    }

    public void updateContentCompleted(Object webViewController) {
        completedUpdates.add(webViewController);
    }

    public void sendWebPlacementFetchContent(String placementUuid, String sdkName, String placementName, HashMap<String, String> customFeedMap) {
        getSdkMonitorManager().sendPlacementPropertiesWithType(placementUuid, sdkName, placementName, customFeedMap);
    }

    public void reportDeviceDataToMonitor(String deviceDataJson) {
        getSdkMonitorManager().sendLogMessage(deviceDataJson);
    }

    public void reportUserAction(int userAction, String userActionData) {
        getSdkMonitorManager().sendPlacementEvent(userAction + ":" + userActionData);
    }

    public void sendUrlToMonitor(long timestamp, String url) {
        getSdkMonitorManager().sendNetworkCall(timestamp, url);
    }
}
