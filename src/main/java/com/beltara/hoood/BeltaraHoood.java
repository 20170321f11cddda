package com.beltara.hoood;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.media.session.MediaSession;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import com.google.firebase.FirebaseApp;
import beltara.sdk.BackendApi;
import lib.push.sdk.SdkAnalytics;
import beltara.sdk.UserPrefs;
import app.network.ResponseCallback;
import app.imagecache.ImageCache;
import beltara.notification.render.NotificationRenderer;
import lib.push.sdk.util.CrashReporter;
import d.p.a.util.Logger;
import app.util.SdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Entry point of the SDK: initialisation and the public API.
 */
public class BeltaraHoood {

    public static final String TAG = BeltaraHoood.class.getSimpleName();
    /**
     * Track values are kept as Objects so ints, doubles and JSON-ready values survive until
     * serialised with new JSONObject(mTrackMap); a ConcurrentHashMap rejects null keys and values,
     * so a put with null throws and is caught by the callers' try blocks.
     */
    public static final ConcurrentHashMap<String, Object> mTrackMap = new ConcurrentHashMap<>();
    /**
     * Keys are stored with a "utm_" prefix added by setUtm, getUtm and removeUtm, so callers pass
     * the bare name: key "source" is stored as "utm_source".
     */
    public static final ConcurrentHashMap<String, String> mUtmMap = new ConcurrentHashMap<>();
    public static Context mContext;
    public static MediaSession sMediaSession;
    public static ImageCache sBeltaraLruImageLoader;
    public static SdkBuilder mBeltaraBuilder;
    public BeltaraHoood mBeltaraHoood;
    public static ResponseCallback iBeltaraResponseCallback;
    public static NotificationHandler mBeltaraNotification;
    public static SdkAnalytics sBeltaraAnalytics;
    /**
     * Set to true only at the end of init(SdkBuilder, String), after every init step succeeded;
     * enableSdk and disableSdk do nothing while it is false.
     */
    public static boolean sInitialized = false;
    /**
     * Guards sendUser so the token is posted at most once per process; it is cleared just before
     * postUser and never set back to true here.
     */
    public static boolean mSendUser = true;
    /**
     * Push token from the messaging provider.
     */
    public static String mToken;

    public BeltaraHoood() {
    }

    /**
     * Leaves mContext null when context is null, which makes init(SdkBuilder, String) return
     * without doing anything.
     */
    public BeltaraHoood(Context context) {
        try {
            mContext = context;
            if (context == null) {
                return;
            }

            UserPrefs.init(context);
            sBeltaraLruImageLoader = new ImageCache(context);

            // MediaSession exists only from API 21, so the version check keeps older devices from
            // failing on it.
            if (SdkUtils.isMediaSessionEnabled() && Build.VERSION.SDK_INT >= 21) {
                sMediaSession = new MediaSession(context, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the SDK instance for the given context, once.
     *
     * @param context is an Activity or Application context used by all SDK features.
     */
    public void setContextProvider(Context context) {
        if (context == null) {
            return;
        }

        // The null check runs outside the lock and only this instance's field is set, so each
        // BeltaraHoood object creates at most one inner instance; the static fields it fills are
        // shared by all of them.
        if (mBeltaraHoood == null) {
            synchronized (BeltaraHoood.class) {
                Logger.info(TAG, "init new");
                mBeltaraHoood = new BeltaraHoood(context);
            }
        } else {
            Logger.info(TAG, "init exist");
        }
    }

    /**
     * Returns the shared <code>SdkBuilder</code> with analytics enabled or disabled.
     *
     * @return Builder
     * @see SdkBuilder
     */
    public static SdkBuilder analytics(boolean enabled) {
        // Every fluent entry point reuses the single shared builder, so flags set by push(),
        // crash() and the others add up on one object before init().
        mBeltaraBuilder = getBuilder();
        return mBeltaraBuilder.setAnalyticsEnabled(enabled);
    }

    public static SdkBuilder beacons() {
        mBeltaraBuilder = getBuilder();

        return mBeltaraBuilder.enableBeacons();
    }

    /**
     * @return Number of remaining notifications to show.
     */
    public static int countNotifications() {
        return UserPrefs.getNotificationCount();
    }

    public static SdkBuilder crash() {
        mBeltaraBuilder = getBuilder();

        return mBeltaraBuilder.enableCrash();
    }

    /**
     * Disables the SDK, stops location tracking and unregisters the activity callbacks.
     */
    public static void disableSdk() {
        try {
            // A null builder means no builder call or init has happened yet, so there is nothing
            // to turn off.
            if (mBeltaraBuilder == null) {
                Logger.error(TAG, "disableSdk() called, but Nimbus Relay SDK is disabled. Please, re-enable SDK to use Nimbus features.");
                return;
            }

            if (!sInitialized) {
                Logger.error(TAG, "disableSdk() called, but Nimbus Relay is not initialized.");
                return;
            }

            setSdkEnabled(false);

            // Tracking is stopped if either geofence or location is on, the same condition
            // enableSdk uses to start it.
            if (!getBuilder().isGeofenceDisabled() || !getBuilder().isLocationDisabled()) {
                sBeltaraAnalytics.stopLocationTracking();
            }

            ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(sBeltaraAnalytics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables the SDK again, registers the activity callbacks and restarts tracking.
     */
    public static void enableSdk() {
        try {
            if (mBeltaraBuilder == null) {
                Logger.error(TAG, "enableSdk() called, but Nimbus Relay SDK is disabled. Please, re-enable SDK to use Nimbus features.");
                return;
            }

            if (!sInitialized) {
                Logger.error(TAG, "enableSdk() called, , but Nimbus Relay is not initialized.");
                return;
            }

            // The SDK flag is set before the lifecycle callbacks are registered again, so
            // callbacks that check isSdkEnabled see the new state.
            setSdkEnabled(true);

            ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(sBeltaraAnalytics);

            if (!getBuilder().isGeofenceDisabled() || !getBuilder().isLocationDisabled()) {
                sBeltaraAnalytics.startLocationTracking();
                sBeltaraAnalytics.startActivityTracking();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts location tracking once the user has granted ACCESS_FINE_LOCATION.
     * Geofence or location tracking has to be enabled in the builder.
     */
    public static void fineLocationPermissionGranted() {
        try {
            if (!isSdkEnabled()) {
                Logger.error(TAG, "fineLocationPermissionGranted() called, but Nimbus Relay SDK is disabled. Please, re-enable SDK to use Nimbus features.");
                return;
            }

            Logger.debug(TAG, "fineLocationPermissionGranted() called");

            // both geofence and location tracking disabled
            if (getBuilder().isGeofenceDisabled() && getBuilder().isLocationDisabled()) {
                Logger.error(TAG, "Neither geofence or location tracking is enabled in Nimbus Relay SDK.");
                return;
            }

            // Checks the permission again instead of trusting the caller.
            if (SdkUtils.isFineLocationDenied(mContext)) {
                Logger.debug(TAG, "fineLocationPermissionGranted() called, but ACCESS_FINE_LOCATION permission not granted!.");
                return;
            }

            // sBeltaraAnalytics is created only by init(SdkBuilder, String); before that this call
            // does nothing.
            if (sBeltaraAnalytics != null) {
                sBeltaraAnalytics.startLocationTracking();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SdkBuilder geofence() {
        mBeltaraBuilder = getBuilder();

        return mBeltaraBuilder.enableGeofence();
    }

    /**
     * Creates the builder lazily so the static API can be called before init; not synchronized, so
     * the first calls from two threads at the same time can each create a builder.
     */
    public static SdkBuilder getBuilder() {
        if (mBeltaraBuilder == null) {
            mBeltaraBuilder = new SdkBuilder();
        }
        return mBeltaraBuilder;
    }

    /**
     * @return context passed to the SDK.
     * @see BeltaraHoood (Context)
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * Returns the stored push token; requests one from Firebase when none is stored.
     *
     * @return push token
     */
    public static String getFcmToken() {
        try {
            if (getBuilder().isPushDisabled()) {
                Logger.warn(TAG, "Push is disabled!");
                // A status message is returned in place of a token, so callers can't tell it from
                // a real token by type alone.
                return "Push is disabled!";
            }
            if (!NotificationRenderer.canShowNotifications2(BeltaraHoood.getContext())) {
                Logger.warn(TAG, "Notifications are disabled or channel 'Nimbus Push'!");
                return "Notifications are disabled or channel 'Nimbus Push'!";
            }

            // Reloads the stored token on every call, replacing any value kept only in memory.
            mToken = UserPrefs.getToken();

            if (!SdkUtils.isFirebasePresent()) {
                return mToken;
            }

            // The Firebase request runs asynchronously: this call still returns the empty token,
            // and only a later call sees the fetched value in mToken. The fetched token is not
            // saved to UserPrefs here.
            if (mToken.equals("") && !FirebaseApp.getApps(getContext()).isEmpty()) {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener((Task<String> task) -> {
                    if (!task.isSuccessful()) {
                        Logger.error(TAG, "getFcmToken() firebase failed: " + task.getException());
                        return;
                    }
                    // Token fetched from Firebase
                    mToken = task.getResult();
                    Logger.debug(TAG, "getInstanceId mToken: " + mToken);
                });
            }

            return mToken;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static MediaSession getMediaSessionCompat() {
        return sMediaSession;
    }

    public static ImageCache getBeltaraLruImageLoader() {
        return sBeltaraLruImageLoader;
    }

    public static String getTrack() {
        // Returns the map's toString form, for example "{lat=1.0, k=v}", not JSON.
        return mTrackMap.toString();
    }

    /**
     * Use this method to get utm data
     *
     * @param key - key from Utm map
     * @return utm value, if exist
     * @see #setUtm
     * @see #removeUtm
     */
    public static String getUtm(String key) {
        Logger.debug(TAG, "getUtm() called with: key = [" + key + "]");
        try {
            // Lookup adds the "utm_" prefix; a missing key gives an empty string, never null.
            if (mUtmMap.containsKey("utm_" + key)) {
                return mUtmMap.get("utm_" + key);
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void init() {
        mBeltaraBuilder = getBuilder();
        mBeltaraBuilder.initDefault();
    }

    public static void init(String apiKey) {
        mBeltaraBuilder = getBuilder();
        mBeltaraBuilder.init2(apiKey);
    }

    /*
     * Initializes the SDK and registers the activity lifecycle callbacks.
     * Does nothing until a context has been provided.
     */
    public static void init(SdkBuilder beltaraBuilder, String apiKey) {
        try {
            // Without a context nothing is initialised and sInitialized stays false, so
            // setContextProvider must run before init.
            if (mContext == null) {
                return;
            }

            sBeltaraAnalytics = new SdkAnalytics();
            ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(sBeltaraAnalytics);

            // The stored token has to be loaded before initPush, which compares it with "" and
            // subscribes with it.
            mToken = UserPrefs.getToken();
            // Builder
            mBeltaraBuilder = beltaraBuilder;
            // API Key
            initApiKey(apiKey);
            // Push Notification
            initPush(SdkBuilder.isPushEnabled(mBeltaraBuilder));
            // Crash Reporter
            if (SdkBuilder.isCrashEnabled(mBeltaraBuilder)) {
                initCrash();
            }
            // Beacons
            if (SdkBuilder.isBeaconsEnabled(mBeltaraBuilder)) {
                initBeacon();
            }
            // Unique ID
            setUniqueId();

            // Reports push as active on each successful init, even when disableSdk turned the SDK
            // off earlier in this process, because the builder's sdkEnabled flag is not read here.
            BackendApi.updatePushStatus(true);

            // Set before pending messages are flushed, so flushPending runs after the SDK counts
            // as initialised.
            sInitialized = true;

            notification().flushPending();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize Handle API Key
     *
     * @param apiKey add api key to {@link UserPrefs}
     */
    public static void initApiKey(String apiKey) {
        // Api Key
        if (apiKey == null || apiKey.equals("")) {
            // A null or empty key falls back to the manifest value; if that is empty too, nothing
            // is stored and any earlier key stays.
            apiKey = SdkUtils.getApiKeyFromManifest(getContext());
        }

        // The key itself is never logged, only "***" when one is present.
        Logger.info(TAG, "Api Key: " + (apiKey.equals("") ? "" : "***"));

        if (apiKey.equals("")) {
            return;
        }

        UserPrefs.setApiKey(apiKey);
    }

    /**
     * Beacon monitoring only logs the call.
     */
    public static void initBeacon() {
        Logger.debug(TAG, "initBeacon() called");
    }

    /**
     * Initialize crash reporter
     *
     * @see CrashReporter
     */
    public static void initCrash() {
        Logger.debug(TAG, "initCrash() called");
        CrashReporter.register();
    }

    /*
     * Registers the push token, fetching it from Firebase when none is stored,
     * or updates the subscription of an already initialized token.
     */
    public static void initPush(boolean isPushEnabled) {

        // When notifications can't be shown, the current token is unsubscribed and no registration
        // happens.
        if (!NotificationRenderer.canShowNotifications2(getContext())) {
            unsubscribeUser(mToken);
            Logger.warn(TAG, "Notifications are disabled or channel 'Nimbus Push'!");
            return;
        }

        boolean isPushInitialized = UserPrefs.isPushInitialized();
        if (isPushEnabled) {
            if (!SdkUtils.isFirebasePresent()) {
                return;
            }

            if (!isPushInitialized) {
                // Tokens equal to "" mean nothing is stored yet, so one is fetched; the callback
                // saves it before sending so later starts find it.
                if (mToken.equals("")) {
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener((Task<String> task) -> {
                        if (!task.isSuccessful()) {
                            Logger.error(TAG, "initPush() firebase failed: " + task.getException());
                            return;
                        }
                        // Token fetched from Firebase
                        mToken = task.getResult();
                        UserPrefs.saveToken(mToken);
                        sendUser(mToken);
                    });
                } else {
                    sendUser(mToken);
                }
            } else {
                // Subscribes again only when UserPrefs.isTokenUnsubscribed reports true for this
                // token.
                if (UserPrefs.isTokenUnsubscribed(mToken)) {
                    subscribeUser(mToken);
                }
                // if app updated to new version
                if (mContext != null && !UserPrefs.getChannelName().equals("") && !UserPrefs.getChannelName().equals(SdkUtils.getChannelName(mContext))) {
                    if (!mToken.equals(""))
                        BackendApi.patchUserAppUpdate(mToken);
                }
            }
        }
    }

    /**
     * Verify if SDK has been disabled to avoid calls.
     *
     * @return true if SDK is enabled; false otherwise.
     */
    public static boolean isSdkEnabled() {
        return SdkBuilder.isBuilderSdkEnabled(getBuilder());
    }

    public static NotificationHandler notification() {
        if (mBeltaraNotification == null) {
            mBeltaraNotification = new NotificationHandler();
        }

        return mBeltaraNotification;
    }

    public static SdkBuilder push() {
        mBeltaraBuilder = getBuilder();

        return mBeltaraBuilder.enablePush();
    }

    /**
     * Use this method to remove track data
     */
    public static void removeTrack() {
        mTrackMap.clear();
    }

    /**
     * Remove  UTM value.
     *
     * @param key name of UTM
     */
    public static void removeUtm(String key) {
        if (mUtmMap.containsKey("utm_" + key)) {
            mUtmMap.remove("utm_" + key);
        } else {
            Logger.error(TAG, "This key not exist!");
        }
        // The UTM store is rewritten from the whole map after every removal, even when the key was
        // missing.
        JSONObject baseJson = new JSONObject(mUtmMap);
        UserPrefs.saveUtm(baseJson.toString());
    }

    /**
     * This method will set this {@link BeltaraHoood#iBeltaraResponseCallback} to <code>null</code>
     */
    public static void resetPushCallback() {
        Logger.debug(TAG, "resetPushCallback() called");
        iBeltaraResponseCallback = null;
    }

    /**
     * Sends the analytics activity events.
     */
    public static void sendAnalytics() {
        try {
            if (getBuilder().isAnalyticsDisabled()) {
                return;
            }

            if (!isSdkEnabled()) {
                Logger.error(TAG, "sendAnalytics() called, but Nimbus Relay SDK is disabled. Please, re-enable SDK to use Nimbus features.");
                return;
            }
            // New users get both activity events 201 and 205; returning users get only 205.
            if (UserPrefs.isNewUser()) {

                // Token can be either a null, an empty string, or a valid string
                if (mToken.equals("") && SdkUtils.isFirebasePresent()) {
                    // For a new user without a token, both events wait until Firebase returns one,
                    // so they are not sent before a token exists; if the request fails, neither
                    // event is sent.
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener((Task<String> task) -> {
                        if (!task.isSuccessful()) {
                            Logger.error(TAG, "sendAnalytics() firebase failed: " + task.getException());
                            return;
                        }
                        // Token fetched from Firebase
                        mToken = task.getResult();
                        UserPrefs.saveToken(mToken);
                        BackendApi.postActivity(201);
                        BackendApi.postActivity(205);
                    });
                } else {
                    BackendApi.postActivity(201);
                    BackendApi.postActivity(205);
                }
            } else {
                BackendApi.postActivity(205);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Use this to method to send track data
     *
     */
    public static void sendTrack() {
        sendTrack(null);
    }

    /**
     * Use this to method to send track data
     *
     */
    public static void sendTrack(ResponseCallback responseCallback) {
        if (getBuilder().isPushDisabled()) {
            Logger.error(TAG, "Push is disabled!");
            return;
        }

        if (!isSdkEnabled()) {
            Logger.error(TAG, "sendTrack() called, , but Nimbus Relay SDK is disabled. Please, re-enable SDK to use Nimbus features.");
            return;
        }

        // Without a token, nothing is sent and the callback is never invoked.
        if (mToken != null && !mToken.equals("")) {
            try {
                BackendApi.patchUserExtraTrack(mToken, new JSONObject(mTrackMap), responseCallback);
            } catch (Exception e) {
                BackendApi.reportCrash(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the push token of the user once per session.
     *
     * @param token push token of the user
     */
    public static synchronized void sendUser(String token) {
        try {
            Logger.verbose(TAG, "sendUser() called with: token = [" + token + "]");
            if (!NotificationRenderer.canShowNotifications2(getContext())) {
                Logger.warn(TAG, "Notifications are disabled or channel 'Nimbus Push'!");
                unsubscribeUser(token);
                return;
            }

            if (!isSdkEnabled()) {
                Logger.error(TAG, "sendUser() called with: token = [" + token + "], but Nimbus Relay SDK is disabled. Please, re-enable SDK to use Nimbus features.");
                return;
            }

            if (mSendUser && token != null) {
                if (getBuilder().isPushDisabled()) {
                    Logger.warn(TAG, "Push is disabled!");
                    return;
                }

                // A different token replaces the in-memory one before the empty check, so an empty
                // token still overwrites mToken.
                if (!token.equals(mToken)) {
                    mToken = token;
                }

                if (mToken.equals("")) {
                    Logger.warn(TAG, "Token cannot be empty String!");
                    return;
                }

                // Cleared before postUser, so a failed post is not retried during this process.
                mSendUser = false;
                Logger.debug(TAG, "FCM token: " + mToken);

                if (mContext != null) {
                    // The channel name is saved here so initPush can later see an app update by
                    // comparing it.
                    UserPrefs.setChannelName(SdkUtils.getChannelName(mContext));
                }

                BackendApi.postUser(mToken, iBeltaraResponseCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the callback for the push registration result (<code>onResponse</code> or <code>onError</code> calls).
     *
     * @param responseCallback callback for the push registration result, or null.
     */
    public static SdkBuilder setPushResponse(ResponseCallback responseCallback) {
        mBeltaraBuilder = getBuilder();

        return mBeltaraBuilder.setPushCallback(responseCallback);
    }

    /**
     * Count local notifications
     *
     * @param count add notification to current count
     */
    public static void setCountNotifications(int count) {
        // Adds count to the stored count; a negative count lowers it, and no range check is made.
        SdkUtils.setUnreadCount(getContext(), UserPrefs.getNotificationCount() + count);
    }

    /**
     * Enables or disables the SDK calls.
     *
     * @param enabled whether the SDK is enabled
     */
    public static void setSdkEnabled(final boolean enabled) {
        Logger.debug(TAG, "setSdkEnabled() called with: isEnabled = [" + enabled + "]");
        BackendApi.updatePushStatus(enabled);
        // Only the in-memory builder flag changes; lifecycle callbacks and tracking are handled by
        // enableSdk and disableSdk.
        SdkBuilder.applySdkEnabled(getBuilder(), enabled);
    }

    /**
     * set unique_id
     */
    public static void setUniqueId() {
        // The ID is generated once and kept in UserPrefs, so it stays the same across init calls.
        if (UserPrefs.getUniqueId().equals("")) {
            final String uniqueId = UUID.randomUUID().toString();
            Logger.info(TAG, "New unique ID is: [" + uniqueId + "]");
            UserPrefs.setUniqueId(uniqueId);
        } else {
            Logger.debug(TAG, "Unique ID is: [" + UserPrefs.getUniqueId() + "]");
        }
    }

    /**
     * Use this method to keep UTM data to SharedPreferences
     *
     * @param key   - key for Utm map
     * @param value - Utm data from app
     */
    public static void setUtm(String key, String value) {
        try {
            Logger.debug(TAG, "Utm key: " + key + ", value: " + value);
            if (getBuilder().isPushDisabled()) {
                Logger.error(TAG, "Push is disabled!");
                return;
            }

            // Values can't be null here: ConcurrentHashMap throws, and the catch leaves the UTM
            // store unchanged.
            mUtmMap.put("utm_" + key, value);

            JSONObject baseJson = new JSONObject(mUtmMap);

            // Save data to SharedPreferences
            UserPrefs.saveUtm(baseJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribe user if they was unsubscribed.
     *
     * @param token push token for the specified user
     */
    public static synchronized void subscribeUser(String token) {
        updateUserSubscriptionStatus(token, true);
    }

    /**
     * Adds track data to the track map.
     *
     * @param key   - key for track map
     * @param value - This value that contains the data
     */
    public static void track(String key, String value) {
        try {
            Logger.debug(TAG, "Tracker key: " + key + ", value: " + value);
            if (getBuilder().isPushDisabled()) {
                Logger.error(TAG, "Push is disabled!");
                return;
            }
            mTrackMap.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds track data to the track map.
     *
     * @param key   - key for track map
     * @param value - This value that contains the data
     */
    public static void track(String key, int value) {
        try {
            Logger.debug(TAG, "Tracker key: " + key + ", value: " + value);
            if (getBuilder().isPushDisabled()) {
                Logger.error(TAG, "Push is disabled!");
                return;
            }
            mTrackMap.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds track data to the track map.
     *
     * @param value - This value that contains the data
     */
    public static void track(JSONObject value) {
        try {
            Logger.debug(TAG, "Tracker key: " + value.length());

            if (getBuilder().isPushDisabled()) {
                Logger.error(TAG, "Push is disabled!");
                return;
            }

            Iterator<String> iter = value.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                Object val = value.get(key);
                // Nested objects and arrays are stored as their JSON string, so {"a":{"b":1}}
                // stores "a" as the text {"b":1}.
                String json = String.valueOf(val);
                mTrackMap.put(key, json);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds track data to the track map.
     *
     * @param value - This value that contains the data
     */
    public static void track(HashMap<String, Object> value) {
        try {
            Logger.debug(TAG, "Tracker key: " + value.size());

            if (getBuilder().isPushDisabled()) {
                Logger.error(TAG, "Push is disabled!");
                return;
            }

            // Below KITKAT the values are copied as they are; from KITKAT values that
            // JSONObject.wrap can't wrap go through track(JSONObject), which stores them as
            // strings.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                mTrackMap.putAll(value);
            } else {
                for (HashMap.Entry<String, Object> entry : value.entrySet()) {
                    if (JSONObject.wrap(entry.getValue()) == null) {
                        JSONObject mMyJsonObject = new JSONObject();
                        mMyJsonObject.put(entry.getKey(), entry.getValue());
                        track(mMyJsonObject);
                    } else {
                        mTrackMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Use this method to get track data
     *
     * @param key - key from track map
     */
    public static String getTrack(String key) {
        Logger.debug(TAG, "getTrack() called with: key = [" + key + "]");
        try {
            if (mTrackMap.containsKey(key)) {
                Object object = mTrackMap.get(key);
                // Missing keys return an empty string, so getTrack never returns null.
                return object != null ? object.toString() : "";
            }

            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Use this method to remove track data
     *
     * @param key - key from track map
     */
    public static void removeTrack(String key) {
        if (mTrackMap.containsKey(key)) {
            mTrackMap.remove(key);
        } else {
            Logger.error(TAG, "This key not exist!");
        }
    }

    /**
     * Enables location tracking in the builder.
     *
     */
    public static SdkBuilder trackLocation() {
        mBeltaraBuilder = getBuilder();

        return mBeltaraBuilder.enableLocationTracking();
    }

    public static SdkBuilder push(boolean silent) {
        mBeltaraBuilder = getBuilder();

        return mBeltaraBuilder.enablePushSilently(silent);
    }

    /**
     * Adds the location to the track data and sends it.
     *
     * @param location - location object
     */
    public static void trackLocation(Location location) {
        try {
            if (getBuilder().isPushDisabled()) {
                Logger.error(TAG, "Push is disabled!");
                return;
            }

            if (!isSdkEnabled()) {
                Logger.error(TAG, "trackLocation() called with: location = [" + location + "], but Nimbus Relay SDK is disabled. Please, re-enable SDK to use Nimbus features.");
                return;
            }

            // Coordinates are kept in the track map even when no token exists, so a later
            // sendTrack sends them.
            mTrackMap.put("lat", location.getLatitude());
            mTrackMap.put("lng", location.getLongitude());

            if (mToken == null || mToken.equals("")) {
                return;
            }

            Logger.info(TAG, "SendLocationUpdate: " + location);
            // The whole track map is sent, not just the location.
            BackendApi.patchUserLocationTrack(mToken, new JSONObject(mTrackMap));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unsubscribe User on one device.
     *
     * @param token push token for the specified user
     */
    public static synchronized void unsubscribeUser(String token) {
        updateUserSubscriptionStatus(token, false);
    }

    /**
     * Updates user subscription status for the given token.
     *
     * @param token        push token of the specified user
     * @param isSubscribed pass <code>true</code> to subscribe a user, <code>false</code> to unsubscribe a user
     */
    public static synchronized void updateUserSubscriptionStatus(String token, boolean isSubscribed) {
        Logger.debug(TAG, "updateUserSubscriptionStatus() called with: token = [" + token + "], isSubscribed = [" + isSubscribed + "]");
        if (token == null) {
            return;
        }

        try {
            // Unsubscribing stops here when UserPrefs.isTokenUnsubscribed reports true for this
            // token.
            if (!isSubscribed && UserPrefs.isTokenUnsubscribed(token)) {
                Logger.info(TAG, "This user is already unsubscribed. [" + token + "]");
                return;
            }

            // No subscription change is sent before push registration has completed.
            if (!UserPrefs.isPushInitialized()) {
                Logger.error(TAG, "This token [" + token + "] hasn't been subscribed.");
                return;
            }

            if (!token.equals(mToken)) {
                mToken = token;
            }

            if (mToken.equals("")) {
                Logger.warn(TAG, "Token cannot be empty String!");
                return;
            }

            // The token is checked but not passed; the request carries only the status.
            BackendApi.patchUserSubscription(isSubscribed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class NotificationHandler {

        /**
         * A plain ArrayList shared by every handler and not synchronized, so it is meant to be
         * used from one thread at a time.
         */
        public static final ArrayList<RemoteMessage> pendingMessages = new ArrayList<>();

        public static boolean ready;
        public static boolean paused;
        public static boolean deferred;

        public void flushPending() {
            // Messages run in order from a copy; while push is still disabled, handleMessage adds
            // each one back to the emptied list.
            final ArrayList<RemoteMessage> messages = new ArrayList<>(pendingMessages);
            pendingMessages.clear();
            for (final RemoteMessage message : messages) {
                handleMessage(message);
            }
        }

        public boolean isDeferred() {
            return deferred;
        }

        public boolean isPaused() {
            return paused;
        }

        public boolean isReady() {
            return ready;
        }

        /**
         * True while the host tracks impressions and clicks itself (the deferred flag).
         */
        public boolean isTrackManual() {
            return deferred;
        }

        /**
         * True while the SDK's own rendering is paused (the paused flag).
         */
        public boolean isRenderDisabled() {
            return paused;
        }

        public boolean isSdkMessage(final RemoteMessage message) {
            return SdkUtils.checkSdkMessage(message);
        }

        public void markReady() {
            ready = true;
        }

        /**
         * Shows the received message, or keeps it pending while push is disabled.
         *
         * @param remoteMessage received push message.
         */
        public void handleMessage(RemoteMessage remoteMessage) {
            try {
                if (!isSdkEnabled()) {
                    Logger.error(TAG, "onMessageReceived() called with: remoteMessage = [" + remoteMessage + "], but Nimbus Relay SDK is disabled. Please, re-enable SDK to use Nimbus features.");
                    return;
                }

                // Messages that arrive while push is disabled are queued rather than dropped and
                // shown on the next flushPending; while the SDK itself is disabled they are
                // dropped.
                if (getBuilder().isPushDisabled()) {
                    pendingMessages.add(remoteMessage);
                    return;
                }

                SdkUtils.showMessage(remoteMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Saves the new push token and sends it.
         *
         * @param token new push token.
         */
        public void pushToken2(String token) {

            try {
                Logger.debug(TAG, "pushToken() called with: token = [" + token + "]");
                // The subscribed flag is cleared before saving, so the new token counts as not yet
                // subscribed.
                UserPrefs.setTokenSubscribed(false);
                UserPrefs.saveToken(token);
                sendUser(token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class SdkBuilder {

        public boolean analyticsEnabled;
        public boolean beaconsEnabled;
        public boolean crashEnabled;
        public boolean geofenceEnabled;
        public boolean locationEnabled;
        public boolean pushEnabled;
        public boolean sdkEnabled;
        public boolean silentPush;

        public SdkBuilder() {
            // Defaults: analytics and the SDK are on, every other feature is off until enabled.
            analyticsEnabled = true;
            crashEnabled = false;
            pushEnabled = false;
            geofenceEnabled = false;
            beaconsEnabled = false;
            silentPush = false;
            locationEnabled = false;
            sdkEnabled = true;
        }

        public static boolean isBeaconsEnabled(final SdkBuilder beltaraBuilder) {
            return beltaraBuilder.beaconsEnabled;
        }

        public static boolean isCrashEnabled(final SdkBuilder beltaraBuilder) {
            return beltaraBuilder.crashEnabled;
        }

        public static boolean isPushEnabled(final SdkBuilder beltaraBuilder) {
            return beltaraBuilder.pushEnabled;
        }

        public static boolean isBuilderSdkEnabled(final SdkBuilder beltaraBuilder) {
            return beltaraBuilder.isSdkEnabled2();
        }

        public static void applySdkEnabled(final SdkBuilder beltaraBuilder, final boolean enabled) {
            beltaraBuilder.setSdkEnabled2(enabled);
        }

        public boolean isAnalyticsDisabled() {
            return !analyticsEnabled;
        }

        /**
         * No builder switch turns the app icon badge off.
         */
        public boolean isBadgeDisabled() {
            return false;
        }

        public boolean isBeaconsDisabled() {
            return !beaconsEnabled;
        }

        public boolean isCrashDisabled() {
            return !crashEnabled;
        }

        public boolean isGeofenceDisabled() {
            return !geofenceEnabled;
        }

        public boolean isPushDisabled() {
            return !pushEnabled;
        }

        public final boolean isSdkEnabled2() {
            return sdkEnabled;
        }

        public boolean isLocationDisabled() {
            return !locationEnabled;
        }

        public boolean isSilentPushDisabled() {
            return !silentPush;
        }

        public SdkBuilder setAnalyticsEnabled(final boolean enabled) {
            analyticsEnabled = enabled;
            return this;
        }

        public SdkBuilder enablePush() {
            pushEnabled = true;
            return this;
        }

        public SdkBuilder enablePushSilently(final boolean silent) {
            silentPush = silent;
            // Silent push also turns push on.
            pushEnabled = true;
            return this;
        }

        public void initDefault() {

            init2(null);
        }

        public void init2(String apiKey) {
            // Initialising from the builder needs a context already set by setContextProvider,
            // otherwise it does nothing.
            BeltaraHoood.init(this, apiKey);
        }

        public final void setSdkEnabled2(final boolean enabled) {
            sdkEnabled = enabled;
        }

        public SdkBuilder enableGeofence() {
            geofenceEnabled = true;
            return this;
        }

        public SdkBuilder enableCrash() {
            crashEnabled = true;
            return this;
        }

        public SdkBuilder enableBeacons() {
            beaconsEnabled = true;
            return this;
        }

        public SdkBuilder enableLocationTracking() {
            locationEnabled = true;
            return this;
        }

        public SdkBuilder setPushCallback(ResponseCallback responseCallback) {

            try {
                // The callback is stored before the checks, so it stays registered even when setup
                // fails below.
                iBeltaraResponseCallback = responseCallback;

                Logger.debug(TAG, "setPushResponse() Is push initialized: " + UserPrefs.isPushInitialized());

                if (!SdkUtils.isFirebasePresent()) {
                    if (iBeltaraResponseCallback != null) {
                        iBeltaraResponseCallback.onError(new Exception("Firebase is not present!"));
                    }
                    return this;
                }

                if (!NotificationRenderer.canShowNotifications2(getContext())) {
                    if (iBeltaraResponseCallback != null) {
                        iBeltaraResponseCallback.onError(new Exception("Can't show notifications!"));
                    }
                    return this;
                }

                FirebaseMessaging.getInstance().getToken().addOnCompleteListener((Task<String> task) -> {
                    if (!task.isSuccessful()) {
                        Logger.error(TAG, "setPushResponse firebase failed: " + task.getException());

                        if (iBeltaraResponseCallback != null) {
                            iBeltaraResponseCallback.onError(task.getException());
                        }
                    } else if (UserPrefs.isPushInitialized() && UserPrefs.getToken().equals(task.getResult()) && iBeltaraResponseCallback != null) {
                        iBeltaraResponseCallback.onResponse(201, "Success");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return this;
        }

    }

}
