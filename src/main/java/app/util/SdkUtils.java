/*
 * Static helpers that the push SDK calls for facts about the app and device, permission checks,
 * push message handling and notification actions. Incoming RemoteMessages go through
 * checkSdkMessage, either to showMessage's notification path or to a user-notification broadcast.
 * Taps, buttons and dismissals arrive as package-prefixed intent actions, which dispatchAction
 * strips with getAction and routes. Each event the host must hear of is sent as a hostIntent
 * broadcast limited to this package. The unread count lives in UserPrefs, where removeNotification
 * and dismissals lower it, never below zero.
 */
package app.util;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.URLUtil;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.beltara.hoood.BeltaraHoood;
import com.beltara.hoood.notifications.BeltaraNotificationObject;
import com.google.firebase.messaging.RemoteMessage;

import beltara.notification.render.NotificationRenderer;
import beltara.sdk.BackendApi;
import beltara.sdk.NotificationBuilder;
import beltara.sdk.UserPrefs;
import d.p.a.util.Logger;

import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Helpers of the push SDK: app and device facts, permissions, the push payload, and the actions of
 * its notifications (handed on to the host's BeltaraNotificationReceiver as
 * "&lt;package&gt;.BELTARA_NOTIFICATION_*" broadcasts).
 */
public class SdkUtils {

    public static final String TAG = "SdkUtils";

    /** Manifest meta-data that holds the API key when the app passes none. */
    public static final String API_KEY_META_DATA = "com.beltara.hoood.API_KEY";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The action, channel and app-name helpers all return the package name, which forms the front
     * of every SDK action string.
     */
    public static String getActionPrefix(Context context) {
        return context.getPackageName();
    }

    public static String getChannelPrefix(Context context) {
        return context.getPackageName();
    }

    /** The app's version name: a change tells initPush that the app was updated. */
    public static String getChannelName(Context context) {
        return getAppVersion(context);
    }

    public static String getAppName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        try {
            // An unknown package and a null versionName both give "", never null.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** "debug" for a debuggable build, else "release". */
    public static String getAppMode() {
        Context context = BeltaraHoood.getContext();
        // Without a context the mode reads as "release".
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return "debug";
        }
        return "release";
    }

    public static String getApiKeyFromManifest(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getString returns null for a value that is missing or not a string, so either
            // case, or any lookup error, ends in "".
            if (metaData != null && metaData.getString(API_KEY_META_DATA) != null) {
                return metaData.getString(API_KEY_META_DATA);
            }
        } catch (Exception e) {
            Logger.error(TAG, "getApiKeyFromManifest: " + e);
        }
        return "";
    }

    public static boolean isFirebasePresent() {
        return isClassPresent("com.google.firebase.messaging.FirebaseMessaging");
    }

    public static boolean isMediaStyleAvailable() {
        return isClassPresent("androidx.media.app.NotificationCompat$MediaStyle");
    }

    /** A media session is only needed by the media-style notification. */
    public static boolean isMediaSessionEnabled() {
        return isMediaStyleAvailable();
    }

    public static boolean isClassPresent(String name) {
        try {
            // Class.forName loads and initializes the named class, so its static initializers run
            // during this check. Only ClassNotFoundException means absent; other errors propagate.
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isFineLocationDenied(Context context) {
        // A null context counts as denied.
        return context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    /** Geofences fire in the background, which from Android 10 needs ACCESS_BACKGROUND_LOCATION. */
    public static boolean isGeofenceAllowed(Context context) {
        // The context is read only from Android 10 up; below that the answer is always true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void setUnreadCount(Context context, int count) {
        // The context is not used; the count goes straight to UserPrefs, where removeNotification
        // and the delete action read it back.
        UserPrefs.setNotificationCount(count);
    }

    public static void setNotificationCount(Context context, int count) {
        setUnreadCount(context, count);
    }

    public static JSONObject parseJsonObject(String json) {
        // Null, empty and malformed input all give null, never an exception.
        if (json == null || json.equals("")) return null;
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static void handleActivityFailure(Exception e, Context context) {
        Logger.warn(TAG, "Launch activity not delivered: " + e);
    }

    public static void handleActivityCode(int code) {
        Logger.debug(TAG, "Activity " + code + " delivered");
    }

    /** A message is the SDK's when one of its data keys starts with "beltara_". */
    public static boolean checkSdkMessage(RemoteMessage message) {
        BeltaraNotificationObject keys = new BeltaraNotificationObject();
        for (String key : message.getData().keySet()) {
            // Stops at the first SDK key; a message with no data keys is not the SDK's.
            if (keys.isSdkKey(key)) return true;
        }
        return false;
    }

    public static String toLogString(RemoteMessage message) {
        return "id=" + message.getMessageId() + ", keys=" + message.getData().keySet();
    }

    /**
     * Shows an SDK message (its "beltara_*" data without the prefix is the notification JSON);
     * any other message goes to the host as a user notification.
     */
    public static void showMessage(RemoteMessage message) {
        Context context = BeltaraHoood.getContext();
        // With no SDK context the message is dropped without a log.
        if (context == null) return;
        if (!checkSdkMessage(message)) {
            Intent intent = hostIntent(context, ".BELTARA_NOTIFICATION_USER");
            // RemoteMessage is Parcelable, so the host receives the whole message, not only its
            // data.
            intent.putExtra("beltara_user_notification_object", message);
            context.sendBroadcast(intent);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            BeltaraNotificationObject keys = new BeltaraNotificationObject();
            for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                if (keys.isSdkKey(entry.getKey())) {
                    // Example: key beltara_title with value Hi becomes "title": "Hi". Data keys
                    // the SDK does not claim are left out.
                    json.put(entry.getKey().substring("beltara_".length()), entry.getValue());
                }
            }
            new NotificationBuilder(context).show(json, "");
        } catch (Exception e) {
            Logger.error(TAG, "showMessage: " + e);
            BackendApi.reportCrash(e.toString());
        }
    }

    /** Saves a new push token and tells the host about it. */
    public static void storeToken(String token) {
        // The token is saved before the context check, so it is kept even when no broadcast can be
        // sent.
        UserPrefs.saveToken(token);
        Context context = BeltaraHoood.getContext();
        if (context != null) {
            context.sendBroadcast(hostIntent(context, ".BELTARA_NOTIFICATION_TOKEN").putExtra("token", token));
        }
    }

    /** The intent's action without the package prefix, e.g. ".BELTARA_NOTIFICATION_CLICK". */
    public static String getAction(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return null;
        String prefix = getActionPrefix(context);
        // Example: with package com.example.app, com.example.app.BELTARA_NOTIFICATION_CLICK
        // becomes .BELTARA_NOTIFICATION_CLICK. An action without the prefix comes back whole and
        // falls to dispatchAction's default branch.
        return action.startsWith(prefix) ? action.substring(prefix.length()) : action;
    }

    /** A broadcast to the host's BeltaraNotificationReceiver (same package). */
    public static Intent hostIntent(Context context, String action) {
        // setPackage keeps the broadcast inside this app, so only its own receivers get it.
        return new Intent(getActionPrefix(context) + action).setPackage(context.getPackageName());
    }

    /** Handles a tap, button, dismiss or carousel arrow of an SDK notification. */
    public static void dispatchAction(Context context, Intent intent) {
        String action = getAction(context, intent);
        if (action == null) return;
        Logger.debug(TAG, "dispatchAction: " + action);
        switch (action) {
            case ".BELTARA_NOTIFICATION_ACTION_CLICK": {
                BeltaraNotificationObject object = intent.getParcelableExtra("beltara_object");
                if (object == null) return;
                // The click tracker is fetched only when tracking is not manual and the tracker is
                // a valid URL.
                if (!BeltaraHoood.notification().isTrackManual() && URLUtil.isValidUrl(object.getClickTracker())) {
                    BackendApi.getTracker(object.getClickTracker());
                }
                // The order is: cancel the notification and lower the count, open the target, then
                // tell the host with the same object.
                removeNotification(context, object.getNotificationId());
                openUrl(context, object.getUrl());
                context.sendBroadcast(hostIntent(context, ".BELTARA_NOTIFICATION_CLICK").putExtra("beltara_object", object));
                break;
            }
            case ".BELTARA_NOTIFICATION_BUTTON_ACTION_YES":
            case ".BELTARA_NOTIFICATION_BUTTON_ACTION_NO":
            case ".BELTARA_NOTIFICATION_BUTTON_ACTION_CUSTOM": {
                // A missing notification id falls back to 0, which cancels the notification with
                // id 0 and still lowers the count.
                removeNotification(context, intent.getIntExtra(".BELTARA_NOTIFICATION_ID", 0));
                openUrl(context, intent.getStringExtra("url"));
                String buttonAction = intent.getStringExtra("actions");
                // YES and NO share one broadcast, with the "actions" string under
                // beltara_action_buttons; CUSTOM sends it under beltara_custom_action instead.
                if (action.equals(".BELTARA_NOTIFICATION_BUTTON_ACTION_CUSTOM")) {
                    context.sendBroadcast(hostIntent(context, ".BELTARA_NOTIFICATION_CUSTOM_ACTION").putExtra("beltara_custom_action", buttonAction));
                } else {
                    context.sendBroadcast(hostIntent(context, ".BELTARA_NOTIFICATION_ACTION_BUTTONS").putExtra("beltara_action_buttons", buttonAction));
                }
                break;
            }
            case ".BELTARA_NOTIFICATION_ACTION_DELETE":
                // Nothing is cancelled here; the count drops by one, floored at 0, before the host
                // hears of the dismissal.
                setNotificationCount(context, Math.max(0, UserPrefs.getNotificationCount() - 1));
                context.sendBroadcast(hostIntent(context, ".BELTARA_NOTIFICATION_DISMISSED"));
                break;
            case ".BELTARA_NOTIFICATION_ACTION_MULTI_MESSAGE": {
                Bundle bundle = intent.getBundleExtra("beltara_m_m_extras");
                if (bundle != null) {
                    // The page to draw comes from the bundle's beltara_m_m_index, which is 0 when
                    // absent; a missing bundle is ignored.
                    new NotificationRenderer(context).renderMultiMessage(bundle, bundle.getInt("beltara_m_m_index"));
                }
                break;
            }
            default:
                // Unknown actions are logged and otherwise ignored.
                Logger.warn(TAG, "dispatchAction: unknown action " + action);
        }
    }

    public static void removeNotification(Context context, int notificationId) {
        NotificationManagerCompat.from(context).cancel(notificationId);
        // Example: a count of 3 becomes 2, and 0 stays 0 rather than going negative.
        setNotificationCount(context, Math.max(0, UserPrefs.getNotificationCount() - 1));
    }

    /** Opens the url in this app (its launch screen when there is no url). */
    public static void openUrl(Context context, String url) {
        // A null or empty url gives the launch intent, which can be null, and then nothing opens.
        // A url becomes ACTION_VIEW limited to this package.
        Intent open = url == null || url.equals("")
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
        if (open == null) return;
        try {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; a
            // missing handler is only logged.
            context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Logger.warn(TAG, "openUrl: no activity for " + url);
        }
    }
}
