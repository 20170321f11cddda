/*
 * Base for the monitor features that MonitorParser builds. It passes the feature key to the
 * TBSdkFeature constructor and also keeps it in a final type field, which Gson writes as "type".
 * initFromJSON only forwards to the parent.
 */
package com.cyratra.android.monitor;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

@Keep
public abstract class TBAbsSdkFeature extends TBSdkFeature {

    @SerializedName("type")
    public final int type;

    public TBAbsSdkFeature(int type) {
        super(type);
        this.type = type;
    }

    @Override
    public void initFromJSON(JSONObject jObject) {
        super.initFromJSON(jObject);
    }
}
