/*
 * Checks and parses the home screen widget configuration held as Gson JSON. validate needs the
 * keys from WidgetConfig.getRequiredFields, plus a widgetContentConfig object whose
 * categoryToPlacement object has at least one entry. parseConfig then maps the JSON onto
 * WidgetConfig with the inherited gson instance.
 */
package app.sdk.plus.features.homescreen.widget.content.config;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyratra.android.plus.home.screen.widget.WidgetConfig;

import app.sdk.core.EmptyHolder;
import app.sdk.core.JsonKeyValidator;

public class WidgetConfigParser extends JsonKeyValidator {

    @Override
    public boolean validate(@NonNull JsonElement configJson) {

        // Any exception here, such as getAsJsonObject on a JSON primitive or array, is printed and
        // the method falls through to return false.
        try {
            if (hasRequiredKeys(configJson, WidgetConfig.getRequiredFields())) {
                JsonObject configObject = configJson.getAsJsonObject();
                JsonElement widgetContentConfig = configObject.get("widgetContentConfig");
                if(widgetContentConfig == null)
                {
                    return false;
                }
                JsonElement categoryToPlacement = widgetContentConfig.getAsJsonObject().get("categoryToPlacement");
                // An empty object, for example "categoryToPlacement": {}, fails just as a missing
                // key does.
                return (categoryToPlacement != null) && !(categoryToPlacement.getAsJsonObject().entrySet().isEmpty());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public <T extends EmptyHolder> T parseConfig(@NonNull JsonElement configJson, @NonNull Class<T> parsedConfigClass) {
        T config = null;
        try {
            // Deserialization always targets WidgetConfig. If parsedConfigClass is not
            // WidgetConfig or a supertype of it, cast throws and the method returns null, as it
            // does for JSON that Gson cannot map.
            config = parsedConfigClass.cast(gson.fromJson(configJson, WidgetConfig.class));
        } catch (Exception exception) {
            return null; // indication of failure
        }
        return config;
    }
}
