/*
 * Checks and parses the re-engagement config JSON. validate requires every key from
 * ReEngagedConfig.getRequiredFields and turns any exception into false. parseConfig always
 * deserializes a ReEngagedConfig and casts it to the requested class. It returns null on any
 * failure, including a class the result cannot be cast to.
 */
package galdefen;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import app.sdk.core.EmptyHolder;
import app.sdk.core.JsonKeyValidator;

public class ReEngagedConfigParser extends JsonKeyValidator {

    @Override
    public boolean validate(@NonNull final JsonElement jsonElementConfig) {
        try {
            return hasRequiredKeys(jsonElementConfig, ReEngagedConfig.getRequiredFields());
        } catch (Exception e) {
            String error = "isConfigValid: config is invalid " + e;
            return false;
        }
    }

    public <T extends EmptyHolder> T parseConfig(@NonNull JsonElement jsonConfig, @NonNull Class<T> configClass) {
        try {
            return configClass.cast(gson.fromJson(jsonConfig, ReEngagedConfig.class));
        } catch (Exception e) {
            return null;
        }
    }

}
