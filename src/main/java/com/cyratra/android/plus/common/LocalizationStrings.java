/*
 * Holds one language's set of localized UI strings and turns a JSON array of such sets into a list
 * and back. Gson binds six fields by their JSON keys, and each field keeps its initializer value
 * when its key is absent. The nested adapter reads each array element twice: once into those typed
 * fields, and once as a flat string map. The full map goes to `mappingCache`. A copy of the map
 * minus four keys goes to `mutableLocalizationStringsHashMap`. Serializing writes back only
 * `mappingCache`, so the typed fields do not affect the output.
 */
package com.cyratra.android.plus.common;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class LocalizationStrings implements Serializable {

    public static final String ISO_COUNTRY = "iso_country";
    public static final String SPONSORED = "sponsored";
    public static final String BREAKING = "push_notification_breaking_text";
    public static final String LABEL_NOW = "label_now";
    public static final String NO_NETWORK_CONNECTION = "error_connection_not_available";

    public static final String LANGUAGE = "lang";
    public static final String defaultGaldeFenNotificationTitle = "We miss you";
    public static final String defaultGaldeFenNotificationMessage = "We haven't seen you for a while, get updated on your latest news";
    public static final String defaultDestinationNotificationTitle = "Your daily read is ready";
    public static final String defaultDestinationNotificationMessage = "";
    public static final String defaultNotificationActionReadMoreText = "Read More";
    public static final String defaultNotificationActionNextText = "Change";
    public static final String defaultNotificationActionOpenText = "Open";
    public static final String defaultPushNotificationBreakingText = "Breaking";

    /**
     * Bound to the "iso_country" key. The value "default" survives only when a parsed object lacks
     * that key.
     */
    @SerializedName(ISO_COUNTRY)
    public String isoLanguage = "default";
    @SerializedName(SPONSORED)
    public String sponsored = "Sponsored";
    @SerializedName(BREAKING)
    public String breaking = "Breaking";
    @SerializedName(LABEL_NOW)
    public String nowLabel = "Now";
    @SerializedName(NO_NETWORK_CONNECTION)
    public String noNetworkConnection = "No internet connection to display page";
    @SerializedName(LANGUAGE)
    public String language = "en";
    /**
     * Starts empty and is replaced only when the element's map parse succeeds. It then holds every
     * key except iso_country, sponsored, label_now and error_connection_not_available. Keys such
     * as push_notification_breaking_text and lang stay in it.
     */
    public Map<String, String> mutableLocalizationStringsHashMap = new HashMap<>();
    /**
     * Null until deserialization parses the element as a map. It then keeps every key and value,
     * including the four removed from the other map, and it is the only thing `serialize` writes
     * out.
     */
    public Map<String, String> mappingCache;


    /**
     * Called only from the adapter's `deserialize`, which can reach this private method because it
     * is a nested class.
     */
    private void setMutableLocalizationStringsHashMap(Map<String, String> mutableLocalizationStringsHashMap) {
        this.mutableLocalizationStringsHashMap = mutableLocalizationStringsHashMap;
    }

    public String getBreaking() {
        return breaking;
    }

    public String getIsoLanguage() {
        return isoLanguage;
    }

    public String getLanguage() {
        return language;
    }

    public Map<String, String> getLocalizationStringsMap() {
        return mutableLocalizationStringsHashMap;
    }

    public String getNoNetworkConnection() {
        return noNetworkConnection;
    }

    public String getNowLabel() {
        return nowLabel;
    }

    public String getSponsored() {
        return sponsored;
    }

    /**
     * These instance getters return static constants, so every instance yields the same text
     * whatever JSON it was read from.
     */
    public String getDefaultNotificationActionNextText() {
        return defaultNotificationActionNextText;
    }

    public String getDefaultNotificationActionOpenText() {
        return defaultNotificationActionOpenText;
    }

    /**
     * Static, so callers can get these fallback texts without any parsed instance.
     */
    public static String getDefaultGaldeFenNotificationTitle() {
        return defaultGaldeFenNotificationTitle;
    }

    public static String getDefaultGaldeFenNotificationMessage() {
        return defaultGaldeFenNotificationMessage;
    }

    public static String getDefaultDestinationNotificationTitle() {
        return defaultDestinationNotificationTitle;
    }

    public static String getDefaultDestinationNotificationMessage() {
        return defaultDestinationNotificationMessage;
    }

    public String getDefaultNotificationActionReadMoreText() {
        return defaultNotificationActionReadMoreText;
    }

    public String getDefaultPushNotificationBreakingText() {
        return defaultPushNotificationBreakingText;
    }

    /**
     * Handles the whole list type rather than single objects. Each array element becomes one
     * `LocalizationStrings` in the same order.
     */
    public static class LocalizationStringsJsonAdapter implements JsonDeserializer<ArrayList<LocalizationStrings>>, JsonSerializer<ArrayList<LocalizationStrings>> {

        @Override
        public ArrayList<LocalizationStrings> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            ArrayList<LocalizationStrings> localizationStringsList = new ArrayList<>();
            // A plain Gson with no custom adapters reads each element, so the field annotations
            // and initializer defaults decide the typed values.
            Gson gson = new Gson();
            // Gson's `getAsJsonArray` throws when the root is not an array. Nothing here catches
            // that, so it reaches the caller.
            JsonArray jsonArray = json.getAsJsonArray();
            for (JsonElement jsonObject : jsonArray) {
                LocalizationStrings localizationStrings = gson.fromJson(jsonObject, LocalizationStrings.class);
                // The full Map<String, String> type is taken, so Gson reads every value as a
                // String.
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                // The keys to strip from the per-element map. The list is rebuilt for every
                // element.
                ArrayList<String> mutuableLocalizationStringsKeysList = new ArrayList<>(Arrays.asList(ISO_COUNTRY, SPONSORED,
                        LABEL_NOW, NO_NETWORK_CONNECTION));
                try {
                    // A nested object or array value makes this parse throw. The element is then
                    // still added, with its typed fields set but an empty map and a null
                    // `mappingCache`.
                    Map<String, String> jsonObjectMap = gson.fromJson(jsonObject, (Type) type);
                    // Copied before `removeKeys` so the cache keeps all keys. For example,
                    // {"lang":"fr","sponsored":"S","foo":"bar"} caches all three, while the map
                    // set below keeps only "lang" and "foo".
                    localizationStrings.mappingCache = new HashMap<>(jsonObjectMap);
                    removeKeys(mutuableLocalizationStringsKeysList, jsonObjectMap);
                    localizationStrings.setMutableLocalizationStringsHashMap(jsonObjectMap);
                } catch (JsonSyntaxException error) {
                    error.printStackTrace();
                }
                // Runs whether or not the map parse succeeded, so the output list has one entry
                // per input element.
                localizationStringsList.add(localizationStrings);
            }
            return localizationStringsList;
        }

        /**
         * Removing a key that the map does not contain does nothing, so elements missing some of
         * these keys are fine.
         */
        public final void removeKeys(ArrayList<String> mutuableLocalizationStringsKeysList, Map<String, String> jsonObjectMap) {
            for (String key : mutuableLocalizationStringsKeysList) {
                jsonObjectMap.remove(key);
            }
        }

        @Override
        public JsonElement serialize(ArrayList<LocalizationStrings> localizationStringsList, Type typeOfSrc, JsonSerializationContext context) {
            try {
                Gson gson = new Gson();
                // Only the raw `Map` class is passed, so Gson writes each cache by its runtime
                // contents.
                Class<? super Map<String, String>> type = new TypeToken<Map<String, String>>() {
                }.getRawType();
                JsonArray jsonArray = new JsonArray();
                for (LocalizationStrings localizationStrings : localizationStringsList) {
                    // Edits made to typed fields such as `sponsored` after parsing are not
                    // reflected here; only the cached map is written.
                    JsonElement jsonObject = gson.toJsonTree(localizationStrings.mappingCache, type);
                    jsonArray.add(jsonObject);
                }
                return jsonArray;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new JsonArray();
        }
    }
}
