package app.hotkeywords.config;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.cyratra.android.hotkeywords.model.HotKeywordsConfig;

import app.sdk.core.EmptyHolder;
import app.sdk.core.JsonKeyValidator;

/**
 * Validates and parses the hot keywords config.
 *
 * @see EmptyHolder
 */
public class HotKeywordsConfigParser extends JsonKeyValidator {

    /**
     * Validate the {@link HotKeywordsConfig} json is in the right structure.<br>
     *
     * @param json Json to validate before parsing.
     * @return {@code true} if all the required fields exists, {@code false} otherwise.
     */
    @Override
    public boolean validate(@NonNull JsonElement json) {
        // Checks only that the required keys are present. Malformed values surface later, in
        // parseConfig.
        return JsonKeyValidator.hasRequiredKeys(json, HotKeywordsConfig.getRequiredFields());
    }

    /**
     * Parse {@link JsonElement} into a {@link HotKeywordsConfig} and cast it to the given {@link Class}.
     *
     * @param json The {@link JsonElement} needs to be parsed.
     * @param type The parsed type to return.
     * @return The parse object in case success, {@code null} otherwise.
     */
    public <T extends EmptyHolder> T parseConfig(@NonNull JsonElement json, @NonNull Class<T> type) {
        try {
            // Always deserializes as HotKeywordsConfig whatever type is given. type.cast throws
            // ClassCastException unless type accepts that class. Only JSON syntax errors turn into
            // null.
            return type.cast(gson.fromJson(json, HotKeywordsConfig.class));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

}
