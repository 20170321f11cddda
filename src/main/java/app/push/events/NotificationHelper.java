/*
 * Collects helpers for rendering push notifications. Static methods read fields from a
 * notification's custom-data map, build the raw and breaking content models from a notification
 * object, and decide whether pushes can be shown from the config, the notification channel and the
 * system setting. The instance methods pair a PushPreferences store with a Context to resolve the
 * icon and the application name, falling back to app-level values when the stored ones are
 * unusable.
 */
package app.push.events;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import app.plus.bridge.ManagerBridge;
import app.plus.bridge.SdkPlusCore;
import galdefen.holder.ValueHolder;
import app.sdk.core.DefaultLayoutProvider;
import app.sdk.core.IconResolver;
import app.sdk.core.UrlOpener;
import d.p.a.util.Logger;

import com.beltara.hoood.notifications.BeltaraNotificationObject;
import com.cyratra.android.plus.notifications.push.PushNotificationsConfig;
import com.cyratra.android.plus.notifications.push.models.BreakingNotificationContent;
import com.cyratra.android.plus.notifications.push.models.TBPushRawData;

import app.util.SdkUtils;

import java.util.HashMap;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NotificationHelper {

    public static final String TAG = "g";

    public final PushPreferences storage;
    public final Context context;

    public NotificationHelper(@NonNull PushPreferences storage,@NonNull Context context) {
        this.storage = storage;
        this.context = context;
    }

    /**
     * All three map getters go through getMapValue, so a missing map or key yields "" and never
     * null.
     */
    public static String getMessageId(@Nullable HashMap<String, String> customData) {
        String out = getMapValue(customData, "messageId");
        return out;
    }

    public static String getBrandName(@Nullable HashMap<String, String> customData) {
        String out = getMapValue(customData, "brandName");
        return out;
    }

    public static String getAction(@Nullable HashMap<String, String> customData) {
        return getMapValue(customData, "action");
    }

    public static ValueHolder createNotificationKey(String messageId) {
        ValueHolder out = new ValueHolder(messageId);
        return out;
    }

    /**
     * Both the feature flag and a non-empty API key are needed; a disabled feature skips the key
     * lookup.
     */
    public static boolean isReadyToShow(PushNotificationsConfig config,Context context) {
        return config.isPushNotificationsFeatureEnabled()
                && !TextUtils.isEmpty(config.getPushApiKey(context));
    }

    /**
     * A null config counts as disabled, here and in isLayoutEnabled.
     */
    public static boolean isPushEnabled(@Nullable PushNotificationsConfig config) {
        boolean enabled = config != null ? config.isManualRenderingEnabled() : false;
        return enabled;
    }

    public static boolean isLayoutEnabled(@Nullable PushNotificationsConfig config) {
        boolean enabled = config != null ? config.isLayoutEnabled() : false;
        return enabled;
    }

    public static boolean canShowNotifications(@Nullable Context context) {

        boolean out = false;
        if (context == null) {
            Logger.error(TAG, "canShowNotifications() called, but context is null!: " );
            return out;
        }

        // The channel id is the app-specific prefix followed by a fixed suffix.
        String channelId = SdkUtils.getChannelPrefix(context) + ".beltara.notification.channel.id";

        // Because && binds tighter than ||, and out is still false here, this reduces to channel
        // enabled and notifications enabled.
        out = out || isChannelEnabled(context, channelId)
                && areNotificationsEnabled(context);
        return out;
    }

    /**
     * On API 26 and above, a channel the system does not know counts as enabled, an empty id
     * counts as disabled, and otherwise the channel must have non-zero importance (IMPORTANCE_NONE
     * is 0). Below API 26 there are no channels, so the app-wide notification setting decides.
     */
    public static boolean isChannelEnabled(Context mContext, @Nullable final String channelId) {
        boolean isChannelEnabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!TextUtils.isEmpty(channelId)) {

                NotificationManager systemService = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = systemService.getNotificationChannel(channelId);

                if (channel == null) {
                    Logger.debug(TAG, "channel is null ");
                    return true;
                }

                Logger.debug(TAG, "channel.getImportance() != 0 "+(channel.getImportance() != 0));
                isChannelEnabled = (channel.getImportance() != 0);
            } else {
                isChannelEnabled = false;
            }
        } else {
            isChannelEnabled = areNotificationsEnabled(mContext);
        }
        return isChannelEnabled;
    }

    public static boolean areNotificationsEnabled(Context context) {
        Logger.debug(TAG,"areNotificationsEnabled: "+ NotificationManagerCompat.from(context).areNotificationsEnabled());
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    /**
     * Probes by reflection for three Firebase messaging classes. The first missing one is logged
     * and makes the result false.
     */
    public static boolean isFirebaseAvailable(){
        try {
            Class.forName("com.google.firebase.FirebaseApp");
            Class.forName("com.google.firebase.messaging.FirebaseMessaging");
            Class.forName("com.google.firebase.messaging.RemoteMessage");

        }
        catch (ClassNotFoundException e)
        {
            Logger.error(TAG,"Firebase class is missing "+e);
            return false;
        }
        return true;
    }

    public void saveApplicationName(String applicationName){
        storage.setApplicationName(applicationName);
    }

    public int resolveIconId() {
        // If the stored id does not resolve to a resource, the launcher icon from the application
        // info is used instead.
        int result = storage.getNotificationIconId();

        if (!IconResolver.hasResource(context, result)) {
            result = context.getApplicationInfo().icon;
        }

        return result;
    }

    /**
     * The order of preference is the stored name, then the layout's label, then the default from
     * DefaultLayoutProvider; empty or null values fall through to the next.
     */
    public String resolveAppName(@NonNull PushNotificationsConfig.PushNotificationsLayout layout) {
        String result = storage.getApplicationName();

        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        result = layout.getApplicationNameLabel();

        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        result = DefaultLayoutProvider.getAppName(context);

        return result;
    }

    public static TBPushRawData toRawData(@NonNull BeltaraNotificationObject src, @NonNull HashMap<String,String> customData) {
        TBPushRawData payload = new TBPushRawData(src.getTitle(), src.getDescription(), src.getImage(), src.getUrl(),customData);
        return payload;
    }

    /**
     * The brand comes from customData's "brandName" entry, or "" when it is absent, which
     * validateContent then rejects as an invalid brand.
     */
    public static BreakingNotificationContent toBreakingContent(BeltaraNotificationObject src,HashMap<String,String> customData, String id) {

        BreakingNotificationContent content = new BreakingNotificationContent(
                src.getTitle(),
                src.getDescription(),
                src.getImage(),
                src.getUrl(),
                getBrandName(customData),
                id
        );
        return content;
    }

    /**
     * The tracker is told of success only when UrlOpener reports that the URL was opened; a false
     * result is silent.
     */
    public static void deliver(@NonNull BreakingPushTracker tracker,@NonNull BreakingNotificationContent payload,  @NonNull Context context,@Nullable String message) {
        if (UrlOpener.openUrl(context,message)) {
            tracker.trackBreakingOpenSuccess(payload);
        }
    }

    /**
     * An empty map is treated like null, and a present key mapped to null also becomes "".
     */
    public static String getMapValue(@Nullable HashMap<String,String> customData, String key) {

        String output = null;

        if (customData != null && !customData.isEmpty()) {
            output = customData.get(key);
        }

        if (output == null) {
            output = "";
        }

        return output;
    }

    public static void registerSdk(SdkPlusCore sdk) {
        ManagerBridge.initializeFeatures(sdk);
    }



}
