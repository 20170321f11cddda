package com.beltara.hoood;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;

import com.beltara.hoood.notifications.BeltaraNotificationObject;
import com.beltara.hoood.notifications.BeltaraNotificationReceiver;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import standin.StandInServer;

/**
 * Test support for the push SDK: the stand-in push backend, a fresh SDK state per test (its
 * statics outlive a test) and a host receiver that records the SDK's callbacks.
 */
public final class PushTestSupport {

    /**
     * These are URL prefixes: bodies matches them with startsWith, so query strings still match.
     */
    public static final String USERS = "https://api.push-service.example/v2/users";
    public static final String ACTIVITY = "https://api.push-service.example/v2/activity";

    public static StandInServer startServer() throws IOException {
        // The relative path resolves against the working directory, so tests must run from the
        // module's directory.
        return StandInServer.start(new File("src/test/resources/standin"));
    }

    /** Clears what an earlier test left in the SDK's statics (the app's start set the context). */
    public static void resetSdk() {
        // Each static is reset to the value a fresh start would have. mSendUser starts true, so
        // the token is posted.
        BeltaraHoood.mBeltaraBuilder = null;
        BeltaraHoood.mBeltaraNotification = null;
        BeltaraHoood.iBeltaraResponseCallback = null;
        BeltaraHoood.sBeltaraAnalytics = null;
        BeltaraHoood.sInitialized = false;
        BeltaraHoood.mSendUser = true;
        BeltaraHoood.mToken = null;
        BeltaraHoood.mTrackMap.clear();
        BeltaraHoood.mUtmMap.clear();
        // Messages held back in an earlier test would otherwise be shown when push is turned on.
        BeltaraHoood.NotificationHandler.pendingMessages.clear();
        // The recorded geofencing requests are static too, so they are cleared with the SDK's
        // state.
        PlayServicesGeofencing.requests.clear();
    }

    /** Waits (running the main looper) for a request to url (prefix) with method whose body matches. */
    public static JSONObject await(StandInServer server, String method, String url, Predicate<JSONObject> match) throws Exception {
        // Returns null after 20 s, so the caller's assertNotNull fails instead of the test
        // hanging.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper lets callbacks posted there run and send their requests.
            ShadowLooper.idleMainLooper();
            for (JSONObject body : bodies(server, method, url)) {
                if (match.test(body)) return body;
            }
            Thread.sleep(20);
        }
        return null;
    }

    public static List<JSONObject> bodies(StandInServer server, String method, String url) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (StandInServer.Recorded r : server.requests()) {
            // Every matching body is parsed as JSON; a non-JSON body on a matching method and URL
            // throws JSONException.
            if (r.method.equals(method) && r.url.startsWith(url)) out.add(new JSONObject(r.bodyString()));
        }
        return out;
    }

    /** Waits (running the main looper) up to 10 s until done holds, e.g. a request's answer is stored. */
    public static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // On timeout it returns without failing; the caller's next assert shows the result.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(20);
        }
    }

    /** Lets queued requests finish, running the main looper meanwhile. */
    public static void settle(long ms) throws InterruptedException {
        // Always runs the full time, even with nothing pending. That makes it usable for proving
        // no further request arrives.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Registers for push as PushNotificationManager does (result callback, then the API key) and
     * returns the first result ("201", another status, or "error"), waiting up to 20 s.
     */
    public static String register(String apiKey) throws InterruptedException {
        List<String> results = new java.util.concurrent.CopyOnWriteArrayList<>();
        BeltaraHoood.SdkBuilder builder = BeltaraHoood.push();
        builder.setPushCallback(new app.network.ResponseCallback() {
            @Override public void onResponse(int code, String msg) { results.add(String.valueOf(code)); }
            @Override public void onError(Exception e) { results.add("error"); }
        });
        // The callback is set before init2, so the registration's result reaches it.
        builder.init2(apiKey);
        long end = System.currentTimeMillis() + 20000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Null on timeout, so assertEquals("201", ...) fails with a clear value.
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * PendingIntent.getBroadcast as on a device: the system keeps a marshalled copy of the intent
     * (Robolectric keeps the object, so a bundle changed after the call would change it too).
     */
    @Implements(PendingIntent.class)
    public static class MarshallingPendingIntent extends ShadowPendingIntent {
        @Implementation
        protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            // The parcel must be rewound before it is read back; reading from the end fails.
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            // The copy is independent, so later changes to the caller's intent or its bundle do
            // not reach the PendingIntent.
            return ShadowPendingIntent.getBroadcast(context, requestCode, copy, flags);
        }
    }

    /** Play services' geofencing (the device's service): records the requests it is given. */
    @Implements(LocationServices.class)
    public static class PlayServicesGeofencing {
        static final List<GeofencingRequest> requests = new CopyOnWriteArrayList<>();

        @Implementation
        public static GeofencingClient getGeofencingClient(Context context) {
            // Every method of the client returns a completed task with a null result; only
            // addGeofences is recorded.
            return (GeofencingClient) Proxy.newProxyInstance(GeofencingClient.class.getClassLoader(),
                    new Class<?>[]{GeofencingClient.class}, (proxy, method, args) -> {
                        // addGeofences takes the request as its first argument.
                        if (method.getName().equals("addGeofences")) requests.add((GeofencingRequest) args[0]);
                        return Tasks.forResult(null);
                    });
        }
    }

    /** A host receiver that records each callback as "name:detail". */
    public static class HostEvents extends BeltaraNotificationReceiver {
        /**
         * Not synchronized: registered receivers run on the main thread, which the tests idle.
         */
        public final List<String> events = new ArrayList<>();

        public static HostEvents register(Context context) {
            HostEvents host = new HostEvents();
            IntentFilter filter = new IntentFilter();
            for (String action : new String[]{"TOKEN", "USER", "RECEIVED", "CLICK", "ACTION_BUTTONS", "DISMISSED", "MULTI_MESSAGE_RECEIVED", "CUSTOM_ACTION"}) {
                // A callback whose action is not in this list never reaches the host.
                filter.addAction(context.getPackageName() + ".BELTARA_NOTIFICATION_" + action);
            }
            // Since Android 14, a runtime registration must say whether the receiver is exported.
            // The SDK's broadcasts come from the same app, so they still arrive.
            context.registerReceiver(host, filter, Context.RECEIVER_NOT_EXPORTED);
            return host;
        }

        @Override public void onToken(String token, Context c) { events.add("token:" + token); }
        @Override public void onUserNotification(RemoteMessage m, Context c) { events.add("user:" + m.getMessageId()); }
        @Override public void onReceived(BeltaraNotificationObject o, Context c) { events.add("received:" + o.getTitle()); }
        @Override public void onClick(BeltaraNotificationObject o, Context c) { events.add("click:" + o.getTitle()); }
        @Override public void onActionButtons(String extras, Context c) { events.add("buttons:" + extras); }
        @Override public void onDismissed(Context c) { events.add("dismissed"); }
        @Override public void onMultiMessageReceived(ArrayList<BeltaraNotificationObject> l, Context c) { events.add("multi:" + l.size()); }
        @Override public void onCustomAction(String action, Context c) { events.add("custom:" + action); }
    }
}
