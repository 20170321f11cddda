/*
 * Stores push settings in a preferences file named push_notifications_local_storage by default:
 * the application name, the notification icon id and the Firebase token, each under its own key,
 * through the PreferenceStore string and int accessors.
 */
package app.push.events;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.core.PreferenceStore;

public class PushPreferences extends PreferenceStore {


    private static final String NAME_PUSH_PREF = "push_notifications_local_storage";

    private static final String KEY_PUSH_APPLICATION_NAME = "push_notifications_application_name";

    private static final String KEY_PUSH_ICON_ID = "push_notifications_notification_icon_id";

    private static final String KEY_FIREBASE_TOKEN = "push_notifications_firebase_token";

    public PushPreferences(Context context) {
        this(context, NAME_PUSH_PREF);
    }

    public PushPreferences(@NonNull Context context, @NonNull String name) {
        super(context, name);
    }


    public String getFirebaseToken() {
        return getString(KEY_FIREBASE_TOKEN);
    }

    public void setFirebaseToken(String token) {
        putString(KEY_FIREBASE_TOKEN, token);
    }

    public void setApplicationName(String applicationName) {
        putString(KEY_PUSH_APPLICATION_NAME, applicationName);
    }

    @Nullable
    public String getApplicationName() {
        return getString(KEY_PUSH_APPLICATION_NAME);
    }

    /**
     * The value for a missing key comes from PreferenceStore.getInt;
     * NotificationHelper.resolveIconId checks it against real resources before use.
     */
    public int getNotificationIconId() {
        return getInt(KEY_PUSH_ICON_ID);
    }

    /**
     * After removal, getNotificationIconId returns that missing-key value again.
     */
    public void clearNotificationIconId() {
        removeKey(KEY_PUSH_ICON_ID);
    }

}
