/*
 * Validates destination notification JSON by checking only the required keys from
 * DestinationNotificationConfig. It then maps the JSON onto that class with the inherited gson
 * instance.
 */
package app.sdk.plus.features.notifications.destination;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import app.sdk.core.EmptyHolder;
import app.sdk.core.JsonKeyValidator;

public class DestinationNotificationConfigParser extends JsonKeyValidator {

    @Override
    public boolean validate(@NonNull JsonElement configJson) {
        try {
            // Any exception thrown by the key check gives false.
            return hasRequiredKeys(configJson, DestinationNotificationConfig.getRequiredFields());
        } catch (Exception e) {
            String message = "isConfigValid: config is invalid " + e;
        }
        return false;
    }

    public <T extends EmptyHolder> T parseConfig(@NonNull JsonElement configJson, @NonNull Class<T> parsedConfigClass) {
        T config = null;
        try {
            // If parsedConfigClass is not DestinationNotificationConfig or a supertype of it, cast
            // throws and null is returned, the same result as for malformed values.
            config = parsedConfigClass.cast(gson.fromJson(configJson, DestinationNotificationConfig.class));
        } catch (Exception exception) {
            return null; // indication of failure
        }
        return config;
    }

}
