/*
 * Runs the push notification feature on top of Firebase Cloud Messaging and the BeltaraHoood push
 * client. initPushNotifications must run first. It wires the tracker, helper, renderer and
 * executors from the SdkPlusCore, checks the push config and device state, sends any stored
 * Firebase token, then registers with BeltaraHoood. A 201 response to that registration marks the
 * manager initialized and sends device tracking data. onMessageReceived forwards Firebase messages
 * to the client, and showNotification uses the custom data's action to choose a wake registration,
 * app-side rendering by intent, or SDK rendering through BreakingNotificationManager. Clicks
 * return through initWithBundle, and most paths report to BreakingPushTracker.
 */
package app.push.events;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.beltara.hoood.BeltaraHoood;
import com.beltara.hoood.notifications.BeltaraNotificationObject;
import com.cyratra.android.global_components.advertisingid.AdvertisingIdInfo;
import com.cyratra.android.plus.common.LocalizationStrings;
import com.cyratra.android.plus.common.TBDeviceInfoUtil;
import com.cyratra.android.plus.core.PlusFeature;
import com.cyratra.android.plus.notifications.push.PushNotificationsConfig;
import com.cyratra.android.plus.notifications.push.models.BreakingNotificationContent;
import com.cyratra.android.plus.notifications.push.models.TBPushRawData;

import app.network.ResponseCallback;
import app.plus.bridge.ExecutorProvider;
import app.plus.bridge.FeatureStatusListener;
import app.plus.bridge.PushHandler;
import app.plus.bridge.SdkPlusCore;
import app.sdk.core.DeviceStateUtils;
import app.sdk.core.EventParams;
import app.sdk.core.IconResolver;
import d.p.a.util.Logger;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The PushNotificationManager class manages push notifications
 * <p>
 * It encapsulates the beltara API and the rendering manager, providing easy API to handle notifications.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class PushNotificationManager extends BasePushManager {
    public static final String LOG_TAG = "m";

    /**
     * Created in the constructor, so unlike the other collaborators it exists before
     * initPushNotifications; it holds the stored Firebase token and the notification icon id.
     */
    public PushPreferences tokenManager;

    public Context context;

    public AdvertisingIdInfo advertisingId;

    public EventParams prefs;

    public PushNotificationsConfig pushConfig;

    public BreakingPushTracker eventTracker;

    public BreakingNotificationManager renderer;

    public Gson gson;

    public ExecutorProvider executors;

    public NotificationHelper pushHelper;

    public LocalizationStrings localization;

    public SdkPlusCore plusSdk;

    /**
     * Set only from the init response callback, true on HTTP 201 and false on any error;
     * onMessageReceived drops messages while it is false.
     */
    public boolean initialized;

    /**
     * initTrackingKeys replaces this set on each init; its names are the same 18 keys that
     * sendTrackingData puts in its payload.
     */
    public HashSet<String> trackingKeys = new HashSet<>();

    /**
     * PushNotificationManager C'tor
     */
    public PushNotificationManager(Context context) {
        this.context = context;
        tokenManager = new PushPreferences(context);
    }

    @Override
    public PushNotificationsConfig getPushConfig() {
        return pushConfig;
    }

    @Override
    public BreakingPushTracker getCallbackHandler() {
        return this.eventTracker;
    }

    @Override
    public LocalizationStrings getStrings() {
        return this.localization;
    }

    /**
     * Update the push state in the event tracker and the preferences.
     */
    @Override
    public boolean isConfigured() {
        // The channel-blocked result for the "Breaking News" channel is the value stored and
        // returned, while lastState is what the previous call stored.
        boolean newState = DeviceStateUtils.isChannelBlocked(context, "Breaking News");
        boolean lastState = prefs.isPushEnabled();
        // The tracker sees every check, but the events below fire only when the stored value
        // changes; for example, stored false and now true tracks trackNotificationDisabled once.
        eventTracker.checkNotificationStatus(newState);
        prefs.setPushEnabled(newState);
        if (newState) {
            if (!lastState) {
                eventTracker.trackNotificationDisabled();
                prefs.setPushEnabled(true);
            }
            return true;
        } else {
            if (lastState) {
                eventTracker.trackNotificationEnabled();
                prefs.setPushEnabled(false);
            }
            return false;
        }
    }

    /**
     * Builds a new set rather than adding to the old one, so each init starts from exactly these
     * keys.
     */
    public final void initTrackingKeys() {
        trackingKeys = new HashSet<>();
        trackingKeys.add("device_id");
        trackingKeys.add("os_name");
        trackingKeys.add("platform");
        trackingKeys.add("os_version");
        trackingKeys.add("device_model");
        trackingKeys.add("app_version");
        trackingKeys.add("appId");
        trackingKeys.add("device_manufacturer");
        trackingKeys.add("device_brand");
        trackingKeys.add("carrier");
        trackingKeys.add("language");
        trackingKeys.add("adid");
        trackingKeys.add("sdk+(TaboolaPlus)version");
        trackingKeys.add("sdk(TaboolaApi)version");
        trackingKeys.add("simCountry");
        trackingKeys.add("publisher");
        trackingKeys.add("localizedPublisher");
        trackingKeys.add("configVariant");
    }

    /**
     * Diagnostic only: logs the class names of this app's services that handle the Firebase
     * messaging action, and swallows every failure so it does not propagate into
     * initPushNotifications.
     */
    public final void logFirebaseServices() {
        try {
            Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
            // Restricting the intent to this package limits the query to the app's own services
            // instead of those of any installed app.
            intent.setPackage(context.getPackageName());
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
            Set<String> services_name = new HashSet<>();
            for (ResolveInfo resolveInfo : services) {
                // A per-entry guard, so one entry that throws here does not stop the remaining
                // names from being collected.
                try {
                    services_name.add(resolveInfo.serviceInfo.name);
                } catch (Exception e) {
                }
            }
            Logger.debug(LOG_TAG, "init: firebase services => " + services_name.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Initialize push notifications using beltara API
     *
     * @param plusSdk     SDK core providing configuration and services
     * @param publisherId Publisher ID
     * @param listener    Notified when the feature is activated or fails
     */
    @Override
    public void initPushNotifications(@NonNull SdkPlusCore plusSdk, @NonNull String publisherId, @NonNull final FeatureStatusListener listener) {
        // Collaborators are assigned before any validation, so eventTracker, prefs and the helper
        // exist even when init fails below and returns early.
        this.plusSdk = plusSdk;
        eventTracker = new BreakingPushTracker(plusSdk);
        prefs = plusSdk.getSessionStore();
        pushHelper = new NotificationHelper(tokenManager, context);
        renderer = new BreakingNotificationManager(context, this, pushHelper);

        executors = plusSdk.getThreadExecutors();
        advertisingId = plusSdk.getAdvertisingIdInfo();
        gson = plusSdk.getGson();

        initTrackingKeys();

        String pushApiKey;
        try {
            localization = plusSdk.getLocalizationStrings();
            PushConfigValidator pushConfigParser = new PushConfigValidator();
            JsonElement json = plusSdk.getSdkConfig().getPushNotificationsConfig();
            // There are two gates: the JSON must pass PushConfigValidator before it is cast, and
            // the cast config must still give a non-empty API key for this context; both failures
            // report the same message.
            if (!pushConfigParser.validate(json)) {
                listener.onFeatureFailed(PlusFeature.PUSH_NOTIFICATIONS, new Exception("Push config is invalid "));
                return;
            }
            pushConfig = pushConfigParser.castConfig(json, PushNotificationsConfig.class);
            pushApiKey = pushConfig.getPushApiKey(context);
            if (TextUtils.isEmpty(pushApiKey)) {
                listener.onFeatureFailed(PlusFeature.PUSH_NOTIFICATIONS, new Exception("Push config is invalid "));
                return;
            }
        } catch (Exception e) {
            // Any exception while reading, validating or casting ends init here; initWithBundle
            // and renderBreakingNotification read pushConfig directly, so they depend on this step
            // having succeeded.
            Logger.error(LOG_TAG, "error while parsing push config " + e);
            listener.onFeatureFailed(PlusFeature.PUSH_NOTIFICATIONS, new Exception("error while parsing push config ", e));
            return;
        }

        // TextUtils.isEmpty also returns true for null, despite the @NonNull annotation.
        if (TextUtils.isEmpty(publisherId)) {
            listener.onFeatureFailed(PlusFeature.PUSH_NOTIFICATIONS, new IllegalStateException("Missing publisher_id to init push"));
            return;
        }

        // The remaining checks run in order and the first failure wins: Firebase presence, then
        // the system notification switch, then the client's own canShowNotifications with its own
        // context.
        if (!NotificationHelper.isFirebaseAvailable()) {
            listener.onFeatureFailed(PlusFeature.PUSH_NOTIFICATIONS, new Exception("Firebase is not present"));
            return;
        }

        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            listener.onFeatureFailed(PlusFeature.PUSH_NOTIFICATIONS, new Exception("Notifications are not enabled"));
            return;
        }

        if (!NotificationHelper.canShowNotifications(BeltaraHoood.getContext())) {
            listener.onFeatureFailed(PlusFeature.PUSH_NOTIFICATIONS, new Exception("canShowNotificationsInPushSDK failed"));
            return;
        }

        // Read now as a final local so the response callback can pass it to the tracking data
        // later.
        final String configVariant = plusSdk.getSdkConfig().getCoreConfig().getConfigVariant();

        // Despite its name, this step only drops a stored notification icon id whose resource is
        // gone; the stored token is read afterwards and, if present, pushed to the client, which
        // clears it from preferences.
        refreshTokenIfNeeded(tokenManager, context);
        String token = tokenManager.getFirebaseToken();
        if (!TextUtils.isEmpty(token)) {
            handleFirebaseToken(token);
        }

        BeltaraHoood.SdkBuilder builder = BeltaraHoood.push();
        builder.setPushCallback(new ResponseCallback() {
            @Override
            public void onError(final Exception exception) {
                Logger.debug(LOG_TAG, "initPushNotifications error while init push " + exception.getLocalizedMessage(), exception);
                eventTracker.trackPushInitFail(exception);
                // Any failure, including a non-201 response, leaves the manager uninitialized, so
                // onMessageReceived then ignores pushes.
                setInitialized(false);
                // Listener callbacks always run on the main executor, whichever thread delivers
                // the response.
                executors.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFeatureFailed(PlusFeature.PUSH_NOTIFICATIONS, exception);
                    }
                });
            }

            @Override
            public void onResponse(int code, final String response) {
                Logger.debug(LOG_TAG, "initPushNotifications.onResponse() called with: code = [" + code + "], response = [" + response + "]");
                // Only 201 Created counts as success; a 200 or a 400, for example, is routed to
                // onError with the response body as the exception message.
                if (HttpURLConnection.HTTP_CREATED == code) {
                    BeltaraHoood.notification().markReady();
                    // Tracking data is sent before the manager is marked initialized and before
                    // the listener hears of activation.
                    sendTrackingDataFor(PushNotificationManager.this, prefs, context, publisherId, plusSdk.getPublisherName(), configVariant);

                    setInitialized(true);
                    executors.getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFeatureActivated(PlusFeature.PUSH_NOTIFICATIONS);
                        }
                    });
                } else {
                    onError(new Exception(response));
                }
            }
        });
        // The callback is registered before init2 is called with the key validated above.
        builder.init2(pushApiKey);
        Logger.debug(LOG_TAG, "init: is called using pushApiKey");

        if (plusSdk.getMonitorHelper().isSdkMonitorEnabled()) {
            logFirebaseServices();
        }
    }

    /**
     * Sets an additional identifier for this device.
     *
     * @param identifier Identifier passed to the push helper
     * @return this PushHandler instance
     */
    @Override
    public PushHandler withIdentifier(String identifier) {
        // pushHelper is only created in initPushNotifications, so this call must come after it.
        pushHelper.saveApplicationName(identifier);
        return this;
    }

    /**
     * Handles new firebase token:
     * sends the token to the push beltara API.
     *
     * @param token Push token
     */
    public final void handleFirebaseToken(String token) {
        try {
            BeltaraHoood.notification().pushToken2(token);
            Logger.debug(LOG_TAG, "sendFirebaseToken() called");
            // The token is cleared only when pushToken2 returns without throwing; after an
            // exception it stays stored and is sent again on the next init.
            tokenManager.setFirebaseToken(null);//clear the token as it has been sent to Beltara
        } catch (Exception e) {
            Logger.debug(LOG_TAG, "onNewFirebaseToken error " + e);
        }
    }

    /**
     * Forwards an incoming push message to the beltara API when push notifications are enabled.
     *
     * @param message Received push message
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        Logger.debug(LOG_TAG, "handleTaboolaPushInternal: ");
        // A message that arrives before a 201 init response, or after a failed init, is only
        // logged and not tracked.
        if (isInitialized()) {
            PushNotificationsConfig pushNotificationsConfig = getPushConfig();
            boolean canShow = false;
            // Below Lollipop canShow stays false, so the message is tracked as delivered but not
            // passed on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canShow = NotificationHelper.isReadyToShow(pushNotificationsConfig, context);
            }
            // Once initialized, every message is tracked as delivered, whether or not it is shown.
            eventTracker.trackPushDelivered(message, canShow);
            if (canShow) {
                BeltaraHoood.notification().handleMessage(message);
            } else {
                Logger.info(LOG_TAG, "handleTaboolaPush: Push message ignored because push notifications feature is disabled");
            }
        } else {
            Logger.error(LOG_TAG, "handleTaboolaPush: push manager is not initialized");
        }
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    private boolean setInitialized(boolean initialized) {
        // Returns the value just assigned; the callers here ignore it.
        return this.initialized = initialized;
    }

    /**
     * Sends Push notification tracking data
     */
    private static void sendTrackingDataFor(PushNotificationManager manager, EventParams prefs, Context context, String publisherId, String localizedName, String configVariant) {
        // Only forwards to the given manager's sendTrackingData with the same arguments.
        manager.sendTrackingData(prefs, context, publisherId, localizedName, configVariant);
    }

    public static void refreshTokenIfNeeded(@NonNull PushPreferences tokenManager, @NonNull Context context) {
        // Removes the stored notification icon id when IconResolver finds no such resource in this
        // context; the Firebase token itself is not touched.
        boolean requiresDelete = !IconResolver.hasResource(context, tokenManager.getNotificationIconId());
        if (requiresDelete) {
            tokenManager.clearNotificationIconId();
        }
    }

    /**
     * Handles a notification object delivered by the beltara API.
     *
     * @param beltaraNotificationObject {@link BeltaraNotificationObject} notification object
     *                                 holding the notification data.
     */
    @Override
    public void showNotification(final BeltaraNotificationObject beltaraNotificationObject) {
        String customDataString = beltaraNotificationObject.getCustomData();

        // These stay empty strings when the custom data is missing or cannot be parsed.
        String type = "";
        String pushDetailsId = "";

        HashMap<String, String> customDataMap = null;
        if (!TextUtils.isEmpty(customDataString)) {
            try {
                // Custom data must be a JSON object whose values read as strings; a parse failure
                // is logged and leaves customDataMap null, and a JSON null literal ends the same
                // way because toString on the null result throws inside this try.
                HashMap<String, String> parsedMap = gson.fromJson(customDataString, new TypeToken<HashMap<String, String>>() {
                }.getType());
                Logger.debug(LOG_TAG, "handleNotificationObject, customDataMap = [" + parsedMap.toString() + "]");
                type = NotificationHelper.getAction(parsedMap);
                pushDetailsId = NotificationHelper.getMessageId(parsedMap);
                // Assigned last, so customDataMap is non-null only when parsing and both lookups
                // succeeded.
                customDataMap = parsedMap;

            } catch (Exception e) {
                Logger.debug(LOG_TAG, "handleNotificationObject | fail to parse push custom data " + e.getMessage(), e);
            }
        }

        // The describePush text is appended to the tracked events below for context.
        String additional_info = ContentValidator.describePush(beltaraNotificationObject);

        if (customDataMap == null) {
            Logger.warn(LOG_TAG, "handleNotificationObject | isNotificationObjectValid: customDataContent is invalid");
            eventTracker.trackInvalidPushItem("Push object custom data is invalid", "Custom data from Beltara notification object is null" + additional_info, "");
            return;
        }

        // Only actions that ContentValidator accepts are tracked as received and dispatched; any
        // other action is tracked as invalid with the push id and dropped.
        if (ContentValidator.isValidAction(type)) {
            eventTracker.trackPushReceived(beltaraNotificationObject.getTitle(), pushDetailsId, type, additional_info);
        } else {
            Logger.error(LOG_TAG, "handleBeltaraNotification: Invalid action, push notification will be ignored");
            eventTracker.trackInvalidPushItem("Invalid action", "Action: = " + type + additional_info, pushDetailsId);
            return;
        }

        switch (type) {

            case "wake":
                // A wake push re-registers the SDK through NotificationHelper only when the key
                // built from its push id passes validateId; nothing is rendered.
                if (ContentValidator.validateId(NotificationHelper.createNotificationKey(pushDetailsId), eventTracker)) {
                    NotificationHelper.registerSdk(plusSdk);
                } else {
                    Logger.error(LOG_TAG, "handleNotificationObject: Wake push validation failed, wake push will be ignored");
                }
                break;

            case "breaking":
                // When NotificationHelper.isPushEnabled holds for the config, the raw data goes to
                // the host app; otherwise the SDK validates and renders the notification itself.
                if (canShowPush(pushConfig)){
                            handleManualRendering(beltaraNotificationObject, context, customDataMap);
                } else {
                    handleBreakingPush(beltaraNotificationObject, pushDetailsId, customDataMap);
                }
                break;

            default:
                // Reached for actions that ContentValidator accepts but this switch does not
                // handle; these were already tracked as received.
                Logger.debug(LOG_TAG, "handleNotificationObject | Unknown type of push notification");
                break;
        }
    }


    /**
     * Hands the raw push data to the host app: as an activity start if an activity in this package
     * handles the action, otherwise as a broadcast limited to this package.
     */
    public final void handleManualRendering(@NonNull BeltaraNotificationObject beltaraNotificationObject, @NonNull Context context, HashMap<String, String> map) {
        TBPushRawData rawData = NotificationHelper.toRawData(beltaraNotificationObject, map);
        try {
            Intent intent = new Intent("com.cyratra.android.plus.push_notification.PUSH_NOTIFICATION_MANUAL_RENDER");
            intent.putExtra("com.cyratra.android.plus.push_notification.PUSH_NOTIFICATION_MANUAL_RENDER_RAW_DATA", rawData);

            intent.setPackage(context.getPackageName());

            // A null result means no activity in the package matches the action, so the broadcast
            // path is used.
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                context.sendBroadcast(intent);
                Logger.debug(LOG_TAG, "handleManualRendering sendBroadcast" + rawData.toString());
            } else {
                // NEW_TASK is required when starting an activity from a context that need not be
                // an Activity; CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target
                // instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Logger.debug(LOG_TAG, "handleManualRendering startActivity" + rawData.toString());
            }

            // Tracked only when the send did not throw; an exception skips the tracking and is
            // only logged.
            eventTracker.trackManualDelivered(rawData);


        } catch (Exception e) {
            Logger.error(LOG_TAG, e.getMessage());
        }

    }

    /**
     * Builds BreakingNotificationContent from the object, the map and the push id, and renders it
     * only if validateContent, which also receives the tracker, accepts it.
     */
    public final void handleBreakingPush(BeltaraNotificationObject beltaraNotificationObject, String pushDetailsId, HashMap<String, String> map) {
        BreakingNotificationContent breakingNewsPushContent = NotificationHelper.toBreakingContent(beltaraNotificationObject, map, pushDetailsId);
        if (ContentValidator.validateContent(breakingNewsPushContent, eventTracker)) {
            renderBreakingNotification(breakingNewsPushContent);
        } else {
            Logger.error(LOG_TAG, "handleRenderingPushBySdkPlus: Breaking push validation failed, push notification won't be shown");
        }
    }

    public final boolean canShowPush(@NonNull PushNotificationsConfig pushConfig) {
        // A true result selects app-side rendering in showNotification.
        return NotificationHelper.isPushEnabled(pushConfig);
    }

    public final void sendTrackingData(EventParams prefs, @NonNull Context context, @NonNull String publisherId, @NonNull String localizedPublisherName, @NonNull String configVariant) {
        // Builds one flat string map of device, app and publisher attributes, copies it into a
        // HashMap<String, Object> for track, then calls sendTrack.
        HashMap<String, String> payload = new HashMap<>();
        // The same value fills both device_id and adid.
        String deviceId = advertisingId.a();
        payload.put("device_id", deviceId);

        payload.put("os_name", "Android");

        payload.put("platform", "Android");

        payload.put("os_version", Build.VERSION.RELEASE);

        payload.put("device_model", TBDeviceInfoUtil.getDeviceName());

        payload.put("app_version", TBDeviceInfoUtil.getAppVersion(context));

        payload.put("appId", context.getPackageName());

        payload.put("device_manufacturer", Build.MANUFACTURER);

        payload.put("device_brand", Build.MANUFACTURER);

        payload.put("carrier", TBDeviceInfoUtil.getCarrierName(context));

        // The language code is uppercased with the default locale; for example, en becomes EN.
        payload.put("language", Locale.getDefault().getLanguage().toUpperCase());

        payload.put("adid", deviceId);

        payload.put("sdk+(TaboolaPlus)version", "2.6.1");
        payload.put("sdk(TaboolaApi)version", "2.9.1");

        // The country code from resolveCountryCode is uppercased the same way.
        payload.put("simCountry", TBDeviceInfoUtil.resolveCountryCode(prefs, context).toUpperCase());

        payload.put("publisher", publisherId);

        payload.put("localizedPublisher", localizedPublisherName);

        payload.put("configVariant", configVariant);

        BeltaraHoood.track(new HashMap<String, Object>(payload));
        BeltaraHoood.sendTrack();
        Logger.debug(LOG_TAG, "sendPushTrackingData() called with: = [" + payload.toString() + "]");
    }

    public void renderBreakingNotification(final BreakingNotificationContent breakingNewsContent) {
        // Pre-render is tracked before either path, and each result is then followed by exactly
        // one render or render-fail event.
        eventTracker.trackBreakingPreRender(breakingNewsContent);

        // Only this exact preferred layout name selects the asynchronous native renderer; any
        // other value uses the synchronous show with the full config.
        boolean nativeLayout = "nativeItemNotificationsLayout".equals(pushConfig.getPushNotificationsLayout().getPreferredLayout());
        if (nativeLayout){

            // The result arrives through the listener, so render tracking happens whenever
            // showAsync reports back and not necessarily before this method returns.
            renderer.showAsync(breakingNewsContent, new PushEventListener() {
                @Override
                public void onEvent(BreakingNotificationManager.NotificationResult result) {
                    if (result.isSuccess()) {
                        eventTracker.trackBreakingRender(breakingNewsContent);

                    } else {
                        Logger.error(LOG_TAG, "Failed to renderContent 'NativeNotification' with error: " + result.getMessage());
                        eventTracker.trackBreakingRenderFail(breakingNewsContent, result.getMessage());
                    }
                }
            });
        } else {
            BreakingNotificationManager.NotificationResult result = renderer.show(breakingNewsContent, pushConfig);
            if (result.isSuccess()) {
                eventTracker.trackBreakingRender(breakingNewsContent);

            } else {
                Logger.error(LOG_TAG, "Failed to renderContent with error: " + result.getMessage());
                eventTracker.trackBreakingRenderFail(breakingNewsContent, result.getMessage());
            }
        }

    }

    /**
     * Process intent extras and notify tracker for the click event.
     * If valid notification click, then try to open channel intent.
     *
     * @param extras      Original intent extras
     * @param context     Context
     */
    @Override
    public void initWithBundle(@NonNull Bundle extras, @NonNull Context context) {
        // Missing content and an empty URL both lead to the error log below; the URL is used as
        // the target passed to NotificationHelper.deliver.
        BreakingNotificationContent pushContent = extras.getParcelable("com.cyratra.android.plus.notification.NOTIFICATION_INTENT_EXTRA_KEY_PUSH_CONTENT");
        String channelId = null == pushContent ? null : pushContent.getUrl();
        if (!TextUtils.isEmpty(channelId)) {
            // Reads pushConfig, so this depends on initPushNotifications having parsed the config.
            if (pushConfig.isManualClickEnabled()) {//use API for breaking clicks
                handleManualClick(pushContent, context);
            } else {
                NotificationHelper.deliver(getCallbackHandler(), pushContent, context, channelId);
            }
        } else {
            Logger.error(LOG_TAG, "handleClick: Click url is empty");

        }

    }

    /**
     * Uses the same resolve-then-send pattern as handleManualRendering but carries only the click
     * URL and brand; exceptions are logged and nothing is tracked here.
     */
    public final void handleManualClick(BreakingNotificationContent content, Context context) {
        try {
            Logger.debug(LOG_TAG, "handleManualClick");
            Intent intent = new Intent("com.cyratra.android.plus.push_notification.PUSH_NOTIFICATION_MANUAL_CLICK");

            intent.putExtra("com.cyratra.android.plus.push_notification.PUSH_NOTIFICATION_URL", content.getUrl());
            intent.putExtra("com.cyratra.android.plus.push_notification.PUSH_NOTIFICATION_BRAND", content.getBrand());
            intent.setPackage(context.getPackageName());

            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                context.sendBroadcast(intent);
                Logger.debug(LOG_TAG, "handleManualClick sendBroadcast, data was sent");

            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Logger.debug(LOG_TAG, "handleManualClick startActivity, data was sent");

            }

        } catch (Exception e) {
            Logger.error(LOG_TAG, e.getMessage());
        }

    }

    @Override
    public void clearNotifications() {
        try {
            Logger.info(LOG_TAG, "dismissPushNotification");
            // renderer is created only in initPushNotifications; a call before that throws inside
            // this try and is only logged.
            renderer.cancel();
        } catch (Exception e) {
            Logger.debug(LOG_TAG, "dismissNotification: " + e, e);
        }
    }
}
