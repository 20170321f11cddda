/*
 * Widget settings read from the SDK's JSON config through Gson field names. Field initializers
 * supply the defaults when keys are absent, and hand-written Parcelable code lets the settings
 * travel inside a Parcel. It holds three levels: the top-level config, a content config that maps
 * categories to placements plus free-form string properties, and the per-category placement
 * entries. At each level, writeToParcel and the Parcel constructor must read and write the same
 * fields in the same order, or every later field will be read wrongly.
 */
package com.cyratra.android.plus.home.screen.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.sdk.core.EmptyHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WidgetConfig extends EmptyHolder implements Parcelable {

    @SerializedName("isAppWidgetFeatureEnabled")
    public boolean appWidgetFeatureEnabled = false;

    @SerializedName("widgetRefreshIntervalMs")
    public long refreshIntervalMs = 60 * 60 * 1000L;

    @SerializedName("widgetLabel")
    public String widgetLabel = "";

    @SerializedName("widgetContentConfig")
    public WidgetContentConfig contentConfig = new WidgetContentConfig();

    public WidgetConfig() {
    }

    /**
     * Returns a new list on each call, so callers may change it. widgetLabel is not required.
     */
    public static ArrayList<String> getRequiredFields() {
        return new ArrayList<>(Arrays.asList(
                "isAppWidgetFeatureEnabled",
                "widgetRefreshIntervalMs",
                "widgetContentConfig"));
    }

    public WidgetContentConfig getContentConfig() {
        return contentConfig;
    }

    public String getWidgetLabel() {
        return widgetLabel;
    }

    public long getRefreshIntervalMs() {
        return refreshIntervalMs;
    }

    public boolean isAppWidgetFeatureEnabled() {
        return appWidgetFeatureEnabled;
    }

    public static class WidgetContentConfig implements Parcelable {

        @SerializedName("categoryToPlacement")
        public HashMap<String, CategoryToPlacementItem> categoryToPlacement = new HashMap<>();

        @SerializedName("extraProperties")
        public HashMap<String, String> extraProperties = new HashMap<>();

        public HashMap<String, CategoryToPlacementItem> getCategoryToPlacement() {
            return categoryToPlacement;
        }

        public HashMap<String, String> getExtraProperties() {
            return extraProperties;
        }

        public static class CategoryToPlacementItem implements Parcelable {

            @SerializedName("placementName")
            public String placementName = "";

            @SerializedName("itemsBatchSize")
            public int itemsBatchSize = 5;

            public CategoryToPlacementItem() {
            }

            public int getItemsBatchSize() {
                return itemsBatchSize;
            }

            public String getPlacementName() {
                return placementName;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the name first and then the batch size. The Parcel constructor below
                // reads them back in that same order.
                dest.writeString(this.placementName);
                dest.writeInt(this.itemsBatchSize);
            }

            public CategoryToPlacementItem(Parcel in) {
                this.placementName = in.readString();
                this.itemsBatchSize = in.readInt();
            }

            public static final Creator<CategoryToPlacementItem> CREATOR = new Creator<CategoryToPlacementItem>() {
                @Override
                public CategoryToPlacementItem createFromParcel(Parcel source) {
                    return new CategoryToPlacementItem(source);
                }

                @Override
                public CategoryToPlacementItem[] newArray(int size) {
                    return new CategoryToPlacementItem[size];
                }
            };
        }

        public WidgetContentConfig() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each map is written as its size followed by key-value pairs. The constructor reads
            // the size first to know how many pairs to read.
            dest.writeInt(this.categoryToPlacement.size());
            for (Map.Entry<String, CategoryToPlacementItem> entry : this.categoryToPlacement.entrySet()) {
                dest.writeString(entry.getKey());
                // writeParcelable stores the class name along with the data, so reading it back
                // needs a class loader that can find CategoryToPlacementItem.
                dest.writeParcelable(entry.getValue(), flags);
            }
            dest.writeInt(this.extraProperties.size());
            for (Map.Entry<String, String> entry : this.extraProperties.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }

        public WidgetContentConfig(Parcel in) {
            int categoryToPlacementSize = in.readInt();
            this.categoryToPlacement = new HashMap<String, CategoryToPlacementItem>(categoryToPlacementSize);
            for (int i = 0; i < categoryToPlacementSize; i++) {
                String key = in.readString();
                CategoryToPlacementItem value = in.readParcelable(CategoryToPlacementItem.class.getClassLoader());
                this.categoryToPlacement.put(key, value);
            }
            int extraPropertiesSize = in.readInt();
            this.extraProperties = new HashMap<String, String>(extraPropertiesSize);
            for (int i = 0; i < extraPropertiesSize; i++) {
                String key = in.readString();
                String value = in.readString();
                // On reading, pairs with a null or empty key or value are dropped. The
                // extraProperties map can therefore come back smaller than it was written, while
                // categoryToPlacement keeps every entry.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    this.extraProperties.put(key, value);
                }
            }
        }

        public static final Creator<WidgetContentConfig> CREATOR = new Creator<WidgetContentConfig>() {
            @Override
            public WidgetContentConfig createFromParcel(Parcel source) {
                return new WidgetContentConfig(source);
            }

            @Override
            public WidgetContentConfig[] newArray(int size) {
                return new WidgetContentConfig[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as byte 1 or 0, and the constructor turns any nonzero byte back
        // into true.
        dest.writeByte(this.appWidgetFeatureEnabled ? (byte) 1 : (byte) 0);
        dest.writeLong(this.refreshIntervalMs);
        dest.writeString(this.widgetLabel);
        dest.writeParcelable(this.contentConfig, flags);
    }

    public WidgetConfig(Parcel in) {
        this.appWidgetFeatureEnabled = in.readByte() != 0;
        this.refreshIntervalMs = in.readLong();
        this.widgetLabel = in.readString();
        // The content config is read with its own class's loader. A null written here is read back
        // as null rather than as the default instance.
        this.contentConfig = in.readParcelable(WidgetContentConfig.class.getClassLoader());
    }

    public static final Creator<WidgetConfig> CREATOR = new Creator<WidgetConfig>() {
        @Override
        public WidgetConfig createFromParcel(Parcel source) {
            return new WidgetConfig(source);
        }

        @Override
        public WidgetConfig[] newArray(int size) {
            return new WidgetConfig[size];
        }
    };
}
