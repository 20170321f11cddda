/*
 * Holds the values, under key 8, that let the monitor override the publisher name, config id,
 * config and language URLs and the config response. MonitorHelper reads them only while monitoring
 * is not suspended.
 */
package com.cyratra.android.monitor;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

@Keep
public class TBPlusFeaturesParams extends TBAbsSdkFeature {

    public static final int KEY = 8;

    /**
     * Gson uses these names when the feature map is saved, and initFromJSON reads the same names
     * back, so saved JSON and received JSON share one layout.
     */
    @SerializedName("pub_id")
    public String publisherName;
    @SerializedName("config_id")
    public String configId;
    @SerializedName("config_url")
    public String configUrl;
    @SerializedName("lang_url")
    public String langUrl;
    @SerializedName("override_config")
    public String overrideConfig;

    public TBPlusFeaturesParams() {
        super(KEY);
    }

    public String getConfigId() {
        return configId;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getLangUrl() {
        return langUrl;
    }

    public String getOverrideConfig() {
        return overrideConfig;
    }

    public String getPublisherName() {
        return publisherName;
    }

    @Override
    public void initFromJSON(JSONObject jObject) {
        // Each absent key becomes an empty string. MonitorHelper treats an empty publisher name,
        // config id or URL as no override.
        publisherName = jObject.optString("pub_id");
        configId = jObject.optString("config_id");
        configUrl = jObject.optString("config_url");
        langUrl = jObject.optString("lang_url");
        overrideConfig = jObject.optString("override_config");
    }
}
