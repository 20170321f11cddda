package com.cyratra.android.monitor;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * Monitor feature 1: the URL the web integration loads its loader script from.
 */
@Keep
public class TBMobileLoaderChange extends TBSdkFeature {

    public static final int KEY = 1;

    public String mobileLoaderUrl;

    public TBMobileLoaderChange() {
        super(KEY);
    }

    public String getMobileLoaderUrl() {
        return mobileLoaderUrl;
    }

    @Override
    public void initFromJSON(JSONObject jObject) {
        // A missing key leaves an empty string, not null.
        mobileLoaderUrl = jObject.optString("mobileLoaderUrl");
    }
}
