/*
 * Checks breaking-notification payloads before they are used and reports each rejection to the
 * tracker with a reason, the offending value and the item id. validateContent stops at the first
 * failing field, in the order title, image, image domain, url, id and brand. sanitize strips
 * double quotes and backslashes before the emptiness tests, so a value made only of those
 * characters counts as empty. describePush renders a notification object as indented JSON text.
 */
package app.push.events;

import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import galdefen.holder.ValueHolder;

import com.beltara.hoood.notifications.BeltaraNotificationObject;
import com.cyratra.android.plus.notifications.push.models.BreakingNotificationContent;

import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ContentValidator {

    public static boolean validateContent(@NonNull BreakingNotificationContent item, BreakingPushTracker callbackHandler) {

        boolean isValidItem = true;

        // This is computed up front so every report carries either the id or the text "id is
        // empty".
        final String idVal = valueOrDefault(item.getId(), "id");
        if (TextUtils.isEmpty(sanitize(item.getTitle()))) {
            callbackHandler.trackInvalidPushItem("Invalid item title", valueOrDefault(item.getTitle(), "title"), idVal);
            isValidItem = false;
            return isValidItem;
        }

        TextUtils.isEmpty(sanitize(item.getDescription()));

        final String valImg = item.getImage();
        if (TextUtils.isEmpty(sanitize(valImg)))
        {
            callbackHandler.trackInvalidPushItem("Invalid item image", valueOrDefault(valImg, "image"), idVal);
            isValidItem = false;
            return isValidItem;
        }

        // This is a substring test on the raw image value against a fixed domain text; the text
        // may appear anywhere in the string.
        if (!valImg.contains("cyratra.com"))
        {
            callbackHandler.trackInvalidPushItem("Invalid item image", valueOrDefault(valImg, "image"), idVal);
            isValidItem = false;
            return isValidItem;
        }

        if (!isValidUrl(item.getUrl())) {
            callbackHandler.trackInvalidPushItem("Invalid item url",valueOrDefault(item.getUrl(), "url"), idVal);
            isValidItem = false;
            return isValidItem;
        }

        final String valId = item.getId();

        if (TextUtils.isEmpty(sanitize(valId))) {
            callbackHandler.trackInvalidPushItem("Invalid item id", valueOrDefault(valId, "id"), idVal);
            isValidItem = false;
            return isValidItem;
        }

        final String brand = item.getBrand();

        if (TextUtils.isEmpty(sanitize(brand))) {
            callbackHandler.trackInvalidPushItem("Invalid item brand", valueOrDefault(brand, "brand"), idVal);
            isValidItem = false;
            return isValidItem;
        }

        return isValidItem;
    }

    /**
     * Only the push types the manager handles, "wake" and "breaking", are valid actions.
     */
    public static boolean isValidAction(@Nullable String action) {
        return "wake".equals(action) || "breaking".equals(action);
    }

    public static boolean isValidUrl(@Nullable String target)
    {
        return matchesWebUrl(sanitize(target));
    }

    public static String valueOrDefault(@Nullable final String stringVal, final String defaultVal) {
        // Example: null or "" with the default "url" gives "url is empty"; any other value is
        // returned as given.
        return TextUtils.isEmpty(stringVal) ? defaultVal + " is empty" : stringVal;
    }

    public static String sanitize(@Nullable String in)
    {
        // Null passes through unchanged; the callers' TextUtils.isEmpty treats it as empty.
        if (in == null) {
            return null;
        }
        in = in.replace("\"", "");
        in = in.replace("\\", "");
        return in;
    }

    public static boolean matchesWebUrl(@Nullable final String str)
    {
        return !TextUtils.isEmpty(str) && Patterns.WEB_URL.matcher(str).matches();
    }


    public static boolean isNotEmpty(@Nullable String in)
    {
        return !TextUtils.isEmpty(in);
    }

    /**
     * Applies the same id rule as validateContent to an id held in a ValueHolder; both reported
     * values are the id or "id is empty".
     */
    public static boolean validateId(@NonNull ValueHolder id, BreakingPushTracker callbackHandler)
    {
        final String valId = id.getValue();
        final String idVal = valueOrDefault(id.getValue(), "id");
        if (TextUtils.isEmpty(sanitize(valId)))
        {
            callbackHandler.trackInvalidPushItem("Invalid item id", valueOrDefault(id.getValue(), "id"), idVal);
            return false;
        }
        return true;
    }

    @NonNull
    public static String describePush(@NonNull BeltaraNotificationObject data) {
        String pushObjString = "";
        try {
            JSONObject tabParamsObj = new JSONObject();
            tabParamsObj.put("title", data.getTitle());
            tabParamsObj.put("image", data.getImage());
            tabParamsObj.put("description", data.getDescription());
            tabParamsObj.put("url", data.getUrl());
            // Custom data is embedded as a nested object when it parses as JSON. Empty or
            // unparsable text becomes an empty string instead of failing the whole description.
            try {
                String customData = data.getCustomData();
                if (!TextUtils.isEmpty(customData)) {
                    tabParamsObj.put("customData", new JSONObject(customData));
                } else {
                    tabParamsObj.put("customData", "");
                }
            } catch (Exception e1) {
                tabParamsObj.put("customData", "");
            }
            // toString(2) indents by two spaces. Any JSON error in the outer block leaves the
            // empty string as the result.
            pushObjString = "\nPushObj = " + tabParamsObj.toString(2);
        } catch (Exception e2) {
            // an unserializable push object is described as an empty string
        }
        return pushObjString;
    }
}
