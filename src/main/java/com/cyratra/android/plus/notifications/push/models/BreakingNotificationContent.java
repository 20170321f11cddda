/*
 * An immutable Parcelable holder for the six strings of one breaking news push, so the content can
 * travel inside intents and bundles. Each field is public final and also has a getter; no field is
 * checked for null.
 */
package com.cyratra.android.plus.notifications.push.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The content of one breaking news push: title, description, image and article url, the brand
 * and the push details id.
 */
public class BreakingNotificationContent implements Parcelable {

    public final String title;
    public final String description;
    public final String image;
    public final String url;
    public final String brand;
    public final String id;

    public BreakingNotificationContent(String title, String description, String image, String url, String brand, String id) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.url = url;
        this.brand = brand;
        this.id = id;
    }

    public String getBrand() {
        return brand;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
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
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel: title, description,
        // image, url, brand, id. Swapping two writes would swap those fields on the receiving
        // side.
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(url);
        dest.writeString(brand);
        dest.writeString(id);
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<BreakingNotificationContent> CREATOR = new Creator<BreakingNotificationContent>() {
        @Override
        public BreakingNotificationContent createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these readString calls take the strings
            // in the order they were written.
            return new BreakingNotificationContent(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public BreakingNotificationContent[] newArray(int size) {
            return new BreakingNotificationContent[size];
        }
    };

    @Override
    public String toString() {
        // Description and image are left out of the text.
        return "BreakingNotificationContent{title=" + title + ", url=" + url + ", brand=" + brand + ", id=" + id + "}";
    }
}
