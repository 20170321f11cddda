/*
 * Decides whether a JSON config tree is acceptable as a scheduled notifications config. validate
 * first walks the nested objects and keeps each optional section, or null when it is absent. It
 * then checks the required key lists given by the config classes' static methods in a fixed order
 * and returns false at the first failure. The top-level, notificationsContent and
 * smartNotificationFrequency key checks run unconditionally, while readMoreItem and the nested
 * layout sections are checked only when present. Engagement groups are checked last by
 * hasValidEngagementGroups, and parse2 turns a tree into a config object.
 */
package app.notifications.scheduled;

import androidx.annotation.NonNull;

import app.sdk.core.EmptyHolder;
import app.sdk.core.JsonKeyValidator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsConfig;
import com.cyratra.android.plus.notifications.scheduled.content.NotificationContentConfig;
import com.cyratra.android.plus.notifications.scheduled.read_more.ReadMoreItemConfig;
import com.cyratra.android.plus.notifications.scheduled.read_more.ReadMoreNotificationsLayoutConfig;

import java.util.ArrayList;

public class ScheduledConfigValidator extends JsonKeyValidator {

    @Override
    public boolean validate(@NonNull JsonElement jsonObject) {

        // Gson's getAsJsonObject throws when the root or a present section is not a JSON object,
        // so such input ends in an exception during this walk rather than a false result.
        JsonElement readMoreItem = jsonObject.getAsJsonObject().get("readMoreItem");
        JsonElement notificationsContent = jsonObject.getAsJsonObject().get("notificationsContent");
        JsonElement scheduledNotificationsLayout = jsonObject.getAsJsonObject().get("scheduledNotificationsLayout");
        JsonElement smartNotificationFrequency = jsonObject.getAsJsonObject().get("smartNotificationFrequency");
        // Engagement groups are looked up only inside an existing smartNotificationFrequency
        // object.
        JsonElement engagementGroups = smartNotificationFrequency != null ? smartNotificationFrequency.getAsJsonObject().get("engagementGroups") : null;
        JsonElement categoryToPlacement = null;
        JsonElement sponsoredToPlacement = null;
        if (notificationsContent != null) {
            categoryToPlacement = notificationsContent.getAsJsonObject().get("categoryToPlacement");
            sponsoredToPlacement = notificationsContent.getAsJsonObject().get("sponsoredToPlacement");
        }

        JsonElement contentNotificationLayout = null;
        JsonElement singleItemNotificationsLayout = null;
        JsonElement readMoreNotificationsLayout = null;
        JsonElement multipleItemNotificationsLayout = null;
        JsonElement sponsoredNotificationsLayout = null;
        JsonElement trendingNotificationsLayout = null;
        if (scheduledNotificationsLayout != null) {
            readMoreNotificationsLayout = scheduledNotificationsLayout.getAsJsonObject().get("readMoreNotificationsLayout");
            contentNotificationLayout = scheduledNotificationsLayout.getAsJsonObject().get("contentNotificationLayout");
            if (contentNotificationLayout != null) {
                multipleItemNotificationsLayout = contentNotificationLayout.getAsJsonObject().get("multipleItemNotificationsLayout");
                singleItemNotificationsLayout = contentNotificationLayout.getAsJsonObject().get("singleItemNotificationsLayout");
                if (singleItemNotificationsLayout != null) {
                    trendingNotificationsLayout = singleItemNotificationsLayout.getAsJsonObject().get("trendingNotificationsLayout");
                    sponsoredNotificationsLayout = singleItemNotificationsLayout.getAsJsonObject().get("sponsoredNotificationsLayout");
                }
            }
        }


        // The root keys are checked first, before any nested section is inspected.
        if (!hasRequiredKeys(jsonObject, ScheduledNotificationsConfig.getRequiredFields())) return false;
        if (!hasRequiredKeys(notificationsContent, NotificationContentConfig.getFieldNames())) return false;
        // A placement map that is present but empty is rejected, while an absent one passes this
        // step; sponsoredToPlacement follows the same rule.
        if (categoryToPlacement != null && categoryToPlacement.getAsJsonObject().entrySet().isEmpty()) return false;
        if (sponsoredToPlacement != null && sponsoredToPlacement.getAsJsonObject().entrySet().isEmpty()) return false;
        if (readMoreItem != null && !hasRequiredKeys(readMoreItem, ReadMoreItemConfig.getRequiredFields())) return false;


        if (scheduledNotificationsLayout != null && !hasRequiredKeys(scheduledNotificationsLayout,
                ScheduledNotificationsConfig.ScheduledNotificationsLayout.getRequiredFields()))
            return false;
        if (multipleItemNotificationsLayout != null && !hasRequiredKeys(multipleItemNotificationsLayout,
                ScheduledNotificationsConfig.ScheduledNotificationsLayout.MultipleItemNotificationsLayout.getRequiredFields()))
            return false;
        if (sponsoredNotificationsLayout != null && !hasRequiredKeys(sponsoredNotificationsLayout,
                ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout.SponsoredNotificationsLayout.getRequiredFields()))
            return false;
        if (trendingNotificationsLayout != null && !hasRequiredKeys(trendingNotificationsLayout,
                ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout.TrendingNotificationsLayout.getRequiredFields()))
            return false;
        if (readMoreNotificationsLayout != null && !hasRequiredKeys(readMoreNotificationsLayout, ReadMoreNotificationsLayoutConfig.getRequiredFields()))
            return false;

        if (!hasRequiredKeys(smartNotificationFrequency, ScheduledNotificationsConfig.SmartNotificationFrequency.getRequiredFields()))
            return false;

        // The groups must be a JSON array; getAsJsonArray throws for any other element type.
        if (!hasValidEngagementGroups(engagementGroups.getAsJsonArray())) return false;


        return true;
    }

    /**
     * Example: [{groupName:"Default", notificationsConfig:{…all fields}}, {groupName:"Heavy",
     * …required fields}] passes, while the same array whose Default entry has no
     * notificationsConfig fails, and so does an empty array.
     */
    public final boolean hasValidEngagementGroups(JsonArray asJsonArray) {
        // A result is recorded for every group first, and the list is then scanned; a single false
        // rejects the whole array.
        ArrayList<Boolean> list = new ArrayList<>();
        if (asJsonArray.size() == 0) {
            return false;
        }
        for (JsonElement jsonElement : asJsonArray) {
            // The "Default" group must also carry a valid notificationsConfig
            JsonElement groupName = jsonElement.getAsJsonObject().get("groupName");
            // The name match ignores case, so "default" also counts; the Default group must have
            // all field names, while the other groups need only the required ones.
            if (groupName != null && groupName.getAsString().equalsIgnoreCase("Default")) {
                JsonElement notificationsConfig = jsonElement.getAsJsonObject().get("notificationsConfig");
                // hasField is computed before notificationsConfig is checked for null, but it
                // counts only when notificationsConfig exists.
                boolean hasField = hasRequiredKeys(jsonElement,
                        ScheduledNotificationsConfig.SmartNotificationFrequency.EngagementGroups.getAllFieldNames());
                if (notificationsConfig != null) {
                    boolean hasField2 = hasRequiredKeys(notificationsConfig.getAsJsonObject(),
                            ScheduledNotificationsConfig.SmartNotificationFrequency.EngagementGroups.NotificationsConfig.getAllFieldNames());
                    list.add(hasField && hasField2);
                } else {
                    list.add(false);
                }
            } else {
                boolean hasField = hasRequiredKeys(jsonElement.getAsJsonObject(),
                        ScheduledNotificationsConfig.SmartNotificationFrequency.EngagementGroups.getRequiredFieldNames());
                list.add(hasField);
            }
        }
        for (boolean b : list) {
            if (!b) {
                return false;
            }
        }
        return true;
    }

    /**
     * The tree is always deserialized as ScheduledNotificationsConfig, whatever dClass is, and
     * then cast, so dClass must be that class or a supertype of it.
     */
    public <T extends EmptyHolder> T parse2(@NonNull JsonElement jsonObject, @NonNull Class<T> dClass) {
        // The registered adapter handles the smartNotificationFrequency section; every other field
        // uses Gson's default mapping.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ScheduledNotificationsConfig.SmartNotificationFrequency.class,
                        new ScheduledNotificationsConfig.SmartNotificationFrequency.SmartNotificationFrequencyAdapter()).create();
        return dClass.cast(gson.fromJson(jsonObject, ScheduledNotificationsConfig.class));
    }
}
