package com.beltara.hoood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.beltara.hoood.notifications.BeltaraFcmReceiver;
import com.braranor.browser.northamerica.R;
import com.cyratra.android.plus.core.PlusFeature;
import com.cyratra.android.plus.core.TaboolaSdkPlus;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.network.ResponseCallback;
import app.plus.bridge.FeatureInitListener;
import app.plus.bridge.SdkPublisherInfo;
import beltara.sdk.UserPrefs;
import standin.StandInServer;

/**
 * Push registration, received pushes and their notifications, as the app starts them: the
 * Application gives the SDK its context; the SDK+ push feature (PushNotificationManager)
 * registers; pushes and new tokens arrive through the FCM service.
 */
@RunWith(RobolectricTestRunner.class)
// The device's side as on a device: marshalled PendingIntents, Play services' geofencing.
@Config(shadows = {PushTestSupport.MarshallingPendingIntent.class, PushTestSupport.PlayServicesGeofencing.class},
        instrumentedPackages = "com.google.android.gms.location")
public class BeltaraPushTest {

    private static StandInServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PushTestSupport.startServer();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // resetSdk nulls the builder, notification, callback and analytics statics, sets mSendUser
        // back to true and empties the pending messages and recorded geofencing requests; without
        // it a test would start from the state an earlier test left.
        PushTestSupport.resetSdk();
        server.clearRequests();
    }

    /** The callback PushNotificationManager registers: records "code" or "error". */
    private static ResponseCallback recorder(List<String> results) {
        // Both outcomes write to one list, so awaitResult stops at whichever comes first; a status
        // is recorded as its decimal text, e.g. 500 becomes "500".
        return new ResponseCallback() {
            @Override public void onResponse(int code, String msg) { results.add(String.valueOf(code)); }
            @Override public void onError(Exception e) { results.add("error"); }
        };
    }

    /**
     * Starts the SDK+ push feature as a host does (TaboolaSdkPlus.init with PUSH_NOTIFICATIONS),
     * whose PushNotificationManager.initPushNotifications registers with the push backend; returns
     * the feature's result ("ok:F" or "failed:F").
     */
    private static List<String> startPushFeature() throws InterruptedException {
        // The live instance is read before the singleton is cleared, so its core and provider can
        // be reattached and init starts the feature again on the same core.
        TaboolaSdkPlus started = TaboolaSdkPlus.getInstanceInternal();
        TaboolaSdkPlus.singleton = null;
        TaboolaSdkPlus.setSdkPlusCore(started.sdkPlusCore);
        TaboolaSdkPlus.setCoreProvider(started.coreProvider);
        // A CopyOnWriteArrayList because the listener may run on another thread while the test
        // thread polls the list.
        List<String> results = new CopyOnWriteArrayList<>();
        SdkPublisherInfo info = new SdkPublisherInfo();
        info.setPublisherName("notifytest");
        info.setConfigId("all");
        info.setActiveFeatures(PlusFeature.PUSH_NOTIFICATIONS);
        TaboolaSdkPlus.init(info, new FeatureInitListener() {
            @Override public void onFeatureInitSuccessful(TaboolaSdkPlus plus, PlusFeature f) { results.add("ok:" + f); }
            @Override public void onFeatureInitFailed(PlusFeature f, Throwable t) { results.add("failed:" + f); }
        });
        // Only the first result is awaited; on timeout the list stays empty and the caller's
        // assertion shows "[]".
        awaitResult(results);
        return results;
    }

    private static void awaitResult(List<String> results) throws InterruptedException {
        // Polls every 20 ms for up to 20 s, running queued main-looper work on each pass; it
        // returns quietly on timeout and leaves the failure to the caller's assertion.
        long end = System.currentTimeMillis() + 20000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private Intent push(String... keyValues) {
        // Every push carries message id "m1", which the host records as "user:m1" for a message
        // without the SDK's keys.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", "m1");
        // keyValues are read as key, value pairs, e.g. push("title", "Own") adds the one extra
        // "title"="Own"; an odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        return intent;
    }

    private void deliver(Intent intent) {
        // A fresh service is built for each delivery and started with the intent; idling the main
        // looper afterwards lets the work it posted finish before the test inspects notifications
        // or host events.
        Robolectric.buildService(BeltaraFcmReceiver.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registerPostsTheTokenAndReports201() throws Exception {
        // The answer is set before the feature starts, because registration posts to the users URL
        // during init.
        server.answer(PushTestSupport.USERS, 201, "");
        assertEquals("[ok:PUSH_NOTIFICATIONS]", startPushFeature().toString());

        String token = FirebaseMessaging.getInstance().getToken().getResult();
        JSONObject body = PushTestSupport.await(server, "POST", PushTestSupport.USERS, b -> b.has("token"));
        assertNotNull(body);
        // The posted token must equal the one FirebaseMessaging returns, and the body's "u" object
        // must carry utm_ht "push-key".
        assertEquals(token, body.getString("token"));
        assertEquals("push-key", body.getJSONObject("u").getString("utm_ht"));
        assertTrue(UserPrefs.isPushInitialized());
    }

    @Test
    public void registerReportsOtherStatusesAndTransportFailures() throws Exception {
        server.answer(PushTestSupport.USERS, 500, "");
        // A 500 answer makes the feature report failure and leaves push uninitialized.
        assertEquals("[failed:PUSH_NOTIFICATIONS]", startPushFeature().toString());
        assertFalse(UserPrefs.isPushInitialized());

        // Backend unreachable: the error callback runs and the token may be posted again.
        List<String> results = new CopyOnWriteArrayList<>();
        // The flag and recorder are set directly, so sendUser posts without going through the
        // feature start.
        BeltaraHoood.mSendUser = true;
        BeltaraHoood.iBeltaraResponseCallback = recorder(results);
        String port = System.getProperty("https.proxyPort");
        // Proxy port 1 makes the HTTPS connection fail, which drives the error callback; the
        // finally puts the earlier value back for later tests.
        System.setProperty("https.proxyPort", "1");
        try {
            BeltaraHoood.sendUser(UserPrefs.getToken());
            awaitResult(results);
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        assertEquals("[error]", results.toString());
        assertTrue(BeltaraHoood.mSendUser);
    }

    @Test
    public void receivedPushShowsOneNotificationWithItsActions() throws Exception {
        // The host is registered before delivery so every broadcast the SDK sends is recorded in
        // order.
        PushTestSupport.HostEvents host = PushTestSupport.HostEvents.register(app);
        BeltaraHoood.push();
        // beltara_notificationId "42" becomes the notification id looked up below; the action JSON
        // lists two buttons, so the notification gets two actions with "Later" second.
        deliver(push("beltara_title", "Hello", "beltara_description", "World", "beltara_notificationId", "42",
                "beltara_action", "[{\"title\":\"Open\",\"action\":\"open\",\"url\":\"https://news.example/b\"},{\"title\":\"Later\",\"action\":\"later\"}]"));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shadowOf(manager).getNotification(42);
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, notification.actions.length);
        assertEquals("Later", notification.actions[1].title.toString());
        // The channel id is the package name followed by ".beltara.notification.channel.id".
        assertNotNull(manager.getNotificationChannel(app.getPackageName() + ".beltara.notification.channel.id"));
        assertEquals("[received:Hello]", host.events.toString());

        // A message without the SDK's keys goes to the host as the user's own notification.
        deliver(push("title", "Own"));
        // The count stays 1: the message without beltara_ keys posts no notification and reaches
        // the host only as "user:m1".
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("[received:Hello, user:m1]", host.events.toString());
    }

    /** Clicks a carousel arrow the way the notification shade does, then returns the updated notification. */
    private Notification clickArrow(NotificationManager manager, int id, int arrow) {
        Notification n = shadowOf(manager).getNotification(id);
        // The expanded view is inflated into a throwaway FrameLayout so the arrow can be found and
        // clicked; idling then lets the SDK repost under the same id, which is read back.
        View view = n.bigContentView.apply(app, new FrameLayout(app));
        view.findViewById(arrow).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void carouselArrowsPageThroughTheMessages() {
        PushTestSupport.HostEvents host = PushTestSupport.HostEvents.register(app);
        BeltaraHoood.push();
        // Only the first message sets notificationId 7, and the whole carousel is shown under that
        // id.
        deliver(push("beltara_messages", "[{\"title\":\"One\",\"notificationId\":7},{\"title\":\"Two\"},{\"title\":\"Three\"}]"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals("One", shadowOf(manager).getNotification(7).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("[multi:3]", host.events.toString());

        assertEquals("Two", clickArrow(manager, 7, R.id.next_message).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("One", clickArrow(manager, 7, R.id.previous_message).extras.getString(Notification.EXTRA_TITLE));
        // Paging wraps: from One, next gives Two, previous gives One, and previous again wraps to
        // Three, the last of the three.
        assertEquals("Three", clickArrow(manager, 7, R.id.previous_message).extras.getString(Notification.EXTRA_TITLE));
        // Paging replaces the notification in place instead of adding another.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void tapButtonsAndDismissReachTheHost() throws Exception {
        PushTestSupport.HostEvents host = PushTestSupport.HostEvents.register(app);
        BeltaraHoood.push();
        deliver(push("beltara_title", "Hello", "beltara_url", "https://news.example/a", "beltara_notificationId", "42",
                "beltara_action", "[{\"title\":\"Open\",\"action\":\"open\",\"url\":\"https://news.example/b\"}]"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(manager).getNotification(42);

        // The content intent's saved intent starts BeltaraNotificationActivity as a tap would; the
        // activity opens beltara_url, finishes and cancels the notification.
        Activity tap = Robolectric.buildActivity(BeltaraNotificationActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(tap.isFinishing());
        assertEquals("https://news.example/a", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // The first action button carries its own url, so this start opens that url rather than
        // beltara_url.
        Robolectric.buildActivity(BeltaraNotificationActivity.class, shadowOf(n.actions[0].actionIntent).getSavedIntent()).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("https://news.example/b", shadowOf(app).getNextStartedActivity().getDataString());

        // Sending deleteIntent mimics a swipe-away, which the host sees as "dismissed".
        n.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        // The events follow the steps in order: receipt, tap, button and dismiss, with the button
        // event carrying its action name "open".
        assertEquals("[received:Hello, click:Hello, buttons:open, dismissed]", host.events.toString());
    }

    @Test
    public void newTokenIsSavedAndSent() throws Exception {
        server.answer(PushTestSupport.USERS, 201, "");
        PushTestSupport.HostEvents host = PushTestSupport.HostEvents.register(app);
        BeltaraHoood.initApiKey("key-1"); // stored by an earlier run's registration
        BeltaraHoood.push();
        // The token arrives in the NEW_TOKEN intent's "token" extra; the service saves it, posts
        // it to the users URL and passes it to the host.
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t2"));

        assertNotNull(PushTestSupport.await(server, "POST", PushTestSupport.USERS, b -> "t2".equals(b.optString("token"))));
        assertEquals("t2", UserPrefs.getToken());
        assertEquals("[token:t2]", host.events.toString());
    }

    @Test
    public void pushesReceivedWhilePushIsOffAreShownOnceItIsOn() {
        // getBuilder alone leaves push off, so the delivered push is held in
        // NotificationHandler.pendingMessages instead of being shown.
        BeltaraHoood.getBuilder();
        deliver(push("beltara_title", "Early", "beltara_notificationId", "5"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // Still off: flushing keeps the message pending, once.
        BeltaraHoood.notification().flushPending();
        // Exactly one entry remains: flushing while push is off neither shows the message nor
        // queues it twice.
        assertEquals(1, BeltaraHoood.NotificationHandler.pendingMessages.size());

        // init2 turns push on, which shows the held message under id 5 and empties the queue.
        BeltaraHoood.push().init2("key-1");
        assertEquals(0, BeltaraHoood.NotificationHandler.pendingMessages.size());
        assertEquals("Early", shadowOf(manager).getNotification(5).extras.getString(Notification.EXTRA_TITLE));
    }
}
