/*
 * One time window is carried as four strings. They are set either by Gson from the annotated JSON
 * keys or by the four-argument constructor, and they travel between components as a Parcelable. No
 * field has a default, so any key missing from the JSON stays null, and null strings pass through
 * the parcel unchanged.
 */
package com.cyratra.android.plus.notifications.scheduled.time_window;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One daily window, in local time, in which notifications may be shown. Hours and minutes are the
 * config's strings, e.g. "09" and "30"; callers parse them as integers.
 */
public class AllowedTimeWindows implements Parcelable {

    @SerializedName("startHour")
    public String startHour;

    @SerializedName("startMin")
    public String startMin;

    @SerializedName("endHour")
    public String endHour;

    @SerializedName("endMin")
    public String endMin;

    public AllowedTimeWindows() {
    }

    /**
     * Stores the strings as given, without checking that they are numbers or that the start comes
     * before the end.
     */
    public AllowedTimeWindows(String startHour, String startMin, String endHour, String endMin) {
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
    }

    public String getStartHour() {
        return startHour;
    }

    public String getStartMin() {
        return startMin;
    }

    public String getEndHour() {
        return endHour;
    }

    public String getEndMin() {
        return endMin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: start hour, start minute, end hour, end
        // minute. For example "09","30","17","00" is read back into the same fields.
        dest.writeString(startHour);
        dest.writeString(startMin);
        dest.writeString(endHour);
        dest.writeString(endMin);
    }

    public AllowedTimeWindows(Parcel in) {
        startHour = in.readString();
        startMin = in.readString();
        endHour = in.readString();
        endMin = in.readString();
    }

    public static final Creator<AllowedTimeWindows> CREATOR = new Creator<AllowedTimeWindows>() {
        @Override
        public AllowedTimeWindows createFromParcel(Parcel in) {
            return new AllowedTimeWindows(in);
        }

        @Override
        public AllowedTimeWindows[] newArray(int size) {
            return new AllowedTimeWindows[size];
        }
    };
}
