package com.cyratra.android.plus.notifications.push;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import app.sdk.core.EmptyHolder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The "pushNotificationsConfig" section of the SDK config: feature switch, push API key, the host
 * rendering and click switches, and the breaking notification layout.
 */
public class PushNotificationsConfig extends EmptyHolder {

    @SerializedName("isPushNotificationsFeatureEnabled")
    public boolean isPushNotificationsFeatureEnabled = false;
    @SerializedName("pushApiKey")
    public String pushApiKey = "";
    /**
     * Off by default: breaking pushes are rendered by the SDK unless the config says otherwise.
     */
    @SerializedName("shouldUseManualRendering")
    public boolean shouldUseManualRendering = false;
    @SerializedName("shouldUseManualClick")
    public boolean shouldUseManualClick = false;
    /**
     * The only switch that defaults to on.
     */
    @SerializedName("isPushNotificationsLayoutEnabled")
    public boolean isPushNotificationsLayoutEnabled = true;
    @SerializedName("pushNotificationsLayout")
    public PushNotificationsLayout pushNotificationsLayout = new PushNotificationsLayout();

    /**
     * These are JSON names, not field names. The manual switches and the layout switch are not
     * required.
     */
    public static ArrayList<String> getRequiredFields() {
        return new ArrayList<>(Arrays.asList("isPushNotificationsFeatureEnabled", "pushApiKey", "pushNotificationsLayout"));
    }

    public PushNotificationsLayout getPushNotificationsLayout() {
        return pushNotificationsLayout;
    }

    /** True when breaking notification clicks are handed to the host app. */
    public boolean isManualClickEnabled() {
        return shouldUseManualClick;
    }

    /** True when breaking pushes are handed to the host app to render. */
    public boolean isManualRenderingEnabled() {
        return shouldUseManualRendering;
    }

    /** The push SDK's API key; the app's manifest meta-data is the fallback when the config has none. */
    public String getPushApiKey(Context context) {
        // A null or empty key in the config falls through to the manifest.
        if (pushApiKey != null && !pushApiKey.isEmpty()) {
            return pushApiKey;
        }
        try {
            android.os.Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle or entry gives "", so this never returns null.
            return metaData != null ? metaData.getString("com.beltara.hoood.API_KEY", "") : "";
        } catch (Exception e) {
            // Any lookup failure, such as an unknown package name, also gives "".
            return "";
        }
    }

    public boolean isLayoutEnabled() {
        return isPushNotificationsLayoutEnabled;
    }

    public boolean isPushNotificationsFeatureEnabled() {
        return isPushNotificationsFeatureEnabled;
    }

    /**
     * Application label, the layout to render ("nativeItemNotificationsLayout" or the custom views)
     * and the per-view properties.
     */
    public static class PushNotificationsLayout {
        @SerializedName("applicationNameLabel")
        public String applicationNameLabel = "";
        /**
         * Defaults to the custom views; "nativeItemNotificationsLayout" selects the native one.
         */
        @SerializedName("preferredLayout")
        public String preferredLayout = "customItemNotificationsLayout";
        @SerializedName("layoutSpecificProperties")
        public LayoutSpecificConfigs layoutSpecificProperties = new LayoutSpecificConfigs();

        public static ArrayList<String> getRequiredFields() {
            return new ArrayList<>(Arrays.asList("preferredLayout", "layoutSpecificProperties"));
        }

        public String getApplicationNameLabel() {
            return applicationNameLabel;
        }

        public String getPreferredLayout() {
            return preferredLayout;
        }

        public LayoutSpecificConfigs getLayoutSpecificProperties() {
            return layoutSpecificProperties;
        }
    }

    /** Properties of the collapsed and expanded custom views. */
    public static class LayoutSpecificConfigs {
        @SerializedName("layout_breaking_news_collapsed")
        public BreakingLayoutConfig collapsed = new BreakingLayoutConfig();
        @SerializedName("layout_breaking_news_expanded")
        public BreakingLayoutConfig expanded = new BreakingLayoutConfig();

        /**
         * Empty: both view sections may be left out.
         */
        public static ArrayList<String> getRequiredFields() {
            return new ArrayList<>();
        }

        public BreakingLayoutConfig getCollapsed() {
            return collapsed;
        }

        public BreakingLayoutConfig getExpanded() {
            return expanded;
        }
    }

    /** The localization key of the "breaking" label of one view. */
    public static class BreakingLayoutConfig {
        /**
         * This default key is used when the view's section omits it.
         */
        @SerializedName("breakingTitleStringId")
        public String breakingTitleStringId = "push_notification_breaking_text";

        public String getBreakingTitleStringId() {
            return breakingTitleStringId;
        }
    }
}
