/*
 * Validates a push configuration JSON tree at three levels (the root, pushNotificationsLayout and
 * its layoutSpecificProperties) against each model's required-field list, then maps an accepted
 * tree to PushNotificationsConfig with Gson.
 */
package app.push.events;

import androidx.annotation.NonNull;

import app.sdk.core.EmptyHolder;
import app.sdk.core.JsonKeyValidator;

import com.google.gson.JsonElement;
import com.cyratra.android.plus.notifications.push.PushNotificationsConfig;

public class PushConfigValidator extends JsonKeyValidator {

    @Override
    public boolean validate(@NonNull JsonElement jsonElement) {
        JsonElement payload = jsonElement.getAsJsonObject().get("pushNotificationsLayout");
        // A missing layout object leaves both values null, and the null goes to hasRequiredKeys.
        // getAsJsonObject throws if either element is present but is not an object.
        JsonElement layout = payload != null ? payload.getAsJsonObject().get("layoutSpecificProperties") : null;

        if (!hasRequiredKeys(jsonElement, PushNotificationsConfig.getRequiredFields())) {
            return false;
        }
        if (!hasRequiredKeys(payload, PushNotificationsConfig.PushNotificationsLayout.getRequiredFields())) {
            return false;
        }
        if (!hasRequiredKeys(layout, PushNotificationsConfig.LayoutSpecificConfigs.getRequiredFields())) {
            return false;
        }

        return true;
    }

    public <T extends EmptyHolder> T castConfig(@NonNull JsonElement raw, @NonNull Class<T> qualifier) {
        PushNotificationsConfig pushNotificationsConfig = gson.fromJson(raw, PushNotificationsConfig.class);
        return qualifier.cast(pushNotificationsConfig);
    }
}
