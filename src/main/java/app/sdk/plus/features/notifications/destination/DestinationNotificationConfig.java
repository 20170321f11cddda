/*
 * Settings for the destination notification, mapped by Gson: the on/off switch, the inactivity and
 * reset intervals, the render limit, the text keys, and the image and destination URLs. Fields
 * missing from the JSON keep their initializer values, because Gson builds the object through its
 * no-argument constructor.
 */
package app.sdk.plus.features.notifications.destination;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.sdk.core.EmptyHolder;

public class DestinationNotificationConfig extends EmptyHolder {

    @SerializedName("isDestinationNotificationFeatureEnabled")
    public boolean isFeatureEnabled = false;

    /**
     * Defaults to one day, 86,400,000 ms. DestinationNotificationFeature passes it to the refresh
     * work schedule.
     */
    @SerializedName("nonActiveIntervalMs")
    public long nonActiveIntervalMs = TimeUnit.DAYS.toMillis(1);

    @SerializedName("notificationRenderLimit")
    public int notificationRenderLimit = -1;

    /**
     * Title and message are keys into the localization strings map, not display text. The renderer
     * looks them up and uses default texts when the lookup gives nothing.
     */
    @SerializedName("notificationTitle")
    public String notificationTitle = "";

    @SerializedName("notificationMessage")
    public String notificationMessage = "";

    @SerializedName("notificationImageUrl")
    public String notificationImageUrl = "";

    @SerializedName("destinationUrl")
    public String destinationUrl = "";

    /**
     * Passed to DestinationNotificationResetWork.schedule each time the reset work is scheduled
     * again.
     */
    @SerializedName("notificationResetIntervalMs")
    public long notificationResetIntervalMs = 7889400000L;

    /**
     * These are the keys the parser's validate demands, so notificationImageUrl and
     * notificationResetIntervalMs may be missing. Each call returns a new list.
     */
    public static ArrayList<String> getRequiredFields() {
        return new ArrayList<>(Arrays.asList("isDestinationNotificationFeatureEnabled", "nonActiveIntervalMs", "notificationRenderLimit",
                "notificationMessage", "notificationTitle", "destinationUrl"));
    }

    public String getDestinationUrl() {
        return destinationUrl;
    }

    public long getNonActiveIntervalMs() {
        return nonActiveIntervalMs;
    }

    public String getNotificationImageUrl() {
        return notificationImageUrl;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public int getNotificationRenderLimit() {
        return notificationRenderLimit;
    }

    public long getNotificationResetIntervalMs() {
        return notificationResetIntervalMs;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public boolean isFeatureEnabled() {
        return isFeatureEnabled;
    }

}
