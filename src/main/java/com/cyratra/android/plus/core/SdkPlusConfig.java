/*
 * Holds SDK config parsed by Gson: a typed core section, several feature sections kept as raw
 * JSON, and localization strings read through a custom adapter. When parceled, only the core
 * section, the push, scheduled and home-screen sections, and the localization list are written.
 * The re-engaged, hot-keyword, widget and destination sections read back as null. Each written
 * feature section travels as JSON text and is parsed again on read.
 */
package com.cyratra.android.plus.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.cyratra.android.plus.common.LocalizationStrings;

import app.sdk.core.EmptyHolder;

import java.util.ArrayList;

public class SdkPlusConfig extends EmptyHolder implements Parcelable {
    public static final String DESTINATION_NOTIFICATION_CONFIG = "destinationNotificationConfig";
    public static final String HOT_KEYWORDS_CONFIG = "hotKeywordsConfig";
    public static final String HOME_SCREEN_NEWS_CONFIG = "homeScreenNewsConfig";
    public static final String SCHEDULED_NOTIFICATIONS_CONFIG = "scheduledNotifications";
    public static final String PUSH_NOTIFICATIONS_CONFIG = "pushNotifications";
    public static final String RE_ENGAGED_NOTIFICATION_CONFIG = "reEngagedNotificationConfig";
    public static final String WIDGET_CONFIG = "widgetConfig";
    public static final String LOCALIZATION_STRINGS = "localizationStrings";


    /**
     * Feature sections are kept as untyped JSON trees, and this class does not interpret their
     * contents.
     */
    @SerializedName(PUSH_NOTIFICATIONS_CONFIG)
    public JsonElement pushNotificationsConfig;
    @SerializedName(SCHEDULED_NOTIFICATIONS_CONFIG)
    public JsonElement scheduledNotificationsConfig;
    @SerializedName(RE_ENGAGED_NOTIFICATION_CONFIG)
    public JsonElement reEngagedNotificationConfig;
    @SerializedName(HOME_SCREEN_NEWS_CONFIG)
    public JsonElement homeScreenNewsConfig;
    @SerializedName(HOT_KEYWORDS_CONFIG)
    public JsonElement hotKeywordsConfig;
    @SerializedName(WIDGET_CONFIG)
    public JsonElement widgetConfig;
    @SerializedName(DESTINATION_NOTIFICATION_CONFIG)
    public JsonElement destinationNotificationConfig;
    /**
     * The only key that getRequiredFields reports.
     */
    @SerializedName("core")
    public CoreConfig coreConfig;
    /**
     * Starts empty, so an absent key yields an empty list; the adapter decides how the JSON value
     * becomes entries.
     */
    @JsonAdapter(LocalizationStrings.LocalizationStringsJsonAdapter.class)
    @SerializedName(LOCALIZATION_STRINGS)
    public ArrayList<LocalizationStrings> localizationStrings = new ArrayList<>();


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is core, push, scheduled, home screen, then the localization list, and
        // the reading constructor must follow it exactly.
        dest.writeParcelable(coreConfig, flags);
        if (pushNotificationsConfig != null) {
            dest.writeString(pushNotificationsConfig.toString());
        } else {
            // Empty text marks an absent section, and the reader turns it back into null.
            dest.writeString("");
        }
        if (scheduledNotificationsConfig != null) {
            dest.writeString(scheduledNotificationsConfig.toString());
        } else {
            dest.writeString("");
        }
        if (homeScreenNewsConfig != null) {
            dest.writeString(homeScreenNewsConfig.toString());
        } else {
            dest.writeString("");
        }
        // writeList can only write entries of types Parcel supports, such as Parcelable or
        // Serializable.
        dest.writeList(localizationStrings);
    }

    public SdkPlusConfig(Parcel in) {
        JsonParser parser = new JsonParser();
        coreConfig = in.readParcelable(CoreConfig.class.getClassLoader());
        String push = in.readString();
        String scheduled = in.readString();
        String homeScreen = in.readString();
        // TextUtils.isEmpty treats null and empty text alike, so a section written as empty stays
        // null here.
        if (!TextUtils.isEmpty(push)) {
            pushNotificationsConfig = parser.parse(push);
        }
        if (!TextUtils.isEmpty(scheduled)) {
            scheduledNotificationsConfig = parser.parse(scheduled);
        }
        if (!TextUtils.isEmpty(homeScreen)) {
            homeScreenNewsConfig = parser.parse(homeScreen);
        }
        // Appends into the field's list, which starts empty.
        in.readList(localizationStrings, LocalizationStrings.class.getClassLoader());
    }

    /**
     * No-arg constructor for Gson, so the localization list initializer runs.
     */
    public SdkPlusConfig() {
    }

    public static final Creator<SdkPlusConfig> CREATOR = new Creator<SdkPlusConfig>() {
        @Override
        public SdkPlusConfig createFromParcel(Parcel in) {
            return new SdkPlusConfig(in);
        }

        @Override
        public SdkPlusConfig[] newArray(int size) {
            return new SdkPlusConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public CoreConfig getCoreConfig() {
        return coreConfig;
    }

    public JsonElement getPushNotificationsConfig() {
        return pushNotificationsConfig;
    }

    public JsonElement getScheduledNotificationsConfig() {
        return scheduledNotificationsConfig;
    }

    public JsonElement getReEngagedNotificationConfig() {
        return reEngagedNotificationConfig;
    }

    public JsonElement getHomeScreenNewsConfig() {
        return homeScreenNewsConfig;
    }

    public JsonElement getHotKeywordsConfig() {
        return hotKeywordsConfig;
    }

    public JsonElement getWidgetConfig() {
        return widgetConfig;
    }

    public JsonElement getDestinationNotificationConfig() {
        return destinationNotificationConfig;
    }

    public ArrayList<LocalizationStrings> getLocalizationStrings() {
        return localizationStrings;
    }

    /**
     * Builds a new list on each call, holding only the core section's JSON key, so callers may
     * change it freely.
     */
    public static ArrayList<String> getRequiredFields() {
        ArrayList<String> list = new ArrayList<>();
        list.add("core");
        return list;
    }
}
