/*
 * Reads display fields from a recommendation item's extra-data map and turns them into values for
 * notifications. These include plain strings with quotes and backslashes removed, a square logo
 * URL, the first thumbnail URL from a JSON array, a resized thumbnail URL, a direct-content flag
 * and a relative creation time. Each getter looks up one fixed key, and stripQuotes and
 * formatRelativeTime are the shared helpers they call.
 */
package app.sdk.core;

import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyratra.android.api.TBRecommendationItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import d.p.a.util.ImageUrlUtils;
import d.p.a.util.Logger;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NotificationRendererBase {
    public static final String TAG = "j";

    public static String getBranding(@NonNull TBRecommendationItem item) {
        // The map value may still carry JSON quoting, so it is stripped; a missing key gives null.
        return stripQuotes((String) item.getExtraDataMap().get("branding"));
    }

    public static String getSquareLogo(TBRecommendationItem item) {
        if (null != item) {
            HashMap<String, String> extraDataMap = item.getExtraDataMap();
            if (null != extraDataMap && !extraDataMap.isEmpty()) {
                String logoUrl = extraDataMap.get("logo");
                if (null != logoUrl && !TextUtils.isEmpty(logoUrl)) {
                    // Only logos whose URL contains "square" are returned; any other logo, an
                    // empty one or a missing map gives null.
                    if (logoUrl.contains("square")) {
                        return logoUrl;
                    }
                }
            }
        }
        return null;
    }

    public static String getUrl(@NonNull TBRecommendationItem item) {
        return stripQuotes((String) item.getExtraDataMap().get("url"));
    }

    public static String getDescription(@NonNull TBRecommendationItem item) {
        return stripQuotes((String) item.getExtraDataMap().get("description"));
    }

    public static String getId(@NonNull TBRecommendationItem item) {
        return stripQuotes((String) item.getExtraDataMap().get("id"));
    }

    public static String getThumbnailUrl(@NonNull TBRecommendationItem item) {
        try {
            String thumbnailUrl = (String) item.getExtraDataMap().get("thumbnail");
            if (TextUtils.isEmpty(thumbnailUrl)) {
                return null;
            }
            // The thumbnail value is JSON array text; only the first element's url field is used,
            // and an empty array or a JSON error gives null.
            JSONArray jsonArray = new JSONArray(thumbnailUrl);
            if (jsonArray.length() > 0) {
                JSONObject thumbJsonObject = (JSONObject) jsonArray.get(0);
                return thumbJsonObject.getString("url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getName(@NonNull TBRecommendationItem item) {
        return stripQuotes((String) item.getExtraDataMap().get("name"));
    }

    public static Boolean isDirectContent(@NonNull TBRecommendationItem item) {
        String isDC = stripQuotes((String) item.getExtraDataMap().get("is-dc"));
        // parseBoolean is true only for "true" in any letter case, so a missing or other value
        // reads as false.
        return Boolean.parseBoolean(isDC);
    }

    public static String getRelativeCreated(final TBRecommendationItem item, String defaultValue) {
        String createdAt = (String) item.getExtraDataMap().get("created");
        // An empty or missing created value gives an empty string without parsing.
        return TextUtils.isEmpty(createdAt) ? "" : formatRelativeTime(createdAt, defaultValue);
    }

    @Nullable
    public static String getResizedThumbnailUrl(@NonNull TBRecommendationItem feedItem, int width, int height) {
        String itemThumbnailUrl = null;

        try {
            String originalThumbnailUrlFromFeedItem = getThumbnailUrl(feedItem);
            if (!TextUtils.isEmpty(originalThumbnailUrlFromFeedItem)) {
                // Passes height before width; with no thumbnail, or on any Throwable, the result
                // is null.
                itemThumbnailUrl = ImageUrlUtils.replaceImageSize(originalThumbnailUrlFromFeedItem, height, width);
            }

        } catch (Throwable thr) {
            Logger.logException(TAG, "getItemThumbnailUrl: ", thr);

        }
        return itemThumbnailUrl;
    }

    public static String formatRelativeTime(@NonNull String createdAt, String defaultValue) {
        // Parses English day and month names in the form weekday, day, month, year, time and zone;
        // text that does not parse gives an empty string.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        Date createdAtDate;
        try {
            createdAtDate = simpleDateFormat.parse(createdAt);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        long now = System.currentTimeMillis();
        // dates in the future get the caller's default text
        if (now < createdAtDate.getTime()) {
            return defaultValue;
        }

        // Past times become a phrase relative to now, such as five minutes ago.
        return (String) DateUtils.getRelativeTimeSpanString(createdAtDate.getTime());
    }

    public static String stripQuotes(String string) {
        if (string == null) {
            return null;
        }
        // Removes every double quote and backslash, not just outer ones: the text "a\"b" becomes
        // ab; null stays null.
        string = string.replace("\"", "");
        if (string.contains("\\")) {
            string = string.replace("\\", "");
        }
        return string;
    }
}
