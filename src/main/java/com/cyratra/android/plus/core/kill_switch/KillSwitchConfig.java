/*
 * Top-level kill-switch settings: a nested frequent-crash-block config and a list of blocked
 * device strings. Gson fills both, and both are non-null after the no-arg constructor. The Parcel
 * form writes the nested config first and the list second.
 */
package com.cyratra.android.plus.core.kill_switch;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KillSwitchConfig implements Parcelable {

    @SuppressWarnings("unchecked")
    public static ArrayList<String> getRequiredFields() {
        // Builds a new mutable list on each call, holding only the frequentCrashBlock key.
        return new ArrayList<String>(Collections.singletonList("frequentCrashBlock"));
    }

    @SerializedName("frequentCrashBlock")
    public FrequentCrashBlockConfig frequentCrashBlock = new FrequentCrashBlockConfig();

    @SerializedName("blockedDevices")
    public List<String> blockedDevices =  new ArrayList<>();

    public KillSwitchConfig() {
    }

    @NonNull
    @Size(min = 0)
    public List<String> getBlockedDevices() {
        return blockedDevices;
    }

    @NonNull
    public FrequentCrashBlockConfig getFrequentCrashBlock() {
        return frequentCrashBlock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name, so reading needs a class loader that can find
        // FrequentCrashBlockConfig; the order must match the Parcel constructor.
        dest.writeParcelable(this.frequentCrashBlock, flags);
        dest.writeStringList(this.blockedDevices);
    }

    public KillSwitchConfig(Parcel in) {
        this.frequentCrashBlock = in.readParcelable(FrequentCrashBlockConfig.class.getClassLoader());
        // Returns null if a null list was written.
        this.blockedDevices = in.createStringArrayList();
    }

    public static final Creator<KillSwitchConfig> CREATOR = new Creator<KillSwitchConfig>() {
        @Override
        public KillSwitchConfig createFromParcel(Parcel source) {
            return new KillSwitchConfig(source);
        }

        @Override
        public KillSwitchConfig[] newArray(int size) {
            return new KillSwitchConfig[size];
        }
    };
}
