/*
 * Accepts a JSON element only when it has every field SdkPlusConfig lists as required. Unlike
 * KillSwitchConfigValidator, it checks no nested object.
 */
package app.plus.bridge;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.cyratra.android.plus.core.SdkPlusConfig;

import app.sdk.core.JsonKeyValidator;

public class SdkPlusConfigValidator extends JsonKeyValidator {
    @Override
    public boolean validate(@NonNull final JsonElement jsonElement) {
        boolean keysFound = hasRequiredKeys(jsonElement, SdkPlusConfig.getRequiredFields());
        if (!keysFound) {
            return false;
        }
        return true;
    }
}
