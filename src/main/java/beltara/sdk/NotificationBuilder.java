/*
 * Builds notifications from JSON: show picks the single or the multi-message path and converts
 * each JSON object with toObject. It then broadcasts the result to the host app through an intent
 * from SdkUtils, renders it with a new NotificationRenderer and raises the notification count by
 * one. toObject copies each known key into a BeltaraNotificationObject, falling back to empty text
 * or zero. toArray and toList accept array values either as JSON arrays or as their text. A
 * JSONException from any field stops show before anything is broadcast or rendered.
 */
package beltara.sdk;

import android.content.Context;

import com.beltara.hoood.notifications.BeltaraNotificationObject;

import app.util.SdkUtils;
import beltara.notification.render.NotificationRenderer;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a notification JSON (the push's "beltara_*" data, or a fetched notification) into
 * BeltaraNotificationObjects, tells the host and shows them. Keys are the object's field names;
 * "messages" (an array of such objects) makes a multi-message carousel.
 */
public class NotificationBuilder {

    /**
     * Used for the broadcasts, the renderer and the count update.
     */
    public final Context context;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    /**
     * @param json notification JSON
     * @param url  the url it was fetched from, used as the notification's url when it has none
     */
    public void show(JSONObject json, String url) throws JSONException {
        if (json.has("messages")) {
            // Push data carries the array as a string, so toArray parses text as well as taking a
            // JSONArray.
            JSONArray array = toArray(json.get("messages"));
            ArrayList<BeltaraNotificationObject> messages = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                messages.add(toObject(array.getJSONObject(i), url));
            }
            // An empty messages array returns here, so nothing is broadcast or shown and the count
            // stays unchanged.
            if (messages.isEmpty()) return;
            context.sendBroadcast(SdkUtils.hostIntent(context, ".BELTARA_NOTIFICATION_MULTI_MESSAGE_RECEIVED").putParcelableArrayListExtra("beltara_m_m_extras", messages));
            new NotificationRenderer(context).createMultiMessageNotification2(messages, null, messages.size());
        } else {
            BeltaraNotificationObject object = toObject(json, url);
            context.sendBroadcast(SdkUtils.hostIntent(context, ".BELTARA_NOTIFICATION_RECEIVED").putExtra("beltara_object", object));
            new NotificationRenderer(context).renderSingleNotification2(object, NotificationRenderer.canShowNotifications2(context));
        }
        // Runs on both paths, so a carousel of three messages still adds one, not three.
        SdkUtils.setNotificationCount(context, UserPrefs.getNotificationCount() + 1);
    }

    /**
     * Missing string keys become empty text and missing number keys become 0 through optString and
     * optInt; url alone falls back to the fetch url. A notificationId absent from the JSON is
     * drawn at random from 1 to Integer.MAX_VALUE - 1.
     */
    public static BeltaraNotificationObject toObject(JSONObject json, String url) throws JSONException {
        BeltaraNotificationObject object = new BeltaraNotificationObject();
        object.setChannelId(json.optString("channelId"));
        object.setTitle(json.optString("title"));
        object.setImage(json.optString("image"));
        object.setIcon(json.optString("icon"));
        object.setDescription(json.optString("description"));
        // action is stored as the JSON text of its array, or as empty text when absent.
        object.setAction(json.has("action") ? toArray(json.get("action")).toString() : "");
        object.setUrl(json.optString("url", url));
        // Absent tracker keys leave the lists null rather than empty.
        object.setClickTrackers(toList(json.opt("clickTrackers")));
        object.setImpTrackers(toList(json.opt("impTrackers")));
        object.setSilent(json.optInt("silent"));
        if (json.has("vibratePattern")) {
            JSONArray pattern = toArray(json.get("vibratePattern"));
            long[] vibrate = new long[pattern.length()];
            // A non-numeric entry makes getLong throw JSONException, which aborts the whole
            // conversion.
            for (int i = 0; i < vibrate.length; i++) vibrate[i] = pattern.getLong(i);
            object.setVibratePattern(vibrate);
        }
        object.setTag(json.optString("tag"));
        object.setRenotify(json.optInt("renotify"));
        object.setLargeIcon(json.optString("largeIcon"));
        object.setSubtext(json.optString("subtext"));
        object.setGroup(json.optString("group"));
        object.setPriority(json.optInt("priority"));
        object.setVisibility(json.optInt("visibility"));
        object.setSound(json.optString("sound"));
        object.setStyle(json.optString("style"));
        object.setTicker(json.optString("ticker"));
        object.setMultiMessageNext(json.optString("multiMessageNext"));
        object.setMultiMessagePrevious(json.optString("multiMessagePrevious"));
        object.setSummary(json.optString("summary"));
        object.setCount(json.optInt("count"));
        object.setCategory(json.optString("category"));
        object.setBigPicture(json.optString("bigPicture"));
        // Without an id each notification gets its own, so a new one doesn't replace the last.
        object.notificationId = json.has("notificationId") ? json.optInt("notificationId") : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        object.color = json.optString("color");
        object.titleColor = json.optString("titleColor");
        object.textColor = json.optString("textColor");
        object.collapsedLayout = json.optInt("collapsedLayout");
        object.expandedLayout = json.optInt("expandedLayout");
        object.multiMessageIcon = json.optString("multiMessageIcon");
        Object customData = json.opt("customData");
        // An object or array is kept as its JSON text; a missing key gives empty text.
        object.customData = customData == null ? "" : customData.toString();
        return object;
    }

    /** A JSON array, or the text of one (push data values are strings). */
    public static JSONArray toArray(Object value) throws JSONException {
        // Any other value, such as a number, is turned into text and parsed, which throws
        // JSONException when it isn't array text.
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
    }

    public static ArrayList<String> toList(Object value) throws JSONException {
        if (value == null) return null;
        JSONArray array = toArray(value);
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        return list;
    }
}
