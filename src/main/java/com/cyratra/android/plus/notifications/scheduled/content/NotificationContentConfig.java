/*
 * Holds content settings for scheduled notifications, filled from JSON by Gson through the
 * @SerializedName keys and passed between components as a Parcelable. writeToParcel and the Parcel
 * constructor must use the same field order: itemsBatchSize, categoryToPlacement, sponsoredRatio,
 * sponsoredToPlacement, then taboolaApiExtraProperties. Each map is written as an int count
 * followed by key and value strings. On reading, pairs whose key or value is null or empty are
 * dropped, so a round trip can return smaller maps.
 */
package com.cyratra.android.plus.notifications.scheduled.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration for notification content.
 */
public class NotificationContentConfig implements Parcelable {
    /**
     * The initial values of these fields stay in place whenever the JSON being parsed does not set
     * them.
     */
    @SerializedName("itemsBatchSize")
    public int                  itemsBatchSize         = 1;
    @SerializedName("categoryToPlacement")
    public Map<String, String>  categoryToPlacement    = new HashMap<>();
    @SerializedName("taboolaApiExtraProperties")
    public Map<String, String>  taboolaApiExtraProperties = new HashMap<>();
    @SerializedName("sponsoredToPlacement")
    public Map<String, String>  sponsoredToPlacement   = new HashMap<>();
    @SerializedName("sponsoredRatio")
    public int                  sponsoredRatio         = -1;

    public NotificationContentConfig() {}

    /**
     * Returns a new mutable list holding only these two JSON keys, so callers can change it
     * without affecting later calls.
     */
    public static ArrayList<String> getFieldNames() {
        List<String> fieldNamesList = Arrays.asList("itemsBatchSize", "categoryToPlacement");
        return new ArrayList<>(fieldNamesList);
    }

    public Map<String, String> getCategoryToPlacement() {
        return categoryToPlacement;
    }

    public int getItemsBatchSize() {
        return itemsBatchSize;
    }

    public int getSponsoredRatio() {
        return sponsoredRatio;
    }

    public Map<String, String> getSponsoredToPlacement() {
        return sponsoredToPlacement;
    }

    public Map<String, String> getTaboolaApiExtraProperties() {
        return taboolaApiExtraProperties;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable instance's marshaled representation.
     * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Write to parcel.
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match the order of reads in the Parcel constructor, or
        // every later value is read into the wrong field.
        dest.writeInt(itemsBatchSize);

        // The count comes before the pairs so the reader knows how many pairs to consume, which
        // means the map must be non-null here.
        dest.writeInt(categoryToPlacement.size());
        for (Map.Entry<String, String> entry : categoryToPlacement.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }

        dest.writeInt(sponsoredRatio);

        dest.writeInt(sponsoredToPlacement.size());
        for (Map.Entry<String, String> entry : sponsoredToPlacement.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }

        dest.writeInt(taboolaApiExtraProperties.size());
        for (Map.Entry<String, String> entry : taboolaApiExtraProperties.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Reads fields in the same order that writeToParcel wrote them.
     */
    public NotificationContentConfig(Parcel in) {
        itemsBatchSize = in.readInt();

        int categoryToPlacementSize = in.readInt();
        // The count is only a capacity hint, so the map can end up holding fewer entries than
        // this.
        categoryToPlacement = new HashMap<>(categoryToPlacementSize);
        for (int i = 0; i < categoryToPlacementSize; i++) {
            String key   = in.readString();
            String value = in.readString();
            // Both strings are read before this check, which keeps the parcel position aligned
            // even when a pair is skipped. For example, a count of 2 with pairs ("a","x") and
            // ("b","") gives a map with one entry.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                categoryToPlacement.put(key, value);
            }
        }

        sponsoredRatio = in.readInt();

        int sponsoredToPlacementSize = in.readInt();
        sponsoredToPlacement = new HashMap<>(sponsoredToPlacementSize);
        for (int i = 0; i < sponsoredToPlacementSize; i++) {
            String key   = in.readString();
            String value = in.readString();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                sponsoredToPlacement.put(key, value);
            }
        }

        int extraPropertiesSize = in.readInt();
        taboolaApiExtraProperties = new HashMap<>(extraPropertiesSize);
        for (int i = 0; i < extraPropertiesSize; i++) {
            String key   = in.readString();
            String value = in.readString();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                taboolaApiExtraProperties.put(key, value);
            }
        }
    }

    /**
     * Creator for NotificationContentConfig.
     */
    public static final Parcelable.Creator<NotificationContentConfig> CREATOR = new Parcelable.Creator<NotificationContentConfig>() {
        @Override
        public NotificationContentConfig createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields in write order.
            return new NotificationContentConfig(source);
        }

        @Override
        public NotificationContentConfig[] newArray(int size) {
            // The returned array has the requested length and every slot is null.
            return new NotificationContentConfig[size];
        }
    };
}
