/*
 * Gson fills the read-more flag and placement name from the JSON keys in the annotations, and the
 * config travels between components as a Parcelable. Because a public no-arg constructor exists,
 * the field initializers stay in place for any key the JSON omits.
 */
package com.cyratra.android.plus.notifications.scheduled.read_more;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The "readMoreItem" section of the scheduled notifications config: whether the read-more page is
 * shown and the placement its item is requested from.
 */
public class ReadMoreItemConfig implements Parcelable {

    @SerializedName("readMorePlacementName")
    public String readMorePlacementName = "";
    @SerializedName("isReadMoreEnabled")
    public boolean isReadMoreEnabled = false;

    public String getReadMorePlacementName() {
        return readMorePlacementName;
    }

    public boolean isReadMoreEnabled() {
        return isReadMoreEnabled;
    }

    /**
     * Builds a fresh mutable list on each call, so a caller may change it; the names are the JSON
     * keys.
     */
    public static ArrayList<String> getRequiredFields() {
        return new ArrayList<>(Arrays.asList("readMorePlacementName", "isReadMoreEnabled"));
    }

    public ReadMoreItemConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeToParcel and the Parcel constructor must use the same order: the string first, then
        // the flag as one byte, 1 for true and 0 for false.
        dest.writeString(this.readMorePlacementName);
        dest.writeByte(this.isReadMoreEnabled ? (byte) 1 : (byte) 0);
    }

    public ReadMoreItemConfig(Parcel in) {
        this.readMorePlacementName = in.readString();
        // Any non-zero byte reads as true.
        this.isReadMoreEnabled = in.readByte() != 0;
    }

    public static final Creator<ReadMoreItemConfig> CREATOR = new Creator<ReadMoreItemConfig>() {
        @Override
        public ReadMoreItemConfig createFromParcel(Parcel source) {
            return new ReadMoreItemConfig(source);
        }

        @Override
        public ReadMoreItemConfig[] newArray(int size) {
            return new ReadMoreItemConfig[size];
        }
    };
}
