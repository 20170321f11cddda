/*
 * Validates a config JSON object in two stages. The top level must hold CoreConfig's required
 * fields, then its killSwitch member must hold KillSwitchConfig's required fields; failing either
 * stage returns false.
 */
package app.plus.bridge;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyratra.android.plus.core.CoreConfig;
import com.cyratra.android.plus.core.kill_switch.KillSwitchConfig;

import app.sdk.core.JsonKeyValidator;

public class KillSwitchConfigValidator extends JsonKeyValidator {
    @Override
    public boolean validate(@NonNull final JsonElement jsonElement) {
        // getAsJsonObject throws when the element is not a JSON object, so callers must pass an
        // object.
        JsonObject configElement = jsonElement.getAsJsonObject();
        JsonElement killSwitchObjectElement = configElement.get("killSwitch");
        boolean keysFound = hasRequiredKeys(jsonElement, CoreConfig.getRequiredFields());
        if (!keysFound) {
            return false;
        }
        if (!hasRequiredKeys(killSwitchObjectElement, KillSwitchConfig.getRequiredFields())) {
            return false;
        }
        return true;
    }
}
