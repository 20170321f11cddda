package com.cyratra.android.plus.notifications.scheduled.layout_model;

import android.os.Build;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsConfig;

import app.notifications.payload.JsonLayoutBase;

/**
 * Model for the scheduled notification content layout. The content layout is used to describe the notification's layout.
 * <b>This model is built to be parsed to a Json payload - not to parse from a Json payload.</b>
 */
public class ScheduledNotificationsLayoutModel extends JsonLayoutBase {

    public final static String TAG = ScheduledNotificationsLayoutModel.class.getSimpleName();

    public ScheduledNotificationLayoutType layoutType;

    /**
     * Get the log tag
     * @return  the log tag
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Create a model for the scheduled notification content layout (the configuration of the {@link ScheduledNotificationsLayoutModel}
     * used in the notification's payload data as {@link JsonLayoutBase}).<br>
     * This model is built to be parsed to a Json payload - not to parse from a Json payload.
     * @param notificationsLayoutConfig     The scheduled content notification layout configuration to parse from the SDK configuration
     */
    public static ScheduledNotificationsLayoutModel create(@NonNull final ScheduledNotificationsConfig.ScheduledNotificationsLayout notificationsLayoutConfig) {
        final ScheduledNotificationsLayoutModel layoutModel = new ScheduledNotificationsLayoutModel();

        // Parse selected layout from config
        final ScheduledNotificationLayoutType selectedLayoutType = ScheduledNotificationLayoutType.getLayoutType(notificationsLayoutConfig.getPreferredContentNotificationLayout());

        layoutModel.setLayoutType(selectedLayoutType);

        return layoutModel;
    }

    @Override
    @NonNull
    public JsonElement toJsonElement() {
        JsonObject jsonObject = new JsonObject();

        // The JSON key is the enum's simple class name, "ScheduledNotificationLayoutType".
        // Renaming the enum changes the payload key.
        jsonObject.add(ScheduledNotificationLayoutType.class.getSimpleName(), layoutType.getJsonObject());

        return jsonObject;
    }

    /**
     * Set the scheduled notification layout type.
     * @param layoutType    the scheduled notification layout type
     */
    public final void setLayoutType(final ScheduledNotificationLayoutType layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Get the scheduled notification layout type.
     * @return  the scheduled notification layout type
     */
    public ScheduledNotificationLayoutType getLayoutType() {
        return layoutType;
    }

    /**
     * An enum containing the layout type key and it's corresponding scheduled notification's type.
     */
    public enum ScheduledNotificationLayoutType {
        /**
         * Each layoutKey equals a case string in getLayoutType, so a key written out by
         * getJsonObject maps back to its own constant below API 31.
         */
        NativeContentNotificationLayout("nativeItemNotificationsLayout"),
        SingleContentNotificationLayout("singleItemNotificationsLayout"),
        MultipleContentNotificationLayout("multipleItemNotificationsLayout"),
        ScNativeContentNotificationLayout("scNativeItemNotificationsLayout");

        public final String layoutKey;

        ScheduledNotificationLayoutType(final String layoutKey) {
            this.layoutKey = layoutKey;
        }

        /**
         * Get the json object for this scheduled notification layout type as {@link JsonObject}.
         * @return  the json object for this scheduled notification layout type as {@link JsonObject}
         */
        @NonNull
        public JsonElement getJsonObject() {
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("layout", layoutKey);

            return jsonObject;
        }

        /**
         * Get the layout key for this scheduled notification layout type.
         * @return  the layout key for this scheduled notification layout type
         */
        public String getLayoutKey() {
            return layoutKey;
        }

        /**
         * Get the string representation of this scheduled notification layout type.
         * @return  the string representation of this scheduled notification layout type
         */
        @NonNull
        @Override
        public String toString() {
            return getLayoutKey();
        }

        /**
         * Get the default scheduled notification layout type.
         * @return  the default {@link ScheduledNotificationLayoutType}
         */
        public static ScheduledNotificationLayoutType getDefaultLayoutType() {
            // Used only for unknown keys below API 31. From API 31 on, unknown keys map to the
            // native layout instead.
            return ScheduledNotificationLayoutType.SingleContentNotificationLayout;
        }

        /**
         * Get the scheduled notification layout type from a given layout key.
         * From API 31 on, only the SC native layout is honoured and any other key maps to the native layout.
         * @param layoutKey the layout key to get the scheduled notification layout type for
         * @return the {@link ScheduledNotificationLayoutType} for the given layout key
         */
        public static ScheduledNotificationLayoutType getLayoutType(String layoutKey) {
            // Below Android 12 (API 31, S), every known key maps to its own constant and unknown
            // keys map to the single-item default. A switch on a String throws
            // NullPointerException for a null key, so the caller must supply a non-null key.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                switch (layoutKey) {
                    case "nativeItemNotificationsLayout":
                        return ScheduledNotificationLayoutType.NativeContentNotificationLayout;
                    case "singleItemNotificationsLayout":
                        return ScheduledNotificationLayoutType.SingleContentNotificationLayout;
                    case "multipleItemNotificationsLayout":
                        return ScheduledNotificationLayoutType.MultipleContentNotificationLayout;
                    case "scNativeItemNotificationsLayout":
                        return ScheduledNotificationLayoutType.ScNativeContentNotificationLayout;
                    default:
                        ScheduledNotificationsLayoutModel.getTag();
                        return getDefaultLayoutType();
                }
            } else {
                // From API 31 on, only the SC native key keeps its own layout. Every other key,
                // including the single and multiple ones, and null, becomes the native layout.
                if ("scNativeItemNotificationsLayout".equals(layoutKey)) {
                    return ScheduledNotificationLayoutType.ScNativeContentNotificationLayout;
                }
                ScheduledNotificationsLayoutModel.getTag();
                return ScheduledNotificationLayoutType.NativeContentNotificationLayout;
            }
        }
    }
}
