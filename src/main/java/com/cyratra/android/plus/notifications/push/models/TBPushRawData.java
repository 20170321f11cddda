/*
 * A Parcelable holder for one raw push with four strings and a string map. The fields are final,
 * but the map is stored as passed in and returned as is by getCustomData, so it can still be
 * changed.
 */
package com.cyratra.android.plus.notifications.push.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * A push as it arrived, handed to the host app when it renders pushes itself: title, description,
 * image, url and the push's custom data.
 */
public class TBPushRawData implements Parcelable {

    public final String title;
    public final String description;
    public final String image;
    public final String url;
    public final HashMap<String, String> customData;

    public TBPushRawData(String title, String description, String image, String url, HashMap<String, String> customData) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.url = url;
        this.customData = customData;
    }

    public HashMap<String, String> getCustomData() {
        return customData;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(url);
        // HashMap is Serializable, so the map is written that way. It must be read back last,
        // after the four strings.
        dest.writeSerializable(customData);
    }

    public static final Creator<TBPushRawData> CREATOR = new Creator<TBPushRawData>() {
        @Override
        @SuppressWarnings("unchecked")
        public TBPushRawData createFromParcel(Parcel in) {
            // readSerializable returns Object, hence the unchecked cast. Arguments are evaluated
            // left to right, which matches the write order.
            return new TBPushRawData(in.readString(), in.readString(), in.readString(), in.readString(), (HashMap<String, String>) in.readSerializable());
        }

        @Override
        public TBPushRawData[] newArray(int size) {
            return new TBPushRawData[size];
        }
    };

    @Override
    public String toString() {
        // Description and image are left out of the text.
        return "TBPushRawData{title=" + title + ", url=" + url + ", customData=" + customData + "}";
    }
}
