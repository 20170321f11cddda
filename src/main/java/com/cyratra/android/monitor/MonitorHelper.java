/*
 * Connects the SDK to an external monitor app. When the monitor is installed, it restores the
 * saved features, binds the monitor client, sends logging to it and registers a MonitorHandler to
 * receive new feature sets. Features sit in one map keyed by each feature's KEY. Every override
 * accessor also requires the suspend feature to be present and not suspended; otherwise getters
 * return null or the caller's own values.
 */
package com.cyratra.android.monitor;

import android.content.Context;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.cyratra.android.utils.SdkDetailsHelper;

import app.taboola.bridge.SdkMonitorClient;
import app.plus.bridge.SdkPublisherInfo;
import d.p.a.util.Logger;
import d.p.a.util.LayoutSpecs;

import java.util.Map;

public class MonitorHelper {

    public static final String TAG = "MonitorHelper";
    /**
     * Null unless the monitor is installed and construction reached getInstance; sendNetworkCall
     * checks it before use.
     */
    @Nullable public SdkMonitorClient monitorManager;
    public MonitorLocalStorage monitorLocalStorage;

    @Nullable
    public Map<Integer, TBSdkFeature> sdkFeatures;

    public MonitorHelper(Context context) {
        // Any failure in this sequence is swallowed and skips the steps after it, which can leave
        // monitorManager null.
        try {
            // Created before the installed check, so storage exists whether or not the monitor is
            // present.
            monitorLocalStorage = new MonitorLocalStorage(context);
            if (LayoutSpecs.isMonitorInstalled(context)) {
                Logger.capLogLevel();
                // Restores the last saved map without writing it back. The map may be null if
                // nothing was stored, and getFeature then treats it as having no features.
                setSdkFeatures(monitorLocalStorage.getSdkFeatures(), false);
                monitorManager = SdkMonitorClient.getInstance(SdkDetailsHelper.getApplicationName(context));
                monitorManager.bind(context);
                Logger.setSink(monitorManager);
                MonitorHandler monitorHandler = new MonitorHandler(this);
                Messenger serverMessenger = new Messenger(monitorHandler);
                // The Messenger wraps a MonitorHandler, so replies arrive in its handleMessage,
                // which calls setSdkFeatures on this instance.
                monitorManager.sendSdkDetails(serverMessenger, null);
            }
        } catch (Exception ignored) {
        }
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private <T extends TBSdkFeature> T getFeature(Integer key) {
        // Returns null for a missing or empty map or an absent key. The cast to T is unchecked, so
        // a caller must ask for the type stored under that key.
        if (sdkFeatures != null && sdkFeatures.size() != 0) {
            TBSdkFeature feature = sdkFeatures.get(key);
            if (feature != null) {
                return (T) feature;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public boolean shouldOverrideConfigUrls() {
        Pair<String, String> configUrlsFromMonitor = getConfigUrlsFromMonitor();
        // Both URLs must be non-empty. initFromJSON stores empty strings for absent keys, so a
        // feature that lacks either URL causes no override.
        return configUrlsFromMonitor != null && !TextUtils.isEmpty(configUrlsFromMonitor.first) && !TextUtils.isEmpty(configUrlsFromMonitor.second);
    }

    @Nullable
    public Pair<String, String> getConfigUrlsFromMonitor() {
        TBPlusFeaturesParams feature = getFeature(TBPlusFeaturesParams.KEY);
        if (feature != null && isSdkMonitorEnabled()) {
            return new Pair<>(feature.getConfigUrl(), feature.getLangUrl());
        } else {
            return null;
        }
    }

    public boolean shouldInitFromMonitor(@NonNull Context context) {
        try {
            // Checks again at call time that the monitor is installed, and also checks the suspend
            // feature.
            return LayoutSpecs.isMonitorInstalled(context) && isSdkMonitorEnabled();
        } catch (Exception e) {
            Logger.error(TAG, "shouldInitFromMonitor fail " + e);
        }
        return false;
    }

    public boolean isSdkMonitorEnabled() {
        TBSuspendMonitorPlus feature = getFeature(TBSuspendMonitorPlus.KEY);
        // A missing suspend feature counts as disabled, so the monitor paths stay off until a map
        // with key 2 arrives whose flag is false.
        return feature != null && !feature.isShouldSuspend();
    }

    public void sendNetworkCall(long requestId, String data) {
		if (monitorManager != null && isSdkMonitorEnabled()) {
            monitorManager.sendNetworkCall(requestId, data);
        }
    }

    //<publisherName, configId>
    public Pair<String, String> getInitParamsFromMonitor(@NonNull SdkPublisherInfo sdkPublisherInfo) {
        String publisherName = sdkPublisherInfo.getPublisherName();
        String configId = sdkPublisherInfo.getConfigId();
        TBPlusFeaturesParams feature = getFeature(TBPlusFeaturesParams.KEY);
        if (feature != null && isSdkMonitorEnabled()) {
            String publisherNameMonitor = feature.getPublisherName();
            String configIdMonitor = feature.getConfigId();
            // Each value is overridden on its own. For example, publisher p1 and config c1 with
            // monitor values ("", c9) give (p1, c9).
            if (!TextUtils.isEmpty(publisherNameMonitor)) {
                publisherName = publisherNameMonitor;
            }
            if (!TextUtils.isEmpty(configIdMonitor)) {
                configId = configIdMonitor;
            }
        }
        return new Pair<>(publisherName, configId);
    }

    public void setSdkFeatures(@NonNull Map<Integer, TBSdkFeature> sdkFeatures, boolean shouldSave) {
        // Replaces the whole map. The handler path passes true to save it; the restore in the
        // constructor passes false, so it does not rewrite what was just read.
        this.sdkFeatures = sdkFeatures;
        if (shouldSave) {
            monitorLocalStorage.setSdkFeatures(sdkFeatures);
        }
    }

    @Nullable
    public String getOverrideConfigResponse() {
        TBPlusFeaturesParams feature = getFeature(TBPlusFeaturesParams.KEY);
        if (feature != null && isSdkMonitorEnabled()) {
            // Returned as stored, so an absent override_config key gives an empty string here, not
            // null.
            return feature.getOverrideConfig();
        }
        return null;
    }
}
