package app.sdk.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public abstract class JsonKeyValidator {

    public final Gson gson = new Gson();

    public abstract boolean validate(@NonNull final JsonElement jsonElement);

    public boolean validateString(@NonNull final String jsonString) {
        // Malformed text throws from the parser before validate is reached.
        final JsonElement jsonElement = new JsonParser().parse(jsonString);

        return validate(jsonElement);
    }

    /**
     * validate required keys
     *
     * @param jsonElement  json element to check if contains required keys
     * @param requiredKeys an {@link ArrayList} of strings with the keys to validate
     * @return true if jsonElement contains all required keys, false if missing one or more
     */
    public static boolean hasRequiredKeys(@Nullable final JsonElement jsonElement,
                                   @NonNull final ArrayList<String> requiredKeys) {
        // An empty requiredKeys list returns true for any non-null element.
        if (jsonElement == null) return false; // if jsonElement is null, no keys are present
        for (final String requiredKey : requiredKeys) {
            // An element that is not a JSON object throws here instead of returning false.
            if (!jsonElement.getAsJsonObject().has(requiredKey)) {
                return false;
            }
        }
        return true;
    }
}
