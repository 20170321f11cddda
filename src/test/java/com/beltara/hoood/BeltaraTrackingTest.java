/*
 * Robolectric tests of what the SDK sends to a StandInServer that records every request. One
 * server is started for the class. Before each test the SDK is reset, recorded requests are
 * cleared, the USERS and ACTIVITY endpoints are set to answer 201, and the app registers with
 * key-1. Tests call BeltaraHoood or BackendApi, then wait for matching request bodies with
 * PushTestSupport.await and until. To prove a repeat was not sent, they settle briefly and count
 * matching bodies.
 */
package com.beltara.hoood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.Predicate;

import beltara.sdk.BackendApi;
import beltara.sdk.UserPrefs;
import standin.StandInServer;

/**
 * What a registered app sends to the push backend: track data, UTM values and locations (each
 * only when new), launch analytics, the SDK's on/off status and the subscription, crash reports,
 * and notifications fetched from a url.
 */
@RunWith(RobolectricTestRunner.class)
// The device's side as on a device: marshalled PendingIntents, Play services' geofencing.
@Config(shadows = {PushTestSupport.MarshallingPendingIntent.class, PushTestSupport.PlayServicesGeofencing.class},
        instrumentedPackages = "com.google.android.gms.location")
public class BeltaraTrackingTest {

    // Shared by all tests. Its recorded requests are cleared in setUp, so counts apply to one test
    // only.
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PushTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        PushTestSupport.resetSdk();
        server.clearRequests();
        // The 201 answers must be in place before register, whose result is expected to be that
        // status.
        server.answer(PushTestSupport.USERS, 201, "");
        server.answer(PushTestSupport.ACTIVITY, 201, "");
        assertEquals("201", PushTestSupport.register("key-1"));
    }

    // Counts the recorded bodies for one method and URL that match the predicate, for example the
    // PUTs to USERS carrying a "plan" extra.
    private static int count(String method, String url, Predicate<JSONObject> match) throws Exception {
        int n = 0;
        for (JSONObject body : PushTestSupport.bodies(server, method, url)) {
            if (match.test(body)) n++;
        }
        return n;
    }

    private static Predicate<JSONObject> extra(String key) {
        // Extras travel in an "e" object. optJSONObject keeps bodies without it from throwing, and
        // they simply don't match.
        return b -> b.optJSONObject("e") != null && b.optJSONObject("e").has(key);
    }

    private static Predicate<JSONObject> push(String status) {
        // optString gives an empty string when "push" is absent, so such bodies never match.
        return b -> status.equals(b.optString("push"));
    }

    @Test
    public void trackUtmAndLocationAreSentOnlyWhenNew() throws Exception {
        BeltaraHoood.setUtm("source", "mail");
        assertEquals("mail", BeltaraHoood.getUtm("source"));
        BeltaraHoood.track("plan", "gold");
        BeltaraHoood.sendTrack();
        JSONObject track = PushTestSupport.await(server, "PUT", PushTestSupport.USERS, extra("plan"));
        assertNotNull(track);
        assertEquals("gold", track.getJSONObject("e").getString("plan"));
        // The UTM value set earlier goes along in "u" under the key utm_source.
        assertEquals("mail", track.getJSONObject("u").getString("utm_source"));
        // The same data again, once the first send is answered, is not sent.
        PushTestSupport.until(UserPrefs::isExtraTrackSent);
        BeltaraHoood.sendTrack();
        // The pause gives any repeat request time to reach the server before the count.
        PushTestSupport.settle(500);
        assertEquals(1, count("PUT", PushTestSupport.USERS, extra("plan")));

        Location here = new Location("gps");
        here.setLatitude(52.5);
        here.setLongitude(13.4);
        BeltaraHoood.trackLocation(here);
        JSONObject location = PushTestSupport.await(server, "PUT", PushTestSupport.USERS, extra("lat"));
        assertNotNull(location);
        assertEquals(52.5, location.getJSONObject("e").getDouble("lat"), 0.0);
        // A second location within 5 minutes (counted from the answer) is not sent.
        PushTestSupport.until(() -> UserPrefs.getLocationTrackTime() > 0);
        here.setLatitude(48.1);
        BeltaraHoood.trackLocation(here);
        PushTestSupport.settle(500);
        assertEquals(1, count("PUT", PushTestSupport.USERS, extra("lat")));
    }

    @Test
    public void launchAnalyticsStatusAndSubscriptionEachSendTheirRequest() throws Exception {
        // The first activity start after init (the launcher): a new user sends activities 201 and 205.
        Robolectric.buildActivity(com.braranor.browser.BrowserActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // The launcher start sends two ACTIVITY POSTs, with codes 201 and 205.
        assertNotNull(PushTestSupport.await(server, "POST", PushTestSupport.ACTIVITY, b -> b.optInt("code") == 201));
        assertNotNull(PushTestSupport.await(server, "POST", PushTestSupport.ACTIVITY, b -> b.optInt("code") == 205));
        // The new-user flag is cleared only after those sends, so the test waits for it.
        PushTestSupport.until(() -> !UserPrefs.isNewUser());
        assertFalse(UserPrefs.isNewUser());

        // Init had no token yet to report push as enabled: turning the SDK on reports it, off
        // reports disabled, and an unchanged status is not sent again.
        BeltaraHoood.enableSdk();
        assertNotNull(PushTestSupport.await(server, "PUT", PushTestSupport.USERS, push("enabled")));
        // Waiting for the stored status keeps the following disable from racing the enable.
        PushTestSupport.until(UserPrefs::isPushEnabled);
        BeltaraHoood.disableSdk();
        assertNotNull(PushTestSupport.await(server, "PUT", PushTestSupport.USERS, push("disabled")));
        PushTestSupport.until(() -> !UserPrefs.isPushEnabled());
        BeltaraHoood.disableSdk();
        // The second disable leaves the status unchanged, so after the pause only one "disabled"
        // PUT exists.
        PushTestSupport.settle(300);
        assertEquals(1, count("PUT", PushTestSupport.USERS, push("disabled")));

        // Unsubscribing sends once; an unsubscribed token is not unsubscribed again.
        String token = UserPrefs.getToken();
        BeltaraHoood.unsubscribeUser(token);
        PushTestSupport.until(() -> UserPrefs.isTokenUnsubscribed(token));
        // Unsubscribing also sends a "disabled" PUT, which raises the count from 1 to 2.
        assertEquals(2, count("PUT", PushTestSupport.USERS, push("disabled")));
        BeltaraHoood.unsubscribeUser(token);
        PushTestSupport.settle(500);
        assertEquals(2, count("PUT", PushTestSupport.USERS, push("disabled")));
    }

    @Test
    public void crashReportsAndFetchedNotifications() throws Exception {
        BackendApi.reportCrash("boom");
        JSONObject crash = PushTestSupport.await(server, "POST", PushTestSupport.ACTIVITY, b -> "boom".equals(b.optString("msg")));
        assertNotNull(crash);

        // The fetch adds a query to the answered URL. The JSON gives the title and the
        // notification id 9 that is checked below.
        server.answer("https://notify.push-service.example/n", 200, "{\"title\":\"Fetched\",\"notificationId\":9}");
        BackendApi.getNotification("https://notify.push-service.example/n?id=1", true);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The notification is posted asynchronously, so the test polls every 50 ms for up to 10
        // seconds before asserting.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(manager).getNotification(9) == null && System.currentTimeMillis() < end) {
            PushTestSupport.settle(50);
        }
        Notification fetched = shadowOf(manager).getNotification(9);
        assertNotNull(fetched);
        assertEquals("Fetched", fetched.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void textOutsideAsciiArrivesAsWritten() throws Exception {
        // Non-ASCII letters must arrive at the server exactly as written, so request encoding is
        // checked end to end.
        BackendApi.reportCrash("Größe ungültig");
        assertNotNull(PushTestSupport.await(server, "POST", PushTestSupport.ACTIVITY, b -> "Größe ungültig".equals(b.optString("msg"))));
    }
}
