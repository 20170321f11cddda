// Stand-in for the outer recommendations SDK's extra property keys (SDK not served): each
// constant with the key callers pass in an extra-properties map.
package com.cyratra.android.utils;

public enum ExtraProperty {
    EVENTS_MANAGER_MAX_QUEUE_SIZE("eventsManagerMaxQueueSize"),
    EVENTS_MANAGER_ENABLE("eventsManagerEnable"),
    SET_GUEH("setGUEH"),
    DISABLE_LOCATION_COLLECTION("disableLocationCollection"),
    VISIBLE_CHECK_HIDDEN_WIDGET("visibleCheckHiddenWidget"),
    OVERRIDE_IMAGE_LOAD("overrideImageLoad"),
    HOST_NAME("hostName"),
    KEEP_VIEW_ID("keepViewId"),
    FORCE_FIXED_HEIGHT("forceFixedHeight"),
    FEATURE_FORCE_CLICK_ON_APP("forceClickOnApp"),
    ALLOW_FILE_ACCESS("allowFileAccess"),
    AUTO_COLLAPSE_ON_ERROR("autoCollapseOnError"),
    DETAILED_ERROR_CODES("detailedErrorCodes"),
    UNKNOWN("");

    private final String key;

    ExtraProperty(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The constant for a key, UNKNOWN for any other key. */
    public static ExtraProperty getExtraProperty(String key) {
        for (ExtraProperty property : values()) {
            if (property != UNKNOWN && property.key.equals(key)) {
                return property;
            }
        }
        return UNKNOWN;
    }
}
