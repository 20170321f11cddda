/*
 * Describes when the app blocks itself after repeated crashes: an on/off switch, how many
 * exceptions trip the block, the window in which they are counted and how long the block lasts.
 * Gson fills the fields by their serialized names, and Parcelable carries them across a Parcel in
 * a fixed field order.
 */
package com.cyratra.android.plus.core.kill_switch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FrequentCrashBlockConfig implements Parcelable {

    @SerializedName("isFrequentCrashBlockEnabled")
    public boolean frequentCrashBlockEnabled = true;
    @SerializedName("exceptionCountThreshold")
    public long exceptionCountThreshold = 5;
    @SerializedName("exceptionCountPeriodMs")
    public long exceptionCountPeriodMs = 1000 * 60 * 60 * 24; //  24 Hours by default
    @SerializedName("killSwitchDurationMs")
    public long killSwitchDurationMs = 1000 * 60 * 60 * 24 * 3; //  3 Days by default

    /**
     * Gson uses this no-arg constructor, so keys missing from the JSON keep the field defaults
     * above.
     */
    public FrequentCrashBlockConfig() {
    }

    public boolean isFrequentCrashBlockEnabled() {
        return frequentCrashBlockEnabled;
    }

    public long getExceptionCountPeriodMs() {
        return exceptionCountPeriodMs;
    }

    public long getExceptionCountThreshold() {
        return exceptionCountThreshold;
    }

    public long getKillSwitchDurationMs() {
        return killSwitchDurationMs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One byte and three longs are written; the Parcel constructor must read them back in this
        // same order.
        dest.writeByte(this.frequentCrashBlockEnabled ? (byte) 1 : (byte) 0);
        dest.writeLong(this.exceptionCountThreshold);
        dest.writeLong(this.exceptionCountPeriodMs);
        dest.writeLong(this.killSwitchDurationMs);
    }

    public FrequentCrashBlockConfig(Parcel in) {
        this.frequentCrashBlockEnabled = in.readByte() != 0;
        this.exceptionCountThreshold = in.readLong();
        this.exceptionCountPeriodMs = in.readLong();
        this.killSwitchDurationMs = in.readLong();
    }

    public static final Creator<FrequentCrashBlockConfig> CREATOR = new Creator<FrequentCrashBlockConfig>() {
        @Override
        public FrequentCrashBlockConfig createFromParcel(Parcel source) {
            return new FrequentCrashBlockConfig(source);
        }

        @Override
        public FrequentCrashBlockConfig[] newArray(int size) {
            return new FrequentCrashBlockConfig[size];
        }
    };
}
