package com.cyratra.android.monitor;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * Monitor feature 3: extra query parameters, as "k1=v1&k2=v2", for the SDK's requests.
 */
@Keep
public class TBUrlParamsChange extends TBSdkFeature {

    public static final int KEY = 3;

    public String params;

    public TBUrlParamsChange() {
        super(KEY);
    }

    public String getParams() {
        return params;
    }

    @Override
    public void initFromJSON(JSONObject jObject) {
        // A missing key leaves an empty string, not null.
        params = jObject.optString("params");
    }
}
