/*
 * Validates that a JSON config has the fields HomeScreenNewsConfig requires and deserializes it
 * with the inherited Gson instance.
 */
package app.homescreen.config;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.cyratra.android.plus.home.screen.news.HomeScreenNewsConfig;

import app.sdk.core.EmptyHolder;
import app.sdk.core.JsonKeyValidator;

public class HomeScreenNewsConfigParser extends JsonKeyValidator {

    @Override
    public boolean validate(@NonNull JsonElement json) {
        return hasRequiredKeys(json, HomeScreenNewsConfig.getRequiredFields());
    }

    public <V extends EmptyHolder> V parseAs(@NonNull JsonElement json, @NonNull Class<V> clazz) {
        try {
            // Always parses as HomeScreenNewsConfig whatever clazz is; a parse error or a failing
            // cast yields null.
            return clazz.cast(gson.fromJson(json, HomeScreenNewsConfig.class));
        } catch (Exception e) {
            return null;
        }
    }
}
