/*
 * Holds the core section of the SDK+ config as Gson reads it from JSON, and can be passed through
 * a Parcel. Fields missing from the JSON keep the defaults set here, because Gson builds the
 * object through the no-argument constructor. ConfigManager reads the version, cache expiry and
 * report frequency from it.
 */
package com.cyratra.android.plus.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyratra.android.plus.core.kill_switch.KillSwitchConfig;

import app.sdk.core.EmptyHolder;

import java.util.ArrayList;
import java.util.Arrays;

public class CoreConfig extends EmptyHolder implements Parcelable {

    /**
     * ConfigManager compares this with 2.0.0; it must be MAJOR.MINOR.PATCH with an optional -BUILD
     * suffix, or the comparison throws.
     */
    @SerializedName("_configVersion")
    public String configVersion;

    @SerializedName("configVariant")
    public String configVariant;

    /**
     * Defaults to 1000 × 60 × 60 × 24 = 86,400,000 ms, which is 24 hours, when the JSON omits it;
     * ConfigManager treats a cache older than this as expired.
     */
    @SerializedName("configCacheExpirationTimeMs")
    public long cacheExpirationTimeMs = 1000 * 60 * 60 * 24;

    @SerializedName("configRefreshJobTriggerIntervalMs")
    public long refreshJobIntervalMs;

    @SerializedName("taboolaApiKey")
    public String taboolaApiKey;

    //Kusto report frequency should be float variable between 0 - 1
    @SerializedName("kustoReportFrequency")
    public float kustoReportFrequency = 0.1f;

    @SerializedName("killSwitch")
    public KillSwitchConfig killSwitchConfig;

    public CoreConfig() {
    }

    /**
     * Returns JSON key names, not Java field names, in a fresh list on each call so that callers
     * may change it; cacheExpirationTimeMs and kustoReportFrequency, which have defaults, are not
     * in it.
     */
    public static ArrayList<String> getRequiredFields() {
        return new ArrayList<>(Arrays.asList(
                "_configVersion",
                "configRefreshJobTriggerIntervalMs",
                "configVariant",
                "taboolaApiKey",
                "killSwitch"));
    }

    public long getCacheExpirationTimeMs() {
        return cacheExpirationTimeMs;
    }

    public long getRefreshJobIntervalMs() {
        return refreshJobIntervalMs;
    }

    public String getConfigVariant() {
        return configVariant;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public KillSwitchConfig getKillSwitchConfig() {
        return killSwitchConfig;
    }

    public float getKustoReportFrequency() {
        return kustoReportFrequency;
    }

    public String getTaboolaApiKey() {
        return taboolaApiKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor, field for field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(configVersion);
        parcel.writeLong(cacheExpirationTimeMs);
        parcel.writeFloat(kustoReportFrequency);
        parcel.writeString(configVariant);
        parcel.writeString(taboolaApiKey);
        parcel.writeParcelable(killSwitchConfig, flags);
    }

    public CoreConfig(Parcel parcel) {
        configVersion = parcel.readString();
        cacheExpirationTimeMs = parcel.readLong();
        kustoReportFrequency = parcel.readFloat();
        configVariant = parcel.readString();
        taboolaApiKey = parcel.readString();
        killSwitchConfig = parcel.readParcelable(KillSwitchConfig.class.getClassLoader());
    }

    public static final Creator<CoreConfig> CREATOR = new Creator<CoreConfig>() {
        @Override
        public CoreConfig createFromParcel(Parcel source) {
            return new CoreConfig(source);
        }

        @Override
        public CoreConfig[] newArray(int size) {
            return new CoreConfig[size];
        }
    };

}
