/*
 * Holds the re-engagement settings that Gson fills from the remote config, with each field bound
 * to its JSON key by SerializedName. The image URL and reset interval are not among the required
 * keys, so validation passes without them.
 */
package galdefen;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

import app.sdk.core.EmptyHolder;

public class ReEngagedConfig extends EmptyHolder {
    @SerializedName("isReEngagedNotificationFeatureEnabled")
    public boolean enabled = false;
    @SerializedName("nonActiveIntervalMs")
    public long nonActiveIntervalMs = 43200000L;//12 hours
    @SerializedName("notificationRenderLimit")
    public int renderLimit = -1;
    @SerializedName("notificationTitle")
    public String title = "";
    @SerializedName("notificationMessage")
    public String message = "";
    @SerializedName("notificationImageUrl")
    public String imageUrl = "";
    @SerializedName("notificationResetIntervalMs")
    public long resetIntervalMs = 7889400000L;//3 month

    /**
     * Returns a new list on each call, so callers may modify it freely; ReEngagedConfigParser
     * checks these five keys before parsing.
     */
    public static ArrayList<String> getRequiredFields() {
        return new ArrayList<>(Arrays.asList("isReEngagedNotificationFeatureEnabled", "nonActiveIntervalMs", "notificationRenderLimit", "notificationMessage", "notificationTitle"));
    }

    public int getRenderLimit() {
        return renderLimit;
    }

    public long getNonActiveIntervalMs() {
        return nonActiveIntervalMs;
    }

    public long getResetIntervalMs() {
        return resetIntervalMs;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
