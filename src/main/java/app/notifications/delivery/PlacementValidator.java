/*
 * Validates the first recommendation item of a placement, checking in a fixed order: id,
 * thumbnail, name, created date, click URL, branding and origin. At the first failing check it
 * reports a message, the offending value (or "<field> is empty") and the id summary to the
 * callback, then returns false without running the remaining checks. Most checks first strip
 * double quotes and backslashes from the extra-data value.
 */
package app.notifications.delivery;

import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.api.TBRecommendationItem;

import app.sdk.core.EventCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class PlacementValidator {

    public static boolean validatePlacement(@NonNull TBPlacement placement, EventCallback listener) {
        // The callback is called here, but a null first item or a first item without a placement
        // returns false silently.
        if (placement.getItems() == null || placement.getItems().isEmpty()) {
            listener.handle("No recommendation items", "", "");
            return false;
        }

        final List<TBRecommendationItem> recommendationItems = placement.getItems();
        final int recommendationItemsSize = recommendationItems.size();
        if (recommendationItems.get(0) == null) {
            return false;
        }

        if (recommendationItems.get(0).getPlacement() == null) {
            return false;
        }

        final HashMap<String, String> extraData = ((TBRecommendationItem) placement.getItems().get(0)).getExtraDataMap();
        if (extraData == null || extraData.isEmpty()) {
            listener.handle("ExtraDataMap is empty or missing", "", "");
            return false;
        }

        String thumbnailString = extractUrlFromJson(extraData.get("thumbnail"));

        String id = sanitizeString("id");
        // Holds the raw id value, or "id is empty", and is passed as context with every later
        // failure.
        String idSummary = describeFieldOrValue(extraData.get(id), "id");
        if (!isValidPlacementId(extraData.get("id"))) {
            String finalIdValue = extraData.get("id");
            String finalIdSummary = describeFieldOrValue(finalIdValue, "id");
            listener.handle("Invalid placement id", finalIdSummary, idSummary);
            return false;
        }

        if (TextUtils.isEmpty(thumbnailString) || !isValidWebUrl(thumbnailString)) {
            listener.handle("Invalid thumbnail url", describeFieldOrValue(thumbnailString, "thumbnail"), idSummary);
            return false;
        }

        if (!isValidItemName(extraData.get("name"))) {
            listener.handle("Invalid recommendation item name", describeFieldOrValue(extraData.get("name"), "name"), idSummary);
            return false;
        }

        if (!isValidCreatedDate(extraData.get("created"))) {
            listener.handle("Invalid created date", describeFieldOrValue(extraData.get("created"), "created"), idSummary);
            return false;
        }

        if (!isValidClickUrl(extraData.get("url"))) {
            // Unlike the other failures, the raw url is passed without describeFieldOrValue, so a
            // missing url reports null as the value.
            listener.handle("Invalid click url", extraData.get("url"), idSummary);
            return false;
        }

        if (!isValidBranding(extraData.get("branding"))) {
            listener.handle("Invalid branding item", describeFieldOrValue(extraData.get("branding"), "branding"), idSummary);
            return false;
        }

        if (!isSponsoredOrigin(extraData.get("origin"))) {
            listener.handle("Invalid origin item", describeFieldOrValue(extraData.get("origin"), "origin"), idSummary);
            return false;
        }
        return true;
    }

    public static boolean isValidPlacementId(String id) {
        return !TextUtils.isEmpty(sanitizeString(id));
    }

    public static boolean isSponsoredOrigin(String origin) {
        return !TextUtils.isEmpty(sanitizeString(origin)) && sanitizeString(origin).equalsIgnoreCase("sponsored");
    }

    public static boolean isValidBranding(String name) {
        return !TextUtils.isEmpty(sanitizeString(name));
    }

    public static boolean isValidClickUrl(String url) {
        return isValidWebUrl(sanitizeString(url));
    }

    public static boolean isValidCreatedDate(String date) {
        boolean isValid = false;
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
        // the pattern expects English day and month names followed by a time and a zone.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        if (!TextUtils.isEmpty(date) && date.length() >= 2) {
            try {
                // parse(String) only needs a match at the start, so trailing text after a valid
                // date still passes; a ParseException is printed and leaves the result false.
                formatter.parse(date);
                isValid = true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return isValid;
    }

    public static boolean isValidItemName(String name) {
        return !TextUtils.isEmpty(sanitizeString(name));
    }

    public static boolean isValidWebUrl(String thumbnailUrl) {
        // Patterns.WEB_URL must match the whole string, so surrounding quotes fail; thumbnails
        // arrive here unsanitized, while click URLs are stripped first.
        return !TextUtils.isEmpty(thumbnailUrl) && Patterns.WEB_URL.matcher(thumbnailUrl).matches();
    }

    public static String extractUrlFromJson(String thumbnailJson) {
        String thumbnailString = "";
        try {
            if (!TextUtils.isEmpty(thumbnailJson) && thumbnailJson.length() > 1) {
                // Drops one character from each end before parsing, then reads "url". An empty or
                // one-character value, invalid JSON, or a missing "url" key (get throws
                // JSONException) all yield an empty string.
                String thumbnailTBJson = thumbnailJson.substring(1, thumbnailJson.length() - 1);
                JSONObject jsonObject = new JSONObject(thumbnailTBJson);
                thumbnailString = String.valueOf(jsonObject.get("url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return thumbnailString;
    }

    public static String sanitizeString(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\"", "")
                .replace("\\", "");
    }

    public static String describeFieldOrValue(@Nullable String field, String fieldName) {
        // Null and empty both give "<fieldName> is empty", such as "name is empty"; any other
        // value is returned unchanged.
        return TextUtils.isEmpty(field) ? fieldName + " is empty" : field;
    }
}
