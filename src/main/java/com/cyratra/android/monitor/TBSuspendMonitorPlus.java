/*
 * Flags, under key 2, whether the monitor is suspended. MonitorHelper treats monitoring as enabled
 * only when this feature exists with the flag false, and MonitorParser creates one with the flag
 * true when validation fails.
 */
package com.cyratra.android.monitor;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public class TBSuspendMonitorPlus extends TBAbsSdkFeature {

    public static final int KEY = 2;

    public static final String SHOULD_SUSPEND = "shouldSuspend";
    public boolean shouldSuspend;

    public TBSuspendMonitorPlus() {
        super(KEY);
    }

    @Override
    public void initFromJSON(JSONObject jObject) {
        // optBoolean gives false for a missing key, so a present but empty entry leaves monitoring
        // enabled.
        shouldSuspend = jObject.optBoolean(SHOULD_SUSPEND);
    }

    public boolean isShouldSuspend() {
        return shouldSuspend;
    }

    public void setShouldSuspend(boolean shouldSuspend) {
        this.shouldSuspend = shouldSuspend;
    }
}
