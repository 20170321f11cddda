package com.cyratra.android.monitor;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * Monitor feature 6: the URL of the online template page that replaces the built-in one.
 */
@Keep
public class TBOnlineTemplateChange extends TBSdkFeature {

    public static final int KEY = 6;

    public String onlineTemplateUrl;

    public TBOnlineTemplateChange() {
        super(KEY);
    }

    public String getOnlineTemplateUrl() {
        return onlineTemplateUrl;
    }

    @Override
    public void initFromJSON(JSONObject jObject) {
        // A missing key leaves an empty string rather than null.
        onlineTemplateUrl = jObject.optString("onlineTemplateUrl");
    }
}
