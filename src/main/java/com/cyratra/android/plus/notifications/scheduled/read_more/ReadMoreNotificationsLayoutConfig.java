/*
 * Gson maps the read-more layout section of the config, and the config travels between components
 * as a Parcelable with two nested Parcelable levels. Those levels are the per-layout properties
 * object and, inside it, one text-key holder each for the collapsed and the expanded layout. Each
 * class writes its fields in declaration order and reads them back in the same order in its Parcel
 * constructor, so adding a field means changing both together. Field initializers act as defaults
 * when the JSON omits a key.
 */
package com.cyratra.android.plus.notifications.scheduled.read_more;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The "readMoreNotificationsLayout" section: the preferred collapsed and expanded read-more layouts
 * and, per layout, the localization key of its action text.
 */
public class ReadMoreNotificationsLayoutConfig implements Parcelable {

    /**
     * The two defaults are the same strings as the JSON keys of the two entries in
     * LayoutSpecificProperties.
     */
    @SerializedName("preferredCollapsedReadMoreLayout")
    public String preferredCollapsedReadMoreLayout = "layout_collapsed_read_more";
    @SerializedName("preferredExpandedReadMoreLayout")
    public String preferredExpandedReadMoreLayout = "layout_expanded_read_more";
    /**
     * Starts non-null, so the getter returns an object when the key is missing; an explicit JSON
     * null would still replace it.
     */
    @SerializedName("layoutSpecificProperties")
    public LayoutSpecificProperties layoutSpecificProperties = new LayoutSpecificProperties();

    public String getPreferredCollapsedReadMoreLayout() {
        return preferredCollapsedReadMoreLayout;
    }

    public String getPreferredExpandedReadMoreLayout() {
        return preferredExpandedReadMoreLayout;
    }

    public LayoutSpecificProperties getLayoutSpecificProperties() {
        return layoutSpecificProperties;
    }

    /**
     * Names only the two layout preferences; layoutSpecificProperties is not among them.
     */
    public static ArrayList<String> getRequiredFields() {
        return new ArrayList<>(Arrays.asList("preferredCollapsedReadMoreLayout", "preferredExpandedReadMoreLayout"));
    }

    public ReadMoreNotificationsLayoutConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.preferredCollapsedReadMoreLayout);
        dest.writeString(this.preferredExpandedReadMoreLayout);
        // writeParcelable records the nested class name along with its fields, so the reader must
        // be able to load that class; the constructor below passes the nested class's own loader
        // for that.
        dest.writeParcelable(this.layoutSpecificProperties, flags);
    }

    public ReadMoreNotificationsLayoutConfig(Parcel in) {
        this.preferredCollapsedReadMoreLayout = in.readString();
        this.preferredExpandedReadMoreLayout = in.readString();
        // A null written on the other side comes back as null here.
        this.layoutSpecificProperties = in.readParcelable(LayoutSpecificProperties.class.getClassLoader());
    }

    public static final Creator<ReadMoreNotificationsLayoutConfig> CREATOR = new Creator<ReadMoreNotificationsLayoutConfig>() {
        @Override
        public ReadMoreNotificationsLayoutConfig createFromParcel(Parcel source) {
            return new ReadMoreNotificationsLayoutConfig(source);
        }

        @Override
        public ReadMoreNotificationsLayoutConfig[] newArray(int size) {
            return new ReadMoreNotificationsLayoutConfig[size];
        }
    };

    /**
     * JSON keys are the layout names, as in the other layout sections.
     */
    public static class LayoutSpecificProperties implements Parcelable {
        /**
         * Both entries start as empty holders, so a missing key yields a holder whose text key is
         * null rather than a null holder.
         */
        @SerializedName("layout_collapsed_read_more")
        public ReadMoreLayoutProperties collapsedReadMore = new ReadMoreLayoutProperties();
        @SerializedName("layout_expanded_read_more")
        public ReadMoreLayoutProperties expandedReadMore = new ReadMoreLayoutProperties();

        public ReadMoreLayoutProperties getCollapsedReadMore() {
            return collapsedReadMore;
        }

        public ReadMoreLayoutProperties getExpandedReadMore() {
            return expandedReadMore;
        }

        public LayoutSpecificProperties() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Collapsed is written first and expanded second, the order the Parcel constructor
            // reads them.
            dest.writeParcelable(this.collapsedReadMore, flags);
            dest.writeParcelable(this.expandedReadMore, flags);
        }

        public LayoutSpecificProperties(Parcel in) {
            this.collapsedReadMore = in.readParcelable(ReadMoreLayoutProperties.class.getClassLoader());
            this.expandedReadMore = in.readParcelable(ReadMoreLayoutProperties.class.getClassLoader());
        }

        public static final Creator<LayoutSpecificProperties> CREATOR = new Creator<LayoutSpecificProperties>() {
            @Override
            public LayoutSpecificProperties createFromParcel(Parcel source) {
                return new LayoutSpecificProperties(source);
            }

            @Override
            public LayoutSpecificProperties[] newArray(int size) {
                return new LayoutSpecificProperties[size];
            }
        };
    }

    /**
     * The localization key of the read-more button text; no key falls back to the default text.
     */
    public static class ReadMoreLayoutProperties implements Parcelable {
        /**
         * Has no initializer, so it stays null when the key is absent, and a null survives the
         * parcel round trip as null.
         */
        @SerializedName("actionReadMoreTextStringId")
        public String actionReadMoreTextStringId;

        public String getActionReadMoreTextStringId() {
            return actionReadMoreTextStringId;
        }

        public ReadMoreLayoutProperties() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.actionReadMoreTextStringId);
        }

        public ReadMoreLayoutProperties(Parcel in) {
            this.actionReadMoreTextStringId = in.readString();
        }

        public static final Creator<ReadMoreLayoutProperties> CREATOR = new Creator<ReadMoreLayoutProperties>() {
            @Override
            public ReadMoreLayoutProperties createFromParcel(Parcel source) {
                return new ReadMoreLayoutProperties(source);
            }

            @Override
            public ReadMoreLayoutProperties[] newArray(int size) {
                return new ReadMoreLayoutProperties[size];
            }
        };
    }
}
